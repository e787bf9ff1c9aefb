/*
 * Exercises the administration dialogs of the main window against the small database. It covers
 * renaming a class and the messages for a taken name or no choice, and the configuration dialog
 * writing config.txt, Bemerkungen.csv and the look-and-feel table. It also covers the rejected
 * short remark that is too long, emptying the database, and the two tables of the statistics
 * window. Dialog fields are read and set by name on the Swing event thread, and stored results are
 * read back with SQL, rows joined by ';' and columns by '|'.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testhilfe.Testumgebung.*;

import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Klassennamen, Konfiguration, Datenbank leeren und Statistikfenster.
 */
class VerwaltungTest {

    /**
     * A fresh main window for each test, from start().
     */
    private GUI_Starter starter;

    @BeforeEach
    void start() throws Exception {
        leererOrdner(false);
        kleineDatenbank();
        starter = starteProgramm();
    }

    @Test
    void klasseUmbenennenUndVergebenenNamenAblehnen() throws Exception {
        oeffne(starter, "datenKlassenname");
        GUI_KlassennamenEdit edit = warteAufFenster(GUI_KlassennamenEdit.class);
        JComboBox<?> klasse = feld(edit, "klasse");
        JTextField neu = feld(edit, "nameNeu");
        edt(() -> {
            klasse.setSelectedItem("07A");
            neu.setText("07C");
        });
        drueckeKnopf(edit, "speichern");
        // Renaming changes the class table and also the gehtin rows of both students of the class.
        assertEquals("07B;07C;08A", abfrage("SELECT klname FROM klasse ORDER BY klname"));
        assertEquals("07C;07C", abfrage("SELECT klname FROM gehtin WHERE sid IN (1,2)"));

        edt(() -> {
            klasse.setSelectedItem("07B");
            neu.setText("08A");
        });
        drueckeKnopf(edit, "speichern");
        // Renaming 07B to the taken 08A only shows the message, and sid 3 stays in 07B.
        assertEquals("Dieser Name ist bereits vergeben.", ((JLabel) feld(edit, "meldungen")).getText());
        assertEquals("07B", abfrage("SELECT klname FROM gehtin WHERE sid=3"));

        // ohne gewählte Klasse wird nichts umbenannt
        edt(() -> {
            // Index 0 is the entry that stands for no class chosen.
            klasse.setSelectedIndex(0);
            neu.setText("09X");
        });
        drueckeKnopf(edit, "speichern");
        assertEquals("Sie müssen eine Klasse wählen!", ((JLabel) feld(edit, "meldungen")).getText());
        assertEquals("07B;07C;08A", abfrage("SELECT klname FROM klasse ORDER BY klname"));
    }

    @Test
    void konfigurationSchreibtDateienUndLaf() throws Exception {
        oeffne(starter, "datenKonfiguration");
        GUI_Konfiguration konf = warteAufFenster(GUI_Konfiguration.class);
        klicke(feld(konf, "configBemEin"));
        klicke(feld(konf, "configBemMangelhaft"));
        edt(() -> {
            ((JTextField) feld(konf, "sBemKurz1")).setText("NEU");
            ((JTextField) feld(konf, "sBem1")).setText("Neue Bemerkung.");
            ((JComboBox<?>) feld(konf, "configThemeCB_themename")).setSelectedItem("dark");
        });
        antworte("OK"); // Hinweis: neu starten
        drueckeKnopf(konf, "speichern");
        // After the two clicks the file holds autoerstellung=ja, aemangelhaft=ja and aefehl=nein,
        // with both limits written as 0.
        assertEquals("autoerstellung=ja\naemangelhaft=ja\naefehl=nein\naefehlstunden=0\naefehltage=0\n",
                Files.readString(ORDNER.resolve("config/config.txt")));
        // The first short and long remark are written as the first line 'NEU#Neue Bemerkung.',
        // followed by the FEHL line.
        assertTrue(Files.readString(ORDNER.resolve("config/Bemerkungen.csv")).startsWith("NEU#Neue Bemerkung.\nFEHL#"));
        assertEquals("dark", abfrage("SELECT value FROM laf WHERE key='theme'"));
    }

    @Test
    void zuLangeKurzbemerkungWirdAbgelehnt() throws Exception {
        // Kept to show that a rejected save leaves the file unchanged.
        String vorher = Files.readString(ORDNER.resolve("config/Bemerkungen.csv"));
        oeffne(starter, "datenKonfiguration");
        GUI_Konfiguration konf = warteAufFenster(GUI_Konfiguration.class);
        edt(() -> ((JTextField) feld(konf, "sBemKurz2")).setText("ZULANG"));
        oeffne(konf, "speichern");
        warteAufFenster(GUI_ErrorDialogForJDialog.class);
        // The first OK closes the validation error.
        klicke(warteAufKnopf("OK"));
        klicke(warteAufKnopf("OK")); // Hinweis: neu starten
        warte();
        assertEquals(vorher, Files.readString(ORDNER.resolve("config/Bemerkungen.csv")));
        assertTrue(konf.isShowing());

        // Abbrechen und "ja" (per Tastatur) speichern: die Prüfung schlägt fehl, das Fenster bleibt offen
        oeffne(konf, "abbrechen");
        // Cancelling asks whether to save; 'ja' saves, which runs the same check and fails again.
        AbstractButton ja = warteAufKnopf("ja");
        edt(ja::doClick);
        warteAufFenster(GUI_ErrorDialogForJDialog.class);
        klicke(warteAufKnopf("OK"));
        klicke(warteAufKnopf("OK")); // Hinweis: neu starten
        warte();
        assertTrue(konf.isShowing());
    }

    @Test
    void datenbankLeeren() throws Exception {
        sql("INSERT INTO bemerkung (sid, bemtyp, bemtext) VALUES (1, 1, 'x')");
        // ein Schüler mit ungespeicherten Daten auf dem Schirm
        edt(() -> ((JComboBox<?>) feld(starter, "jgstCB")).setSelectedItem("7"));
        edt(() -> ((JComboBox<?>) feld(starter, "klassenCB")).setSelectedItem("07A"));
        oeffne(starter, "datenLoeschen");
        AbstractButton loeschen = warteAufKnopf("löschen");
        edt(loeschen::doClick); // wie Leertaste oder Eingabe auf dem fokussierten Knopf
        klicke(warteAufKnopf("OK")); // Die Dateien wurden gelöscht.
        warte();
        // All five tables are empty, including the row added above and the data of the student on
        // screen.
        assertEquals("0|0|0|0|0", abfrage("SELECT (SELECT count(*) FROM schueler), (SELECT count(*) FROM klasse),"
                + " (SELECT count(*) FROM belegtfach), (SELECT count(*) FROM bemerkung), (SELECT count(*) FROM gehtin)"));
    }

    @Test
    void statistikKlassenUndSchuelerschnitte() throws Exception {
        sql("INSERT INTO klasse (klname, kllehrername, klstufe) VALUES ('07C','Neu','7')"); // noch ohne Schnitt
        klicke(feld(starter, "lbl_stats"));
        GUI_m_Statistiken stat = warteAufFenster(GUI_m_Statistiken.class);
        edt(() -> ((JComboBox<?>) feld(stat, "chooser_jgst")).setSelectedItem("7"));
        edt(() -> ((JComboBox<?>) feld(stat, "chooser_klassen")).setSelectedItem("07A"));
        // 07C has no grades and shows '-'. The overall 2.0 is (3.0 + 1.0) / 2, so a class without
        // a mean is left out.
        assertEquals("07A 3.0 07B 1.0 07C - gesamt: 2.0", zellen(feld(stat, "stable1")));
        // 07A's 3.0 above is the mean of these two students, (3.5 + 2.5) / 2.
        assertEquals("Abel, Anna 3.5 Berg, Ben 2.5", zellen(feld(stat, "stable2")));
    }

    /**
     * Flattens the table row by row, cells from left to right, into one string separated by
     * spaces.
     */
    private static String zellen(JTable t) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                // A space goes before every cell except the very first.
                sb.append(sb.length() > 0 ? " " : "").append(t.getValueAt(r, c));
            }
        }
        return sb.toString();
    }
}
