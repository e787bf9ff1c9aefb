package bririvex;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Hilfsfunktionen für den Updater
 */
public final class Hilfsfunktionen  {
    
    /**
     * Resolved once, when the class is first loaded, from the working directory at that moment; a
     * later change of working directory does not move the config path.
     */
    private static final String CONFIGDIR = PConfig.getVerzeichnis()+"config"+System.getProperty("file.separator");
    
    /**
     * Returns "win", "mac" or "linux" from a lower-cased os.name, and "" for any other system.
     * "win" is tested first, so the order of the checks decides the result when a name matches
     * more than one.
     */
    public static String getOSName(){
        String OS = System.getProperty("os.name").toLowerCase();
        
        if (OS.contains("win")) {
            return "win";
        }
        else if (OS.contains("mac")) {
            return "mac";
        }
        else if (OS.contains("nix") || OS.contains("nux") || OS.contains("aix")) {
            return "linux";
        }
        else {
            return "";
        }
    }
    
    /**
     * Any failure, whether a malformed URL, an invalid URI or a browser that cannot be opened, is
     * only logged through myDebug. The caller is never told.
     */
    public static void showWebsite(String url) {
        try {
            URI myuri = new URL(url).toURI();
            Desktop.getDesktop().browse(myuri);
        } catch (MalformedURLException | URISyntaxException err) {
            myDebug("FEHLER falscher URL: "+err.getLocalizedMessage());
        } catch (IOException ex) {
            myDebug("FEHLER falscher URL: "+ex.getLocalizedMessage());
        }
    }
    
    /**
     * Overwrites changelog.txt in the config directory with a single line, "true" or "false",
     * encoded as UTF-8.
     */
    public static void setShowChangelogOnOff(boolean status){
        ArrayList<String> lines = new ArrayList<>();
        if (status) {
            lines.add("true");
            schreibeInDatei(CONFIGDIR+"changelog.txt", lines);
        } else {
            lines.add("false");
            schreibeInDatei(CONFIGDIR+"changelog.txt", lines);
        }
    }
    /**
     * Ermittelt, ob der Dateipfad in Dateisystem existiert.
     * @param dateipfad
     * @return true, wenn der Pfad existiert
     */
    public static boolean existiertDatei(String dateipfad) {
        File f = new File(dateipfad);
        return f.exists();
    }
    /**
     * Überprüft, ob ein Verzeichnis existiert.
     * @param dateiverzeichnis
     * @return true, wenn Verzeichnis existiert
     */
    public static boolean existiertVerzeichnis(String dateiverzeichnis) {
        // This uses exists(), so it also returns true when the path is a plain file.
        File f = new File(dateiverzeichnis);
        return f.exists();
    }
        
    /*
     * Zentriert den Frame in den Bildschirm.
     */
    public static void centerFrame(JFrame f) {
        int windowWidth = f.getWidth();
        int windowHeight = f.getHeight();
        // To center the JFrame in the screen.
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920x1080 screen an 800x600 frame is placed at (560, 240).
        f.setLocation((int) Math.round((dimension.width / 2.0) - (windowWidth / 2.0)), (int) Math.round((dimension.height / 2.0) - (windowHeight / 2.0)));
    }
    
    /*
    * Zentriert das Dialogfenster in den Bildschirm.
    */
    public static void centerFrame(JDialog f) {
        int windowWidth = f.getWidth();
        int windowHeight = f.getHeight();
        // To center the JFrame in the screen.
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        f.setLocation((int) Math.round((dimension.width / 2.0) - (windowWidth / 2.0)), (int) Math.round((dimension.height / 2.0) - (windowHeight / 2.0)));
    }
    
    /**
     * Löscht die aktuelle Datei
     * @param filename
     * @return 
     */
    public static boolean loescheDatei(String filename){
        // Returns true whenever the file existed, even if delete() itself failed, because the
        // result of delete() is not checked.
        File f1 = new File(filename);
        boolean exists = f1.exists();
        
        if (exists) {
            f1.delete();
            System.out.println("Datei wurde gelöscht: " + filename);
            return true;
        }
        return false;
    }
    
    /**
     * Diese Funktion liest den übergebenen Dateinamen (incl. Pfad) ein und gibt eine ArrayList auf die Datei zurück.
     * @param inputdatei Die zu lesende Datei
     * @return Eine ArrayList mit den Inhalten der Datei.
     */
    public static ArrayList<String> leseDatei(String inputdatei) {

        ArrayList<String> lines = new ArrayList<>();

        try {
            File inputFile = new File(inputdatei);
            if (inputFile.exists()) {
                FileInputStream fis = new FileInputStream(inputFile);
                // The reader must use the same encoding that schreibeZeileInDatei uses when it
                // reads the existing lines back.
                InputStreamReader isr = new InputStreamReader(fis, getCharsetForActualSystem());
                BufferedReader in = new BufferedReader(isr);

                String zeile;
                while ((zeile = in.readLine()) != null) {
                    lines.add(zeile);
                }
                in.close();
            } else {
                myDebug("Datei existiert nicht!");
            }

        } catch (IOException e) {
            myDebug("FEHLER: "+e);
        }
        return lines;
    }

    /**
     * Prüfe, ob HTTPS oder HTTP genutzt werden soll.
     * @return
     */
    public static boolean useHTTPS() {
        myDebug("INFO useSLL="+PConfig.useSSL());
        return PConfig.useSSL();
    }
    
    /**
     * Gib das korrekte Protokoll (HTTP oder HTTPS) zurück.
     * @return 
     */
    public static String getProtocol(){
        if (useHTTPS()) return MyConstants.URL_PROTOKOLL_S;
        else return MyConstants.URL_PROTOKOLL;
    }
    
    /**
     * Diese Funktion liest den übergebenen Dateinamen (incl. Pfad) ein und gibt eine ArrayList auf die Datei zurück.
     * @param dateiname Die zu lesende Datei
     * @return Eine ArrayList mit den Inhalten der Datei.
     */
    public ArrayList<String> leseDatei(String dateiname, String zeichencodierung) {
        myDebug("DATEINAME: "+dateiname);
        myDebug("CHARSET  : "+zeichencodierung);
        
        ArrayList<String> lines = new ArrayList<>();

        try {
            File inputdatei = new File(dateiname);
            if (inputdatei.exists()) {

            // This opens an extra FileReader only to log its default encoding. It has no effect on
            // how the file is decoded.
            myDebug("Zeichencodierung: " + new FileReader(dateiname).getEncoding());

            FileInputStream fis = new FileInputStream(inputdatei);
            InputStreamReader isr = new InputStreamReader(fis, zeichencodierung);
            BufferedReader in = new BufferedReader(isr);

            String zeile;
            int count=0;
            while ((zeile = in.readLine()) != null) {
                lines.add(zeile);
                count++;
            }
            in.close();
            myDebug("Zeilen gelesen: "+count);
        } else {
            myDebug("Datei existiert nicht!");
        }

        } catch (IOException e) {
            myDebug("FEHLER: "+e);
        }
        return lines;
    }
    
    /**
     * Schreibe eine Zeile in die Datei
     * @param dateiname
     * @param line
     */
    public static void schreibeZeileInDatei(String dateiname, String line) {
        BufferedWriter out;

        try {
            File inputdatei = new File(dateiname);

            if (!inputdatei.exists()) {
                myDebug("Datei existiert noch nicht. Lege neue Datei an.");
                out = new BufferedWriter(new FileWriter(dateiname, java.nio.charset.Charset.forName(getCharsetForActualSystem())));
                out.write(line + "\n");
                out.close();
            } else {

                FileInputStream fis = new FileInputStream(dateiname);
                InputStreamReader isr = new InputStreamReader(fis, Hilfsfunktionen.getCharsetForActualSystem());
                BufferedReader in = new BufferedReader(isr);

                List<String> alteInhalte = new ArrayList<>();
                String zeile;
                while ((zeile = in.readLine()) != null) {
                    alteInhalte.add(zeile);
                }
                alteInhalte.add(line);
                in.close();

                // Written in the same charset that the file was read with above.
                Writer output = new FileWriter(dateiname, java.nio.charset.Charset.forName(getCharsetForActualSystem()));

                for (int i = 0; i < alteInhalte.size(); i++) {
                    output.append(alteInhalte.get(i) + System.getProperty("line.separator"));
                }
                output.close();
            }
        } catch (IOException e) {
            System.err.println("FEHLER: " + e);
        }
    }

    /**
     * Diese Methode schreibt eine ArrayList unter dem übergebenen Namen in UTF-8
     * @param dateiname Der Dateiname (incl. Pfad)
     * @param inhalt Der Inhalt in Form einer ArrayList.
     */
    public static boolean schreibeInDatei(String dateiname, ArrayList<String> inhalt) {

        Hilfsfunktionen.myDebug("INFO: Schreibe Datei in: "+dateiname);
        try {
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(dateiname), StandardCharsets.UTF_8);

            for (int i = 0; i < inhalt.size(); i++) {
                out.write(inhalt.get(i) + System.getProperty("line.separator"));
            }
            
            out.close();
        } catch (IOException e) {
            Hilfsfunktionen.myDebug("FEHLER in schreibeInDatei(): "+e.getLocalizedMessage());
            return false;
        }
        return true;
    }
    
    /**
     * Diese Methode schreibt eine ArrayList unter dem übergebenen Namen in charsetName (z.B. UTF-8)
     * @param dateiname Der Dateiname (incl. Pfad)
     * @param inhalt Der Inhalt in Form einer ArrayList.
     * @param zeichencodierung Welche Zeichencodierung soll verwendet werden?
     * @return
     */
    public static boolean schreibeInDatei(String dateiname, ArrayList<String> inhalt, String zeichencodierung){
        Hilfsfunktionen.myDebug("INFO: Schreibe Datei in: "+dateiname);
        try {
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(dateiname), zeichencodierung);

            for (int i = 0; i < inhalt.size(); i++) {
                out.write(inhalt.get(i) + System.getProperty("line.separator"));
            }
            
            out.close();
        } catch (IOException e) {
            Hilfsfunktionen.myDebug("FEHLER in schreibeInDatei(): "+e.getLocalizedMessage());
            return false;
        }
        return true;
    }
    
    /**
     * Gibt den übergebenen String in der Konsole aus, wenn debug eingeschaltet ist
     * @param msg Die Debugmeldung
     */
    public static void myDebug(String msg) {
        // Does nothing unless debug is on. The message prefix, compared case-insensitively, picks
        // an ANSI colour, and the output always ends by resetting the colour to white (37).
        if (PConfig.getDebug()) {
            if (msg.toUpperCase().startsWith("FEHLER")) msg = (char) 27 + "[31m" + msg;
            else if (msg.toUpperCase().startsWith("HINWEIS")) msg = (char) 27 + "[34m" + msg;
            else if (msg.toUpperCase().startsWith("SQL")) msg = (char) 27 + "[33m" + msg;
            else if (msg.toUpperCase().startsWith("INFO")) msg = (char) 27 + "[35m" + msg;
            else if (msg.toUpperCase().startsWith("TEST")) msg = (char) 27 + "[32m" + msg;

            System.out.println(">> " + msg + (char) 27 + "[37m");
        }
    }
    
    
    
    /**
     * Prüft, ob eine Internetverbindung besteht
     * @return true, wenn eine Verbindung besteht
     */
    public static boolean checkInternetConnection(){
        boolean check=false;

        String host = "google.de";
        try{
            System.setProperty("java.net.useSystemProxies", "true");
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, 80), 3000);
            check=socket.isConnected();
            socket.close();
        } catch (IOException exception) {
            System.err.println("Internetverbindung besteht nicht.");
        }       
        return check;
    }

    /**
     * Gibt ein Charset welches von System unterstützt wird zurück.
     * @return
     */
    public static String getCharsetForActualSystem(){
        if (System.getProperty("os.name").matches(".*Windows.*")) {
            return "windows-1252";
        } else if (System.getProperty("os.name").matches(".*Mac.*")) {
            return "UTF-8";
        } else {
            return "UTF-8";
        }

    }

    /**
     * Überprüft, ob die Updaten-App gesperrt ist
     * @return true, wenn die App gesperrt ist
     */
    public static boolean isLocked(){
        // The presence of .LOCK in the program directory is the lock; the file's content does not
        // matter.
        return Hilfsfunktionen.existiertDatei(PConfig.getVerzeichnis()+".LOCK");
    }

    /**
     * Entferne die Sperre.
     */
    public static void removeLock() {
        myDebug("Entferne LOCK Datei");
        loescheDatei(PConfig.getVerzeichnis()+".LOCK");
    }
    
    public static void lockApp() {
        myDebug("Setze LOCK Datei");
        // Creates .LOCK as one empty line. If the file already exists, another empty line is
        // appended to it.
        schreibeZeileInDatei(PConfig.getVerzeichnis()+".LOCK", "");
    }
    
    public static Icon getImageIcon_HINT(Object classname) {
        myDebug("ICON-TYPE: hint");
        return getImageIcon(classname,"hint","");
    }
    
    public static Icon getImageIcon_WARNING(Object classname) {
        myDebug("ICON-TYPE: warning");
        return getImageIcon(classname,"warning","");
    }
    
    public static Icon getImageIcon_INFO(Object classname) {
        myDebug("ICON-TYPE: info");
        return getImageIcon(classname,"info","");
    }
    
    public static Icon getImageIcon_QUESTION(Object classname) {
        myDebug("ICON-TYPE: question");
        return getImageIcon(classname,"question","");
    }
    
    public static Icon getImageIcon_SUCCESS(Object classname) {
        myDebug("ICON-TYPE: success");
        return getImageIcon(classname,"success","");
    }
    
    public static Icon getImageIcon(Object classname, String typ) {
        myDebug("ICON-TYPE: "+typ);
        return getImageIcon(classname,typ,"");
    }
    
    /**
     * The resource is resolved relative to the package of classname's runtime class, with path as
     * a prefix. An unknown typ returns null. A missing png makes getResource return null, and
     * ImageIcon then throws.
     */
    public static Icon getImageIcon(Object classname, String typ, String path) {
        myDebug("ICON-TYPE: "+typ);
        
        Icon ic = null;
        
        switch (typ) {
            case "warning":
                ic = new ImageIcon(classname.getClass().getResource(path+"ressources/dialog-warning.png"));
                break;
            case "hint":
                ic = new ImageIcon(classname.getClass().getResource(path+"ressources/emblem-important.png"));
                break;
            case "info":
                ic = new ImageIcon(classname.getClass().getResource(path+"ressources/help-about.png"));
                break;
            case "question":
                ic = new ImageIcon(classname.getClass().getResource(path+"ressources/help-hint.png"));
                break;
            case "success":
                ic = new ImageIcon(classname.getClass().getResource(path+"ressources/dialog-ok-apply.png"));
                break;
            default:
                ic = null;
        }
        
        return ic;
    }
    
    /**
     * Ermittelt, ob das System auf MacOS läuft.
     * @return true, wenn auf MacOS
     */
    public static boolean isMac(){
        return (System.getProperty("os.name").toLowerCase().contains("mac"));
    }
    /**
     * Ermittelt, ob das System auf Windows läuft.
     * @return true, wenn auf Windows
     */
    public static boolean isWindows() {
        return (System.getProperty("os.name").toLowerCase().contains("win"));
    }
    /**
     * Ermittelt, ob das System auf Linux läuft.
     * @return true, wenn auf Linux
     */
    public static boolean isLinux() {
        // This check is narrower than getOSName(), which also accepts "nux" and "aix"; isLinux()
        // only accepts "nix" or "linux".
        return (System.getProperty("os.name").toLowerCase().contains("nix") || System.getProperty("os.name").toLowerCase().contains("linux"));
    }
    
    /**
     * Fügt einen String hinzu, je nach Betriebsystem
     * 
     * @param myname Eingabestring
     * @return Ausgabestring mit angehängtem OS
     */
    public static String addOS(String myname){
        String rueckgabe = myname;
        myDebug("INFO: OS="+System.getProperty("os.name").toLowerCase());
        // Überprüfe, ob im Namen schon etwas angehängt wurde
        if (!myname.toLowerCase().contains("_linux") && !myname.toLowerCase().contains("_mac") && !myname.toLowerCase().contains("_windows")) {
            if (Hilfsfunktionen.isLinux()) {
                // Hänge das OS an, wenn wir auf Linux sind
                rueckgabe = myname+"_linux";
            } else if (Hilfsfunktionen.isWindows()){
                // Hänge das OS an wenn Windows
                rueckgabe = myname+"_windows";
            } else if (Hilfsfunktionen.isMac()){
                // Hänge das OS an wenn MacOS
                rueckgabe = myname+"_mac";
            }
        } else rueckgabe = myname;
        
        return rueckgabe;
    }
}
