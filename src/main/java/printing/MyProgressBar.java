package printing;

import helper.Hilfsfunktionen;

import javax.swing.JProgressBar;

/**
 * A progress bar that starts its own thread in the constructor, which copies wert into the bar
 * every 100 ms until killPB is called.
 */
public final class MyProgressBar extends JProgressBar implements Runnable {
    /**
     * Written by callers and read by the polling thread without volatile, so updates may be seen
     * late.
     */
    int wert = 0;
    boolean runit = false;
    Thread t = new Thread(this);

    public MyProgressBar() {
        setStringPainted(true);
        // Must be true before the thread starts, otherwise the loop in run() would exit at once.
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
        // The interrupt only wakes the sleep early. The loop ends because of runit = false, which
        // is checked on the next pass.
        t.interrupt();
        runit = false;
    }

    public boolean isEnded() {
        // The interrupt flag is cleared when sleep throws, so this can report false after killPB
        // has run.
        return t.isInterrupted();
    }

    public void run() {
        Hilfsfunktionen.myDebug("### STARTE THREAD IN MyProgressbar() ###");
        while (runit) {
            setValue(wert);
            try {
                // sleep is static, so this pauses the calling thread, which inside run() is t.
                t.sleep(100);
            } catch (InterruptedException ex) {
            }
        }
        Hilfsfunktionen.myDebug("### THREAD IN MyProgressbar() BEENDET ###");
    }
}
