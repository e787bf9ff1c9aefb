/*
 * Wraps the application's SQL access to an SQLite database. The database holds classes (klasse),
 * students (schueler), subject grades (belegtfach), class membership (gehtin), remarks (bemerkung)
 * and the key/value tables config and laf. Import methods write lists read from files in JDBC
 * batches and advance a JProgressBar as they go. Students are inserted first, because their
 * subject and membership rows are later linked by a sid looked up by name. Most readers log an
 * SQLException and return "", 0, -1 or an empty list, and the statistics methods turn numeric
 * grades into ###-separated mean/deviation strings.
 */
package database;

import config.PConfig;

import constants.MyConstants;

import datatypes.FachMitNote;
import datatypes.Klasse;
import datatypes.MyTime;
import datatypes.Schueler;

import helper.Hilfsfunktionen;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JProgressBar;

/*********************************************
 *
 * DB_Anfragen
 * Stellt die Anfragen an die Datenbank der Anwendung
 * bereit (Lesen, Speichern und Auswerten der Daten).
 *
 ******************************************/
public final class DB_Anfragen extends DB_Verbinder {
	
    /**
     * Konstruktor
     *  - Stellt eine Verbindung zur DB her
     */
    public DB_Anfragen()
    {
        // The shared Statement is created only when db_open() reports success. If it does not, sql
        // stays null and every method that runs plain queries on it cannot work.
        if(db_open())
        {
            try
            {
                // This one Statement is reused by every method that runs unparameterised SQL.
                // Running a new query on it closes whatever ResultSet it returned before.
                sql = super.getConn().createStatement();
            }
            catch (SQLException e) {
				Hilfsfunktionen.myDebug("Fehler: Konnte createStatement nicht ausführen!\n"+e.getLocalizedMessage());
            }
        }
        else
        	 System.out.println("Fehler: DB-Verbindung konnte nicht hergestellt werden!");
    }
    
    

	// AKTUELLE SQL-ANFRAGE UND STATEMENT
    private String sqlAnfrage = "";
    /**
     * Shared by several methods, together with the sqlAnfrage field above. Each call overwrites
     * sqlAnfrage, so the text left in it is always the query from the most recent method.
     */
    private Statement sql;

	/**
	 * insertFehlendeDaten
	 * 	- Fügt fehlende Spalten in die DB-Tabellen ein, wenn
	 * 	  das Programm mit einer neuen Version verwendet wird.
	 */
    public boolean insertFehlendeDaten() {
    	// The stored version is read from the config row named dbversion. Only a version below 2
    	// triggers the migration that adds the av and sv columns.
    	int aktuelleDbVersion = 0;
    	boolean erfolgreich = false;
    	/* Lesen der aktuellen DB-VERSION */
		aktuelleDbVersion = Integer.parseInt(getWertFromGlobaleKonfiguration("dbversion"));
		Hilfsfunktionen.myDebug("### aktuelle DB-VERSION: -"+aktuelleDbVersion+"-");
		Hilfsfunktionen.myDebug("### Aktualisiere Datenbank...");		
		// Example: a stored version of 1 runs both ALTER TABLE statements. A stored version of 2
		// or higher skips the block, so erfolgreich stays false and the method returns false
		// without touching the version row.
		if (aktuelleDbVersion < 2) {
			Hilfsfunktionen.myDebug("### ... auf Version 2");
			/* DB-UPDATE VON VERSION 1 -> VERSION 2 */
			Statement sqLite;
			try {
				// A separate Statement is used here rather than the shared field, so the migration
				// does not depend on the constructor having created it.
				sqLite = getConn().createStatement();
				Hilfsfunktionen.myDebug("####### KORRIGIERE DB ########");	
				// Schueler-Tabelle um die Spalten av/sv erweitern
				sqlAnfrage="ALTER TABLE schueler ADD COLUMN av VARCHAR DEFAULT '-'";
				// Both columns default to '-', so students that already exist get that value until
				// saveAVSV_LUSD overwrites it.
				sqLite.execute(sqlAnfrage);
				sqlAnfrage="ALTER TABLE schueler ADD COLUMN sv VARCHAR DEFAULT '-'";
				sqLite.execute(sqlAnfrage);
				erfolgreich = true;
			} catch (SQLException e) {
				Hilfsfunktionen.myDebug("Fehler beim Einfügen von extra Feldern (av/sv):\n"+e.getLocalizedMessage());
				erfolgreich=false;
			}			
		}
		
		/* DB - VERSION */
		Hilfsfunktionen.myDebug("INFO: update von DB = "+erfolgreich);
		// The version row is raised to PConfig.getDBVERSION() only after a migration block
		// succeeded. If the ALTERs fail, the old number stays stored and the migration is
		// attempted again on the next call.
		if(erfolgreich)
			updateDBVersionInKonfigTable(PConfig.getDBVERSION());
		Hilfsfunktionen.myDebug("### Aktualisierung der DB abgeschlossen: -"+getWertFromGlobaleKonfiguration("dbversion")+"-");
		return erfolgreich;
    }
	/**
	 * updateDBVersionInKonfigTable
	 * 	- Aktualisiert die DB-Version
	 * @param neuesteVersion neueste DB-Version
	 */
    private boolean updateDBVersionInKonfigTable(int neuesteVersion) {
		/* DB - VERSION */
    	boolean erfolgreich = false;
		try {
			// The integer is concatenated into the literal, so the config value is stored as text,
			// which matches how getWertFromGlobaleKonfiguration reads it back as a String before
			// parseInt.
			sqlAnfrage="UPDATE config SET value = '"+neuesteVersion+"' WHERE name='dbversion'";
			// The success flag depends only on the absence of an SQLException.
			sql.execute(sqlAnfrage);
			erfolgreich = true;
			Hilfsfunktionen.myDebug("DB-Version auf "+neuesteVersion+" aktualisiert.");
		} catch (SQLException e) 
		{
			Hilfsfunktionen.myDebug("DB-Version konnte nicht aktualisiert werden.");
		}
		return erfolgreich;
    }
    
    /**
     * saveKlassen
     * 
     *  - Speichert Klassendaten eingelesen aus der Datei
     */
    public void saveKlassen(ArrayList<Klasse> klassenliste, JProgressBar pb) {
    	
        try 
        {
            // Only the class name, teacher name and level are written here. The conference fields
            // (protokollant, datum, anw, beginn, ende) stay empty until saveKonferenzdetails fills
            // them.
            PreparedStatement prepStmt = super.getConn().prepareStatement("INSERT INTO klasse (klname, kllehrername,klstufe) VALUES (?,?,?)");
            // Autocommit stays off while the batch is built and executed. Setting it back to true
            // commits the whole batch at once. If executeBatch throws, the catch block switches
            // autocommit back on, which commits the classes written before the failing one.
            super.getConn().setAutoCommit(false); // Batch update einleiten

            // The progress bar goes from 0 to size-1, and each row sets the value before it is
            // batched. Example: with 5 classes the maximum is 4, and the values 0 through 4 are
            // set, so the last row reaches the maximum.
            int count = 0;
            pb.setMaximum(klassenliste.size()-1);
            
            for (Klasse k: klassenliste)
            { 
          	  pb.setValue(count++);
          	  prepStmt.setString(1, k.getKlName());
              prepStmt.setString(2, k.getKlLehrername());
			  prepStmt.setString(3, k.getKlStufe());
              prepStmt.addBatch();
            }

            // All rows are sent in one executeBatch call, and nothing in the loop touches the
            // database.
            prepStmt.executeBatch();
            super.getConn().setAutoCommit(true);
        }
        catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in saveKlassen(): "+e.getLocalizedMessage());
			try {
				// Autocommit is restored here so that later writes made through the same
				// connection are committed individually again.
				super.getConn().setAutoCommit(true);
			} catch (SQLException ex) {
				Hilfsfunktionen.myDebug("Fehler in saveKlassen(): "+ex.getLocalizedMessage());
			}
        }

    }
    /**
     * getWertFromGlobaleKonfiguration_LAF
     * 	- Holt den identifizierten Wert (key) 
     * 	  aus der Tabelle laf
     */
    public String getWertFromGlobaleKonfiguration_LAF(String key) {
    	// Starts as "" and stays that way if the lookup fails, so callers receive an empty string
    	// rather than null on error.
    	String wert="";
		Hilfsfunktionen.myDebug("-- LADE WERT FÜR KEY="+key+" AUS GLOBALER laf KONFIGURATION --");
    	try {
    		Connection c;
			// When the inherited connection is null, a fresh connection is opened with the SQLite
			// JDBC driver. Its file path is built from PConfig.getVerzeichnis() + SQLITE_DB_DIR +
			// DB_FILENAME, so the value can be read before the normal connection exists.
			if(super.getConn()==null)
			{
    			// Loading the driver class is what registers org.sqlite.JDBC with DriverManager.
    			// If the class is missing, ClassNotFoundException is caught below and "" is
    			// returned.
    			Class.forName("org.sqlite.JDBC");
				c = DriverManager.getConnection("jdbc:sqlite:"+PConfig.getVerzeichnis()+PConfig.SQLITE_DB_DIR+PConfig.DB_FILENAME);
			}
			else
				c = super.getConn();
			// This looks up table laf by its column key. Its sibling method reads table config by
			// column name.
			PreparedStatement statement = c.prepareStatement("SELECT value FROM laf WHERE key=?");
			statement.setString(1, key);
			ResultSet res = statement.executeQuery();
			// Only the first matching row is read, so a duplicate key yields whichever row the
			// query returns first.
			res.next();
			wert = res.getString("value");
			statement.close();
			res.close();
    	} catch (SQLException | ClassNotFoundException e) {
    		Hilfsfunktionen.myDebug("FEHLER in getWertFromGlobaleKonfiguration_LAF(): "+e.getLocalizedMessage());
    	}
    	return wert;
    }
    
    
    /**
     * getWertFromGlobaleKonfiguration
     * 	- Holt den identifizierten Wert (key) 
     * 	  aus der Tabelle config
     */
    public String getWertFromGlobaleKonfiguration(String key) {
    	// Same fallback-connection logic as getWertFromGlobaleKonfiguration_LAF, but for table
    	// config. insertFehlendeDaten depends on it to read dbversion.
    	String wert="";
		Hilfsfunktionen.myDebug("-- LADE WERT FÜR KEY="+key+" AUS GLOBALER KONFIGURATION --");
    	try {
    		Connection c;
			// A null inherited connection makes the method open its own SQLite connection with the
			// same path construction as the LAF reader.
			if(super.getConn()==null)
			{
    			Class.forName("org.sqlite.JDBC");
				c = DriverManager.getConnection("jdbc:sqlite:"+PConfig.getVerzeichnis()+PConfig.SQLITE_DB_DIR+PConfig.DB_FILENAME);
			}
			else
				c = super.getConn();
			PreparedStatement statement = c.prepareStatement("SELECT value FROM config WHERE name=?");
			statement.setString(1, key);
			ResultSet res = statement.executeQuery();
			res.next();
			wert = res.getString("value");
			statement.close();
			res.close();
    	} catch (SQLException | ClassNotFoundException e) {
    		Hilfsfunktionen.myDebug("FEHLER in getWertFromGlobaleKonfiguration(): "+e.getLocalizedMessage());
    	}
    	return wert;
    }
    
	/**
	 * updateWertToGlobaleKonfiguration
	 * 	- Updatet Werte in der Tabelle laf
	 */
    public boolean updateWertToGlobaleKonfiguration(String key, String value) {
    	Connection c;
    	try
    	{
    		// This writer reuses the same fallback connection logic. It writes to table laf, not
    		// config, despite the method name.
    		if(super.getConn()==null)
			{
    			Class.forName("org.sqlite.JDBC");
				c = DriverManager.getConnection("jdbc:sqlite:"+PConfig.getVerzeichnis()+PConfig.SQLITE_DB_DIR+PConfig.DB_FILENAME);
			}
			else
				c = super.getConn();
	        PreparedStatement prepStmt = c.prepareStatement("UPDATE laf SET value=? WHERE key=?");
	        prepStmt.setString(1, value);
	        prepStmt.setString(2, key);
			// The update count is ignored, so true is returned even when no laf row has the given
			// key and nothing changed. false is returned only on an exception.
			prepStmt.executeUpdate();
			prepStmt.close();		
    	} catch (SQLException | ClassNotFoundException e) 
		{
			Hilfsfunktionen.myDebug("FEHLER: Datenbankfehler in updateWertToGlobaleKonfiguration(): "+e.toString());
			return false;
		}
		return true;
    }

    
    /**
     * saveSchueler
     * 
     *  - Speichert Schuelerdaten eingelesen aus der Datei
     */
    public void saveSchueler(ArrayList<Schueler> schuelerliste, JProgressBar pb) {
    	// --------------------------------------------------
    	// Einfügen in die Tabelle SCHUELER
        try 
        {
            // Phase 1 of 3. The students must be committed before phases 2 and 3, because those
            // phases find each student's sid by querying schueler by name.
            PreparedStatement prepStmt = super.getConn().prepareStatement("INSERT INTO schueler (sname, sfz, sfz_ue, sfzklasse, sfzklasse_ue, sfztage, sfztage_ue) VALUES (?,?,?,?,?,?,?)");
            super.getConn().setAutoCommit(false); // Batch update einleiten

            // The progress bar is advanced only in this first phase. The subject and membership
            // phases run without updating it.
            int count = 0;
            // With n students the maximum is n-1 and the values 0 to n-1 are set. An empty list
            // gives a maximum of -1 and the loop does not run.
            pb.setMaximum(schuelerliste.size()-1);
            
            for (Schueler s: schuelerliste)
            { 
          	  pb.setValue(count++);
          	  prepStmt.setString(1, s.getName());
              prepStmt.setString(2, s.getFzGesamt());
			  prepStmt.setString(3, s.getFzUnentschuldigt());
			  prepStmt.setString(4, s.getFzKlasse()); 
			  prepStmt.setString(5, s.getFzKlasseUnentschuldigt());
			  prepStmt.setString(6, s.getFzTage());
			  prepStmt.setString(7, s.getFzTageUnentschuldigt());
              prepStmt.addBatch();
            }

            prepStmt.executeBatch();
            super.getConn().setAutoCommit(true);
        }
        catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in saveSchueler() 1: "+e.getLocalizedMessage());
        }
        // --------------------------------------------------
        // Einfügen in die Tabelle BELEGTFACH
        try 
        {
            // Phase 2 links every subject with its grade (FachMitNote) to the student's sid. It
            // runs one getSidFromName query per student while the batch is being filled.
            PreparedStatement prepStmt = super.getConn().prepareStatement("INSERT INTO belegtfach (sid, fname, flehrer, fnote) VALUES (?,?,?,?)");
            super.getConn().setAutoCommit(false); // Batch update einleiten
            
            // Holds -1 when the name lookup fails. The check below then skips all subjects of that
            // student rather than inserting rows without a valid sid.
            int sid= -1;
            for (Schueler s: schuelerliste)
            { 
          	  // sid holen
          	  sid = getSidFromName(s.getName());
          	  // getSidFromName reads only the first matching row, so students sharing a name all
          	  // get their subjects attached to the same sid.
          	  if(sid!=-1)
          	  {
          		  for(FachMitNote fn : s.getFaecher())
                  {
                	  Hilfsfunktionen.myDebug("INSERT: "+sid+", "+fn.getFachName()+", "+fn.getFachLehrer()+", "+fn.getFachNote());
                	  prepStmt.setInt(1, sid);	
                	  prepStmt.setString(2, fn.getFachName());
                	  prepStmt.setString(3, fn.getFachLehrer());
                	  prepStmt.setString(4, fn.getFachNote());
                	  prepStmt.addBatch();
                  } 
          	  }
          	  
            }

            prepStmt.executeBatch();
            super.getConn().setAutoCommit(true);
        }
        catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in saveSchueler() 2: "+e.getLocalizedMessage());
        }
        // --------------------------------------------------
        // Einfügen in die Tabelle GEHTIN
        try 
        {
            // Phase 3 writes one gehtin row per student, joining the sid to the class name stored
            // in the Schueler object. The class-based queries later in this class depend on these
            // rows.
            PreparedStatement prepStmt = super.getConn().prepareStatement("INSERT INTO gehtin (sid, klname) VALUES (?,?)");
            super.getConn().setAutoCommit(false); // Batch update einleiten
            
            int sid= -1;
            for (Schueler s: schuelerliste)
            { 
          	  // sid holen
          	  sid = getSidFromName(s.getName());
          	  // Students whose name could not be resolved to a sid get no membership row, so they
          	  // do not show up in any class listing.
          	  if(sid!=-1)
          	  {
            	  prepStmt.setInt(1, sid);	
            	  prepStmt.setString(2, s.getKlasse());
            	  prepStmt.addBatch();
          	  }
          	  
            }
            prepStmt.executeBatch();
            super.getConn().setAutoCommit(true);
        }
        catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in saveSchueler() 3: "+e.getLocalizedMessage());
        }
    }
    
    /**
     * getSIDFromName
     * 	- Sucht den Schüler nach seinem Namen in der DB und holt seine sid.
     * HINWEIS: keine wirkliche Eindeutigkeit garantiert (gleichnamige Schüler)
     */
    private int getSidFromName(String name) {
    	// Returns -1 when the lookup throws. Otherwise it returns the sid of the first row
    	// returned for that exact name.
    	int sid = -1;
    	try {
			sqlAnfrage="SELECT sid FROM schueler WHERE sname = ?";
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, name);
			ResultSet rsUni = prepStmt.executeQuery();
			// The return value of next() is not checked. When nothing matches, the outcome depends
			// on how the driver handles getInt without a current row; if that raises an
			// SQLException, -1 is returned.
			rsUni.next();
			sid=rsUni.getInt("sid");
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getSidFromName(): "+e.getLocalizedMessage());
		}
    	return sid;
    }
    
    /**
     * getSIDFromNameAndClass
     * 	- Sucht den Schüler nach seinem Namen in der DB und holt seine sid.
     * 	- mit gleichzeitiger Beachtung Vorhandensein in der Klasse
     * HINWEIS: keine wirkliche Eindeutigkeit garantiert (gleichnamige Schüler)
     */
    private int getSidFromNameAndClass(String name, String klasse) {
    	int sid = -1;
    	try {
			// The join through gehtin narrows the match to students who are members of the given
			// class. Two students with the same name in different classes can therefore be told
			// apart.
			sqlAnfrage="SELECT s.sid FROM schueler s, gehtin gi WHERE sname = ?"+
					   " AND  s.sid=gi.sid AND gi.klname=?";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, name);
			prepStmt.setString(2, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			rsUni.next();
			sid=rsUni.getInt("sid");
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getSidFromNameAndClass(): "+e.getLocalizedMessage()+"\nKeine passende ID gefunden.");
		}
    	return sid;
    }
    
    /**
     * emptyTable
     * 	- Löscht alle Einträge in der übergebenen Tabelle
     */
    private void emptyTable(String tabelle) {
    	try {
			// The table name is concatenated into the statement. This helper is only called from
			// leereDB, with fixed table names.
			sql.execute("DELETE FROM "+tabelle);
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in emptyTable(): "+e.getLocalizedMessage());
		}
    }
    		
	/**
	 * verbessereBemerkung
	 * @param name einzusetzender Name
	 * @param bemerkung Zu verbessernde Bemerkung; "@VNAME" wird als Platzhalter für den Namen genutzt
	 * @return verbesserte Bemerkung
	 */
	private String verbessereBemerkung(String name, String bemerkung)
	{
		// Every occurrence of @VNAME is replaced, not just the first. Example: "@VNAME fehlt oft;
		// @VNAME" with name "Kim" becomes "Kim fehlt oft; Kim".
		String verbesserteBemerkung = bemerkung;
			if(verbesserteBemerkung.contains("@VNAME"))
				verbesserteBemerkung = verbesserteBemerkung.replace("@VNAME", name);
		return verbesserteBemerkung;
	}
    
	/**
	 * getAnzahlJgst
	 * 	- Gibt die Anzahl der verschiedenen, vorhandenen Jgst. 
	 * 	  zurück
	 */
	public int getAnzahlJgst() {
		int anzahl = 0;
		try {
			// The inner query groups klasse by klstufe and yields one row per distinct level.
			// Counting those rows gives the number of levels. Example: classes 5a, 5b, 6a at
			// levels 5, 5, 6 give 2.
			sqlAnfrage="SELECT COUNT(klname) AS anzahl FROM (SELECT klname FROM klasse GROUP BY klstufe)";
			ResultSet rsUni = sql.executeQuery(sqlAnfrage);
			rsUni.next();
			anzahl=rsUni.getInt("anzahl");
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAnzahlJgst(): "+e.getLocalizedMessage());
		}
		return anzahl;
	}
	
	/**
	 * getAnzahlKlassen
	 * 	- Gibt die Anzahl der möglichen Klassen zurück
	 */
	public int getAnzahlKlassen() {
		int anzahl = 0;
		try {
			// Counts rows of klasse, so every imported class is counted once, whether or not it
			// has been discussed.
			sqlAnfrage="SELECT COUNT(*) AS anzahl FROM klasse";
			ResultSet rsUni = sql.executeQuery(sqlAnfrage);
			rsUni.next();
			anzahl=rsUni.getInt("anzahl");
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAnzahlKlassen(): "+e.getLocalizedMessage());
		}
		return anzahl;
	}

	/**
	 * getAnzahlSchueler
	 * 	- gibt die Anzahl der Schueler in der DB zurück
	 */
	public int getAnzahlSchueler() {
		int anzahl = 0;
		try {
			// Counts all rows of schueler, including students without a class membership.
			sqlAnfrage="SELECT COUNT(*) AS anzahl FROM schueler";
			ResultSet rsUni = sql.executeQuery(sqlAnfrage);
			rsUni.next();
			anzahl=rsUni.getInt("anzahl");
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAnzahlSchueler(): "+e.getLocalizedMessage());
		}
		return anzahl;
	}
	
	/**
	 * getAlleJgst
	 * 	- Gibt alle vorhandenen Jahrgangsstufen sortiert zurück
	 */
	public ArrayList<String> getAlleJgst() {
		ArrayList<String> alleJgst = new ArrayList<String>();
		try {
			// GROUP BY removes duplicate levels, and ORDER BY sorts them as text.
			// getStatsFaecherJgst iterates in this order.
			sqlAnfrage="SELECT klstufe FROM klasse GROUP BY klstufe ORDER BY klstufe";
			ResultSet rsUni = sql.executeQuery(sqlAnfrage);
			while(rsUni.next()) 
			{
				alleJgst.add(rsUni.getString("klstufe"));
			}
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAlleJgst(): "+e.getLocalizedMessage());
		}
		return alleJgst;
	}
	
	/**
	 * getAlleKlassenFromJgst
	 * 	- Gibt alle Klassen für die übergebene Jgst zurück
	 */
	public ArrayList<String> getAlleKlassenFromJgst(String jgst) {
		ArrayList<String> alleKlassenJgst = new ArrayList<String>();
		try {
			// Returns class names for one level, sorted as text. Example: level "5" with classes
			// 5b, 5a returns [5a, 5b].
			sqlAnfrage="SELECT klname FROM klasse WHERE klstufe=? ORDER BY klname";
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, jgst);
			ResultSet rsUni = prepStmt.executeQuery();
			while(rsUni.next()) 
			{
				alleKlassenJgst.add(rsUni.getString("klname"));
			}
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAlleKlassenFromJgst(): "+e.getLocalizedMessage());
		}
		return alleKlassenJgst;
	}
	
	/**
	 * getAlleBesprochenenKlassenFromJgstAsKlasse
	 * 	- Liefert alle besprochenen Klassen nach Jgst als Klassenliste
	 */
	public ArrayList<Klasse> getAlleBesprochenenKlassenFromJgstAsKlasse(String jgst) {
		ArrayList<Klasse> alleKldetails = new ArrayList<Klasse>();
		try {
			// Only classes with a non-null kldatum are returned. Saving conference details is what
			// sets kldatum, so this list contains just the classes already discussed.
			sqlAnfrage="SELECT kllehrername, klname, klstufe, klprotokollant, kldatum, anw, klbeginn, klende FROM klasse WHERE klstufe=?"
					+" AND kldatum IS NOT NULL ORDER BY klname";
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, jgst);
			ResultSet rsUni = prepStmt.executeQuery();
			while(rsUni.next()) 
			{
				// The stored begin and end strings are handed to MyTime as read. The column order
				// in the constructor call (lehrer, stufe, name, protokollant, datum, anw, beginn,
				// ende) must match the Klasse constructor.
				Klasse kl = new Klasse(rsUni.getString("kllehrername"),rsUni.getString("klstufe"),rsUni.getString("klname"),rsUni.getString("klprotokollant"), rsUni.getString("kldatum"), rsUni.getString("anw"), new MyTime(rsUni.getString("klbeginn")), new MyTime(rsUni.getString("klende")));
				alleKldetails.add(kl);
			}
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAlleKlassenFromJgstAsKlasse(): "+e.getLocalizedMessage());
		}
		return alleKldetails;
	}

	/**
	 * getAlleKlassenFromJgstAsKlasse
	 * 	- Liefert alle Klassen nach Jgst als Klassenliste
	 */
	public ArrayList<Klasse> getAlleKlassenFromJgstAsKlasse(String jgst) {
		ArrayList<Klasse> alleKldetails = new ArrayList<Klasse>();
		try {
			// Same query and mapping as the discussed-classes variant, but without the kldatum
			// filter, so undiscussed classes are included too.
			sqlAnfrage="SELECT kllehrername, klname, klstufe, klprotokollant, kldatum, anw, klbeginn, klende FROM klasse WHERE klstufe=?"
					+" ORDER BY klname";
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, jgst);
			ResultSet rsUni = prepStmt.executeQuery();
			while(rsUni.next()) 
			{
				Klasse kl = new Klasse(rsUni.getString("kllehrername"),rsUni.getString("klstufe"),rsUni.getString("klname"),rsUni.getString("klprotokollant"), rsUni.getString("kldatum"), rsUni.getString("anw"), new MyTime(rsUni.getString("klbeginn")), new MyTime(rsUni.getString("klende")));
				alleKldetails.add(kl);
			}
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAlleKlassenFromJgstAsKlasse(): "+e.getLocalizedMessage());
		}
		return alleKldetails;
	}

	/**
	 * getSchuelerFromKlasse
	 * 	- Liefert alle Schüler aus der übergebenen Klasse in alphabetischer Reihenfolge zurück
	 */
	public ArrayList<String> getSchuelerFromKlasse(String klasse) {
		ArrayList<String> alleSchueler = new ArrayList<String>();
		try {
			// Members are found through gehtin and sorted by name. getSIDsFromKlasse uses the same
			// join and ORDER BY, so the two lists line up index by index.
			sqlAnfrage="SELECT s.sname FROM schueler s, klasse k, gehtin gi WHERE k.klname=?"
					+" AND s.sid=gi.sid AND gi.klname=k.klname ORDER BY s.sname";
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			while(rsUni.next()) 
			{
				alleSchueler.add(rsUni.getString("sname"));
			}
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getSchuelerFromKlasse(): "+e.getLocalizedMessage());
		}
		return alleSchueler;
	}
	
	/**
	 * getSIDsFromKlasse
	 * 	- Liefert alle Schüler - IDs aus der übergebenen Klasse in
	 * 	  alphabetischer Reihenfolge zurück
	 */
	public ArrayList<Integer> getSIDsFromKlasse(String klasse) {
		ArrayList<Integer> alleSchueler = new ArrayList<Integer>();
		try {
			// Ordered by s.sname, not by sid, so the ids come back in the students' alphabetical
			// order. getAlleSchuelerAusKlasse relies on this order.
			sqlAnfrage="SELECT s.sid FROM schueler s, klasse k, gehtin gi WHERE k.klname=?"
					+" AND s.sid=gi.sid AND gi.klname=k.klname ORDER BY s.sname";
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			while(rsUni.next()) 
			{
				alleSchueler.add(rsUni.getInt("sid"));
			}
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getSIDsFromKlasse(): "+e.getLocalizedMessage());
		}
		return alleSchueler;
	}

	/**
	 * getKlassenlehrer
	 * 	- Liest den Klassenlehrernamen einer übergebenen Klasse aus der DB aus.
	 * @return Namen des Klassenlehrers, wenn nicht vorhanden, "" (leer)
	 */
	public String getKlassenlehrer(String klasse) {
		String kllehrername="";
		try {
			// Returns "" only if the query throws. A class with a NULL teacher column yields null
			// from getString.
			sqlAnfrage="SELECT kllehrername FROM klasse k WHERE k.klname=? ";
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			rsUni.next();
			kllehrername = rsUni.getString("kllehrername");
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getKlassenlehrer(): "+e.getLocalizedMessage());
		}
		return kllehrername;
	}
	
	/**
	 * getProtokollant
	 * 	- Liefert den Protokollanten einer übergebenen Klasse
	 */
	public String getProtokollant(String klasse) {
		String klprotokollant="";
		try {
			sqlAnfrage="SELECT klprotokollant FROM klasse k WHERE k.klname=? ";
			// Logs the query text before running it. The class name goes in as a bound parameter,
			// so it does not appear in the log.
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			rsUni.next();
			klprotokollant = rsUni.getString("klprotokollant");
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getProtokollant(): "+e.getLocalizedMessage());
		}
		return klprotokollant;
	}
	
	/**
	 * getDatum
	 * 	- Liefert das Datum einer übergebenen Klasse
	 */
	public String getDatum(String klasse) {
		String kldatum="";
		try {
			// The date is stored and returned as plain text, and NULL for undiscussed classes
			// comes back as null.
			sqlAnfrage="SELECT kldatum FROM klasse k WHERE k.klname=? ";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			rsUni.next();
			kldatum = rsUni.getString("kldatum");
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getDatum(): "+e.getLocalizedMessage());
		}
		return kldatum;
	}
	
	/**
	 * getBeginn
	 * 	- Liefert die aktuelle Beginnzeit der Klassenkonferenz
	 */
	public String getBeginn(String klasse, int index) {
		String klbeginn="";
		String zeitSplit[];
		try {
			sqlAnfrage="SELECT klbeginn FROM klasse k WHERE k.klname=? ";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			rsUni.next();
			// klbeginn is read as text in the form hour:minute. The index argument selects the
			// part: 0 for the hour, 1 for the minute.
			klbeginn = rsUni.getString("klbeginn");
			prepStmt.close();
			Hilfsfunktionen.myDebug("TEST: "+klbeginn);
			// Example: "08:15".split(":") gives ["08","15"], so index 0 returns "08" and index 1
			// returns "15".
			zeitSplit = klbeginn.split(":");
			return zeitSplit[index];
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getBeginn(): "+e.getLocalizedMessage());
		} catch (NullPointerException npe) {
			// War noch nicht gesetzt, Klassendetails neu zu setzen
			Hilfsfunktionen.myDebug("Kein Beginn angegeben.");
			// A NULL klbeginn makes getString return null and split throw a NullPointerException.
			// The default time 12:00 is then returned one part at a time.
			if(index==0)
				return "12"; //-- Standardwert Stunde
			else
				return "00";  //-- Standardwert Minute
		}
		return klbeginn;
	}

	/**
	 * getEnde
	 * 	- Liefert die aktuelle Ende-Uhrzeit der Klassenkonferenz
	 */
	public String getEnde(String klasse, int index) {
		String klende="";
		try {
			sqlAnfrage="SELECT klende FROM klasse k WHERE k.klname=? ";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			rsUni.next();
			klende = rsUni.getString("klende");
			prepStmt.close();

			// Same split as getBeginn, applied to klende. Example: "13:45" with index 1 returns
			// "45".
			return klende.split(":")[index];
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getEnde(): "+e.getLocalizedMessage());
		} catch (NullPointerException npe) {
			// War noch nicht gesetzt, Klassendetails neu zu setzen
			Hilfsfunktionen.myDebug("Kein Ende angegeben.");
			// When klende is NULL the default end time 13:00 is returned one part at a time, one
			// hour after getBeginn's default start.
			if(index==0)
				return "13"; //-- Standardwert Stunde
			else
				return "00";  //-- Standardwert Minute
		}
		return klende;
	}

	/**
	 * getSchuelerDetails
	 * 	- Liefert alle Details zu einem übergebenen Schueler zurück
	 */
	public Schueler getSchuelerDetails(int sid) {
		Schueler s = new Schueler();
		ResultSet rsUni;
		try {
			// The sid is concatenated into the SQL as an int. The join through gehtin and klasse
			// supplies the level, class name and class teacher.
			sqlAnfrage="SELECT s.sid, sname, sfz, sfz_ue, sfzklasse, sfzklasse_ue, sfztage, sfztage_ue, kl.klstufe, kl.kllehrername, kl.klname, av, sv FROM schueler s, gehtin gi, klasse kl WHERE s.sid="+sid+
						" AND s.sid=gi.sid AND gi.klname=kl.klname";
			rsUni = sql.executeQuery(sqlAnfrage);
			// Only the first joined row is used. A student with more than one gehtin row gets the
			// class of whichever row comes first.
			rsUni.next();
			s.setSID(rsUni.getInt("sid"));
			s.setName(rsUni.getString("sname"));
			s.setFzGesamt(rsUni.getString("sfz"));
			s.setFzUnentschuldigt(rsUni.getString("sfz_ue"));
			s.setFzKlasse(rsUni.getString("sfzklasse"));
			s.setFzKlasseUnentschuldigt(rsUni.getString("sfzklasse_ue"));
			s.setFzTage(rsUni.getString("sfztage"));
			s.setFzTageUnentschuldigt(rsUni.getString("sfztage_ue"));
			s.setStufe(rsUni.getString("klstufe"));
			s.setKlasse(rsUni.getString("klname"));
			s.setKlassenlehrer(rsUni.getString("kllehrername"));
			s.setAv(rsUni.getString("av"));
			s.setSv(rsUni.getString("sv"));
			
			// Fächer und Fachnoten hinzufügen
			sqlAnfrage="SELECT bf.fname, bf.flehrer, bf.fnote FROM belegtfach bf WHERE bf.sid="+sid;
			// This second query runs on the same shared Statement, which closes the first
			// ResultSet. That is why every field of the student row is copied into s before this
			// line.
			rsUni = sql.executeQuery(sqlAnfrage);
			
			while(rsUni.next()) 
			{
				s.addFach(rsUni.getString("fname"),rsUni.getString("flehrer"),rsUni.getString("fnote"));	
			}
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getSchuelerDetails(): "+e.getLocalizedMessage());
		}
		
		return s;
	}

	/**
	 * getAlleBemerkungenVonSchueler
	 * 	- Liest alle Bemerkungen des übergebenen Typs zum
	 * 	  Schueler mit der übergebenen ID aus
	 */
	public ArrayList<String> getAlleBemerkungenVonSchueler(int schueler_id, int bemerkungstyp) {
		ArrayList<String> alleBemerkungen = new ArrayList<String>();
		try {
			// Both ids are ints concatenated into the SQL. The remarks come back in the order the
			// database returns them, with no ORDER BY.
			sqlAnfrage="SELECT b.bemtext FROM bemerkung b WHERE b.sid="+schueler_id+" AND bemtyp="+bemerkungstyp;
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			ResultSet rsUni = sql.executeQuery(sqlAnfrage);
			while(rsUni.next()) 
			{
				alleBemerkungen.add(rsUni.getString("bemtext"));
			}
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAlleBemerkungenVonSchueler(): "+e.getLocalizedMessage());
		}
		return alleBemerkungen;
	}
	
	/**
	 * getSIDFromNameKlasseJgst
	 * 	- Liest die ID des Schuelers mit dem übergebenen Namen, der 
	 * 	  Klasse und der Jahrgangsstufe
	 */
	public int getSIDFromNameKlasseJgst(String name, String klasse, String jgst)  {
		int sid = -1;
		try {
			// Matches name, class and level together. The level condition rejects a class name
			// that exists but belongs to a different klstufe.
			sqlAnfrage="SELECT s.sid FROM schueler s, gehtin gi, klasse k "
					+ " WHERE s.sname=?"
					+" AND s.sid=gi.sid AND gi.klname=k.klname AND k.klname=? AND k.klstufe=?";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, name);
			prepStmt.setString(2, klasse);
			prepStmt.setString(3, jgst);
			ResultSet rsUni = prepStmt.executeQuery();
			rsUni.next();
			sid=rsUni.getInt("sid");
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getSIDFromNameKlasseJgst(): "+e.getLocalizedMessage());
		}
		return sid;
	}

	/**
	 * removeBemerkungen
	 * 	- Entfernen der Bemerkungen des Schülers mit der übergebenen Schüler - ID
	 * 	  mit der übergebenen Bemerkungsart
	 */
	public void removeBemerkungen(int sid, int bemtyp) {
		try {
			// Deletes only the remarks of one student and one type, so remarks of other types for
			// that student stay.
			sql.execute("DELETE FROM bemerkung WHERE sid="+sid+" AND bemtyp="+bemtyp);
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in removeBemerkungen(): "+e.getLocalizedMessage());
		}
		
	}

	/**
	 * saveBemerkungenFromDetails
	 * 	- Sichert eine Bemerkung eines Schuelers mit dem übergebenen
	 * 	  Bemerkungstyp in der DB
	 */
	public void saveBemerkungenFromDetails(int sid, String bemerkung, int bemtyp) {
		try {
			// Each call inserts one row. Saving a student's remarks is usually done by removing
			// that type first and then calling this once per remark.
			PreparedStatement prepStmt = super.getConn().prepareStatement("INSERT INTO bemerkung (sid, bemtyp, bemtext) VALUES (?, ?, ?)");
			prepStmt.setInt(1, sid);
			prepStmt.setInt(2, bemtyp);
			prepStmt.setString(3, bemerkung);
			prepStmt.execute();
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in saveBemerkungenFromDetails(): "+e.getLocalizedMessage());
		}
	}

	/**
	 * saveKonferenzdetails
	 * 	- Sichert Details einer besprochenen Klasse in der DB
	 */
	public void saveKonferenzdetails(String klasse, String protokollant, String datum, String anw, String beginn, String ende) {
		try {
			// Conference fields are updated in place by class name, and setting kldatum here is
			// what makes the class appear in getAlleBesprochenenKlassenFromJgstAsKlasse.
			sqlAnfrage= "UPDATE klasse SET klprotokollant=?, kldatum=?, klbeginn=?, klende=?, anw=? "
								+" WHERE klname=?";
			Hilfsfunktionen.myDebug("SQL SAVE: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, protokollant);
			prepStmt.setString(2, datum);
			prepStmt.setString(3, beginn);
			prepStmt.setString(4, ende);
			prepStmt.setString(5, anw);
			prepStmt.setString(6, klasse);
			prepStmt.executeUpdate();
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in saveKonferenzdetails(): "+e.getLocalizedMessage());
		}
	}
	
	/**
	 * getAnwesenheitsliste
	 * 	- Liest die Anwesenheitsliste der übergebenen Klasse aus der DB
	 */
	public String getAnwesenheitsliste(String klasse) {
		String anw="";
		try {
			// The attendance list is stored as a single text column on the class row and returned
			// unchanged.
			sqlAnfrage="SELECT anw FROM klasse k WHERE k.klname=? ";
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			rsUni.next();
			anw = rsUni.getString("anw");
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAnwesenheitsliste(): "+e.getLocalizedMessage());
		}
		return anw;
	}
	
	/**
	 * getLehrerFromKlasse
	 * 	- Liest alle Lehrer der übergebenen Klasse aus
	 */
	public ArrayList<String> getLehrerFromKlasse(String klasse) {
		ArrayList<String> lehrerKlasse = new ArrayList<String>();
		try {
			// DISTINCT removes repeated teachers who teach several subjects or many students of
			// the class, and the result is sorted ascending.
			sqlAnfrage="SELECT DISTINCT flehrer FROM gehtin gi, belegtfach bf WHERE gi.sid=bf.sid" +
					" AND gi.klname=? ORDER BY flehrer ASC";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			while(rsUni.next()) 
			{
				lehrerKlasse.add(rsUni.getString("flehrer"));
			}
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getLehrerFromKlasse(): "+e.getLocalizedMessage());
		}
		return lehrerKlasse;
	}
	
	/**
	 * getConfigWert
	 * 	- Liest den Wert zum übergebenen Konfigurationsschlüssel aus
	 */
	public String getConfigWert(String name) {
		String wert="";
		try {
			// Reads table config over the inherited connection only, without the fallback
			// connection used by getWertFromGlobaleKonfiguration.
			sqlAnfrage="SELECT value FROM config WHERE name=? ";
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, name);
			ResultSet rsUni = prepStmt.executeQuery();
			rsUni.next();
			wert = rsUni.getString("value");
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getConfigWert(): "+e.getLocalizedMessage());
		}
		return wert;
	}
	
	/**
	 * getAlleKlassen
	 * 	- Liest alle Klassen unabhängig der Jgst. aus der DB und sortiert sie
	 */
	public ArrayList<String> getAlleKlassen() {
		ArrayList<String> alleKlassen = new ArrayList<String>();
		try {
			// All class names across every level, sorted as text. getStatsFaecherKlassen iterates
			// over this list.
			sqlAnfrage="SELECT klname FROM klasse ORDER BY klname";
			ResultSet rsUni = sql.executeQuery(sqlAnfrage);
			while(rsUni.next()) 
			{
				alleKlassen.add(rsUni.getString("klname"));
			}
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAlleKlassen(): "+e.getLocalizedMessage());
		}
		return alleKlassen;
	}
	
	/**
	 * getSIDFromNameKlasse
	 * 	- Liest die ID des Schuelers mit dem übergebenen Namen und der 
	 * 	  Klasse aus
	 */
	public int getSIDFromNameKlasse(String name, String klasse) {
		int sid = -1;
		try {
			// Same lookup as getSIDFromNameKlasseJgst without the level condition.
			// saveBemerkungenLUSD uses it to resolve imported names.
			sqlAnfrage="SELECT s.sid FROM schueler s, gehtin gi, klasse k "
					+ " WHERE s.sname=?"
					+" AND s.sid=gi.sid AND gi.klname=k.klname AND k.klname=?";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, name);
			prepStmt.setString(2, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			rsUni.next();
			sid=rsUni.getInt("sid");
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getSIDFromNameKlasse(): "+e.getLocalizedMessage());
		}
		return sid;
	}

	/**
	 * pruefeObKlassennameSchonVorhanden
	 * 	- prüft, ob evtl. der übergebene Klassenname bereits in der DB
	 * 	  existiert
	 */
	public boolean pruefeObKlassennameSchonVorhanden(String klasse) {
		try {
			sqlAnfrage="SELECT klname FROM klasse k  WHERE k.klname=?";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			// Whether next() finds a first row decides the answer, and the row's contents are
			// never read.
			boolean vorhanden = rsUni.next();
			prepStmt.close();
			if(vorhanden) // Name vorhanden...
				return true;
			return false;
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Klassenname noch nicht vorhanden: "+e.getLocalizedMessage());
			return false;
		}		
	}

	/**
	 * saveNeuenKlassennnamen
	 * 	- Speichert einen neuen Klassennamen für eine bestimmte Klasse
	 */
	public void saveNeuenKlassennnamen(String oldName, String newName) {
		try {
			// The class row is renamed first. gehtin is then updated with the same old and new
			// names, so memberships keep pointing at the class and the name-based joins still find
			// its students.
			sqlAnfrage= "UPDATE klasse SET klname=?"
								+" WHERE klname=?";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, newName);
			prepStmt.setString(2, oldName);
			prepStmt.executeUpdate();
			prepStmt.close();
			// gehtin stores the class name itself rather than an id, so renaming the class row
			// alone would cut every student off from it.
			sqlAnfrage=	"UPDATE gehtin SET klname=?"
								+" WHERE klname=?";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, newName);
			prepStmt.setString(2, oldName);
			prepStmt.executeUpdate();
			prepStmt.close();
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in saveNeuenKlassennnamen(): "+e.getLocalizedMessage());
		}
	}
	
	/**
	 * saveBemerkungenLUSD
	 * 	- Speichert LUSD - Bemerkungen in der DB (in Bemerkungstabelle...)
	 */
	public void saveBemerkungenLUSD(ArrayList<String> lusdBemerkungen, JProgressBar pb) {
		String split[];
		int count=0,sid=0;
		// Each input line is expected as Name;Klasse;Bemerkung. The progress bar runs from 0 to
		// size-1, one step per line.
		pb.setMaximum(lusdBemerkungen.size()-1);
		pb.setValue(count);
		// Each remark costs one getSIDFromNameKlasse query and one INSERT. Nothing is batched
		// here.
		for(String curr : lusdBemerkungen)
		{
			// SPALTEN - INDIZES
			// 0 - Name
			// 1 - Klasse
			// 2 - Bemerkung
			split = curr.split(";");
			// The progress value is set before the line is processed, so the first line shows 0.
			pb.setValue(count++);
			Hilfsfunktionen.myDebug("pb="+pb.getValue());
			try 
			{
				// Every '5' character is removed from the name field both for the lookup and for
				// the @VNAME substitution in the next line. The class field is passed unchanged.
				sid = getSIDFromNameKlasse(split[0].replace("5",""), split[1]);
				// Every @VNAME in the remark is replaced with the cleaned name, and the row is
				// stored as type MyConstants.BEMTYPE_LUSD. Lines with fewer than three fields
				// throw ArrayIndexOutOfBoundsException, which is caught below.
				this.saveBemerkungenFromDetails(sid, split[2].replace("@VNAME", split[0].replace("5","")), MyConstants.BEMTYPE_LUSD);
			}
			catch(ArrayIndexOutOfBoundsException ex)
			{
				Hilfsfunktionen.myDebug("Fehler in saveBemerkungenLUSD(): Name nicht in DB vorhanden: " + split[0]+ "\n"+ex.getLocalizedMessage());
			}
			
		}
	}
	
	/**
	 * removeBemerkungenByType
	 * 	- Löscht alle Bemerkungen des übergebenen Typs
	 * 	TYP = 1 -> LUSD-Bemerkungen
	 */
	public void removeBemerkungenByType(int bemerkungstyp) {
		Hilfsfunktionen.myDebug("INFO: lösche alle Bemerkungen vom Typ: "+bemerkungstyp);
		try {
			// Removes remarks of one type for all students. It is usually run before re-importing
			// that type so the import does not duplicate remarks.
			sql.execute("DELETE FROM bemerkung WHERE bemtyp="+bemerkungstyp);
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in removeBemerkungenByType(): "+e.getLocalizedMessage());
		}
	}

	/**
	 * leereDB
	 * 	- löscht alle Daten der Datenbankfüllung | !ACHTUNG!
	 * 	- setzt AUTO-Inkrementierung zurück
	 */
	public void leereDB() {
		// All five data tables are emptied, while config and laf are not listed and keep their
		// rows. Each emptyTable call catches its own exception, so one failure does not stop the
		// rest.
		emptyTable("schueler");
		emptyTable("klasse");
		emptyTable("belegtfach");
		emptyTable("gehtin");
		emptyTable("bemerkung");
		try 
		{
			// Auto-Inkrement Zaehler zuruecksetzen
			sqlAnfrage= "UPDATE sqlite_sequence SET seq=0 WHERE name='schueler'";
			// Setting seq to 0 for schueler, belegtfach and bemerkung makes their next
			// AUTOINCREMENT ids start at 1 again in the emptied tables. klasse and gehtin are not
			// reset here.
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			sql.executeUpdate(sqlAnfrage);
			sqlAnfrage= "UPDATE sqlite_sequence SET seq=0 WHERE name='belegtfach'";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			sql.executeUpdate(sqlAnfrage);
			sqlAnfrage= "UPDATE sqlite_sequence SET seq=0 WHERE name='bemerkung'";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			sql.executeUpdate(sqlAnfrage);
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in leereDB(): "+e.getLocalizedMessage());
		}
	}

	/**
	 * getAlleSchuelerAusKlasse
	 *  - Liest alle Schueler einer Klasse aus
	 */
	public ArrayList<Schueler> getAlleSchuelerAusKlasse(String klasse) {
		// The ids arrive sorted by student name, so the returned Schueler list is alphabetical.
		// Each student then costs two further queries in getSchuelerDetails.
		ArrayList<Integer> sids = getSIDsFromKlasse(klasse);
		ArrayList<Schueler> sclist = new ArrayList<Schueler>();
		// Each element is a fresh Schueler filled by getSchuelerDetails, including that student's
		// subjects and grades.
		sids.forEach((sid)->sclist.add(getSchuelerDetails(sid)));
		return sclist;
	}

	/**
	 * getStatsFaecherAlle
	 * 	- Gibt die Leistungsstatistiken aller Fächer getrennt
	 * 	  nach Sek. I (S1) und Sek. II (S2) zurück
	 */
	public ArrayList<String> getStatsFaecherAlle() {
		ArrayList<String> stats = new ArrayList<String>();
		ArrayList<String> faecher = getAlleFaecher();
		ArrayList<String> noten;
		// Each subject gets up to two entries: S1 for all levels outside E1, E2, Q1 to Q4, and S2
		// for those six levels.
		double ds_note = 0.0, standardabweichung;
		for(String fach : faecher)
		{
			// BERECHNUNG S I
			noten = getAlleFachnoten('1', fach);
			// Subjects with no numeric grades in a group produce no entry, so berechneDSNote never
			// sees an empty list from here. Example entry:
			// "Mathe###S1###3###12.0###1.632993161855452".
			if(noten.size()>0)
			{
				ds_note = this.berechneDSNote(noten);
				standardabweichung = this.berechneStandardabweichung(noten, ds_note);
				stats.add(fach+"###S1###"+noten.size()+"###"+ds_note+"###"+standardabweichung);
			}
			// BERECHNUNG S II
			noten = getAlleFachnoten('2', fach);
			// Same calculation for the S2 group, selected by passing '2'. Any char other than '1'
			// would select the same group.
			if(noten.size()>0)
			{
				ds_note = this.berechneDSNote(noten);
				standardabweichung = this.berechneStandardabweichung(noten, ds_note);
				stats.add(fach+"###S2###"+noten.size()+"###"+ds_note+"###"+standardabweichung);
			}
		}
		return stats;
	}
	/**
	 * getAlleFaecher
	 * 	- Liest alle möglichen Fächer aus der DB aus
	 */
	private ArrayList<String> getAlleFaecher() {
		ArrayList<String> faecher = new ArrayList<String>();
		try {
			// DISTINCT over every subject name in belegtfach, sorted. The three statistics methods
			// all iterate over this list.
			sqlAnfrage="SELECT DISTINCT bf.fname FROM belegtfach bf ORDER BY fname";
			ResultSet rsUni = sql.executeQuery(sqlAnfrage);
			while(rsUni.next()) 
			{
				faecher.add(rsUni.getString("fname"));
			}
			Hilfsfunktionen.myDebug("INFO getAlleFaecher: Anzahl Fächer gefunden: "+faecher.size());
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAlleFaecher(): "+e.getLocalizedMessage());
		}
		return faecher;
	}

	/**
	 * getAlleFachnoten
	 * 	- Liest alle numerischen Fachnoten eines Fachs aus,
	 * 	  für stufe '1' ohne, sonst nur die Stufen E1 bis Q4
	 */
	private ArrayList<String> getAlleFachnoten(char stufe, String fachname) {
		ArrayList<String> noten = new ArrayList<String>();
		try {
			// Passing '1' puts NOT in front of the level list and excludes E1, E2 and Q1 to Q4.
			// Any other char keeps only those six levels.
			String filterStufe = "";
			if(stufe=='1')
				filterStufe = " NOT ";
			// The only text concatenated in is either "" or " NOT ", a fixed literal. The subject
			// name is bound as a parameter.
			sqlAnfrage="SELECT bf.fnote FROM belegtfach bf, klasse k, gehtin gi WHERE bf.sid=gi.sid AND gi.klname=k.klname"
					+ " AND  bf.fname=? AND "
					+ filterStufe+"(klstufe='E1' OR klstufe='E2' OR klstufe='Q1' OR klstufe='Q2' OR klstufe='Q3' OR klstufe='Q4')";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, fachname);
			ResultSet rsUni = prepStmt.executeQuery();
			while(rsUni.next()) 
			{
				// Non-numeric grade entries are dropped here, as decided by
				// Hilfsfunktionen.istZahl. Only they count toward the size that callers test
				// against 0.
				if(Hilfsfunktionen.istZahl(rsUni.getString("fnote")))
					noten.add(rsUni.getString("fnote"));
			}
			prepStmt.close();
			Hilfsfunktionen.myDebug("INFO getAlleFachnoten: Anzahl Fachnoten gefunden: "+noten.size());
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAlleFachnoten(): "+e.getLocalizedMessage());
		}
		return noten;
	}
	
	/**
	 * getAlleFachnoten
	 * 	- Liest alle numerischen Fachnoten eines Fachs aus
	 * 	- und nach Jgst.
	 */
	private ArrayList<String> getAlleFachnoten(String jgst, String fachname) {
		ArrayList<String> noten = new ArrayList<String>();
		try {
			// Joins grades to levels through gehtin and klasse, so a grade counts toward a level
			// only through the student's class membership.
			sqlAnfrage="SELECT bf.fnote FROM belegtfach bf, klasse k, gehtin gi WHERE bf.sid=gi.sid AND gi.klname=k.klname"
					+ " AND  bf.fname=? AND "
					+ " k.klstufe=? ";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, fachname);
			prepStmt.setString(2, jgst);
			ResultSet rsUni = prepStmt.executeQuery();
			while(rsUni.next()) 
			{
				if(Hilfsfunktionen.istZahl(rsUni.getString("fnote")))
					noten.add(rsUni.getString("fnote"));
			}
			prepStmt.close();
			Hilfsfunktionen.myDebug("INFO getAlleFachnoten nach Jgst: Anzahl Fachnoten gefunden: "+noten.size());
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAlleFachnoten() nach Jgst: "+e.getLocalizedMessage());
		}
		return noten;
	}

	/**
	 * berechneDSNote
	 * 	- Berechnet die Durchschnittsnote aus der übergebenen Liste an Noten/Punkten
	 * @return Durchschnittsnote als Double
	 */
	private double berechneDSNote(ArrayList<String> noten) {
		// The sum and count are ints, and only entries accepted by Hilfsfunktionen.istZahl are
		// parsed. Example: ["10","12","14"] gives a sum of 36 and a count of 3, so the mean is
		// 12.0.
		int notensumme=0,anzahlNoten=0;
		for(String curr : noten) 
		{
			if(Hilfsfunktionen.istZahl(curr))
			{
				notensumme+=Integer.parseInt(curr);
				anzahlNoten+=1;
			}
		}
		// Multiplying by 1.0 makes the division floating-point. With no countable entries it
		// evaluates 0.0/0 and yields NaN rather than throwing.
		return notensumme*1.0/anzahlNoten;
	}
	
	/**
	 * berechneVarianz
	 * 	- Berechnet die Varianz für die Stand.-Abweichung
	 * 	@param noten  Liste der Noten
	 * 	@param mittelwert  Auf den die Abweichung hinzielt
	 * @return Varianz als Double
	 */
	private double berechneVarianz(ArrayList<String> noten, double mittelwert) {
		// Population variance: squared deviations are divided by n, not n-1. Example:
		// ["10","12","14"] with mean 12.0 gives (4+0+4)/3 ≈ 2.667.
		double notensumme=0;
		int anzahlNoten=0;
		for(String curr : noten) 
		{
			if(Hilfsfunktionen.istZahl(curr))
			{
				notensumme+=Math.pow(Integer.parseInt(curr)-mittelwert,2);
				anzahlNoten+=1;
			}
		}
		return notensumme/anzahlNoten; // = Varianz
	}
	
	/**
	 * berechneStandardabweichung
	 * @param noten Liste der Noten
	 * @param mittelwert Durchschnitt der Noten
	 * @return Standardabweichung als Double
	 */
	private double berechneStandardabweichung(ArrayList<String> noten, double mittelwert) {
		// The square root of the population variance. Example: sqrt(2.667) ≈ 1.633 for grades 10,
		// 12 and 14.
		return Math.sqrt(this.berechneVarianz(noten, mittelwert));
	}

	/**
	 * getStatsFaecherJgst
	 * 	- Gibt die Leistungsstatistiken aller Fächer
	 * 	  je Jahrgangsstufe zurück
	 */
	public ArrayList<String> getStatsFaecherJgst() {
		ArrayList<String> stats = new ArrayList<String>();
		ArrayList<String> faecher = getAlleFaecher();
		// Levels come sorted from getAlleJgst, so the entries for each subject appear in level
		// order.
		ArrayList<String> jgsts = getAlleJgst();
		ArrayList<String> noten;
		double ds_note = 0.0, standardabweichung;
		for(String fach : faecher)
		{
			
			// Runs one grade query per subject and level pair. Pairs with no numeric grades are
			// left out of the result.
			for(String jgst : jgsts)
			{
				noten = getAlleFachnoten(jgst, fach);
				Hilfsfunktionen.myDebug("betrachte: jgst="+jgst+" fach="+fach);
				if(noten.size()>0)
				{
					ds_note = this.berechneDSNote(noten);
					standardabweichung = this.berechneStandardabweichung(noten, ds_note);
					// Format: subject###level###count###mean###deviation. Example:
					// "Deutsch###7###2###9.5###0.5" for grades 9 and 10.
					stats.add(fach+"###"+jgst+"###"+noten.size()+"###"+ds_note+"###"+standardabweichung);
				}
			}
		}
		return stats;
	}

	/**
	 * getStatsFaecherKlassen
	 * 	- Gibt die Leistungsstatistiken aller Fächer 
	 * 	  je Klasse zurück
	 */
	public ArrayList<String> getStatsFaecherKlassen() {
		ArrayList<String> stats = new ArrayList<String>();
		ArrayList<String> faecher = getAlleFaecher();
		ArrayList<String> klassen = getAlleKlassen();
		ArrayList<String> noten;
		double ds_note = 0.0, standardabweichung;
		for(String fach : faecher)
		{
			
			for(String klasse : klassen)
			{
				// The teacher is looked up before the grades, so the info log below can name them
				// even when the class has no grades in this subject. It returns "" when none is
				// found.
				String fachlehrerName = getFachlehrer(klasse,fach);
				// Grades are filtered by the exact class name via gehtin, and each entry carries
				// six ###-separated fields, with the teacher as the third.
				noten = getAlleFachnotenKlasse(klasse,fach);
				Hilfsfunktionen.myDebug("betrachte: klasse="+klasse+" fach="+fach);
				if(noten.size()>0)
				{
					ds_note = this.berechneDSNote(noten);
					standardabweichung = this.berechneStandardabweichung(noten, ds_note);
					stats.add(fach+"###"+klasse+"###"+fachlehrerName+"###"+noten.size()+"###"+ds_note+"###"+standardabweichung);
				}
				else {
					Hilfsfunktionen.myDebug("INFO: Keine Noten für das Fach "+fach+" in Klasse "+klasse+" Lehrer: "+fachlehrerName);
				}
			}
		}
		return stats;
	}

	/**
	 * getAlleFachnotenKlasse
	 * 	- Liest alle numerischen Fachnoten für ein bestimmtes Fach
	 * 	- in der übergebenen Klasse
	 */
	private ArrayList<String> getAlleFachnotenKlasse(String klasse, String fachname) {
		ArrayList<String> noten = new ArrayList<String>();
		try {
			sqlAnfrage="SELECT bf.fnote FROM belegtfach bf, klasse k, gehtin gi WHERE bf.sid=gi.sid AND gi.klname=k.klname"
					+ " AND  bf.fname=? AND "
					+ " k.klname=? ";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, fachname);
			prepStmt.setString(2, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			while(rsUni.next()) 
			{
				if(Hilfsfunktionen.istZahl(rsUni.getString("fnote")))
					noten.add(rsUni.getString("fnote"));
			}
			prepStmt.close();
			Hilfsfunktionen.myDebug("INFO getAlleFachnotenKlasse nach Klassen: Anzahl Fachnoten gefunden: "+noten.size());
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in getAlleFachnotenKlasse() nach Klassen: "+e.getLocalizedMessage());
		}
		return noten;
	}

	/**
	 * getFachlehrer
	 * 	- Liest den Lehrer in einer bestimmten Fach-Klassen-Kombi. aus
	 * 	- der DB
	 */
	private String getFachlehrer(String klasse, String fach) {
		// Returns "" when no teacher exists for this subject and class. Several DISTINCT teachers
		// yield only the first row returned.
		String lehrername = "";
		try {
			sqlAnfrage="SELECT DISTINCT bf.flehrer FROM belegtfach bf, klasse k, gehtin gi WHERE bf.sid=gi.sid AND gi.klname=k.klname"
					+ " AND  bf.fname=? AND "
					+ " k.klname=? ";
			Hilfsfunktionen.myDebug("SQL: "+sqlAnfrage);
			PreparedStatement prepStmt = super.getConn().prepareStatement(sqlAnfrage);
			prepStmt.setString(1, fach);
			prepStmt.setString(2, klasse);
			ResultSet rsUni = prepStmt.executeQuery();
			// No ORDER BY, so with several teachers the choice depends on the order in which the
			// database returns rows.
			rsUni.next();
			lehrername = rsUni.getString("flehrer");
			prepStmt.close();
		} 
		catch (SQLException e) 
		{
			Hilfsfunktionen.myDebug("INFO: Kein Fachlehrer vorhanden. Evtl. wird das Fach nicht in der Klasse unterrichtet.");
		}
		return lehrername;
	}
	
	/**
	 * saveAVSV_LUSD
	 * 	- uebergebene Liste wird zunaechst um die sid erweitert,
	 * 	  um anschliessend ueber die Liste in die DB zu schreiben (je nach Vorhandensein).
	 * @param avsv Zeilen im Format Name###Vorname###Klasse###AV###SV
	 * @param pb Fortschrittsanzeige
	 */
	public void saveAVSV_LUSD(ArrayList<String> avsv, JProgressBar pb) {
		Hilfsfunktionen.myDebug("INFO speichere AV-SV in der Datenbank");
		int count=0;
		// The maximum is size-1, and the bar is made visible before work starts. Only the second
		// loop advances it.
		pb.setMaximum(avsv.size()-1);
		pb.setValue(count);
		pb.setVisible(true);
		String[] row;
		
		/*  Durchlauf der Liste und Hinzufuegen der sid (-1, wenn nicht gefunden) */
		int curr_index = 0;
		// First pass: each row is extended in place by appending ###sid, found from "Name,
		// Vorname" and the class. Example: "A###B###7b###x###y" becomes "A###B###7b###x###y###17",
		// or ends in ###-1 if not found.
		for(String curr : avsv)
		{
			row=curr.split("###");
			Hilfsfunktionen.myDebug("TEST füge Schüler ein: "+curr+" ("+row.length+")");
				// The lookup name is built as row[0] + ", " + row[1], so it matches only when
				// schueler.sname is stored as "Name, Vorname". set() only replaces an element and
				// leaves the list's size unchanged, so the enhanced for loop keeps iterating.
				avsv.set(curr_index, curr+"###"+this.getSidFromNameAndClass(row[0]+", "+row[1], row[2]));
				curr_index++;
			
		}
		// Speichern in der DB
		try {
			// Second pass: row[3] and row[4] become av and sv, and row[5] is the sid appended in
			// the first pass.
			PreparedStatement prepStmt = super.getConn().prepareStatement("UPDATE schueler SET av=?, sv=? WHERE sid=?");
		
		for(String curr : avsv)
		{
			pb.setValue(count++);
			row=curr.split("###");
			Hilfsfunktionen.myDebug("TEST füge Schüler ein: "+curr+" ("+row.length+")");
			// Rows whose sid is -1 are skipped, so students that could not be matched keep their
			// previous av and sv values, '-' by default.
			if(!"-1".equals(row[5]))
			{
				// speichere in der Datenbank
				prepStmt.setString(1, row[3]);			
				prepStmt.setString(2, row[4]);
				// The sid was appended as the decimal text of an int, so parseInt turns it back
				// into the same number.
				prepStmt.setInt(3, Integer.parseInt(row[5]));
				prepStmt.addBatch();
			}
		}
			// Autocommit is switched off only after all rows are batched. The batch then runs, and
			// switching autocommit back on commits it in one step.
			this.getConn().setAutoCommit(false); // Batch update einleiten
			prepStmt.executeBatch();
	        this.getConn().setAutoCommit(true);
		} catch (SQLException e) {
			Hilfsfunktionen.myDebug("Fehler in saveAVSV_LUSD(): "+e.getLocalizedMessage());
		}
		Hilfsfunktionen.myDebug("INFO speichere AV-SV in der Datenbank - ENDE");
	}
}
