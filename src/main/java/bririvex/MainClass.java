package bririvex;

import javax.swing.JFrame;

/**
 * Die Main Klasse kann verwendet werden, um den Updater zu testen.
 */
public class MainClass {

    /**
     * Opens the update-check dialog first and then the updater window, using the same app name,
     * display name and version for both.
     */
    public static void main(String[] args) {
        new GUI_DIALOG_check4updates(
                new JFrame(), //parent frame
                true, //modal
                "kolito3",          // appname
                "KoLiTo 3",           // displayname
                "3.0.0-0 alpha",  // version
                false,
                PConfig.getVerzeichnis(),  // application Verzeichnis (aktuelles Verzeichnis)
                true); //showWebsiteVersion

        GUI_Updater up = new GUI_Updater(
                new JFrame(), //parent frame
                "kolito3",          // appname
                "KoLiTo 3",           // displayname
                "3.0.0-0 alpha",     // aktuelle Version
                PConfig.getVerzeichnis(),            // application Verzeichnis
                true
        );
        up.setVisible(true);
    }
}
