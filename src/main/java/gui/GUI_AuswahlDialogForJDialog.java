/*
 * Offers the same save or not-save choice as a dialog whose owner is another JDialog instead of a
 * Frame, so it can be opened from within an already open dialog. Construction builds the
 * components first, then sets the caller's title, message and button texts. Each button and the
 * window's close button end in doClose, which records the status and hides and disposes the
 * dialog. getReturnStatus then reports false only after the not-save button and true in every
 * other case.
 */
package gui;

import config.PConfig;

import helper.Hilfsfunktionen;

/**
 * Bietet Dialog "nicht speichern" und "speichern" an.
 * 
 */
public class GUI_AuswahlDialogForJDialog extends javax.swing.JDialog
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
     * Initial RET_SAVE; together with closeDialog this leaves the not-save button as the only way
     * to get RET_CANCLE.
     */
    private boolean returnStatus = RET_SAVE;


    public GUI_AuswahlDialogForJDialog( javax.swing.JDialog parentDialog, boolean modal, String fehlerText,
                                        String fehlerTitel, String notSaveButton, String saveButton )
    {

        // The owner is a JDialog; with modal true the caller blocks in setVisible(true) until one
        // of the close paths hides the dialog.
        super( parentDialog, modal );
        // Has to precede the setText calls below, because it creates errorText, notSave and save.
        initComponents();
        // Replaces the "Fehler" title set in initComponents and centers the dialog after pack()
        // has given it its size.
        initFrame( fehlerTitel );
        errorText.setText( fehlerText );
        notSave.setText( notSaveButton );
        // No focus request follows here; save receives focus only through formComponentShown once
        // the dialog is visible.
        save.setText( saveButton );

    }


    /**
     * @return the return status of this dialog - one of RET_SAVE or RET_CANCLE
     */
    public boolean getReturnStatus()
    {

        // Holds the user's choice only after the dialog has closed; before that it reads as the
        // initial RET_SAVE.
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
        // The shown event triggers formComponentShown so that save is focused whenever the dialog
        // appears.
        addComponentListener( new java.awt.event.ComponentAdapter()
        {
            @Override
            public void componentShown( java.awt.event.ComponentEvent evt )
            {
                formComponentShown( evt );
            }
        } );
        // The window's close button goes to closeDialog and is counted as save.
        addWindowListener( new java.awt.event.WindowAdapter()
        {
            @Override
            public void windowClosing( java.awt.event.WindowEvent evt )
            {
                closeDialog( evt );
            }
        } );

        // Icons come from the classpath folder /ressources and are loaded while the dialog is
        // built.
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

        // Not editable, not focusable and not opaque, the text area works like a label that wraps
        // the message at word boundaries.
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
        // Save reacts to mouse clicks and keyboard activation through the ActionListener.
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
        // The message area prefers 546 pixels of width and may grow; the gap between the buttons
        // starts at its default and can widen to any size, pushing notSave to the left edge and
        // save to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup( layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
            .addComponent( jLabel1 )
            .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
            .addComponent( jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 546, Short.MAX_VALUE ) )
            .addGroup( javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent( notSave )
            .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
            .addComponent( save ) ) )
            .addContainerGap() ) );
        // The message area keeps a fixed height of 174 pixels, and the gap above the buttons, at
        // least 18 pixels, absorbs any added height.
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

        // Sets the dialog to its preferred layout size, which is in place when initFrame centers
        // it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void notSaveActionPerformed( java.awt.event.ActionEvent evt) {//GEN-FIRST:event_notSaveActionPerformed
        // Pressing not-save is the one action that stores RET_CANCLE.
        doClose( RET_CANCLE );
    }//GEN-LAST:event_notSaveActionPerformed

    /** Closes the dialog */
    private void closeDialog( java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Treats closing by the window frame as save.
        doClose( RET_SAVE );
    }//GEN-LAST:event_closeDialog

    private void saveActionPerformed( java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveActionPerformed
        doClose( RET_SAVE );
    }//GEN-LAST:event_saveActionPerformed

    private void formComponentShown( java.awt.event.ComponentEvent evt ) {//GEN-FIRST:event_formComponentShown
        // Repeats on each show, so save has the keyboard focus every time the dialog becomes
        // visible.
        save.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void doClose( boolean retStatus )
    {

        // Stored before the dialog is hidden, so a blocked modal caller sees the final status as
        // soon as setVisible returns.
        returnStatus = retStatus;
        setVisible( false );
        // Frees the window's resources; the stored returnStatus can still be read afterwards.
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
        // A fresh PConfig is created only to supply the taskbar icon.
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
