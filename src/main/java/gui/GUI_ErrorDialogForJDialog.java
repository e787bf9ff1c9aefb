package gui;

/**
 * Same message as GUI_ErrorDialog, but its owner is a JDialog, so it can sit on top of another
 * dialog.
 */
public class GUI_ErrorDialogForJDialog extends GUI_ErrorDialog
{

    public GUI_ErrorDialogForJDialog( javax.swing.JDialog parentDialog, boolean modal, String fehlerText,
                                      String fehlerTitel )
    {

        super( parentDialog, modal, fehlerText, fehlerTitel );

    }
}
