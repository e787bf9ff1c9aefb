package bririvex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testhilfe.Testumgebung.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Updateprüfung, Updater und Entpacken gegen den Dateiserver aus stubs/, über die
 * Proxy-Einstellungen von Java erreicht.
 */
class UpdateTest {

    private Process server;
    private Path serverordner;

    @BeforeEach
    void start() throws Exception {
        leererOrdner(true);
        serverordner = ORDNER.resolve("server");
        Files.createDirectories(serverordner.resolve("versionen"));
        Files.createDirectories(serverordner.resolve("autoupdates/kolito3_linux"));
        PConfig.setUseSSL(false); // Schild aus: http
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.destroy();
        }
    }

    private static int freierPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Startet den Dateiserver und leitet http über ihn. */
    private void starteServer() throws Exception {
        int port = freierPort();
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                PROJEKT.resolve("stubs/Dateiserver.java").toString(), "" + port, serverordner.toString())
                .redirectErrorStream(true).redirectOutput(ORDNER.resolve("server.log").toFile()).start();
        for (int i = 0; i < 200 && !Files.readString(ORDNER.resolve("server.log")).contains("Dateiserver auf"); i++) {
            Thread.sleep(50);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    private void versionen(String version) throws IOException {
        Files.writeString(serverordner.resolve("versionen/versionen.txt"), "kolito3_windows=9.9.9-0\nkolito3_linux=" + version + "\n");
    }

    /** Öffnet die (modale) Updateprüfung wie das Menü und liefert sie. */
    private GUI_DIALOG_check4updates pruefe() throws Exception {
        new Thread(() -> new GUI_DIALOG_check4updates(new JFrame(), true, "kolito3", "KoLiTo3", "3.2.0-0", true,
                PConfig.getVerzeichnis(), false)).start();
        GUI_DIALOG_check4updates d = warteAufFenster(GUI_DIALOG_check4updates.class);
        warte();
        return d;
    }

    private static String text(Object fenster, String feld) throws Exception {
        Object o = feld(fenster, feld);
        return o instanceof JLabel ? ((JLabel) o).getText() : ((JTextArea) o).getText();
    }

    @Test
    void pruefungMeldetUpdateOderAktuell() throws Exception {
        starteServer();
        versionen("3.3.0-0");
        GUI_DIALOG_check4updates d = pruefe();
        assertEquals("3.3.0-0", text(d, "versionneu"));
        assertEquals(d.UPDATE, d.UPDATECHECK);
        edt(d::dispose);

        versionen("3.2.0-0");
        d = pruefe();
        assertTrue(text(d, "hinweis").contains("Ihre Version ist aktuell"), text(d, "hinweis"));
        assertEquals(d.NOUPDATE, d.UPDATECHECK);
    }

    @Test
    @Timeout(60)
    void pruefungOhneServerMeldetVerbindungsfehler() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + freierPort());
        GUI_DIALOG_check4updates d = pruefe();
        assertTrue(text(d, "hinweis").startsWith("Es konnte keine Verbindung zum Updateserver hergestellt werden."));
        assertEquals(d.UPDATEERROR, d.UPDATECHECK);
        edt(d::dispose);

        // ein Server, der die Verbindung annimmt, aber nie antwortet
        try (ServerSocket still = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + still.getLocalPort());
            d = pruefe();
            assertTrue(text(d, "hinweis").startsWith("Es konnte keine Verbindung zum Updateserver hergestellt werden."));
        }
    }

    /** Öffnet den Updater und wartet, bis er fertig ist. */
    private GUI_Updater aktualisiere() throws Exception {
        new Thread(() -> new GUI_Updater(new JFrame(), "kolito3", "KoLiTo3", "3.2.0-0", PConfig.getVerzeichnis(), false).setVisible(true)).start();
        GUI_Updater u = warteAufFenster(GUI_Updater.class);
        for (int i = 0; i < 300 && !(boolean) feld(u, "updateFertig"); i++) {
            Thread.sleep(50);
        }
        warte();
        return u;
    }

    @Test
    void updaterLaedtUpdateZipUndBeendenGibtSperreZurueck() throws Exception {
        starteServer();
        versionen("3.3.0-0");
        byte[] zip = new byte[600_000];
        new Random(7).nextBytes(zip);
        Files.write(serverordner.resolve("autoupdates/kolito3_linux/update.zip"), zip);
        Files.writeString(ORDNER.resolve(".LOCK"), "\n");

        GUI_Updater u = aktualisiere();
        assertArrayEquals(zip, Files.readAllBytes(ORDNER.resolve("update.zip")));
        assertTrue(text(u, "meldungen").contains("Aktualisierung abgeschlossen"));

        assertThrows(SecurityException.class, () -> drueckeKnopf(u, "schliessen"));
        assertEquals(0, exitStatus);
        assertFalse(Files.exists(ORDNER.resolve(".LOCK")));
    }

    @Test
    void fehlgeschlagenerDownloadMeldetKeinenAbschluss() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + freierPort());
        GUI_Updater u = aktualisiere();
        String meldungen = text(u, "meldungen");
        assertTrue(meldungen.contains("mit Fehlern"), meldungen);
        assertFalse(meldungen.contains("Aktualisierung abgeschlossen"), meldungen);
    }

    @Test
    void unzipEntpacktArchiv() throws Exception {
        Path zip = ORDNER.resolve("update.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lib/"));
            out.putNextEntry(new ZipEntry("lib/neu.txt"));
            out.write("neue Version".getBytes());
            out.putNextEntry(new ZipEntry("kolito3.jar"));
            out.write(new byte[]{1, 2, 3});
        }
        Path ziel = ORDNER.resolve("ziel");
        JTextArea meldungen = new JTextArea();
        assertTrue(new Unzip().unzipFile(zip.toString(), new MyProgressBar(), meldungen, new JLabel(), ziel.toString()));
        assertEquals("neue Version", Files.readString(ziel.resolve("lib/neu.txt")));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(ziel.resolve("kolito3.jar")));
    }
}
