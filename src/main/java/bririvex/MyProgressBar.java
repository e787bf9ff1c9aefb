package bririvex;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Diese Klasse erzeugt eine Progressbar. Mit startPB und killPB wird diese gesteuert.
 */
public final class MyProgressBar extends JProgressBar implements Runnable {

    // Wert der ProgressBar
    private volatile int wert = 0;
    // Solange true, übernimmt der Thread den aktuellen Wert in die ProgressBar
    private volatile boolean running = false;
    /**
     * The thread is created along with the instance and started in the constructor. Calling
     * startPB() a second time throws IllegalThreadStateException.
     */
    private Thread thread = new Thread(this);

    public MyProgressBar() {
        this.setStringPainted(true);
        this.running = true;
        // Starte die ProgressBar
        this.startPB();
    }

    public void startPB() {
        thread.start();
    }

    /**
     * Setze den aktuellen Wert, der in der ProgressBar gespeichert werden soll.
     * 
     * @param i Dieser Wert wird für die ProgressBar genutzt.
     */
    public void updateValue(int i) {
        // The value is only stored here. The polling thread copies it into the bar within about 10
        // ms.
        this.wert = i;
    }

    /**
     * Beende die ProgressBar
     */
    public void killPB() {
        Hilfsfunktionen.myDebug("### BEENDE THREAD IN MyProgressbar() ###");
        // Interrupting wakes the thread from sleep, and the loop then ends because running is
        // false.
        thread.interrupt();
        this.running = false;
    }

    public boolean isEnded(){
        // beendet, sobald der Thread nicht mehr läuft
        return !thread.isAlive();
    }

    @Override
    public void run() {
        Hilfsfunktionen.myDebug("### STARTE THREAD IN MyProgressbar() ###");
        // running and wert are volatile, so the thread sees a change made from another thread.
        while (running) {
            SwingUtilities.invokeLater(() -> this.setValue(wert));
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                // Die Schleife endet über running
            }
        }
        Hilfsfunktionen.myDebug("### THREAD IN MyProgressbar() BEENDET ###");
    }
}
