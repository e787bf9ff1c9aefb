package testhilfe;

import gui.GUI_Starter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Gemeinsame Hilfen der Tests. Jede Testklasse läuft in einer eigenen JVM (surefire reuseForks
 * false) mit target/testlauf als Programmordner.
 */
public final class Testumgebung {

    /**
     * Working directory at JVM start. leererOrdner deletes everything below it.
     */
    public static final Path ORDNER = Paths.get("").toAbsolutePath();
    /**
     * A relative value such as the default ../.. resolves against ORDNER.
     */
    public static final Path PROJEKT = Paths.get(System.getProperty("projekt.ordner", "../.."));

    /** Status des letzten abgefangenen System.exit, sonst null. */
    public static volatile Integer exitStatus;

    public interface Aktion {
        void run() throws Exception;
    }

    /**
     * Leert den Programmordner und legt datenbank/ und config/Bemerkungen.csv wie im Repository
     * an. Ohne Autoupdates liegt config/noautoupdates bereit.
     */
    public static void leererOrdner(boolean mitAutoupdates) throws Exception {
        // Windows of an earlier start are disposed so that warteAufFenster and starteProgramm
        // cannot find them.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        try (Stream<Path> alle = Files.walk(ORDNER)) {
            // Reverse order puts a/b before a, so contents go before their folder. ORDNER itself
            // stays. Failed deletes are ignored.
            alle.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(ORDNER)).forEach(p -> p.toFile().delete());
        }
        Files.createDirectories(ORDNER.resolve("datenbank"));
        Files.createDirectories(ORDNER.resolve("config"));
        // Throws NoSuchFileException when PROJEKT does not point at the project.
        Files.copy(PROJEKT.resolve("config/Bemerkungen.csv"), ORDNER.resolve("config/Bemerkungen.csv"));
        if (!mitAutoupdates) {
            Files.createFile(ORDNER.resolve("config/noautoupdates"));
        }
        exitAbfangen();
    }

    /** System.exit wirft eine SecurityException, statt die Test-JVM zu beenden. */
    @SuppressWarnings("removal")
    private static void exitAbfangen() {
        // Reset on every call. The manager itself is installed only once per JVM.
        exitStatus = null;
        if (System.getSecurityManager() == null) {
            // Newer JDKs refuse this unless the JVM runs with -Djava.security.manager=allow.
            System.setSecurityManager(new SecurityManager() {
                // All other permissions pass, so only exit is intercepted.
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkPermission(Permission perm, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    // surefire selbst darf die JVM beenden
                    if (java.util.Arrays.stream(Thread.currentThread().getStackTrace())
                            .map(StackTraceElement::getClassName)
                            .filter(k -> !k.startsWith("java.") && !k.startsWith("testhilfe."))
                            .findFirst().orElse("").startsWith("org.apache.maven.surefire")) {
                        return;
                    }
                    // Recorded before throwing, so a test can read the status even when the
                    // program swallows the exception.
                    exitStatus = status;
                    throw new SecurityException("System.exit(" + status + ")");
                }
            });
        }
    }

    /** Startet das Programm wie von der Kommandozeile und liefert das Hauptfenster. */
    public static GUI_Starter starteProgramm() throws Exception {
        // Pupil panel and statistics window live once per program run; a new start in the same
        // JVM begins without them.
        for (Class<?> k : new Class<?>[]{gui.FRAME_SItem.class, gui.GUI_m_Statistiken.class}) {
            // Only static fields whose type is exactly the class itself are cleared.
            for (Field f : k.getDeclaredFields()) {
                if (f.getType() == k && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // main can return before the window is visible, hence the wait.
        GUI_Starter.main(new String[0]);
        warte();
        for (Frame f : Frame.getFrames()) {
            if (f instanceof GUI_Starter && f.isVisible()) {
                return (GUI_Starter) f;
            }
        }
        throw new AssertionError("Hauptfenster nicht sichtbar");
    }

    /** Wartet, bis die Ereignisse der Oberfläche abgearbeitet sind. */
    public static void warte() throws Exception {
        // Three rounds, because events queued while one round is processed run in the next. Timers
        // are not covered.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(30);
        }
    }

    /** Führt die Aktion im Swing-Thread aus und wartet auf sie. */
    public static void edt(Aktion a) throws Exception {
        // Carries a checked exception out of the Runnable so it is rethrown on the calling thread.
        // On failure there is no warte.
        Exception[] fehler = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                a.run();
            } catch (Exception e) {
                fehler[0] = e;
            }
        });
        if (fehler[0] != null) {
            throw fehler[0];
        }
        warte();
    }

    /** Löst den Knopf oder Menüpunkt im privaten Feld des Fensters aus wie ein Klick. */
    public static void drueckeKnopf(Object fenster, String feldname) throws Exception {
        AbstractButton knopf = feld(fenster, feldname);
        // doClick fires action listeners only, not mouse listeners (see klicke).
        edt(knopf::doClick);
    }

    /** Löst den Knopf oder Menüpunkt aus, ohne zu warten (er öffnet einen modalen Dialog). */
    public static void oeffne(Object fenster, String feldname) throws Exception {
        AbstractButton knopf = feld(fenster, feldname);
        // invokeLater, because invokeAndWait would block until the modal dialog closes.
        SwingUtilities.invokeLater(knopf::doClick);
    }

    /** Wartet, bis ein Fenster der Klasse sichtbar ist. */
    public static <T extends Window> T warteAufFenster(Class<T> typ) throws Exception {
        long ende = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < ende) {
            for (Window w : Window.getWindows()) {
                if (typ.isInstance(w) && w.isShowing()) {
                    warte(); // das Fenster hat sein componentShown abgearbeitet
                    return typ.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Fenster erscheint nicht: " + typ.getSimpleName());
    }

    /**
     * Klickt in einem eigenen Thread den Knopf mit dem Text, sobald er in einem sichtbaren
     * Fenster erscheint (für modale Dialoge, die den Aufrufer blockieren).
     */
    public static Thread antworte(String knopftext) {
        // A failure or timeout only ends this daemon thread. The test sees it only by joining or
        // by the missing effect.
        Thread t = new Thread(() -> {
            try {
                klicke(warteAufKnopf(knopftext));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    public static AbstractButton warteAufKnopf(String knopftext) throws InterruptedException {
        long ende = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < ende) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    for (AbstractButton b : alle(w, AbstractButton.class)) {
                        // Exact text match. The first match in window order wins.
                        if (knopftext.equals(b.getText()) && b.isShowing()) {
                            return b;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Knopf erscheint nicht: " + knopftext);
    }

    /** Ein echter Mausklick: drücken, loslassen, klicken (Action- und Maus-Listener). */
    public static void klicke(Component c) throws Exception {
        // Dispatched later on the Swing thread so a caller is not blocked by a modal dialog. The
        // 50 ms sleep allows handling but does not ensure it.
        SwingUtilities.invokeLater(() -> {
            long t = System.currentTimeMillis();
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                // The button's action comes from press plus release at (3,3). A disabled button
                // fires nothing.
                c.dispatchEvent(new MouseEvent(c, id, t, MouseEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
            }
        });
        Thread.sleep(50);
    }

    /** Alle Komponenten eines Typs unterhalb von c. */
    public static <T> List<T> alle(Component c, Class<T> typ) {
        List<T> liste = new ArrayList<>();
        if (typ.isInstance(c)) {
            liste.add(typ.cast(c));
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                liste.addAll(alle(k, typ));
            }
        }
        // A menu's items are in its popup, not among getComponents.
        if (c instanceof javax.swing.JMenu) {
            for (Component k : ((javax.swing.JMenu) c).getMenuComponents()) {
                liste.addAll(alle(k, typ));
            }
        }
        return liste;
    }

    /** Liest ein privates Feld. */
    @SuppressWarnings("unchecked")
    public static <T> T feld(Object o, String name) throws ReflectiveOperationException {
        // Walks up the superclasses. The most specific class declaring the name wins.
        Class<?> k = o.getClass();
        while (k != null) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                k = k.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Connection verbindung() throws SQLException {
        // A new connection per call, closed afterwards.
        return DriverManager.getConnection("jdbc:sqlite:" + ORDNER.resolve("datenbank/kolito3.db"));
    }

    public static void sql(String... befehle) throws SQLException {
        try (Connection c = verbindung(); Statement st = c.createStatement()) {
            for (String b : befehle) {
                // Statements run in order. Earlier ones stay applied if a later one fails.
                st.executeUpdate(b);
            }
        }
    }

    /** Alle Zeilen der Abfrage, Spalten durch "|", Zeilen durch ";" getrennt. */
    public static String abfrage(String sql) throws SQLException {
        StringBuilder sb = new StringBuilder();
        try (Connection c = verbindung(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            int spalten = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                for (int i = 1; i <= spalten; i++) {
                    // SQL NULL appears as "null". For example, two rows become "1|a;2|b", and no
                    // rows give "".
                    sb.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Eine kleine Datenbank: Stufe 7 mit 07A (Abel, Berg) und 07B (Cramer), Stufe 8 mit 08A
     * (Dorn). Das Schema legt der erste Start des Programms an.
     */
    public static void kleineDatenbank() throws Exception {
        new database.DB_Anfragen().db_close();
        sql("INSERT INTO klasse (klname, kllehrername, klstufe) VALUES ('07A','Mül','7'),('07B','Sch','7'),('08A','Bau','8')",
                "INSERT INTO schueler (sid, sname, sfz, sfz_ue, sfzklasse, sfzklasse_ue, sfztage, sfztage_ue, av, sv) VALUES "
                + "(1,'Abel, Anna','10','2',4,1,3,1,'A','B'),(2,'Berg, Ben','6','0',0,0,1,0,'B','C'),"
                + "(3,'Cramer, Carl','0','0',0,0,0,0,'-','-'),(4,'Dorn, Dana','0','0',0,0,0,0,'-','-')",
                "INSERT INTO gehtin (sid, klname) VALUES (1,'07A'),(2,'07A'),(3,'07B'),(4,'08A')",
                "INSERT INTO belegtfach (sid, fname, flehrer, fnote) VALUES (1,'D','Mül','2'),(1,'M','Kra','5'),"
                + "(2,'D','Mül','2'),(2,'M','Kra','3'),(3,'D','Sch','1'),(4,'E','Bau','2')");
    }
}
