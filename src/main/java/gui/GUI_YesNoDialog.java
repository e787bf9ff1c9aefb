package gui;

import config.PConfig;

import helper.Hilfsfunktionen;

/**
 * Stellt eine Ja/Nein-Frage mit zwei frei beschrifteten Knöpfen.
 */
public class GUI_YesNoDialog extends javax.swing.JDialog
{

    /**
     * A return status code - returned if the first button has been pressed
     */
    public static final int RET_FIRST = 1;

    /**
     * A return status code - returned if the second button has been pressed or the window closed
     */
    public static final int RET_SECOND = 0;

    private int returnStatus = RET_SECOND;


    /** Creates new form GUI_YesNoDialog */
    public GUI_YesNoDialog( java.awt.Frame parent, boolean modal, String frageText, String firstButton,
                            String secondButton )
    {

        super( parent, modal );
        initComponents();
        initFrame();
        fragetext.setText( frageText );
        first.setText( firstButton );
        second.setText( secondButton );

    }


    /**
     * @return the return status of this dialog - one of RET_FIRST or RET_SECOND
     */
    public int getReturnStatus()
    {

        return returnStatus;

    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        second = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        fragetext = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        first = new javax.swing.JButton();

        setTitle( "Frage" );
        addWindowListener( new java.awt.event.WindowAdapter()
        {
            @Override
            public void windowClosing( java.awt.event.WindowEvent evt )
            {
                closeDialog( evt );
            }
        } );

        second.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/ressources/dialog-close2.png" ) ) ); // NOI18N
        second.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                secondActionPerformed( evt );
            }
        } );

        jScrollPane1.setBorder( null );

        fragetext.setEditable( false );
        fragetext.setColumns( 20 );
        fragetext.setLineWrap( true );
        fragetext.setRows( 1 );
        fragetext.setWrapStyleWord( true );
        fragetext.setBorder( null );
        fragetext.setFocusable( false );
        fragetext.setOpaque( false );
        jScrollPane1.setViewportView( fragetext );

        jLabel1.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/ressources/help-about_32x32.png" ) ) ); // NOI18N
        jLabel1.setFocusable( false );

        first.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/ressources/dialog-ok-apply.png" ) ) ); // NOI18N
        first.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                firstActionPerformed( evt );
            }
        } );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout( getContentPane() );
        getContentPane().setLayout( layout );
        layout.setHorizontalGroup(
            layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
            .addComponent( jLabel1 )
            .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
            .addComponent( jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE ) )
            .addGroup( javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent( first )
            .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED, 120, Short.MAX_VALUE )
            .addComponent( second ) ) )
            .addContainerGap() ) );
        layout.setVerticalGroup(
            layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
            .addContainerGap()
            .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addComponent( jLabel1 )
            .addComponent( jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE ) )
            .addGap( 18, 18, Short.MAX_VALUE )
            .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
            .addComponent( first )
            .addComponent( second ) )
            .addContainerGap() ) );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void firstActionPerformed( java.awt.event.ActionEvent evt) {//GEN-FIRST:event_firstActionPerformed
        doClose( RET_FIRST );
    }//GEN-LAST:event_firstActionPerformed

    private void secondActionPerformed( java.awt.event.ActionEvent evt) {//GEN-FIRST:event_secondActionPerformed
        doClose( RET_SECOND );
    }//GEN-LAST:event_secondActionPerformed

    /** Closes the dialog */
    private void closeDialog( java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose( RET_SECOND );
    }//GEN-LAST:event_closeDialog

    private void doClose( int retStatus )
    {

        returnStatus = retStatus;
        setVisible( false );
        dispose();

    }


    /**
     * Inits the frame.
     */
    private void initFrame()
    {

        setIconImage( new PConfig().getTaskbarIcon() );
        Hilfsfunktionen.centerFrame( this );

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton first;
    private javax.swing.JTextArea fragetext;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton second;
    // End of variables declaration//GEN-END:variables
}
