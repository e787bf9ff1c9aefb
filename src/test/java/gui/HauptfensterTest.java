/*
 * Drives the main window of the program. Each test starts from an empty folder with the small
 * database and a config file written beforehand, selects grade 7 and class 07A, and then checks
 * the one student panel on screen: its grade labels, absence counts, AV/SV marks, the navigation
 * arrows, the conference header fields and the remarks area. Selections and text edits run through
 * edt so that the window's listeners react as they would to a user. Stored results are read back
 * with SQL, where a single row's columns come joined by '|'.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testhilfe.Testumgebung.*;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Stufe > Klasse > Schüler, Konferenzkopf und Bemerkungen im Hauptfenster.
 */
class HauptfensterTest {

    /**
     * Set anew by start() before every test, so each test gets its own main window.
     */
    private GUI_Starter starter;
    /**
     * The grade and class selectors of the main window, looked up by field name.
     */
    private JComboBox<?> jgst;
    private JComboBox<?> klassen;

    @BeforeEach
    void start() throws Exception {
        leererOrdner(false);
        kleineDatenbank();
        // ohne Stundengrenze für die Fehlzeitenbemerkung
        Files.writeString(ORDNER.resolve("config/config.txt"), "autoerstellung=ja\naemangelhaft=ja\naefehl=ja\n");
        // The config file is written before the program starts; the remark tests below depend on
        // its three switches being 'ja'.
        starter = starteProgramm();
        jgst = feld(starter, "jgstCB");
        klassen = feld(starter, "klassenCB");
        // The grade is chosen before the class, because the tests treat the class list as
        // depending on the chosen grade.
        waehle(jgst, "7");
        waehle(klassen, "07A");
    }

    /**
     * Puts the selection on the Swing event thread, so the selection listeners run there just as
     * for a mouse choice.
     */
    private static void waehle(JComboBox<?> cb, String eintrag) throws Exception {
        edt(() -> cb.setSelectedItem(eintrag));
    }

    /**
     * Collects every FRAME_SItem inside the content panel and fails unless there is exactly one,
     * so each lookup also checks that a single student is on screen.
     */
    private FRAME_SItem shown() throws Exception {
        javax.swing.JPanel inhalt = feld(starter, "contentPanel");
        List<FRAME_SItem> l = alle(inhalt, FRAME_SItem.class);
        assertEquals(1, l.size(), "Schülerfeld nicht angezeigt");
        return l.get(0);
    }

    /**
     * Joins the texts of all labels in the grade panel with single spaces, in the order alle
     * returns them; for the first student of 07A this is 'D M 2 5 Mül Kra'.
     */
    private String noten() throws Exception {
        javax.swing.JPanel sNoten = feld(shown(), "sNoten");
        return alle(sNoten, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining(" "));
    }

    @Test
    void schuelerMitNotenFehlzeitenUndAVSVUndPfeile() throws Exception {
        FRAME_SItem s = shown();
        assertEquals("Abel, Anna", s.getAktuellenSchueler().getName());
        assertEquals("D M 2 5 Mül Kra", noten());
        assertEquals("14", ((JLabel) feld(s, "fzGesamt")).getText()); // 10 + 4 Stunden
        assertEquals("3", ((JLabel) feld(s, "fzUE")).getText());
        assertEquals("3", ((JLabel) feld(s, "fzTageGesamt")).getText());
        assertEquals("A", ((JLabel) feld(s, "knAV")).getText());
        assertEquals("B", ((JLabel) feld(s, "knSV")).getText());
        // 3.5 is the mean of the two grades 2 and 5 shown above.
        assertEquals("3.5", ((JLabel) feld(s, "schnitt")).getText());

        klicke(feld(starter, "goNext"));
        warte();
        assertEquals("Berg, Ben", shown().getAktuellenSchueler().getName());
        assertEquals("C", ((JLabel) feld(shown(), "knSV")).getText());
        // 07A has two students, so on the second one the forward arrow is disabled.
        assertFalse(((JLabel) feld(starter, "goNext")).isEnabled());
        klicke(feld(starter, "goPrev"));
        warte();
        assertEquals("Abel, Anna", shown().getAktuellenSchueler().getName());
    }

    @Test
    void stufeUndKlasseNachZuruecksetzenWiederWaehlbar() throws Exception {
        waehle(jgst, "8");
        waehle(jgst, "7");
        waehle(klassen, "07A");
        assertEquals("Abel, Anna", shown().getAktuellenSchueler().getName());
        // anzahlSchueler counts the two students of 07A.
        assertEquals("2", ((JLabel) feld(starter, "anzahlSchueler")).getText());

        // Klasse auf "---" und zurück; die Bemerkung des angezeigten Schülers wird dabei gespeichert
        edt(() -> ((JTextArea) feld(shown(), "sBemerkungen")).setText("Ruhig."));
        // Leaving the class must write the text of the shown student (sid 1) as a type-2 remark
        // before the panel is replaced.
        waehle(klassen, "---");
        assertEquals("Ruhig.", abfrage("SELECT bemtext FROM bemerkung WHERE sid=1 AND bemtyp=2"));
        waehle(klassen, "07A");
        assertEquals("Mül", ((JLabel) feld(starter, "klassenlehrer")).getText());
        assertEquals("Abel, Anna", shown().getAktuellenSchueler().getName());

        // Fenster versteckt und wieder gezeigt (wie nach einem Import)
        edt(() -> starter.setVisible(false));
        edt(() -> starter.setVisible(true));
        // After the window is shown again, grade and class are chosen anew in the same order to
        // bring the first student back.
        waehle(jgst, "7");
        waehle(klassen, "07A");
        assertEquals("Abel, Anna", shown().getAktuellenSchueler().getName());
    }

    @Test
    void konferenzkopfWirdGespeichertPerSymbolUndBeimKlassenwechsel() throws Exception {
        JTextField protokollant = feld(starter, "protokollant");
        JTextField datum = feld(starter, "datum");
        JTextField anwesenheit = feld(starter, "anwesenheitsliste");
        JComboBox<?> beginnH = feld(starter, "beginnH");
        JComboBox<?> endeM = feld(starter, "endeM");
        edt(() -> {
            protokollant.setText("Frau Kraus");
            datum.setText("01.02.2027");
            anwesenheit.setText("Mül, Kra");
            // Only the begin hour and the end minute are set; the stored '14:00' and '14:30' show
            // the begin minute at 00 and the end hour at 14.
            beginnH.setSelectedItem(14);
            endeM.setSelectedItem(30);
        });
        klicke(feld(starter, "showSaved"));
        warte();
        assertEquals("Frau Kraus|01.02.2027|Mül, Kra|14:00|14:30",
                abfrage("SELECT klprotokollant, kldatum, anw, klbeginn, klende FROM klasse WHERE klname='07A'"));

        edt(() -> protokollant.setText("Herr Bauer"));
        waehle(klassen, "07B");
        // The edit of 07A was stored by the class switch alone, without the save icon.
        assertEquals("Herr Bauer", abfrage("SELECT klprotokollant FROM klasse WHERE klname='07A'"));
        assertEquals("", protokollant.getText()); // 07B hat noch keinen Kopf

        waehle(klassen, "07A");
        assertEquals("Herr Bauer", protokollant.getText());
        assertEquals("14", beginnH.getSelectedItem().toString());
    }

    @Test
    void bemerkungenManuellSchnellUndAutomatisch() throws Exception {
        JTextArea bem = feld(shown(), "sBemerkungen");
        edt(() -> bem.setText("Gute Mitarbeit."));
        klicke(feld(shown(), "bem4"));
        warte();
        klicke(feld(starter, "showSaved"));
        warte();
        // The quick remark is appended to the typed text after a space.
        assertEquals("Gute Mitarbeit. Per Konferenzbeschluss versetzt.",
                abfrage("SELECT bemtext FROM bemerkung WHERE sid=1 AND bemtyp=2"));
        assertEquals("Die Note im Fach M beträgt 5.", abfrage("SELECT bemtext FROM bemerkung WHERE sid=1 AND bemtyp=0"));

        // Beim Wechsel zum nächsten Schüler bleiben die Bemerkungen des ersten erhalten
        klicke(feld(starter, "goNext"));
        warte();
        // The second student's remarks area starts empty, so text does not carry over from one
        // student to the next.
        assertEquals("", ((JTextArea) feld(shown(), "sBemerkungen")).getText());
        klicke(feld(starter, "goPrev"));
        warte();
        assertEquals("Gute Mitarbeit. Per Konferenzbeschluss versetzt.", ((JTextArea) feld(shown(), "sBemerkungen")).getText());
        assertTrue(abfrage("SELECT count(*) FROM bemerkung WHERE sid=2 AND bemtyp=2").equals("1"));
    }

    @Test
    void gewaehlteLehrkraefteKommenInDieAnwesenheitsliste() throws Exception {
        JTextField anwesenheit = feld(starter, "anwesenheitsliste");
        edt(() -> anwesenheit.setText("Mül"));
        klicke(feld(starter, "addLehrerToList2"));
        GUI_ChooseLehrer4List auswahl = warteAufFenster(GUI_ChooseLehrer4List.class);
        JList<?> liste = feld(auswahl, "lehrerListe");
        assertEquals(2, liste.getModel().getSize()); // Kra, Mül
        // Indices 0 and 1 select both listed teachers.
        edt(() -> liste.setSelectedIndices(new int[]{0, 1}));
        klicke(warteAufKnopf("hinzufügen"));
        warte();
        assertEquals("Mül, Kra, Mül", anwesenheit.getText());
    }
}
