package gui;

import config.PConfig;

import helper.Hilfsfunktionen;

/**
 * Systeminformationen: Version, Verzeichnisse, Java, Betriebssystem und Lizenzstatus.
 */
public class GUI_SystemCheck extends javax.swing.JFrame {

    /** Creates new form GUI_SystemCheck */
    public GUI_SystemCheck() {
        initComponents();
        setIconImage(new PConfig().getTaskbarIcon());
        String lizenz;
        switch (Hilfsfunktionen.checkLicence(PConfig.getVerzeichnis())) {
            case 0:
                lizenz = "gültig";
                break;
            case 1:
                lizenz = "keine Lizenzdatei gefunden";
                break;
            default:
                lizenz = "ungültig";
                break;
        }
        info.setText("Version:           " + PConfig.getVERSION() + "\n"
                + "Programmordner:    " + PConfig.getVerzeichnis() + "\n"
                + "Datenbank:         " + PConfig.getSQLITE_DB_DIR() + PConfig.DB_FILENAME + "\n"
                + "Konfiguration:     " + PConfig.getConfigPath() + "\n"
                + "Java:              " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")\n"
                + "Betriebssystem:    " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")\n"
                + "Lizenz:            " + lizenz);
        Hilfsfunktionen.centerFrame(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        info = new javax.swing.JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Systeminformationen");

        info.setEditable(false);
        info.setColumns(70);
        info.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, 0, 12)); // NOI18N
        info.setRows(8);
        jScrollPane1.setViewportView(info);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea info;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
