/*
 * Runs each print dialog against Testdrucker, registered once for the class in drucker(), and
 * checks the printed lines, each a style followed by its texts joined with '###'. start() gives
 * 07A a full conference header, empties the second student's M grade, and adds a 07B student
 * without grades. It also adds three remarks of different types for the first student, then clears
 * the printer's jobs and errors. Tests choose grade 7 and tick class check boxes in the dialog,
 * then read a print job by its number through druckeAuftrag.
 */
package printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testhilfe.Testumgebung.*;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import gui.GUI_Starter;
import gui.GUI_m_Statistiken;
import testhilfe.Testdrucker;

/**
 * Die Druckaufträge, gedruckt auf den Testdrucker; der Druckdialog wird bestätigt.
 */
class DruckTest {

    /**
     * A new main window for each test.
     */
    private GUI_Starter starter;

    @BeforeAll
    static void drucker() {
        Testdrucker.anmelden();
    }

    @BeforeEach
    void start() throws Exception {
        leererOrdner(false);
        kleineDatenbank();
        // Afterwards sid 2 has an empty M grade and sid 5 sits in 07B with no grades; the overview
        // and statistics tests print these cases.
        sql("UPDATE klasse SET kldatum='01.02.2027', klprotokollant='Kraus', klbeginn='14:00', klende='15:00', anw='Mül, Kra' WHERE klname='07A'",
                "UPDATE belegtfach SET fnote='' WHERE sid=2 AND fname='M'",
                "INSERT INTO schueler (sid, sname) VALUES (5, 'Ende, Emil')",
                "INSERT INTO gehtin (sid, klname) VALUES (5, '07B')",
                "INSERT INTO bemerkung (sid, bemtyp, bemtext) VALUES (1, 2, 'Gute Mitarbeit.'),"
                + " (1, 0, 'Die Note im Fach M beträgt 5.'), (1, 1, 'Abel, Anna hat sich verbessert.')");
        starter = starteProgramm();
        // Cleared after startup, so only the jobs of this test remain.
        Testdrucker.AUFTRAEGE.clear();
        Testdrucker.FEHLER.clear();
    }

    /** Wählt im Druckfenster die Stufe 7 und die Klassen (Reihenfolge 07A, 07B). */
    private static void waehleKlassen(Object fenster, boolean... klassen) throws Exception {
        // The grade is chosen first, since the check boxes stand for the classes of the chosen
        // grade.
        edt(() -> ((JComboBox<?>) feld(fenster, "jgstCB")).setSelectedItem("7"));
        AbstractButton[] kaesten = feld(fenster, "checkBoxKlassen");
        edt(() -> {
            // Only as many boxes as flags given are set; any further boxes keep their state.
            for (int i = 0; i < klassen.length; i++) {
                kaesten[i].setSelected(klassen[i]);
            }
        });
    }

    /**
     * All lines of all pages, in page order.
     */
    private static List<String> zeilen(List<Testdrucker.Seite> seiten) {
        return seiten.stream().flatMap(s -> s.zeilen.stream()).collect(Collectors.toList());
    }

    @Test
    void protokollMitFarbdruckUndGetrenntenBemerkungen() throws Exception {
        oeffne(starter, "druckenProtokolle");
        GUI_Drucken_Protokolle f = warteAufFenster(GUI_Drucken_Protokolle.class);
        // Stufe 8 hat keine besprochene Klasse: "alle Klassen" druckt nichts
        edt(() -> ((JComboBox<?>) feld(f, "jgstCB")).setSelectedItem("8"));
        edt(() -> ((AbstractButton) feld(f, "checkBoxAlleKlassen")).setSelected(true));
        drueckeKnopf(f, "protokolleDrucken");
        JLabel status = feld(f, "statusMeldungen");
        // Polls up to 100 × 50 ms = 5 s for a status text starting with 'Bitte'.
        for (int i = 0; i < 100 && !status.getText().startsWith("Bitte"); i++) {
            Thread.sleep(50);
        }
        assertEquals("Bitte wählen Sie mindestens eine Klasse aus!", status.getText());
        warte();
        waehleKlassen(f, true);
        edt(() -> ((AbstractButton) feld(f, "farbdruck")).setSelected(true));
        drueckeKnopf(f, "protokolleDrucken");
        List<Testdrucker.Seite> seiten = Testdrucker.druckeAuftrag(1);
        List<String> z = zeilen(seiten);
        assertTrue(z.contains("h2###Klasse: 07A, Klassenlehrer/in: Mül"));
        // The first student's grades 2 and 5 in one row.
        assertTrue(z.contains("def###2###5###"));
        // The remarks of types 2, 0 and 1 come out in that order, joined with spaces into one
        // paragraph.
        assertTrue(z.contains("normal###Bemerkungen: Gute Mitarbeit. Die Note im Fach M beträgt 5. Abel, Anna hat sich verbessert."), z.toString());
        // With colour printing, the grade 5 is drawn in red.
        assertTrue(seiten.get(0).hatRot(), "die 5 in Rot");
    }

    @Test
    void uebersichtMitKopfnotenUndLeererLetzterNote() throws Exception {
        oeffne(starter, "druckenUebersicht");
        GUI_Drucken_UebersichtNoten f = warteAufFenster(GUI_Drucken_UebersichtNoten.class);
        waehleKlassen(f, true, false);
        edt(() -> ((AbstractButton) feld(f, "kopfnotenDrucken")).setSelected(true));
        drueckeKnopf(f, "protokolleDrucken");
        List<String> z = zeilen(Testdrucker.druckeAuftrag(1));
        assertTrue(z.contains("defhead###Name###AV###SV###Mül###Kra"), z.toString());
        assertTrue(z.contains("def###Abel, Anna###A###B###2###5"), z.toString());
        // The emptied M grade of the second student prints as an empty last cell after the final
        // '###'.
        assertTrue(z.contains("def###Berg, Ben###B###C###2###"), z.toString());
    }

    @Test
    void uebersichtZweierKlassenJeEigenerAuftrag() throws Exception {
        oeffne(starter, "druckenUebersicht");
        GUI_Drucken_UebersichtNoten f = warteAufFenster(GUI_Drucken_UebersichtNoten.class);
        waehleKlassen(f, true, true);
        drueckeKnopf(f, "protokolleDrucken");
        List<String> erster = zeilen(Testdrucker.druckeAuftrag(1));
        List<String> zweiter = zeilen(Testdrucker.druckeAuftrag(2));
        // The two jobs can come in either order, so they are swapped when the first one is 07B's.
        if (erster.contains("h2###Klasse: 07B, Klassenlehrer/in: Sch")) {
            List<String> t = erster;
            erster = zweiter;
            zweiter = t;
        }
        assertTrue(erster.contains("def###Abel, Anna###2###5"), erster.toString());
        assertFalse(erster.stream().anyMatch(s -> s.contains("07B")), erster.toString());
        assertTrue(zweiter.contains("def###Cramer, Carl###1"), zweiter.toString());
        assertFalse(zweiter.stream().anyMatch(s -> s.contains("07A") || s.contains("Abel")), zweiter.toString());
    }

    @Test
    void statistikOhneSchuelerOhneNoten() throws Exception {
        sql("INSERT INTO klasse (klname, kllehrername, klstufe) VALUES ('07C','Neu','7')"); // ohne Schüler
        oeffne(starter, "menuePrintStats");
        GUI_Drucken_Statistik f = warteAufFenster(GUI_Drucken_Statistik.class);
        edt(() -> ((AbstractButton) feld(f, "statJG")).setSelected(true));
        drueckeKnopf(f, "protokolleDrucken");
        List<String> z = zeilen(Testdrucker.druckeAuftrag(1));
        assertTrue(z.contains("def###07A###Mül###2.8"), z.toString());
        assertTrue(z.contains("def###07B###Sch###1.0"), z.toString());
        // 07C has no students and prints '-'; the overall mean counts only 07A and 07B, (2.8 +
        // 1.0) / 2 = 1.9.
        assertTrue(z.contains("def###07C###Neu###-"), z.toString());
        assertTrue(z.contains("normal###Gesamtdruchschnitt: 1.9"), z.toString());

        edt(() -> ((AbstractButton) feld(f, "statKLalpha")).setSelected(true));
        drueckeKnopf(f, "protokolleDrucken");
        z = zeilen(Testdrucker.druckeAuftrag(2));
        // Job 2 is the alphabetical student list, where the student without grades prints '-'.
        assertTrue(z.contains("def###Ende, Emil###-"), z.toString());
    }

    @Test
    void tabelleDesStatistikfensters() throws Exception {
        klicke(feld(starter, "lbl_stats"));
        GUI_m_Statistiken stat = warteAufFenster(GUI_m_Statistiken.class);
        oeffne(stat, "druckenFaecherschnitte");
        List<Testdrucker.Seite> seiten = Testdrucker.druckeAuftrag(1);
        assertEquals(1, seiten.size());
        // The subject means printed from the statistics window give one page whose line list is
        // null.
        assertTrue(seiten.get(0).zeilen == null);
    }
}
