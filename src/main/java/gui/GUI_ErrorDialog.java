package gui;

import config.PConfig;

/**
 * Zeigt eine Meldung (Fehler, Hinweis) mit einem Knopf zum Schließen.
 */
public class GUI_ErrorDialog extends javax.swing.JDialog
{

    /** Creates new form GUI_ErrorDialog */
    public GUI_ErrorDialog( java.awt.Window parent, boolean modal, String fehlerText, String fehlerTitel )
    {

        super( parent, modal ? java.awt.Dialog.DEFAULT_MODALITY_TYPE : java.awt.Dialog.ModalityType.MODELESS );
        initComponents();
        initFrame( fehlerTitel );
        errorText.setText( fehlerText );

    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        jScrollPane1 = new javax.swing.JScrollPane();
        errorText = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        ok = new javax.swing.JButton();

        setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
        setTitle( "Fehler" );

        jScrollPane1.setBorder( null );

        errorText.setEditable( false );
        errorText.setColumns( 20 );
        errorText.setLineWrap( true );
        errorText.setRows( 1 );
        errorText.setWrapStyleWord( true );
        errorText.setBorder( null );
        errorText.setFocusable( false );
        errorText.setOpaque( false );
        jScrollPane1.setViewportView( errorText );

        jLabel1.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/ressources/help-about_32x32.png" ) ) ); // NOI18N
        jLabel1.setFocusable( false );

        ok.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/ressources/dialog-ok-apply.png" ) ) ); // NOI18N
        ok.setText( "OK" );
        ok.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                okActionPerformed( evt );
            }
        } );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout( getContentPane() );
        getContentPane().setLayout( layout );
        layout.setHorizontalGroup(
            layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.TRAILING )
            .addGroup( layout.createSequentialGroup()
            .addComponent( jLabel1 )
            .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
            .addComponent( jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE ) )
            .addComponent( ok ) )
            .addContainerGap() ) );
        layout.setVerticalGroup(
            layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
            .addContainerGap()
            .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addComponent( jLabel1 )
            .addComponent( jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE ) )
            .addGap( 18, 18, Short.MAX_VALUE )
            .addComponent( ok )
            .addContainerGap() ) );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void okActionPerformed( java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okActionPerformed
        setVisible( false );
        dispose();
    }//GEN-LAST:event_okActionPerformed

    /**
     * Inits the frame.
     *
     * @param title
     */
    private void initFrame( String title )
    {

        setTitle( title );
        setIconImage( new PConfig().getTaskbarIcon() );
        setLocationRelativeTo( getOwner() );
        getRootPane().setDefaultButton( ok );

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea errorText;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton ok;
    // End of variables declaration//GEN-END:variables
}
