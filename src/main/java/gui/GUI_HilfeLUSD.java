package gui;

import config.PConfig;

/**
 * Hilfe zu den LUSD-Exportdateien, die die drei Importe lesen.
 */
public class GUI_HilfeLUSD extends javax.swing.JDialog {

    private static final String HILFETEXT
            = "Alle drei Importe lesen eine Textdatei aus der LUSD, deren Spalten durch ; getrennt sind.\n"
            + "Die erste Zeile enthält die Spaltenköpfe (Groß-/Kleinschreibung und Reihenfolge egal,\n"
            + "weitere Spalten werden ignoriert). Jede Datenzeile beginnt mit einer Zahl (z.B. Lfd_Nr).\n"
            + "Die Zeichencodierung wird im Importfenster gewählt (voreingestellt: windows-1252).\n\n"
            + "1. Notenliste (Daten > LUSD-Import > Notenliste)\n"
            + "   Spalten: SLR_Name, Stufe, KL_Name, KL_Kuerzel, Fach, Kurs, Klasse_Kurs, KursLehrer,\n"
            + "   Note, Fehlstunden_Ges, Fehlstunden_ue, FehltageKlasse_Ges, FehltageKlasse_ue,\n"
            + "   FehlStundenKlasse_Ges, FehlStundenKlasse_ue\n"
            + "   Eine Zeile je Schüler/in und Fach. Das Speichern ersetzt alle vorhandenen Daten.\n\n"
            + "2. Bemerkungsliste (Daten > LUSD-Import > Bemerkungsliste)\n"
            + "   Spalten: Schülername, Bemerkung-Kuerzel, Bemerkungstext, Klassennamen, Lehrerkuerzel\n"
            + "   @VNAME im Text wird durch den Namen ersetzt. Erst nach der Notenliste einlesen.\n\n"
            + "3. AV/SV-Liste (Daten > LUSD-Import > AV/SV)\n"
            + "   Spalten: Klassenname, SLR_Nachname, SLR_Vorname, Note_AV, Note_SV\n"
            + "   Erst nach der Notenliste einlesen.";

    /** Creates new form GUI_HilfeLUSD */
    public GUI_HilfeLUSD(java.awt.Frame parent) {
        super(parent, false);
        initComponents();
        hilfetext.setText(HILFETEXT);
        hilfetext.setCaretPosition(0);
        setIconImage(new PConfig().getTaskbarIcon());
        setLocationRelativeTo(parent);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        hilfetext = new javax.swing.JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Hilfe zu den LUSD-Dateien");

        hilfetext.setEditable(false);
        hilfetext.setColumns(90);
        hilfetext.setRows(24);
        jScrollPane1.setViewportView(hilfetext);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea hilfetext;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
