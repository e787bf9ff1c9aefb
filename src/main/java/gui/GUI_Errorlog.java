package gui;

import config.PConfig;

/**
 * Fenster, das die nummerierten Debugzeilen von Hilfsfunktionen.myDebug sammelt (Debug- und
 * Dev-Modus).
 */
public class GUI_Errorlog extends javax.swing.JFrame {

    /** Creates new form GUI_Errorlog */
    public GUI_Errorlog() {
        initComponents();
        setIconImage(new PConfig().getTaskbarIcon());
    }

    /**
     * Hängt eine Zeile an. myDebug wird auch aus Hintergrund-Threads aufgerufen, daher läuft das
     * Anhängen im Swing-Thread.
     */
    public void addDebug(String zeile) {
        javax.swing.SwingUtilities.invokeLater(() -> {
            log.append(zeile + "\n");
            log.setCaretPosition(log.getDocument().getLength());
        });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        log = new javax.swing.JTextArea();

        // Schließen versteckt nur das Fenster; das Programm läuft weiter.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("KoLiTo 3 - Debug");
        setFocusableWindowState(false);

        log.setEditable(false);
        log.setColumns(80);
        log.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, 0, 12)); // NOI18N
        log.setRows(25);
        jScrollPane1.setViewportView(log);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea log;
    // End of variables declaration//GEN-END:variables
}
