/*
 * Static helpers that the program's modules share: centring windows, clearing tables, converting
 * numbers and console input, reading and writing line-based text files, checking dates and times,
 * reading the licence, handling the config and remark files, a lock file, loading icons and
 * keeping a rotating set of database backups. File paths are built by plain string concatenation
 * from PConfig directories plus fixed file names. The text-file readers and writers report failure
 * through empty lists or false instead of exceptions. The stored storage location feeds
 * getCharsetFromFile. The config, remark and lock files all go through leseDatei and
 * schreibeZeileInDatei. Most diagnostics go through myDebug, which holds its state in the two
 * static fields.
 */
package helper;

import config.PConfig;

import constants.MyConstants;

import gui.GUI_Errorlog;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

// Hilfsklasse für gemeinsam von verschiedenen Modulen benutzte Funktionen u.a.

public class Hilfsfunktionen {

/**
 * Error-log window shared by all myDebug calls; it is created on first use in dev mode and then
 * kept, so later messages append to the same window.
 */
private static GUI_Errorlog errorlog;
    /**
     * Running number put in front of each message in the error-log window; it only advances in dev
     * mode, so console lines carry no number.
     */
    private static int debugZaehler = 0;
    
    /**
     * Centres using the frame's current size, so it must run after the size is set (for example
     * after pack). A 1920x1080 screen and an 800x600 frame give x = 960 - 400 = 560 and y = 540 -
     * 300 = 240; a frame larger than the screen gets a negative position.
     */
    public static void centerFrame(JFrame frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation((int) Math.round(size.width / 2.0 - w / 2.0), (int) Math.round(size.height / 2.0 - h / 2.0));
    }
    
    public static DefaultTableModel removeAllRows(DefaultTableModel dm) {
        myDebug ("INFO: Lösche alle Zeilen des DEFT: " + dm.getRowCount());        
        // Rows are removed from the last index downward, so each removal leaves the indices still
        // to be visited unchanged; counting upward while the model shrinks would skip rows. The
        // same model object is returned, now empty.
        for (int i = dm.getRowCount()-1; i >= 0; i--) dm.removeRow(i);
        return dm;
    }
    
    public static void showHandbuch(JFrame f) {
        // showConfirmDialog returns 0 only for the Yes button; No, Cancel and closing the dialog
        // leave the method without any action.
        if (0 == JOptionPane.showConfirmDialog(f, "Das Handbuch wird von Google Docs online geöffnet.\n" +
                        "Mit dem Klick auf JA stimmen Sie der Datenübertragung und ggf. dem Setzen von Cookies durch Google zu.\n" +
                        "Wollen Sie das Online-Handbuch öffnen?","Frage", JOptionPane.YES_NO_CANCEL_OPTION)) {
            
            String adresse = "https://docs.google.com/document/d/HANDBUCH_DOKUMENT_ID/edit?usp=sharing";
            
            try {
    
        // Desktop.browse hands the address to the system default browser; URI and I/O errors are
        // only written to the debug log.
        URI uri = new URI(adresse);
        Desktop.getDesktop().browse(uri);
                }
                catch ( MalformedURLException me ) {
                    myDebug("FEHLER falscher URL: " + me.getLocalizedMessage());
                }
                catch ( URISyntaxException ue ) {
                    myDebug("FEHLER falscher URL: " + ue.getLocalizedMessage());
                }
                catch ( IOException ie ) {
                    myDebug("FEHLER falscher URL: " + ie.getLocalizedMessage());
                }
    }
    }
    
    public static boolean existiertDatei (String filepath)
	{
        // File.exists is also true for a directory, so a folder path passes this check too.
        File f = new File (filepath);
		return f.exists();
	}
    
    /**
     * Returns the first line of speicherort.txt in the config directory, or "-" when that file is
     * missing or empty. When the file is absent, createDefaultSpeicherortConfigfile creates only
     * the directory, so leseDatei returns an empty list, get(0) throws IndexOutOfBoundsException
     * and the catch yields "-"; getCharsetFromFile tests for that sentinel.
     */
    public static String getSpeichertortFromFile () {
        if (!existsDefaultSpeicherortConfigfile()) {
            myDebug("INFO: versuche das CONFIG-Verzeichnis und die Speicherort-Datei anzulegen.");
            if (!createDefaultSpeicherortConfigfile()) myDebug("Fehler: Konnte den Speicherort nicht anlegen.");
        } else {
            myDebug("INFO: Speicherort existiert");
        }
        try {
            myDebug("INFO: suche Speicherort-Datei in: " + PConfig.getVerzeichnis() + MyConstants.CONFIG_DIR + "speicherort.txt");
            // The path here must match the one built in writeSpeicherortToFile and
            // existsDefaultSpeicherortConfigfile, which concatenate the same three parts.
            return leseDatei (PConfig.getVerzeichnis() + MyConstants.CONFIG_DIR + "speicherort.txt", "UTF-8").get(0);            
        } catch (IndexOutOfBoundsException ex) {
            myDebug("Fehler in getSpeichertortFromFile(): Datei existiert nicht!\n" + ex.getLocalizedMessage());
            createDefaultSpeicherortConfigfile();
        return "-"; 
        }
    }
    
    /**
     * The old file is deleted first because schreibeZeileInDatei appends to an existing file;
     * afterwards the file holds exactly one line, ort. Deleting a file that is not there only
     * returns false and does not stop the write.
     */
    public static boolean writeSpeicherortToFile (String ort) {
        // Erst löschen
        Hilfsfunktionen.loescheDatei(PConfig.getVerzeichnis() + MyConstants.CONFIG_DIR + "speicherort.txt");
        
        return schreibeZeileInDatei (PConfig.getVerzeichnis() + MyConstants.CONFIG_DIR + "speicherort.txt", ort, "UTF-8");
    }
    
    /**
     * Creates the folder and any missing parents; createDirectories also accepts a folder that
     * already exists. It then stores the absolute path with a trailing file separator, which
     * matters because getCharsetFromFile appends "charset.txt" directly to the stored value. The
     * returned true reflects only the folder creation, not the result of the store.
     */
    public static boolean createSpeicherortFolder (String ort) {
        Path pfad = Paths.get(ort);
        
            try {
                Files.createDirectories(pfad);
                myDebug ("INFO: Speicherort-Verzeichnis erfolgreich angelegt.");
                // Folder exists now, then write the folder to the own file
                Hilfsfunktionen.writeSpeicherortToFile(pfad.toAbsolutePath().toString() + System.getProperty("file.separator"));
                myDebug ("INFO: Speicherort-Verzeichnis erfolgreich geschrieben (" + pfad.toAbsolutePath().toString() + ")");
                return true;
            } catch (IOException e) {
                myDebug ("Fehler: SPEICHERORT konnte nicht angelegt werden: " + e.getLocalizedMessage());
                return false;
            }
    }
    
    /**
     * Only the config directory is created here; speicherort.txt itself is written later by
     * writeSpeicherortToFile. It also returns true when the directory already existed.
     */
    public static boolean createDefaultSpeicherortConfigfile () {
        Path pfad = Paths.get(PConfig.getVerzeichnis() + MyConstants.CONFIG_DIR);
        // Debug
        myDebug("DEFAULT_SPEICHERORT: " + pfad.toAbsolutePath());
            try {
                // Legt das Verzeichnis an, falls es noch nicht existiert
                Files.createDirectories(pfad);
                myDebug ("INFO: Verzeichnis und Datei erfolgreich angelegt.");
                return true;            
            } catch (IOException e) {
                myDebug ("Fehler: DEFAULT_SPEICHERORT konnte nicht angelegt werden: " + e.getLocalizedMessage());
                return false;
            }
    }
    
    /**
     * Checks the file, not the directory, so an existing but empty config directory still counts
     * as missing.
     */
    public static boolean existsDefaultSpeicherortConfigfile () {
        // File-Object
        File defaultdir = new File(PConfig.getVerzeichnis() + MyConstants.CONFIG_DIR + "speicherort.txt");
        return defaultdir.exists();
    }
    
    
    // Liest den Charset aus der Datei: charset.txt
    // Ist kein Speicherort gesetzt, wird der default-Wert genutzt: UTF-8
    public static String getCharsetFromFile () {
           // getSpeichertortFromFile runs twice here, once for the sentinel test and once for the
           // path, and each run may log and create the config directory. A stored location of
           // "/data/" makes the lookup read "/data/charset.txt".
           if (getSpeichertortFromFile().equals("-")) {
            return "UTF-8";
            }
        ArrayList<String> zeilen = leseDatei (getSpeichertortFromFile() + "charset.txt", "UTF-8");
        // ohne charset.txt ebenfalls der default-Wert
        return zeilen.isEmpty() ? "UTF-8" : zeilen.get(0);
    }
	
	/**
	 * In-place bubble sort by String.compareTo: after pass i the largest i+1 elements sit at the
	 * end. Only a strictly greater left element is swapped, so equal strings keep their order, and
	 * the passed list itself is changed and returned. Example: ["b","a","c"] becomes ["a","b","c"]
	 * after one swap in the first pass. The order follows UTF-16 codes, so "Z" comes before "a"
	 * and umlauts come after all ASCII letters.
	 */
	public static ArrayList<String> sortiereListe (ArrayList<String> l)
	 {
	 int i,j;
	 String t;
	 for (i=0;i<l.size()-1;i++) {
	 for (j=0;j<(l.size()-1)-i;j++) {
	 if (l.get(j).compareTo((l.get(j+1)))>=1)  // positiver Wert, wenn das linke Element größer ist
	 {
	 t=l.get(j+1);
	 l.set(j+1, l.get(j));
	 
	 l.set(j, t);
	 }
	 }
	 }
	 
	 return l;
	 }

    /**
     * Same computation as the JFrame overload; a 400x300 dialog on a 1280x1024 screen lands at x =
     * 640 - 200 = 440 and y = 512 - 150 = 362.
     */
    public static void centerFrame(JDialog frame) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation((int) Math.round(size.width / 2.0 - w / 2.0), (int) Math.round(size.height / 2.0 - h / 2.0));
    }
    
    /**
     * Any parse failure, including null or "1,5" with a decimal comma, yields 0, so a real 0 and
     * an error look the same to the caller.
     */
    public static double string2double (String number) {
		double t = 0;
			try { t = Double.parseDouble(number); }
			catch (Exception e) { t = 0; }
		return t;
	}
    
    /**
     * Scales, rounds half up with Math.round and scales back: runde(3.14159, 2) computes 314.159,
     * rounds it to 314 and divides back to 3.14.
     */
    public static double runde (double wert, int stelle)
	{
		double faktor = Math.pow(10.0, stelle);
		
		return Math.round(wert*faktor) / faktor;
	}
    
    /**
     * Same rule as string2double: null, "", "12.5" or a value beyond int range all return 0.
     */
    public static  int string2int (String zahl)
	{
		int t = 0;
			try { t = Integer.parseInt(zahl); }
			catch (Exception e) { t = 0; }
		return t;
	}
	
	public static  String int2string (int zahl)
	{
		return (zahl+"");
	}
	
	/**
	 * Uses Double.toString, so 3 becomes "3.0" and 10000000 becomes "1.0E7".
	 */
	public static  String double2string (double zahl)
	{
		return (zahl+"");
	}
  
  /**
   * Prints the prompt without a line break and reads one line from standard input; it returns null
   * at end of input or after an I/O error. Each call wraps System.in in a new reader.
   */
  public static String eingabeText(String frage)
	{
		String eingabe = null;
		try{
			System.out.print(frage);
			BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
			eingabe = stdin.readLine();
		}catch(Exception e) {
			Exception ee = new Exception("FEHLER: Die Eingabe ist falsch.");
			System.err.println(ee);
		}
		return eingabe;
	}
	
	/**
	 * Returns 0 when the line is not a number or input has ended (readLine yields null and
	 * parseDouble throws); the error goes to standard error, so 0 also stands for failure.
	 */
	public static  double eingabeDouble(String frage)
	{
		double eingabe = 0;
		try{
			System.out.print(frage);
			BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
			eingabe = Double.parseDouble(stdin.readLine());
		}catch(Exception e) {
			Exception ee = new Exception("FEHLER: Die Eingabe ist falsch.");
			System.err.println(ee);
		}
		return eingabe;
	}
	
	/**
	 * Same pattern for int; "12.5" or " 7" with a leading space fails and returns 0.
	 */
	public static  int eingabeInt (String frage)
	{
		int eingabe = 0;
		try{
			System.out.print(frage);
			BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
			eingabe = Integer.parseInt(stdin.readLine());
		}catch(Exception e) {
			Exception ee = new Exception("FEHLER: Die Eingabe ist falsch.");
			System.err.println(ee);
		}
		return eingabe;
	}
	
	/**
	 * Uses print, not println, so no line break is added.
	 */
	public static  void ausgabe (Object obj)
	{
		System.out.print(obj);
	}
    
    /**
     * Returns false both for a missing file and for a failed delete, although the log line names
     * only the first case. A directory is removed only if it is empty, as File.delete requires.
     */
    public static boolean loescheDatei (String filepath)
	{
        myDebug ("LÖSCHE DATEI: " + filepath);
            File f = new File (filepath);
            if (f.exists() && f.delete()) {
                myDebug ("Datei erfolgreich gelöscht: " + filepath);
                return true;
            } else {
                myDebug ("Datei NICHT gelöscht: " + filepath + " existiert nicht!");
                return false;
            }
	}
    
    // Prüft den String auf vorhandene Leerzeichen
    public static boolean hatLeerzeichen (String text) {
        // Only the space character counts; tabs and other whitespace return false.
        if (text.contains(" ")) {
            return true;
        } else return false;
    }
    
    /**
     * Matches one or more ASCII digits, so "", "-5" and "1.0" are false; a null text throws
     * NullPointerException at matches, which is caught here and turned into false.
     */
    public static boolean istZahl (String text) {
        try {
            return text.matches("[0-9]+");
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
    
    /**
     * Each character must match \w, which without Unicode flags means ASCII letters, digits and
     * underscore: "Ab_1" passes, while "Äb" and "a b" fail. An empty string returns true because
     * the loop never runs. The text is printed to standard output whatever the debug flag says.
     */
    public static boolean pruefeAufNurZeichen (String text) {
        System.out.println("Prüfe Text: " + text);
        boolean r = true;
        for (int i=0; i<=text.length()-1; i++) {
            if (!text.substring(i, i+1).matches("\\w")) return false;
        } 
        return r;
    }
    
    /**
     * Drops only entries equal to the empty string, so " " is kept; ["a","","b"] becomes
     * ["a","b"]. A null entry makes equals throw.
     */
    public static String[] loescheLeereFelder(String [] einArray) {
        myDebug("Lösche leere Felder in Array.");
        ArrayList<String> temp = new ArrayList<>();
        for (int w=0; w<einArray.length; w++) {
            if (!einArray[w].equals("")) {
                temp.add(einArray[w]);
            }
        }
        
        String [] neuerArray = new String [temp.size()];
        for (int e=0; e<temp.size(); e++) {
            neuerArray[e] = temp.get(e);
        }
        
        return neuerArray;
    }
    
    /**
     * Exchange sort on "H:MM" strings, first by integer hour, then by integer minute. After each
     * swap the entry at i is split again, so later comparisons in the same pass use the new
     * smaller value. Example ["10:30","9:15","10:05"]: at i=0, "9:15" is swapped to the front; at
     * i=1 both hours are 10 and minute 30 > 5, so the pair is swapped, giving
     * ["9:15","10:05","10:30"]. Non-numeric parts count as 0 through string2int. The array is
     * sorted in place and returned.
     */
    static String[] sortiereZeitenarray (String [] zarray) {
        myDebug("Sortiere Zeitangaben in Array.");
        String [] aktuelleStunde = new String [2];
        String [] vergleichStunde = new String [2];
        for (int i=0; i<zarray.length-1; i++) {
            aktuelleStunde = trenneString(zarray[i], ":");
            for (int j=i+1; j<zarray.length; j++) {
                vergleichStunde = trenneString(zarray[j], ":");
                // Teste zunächst nur Stunde
                if (string2int(aktuelleStunde[0]) > string2int(vergleichStunde[0])) {
                    zarray = tauscheFelder(zarray, i, j);
                    aktuelleStunde = trenneString(zarray[i], ":");
                    } else if ((string2int(aktuelleStunde[0]) == string2int(vergleichStunde[0]) && (string2int(aktuelleStunde[1]) > string2int(vergleichStunde[1])))) {
                        zarray = tauscheFelder(zarray, i, j);
                        aktuelleStunde = trenneString(zarray[i], ":");
                    }
            }
        }
        return zarray;
    }
    
    /**
     * Swaps in place and returns the same array, so the reassignment in sortiereZeitenarray keeps
     * the same object.
     */
    private static String[] tauscheFelder(String[] werte, int aIndex, int bIndex) 
    {
    String temporaerwert = werte[aIndex];
        werte[aIndex] = werte[bIndex];
        werte[bIndex] = temporaerwert;
        return werte;
      }
    
    // Liest den gespeicherten Charset aus daten/charset.txt, sonst windows-1252
    public static String getSavedCharset() {
        // Looks in the daten folder under the program directory, not in the storage location that
        // getCharsetFromFile uses, and falls back to windows-1252 instead of UTF-8. A blank first
        // line also gives the fallback. Otherwise the first line is returned untrimmed.
        if (existiertDatei(PConfig.getVerzeichnis() + "daten" + System.getProperty("file.separator") + "charset.txt")) {
            ArrayList<String> zeilen = leseDatei(PConfig.getVerzeichnis() + "daten" + System.getProperty("file.separator") + "charset.txt", "UTF-8");
            if (zeilen.isEmpty() || zeilen.get(0).trim().isEmpty()) {
                return "windows-1252";
            }
            return zeilen.get(0);
        }
        return "windows-1252";
    }
	
	/*
	*	Liest eine Datei ein, speichert die Daten und gibt diese zurück
	* Die Methode kann auch die Daten in einem anderen Charset zurückgeben, als dieser bei der Testdatei vorliegt. Dies ist hilfreich, sollen Textdateien mit Umlauten richtig dargestellt werden.
	*/
	public static ArrayList<String> leseDatei  (String filepath, String charSet)
	{
		// Returns one entry per line without line terminators, so "a\n\nb" gives ["a","","b"]. A
		// missing file, an unknown charset name or a read error gives an empty or partial list
		// rather than an exception, so callers can only detect absence through an empty result.
		ArrayList<String> text = new ArrayList<String>();
		String string = "";
            try {
           File f = new File (filepath);
            if (f.exists()) {
                    // Datei einlesen
                    FileInputStream fis = new FileInputStream(f);
                    InputStreamReader isr = new InputStreamReader(fis, charSet);
                    BufferedReader reader = new BufferedReader(isr);                    
           
            // Inhalt lesen
            while ((string = reader.readLine()) != null) {
            
				// Speichere Daten
                    text.add(string);                               
            
            }
            
                reader.close(); 
            } else
			{
			myDebug("Datei existiert nicht!");
			}
	      } catch (Exception e) {
          	myDebug("FEHLER: " + e);
          }
        
		return text;
	}
    
    /**
     * Appends one line. A new file gets the line plus "\n". For an existing file, the whole file
     * is read, the row is added to the list and everything is rewritten with the system line
     * separator: existing lines "a" and "b" plus row "c" become "a","b","c". Errors return false;
     * the first branch prints them to standard output, the second to standard error.
     */
    public static boolean schreibeZeileInDatei  (String filepath, String row, String charSet) {
        
        File f = new File (filepath);
        if (!f.exists()) {
            myDebug("Datei existiert noch nicht. Lege neue Datei an.");
            // Datei neu beschreiben
            try {
                
                // FileOutputStream creates the file but not missing parent folders; a missing
                // folder throws and leads to false.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filepath), charSet));
                writer.write( row + "\n");
                writer.flush();
                writer.close();
                return true;
            } catch (Exception e) {
                System.out.println("Fehler: " + e.getLocalizedMessage());
                return false;
            }
            } else {
        
            try {
                       
            // Datei einlesen
            FileInputStream fis = new FileInputStream(filepath);
            InputStreamReader isr = new InputStreamReader(fis, charSet);
            BufferedReader reader = new BufferedReader(isr);
            List<String> content = new ArrayList<>();
            
            // Inhalt lesen
            String string = "";
            while ((string = reader.readLine()) != null) {
                content.add(string);
            }
            // neue Zeile
            content.add(row);
            // The reader is closed before the same file is opened for writing, because
            // FileOutputStream truncates the file as soon as it is opened.
            reader.close(); 
        
            // Datei neu beschreiben
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filepath), charSet));
            
            for (int i=0; i<content.size(); i++) {
                // Schreibe dies in die Datei und springe eine Zeile weiter. Nutze dabei den Zeilenumbruch des Systems
                writer.append(content.get(i) + System.getProperty("line.separator"));
            }
            
            writer.flush(); 
				writer.close();
                return true;
            } catch (Exception e) {
          	System.err.println("FEHLER: "  + e);
                return false;
          }
        }
    }
    
    /**
     * Overwrites the whole file with one list entry per line, using the system line separator; an
     * empty list leaves an empty file.
     */
    public static boolean schreibeInDatei (String filenname, ArrayList<String> inhalt, String charSet) {
        try {            
            
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filenname), charSet));

            Iterator<String> iterator = inhalt.iterator();
            while (iterator.hasNext()) {
                // Schreibe dies in die Datei und springe eine Zeile weiter. Nutze dabei den Zeilenumbruch des Systems
                writer.append(iterator.next() + System.getProperty("line.separator"));
                
            }
            
            writer.flush(); 
				writer.close();
                return true;
        } catch (Exception e) {
            myDebug("FEHLER in schreibeInDatei(): " + e.getLocalizedMessage());
            return false;
        }
        
        
    }
    
    // Teilt einen String am Trennzeichen auf
	public static String[] trenneString (String s, String trennzeichen)
	{		
		// The separator is a regular expression, so "." or "|" need escaping. Trailing empty parts
		// are dropped, so "key=" split at "=" gives only ["key"] and index 1 does not exist.
		// Example: "12:30" with ":" gives ["12","30"].
		return s.split(trennzeichen);
	}
    
    //Erzeuge ein Array mit m Werten ohne doppelt vorkommende Zahlen zwischen 0 und n (n>=m)
	// Werden m=0 übergeben, wird der Wert 0 nicht aufgelistet
	public static int[] getZufallsliste (int n, int m)
	{
        int zahl = 0;
		ArrayList<Integer> tempArray = new ArrayList<>();
		
		//Prüfe ob n>=m
		if (n>=m && n>=0 && m>=0) {
			
			//Beschreibe ein Array mit m zahlen
			for (int i=1; i<=m; i++) {
				
				boolean gefunden = false;
				do {
					
					// Erzeuge eine Zufallszahl zwischen 0 und n
					zahl = (int) Math.round(Math.random()*  n);
					
					//Prüfe, ob diese noch nicht vorhanden ist
					if (!tempArray.contains(zahl)) {
						
						//In Feld speichern
						tempArray.add(zahl);
						gefunden = true;
					}
					
					
				} while (gefunden == false);
				
			}
		} else System.err.println ("getZufallsliste: Parameter falsch!");
        // Invalid parameters (a negative value or m > n) leave the list empty, so an empty array
        // is returned after the error message.
        int[] feld = new int[tempArray.size()];
		//Gebe das Feld zurück
		for (int i=0; i<tempArray.size(); i++) {
            feld[i] = tempArray.get(i);
        }
		return feld;
	}
    
    /**
     * Prints only when the debug flag is set. In dev mode it also lazily creates the shared
     * error-log window, shows it and appends a message numbered with the running counter debugZaehler. The
     * colour prefix depends on the case-insensitive start of the text, checked in this order:
     * FEHLER/ERROR red, SQL yellow, TEST green, INFO cyan. No reset code is appended, so the
     * colour carries over to later console output until the next coloured line.
     */
    public static void myDebug (String text)	{
        // Both dev-mode branches test the same flag, so errorlog has already been created whenever
        // addDebug runs below.
        if (PConfig.getDebug()) {
            if (PConfig.getDev()) {
            if (errorlog == null) {errorlog = new GUI_Errorlog();}
            // setVisible is queued on the Swing event thread on every call, while addDebug runs on
            // the caller's thread.
            javax.swing.SwingUtilities.invokeLater(() -> errorlog.setVisible(true));
            }
        if (PConfig.getDev()) {
            errorlog.addDebug("" + debugZaehler + ": " + text);
            debugZaehler++;
        }
        // ANSI-Farbcodes je nach Art der Meldung
        if (text.toUpperCase().startsWith("FEHLER") || text.toUpperCase().startsWith("ERROR")) {
		text = "\u001b[31m" + text;
                } else if (text.toUpperCase().startsWith("SQL")) {
                text = "\u001b[33m" + text;
                } else if (text.toUpperCase().startsWith("TEST")) {
                text = "\u001b[32m" + text;
                } else if (text.toUpperCase().startsWith("INFO")) {
                text = "\u001b[36m" + text;
                }
		System.out.println(">> " + text);
        }
	}
    
        public static String replacePlaceholder (String name, String txt) {        
        return txt.replaceAll("@VName", name);
        }
        
        /**
         * Instance method, unlike its neighbours, so it needs an object; it accepts H:MM or HH:MM.
         * Traces: "9:30" goes through states 0→2→5→6→7 and is valid; "23:59" goes 0→3→4→5→6→7;
         * "24:00" is also accepted because state 3 allows 0 to 4. "25:00" fails at "5" in state 3
         * and "95:00" at "5" in state 2, each moving to -1, which no rule leaves. Extra characters
         * after state 7 also give -1, and "" stays in state 0.
         */
        public boolean isTimeFormat (String zeit) {            
            int s = 0;
            // Zustände bei s=0:
            // 0 --> 1
            // 1 --> 1
            // 2 --> 3
            // 3 bis 9 --> 2
            //
            // In s=1 dürfen 0-9 kommen
            // In s=3 darf nur 0-4 vorkommen
            // Sobald ein : kommt (aus s=1, s=2, s=3 oder s=4), wird in s=5 gewechselt, in dem dann nur 0-5 mehr vorkommen dürfen
            // In s=6 dürfen 0-9 kommen, danach ist s=7 der einzige gültige Endzustand
            
            for (int z=0; z<=zeit.length()-1; z++) {
                
                String aktuelleZiffer = zeit.substring(z, z+1);
                
                if ((aktuelleZiffer.equals("0") || aktuelleZiffer.equals("1")) && s==0) {
                    s=1;
                    continue;
                }
                
                if (aktuelleZiffer.equals("2") && s==0) {
                    s=3;
                    continue;
                }
                
                if ((aktuelleZiffer.equals("3") || aktuelleZiffer.equals("4") || aktuelleZiffer.equals("5") || aktuelleZiffer.equals("6") || aktuelleZiffer.equals("7") || aktuelleZiffer.equals("8") || aktuelleZiffer.equals("9")) && s==0) {
                    s=2;
                    continue;
                }
                    
                if ((aktuelleZiffer.equals("0") || aktuelleZiffer.equals("1") || aktuelleZiffer.equals("2") || aktuelleZiffer.equals("3") || aktuelleZiffer.equals("4") || aktuelleZiffer.equals("5") || aktuelleZiffer.equals("6") || aktuelleZiffer.equals("7") || aktuelleZiffer.equals("8") || aktuelleZiffer.equals("9")) && s==1) {
                    s=4;
                    continue;
                }
                
                if ((aktuelleZiffer.equals("0") || aktuelleZiffer.equals("1") || aktuelleZiffer.equals("2") || aktuelleZiffer.equals("3") || aktuelleZiffer.equals("4")) && s==3) {
                    s=4;
                    continue;
                }
                
                
                if (aktuelleZiffer.equals(":") && (s==2 || s==1 || s==3)) {
                    s=5;
                    continue;
                }
                
                if (aktuelleZiffer.equals(":") && s==4){
                    s=5;
                    continue;
                    }
                
                
                if ((aktuelleZiffer.equals("0") || aktuelleZiffer.equals("1") || aktuelleZiffer.equals("2") || aktuelleZiffer.equals("3") || aktuelleZiffer.equals("4") || aktuelleZiffer.equals("5")) && s==5) {
                    s=6;
                    continue;
                }
                
                if ((aktuelleZiffer.equals("0") || aktuelleZiffer.equals("1") || aktuelleZiffer.equals("2") || aktuelleZiffer.equals("3") || aktuelleZiffer.equals("4") || aktuelleZiffer.equals("5") || aktuelleZiffer.equals("6") || aktuelleZiffer.equals("7") || aktuelleZiffer.equals("8") || aktuelleZiffer.equals("9")) && s==6) {
                    s=7;
                    continue;
                }
                
                // Kein gültiger Übergang
                s=-1;
            }
            myDebug("Zeit: " + zeit + " --> Status: " + s+" (richtig=7)");
            if (s==7) return true; else return false;
        }

        public static String[] getLicenceInfos(String folder) throws Exception {
        // 0 - Name
        // 1 - Typ
        // 2 - UPS-Nummer
        // 3 - PLZ
        // 4 - Ort
        // 5 - Datum
        // 6 - Anzahl Zeilen für Sonnenblume
        // 7 - Version (aus OS E_-/E+, demo)
        // 8 - KEY
        String[] lic = new String[9];
        File f = new File(folder + System.getProperty("file.separator") + PConfig.getLIZENZDATEI());
        
        if (f.exists()) {
            ArrayList<String> licencefile = Hilfsfunktionen.leseDatei(f.getAbsolutePath(), "UTF-8");
            // Dateiformat lesen
            try {
                lic[0] = Hilfsfunktionen.trenneString(licencefile.get(2).toString(), "=")[1];
                lic[1] = Hilfsfunktionen.trenneString(licencefile.get(3).toString(), "=")[1];
                lic[2] = Hilfsfunktionen.trenneString(licencefile.get(4).toString(), "=")[1];
                lic[3] = Hilfsfunktionen.trenneString(licencefile.get(5).toString(), "=")[1];
                lic[4] = Hilfsfunktionen.trenneString(licencefile.get(6).toString(), "=")[1];
                lic[5] = Hilfsfunktionen.trenneString(licencefile.get(7).toString(), "=")[1];
                lic[6] = Hilfsfunktionen.trenneString(licencefile.get(8).toString(), "=")[1];
                lic[7] = Hilfsfunktionen.trenneString(licencefile.get(9).toString(), "=")[1];
                lic[8] = Hilfsfunktionen.trenneString(licencefile.get(10).toString(), "=")[1];
            } catch (Exception e) {
                throw e;
            }
        } else {
            lic[0] = "DEMO-VERSION";
            lic[1] = "";
            lic[2] = "";
            lic[3] = "";
            lic[4] = "";
            lic[5] = "";
            lic[6] = "1";
            lic[7] = "";
            lic[8] = "";                
        }
        return lic;
        }

    /**
     * Passes on the exception from getLicenceInfos; without a licence file the result is
     * "DEMO-VERSION".
     */
    public static String getSchulname(String folder) throws Exception {
        return getLicenceInfos(folder)[0];
    }
    
    /**
     * Joins postcode and place with one space; in demo mode both are empty, which gives " ".
     */
    public static String getPlzSchulort(String folder) throws Exception {
        String[] s = getLicenceInfos(folder);
        return s[3] + " " + s[4];
    }

    // 0 = ok
    // 1 = file not found
    // 2 = ungültig
    public static int checkLicence(String filepath) {
        
        myDebug("Suche Lizenzdatei in: " + filepath);
        // The licence file name is appended here without a separator, so filepath must already end
        // with one.
        File f = new File(filepath + PConfig.getLIZENZDATEI());
        myDebug("Pfad: " + f.getPath());
        // Zunächst mal: Prüfe, ob es die Lizenzdatei gibt
        if (!f.exists()) {
            myDebug("Lizenzdatei konnte nicht gefunden werden");
            return 1;
        } else {
            // Lese nun die einzelnen Daten der Datei aus   
            // 0 - Name
            // 1 - Typ
            // 2 - UPS-Nummer
            // 3 - PLZ
            // 4 - Ort
            // 5 - Datum
            // 6 - Anzahl Zeilen für Sonnenblume
            // 7 - Version (aus OS E_-/E+, demo)
            // 8 - KEY
            String [] lic = null;
            
            try {
                lic = getLicenceInfos(filepath);           
            } catch (Exception e) {
                myDebug("INFO: Lizenzdaten konnten nicht eingelesen werden.");
                return 2;
            }
            
            Chkcfg chkcfg = new Chkcfg();
            
            // String pName, String pTyp, int pUPS, int pPLZ, String pOrt, int pVersion, int pZeilen, String pVersionOS)
            String checkKey = chkcfg.getLicenceKey(lic[0], lic[1], Integer.parseInt(lic[2]), Integer.parseInt(lic[3]), lic[4], Integer.parseInt(PConfig.getMAINVERSION()), Integer.parseInt(lic[6]), lic[7]);
            String dateiKey = lic[8];
            
            if (checkKey.equals(dateiKey)) {                
                myDebug("INFO: Lizenz ist ok");
                return 0;
            } else {
                myDebug("INFO: Lizenz ist fehlerhaft");
                return 2;
            }
        }
    }

    public static boolean checkInternetConnection() {
        // Returns true only after a successful TCP connect; a timeout or an unresolvable host both
        // raise an IOException and give false. No HTTP request is sent.
        boolean ergebnis = false;       
        try {
        Socket sock = new Socket();
        InetSocketAddress google = new InetSocketAddress( "google.de", 80);     
        
        // Reachability means a TCP connection to the host on port 80 within 3 seconds. The
        // socket is never closed.
        sock.connect(google, 3000);
        if (sock.isConnected()) {ergebnis = true;}
        else {ergebnis = false;}
        
        } catch (IOException e) {
            System.err.println("Internetverbindung besteht nicht.");
        }
        
        return ergebnis;
        
    }

    public static String wrapText(String text) {
        // Replaces every single quote with a backtick, so "it's" becomes "it`s"; all other
        // characters stay unchanged.
        return text.replace("'", "`");
    }

    
    
    public static boolean istDatum (String tag, String monat, String jahr)
    {
        // Joins the parts as "dd-MM-yyyy" and first demands length 10, so day "5" and month "3"
        // produce a string two characters short and fail before parsing. Non-lenient parsing then
        // rejects impossible values such as day 31 in a 30-day month or month 13, which lenient
        // mode would roll over. The default locale is used, which does not matter for digits.
        String FORMAT = "dd-MM-yyyy";
        String prueftag = tag+"-"+monat+"-"+jahr;
        myDebug("Prüfe Datum: " + prueftag);
            //Check if the length of the format fits to the length of the date.
          int len = FORMAT.length();
 
          try {
              if (prueftag.length() != len)
              {
                  throw new Exception();
              }
              //We use a SimpleDateFormat to test.
              SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
              //To be strict, we disable the lenient option.
              sdf.setLenient(false);
              sdf.parse(prueftag);
              myDebug("Datum ist richtig.");
          }
          catch (Exception e)
          {
              myDebug("Datum ist falsch.");
              return false;
          }
        return true;
        
    }
    
    public static boolean istSamstag (String tag, String monat, String jahr)
    {
        // Returns false both for an invalid date and for a valid date on another weekday, so false
        // alone does not mean the input was wrong.
        String FORMAT = "dd-MM-yyyy";
        String tagSamstag = "E";
        String prueftag = tag+"-"+monat+"-"+jahr;
        myDebug("Prüfe Samstags-Datum: " + prueftag);
            //Check if the length of the format fits to the length of the date.
          int len = FORMAT.length();
 
          try {
              if (prueftag.length() != len)
              {
                  throw new Exception();
              }
              //We use a SimpleDateFormat to test.
              SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.GERMANY);
              // Pattern "E" formats the short weekday name, and Locale.GERMANY makes it German,
              // which the comparison with "Sa" below relies on.
              SimpleDateFormat zdf = new SimpleDateFormat(tagSamstag, Locale.GERMANY);
              //To be strict, we disable the lenient option.
              sdf.setLenient(false);
              Date d = sdf.parse(prueftag);
              myDebug("--> " + zdf.format(d));
              // German short weekday names are compared without a trailing dot, since current
              // locale data give "Sa." for Saturday.
              if (!zdf.format(d).replace(".", "").equalsIgnoreCase("Sa")) {
                  return false;
              }
          }
          catch (Exception e)
          {
              myDebug("Datum ist falsch.");
              return false;
          }
        return true;
        
    }
    
    public static boolean istSonntag (String tag, String monat, String jahr)
    {
        String FORMAT = "dd-MM-yyyy";
        String tagSonntag = "E";
        String prueftag = tag+"-"+monat+"-"+jahr;
        myDebug("Prüfe Sonntags-Datum: " + prueftag); 
            //Check if the length of the format fits to the length of the date.
          int len = FORMAT.length();
 
          try {
              if (prueftag.length() != len)
              {
                  throw new Exception();
              }
              //We use a SimpleDateFormat to test.
              SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.GERMANY);
              SimpleDateFormat zdf = new SimpleDateFormat(tagSonntag, Locale.GERMANY);
              //To be strict, we disable the lenient option.
              sdf.setLenient(false);
              Date d = sdf.parse(prueftag);
              myDebug("--> " + zdf.format(d));
              // Same check as in istSamstag with the German short name "So"; false covers both an
              // invalid date and any other weekday.
              if (!zdf.format(d).replace(".", "").equalsIgnoreCase("So")) {
                  return false;
              }
          }
          catch (Exception e)
          {
              myDebug("Datum ist falsch.");
              return false;
          }
        return true;
        
    }
    
    /**
     * Weekday numbers run 1=Monday to 7=Sunday, read from German short names without their dot. 0 means an invalid
     * date. The length check demands exactly two-digit day and month and a four-digit year, for
     * example "05","03","2024".
     */
    public static int getTagInWocheFromDatum (String tag, String monat, String jahr)
    {
        String FORMAT = "dd-MM-yyyy";
        String tagBezeichnung = "E";
        String prueftag = tag+"-"+monat+"-"+jahr;
        myDebug("Prüfe Datum: " + prueftag);
            //Check if the length of the format fits to the length of the date.
          int len = FORMAT.length();
 
          try {
              if (prueftag.length() != len)
              {
                  throw new Exception();
              }
              //We use a SimpleDateFormat to test.
              SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.GERMANY);
              SimpleDateFormat zdf = new SimpleDateFormat(tagBezeichnung, Locale.GERMANY);
              //To be strict, we disable the lenient option.
              sdf.setLenient(false);
              Date d = sdf.parse(prueftag);
              myDebug("--> " + zdf.format(d));
              // Removing the dot makes "Mo." and "Mo" equal, so both forms of the short name map
              // to the same number. The final 0 is reached only if the locale yields a name
              // outside the seven listed.
              String wochentag = zdf.format(d).replace(".", "");
              if (wochentag.equalsIgnoreCase("Mo")) {return 1;}
              else if (wochentag.equalsIgnoreCase("Di")) {return 2;}
              else if (wochentag.equalsIgnoreCase("Mi")) {return 3;}
              else if (wochentag.equalsIgnoreCase("Do")) {return 4;}
              else if (wochentag.equalsIgnoreCase("Fr")) {return 5;}
              else if (wochentag.equalsIgnoreCase("Sa")) {return 6;}
              else if (wochentag.equalsIgnoreCase("So")) {return 7;}
              else {return 0;}
          }
          catch (Exception e)
          {
              myDebug("Datum ist falsch.");
              return 0;
          }
        
        
    }
    
    /**
     * Reverses the numbering of getTagInWocheFromDatum for "1" to "7"; any other text gives "".
     */
    public static String getTagbezeichnungFromTagInWoche(String tag) {
        switch (tag) {
            case "1":
                return "Mo";
            case "2":
                return "Di";
            case "3":
                return "Mi";
            case "4":
                return "Do";
            case "5":
                return "Fr";
            case "6":
                return "Sa";
            case "7":
                return "So";                
            default: return "";
        }
    }
    
       
    public static int abstandZweierDaten (String von, String bis) {
        long diffDays = 0;
        try {
            // Parses strings shaped like "Mo., dd.MM." with the default locale's weekday names.
            // The pattern has no year, so both values get the same default year.
            SimpleDateFormat sdf = new SimpleDateFormat("E., dd.MM.");
            Date datum1 = sdf.parse(von);
            Date datum2 = sdf.parse(bis);
            // The millisecond difference is divided down to whole days, truncated and made
            // positive, so argument order does not matter: two strings a week apart give 7. A
            // parse error logs and returns 0, the same as for equal dates.
            diffDays = Math.abs((datum1.getTime() - datum2.getTime()) / 24 / 60 / 60 / 1000);
            
            
        } catch (ParseException ex) {
            myDebug("Fehler in abstandZweierDaten(): " + ex.getLocalizedMessage());
        }
        return  (int)diffDays;        
    }
    
       /**
        * Rewrites config.txt by deleting it and then appending each entry as key=value, with both
        * parts trimmed. Each row needs at least two elements. A value containing "=" is split
        * apart again by loadConfig.
        */
       public static void saveConfig(String[][] config) {
        // Schreibe Daten in Datei
        loescheDatei(PConfig.getConfigPath() + "config.txt");
        for (String[] eintrag : config) {
            Hilfsfunktionen.schreibeZeileInDatei(PConfig.getConfigPath() + "config.txt", eintrag[0].trim() + "=" + eintrag[1].trim(), "UTF-8");
        }
    }
    
    /**
     * Reads config.txt anew on every call; a missing file gives an empty array. Each line is split
     * at "=", keeping the part before the first "=" and the part between the first and second "=".
     * A line with nothing after "=" throws ArrayIndexOutOfBoundsException here.
     */
    private static String[][] loadConfig() {
        // Lese config.txt ein
        ArrayList<String> text = Hilfsfunktionen.leseDatei(PConfig.getConfigPath() + "config.txt", "UTF-8");
        // Erzeuge Config, soviel wie notwendig ist
        String[][] configArray = new String[text.size()][2];
        for (int i = 0; i < configArray.length; i++) {
            configArray[i][0] = trenneString(text.get(i), "=")[0];
            configArray[i][1] = trenneString(text.get(i), "=")[1];
            myDebug("INFO config: " + configArray[i][0] + "-" + configArray[i][1]);
        }
        return configArray;
    }
    
    /**
     * Needs an exact, case-sensitive key match; the first matching line wins. "" comes back when
     * no key matches, which also covers a missing file.
     */
    public static String getConfigWert(String name) {
        String[][] config = loadConfig();
        for (String[] eintrag : config) {
            if (eintrag[0].equals(name)) {
                return eintrag[1];
            }
        }
        myDebug("Config: kein passender Wert gefunden für: " + name);
        return "";
    }
    
    /**
     * Only the exact codes E1, E2 and Q1 to Q4 count; "q1" or "Q5" return false.
     */
    public static boolean istOberstufe (String stufe) {
        if (stufe.equals("E1") || stufe.equals("E2") || stufe.equals("Q1") || stufe.equals("Q2") 
            || stufe.equals("Q3") || stufe.equals("Q4")) return true;
        else return false;
    }
       
    /**
     * For a stage where istOberstufe holds, values 0 to 4 give true; for any other stage, values 5
     * and up give true. Examples: ("4","Q2") is true, ("4","8") is false, ("5","8") is true. Input
     * that is not all digits, such as "" or "-1", gives false.
     */
    public static boolean istUntermStrich(String zeichen, String stufe) {
        if (!istZahl(zeichen)) return false;
        else {
            if (istOberstufe(stufe)) {
                if (Integer.parseInt(zeichen) < 5) {
                    return true;
                } else return false; 
            } else {
                if (Integer.parseInt(zeichen) > 4) {
                    return true;
                } else return false;
            }               
        }        
    }
    
    // Nimmt Bemerkungen im Format kurz#lang entgegen und schreibt diese in die Datei Bemerkungen.csv
    
    public void setBemerkungen (String[] text) {
        // lösche Bemerkungen.csv
        loescheDatei(PConfig.getConfigPath() + "Bemerkungen.csv");
        // The file was deleted just before, so these lines replace the old content instead of
        // extending it; each array entry becomes one line, in order.
        for (String s : text) {
            Hilfsfunktionen.schreibeZeileInDatei(PConfig.getConfigPath() + "Bemerkungen.csv", s, "UTF-8");            
        }
        
    }
    
    // Prüft, ob die Bemerkungsdatei gut ist
    public boolean istKorrektBemerkungen () {
        // Only the first line is checked: it needs at least one character before and after a "#",
        // so "a#b" passes while "#b" and "ab" fail. An empty or missing file returns false, and
        // later lines are not examined.
        ArrayList<String> bemerkungen = leseDatei(PConfig.getConfigPath() + "Bemerkungen.csv", "UTF-8");
        myDebug("Teste, ob Bemerkungsdatei korrekt.");
        if (bemerkungen.size() > 0) {
        boolean korrekt = bemerkungen.get(0).matches(".+#.+");
        if (!korrekt) return false; 
        } else return false;
        
        return true;
    }
    
    public String getBemerkungKurztext (int line) {
        // Liest die Bemerkungen als ArrayList ein
        // Dann nimmt die Zeile 0...n
        // Trennt diesen String bei # für die Kurzfassung
        String[] words = trenneString(leseDatei(PConfig.getConfigPath() + "Bemerkungen.csv", "UTF-8").get(line), "#");
        return words[0];
        
    }
    
    public String getBemerkung (int line) {
        // Liest die Bemerkungen als ArrayList ein
        // Dann nimmt die Zeile 0...n
        // Trennt diesen String bei # für die Langfassung
        String[] words = trenneString(leseDatei(PConfig.getConfigPath() + "Bemerkungen.csv", "UTF-8").get(line), "#");
        return words[1];
        
    }
    
    public static void removeLock() {
        myDebug("Entferne LOCK Datei");
        // No result is returned, so a failed delete shows only in the debug log.
        loescheDatei(PConfig.getVerzeichnis() + ".LOCK");
    }
    
    public static void lockApp() {
        // Speichere eine LOCK Datei
        myDebug("Setze LOCK Datei");
        // A new lock file holds a single empty line. If the lock already exists, another empty
        // line is appended, and isLocked gives the same answer either way.
        schreibeZeileInDatei(PConfig.getVerzeichnis() + ".LOCK", "", "UTF-8");
    }
    
    public static boolean isLocked() {
        // Only the file's existence counts; its content is never read.
        return existiertDatei(PConfig.getVerzeichnis() + ".LOCK");
    }

    public static Icon getImageIcon_HINT(Object origin) {
        myDebug("ICON-TYPE: hint");
        // Each typed shortcut passes a fixed key that must match one of the switch cases in the
        // three-argument getImageIcon.
        return getImageIcon(origin, "hint");
    }

    public static Icon getImageIcon_WARNING(Object origin) {
        myDebug("ICON-TYPE: warning");
        return getImageIcon(origin, "warning");
    }
    
    public static Icon getImageIcon_INFO(Object origin) {
        myDebug("ICON-TYPE: info");
        return getImageIcon(origin, "info");
    }
    
    public static Icon getImageIcon_QUESTION(Object origin) {
        myDebug("ICON-TYPE: question");
        return getImageIcon(origin, "question");
    }
    
    public static Icon getImageIcon_SUCCESS(Object origin) {
        myDebug("ICON-TYPE: success");
        return getImageIcon(origin, "success");
    }
    
    public static Icon getImageIcon(Object origin, String type) {
        myDebug("ICON-TYPE: " + type);
        // The "/" prefix makes the resource path absolute, so it is resolved from the classpath
        // root whatever package origin's class lives in.
        return getImageIcon(origin, type, "/");
    }
    
    /**
     * Picks one of five PNG files under ressources by type; any other type yields null. origin
     * only supplies the class whose getResource does the lookup. Every level logs the type, so a
     * call through a shortcut writes three ICON-TYPE lines.
     */
    private static Icon getImageIcon (Object origin, String type, String prefix) {
        myDebug("ICON-TYPE: " + type);
        ImageIcon icon;
        
        switch (type) {
            case "hint":
                icon = new ImageIcon (origin.getClass().getResource(prefix + "ressources/emblem-important.png"));
                break;
            case "warning":
                icon = new ImageIcon (origin.getClass().getResource(prefix + "ressources/dialog-warning.png"));
                break;
            case "info":
                icon = new ImageIcon (origin.getClass().getResource(prefix + "ressources/help-about.png"));
                break;
            case "question":
                icon = new ImageIcon (origin.getClass().getResource(prefix + "ressources/help-hint.png"));
                break;
            case "success":
                icon = new ImageIcon (origin.getClass().getResource(prefix + "ressources/dialog-ok-apply.png"));
                break;
            default:
                icon = null;
        }
        return icon;
    }
    
    // Erzeugt eine Backup-Datei mit Zeitstempel
    public static void doBackup(String dbName) {
        myDebug("INFO fertige Backup an: " + PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR + dbName);
        Path src = Paths.get(PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR + dbName);
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");
        // The timestamp pattern yyyyMMddHHmmss has a fixed width, so backup names sort by time
        // when compared as text, which cleanBackups relies on. Files.copy without options fails if
        // the target already exists, so a second backup within the same second is reported as not
        // successful.
        Path targ = Paths.get(PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR + dbName + "_backup_" + sdf.format(new Date()));
        

        try {
            Files.copy(src, targ);
            
            System.out.println("DATENBANK BACKUP ERFOLGREICH");
        } catch (IOException e) {
            System.out.println("DATENBANK BACKUP NICHT ERFOLGREICH");
        }
        
        // Danach: entferne alle überzähligen Backups
        cleanBackups(PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR, dbName + "_backup_");
        
    }
    
    /**
     * verzeichnis must end with a separator because file names are appended to it directly. Files
     * are matched only by their name prefix. Example with 12 matching backups: after sorting
     * newest first, indices 10 and 11, the two oldest, are deleted.
     */
    private static void cleanBackups(String verzeichnis, String praefix) {
        myDebug("INFO cleaning up backups...");
        File dir = new File(verzeichnis);
        ArrayList<String> backupName = new ArrayList<>();
        for (File child : dir.listFiles()) {
            if (child.getName().startsWith(praefix)) backupName.add(child.getName());
        }
        // Ergebnis absteigend sortieren, neueste Backups zuerst; die ersten 10 bleiben erhalten
        backupName.sort((String first, String second) -> second.compareTo(first));
        
        for (int i=10; i<backupName.size(); i++) {
            try {
                Files.deleteIfExists(Paths.get(verzeichnis + backupName.get(i)));
                myDebug("INFO Datei >" + verzeichnis + backupName.get(i) + "< wurde gelöscht.");
            } catch (IOException e) {
                myDebug("FEHLER Konnte Datei >" + verzeichnis + backupName.get(i) + "< nicht löschen.");
            }
        }
    }
    
    

}
