package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testhilfe.Testumgebung.*;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Konferenzkopf einer Klasse im Hauptfenster.
 */
class KonferenzTest {

    private GUI_Starter starter;

    @BeforeEach
    void start() throws Exception {
        leererOrdner(false);
        kleineDatenbank();
        starter = starteProgramm();
        JComboBox<?> jgst = feld(starter, "jgstCB");
        JComboBox<?> klassen = feld(starter, "klassenCB");
        edt(() -> jgst.setSelectedItem("7"));
        edt(() -> klassen.setSelectedItem("07A"));
    }

    @Test
    void gewaehlteLehrkraefteKommenInDieAnwesenheitsliste() throws Exception {
        JTextField anwesenheit = feld(starter, "anwesenheitsliste");
        edt(() -> anwesenheit.setText("Mül"));
        klicke(feld(starter, "addLehrerToList2"));
        GUI_ChooseLehrer4List auswahl = null;
        while (auswahl == null) {
            for (Window w : Window.getWindows()) {
                if (w instanceof GUI_ChooseLehrer4List && w.isShowing()) {
                    auswahl = (GUI_ChooseLehrer4List) w;
                }
            }
            Thread.sleep(50);
        }
        JList<?> liste = feld(auswahl, "lehrerListe");
        assertEquals(2, liste.getModel().getSize()); // Kra, Mül
        edt(() -> liste.setSelectedIndices(new int[]{0, 1}));
        klicke(warteAufKnopf("hinzufügen"));
        warte();
        assertEquals("Mül, Kra, Mül", anwesenheit.getText());
    }
}
