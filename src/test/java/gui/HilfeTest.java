package gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testhilfe.Testumgebung.*;

import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import config.PConfig;

/**
 * Hilfemenü und Debug-Modus.
 */
class HilfeTest {

    /**
     * Reads the text of a named JTextArea field of any window.
     */
    private static String text(Object fenster, String feld) throws Exception {
        return ((JTextArea) feld(fenster, feld)).getText();
    }

    @Test
    void lusdHilfeSysteminfoUndUeber() throws Exception {
        leererOrdner(false);
        kleineDatenbank();
        GUI_Starter starter = starteProgramm();

        oeffne(starter, "menuHilfeLUSD");
        GUI_HilfeLUSD hilfe = warteAufFenster(GUI_HilfeLUSD.class);
        // The LUSD help must name the expected import columns.
        assertTrue(text(hilfe, "hilfetext").contains("SLR_Name, Stufe, KL_Name"));
        assertTrue(text(hilfe, "hilfetext").contains("Note_AV, Note_SV"));

        oeffne(starter, "menuSysteminfo");
        GUI_SystemCheck info = warteAufFenster(GUI_SystemCheck.class);
        // System info must show the database folder inside the test folder and report that no
        // licence file exists.
        assertTrue(text(info, "info").contains(ORDNER.resolve("datenbank").toString()));
        assertTrue(text(info, "info").contains("keine Lizenzdatei gefunden"));
        // Sends the closing event the title-bar button would send; afterwards the window must no
        // longer be displayable, that is, disposed.
        edt(() -> info.dispatchEvent(new WindowEvent(info, WindowEvent.WINDOW_CLOSING)));
        assertFalse(info.isDisplayable());

        oeffne(starter, "menuUeber");
        GUI_ErrorDialog ueber = warteAufFenster(GUI_ErrorDialog.class);
        assertTrue(text(ueber, "errorText").contains("Version 3.2.0-0"));
        klicke(warteAufKnopf("OK"));
        warte();
        assertFalse(ueber.isDisplayable());
    }

    @Test
    void debugModusSchreibtInsFehlerprotokoll() throws Exception {
        leererOrdner(false);
        kleineDatenbank();
        GUI_Starter starter = starteProgramm();
        // The answer is queued before the click, because the confirmation appears during the
        // click.
        antworte("OK"); // Der Debug-Modus wurde eingeschaltet.
        klicke(feld(starter, "copyright"));
        warte();
        // A grade choice makes the program write debug lines, and these bring up the log window.
        edt(() -> ((JComboBox<?>) feld(starter, "jgstCB")).setSelectedItem("7"));
        GUI_Errorlog log = warteAufFenster(GUI_Errorlog.class);
        warte();
        // Log lines are numbered from 0; the whole log is used as the failure message.
        assertTrue(text(log, "log").startsWith("0: "), text(log, "log"));
        assertTrue(text(log, "log").contains("fülle Klassen CB"));
        edt(() -> log.dispatchEvent(new WindowEvent(log, WindowEvent.WINDOW_CLOSING)));
        // Closing the log only hides it, and the main window stays open.
        assertFalse(log.isVisible());
        assertTrue(starter.isVisible());

        // Debugzeilen aus Hintergrund-Threads warten nicht auf den Swing-Thread, auch wenn dieser
        // gerade die AWT-Baumsperre hält
        CountDownLatch gesperrt = new CountDownLatch(1), frei = new CountDownLatch(1);
        // The event thread takes the log window's tree lock and keeps it until 'frei' is counted
        // down.
        SwingUtilities.invokeLater(() -> {
            synchronized (log.getTreeLock()) {
                gesperrt.countDown();
                try {
                    frei.await();
                } catch (InterruptedException e) {
                }
            }
        });
        // From here on the event thread holds the lock.
        gesperrt.await();
        Thread t = new Thread(() -> helper.Hilfsfunktionen.myDebug("TEST aus dem Hintergrund"));
        t.start();
        // Waits at most 3 seconds; a thread still alive after that counts as myDebug waiting for
        // the event thread.
        t.join(3000);
        boolean zurueck = !t.isAlive();
        // Released before the assertion, so the event thread is freed even when the check fails.
        frei.countDown();
        assertTrue(zurueck, "myDebug wartet auf den Swing-Thread");
        warte();
        // Once the lock is free the line appears in the log, and the log window is visible again.
        assertTrue(log.isVisible());
        assertTrue(text(log, "log").contains("TEST aus dem Hintergrund"));
        // These flags are static and would otherwise stay on for later tests.
        PConfig.setDebug(false);
        PConfig.setDev(false);
    }
}
