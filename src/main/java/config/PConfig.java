/*
 * Holds the program-wide settings: the public static debug and dev flags, name and version
 * constants built from MAINVERSION, file names, and the paths derived from the installation
 * directory. getVerzeichnis is the base of every path; getSQLITE_DB_DIR and getConfigPath append a
 * subdirectory to it, and DB_Verbinder joins getSQLITE_DB_DIR with DB_FILENAME to find the
 * database file. The two standard-remark methods map the same index to a short code and its full
 * text.
 */
package config;

import helper.Hilfsfunktionen;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * klasse Pconfig
 *speichert Informationen, welche im ganzen Programm benötigt werden.
 */
public final class PConfig{
    /**
     * Public and static, so it can be set directly or through setDebug; the setting then applies
     * program-wide.
     */
    public static boolean debug = false; // true => es wird Info-Text im Terminal angezeigt
    public static boolean dev= false;

    /**
     * @return the dev
     */
    public static boolean getDev() {
        return dev;
    }

    /**
     * @param dev the dev to set
     */
    public static void setDev(boolean dev) {
        PConfig.dev = dev;
    }
    /**
     * @return the debug
     */
    public static boolean getDebug() {
        return debug;
    }

    /**
     * @param debug the debug to set
     */
    public static void setDebug(boolean debug) {
        PConfig.debug = debug;
    }
    
     public static final String UPDATER_VERSIONURL = "https://www.softwarehaus.example/versionen/versionen.txt";
     public static final String UPDATER_AUTOUPDATEURL = "https://www.softwarehaus.example/autoupdates/";
     public static final String UPDATER_BASEURL = "https://www.softwarehaus.example"; // Basis-URL
     public static final String MAINVERSION = "3";
     public static final String VERSION= MAINVERSION+".2.0-0"; 
     public static final String COPYRIGHT = "© Beispielsoftware, seit 2010, Version " + VERSION;     
     public static final String HOMEPAGE = "www.softwarehaus.example";     
     public static final String DATEIBEMERKUNGEN = "Bemerkungen.csv";     
     public static final String DATEICHARSET = "charset.txt";       
   /**
    * LIZENZDATEI, PROGNAME, UPDATER_PRODNAME and DB_FILENAME all include MAINVERSION, so changing
    * it renames the database file; db_open then finds no file and builds a new, empty database.
    */
   public static final String LIZENZDATEI = "Lizenz_KoLiTo" + MAINVERSION + ".txt";  
    public static final String PROGNAME="KoLiTo" + MAINVERSION;
    public static final String UPDATER_PRODNAME = "kolito" + MAINVERSION;
    public static final String UPDATER_PRODNAMEINFO = "";
    public static final int DBVERSION = 2;   
    public static final String DB_FILENAME = UPDATER_PRODNAME +  ".db";
    /**
     * Ends with the platform separator so that DB_FILENAME can be appended directly.
     */
    public static final String SQLITE_DB_DIR = "datenbank" + System.getProperty("file.separator");


    /**
     * @return the DBVERSION
     */
    public static int getDBVERSION() {
        return DBVERSION;
    }




    /**
     * @return the SQLITE_DB_DIR
     */
    public static String getSQLITE_DB_DIR() {
        // Resolved on each call; with an installation directory of "/home/u/app/" it yields
        // "/home/u/app/datenbank/".
        return getVerzeichnis() + SQLITE_DB_DIR;
    }


    /**
     * @return the UPDATER_PRODNAME
     */
    public static String getUPDATER_PRODNAME() {
        return UPDATER_PRODNAME;
    }


    /**
     * @return the UPDATER_PRODNAMEINFO
     */
    public static String getUPDATER_PRODNAMEINFO() {
        return UPDATER_PRODNAMEINFO;
    }  
            
     /**
     * @return the LIZENZDATEI
     */
    public static String getLIZENZDATEI() {
        return LIZENZDATEI;
    }

    /**
     * Methode sage aus, welche Standardbemerkungen-Typen es gibt (zur Übernahme in manuelle Bemerkungen)
     * @return String
     */
    public static String getStandardBemerkungKurz(int i){
        // Indexes 0 to 3 match the same indexes in getStandardBemerkung, so a caller can show the
        // code and the full text together.
        String b="";
        switch (i) {
            case 0:
                b = "LEIST";
                break;
            case 1:
                b = "FEHL";
                break;
            case 2:
                b = "EMPF";
                break;        
            case 3:
                b = "PKV";
                break;   
          
            // Any other index, negative ones included, gives the same "---" placeholder as
            // MyConstants.STRICHE.
            default:
                b = "---";
                break;
        }
        return b;
    }      
    
     /**
     * Methode sage aus, welche Standardbemerkungen es gibt (zur Übernahme in manuelle Bemerkungen)
     * @return String
     */
    public static String getStandardBemerkung(int i){
        String b="";
        switch (i) {
            case 0:
                // XXX and YYY are placeholders that this method leaves unfilled.
                b = "Die Leistungen im Fach XXX sind YYY.";
                break;
            case 1:
                b = "Die Schülerin/Der Schüler hat in diesem Schuljahr häufig unentschuldigt gefehlt.";
                break;
            case 2:
                b = "Der Wechsel auf die XXX wird empfohlen.";
                break;        
            case 3:
                b = "Per Konferenzbeschluss versetzt.";
                break;   
            // Index 4 shares the default branch and also returns "---".
            case 4:
            default:
                b = "---";
                break;
        }
        return b;
    }        

    public static String getCOPYRIGHT() {
        return COPYRIGHT;
    }    
        public static String getVERSION() {
        return VERSION;
    }  
    public static String getMAINVERSION() {
        return MAINVERSION;
    }  
    
      public static String getHOMEPAGE() {
        return HOMEPAGE;
    }   
          /**
           * This instance field is separate from the static VERSION and changes only the object it
           * is set on.
           */
          private String version = "";


    public String getVersion() {
        return version;
    }

    /**
     * legt die Versionsnummer fest
     * @param version die Versionsnummer
     */
    public void setVersion(String version) {
        this.version = version;
    }

    // Liefert das Verzeichnis, in dem KoLiTo3 installiert ist
        public static String getVerzeichnis() {
            // An empty File resolves to the working directory, so a start from "/home/u/app" gives
            // "/home/u/app/"; on systems other than macOS this is the result.
            String s = new File("").getAbsolutePath() + System.getProperty("file.separator");
            if (isMac()) {
                Hilfsfunktionen.myDebug("INFO sind auf MacOS " + System.getProperty("sun.boot.library.path"));
                // A boot library path under an installed JDK's JavaVirtualMachines directory marks
                // a development run, which keeps the working directory.
                if ((System.getProperty("sun.boot.library.path")).contains("JavaVirtualMachines")) {
                    System.out.println("Sind in Netbeans...");
                    s = new File("").getAbsolutePath() + System.getProperty("file.separator");
                } else {
                    // In the bundled case, removing the runtime's lib subpath from the boot
                    // library path leaves the directory that contains the application bundle.
                    System.out.println("Sind produktiv...");
                    // Produktive Umgebung
                    s = System.getProperty("sun.boot.library.path").replace("KoLiTo3.app/Contents/runtime/Contents/Home/lib", "");
                }
            }  
            return s;
        } 
                  
          /**
    * Methode liefert das Programm-Icon für die Task-Leiste
    * @return Image oder null
    */
   public Image getTaskbarIcon(){
        try{
            // The leading slash resolves the icon from the classpath root, not relative to this
            // class's package.
            return ImageIO.read(this.getClass().getResource("/icons/kolito3_launcher.png"));
        }catch(IOException ie){
            // A read error is only logged, and the method then returns null.
            Hilfsfunktionen.myDebug("Fehler in getTaskbarIcon(): " + ie.getLocalizedMessage());
        }
        return null;
   }

/**
 * Methode liefert das Verzeichnis, in dem die Konfigurationsdateien liegen
 * @return String
 */
    public static String getConfigPath() {
        // With an installation directory of "/home/u/app/" this gives "/home/u/app/config/".
        return getVerzeichnis() + "config" + System.getProperty("file.separator");
    }

    public static boolean isMac() {
        // Lowercasing makes the check case-insensitive, so an os.name such as "Mac OS X" matches.
        String os = System.getProperty("os.name").toLowerCase();
        return (os.contains("mac"));
    }           

}
