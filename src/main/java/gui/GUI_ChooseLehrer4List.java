package gui;

import config.PConfig;

import database.DB_Anfragen;

import helper.Hilfsfunktionen;

/**
 * Listet die Lehrkräfte der Klasse; die gewählten werden an die Anwesenheitsliste angehängt.
 */
public class GUI_ChooseLehrer4List extends javax.swing.JDialog {

    private final GUI_Starter parent;

    /** Creates new form GUI_ChooseLehrer4List */
    public GUI_ChooseLehrer4List(GUI_Starter parent, boolean modal, DB_Anfragen db, String klasse) {
        super(parent, modal);
        this.parent = parent;
        initComponents();
        setTitle("Lehrkräfte der Klasse " + klasse);
        setIconImage(new PConfig().getTaskbarIcon());
        // Beim Platzhalter "---" liefert die DB keine Lehrkräfte, die Liste bleibt leer.
        lehrerListe.setListData(db.getLehrerFromKlasse(klasse).toArray(new String[0]));
        Hilfsfunktionen.centerFrame(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        lehrerListe = new javax.swing.JList<>();
        abbrechen = new javax.swing.JButton();
        hinzufuegen = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        lehrerListe.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jScrollPane1.setViewportView(lehrerListe);

        abbrechen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
        abbrechen.setText("abbrechen");
        abbrechen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                abbrechenActionPerformed(evt);
            }
        });

        hinzufuegen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/add-user_small.png"))); // NOI18N
        hinzufuegen.setText("hinzufügen");
        hinzufuegen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hinzufuegenActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(abbrechen)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(hinzufuegen)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(abbrechen)
                    .addComponent(hinzufuegen))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void abbrechenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_abbrechenActionPerformed
        dispose();
    }//GEN-LAST:event_abbrechenActionPerformed

    private void hinzufuegenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hinzufuegenActionPerformed
        lehrerListe.getSelectedValuesList().forEach((lehrer) -> {
            parent.addLehrerToAnwesenheit(lehrer);
        });
        dispose();
    }//GEN-LAST:event_hinzufuegenActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton abbrechen;
    private javax.swing.JButton hinzufuegen;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JList<String> lehrerListe;
    // End of variables declaration//GEN-END:variables
}
