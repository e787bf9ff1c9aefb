/*
 * A Swing dialog owned by a Frame shows a message with a not-save and a save button and records
 * which choice ended it. The constructor builds the components, then replaces the default title
 * and button texts with the caller's strings. Every way of closing runs through doClose, which
 * stores the status, then hides and disposes the dialog. Afterwards getReturnStatus yields false
 * only when the not-save button was pressed, and true for the save button or for closing the
 * window.
 */
package gui;

import config.PConfig;

import helper.Hilfsfunktionen;

/**
 * Bietet Dialog "nicht speichern" und "speichern" an.
 * 
 */
public class GUI_AuswahlDialog extends javax.swing.JDialog
{

    /**
     * A return status code - returned if save button has been pressed
     */
    public static final boolean RET_SAVE = true;

    /**
     * A return status code - returned if "nicht speichern" button has been pressed
     */
    public static final boolean RET_CANCLE = false;

    /**
     * Starts as RET_SAVE, and closing the window also sets RET_SAVE, so only the not-save button
     * produces RET_CANCLE.
     */
    private boolean returnStatus = RET_SAVE;


    /** Creates new form GUI_AuswahlDialog */
    public GUI_AuswahlDialog( java.awt.Frame parent, boolean modal, String fehlerText, String fehlerTitel,
                              String notSaveButton, String saveButton )
    {

        // With modal true, a caller's setVisible(true) blocks until doClose hides the dialog,
        // after which getReturnStatus can be read.
        super( parent, modal );
        // Must run first, because it creates errorText, notSave and save, which the following
        // lines configure.
        initComponents();
        // Runs after initComponents, so its title replaces the "Fehler" title set there, and
        // centering happens after pack() has sized the dialog.
        initFrame( fehlerTitel );
        errorText.setText( fehlerText );
        notSave.setText( notSaveButton );
        save.setText( saveButton );
        // A focus request on a dialog that is not yet shown may not take effect, so
        // formComponentShown asks again once the dialog appears.
        save.requestFocus();

    }


    /**
     * @return the return status of this dialog - one of RET_SAVE or RET_CANCLE
     */
    public boolean getReturnStatus()
    {

        // Meaningful once the dialog has closed; before that it holds the initial RET_SAVE.
        return returnStatus;

    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        notSave = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        errorText = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        save = new javax.swing.JButton();

        setTitle( "Fehler" );
        // Forwards the shown event to formComponentShown, so save gets the keyboard focus each
        // time the dialog appears.
        addComponentListener( new java.awt.event.ComponentAdapter()
        {
            @Override
            public void componentShown( java.awt.event.ComponentEvent evt )
            {
                formComponentShown( evt );
            }
        } );
        // Routes the window's close button to closeDialog, which treats it as save.
        addWindowListener( new java.awt.event.WindowAdapter()
        {
            @Override
            public void windowClosing( java.awt.event.WindowEvent evt )
            {
                closeDialog( evt );
            }
        } );

        // Button and label icons are loaded from the classpath folder /ressources when the dialog
        // is built.
        notSave.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/ressources/dialog-close2.png" ) ) ); // NOI18N
        notSave.setText( "nicht speichern" );
        notSave.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                notSaveActionPerformed( evt );
            }
        } );

        jScrollPane1.setBorder( null );

        // Read-only, unfocusable and transparent, the text area acts as a wrapping label, and word
        // wrap breaks long messages between words rather than inside them.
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

        save.setIcon( new javax.swing.ImageIcon( getClass().getResource( "/ressources/dialog-ok-apply.png" ) ) ); // NOI18N
        save.setText( "speichern" );
        // Save uses an ActionListener like not-save, so keyboard activation also triggers it.
        save.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                saveActionPerformed( evt );
            }
        } );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout( getContentPane() );
        getContentPane().setLayout( layout );
        // Horizontally the icon sits left of the message, and the two buttons share a row whose
        // gap prefers 186 pixels and can grow, keeping notSave at the left and save at the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
            .addComponent( jLabel1 )
            .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
            .addComponent( jScrollPane1 ) )
            .addGroup( javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent( notSave )
            .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED, 186, Short.MAX_VALUE )
            .addComponent( save ) ) )
            .addContainerGap() ) );
        // Vertically the message area is fixed at 174 pixels high, and the gap of at least 18
        // pixels above the buttons takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
            .addContainerGap()
            .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addComponent( jLabel1 )
            .addComponent( jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE ) )
            .addGap( 18, 18, Short.MAX_VALUE )
            .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
            .addComponent( notSave )
            .addComponent( save ) )
            .addContainerGap() ) );

        // Sizes the dialog to the preferred sizes of its layout before initFrame centers it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void notSaveActionPerformed( java.awt.event.ActionEvent evt) {//GEN-FIRST:event_notSaveActionPerformed
        // The only path that sets RET_CANCLE.
        doClose( RET_CANCLE );
    }//GEN-LAST:event_notSaveActionPerformed

    /** Closes the dialog */
    private void closeDialog( java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Closing by the window frame counts as save, the same status as the save button.
        doClose( RET_SAVE );
    }//GEN-LAST:event_closeDialog

    private void saveActionPerformed( java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveActionPerformed
        doClose( RET_SAVE );
    }//GEN-LAST:event_saveActionPerformed

    private void formComponentShown( java.awt.event.ComponentEvent evt ) {//GEN-FIRST:event_formComponentShown
        // Runs on every show, so the save button is focused even when the dialog is shown again.
        save.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void doClose( boolean retStatus )
    {

        // The status is stored before hiding, so it is already set when a modal caller's
        // setVisible call returns.
        returnStatus = retStatus;
        setVisible( false );
        // Releases the window's resources; returnStatus stays readable afterwards.
        dispose();

    }


    /**
     * Inits the frame.
     *
     * @param title
     */
    private void initFrame( String title )
    {

        setTitle( title );
        // Creates a new PConfig just to fetch the taskbar icon.
        setIconImage( new PConfig().getTaskbarIcon() );
        Hilfsfunktionen.centerFrame( this );

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea errorText;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton notSave;
    private javax.swing.JButton save;
    // End of variables declaration//GEN-END:variables
}
