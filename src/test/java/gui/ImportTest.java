/*
 * Runs the three LUSD import windows on CSV files from the test resources and checks the database
 * afterwards. lies() shows a window, finds the open file chooser by scanning all windows, picks
 * the file, and waits until the save button is enabled. speichere() clicks save and waits until
 * the window is disposed. The import menu entry is disabled without a licence file, so each window
 * is built directly with the main window and its DB_Anfragen.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testhilfe.Testumgebung.*;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import database.DB_Anfragen;

/**
 * Die drei LUSD-Importe. Ohne Lizenzdatei sind die Menüpunkte gesperrt; die Fenster werden wie
 * vom Menü mit dem Hauptfenster und seiner DB_Anfragen geöffnet.
 */
class ImportTest {

    /**
     * Both set by start(); db is the main window's own query object, read by field name.
     */
    private GUI_Starter starter;
    private DB_Anfragen db;

    @BeforeEach
    void start() throws Exception {
        leererOrdner(false);
        kleineDatenbank();
        starter = starteProgramm();
        db = feld(starter, "db");
        // Disabled because the test folder has no licence file.
        assertFalse(((javax.swing.JMenuItem) feld(starter, "datenEinlesen")).isEnabled());
    }

    /** Öffnet das Fenster, wählt die Datei im Dateidialog und wartet auf das Einlesen. */
    private JButton lies(JFrame fenster, String datei) throws Exception {
        // The window must be visible before its load item is triggered.
        edt(() -> fenster.setVisible(true));
        oeffne(fenster, "load_import_file");
        JFileChooser chooser = null;
        // Checks all windows every 50 ms until a showing one contains a JFileChooser; there is no
        // upper bound on this wait.
        while (chooser == null) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && !alle(w, JFileChooser.class).isEmpty()) {
                    chooser = alle(w, JFileChooser.class).get(0);
                }
            }
            Thread.sleep(50);
        }
        // Copied into an effectively final local, so the lambda below can use it.
        JFileChooser c = chooser;
        edt(() -> {
            c.setSelectedFile(PROJEKT.resolve("src/test/resources/import/" + datei).toFile());
            // approveSelection acts as the chooser's confirm button and closes the dialog.
            c.approveSelection();
        });
        JButton save = feld(fenster, "save");
        // Waits at most 300 × 50 ms = 15 s for reading to finish. The button is returned even if
        // it is still disabled, leaving the check to the caller.
        for (int i = 0; i < 300 && !save.isEnabled(); i++) {
            Thread.sleep(50);
        }
        return save;
    }

    private void speichere(JFrame fenster, JButton save) throws Exception {
        // The message, the text of the import output pane, is only built when the assertion fails.
        assertTrue(save.isEnabled(), () -> ((javax.swing.JEditorPane) feldOderNull(fenster, "importoutput")).getText());
        edt(save::doClick);
        // Saving gets another 15 s at most to close the window.
        for (int i = 0; i < 300 && fenster.isDisplayable(); i++) {
            Thread.sleep(50);
        }
        assertFalse(fenster.isDisplayable());
    }

    /**
     * Returns null instead of throwing when the named field cannot be read.
     */
    private static Object feldOderNull(Object o, String name) {
        try {
            return feld(o, name);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Test
    void notenlisteSpeichertKlassenSchuelerNotenUndFehlzeiten() throws Exception {
        GUI_LUSD_Daten_laden f = new GUI_LUSD_Daten_laden(starter, db);
        speichere(f, lies(f, "noten.csv"));
        // Each class comes with its teacher and grade level, and each student with six absence
        // counts and one belegtfach row per subject grade.
        assertEquals("07A|MÜL|7;07B|SCH|7;08A|BAU|8", abfrage("SELECT klname, kllehrername, klstufe FROM klasse ORDER BY klname"));
        assertEquals("Abel, Anna|07A|5|1|4|1|3|1;Böhm, Ben|07B|0|0|0|0|0|0;Dorn, Dana|08A|0|0|0|0|0|0",
                abfrage("SELECT sname, klname, sfz, sfz_ue, sfzklasse, sfzklasse_ue, sfztage, sfztage_ue FROM schueler s JOIN gehtin g ON s.sid=g.sid ORDER BY sname"));
        assertEquals("Abel, Anna|D|MÜL|2;Abel, Anna|M|KRA|5;Böhm, Ben|D|SCH|3;Dorn, Dana|E|BAU|1",
                abfrage("SELECT sname, fname, flehrer, fnote FROM schueler s JOIN belegtfach b ON s.sid=b.sid ORDER BY sname, fname"));
    }

    @Test
    void umgebrochenerDatensatzUndLeerzeileAmEndeGehenNichtVerloren() throws Exception {
        GUI_LUSD_Daten_laden f = new GUI_LUSD_Daten_laden(starter, db);
        // A record broken across lines and an empty last line still yield all three subject rows.
        speichere(f, lies(f, "noten_umbruch.csv"));
        assertEquals("Abel, Anna|D;Abel, Anna|M;Böhm, Ben|D",
                abfrage("SELECT sname, fname FROM schueler s JOIN belegtfach b ON s.sid=b.sid ORDER BY sname, fname"));
    }

    @Test
    void oberstufenschuelerErhaltenEineKlasseIhrerStufe() throws Exception {
        GUI_LUSD_Daten_laden f = new GUI_LUSD_Daten_laden(starter, db);
        // Upper-level students get a class from their level: E1 becomes E1A, Q1 stays Q1.
        speichere(f, lies(f, "noten_oberstufe.csv"));
        assertEquals("E1A|E1;Q1|Q1", abfrage("SELECT klname, klstufe FROM klasse ORDER BY klname"));
        assertEquals("Ernst, Eva|E1A;Quast, Quirin|Q1",
                abfrage("SELECT sname, klname FROM schueler s JOIN gehtin g ON s.sid=g.sid ORDER BY sname"));
    }

    @Test
    void dateiOhneSpalteNoteWirdAbgelehnt() throws Exception {
        GUI_LUSD_Daten_laden f = new GUI_LUSD_Daten_laden(starter, db);
        edt(() -> f.setVisible(true));
        // The save button stays disabled here, so lies would keep polling it. It therefore runs on
        // a daemon thread while this thread handles the error dialog.
        Thread t = new Thread(() -> {
            try {
                lies(f, "noten_ohne_note.csv");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
        GUI_ErrorDialog fehler = warteAufFenster(GUI_ErrorDialog.class);
        assertTrue(((javax.swing.JTextArea) feld(fehler, "errorText")).getText().startsWith("Die Datei konnte nicht eingelesen werden."));
        klicke(warteAufKnopf("OK"));
        warte();
        assertFalse(((JButton) feld(f, "save")).isEnabled());
        // The count is still the 4 students of the small database, so the rejected file wrote
        // nothing.
        assertEquals("4", abfrage("SELECT count(*) FROM schueler"));
    }

    @Test
    void bemerkungslisteErsetztVNAMEundSpeichertTyp1() throws Exception {
        // Sid 3 starts with an old type-1 row and its own type-2 row; after the import only the
        // type-2 row 'eigene' is left.
        sql("INSERT INTO bemerkung (sid, bemtyp, bemtext) VALUES (3, 1, 'alt'), (3, 2, 'eigene')");
        GUI_LUSD_Daten_laden_bem f = new GUI_LUSD_Daten_laden_bem(starter, db);
        JButton save = lies(f, "bemerkungen.csv");
        // ein anderer Zeichensatz nach dem Einlesen lässt das Speichern frei
        edt(() -> ((JComboBox<?>) feld(f, "charset")).setSelectedItem("UTF-8"));
        speichere(f, save);
        // VNAME in a remark is replaced by the student's name, as in the first row.
        assertEquals("1|Abel, Anna hat sich verbessert.;2|Versetzung gefährdet, Nachprüfung möglich.",
                abfrage("SELECT sid, bemtext FROM bemerkung WHERE bemtyp=1 ORDER BY sid"));
        assertEquals("eigene", abfrage("SELECT bemtext FROM bemerkung WHERE sid=3"));
    }

    @Test
    void avsvListeSetztAVundSV() throws Exception {
        GUI_LUSD_Daten_laden_avsv f = new GUI_LUSD_Daten_laden_avsv(starter, db);
        speichere(f, lies(f, "avsv.csv"));
        // A mark not given in the file is stored as '-', as for sid 2's AV and both marks of sid
        // 3.
        assertEquals("1|B|A;2|-|C;3|-|-;4|A|B", abfrage("SELECT sid, av, sv FROM schueler ORDER BY sid"));
    }
}
