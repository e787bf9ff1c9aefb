/*
 * Extracts a ZIP archive entry by entry into a target directory, reporting each step as text in a
 * JTextArea while the progress bar runs in indeterminate mode. unzipFile stores the text area in
 * the field that newFile also writes to, so newFile must only be called after unzipFile has set
 * it. Each entry's path is checked against the target directory before anything is written. The
 * first rejected entry or I/O error ends extraction, and the result is true in every case.
 */
package bririvex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Diese Klasse entpackt die übergebene Zip-Datei.
 */
public class Unzip {

    private JTextArea meldungen;

    /**
     * Diese Methode entpackt ein Zip-Archiv.
     * @param zippfad Dateinname + Pfad
     * @param progressbar Progressbar um Status anzuzeigen
     * @param meldungen Meldungen
     * @param lblStatus Anzeigelabel für Status
     * @param zielpfad Zielpfad
     * @return immer true
     */
    public boolean unzipFile(String zippfad, MyProgressBar progressbar, JTextArea meldungen, JLabel lblStatus, String zielpfad) {

        this.meldungen = meldungen;
            
        System.out.println("Entpacke Datei: " + zippfad+" nach "+zielpfad);
                
        progressbar.setValue(0);
        progressbar.setIndeterminate(true);
        progressbar.setStringPainted(false);
        
        try {
            
            File destDir = new File(zielpfad);
            
            Hilfsfunktionen.myDebug("INFO Zielverzeichnis: "+destDir.getAbsolutePath());
            meldungen.append("Zielverzeichnis: "+destDir.getAbsolutePath()+"\n");
            
            // Entries are copied in chunks of up to 2048 bytes.
            byte[] buffer = new byte[2048];
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zippfad));
            ZipEntry zipEntry = zis.getNextEntry();
            
            while (zipEntry != null) {
                File newFile = newFile(destDir, zipEntry);
                
                meldungen.append("Entpacke Datei: "+newFile.getAbsoluteFile()+"\n");
                
                if (zipEntry.isDirectory()) {
                    // Verzeichnis anlegen
                    if (!newFile.isDirectory() && !newFile.mkdirs()) {
                        Hilfsfunktionen.myDebug("FEHLER Konnte Verzeichnis nicht erstellen. ("+newFile+")");
                        meldungen.append("FEHLER Konnte Verzeichnis nicht erstellen. ("+newFile+")\n");
                    }
                } else {
                    // fehlende Eltern-Verzeichnisse erstellen
                    File parent = newFile.getParentFile();
                    
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        Hilfsfunktionen.myDebug("FEHLER Konnte Verzeichnis nicht erstellen. ("+parent+")");
                        meldungen.append("FEHLER Konnte Verzeichnis nicht erstellen. ("+newFile+")\n");
                    }
                    
                    // Datei entpacken
                    FileOutputStream fos = new FileOutputStream(newFile);
                    int len;
                    // Read on a ZipInputStream returns only the bytes of the current entry and
                    // returns -1 at its end, so this loop copies exactly one file.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                }
                // Moving to the next entry closes the current one first.
                zipEntry = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();
            
        } catch (IOException ex) {
            // An exception thrown by newFile also lands here, so a rejected entry stops extraction
            // of every entry after it.
            Hilfsfunktionen.myDebug("Fehler beim Entpacken (unzipFile)");
            meldungen.append("Fehler beim Entpacken:\n"+ex.getLocalizedMessage());
        }

        // Stops the progress bar thread on both the success and the error path.
        progressbar.killPB();
        
        return true;
    } // Ende unzipFile

    /**
     * Erzeugt die Zieldatei für einen Zip-Eintrag und prüft, ob sie im Zielverzeichnis liegt.
     * @param destDir Zielverzeichnis
     * @param zipEntry Zipfile
     * @return 
     * @throws java.io.IOException 
     */
    public File newFile(File destDir, ZipEntry zipEntry) throws IOException {
        File destFile = new File(destDir, zipEntry.getName());

        // Canonical paths resolve ".." segments and symbolic links, so an entry named "../x" under
        // a destDir of /app becomes /x, which fails the prefix test below.
        String destDirPath = destDir.getCanonicalPath();
        String destFilePath = destFile.getCanonicalPath();

        // The trailing separator keeps a sibling path such as /app2/f from matching /app, and it
        // also rejects an entry that resolves to destDir itself.
        if (!destFilePath.startsWith(destDirPath + File.separator)) {
            Hilfsfunktionen.myDebug("FEHLER Eintrag außerhalb von Zielverzeichnis: " + zipEntry.getName());
            meldungen.append("FEHLER Eintrag außerhalb von Zielverzeichnis: " + zipEntry.getName()+"\n");
            throw new IOException("Eintrag außerhalb von Zielverzeichnis: " + zipEntry.getName());
        }

        return destFile;
    }

}
