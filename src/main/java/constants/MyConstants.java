package constants;

import java.awt.Color;
import java.awt.Font;

/**
 * klasse MyConstants
 * speichert wichtige Konstanten (INT-Elemente auf die in ganzem Programm Bezug genommen werden)
 */
public final class MyConstants {

    // Einträge für JComboboxen (genauer für die Modelle)
    public final static String BITTEWAEHLEN = "-- bitte wählen --";
    public final static String ALLE = "-- ALLE --";
    public final static String ALLETAGE = "-- alle Tage --";    

    // ANSI Codes für das Einfärben von Terminal-Ausgaben
    //-----------------------------------------------------------------------------    
    public static final String ANSI_RESET = "\u001B[0m";
    public static final String ANSI_BLACK = "\u001B[30m";
    public static final String ANSI_RED = "\u001B[31m";
    public static final String ANSI_GREEN = "\u001B[32m";   
    public static final String ANSI_YELLOW = "\u001B[33m"; 
    public static final String ANSI_BLUE = "\u001B[34m";
    public static final String ANSI_PURPLE = "\u001B[35m";  
    public static final String ANSI_CYAN = "\u001B[36m";    
    public static final String ANSI_WHITE = "\u001B[37m";
    //-----------------------------------------------------------------------------    

    // STRING: Trennelement für einfache und lange Aufgabendatenbasis
    public final static String DB_FIELDSEPARATOR_LONG = "###";
    /**
     * Check for the long separator before the short one, because "###" also contains "#" and would
     * otherwise be split as three single separators.
     */
    public final static String DB_FIELDSEPARATOR_SHORT = "#";

    // INT: Bemerkungstyp
    public final static int BEMTYPE_AUTO = 0;
    public final static int BEMTYPE_LUSD = 1;    
    public final static int BEMTYPE_MANUELL = 2;


    // String
    public final static String STRICHE = "---";    

    /**
     * Konstanten Steuerdatei (für Automatische Erstellung von Bemerkungen)
     */
    // String
    public final static String AUTOERSTELLUNG = "autoerstellung";
    public final static String ON = "on";
    public final static String OFF = "off";

    /**
     * Konstanten Steuerdatei (für Automatische Erstellung von Bemerkungen)
     */
    // String
    public final static String AUTOERSTELLUNG_MANGELHAFT = "mangelhaft";
    public final static String AUTOERSTELLUNG_GEFEHLT = "gefehlt";
    /**
     * Key names read from the control file for automatic remarks; renaming one means existing
     * control files are no longer recognised.
     */
    public final static String AUTOERSTELLUNG_GEFEHLT_GRENZE = "gefehltgrenze";    

    // String
    public final static String CONFIG_FONTSIZE = "fontsize";
    /**
     * Same key that createDB inserts into the config table with value '2'.
     */
    public final static String CONFIG_DBVERSION = "dbversion";


    //---------------------- KoLiTo: Konfiguration ---------------------------------
    // == String Konstanten ==
    // Konfiguration - Speicherort für die Dateien
    public final static String CONFIG_DIR = "config" + System.getProperty("file.separator");
    // Konfiguration - Name der Datei, in der der Speicherort für die Dateien festgelegt ist
    public final static String CONFIG_DEFAULTSAVEFILENAME = "speicherort.txt";
    // Konfiguration - Name der Datei, in der die zuletzt benutzte Kodierung für die Dateien fest gehalten wird
    public final static String CONFIG_CHARSET = "charset.txt";  // ISO o. UTF8
    //--------------------------------------------------------------------------------
   
  
    // Dateipräfix für Endnotendatei
    public final static String PREFIX_ENDNOTENDATEI = "_EN_";



    // Export-Files - Dateiendung encodierter JSON-Dateien
    public final static String EXPORT_ENCFILEEXT = ".ejs";  



    public final static String NOCHDISKUTIEREN = "noch diskutieren";    

    // STRING: Namen der JSON-Felder in den JSON-Dateien fuer die Notenerfassung
    public final static String JSON_LFILE_KURS = "kurs";
    /**
     * Field names in the grade-entry JSON files; changing one breaks reading of files that have
     * already been written.
     */
    public final static String JSON_LFILE_FACH = "fach";
    public final static String JSON_LFILE_SID = "sid";
    public final static String JSON_LFILE_SNAME = "sname";
    public final static String JSON_LFILE_KLASSE = "klasse";
    public final static String JSON_LFILE_KLEHRER = "klehrer";
    public final static String JSON_LFILE_AV = "av";
    public final static String JSON_LFILE_SV = "sv";  
    public final static String JSON_LFILE_BEM = "bem";
    public final static String JSON_LFILE_SNOTEN = "snoten";
    public final static String JSON_LFILE_KUERZEL = "kuerzel";
    public final static String JSON_LFILE_PW = "pw";
    public final static String JSON_LFILE_LNAME = "lname";     
    public final static String JSON_LFILE_KURSE = "kurse";      
    
    public final static String JSON_KFILE_KLLISTE = "klassenliste";    
    public final static String JSON_SFILE_SLISTE = "schuelerliste";   
    public final static String JSON_KFILE_LLISTE = "lehrerliste";     
    
    // Standard-Kennfarbe der Notenfelder
    public final static Color DEFAULT_KNF_COLOR = new Color(0,153,204);
    // Standard-Fehlzeitenfarbe
    public final static Color DEFAULT_FZ_COLOR = new Color(0,153,204);    
    
    /**
     * Upper limit on the number of table columns.
     */
    public final static int MAXSPALTEN = 25;// max. Anzahl der Spalten in der Tabelle    
    
  
    // STRING: Einstellungen für die Themen
    public final static String THEME_UISCALE = "uiscale";
    /**
     * Default values that createDB also writes into the laf table for a new database.
     */
    public final static String THEME_UISCALE_VALUE = "auto";
    public final static String THEME = "theme";
    public final static String THEME_VALUE = "light";
    
    // Notenfonts (Oberfläche)
    public final static Font NOTENFONT = new Font("Noto Sans", Font.PLAIN, 24);
    public final static Font NOTENFONTBOLD = new Font("Noto Sans", Font.BOLD, 24);
    public final static Font NOTENFONTBIG = new Font("Noto Sans", Font.PLAIN, 26);
    public final static Font NOTENFONTBOLDBIG = new Font("Noto Sans", Font.BOLD, 26);    
    
}
