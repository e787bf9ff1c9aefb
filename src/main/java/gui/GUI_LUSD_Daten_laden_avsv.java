/*
 * Lets the user choose a semicolon-separated CSV file and its charset, parses it into one record
 * per student (last name, first name, class, AV and SV grades), lists the records in a text pane
 * and, on confirmation, hands them to DB_Anfragen.saveAVSV_LUSD. When the window is shown it hides
 * the starter frame and fills the charset combo box. Choosing a file reads its lines on the event
 * thread and starts the runEinlesen worker. That worker finds the five required columns by header
 * name, walks the data rows into avsvListe and then decides on the event thread whether saving is
 * enabled. Saving runs runSpeichern on another worker, which writes the list and returns to the
 * starter. Both workers share daten, avsvListe and the column indices with the event-thread
 * handlers, and they post every Swing update through SwingUtilities.invokeLater.
 */
package gui;

import config.PConfig;

import database.DB_Anfragen;

import helper.Hilfsfunktionen;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Stands in for the starter frame while open: the starter is hidden on show and made visible again
 * by cancel or after saving. The close box does nothing, so these two buttons are the only way
 * out.
 */
public class GUI_LUSD_Daten_laden_avsv extends javax.swing.JFrame {
    
    /**
     * Frame hidden while this window is shown and restored by cancleActionPerformed and
     * runSpeichern.
     */
    private final GUI_Starter gui_starter;
    /**
     * Receives avsvListe in runSpeichern.
     */
    private final DB_Anfragen db;
    /**
     * Raw file lines with the header at index 0; runEinlesen rewrites entries in place when it
     * strips quotes.
     */
    private ArrayList<String> daten = new ArrayList<>();
    /**
     * Column positions in the header, -1 until runEinlesen has matched them for the current file.
     */
    private int iKlassenname = -1;
    private int iSchuelernachname = -1;
    private int iSchuelervorname = -1;
    private int iSchuelerAV = -1;
    private int iSchuelerSV = -1;
    /**
     * Header names that are compared case-insensitively against the first line's fields.
     */
    private String fSchuelernachname = "SLR_Nachname";
    private String fSchuelervorname = "SLR_Vorname";
    private String fKlassenname = "Klassenname";
    private String fSchuelerAV = "Note_AV";
    private String fSchuelerSV = "Note_SV";
    /**
     * Used both for trenneString and as a regular expression in split and replaceAll, where ";"
     * has no special meaning.
     */
    private String feldtrenner = ";";
    /**
     * One entry per imported student, "nachname###vorname###klasse###av###sv". It is emptied when
     * a file is chosen, and a non-empty list plus a real charset selection is what enables saving.
     */
    private ArrayList<String> avsvListe = new ArrayList<>();
    /**
     * Path of the last chosen file, preselected in the next chooser; empty until a file has been
     * read.
     */
    private String importPfad = "";

    /**
     * Konstruktor
     * @param gui_starter
     */
    public GUI_LUSD_Daten_laden_avsv(GUI_Starter gui_starter, DB_Anfragen db) {
        // initComponents ends with pack(), so the frame already has its packed size when initFrame
        // centers it.
        initComponents();
        this.gui_starter = gui_starter;
        this.db = db;
        initFrame();
    }

    private void initFrame() {
        this.setIconImage(new PConfig().getTaskbarIcon());
        Hilfsfunktionen.centerFrame(this);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        charset = new javax.swing.JComboBox<>();
        load_import_file = new javax.swing.JButton();
        save = new javax.swing.JButton();
        cancle = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        importoutput = new javax.swing.JEditorPane();
        progressbar = new javax.swing.JProgressBar();

        // Closing via the window frame is ignored, which keeps the starter hidden until cancel or
        // save restores it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("LUSD-Datenimport");
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/import.png"))); // NOI18N
        jLabel1.setText("Daten aus der LUSD importieren - AV/SV");
        jLabel1.setFocusable(false);

        jLabel2.setText("Wählen Sie den Zeichensatz aus:");
        jLabel2.setFocusable(false);

        // Index 0 stays this placeholder; charset checks use getSelectedIndex() > 0 to tell a real
        // charset from it.
        charset.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "-- bitte wählen --" }));
        charset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                charsetActionPerformed(evt);
            }
        });

        load_import_file.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/folder.png"))); // NOI18N
        load_import_file.setText("Importdatei wählen");
        load_import_file.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                load_import_fileActionPerformed(evt);
            }
        });

        save.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-save.png"))); // NOI18N
        save.setText("Daten sind korrekt, speichern!");
        save.setEnabled(false);
        save.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveActionPerformed(evt);
            }
        });

        cancle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
        cancle.setText("abbrechen");
        cancle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancleActionPerformed(evt);
            }
        });

        jScrollPane2.setMaximumSize(null);
        jScrollPane2.setMinimumSize(null);

        importoutput.setEditable(false);
        importoutput.setContentType("text/html"); // NOI18N
        // HTML instructions shown until a file is chosen, after which the pane switches to plain
        // text for the result list.
        importoutput.setText("<html><body style=\"font-family:dialog; font-size:18pt; margin:3px\">\nDie Daten, die dieses Programm verarbeitet, können direkt aus der LUSD (Hessen) exportiert und in KoLiTo übernommen werden.<br>\nSie erhalten die LUSD-Datei, in dem Sie sich an der LUSD anmelden und im Menü auf den Punkt <b>\"Extras\"</b> --> <b>\"Berichte\"</b> .\nWählen Sie dann den Punkt <b>\"Leistungen\"</b> und dort <b>\"Vorschläge AV/SV\"</b> aus. Wählen Sie die Klassen aus durch einen Klick auf die Lupe.</br>\nWählen Sie als <b>Ausgabeformat \"CSV\"</b> sowie unter \"Weitere Parameter\" als Version <b>\"mit Noten\"</b>.\nKlicken Sie danach auf <b>\"Bericht erstellen\"</b>. Öffnen Sie diese Datei mit einem \nTabellenkalkulationsprogramm (bspw. MS Excel oder LibreOffice Calc) und speichern Sie als <b>Dateityp \"csv\"</b> ab.\nNun ist die Datei fertig für den Import in KoLiTo.\n<br>\n<b>Hinweis: Unter Excel gibt es evtl. mehrere Dateitypen mit der Endung \"csv\". Wählen Sie dabei NICHT die Mac- oder DOS-Variante sondern \"CSV - Trennzeichen getrennt\"!</b>\n<br>\n<hr>\n<span style=\"color:red\">Wählen Sie zum Import den Zeichensatz der Importdatei aus. Dies ist unter Windows meist \"windows-1252\" oder \"ISO-8859-15\". Wählen Sie danach die Importdatei.<br>\n<b>Der Import kann - abhängig von der Anzahl an SchülerInnen - einige Zeit dauern. Ist der Import beendet, erhalten Sie hier eine Übersicht über die importierten Daten.</b><br>Prüfen Sie, ob \nNamen mit Umlauten korrekt dargestellt werden. Falls nicht, probieren Sie einen anderen Zeichensatz und importieren erneut.<br>Sind alle Daten korrekt, können Sie die Daten speichern. </span>\n</body></html>\n"); // NOI18N
        jScrollPane2.setViewportView(importoutput);

        progressbar.setFocusable(false);
        progressbar.setStringPainted(true);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(progressbar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(cancle)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(save))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(18, 18, 18)
                        .addComponent(charset, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(load_import_file)
                            .addComponent(jLabel1))
                        .addGap(0, 251, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(charset, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(load_import_file)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(progressbar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(save)
                    .addComponent(cancle))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void load_import_fileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_load_import_fileActionPerformed
        // A fresh chooser on each click, so only importPfad carries the previous choice over.
        JFileChooser fc = new JFileChooser();
        fc.setApproveButtonText("Daten einlesen");
        //filter for *.csv
        fc.setMultiSelectionEnabled(false);
        // Reopens the chooser on the last imported file so a retry with another charset needs only
        // a confirm.
        if (!importPfad.isEmpty())
            fc.setSelectedFile(new File(importPfad));
        fc.setFileFilter(new javax.swing.filechooser.FileFilter() {
            @Override
            public boolean accept(File file) {
                // Allow only csv
                return file.getName().endsWith(".csv") || file.isDirectory();
            }
            
            @Override
            public String getDescription() {
                return "*.csv";
            }
        });
        // Only an approved choice is read; cancel leaves the previous import as it is.
        int auswahl = fc.showOpenDialog(null);

        if (auswahl == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null) {
            // Klartext schon hier im Swing-Thread, nicht erst im Verarbeitungs-Thread, der sonst
            // mit dem Zeichnen des HTML-Hinweistextes kollidiert
            importoutput.setContentType("text/plain");
            importoutput.setText("");
            // Liste der letzten Datei leeren, Speichern erst nach dem Einlesen wieder freigeben
            avsvListe.clear();
            save.setEnabled(false);
            // The file is read on the event thread with the combo box text as charset name; only
            // parsing moves to the worker.
            daten = Hilfsfunktionen.leseDatei(fc.getSelectedFile().getAbsolutePath(), this.charset.getSelectedItem().toString());
            // Stored only after the file has been read, so a chooser opened later starts on this
            // file.
            importPfad = fc.getSelectedFile().getAbsolutePath();
            // Returns at once; results, progress and the save button state arrive later from the
            // worker.
            verarbeiteDatenLUSD_AVSV(daten);
        }
    }//GEN-LAST:event_load_import_fileActionPerformed

    private void cancleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancleActionPerformed
        // Any parsed but unsaved list is discarded together with this frame.
        gui_starter.setVisible(true);
        this.dispose();
    }//GEN-LAST:event_cancleActionPerformed

    private void saveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveActionPerformed
        // Second guard besides the disabled button, so an empty list never reaches the database.
        if (save.isEnabled() && !avsvListe.isEmpty()) {
            saveDatenLUSD_AVSV();
        } else {
            importoutput.setText("Sie müssen einen Zeichensatz sowie eine Importdatei wählen!");
        }
    }//GEN-LAST:event_saveActionPerformed

    private void charsetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_charsetActionPerformed
        // Re-evaluates the save button when the charset changes. The file is not read again, so
        // the list keeps the text decoded with the previous charset until the user imports again.
        if (!avsvListe.isEmpty() && this.charset.getSelectedIndex() > 0) {
            save.setEnabled(true);
        } else {
            save.setEnabled(false);
        }
    }//GEN-LAST:event_charsetActionPerformed

    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // The starter stays hidden for as long as this frame is open.
        gui_starter.setVisible(false);

        // fill list with available charsets
        Charset.availableCharsets().keySet().forEach((charsetName) -> {
            // Appends each charset name the running JVM provides, in the sorted key order of
            // availableCharsets, after the placeholder.
            charset.addItem(charsetName);
        });

        // Default-Item is windows-1252
        charset.setSelectedItem("windows-1252");
    }//GEN-LAST:event_formComponentShown

        /**
         * Mit dieser Funktion wird aus einer Suchangabe der Index einer
         * Spalte ermittelt und zurückgegeben.
         * @param suche Name der Spalte, deren Index gesucht wird
         * @param feldernamen die einzelnen Bezeichnungen der Spalten
         * @return Index der Spalte, die gesucht wurde, oder -1
         */
        private int getIndexFromName(String suche, String[] feldernamen) {
            // Linear scan, so the first of several equal headers wins. Example: feldernamen
            // ["Klassenname","SLR_Nachname"] and suche "slr_nachname" stop at 1; with no match
            // gefunden reaches the array length and -1 is returned, also for an empty array.
            // Headers with surrounding spaces do not match because nothing is trimmed.
            int gefunden = 0;
            while (gefunden < feldernamen.length && !feldernamen[gefunden].equalsIgnoreCase(suche))
                gefunden++;
            if (gefunden >= feldernamen.length)
                return -1;
            else
                return gefunden;
        }

        /**
         * Diese Funktion sorgt dafür, dass die Progressbar verwendet
         * werden kann.
         * @return die Progressbar des Fensters
         */
        private JProgressBar getPB() {
            // Gives the worker a reference to the bar; the worker still applies all changes to it
            // through invokeLater.
            return progressbar;
        }

        /**
         * Diese Funktion dient dazu, die LUSD-Datei zu verarbeiten. Das
         * Programm sucht selbst nach allen benötigten Daten und importiert
         * diese in einem eigenen Thread.
         * @param daten Daten aus der Importdatei
         */
        private void verarbeiteDatenLUSD_AVSV(ArrayList<String> daten) {
            // runEinlesen reads this field, so it must be set before the thread starts.
            this.daten = daten;
            // The count includes the header line.
            System.out.println("ANZAHL ZEILEN AUS DATEI: " + this.daten.size());
            
            // Each import starts a new thread running the same Runnable instance, which works on
            // the shared fields.
            new Thread(runEinlesen).start();
            
        }
        
        /**
         * Runs off the event thread and hands its updates of Swing components to the event thread.
         */
        Runnable runEinlesen = new Runnable( ) {
            @Override
            public void run() {
                boolean fehler = false;
                // Parse erste Zeile (Spaltenbezeichnungen)
                String feldquery[] = Hilfsfunktionen.trenneString(daten.isEmpty() ? "" : daten.get(0), feldtrenner);
                // All five columns are looked up even after one is missing; any -1 sets fehler.
                iKlassenname = getIndexFromName(fKlassenname, feldquery);
                if (iKlassenname == -1)
                    fehler = true;
                iSchuelernachname = getIndexFromName(fSchuelernachname, feldquery);
                if (iSchuelernachname == -1)
                    fehler = true;
                iSchuelervorname = getIndexFromName(fSchuelervorname, feldquery);
                if (iSchuelervorname == -1)
                    fehler = true;
                iSchuelerAV = getIndexFromName(fSchuelerAV, feldquery);
                if (iSchuelerAV == -1)
                    fehler = true;
                iSchuelerSV = getIndexFromName(fSchuelerSV, feldquery);
                if (iSchuelerSV == -1)
                    fehler = true;
                // Any missing column aborts the import; avsvListe was emptied when the file was
                // chosen, so the save check below keeps saving disabled.
                if (fehler)
                    SwingUtilities.invokeLater(() -> new GUI_ErrorDialog(getThis(), true, "Die Datei konnte nicht eingelesen werden. Sie entspricht nicht den Voraussetzungen. Bitte prüfen Sie die Datei.", "Fehler").setVisible(true));
                else {
                    Hilfsfunktionen.myDebug("### Keine Fehler beim Parsen der Spaltenköpfe ###");
                    Hilfsfunktionen.myDebug("\n--- Verarbeite " + (daten.size() - 1) + " Datensätze ---\n");
                    // Cleared again here so the list holds only rows of this run.
                    avsvListe.clear();
                    JProgressBar pb = getPB();
                    // Resetting the pane and bar is queued before the row updates, and invokeLater
                    // runs tasks in order, so rows never land in the old text.
                    SwingUtilities.invokeLater(() -> {
                    importoutput.setContentType("text/plain");
                    importoutput.setText("");

                    // Datensätze verarbeiten
                    // Row 0 is the header, so the bar counts data rows only; with a header-only
                    // file the maximum is 0.
                    pb.setMaximum(daten.size() - 1);
                    pb.setValue(0);
                    });
                    // Starts at 1 to skip the header; the joining branch below may move i forward
                    // past consumed lines.
                    for(int i = 1; i < daten.size(); i++) {
                        int wert = i;
                        // Copied into wert because the lambda needs an effectively final value.
                        SwingUtilities.invokeLater(() -> pb.setValue(wert));
                        // Rows that, once trimmed, are blank or begin with eight separators, such
                        // as an empty spreadsheet row ";;;;;;;;;;", are only logged and skipped.
                        Hilfsfunktionen.myDebug("INFO Datensatz: " + i + " --> " + daten.get(i));
                        
                        // Ersetze " aus der Datei
                        daten.set(i, daten.get(i).replaceAll("\"", ""));

                        // Filtere leere Zeilen
                        if (daten.get(i).trim().startsWith(";;;;;;;;") || daten.get(i).trim().isEmpty())
                            Hilfsfunktionen.myDebug("--- leere Zeile gefunden, überspringe ---");
                        else if (daten.get(i).isEmpty()) {
                            Hilfsfunktionen.myDebug("+++ überspringe Datensatz, da leer: " + i);
                        }
                        else {
                            Hilfsfunktionen.myDebug("TEST: i=" + i + " -> " + daten.get(i));
                            // ERSETZE ANFÜHRUNGSZEICHEN
                            daten.set(i, daten.get(i).replaceAll("\"", ""));
                            /*
                             * ÜBERPRÜFE, OB DIE ZEILE GETEILT IST
                             */
                            String zusatz = daten.get(i);
                            // A record with fewer than 20 fields is treated as split across
                            // several physical lines: following lines are appended until one ends
                            // in twenty separators, then the line after that is appended too. The
                            // loop index jumps past all consumed lines. Joining stops at the end of
                            // the file, and a short last line is taken as it is. Empty last fields
                            // count (split with -1).
                            if (zusatz.split(feldtrenner, -1).length < 20 && i < daten.size() - 1) {
                                Hilfsfunktionen.myDebug("TEST evtl. kaputte Zeile...");
                                int n = i + 1;
                                do {
                                    Hilfsfunktionen.myDebug("TEST i=" + n);
                                    daten.set(n, daten.get(n).replaceAll("\"", ""));
                                    zusatz += daten.get(n);
                                    n++;
                                } while (n < daten.size() && !daten.get(n).endsWith(";;;;;;;;;;;;;;;;;;;;"));
                                // Keeps n+1 inside the list when the loop ran to the last line.
                                if (n + 1 < daten.size())
                                    zusatz += daten.get(n + 1);
                                // Setze neuen Counter für Hauptschleife
                                i = n + 1;
                                // Entferne Whitespaces an den Feldgrenzen, Leerzeichen in Namen bleiben
                                zusatz = zusatz.replaceAll("\\s*" + feldtrenner + "\\s*", feldtrenner).trim();
                                Hilfsfunktionen.myDebug("TEST zusammengesetzte Zeile: " + zusatz);
                                Hilfsfunktionen.myDebug("TEST neues i=" + i);
                            }
                            
                            /*
                             * LIES DIE EINZELNEN FELDER DER ZEILE AUS
                             */
                            String nachname = "", vorname = "", klasse = "", av = "", sv = "";
                            // Field access uses header indices; a record with fewer fields than
                            // the highest index keeps the fields read so far, and one without a
                            // last name is skipped below.
                            try {
                            // The row is split again for every field. Fields are read in the order
                            // first name, last name, AV, SV, class, so a row too short for the AV
                            // index keeps both names but leaves AV, SV and class as empty strings
                            // without the "-" default.
                            vorname = Hilfsfunktionen.trenneString(zusatz, feldtrenner)[iSchuelervorname].trim();
                            nachname = Hilfsfunktionen.trenneString(zusatz, feldtrenner)[iSchuelernachname].trim();
                            av = Hilfsfunktionen.trenneString(zusatz, feldtrenner)[iSchuelerAV].trim();
                            sv = Hilfsfunktionen.trenneString(zusatz, feldtrenner)[iSchuelerSV].trim();
                            // Prüfe noch, ob av/sv leer sind --> dann ersetze durch -
                            av = av.isEmpty() ? "-" : av;
                            // An empty grade is shown and stored as "-".
                            sv = sv.isEmpty() ? "-" : sv;
                            // Class names are stored in upper case, e.g. "10a" becomes "10A".
                            klasse = Hilfsfunktionen.trenneString(zusatz, feldtrenner)[iKlassenname].trim().toUpperCase();
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Hilfsfunktionen.myDebug("### FEHLER bei Datensatz " + i + ": " + zusatz);
                            }
                            Hilfsfunktionen.myDebug("INFO verarbeite Name: " + nachname + ", " + vorname + " Klasse: " + klasse + " AV: " + av + " SV: " + sv);
                            // Rows without a last name never reach the list, even when other
                            // fields were read.
                            if (nachname.trim().isEmpty()) {
                                Hilfsfunktionen.myDebug("### Überspringe Zeile, da leeres Feld! ###");
                            }
                            else {
                                // One display line per student, e.g. "Muster, Anna (10A, AV: 2,
                                // SV: -)".
                                String ausgabe = nachname + ", " + vorname + " (" + klasse + ", AV: " + av + ", SV: " + sv + ")\n";
                                // The append runs on the event thread, after the reset queued
                                // before the loop.
                                SwingUtilities.invokeLater(() -> importoutput.setText(importoutput.getText() + ausgabe));
                                // Written from the worker thread; this field format is what
                                // saveAVSV_LUSD receives.
                                avsvListe.add(nachname + "###" + vorname + "###" + klasse + "###" + av + "###" + sv);
                            }
                        }
                    }
                }
                /*
                 * Ohne importierte Daten oder gewählten Zeichensatz deaktiviere den "Speichern" Button
                 */
                SwingUtilities.invokeLater(() -> {
                // Runs after a header error too, so saving stays disabled. Being queued last, it
                // runs after every row update, and the summary line follows the last student.
                if (avsvListe.isEmpty() || charset.getSelectedIndex() <= 0) {
                    save.setEnabled(false);
                }
                else {
                    // The count is the number of list entries, i.e. students with a last name.
                    importoutput.setText(importoutput.getText() + "---------------------------------------------------------------------\n" +
                        "Daten von " + avsvListe.size() + " Schülerinnen und Schüler importiert");
                    save.setEnabled(true);
                }
                });
            }
        };
        
        /**
         * Inside the anonymous Runnable, this would be the Runnable, so the dialog owner is
         * fetched through this helper.
         */
        private JFrame getThis() {
            return this;
        }

        /**
         * Diese Funktion speichert alle SuS, die korrekt verarbeitet wurden,
         * in der Datenbank.
         */
        private void saveDatenLUSD_AVSV() {
            // Writing runs off the event thread so the progress bar can repaint while the database
            // works.
            new Thread(runSpeichern).start();
        }
        
        Runnable runSpeichern = new Runnable( ) {
            @Override
            public void run() {
                // The bar is passed to the database call for progress; once it returns, the
                // starter is shown again and this frame disposed.
                db.saveAVSV_LUSD(avsvListe, progressbar);
                gui_starter.setVisible(true);
                getFrame().dispose();
            }
        };
        
        /**
         * Same reason as getThis: inside runSpeichern, this is the Runnable and not the frame.
         */
        private JFrame getFrame() {
            return this;
        }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancle;
    /**
     * Raw type; the items are always Strings (placeholder plus charset names).
     */
    private javax.swing.JComboBox charset;
    /**
     * Switches from the HTML instructions to plain text once a file is chosen.
     */
    private javax.swing.JEditorPane importoutput;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton load_import_file;
    private javax.swing.JProgressBar progressbar;
    private javax.swing.JButton save;
    // End of variables declaration//GEN-END:variables
}
