package bririvex;

import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;

/**
 * Einstellungsklasse für Programmeinstellungen.
 */
public final class PConfig {
    
    /**
     * This is the updater's own version, not the version of the application being updated.
     */
    private static final String VERSION = "4.0.2-0";
    
    /**
     * Globale Programmeinstellung um den Debugmode zu aktivieren.
     * Wenn TRUE, werden Debugmeldungen in der Konsole ausgegeben.
     */
    public static boolean debug = false;

    
    public static boolean dev = false;

    /**
     * Nutze Proxies 
     */
    public static boolean useProxies = true;
    
    public static boolean useSSL = true;

    /**
     * Boolean
     * @return 
     */
    public static boolean useSSL() {
        Hilfsfunktionen.myDebug("INFO useSSL="+useSSL);
        return useSSL;
    }

    public static void setUseSSL(boolean useSSL) {
        PConfig.useSSL = useSSL;
    }

    /**
     * Boolean
     * @return 
     */
    public static boolean useProxies() {
        Hilfsfunktionen.myDebug("INFO useProxies="+useProxies);
        return useProxies;
    }

    public static void setUseProxies(boolean useProxies) {
        PConfig.useProxies = useProxies;
    }
    
    /**
     * Boolean
     * @return 
     */
    public static boolean getDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        PConfig.debug = debug;
    }
    
    /**
     * Setze einen Boolean ob Entwicklerversion oder nicht
     * @param dev
     */
    static void setDev(boolean dev) {
        PConfig.dev = dev;
    }

    /**
     * Gebe Boolean zurück, ob Entwicklerversion oder nicht
     * @return 
     */
    static boolean getDev() {
        return dev;
    }
    
    /**
     * Sind wir auf MacOS?
     *
     * @return wertet aus, ob auf MacOS gearbeitet wird.
     */
    public static boolean isMac() {
        return (System.getProperty("os.name").toLowerCase().contains("mac"));
    }
    
    /**
     * Gebe das WorkingDir zurück, wo wir uns befinden.
     * 
     * @return 
     */
    public static String getVerzeichnis(){
        // Built from the working directory and always ends with the file separator.
        String arbeitsverzeichnis = new File("").getAbsolutePath() + System.getProperty("file.separator");
        // Liefert getAbsolutePath() auf MacOS nur das Wurzelverzeichnis, wird stattdessen der Bibliothekspfad genutzt
        if (arbeitsverzeichnis.equals("//") && isMac()) {
            Hilfsfunktionen.myDebug("INFO sind auf MacOS "+System.getProperty("sun.boot.library.path"));
            arbeitsverzeichnis = System.getProperty("sun.boot.library.path").replace("vPlaner3.app/Contents/runtime/Contents/Home/lib", "");
        }
        
        Hilfsfunktionen.myDebug("INFO aktuelles Arbeitsverzeichnis: " + arbeitsverzeichnis + "\n");
        
        return arbeitsverzeichnis;
    }
    
    /**
     * Gebe das Programmicon für die Taskleiste zurück.
     * 
     * @return Programmicon
     */
    public static Image getTaskbarIcon() {
        // The icon is loaded from the classpath root; a missing resource leads to an exception in
        // ImageIcon.
        ImageIcon image_main = new ImageIcon(PConfig.class.getResource("/guiicons/updater.png"));

        return image_main.getImage();
    }

    /**
     * Gibt die Versionsnummer zurück
     */
    static String getVersion() {
        return VERSION;
    }
}
