/*
 * Opens, reopens and closes one JDBC connection to the SQLite database file located through
 * PConfig, and builds the complete schema when that file did not exist yet. The protected conn
 * field is the state shared by all methods: db_open replaces it, getConn and isOpen read it, and
 * db_close closes it without clearing the reference. Callers must succeed with db_open or
 * db_reopen before getConn returns a usable connection. A new database receives its tables
 * together with default rows for the look-and-feel and config tables.
 */
package database;

import config.PConfig;

import helper.Hilfsfunktionen;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * klasse DB_Verbinder
 * 
 */
@SuppressWarnings("override")
public class DB_Verbinder {

// Verbindung zur Datenbank
    protected Connection conn = null;

    /**
     * Package-private, so code outside the database package reaches it through db_reopen. Returns
     * true when the connection is made and, for a new file, the schema is also created.
     */
    @SuppressWarnings("override")
    final boolean db_open() {
        boolean erfolg = false;
        // Existence is checked before connecting because the SQLite driver creates an empty file
        // on connect, and a later check would always find the file.
        boolean dateiVorhanden = false;
            System.out.println("Öffne Datenbank aus Datei:\n" + PConfig.getSQLITE_DB_DIR() + PConfig.DB_FILENAME);             
        try {
            // Fehlt die Datei, werden nach dem Verbinden die Tabellen neu angelegt
            if (Hilfsfunktionen.existiertDatei(PConfig.getSQLITE_DB_DIR() + PConfig.DB_FILENAME)) {
                dateiVorhanden = true;
            } else {
                System.out.println(">> Datenbankdatei existiert nicht <<");
            }

            // JDBC DRIVER FÜR JAVA
            if (Class.forName("org.sqlite.JDBC") == null) {
                // Class.forName loads the SQLite driver class and registers it; if the driver is
                // not on the classpath, ClassNotFoundException goes to the catch and the method
                // returns false.
                Class.forName("org.sqlite.JDBC").getDeclaredConstructor().newInstance();
            }

            // create a connection to the database
            // JDBC-VERBINDUNG LADEN (mit Treiber-Manager)
            conn = DriverManager.getConnection("jdbc:sqlite:" + PConfig.getSQLITE_DB_DIR() + PConfig.DB_FILENAME); // Variante für die Produktversion 
            // For an existing file this is the final result; the schema is neither checked nor
            // migrated.
            erfolg = true;
            Hilfsfunktionen.myDebug(">> Datenbankverbindung hergestellt <<");
            if(dateiVorhanden == false) {
                    System.out.println(">> Lege Datenbankdatei an <<");
                     // For a new file the result becomes createDB's result, so a failed schema
                     // creation returns false even though conn is then open.
                     erfolg = createDB();             
             }
        } catch (IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | ClassNotFoundException | InstantiationException | IllegalAccessException | SQLException ex) {
            // Failures are only logged through myDebug; a failure before the connection is made
            // leaves erfolg false.
            Hilfsfunktionen.myDebug("Fehler: Datenbankfehler in db_open(): " + ex.getLocalizedMessage());
        }
        return erfolg;
    }
     public boolean isOpen(){
          // Reports whether a Connection object exists and is still open.
          try {
               return this.conn != null && !this.conn.isClosed();
          } catch (SQLException e) {
               // An SQLException from isClosed is treated as not open.
               return false;
          }
     }
     
     /**
      * Returns null before the first successful open; after db_close it returns the closed
      * connection object, not null.
      */
     public Connection getConn(){
          return this.conn;
     }
    // Baut die DB-Verbindung neu auf
    public boolean db_reopen() {
        // Returns exactly what db_open returns, so false means conn is unusable or, for a new
        // file, lacks its schema.
        Hilfsfunktionen.myDebug("Baue DB-Verbindung neu auf.");
        // The old connection is closed before conn is replaced.
        this.db_close();
        if (this.db_open() == true) {
            Hilfsfunktionen.myDebug("DB-Verbindung neu aufgebaut.");
            return true;
        } else {
            Hilfsfunktionen.myDebug("Fehler: DB-Verbindung fehlgeschlagen.");
            return false;
        }
    }

    // DB schliessen -----------------------------------------------------------------------------------

    public void db_close() {
        try {
            // The guard lets db_close run before any open, or run repeatedly, without any effect.
            if ((conn != null) && (!conn.isClosed())) {
                conn.close();
            }
        } catch (Exception e) {
            // A failed close is only logged, and conn keeps its old reference.
            Hilfsfunktionen.myDebug("######## Fehler: DB-Verbindung konnte NICHT geschlossen werden! ########\n" + e.getLocalizedMessage());
        }
    }
    
// create the database
    private boolean createDB() {
        try {
                // Runs the whole script as one transaction. Each table is dropped before it is
                // created, so running it against a filled database would erase its data; db_open
                // calls it only when the file was missing. gehtin links a student id to a class
                // name with a composite key. The inserted rows use the keys of MyConstants
                // (uiscale, theme, dbversion, fontsize), and dbversion '2' matches
                // PConfig.DBVERSION.
                getConn().createStatement().executeUpdate(
                  "BEGIN TRANSACTION;" + "\n" +  
                  "DROP TABLE IF EXISTS \"klasse\";" + "\n" +  
                  "CREATE TABLE IF NOT EXISTS \"klasse\" (" + "\n" +  
                  "	\"klname\"	VARCHAR NOT NULL," + "\n" +  
                  "	\"kllehrername\"	VARCHAR NOT NULL," + "\n" +  
                  "	\"klstufe\"	VARCHAR NOT NULL," + "\n" +  
                  "	\"klprotokollant\"	VARCHAR," + "\n" +  
                  "	\"kldatum\"	VARCHAR," + "\n" +  
                  "	\"klbeginn\"	VARCHAR," + "\n" +  
                  "	\"klende\"	VARCHAR," + "\n" +  
                  "	\"anw\"	VARCHAR," + "\n" +  
                  "	PRIMARY KEY(\"klname\")" + "\n" +  
                  ");" + "\n" +  
                  "DROP TABLE IF EXISTS \"gehtin\";" + "\n" +  
                  "CREATE TABLE IF NOT EXISTS \"gehtin\" (" + "\n" +  
                  "	\"sid\"	INTEGER NOT NULL," + "\n" +  
                  "	\"klname\"	VARCHAR NOT NULL," + "\n" +  
                  "	PRIMARY KEY('sid','klname')" + "\n" +  
                  ");" + "\n" +  
                  "DROP TABLE IF EXISTS \"belegtfach\";" + "\n" +  
                  "CREATE TABLE IF NOT EXISTS \"belegtfach\" (" + "\n" +  
                  "	\"nid\"	INTEGER NOT NULL," + "\n" +  
                  "	\"sid\"	INTEGER NOT NULL," + "\n" +  
                  "	\"fname\"	VARCHAR NOT NULL," + "\n" +  
                  "	\"flehrer\"	VARCHAR NOT NULL," + "\n" +  
                  "	\"fnote\"	 NOT NULL," + "\n" +  
                  "	PRIMARY KEY(\"nid\" AUTOINCREMENT)" + "\n" +  
                  ");" + "\n" +  
                  "DROP TABLE IF EXISTS \"bemerkung\";" + "\n" +  
                  "CREATE TABLE IF NOT EXISTS \"bemerkung\" (" + "\n" +  
                  "	\"bid\"	INTEGER NOT NULL," + "\n" +  
                  "	\"bemtext\"	VARCHAR NOT NULL," + "\n" +  
                  "	\"bemtyp\"	INTEGER NOT NULL," + "\n" +  
                  "	\"sid\"	INTEGER NOT NULL," + "\n" +  
                  "	PRIMARY KEY(\"bid\" AUTOINCREMENT)" + "\n" +  
                  ");" + "\n" +  
                  "DROP TABLE IF EXISTS \"laf\";" + "\n" +  
                  "CREATE TABLE IF NOT EXISTS \"laf\" (" + "\n" +  
                  "	\"key\"	NUMERIC," + "\n" +  
                  "	\"value\"	TEXT NOT NULL," + "\n" +  
                  "	PRIMARY KEY(\"key\")" + "\n" +  
                  ");" + "\n" +  
                  "DROP TABLE IF EXISTS \"config\";" + "\n" +  
                  "CREATE TABLE IF NOT EXISTS \"config\" (" + "\n" +  
                  "	\"cid\"	INTEGER NOT NULL," + "\n" +  
                  "	\"name\"	VARCHAR NOT NULL UNIQUE," + "\n" +  
                  "	\"value\"	VARCHAR NOT NULL," + "\n" +  
                  "	PRIMARY KEY(\"cid\" AUTOINCREMENT)" + "\n" +  
                  ");" + "\n" +  
                  "DROP TABLE IF EXISTS \"schueler\";" + "\n" +  
                  "CREATE TABLE IF NOT EXISTS \"schueler\" (" + "\n" +  
                  "	\"sid\"	INTEGER NOT NULL," + "\n" +  
                  "	\"sname\"	VARCHAR NOT NULL," + "\n" +  
                  "	\"sfz\"	TEXT," + "\n" +  
                  "	\"sfz_ue\"	TEXT," + "\n" +  
                  "	\"sfzklasse\"	INTEGER," + "\n" +  
                  "	\"sfzklasse_ue\"	INTEGER," + "\n" +  
                  "	\"sfztage\"	INTEGER," + "\n" +  
                  "	\"sfztage_ue\"	INTEGER," + "\n" +  
                  "	\"av\"	VARCHAR DEFAULT '-'," + "\n" +  
                  "	\"sv\"	VARCHAR DEFAULT '-'," + "\n" +  
                  "	PRIMARY KEY(\"sid\" AUTOINCREMENT)" + "\n" +  
                  ");" + "\n" +  
                  "INSERT INTO \"laf\" VALUES ('uiscale','auto');" + "\n" +  
                  "INSERT INTO \"laf\" VALUES ('theme','light');" + "\n" +  
                  "INSERT INTO \"config\" VALUES (1,'dbversion','2');" + "\n" +  
                  "INSERT INTO \"config\" VALUES (2,'fontsize','12');" + "\n" +  
                  "COMMIT;"
                  );
             System.out.println(">> Datenbankdatei angelegt <<");
             return true;
        } catch (SQLException e) {
            // The SQLException text is not logged, only this fixed message, and the method returns
            // false.
            Hilfsfunktionen.myDebug("Fehler in createDB(): DB konnte nicht erstellt werden.");
        }
       return false;
    }
    
    //-------------------------------------------------------------------------------------------------
    

}
