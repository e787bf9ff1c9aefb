/*
 * Wraps a Swing progress bar that starts its own polling thread at construction. Every 100 ms
 * while runit is true, that thread posts the latest wert to setValue on the event thread. Callers
 * set wert through updateValue, stop the thread with killPB, and check isEnded for the thread's
 * death.
 */
package printing;

import helper.Hilfsfunktionen;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public final class MyProgressBar extends JProgressBar implements Runnable {
    /**
     * Written by callers and read by the polling thread, hence volatile.
     */
    volatile int wert = 0;
    volatile boolean runit = false;
    Thread t = new Thread(this);

    public MyProgressBar() {
        setStringPainted(true);
        runit = true;
        startPB();
    }

    public void startPB() {
        t.start();
    }

    public void updateValue(int value) {
        this.wert = value;
    }

    public void killPB() {
        Hilfsfunktionen.myDebug("### BEENDE THREAD IN MyProgressbar() ###");
        // The interrupt cuts the current sleep short; the loop exits once it sees runit false,
        // although a setValue may already be queued.
        t.interrupt();
        runit = false;
    }

    public boolean isEnded() {
        // Ended once the polling thread has stopped.
        return !t.isAlive();
    }

    public void run() {
        Hilfsfunktionen.myDebug("### STARTE THREAD IN MyProgressbar() ###");
        while (runit) {
            SwingUtilities.invokeLater(() -> setValue(wert));
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
        }
        Hilfsfunktionen.myDebug("### THREAD IN MyProgressbar() BEENDET ###");
    }
}
