/*
 * Covers startup and shutdown around the .LOCK file in the program folder. A first start on an
 * empty folder creates the database tables and the lock, and quitting removes the lock and leaves
 * a database backup. Every program exit shows up here as a SecurityException with exitStatus set
 * to 0, so the test run continues. The other two tests start with a lock already present and
 * answer the warning one way or the other.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testhilfe.Testumgebung.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * Start auf leerem Ordner, Sperrabfrage und Beenden.
 */
class StartTest {

    @Test
    void ersterStartLegtDatenbankAnUndBeendenGibtSperreZurueck() throws Exception {
        leererOrdner(false);
        antworte("OK"); // Hinweis: noch keine Schüler/innen
        GUI_Starter starter = starteProgramm();

        // Lists the user tables in name order joined by '|', leaving out SQLite's own tables.
        assertEquals("belegtfach|bemerkung|config|gehtin|klasse|laf|schueler",
                abfrage("SELECT group_concat(name, '|') FROM (SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite%' ORDER BY name)"));
        // A new database records version 2 in its config table.
        assertEquals("2", abfrage("SELECT value FROM config WHERE name='dbversion'"));
        JPanel inhalt = feld(starter, "contentPanel");
        // With no students yet, the content panel shows the status page.
        assertEquals(1, alle(inhalt, GUI_Statusseite.class).size());
        assertTrue(Files.exists(ORDNER.resolve(".LOCK")));

        // The exit ends the button handler with a SecurityException; by then the lock is gone and
        // a backup named kolito3.db_backup_… exists.
        assertThrows(SecurityException.class, () -> drueckeKnopf(starter, "datenBeenden"));
        assertEquals(0, exitStatus);
        assertFalse(Files.exists(ORDNER.resolve(".LOCK")));
        try (var dateien = Files.list(ORDNER.resolve("datenbank"))) {
            assertTrue(dateien.map(Path::getFileName).anyMatch(p -> p.toString().startsWith("kolito3.db_backup_")));
        }

        // "ja" auf die Frage nach der update.zip beendet ebenso und gibt die Sperre zurück
        Files.createFile(ORDNER.resolve("update.zip"));
        // Reset so the next check cannot pass on the earlier exit's value.
        exitStatus = null;
        antworte("ja");
        // Answering 'ja' to the update question makes the constructor itself exit.
        assertThrows(SecurityException.class, () -> new GUI_Starter());
        assertEquals(0, exitStatus);
        assertFalse(Files.exists(ORDNER.resolve(".LOCK")));
    }

    @Test
    void sperreAlsVeraltetUebergehenStartetDasProgramm() throws Exception {
        leererOrdner(false);
        kleineDatenbank();
        // A lock already present before the start.
        Files.writeString(ORDNER.resolve(".LOCK"), "\n");
        antworte("Es läuft nicht, starten.");
        starteProgramm();
        assertTrue(Files.exists(ORDNER.resolve(".LOCK")));
        // null means the program did not request an exit.
        assertEquals(null, exitStatus);
    }

    @Test
    void sperreBestaetigenBeendetVorDemFenster() throws Exception {
        leererOrdner(false);
        Files.writeString(ORDNER.resolve(".LOCK"), "\n");
        antworte("Ja, es läuft schon.");
        assertThrows(SecurityException.class, () -> new GUI_Starter());
        assertEquals(0, exitStatus);
        // Exiting because another instance runs leaves that instance's lock in place.
        assertTrue(Files.exists(ORDNER.resolve(".LOCK")));
    }
}
