/*
 * Reads a semicolon-separated LUSD export of report remarks, shows the extracted records and
 * writes them to the database. When the window is shown it hides the starter and fills the charset
 * box. Choosing a file reads its lines with the selected charset into daten and starts runEinlesen
 * on a new thread. That thread finds the header columns, joins continuation lines and collects
 * "name;class;remark" strings in bemliste, updating the editor pane and progress bar through
 * invokeLater. Saving first removes remarks of type BEMTYPE_LUSD, then runs runSpeichern on
 * another thread, which stores bemliste, shows the starter again and disposes this frame.
 */
package gui;

import config.PConfig;

import constants.MyConstants;

import database.DB_Anfragen;

import datatypes.Klasse;
import datatypes.Schueler;

import helper.Hilfsfunktionen;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class GUI_LUSD_Daten_laden_bem extends javax.swing.JFrame {

    // externe Objekte:
    private final GUI_Starter gui_starter;
    /**
     * Used on the event thread to delete the earlier LUSD remarks and on the save thread to store
     * the new ones.
     */
    private final DB_Anfragen db;
    private ArrayList<Klasse> alleKlassen       = new ArrayList<>();
    private ArrayList<Schueler> alleSchueler    = new ArrayList<>();

    // interne Variablen:
    private ArrayList daten = new ArrayList<>();

    // Spaltenindizes in der LUSD-CSV-Datei (-1 = Spalte nicht gefunden):

    // Bemerkungen-LUSD-Import:
    private int iSchulID        = -1;
    /**
     * Of these indices, runEinlesen assigns five from the header. Only the student name, class
     * name and remark text columns are read from each record; the remark code and teacher code
     * columns just have to exist in the header.
     */
    private int iSchuelername   = -1;
    private int iKlassenID      = -1;
    private int iBemerkungenKuerzel = -1;
    private int iSchulform      = -1;
    private int iLehrerkuerzel  = -1;

    private int iKlassenname    = -1;

    private int iBemerkungstext = -1;

    private int iStufe          = -1;
    private int iSortierung     = -1;

    // Fehlzeiten-LUSD-Import:
    private int iFzTageUnentschuldigt   = -1;
    private int iFzGesamt               = -1;
    private int iFzUnentschuldigt       = -1;
    private int iFzGesamtKlasse         = -1;
    private int iFzUnentschuldigtKlasse = -1;


    /**
     * Splits the header and each record. ersteSpalteIstZahl uses its own literal ";", so changing
     * this field does not change that check.
     */
    private String feldtrenner          = ";";

    /**
     * Each entry is "Schüler;KLASSE;Bemerkung" for one record with a non-empty remark. It is
     * cleared when a file is chosen and again before parsing, and it must be non-empty before
     * saving can be enabled.
     */
    private ArrayList<String> bemliste  = new ArrayList<>();

    /**
     * Holds the last file that was read, so the next file dialog opens with it preselected.
     */
    private String importPfad           = "";

    /**
     * Runs on a background thread started by verarbeiteDatenLUSD_Bemerkungen and hands its
     * updates of Swing components to the event thread. An empty file counts as missing columns.
     */
    Runnable runEinlesen = new Runnable() {

        @Override
        public void run() {

            // The dialog is built before the header check so that it can be shown on a failure and
            // disposed on success.
            GUI_ErrorDialog dialog  = new GUI_ErrorDialog(getThis(),true,
                    "Die Datei konnte nicht eingelesen werden. Sie entspricht nicht den Voraussetzungen. Bitte prüfen Sie die Datei.","Fehler");

            int fehler              = 0;


            // Row 0 is taken as the header. getIndexFromName matches its field names without
            // regard to case.
            String[] felder         = Hilfsfunktionen.trenneString(daten.isEmpty() ? "" : daten.get(0).toString(),feldtrenner);

            // Überprüfen, ob {Schülername, Bemerkung-Kuerzel, Bemerkungstext, Klassennamen, Lehrerkuerzel} vorhanden sind:
            iSchuelername            = getIndexFromName("Schülername", felder);
            // All five headers are checked before deciding, so a file with several missing columns
            // still leads to a single dialog.
            if(iSchuelername == -1) fehler = 1;

            iBemerkungenKuerzel     = getIndexFromName("Bemerkung-Kuerzel", felder);
            if(iBemerkungenKuerzel == -1) fehler = 1;

            iBemerkungstext             = getIndexFromName("Bemerkungstext", felder);
            if(iBemerkungstext == -1) fehler = 1;

            iKlassenname         = getIndexFromName("Klassennamen", felder);
            if(iKlassenname == -1) fehler = 1;

            iLehrerkuerzel          = getIndexFromName("Lehrerkuerzel", felder);
            if(iLehrerkuerzel == -1) fehler = 1;

            // When a column is missing, only the error dialog is shown. bemliste was cleared when
            // the file was chosen, so the save check at the end keeps saving disabled.
            if(fehler != 0) {
                // This runs on the worker thread, so the dialog is shown through the event thread.
                SwingUtilities.invokeLater(() -> dialog.setVisible(true));
            } else {
                Hilfsfunktionen.myDebug("### Keine Fehler beim Parsen der Spaltenköpfe ###");
                dialog.dispose();

                // The count leaves out the header row, e.g. 11 lines read gives 10 records.
                Hilfsfunktionen.myDebug("\n--- Verarbeite "+(daten.size()-1)+" Datensätze ---\n");

                // in dieser Liste werden die fertigen Bearbeitungen gesammelt, um sie später in die Datenbank zu speichern
                bemliste.clear();

                // werden Datensätze zusammengeführt, wird dieser Wert gesetzt
                // dieser bewirkt, dass der jeweils NÄCHSTE Datensatz übersprungen wird!
                int zusammengefuehrt    = 0;

                // Progressbar vorbereiten:
                JProgressBar pb = getPB();
                SwingUtilities.invokeLater(() -> {
                // Ausgabe als Klartext:
                importoutput.setContentType("text/plain");
                importoutput.setText("");

                // The maximum is size-1 because the loop value runs from 1 to size-1. With 11
                // lines the bar goes 1..10 and ends full.
                pb.setMaximum(daten.size()-1);
                pb.setValue(0);
                });

                for(int zeile=1;zeile<daten.size();zeile++){

                    // The loop variable changes, so the lambda needs this effectively final copy.
                    int wert = zeile;
                    SwingUtilities.invokeLater(() -> pb.setValue(wert));
                    // wenn zusammengeführt, überspringe
                    if(zusammengefuehrt == 0){
                        // This assignment keeps the flag at 0, which it already is inside this
                        // branch.
                        zusammengefuehrt = 0;


                        System.out.println("Datensatz: "+zeile+" --> "+daten.get(zeile).toString());
                        // Quotes are removed from the stored line before the blank and separator
                        // checks. The extracted fields therefore contain no quote characters.
                        daten.set(zeile,daten.get(zeile).toString().replaceAll("\"", ""));

                        // wenn die zu prüfende Zeile leer ist oder mit 8 Feldtrennern beginnt, überspringe sie
                        if((!daten.get(zeile).toString().trim().startsWith(";;;;;;;;"))&&(!daten.get(zeile).toString().trim().isEmpty())) {

                            // The next line is joined when it exists, does not start with eight
                            // semicolons, and its first field is not a number. Only one following
                            // line is joined; a line after that one is handled as a record of its
                            // own. A line whose first field cannot be read also counts as a
                            // continuation, because ersteSpalteIstZahl returns false.
                            if((zeile < daten.size()-1)&&(!daten.get(zeile+1).toString().startsWith(";;;;;;;;"))&&(!ersteSpalteIstZahl(daten.get(zeile+1).toString().trim()))) {
                                // die folgende Zeile beginnt weder mit 8 Feldtrennern noch mit einer Zahl,
                                // sie gehört also noch zu diesem Datensatz und wird angehängt
                                Hilfsfunktionen.myDebug("Zeile gehört noch zur vorherigen: "+daten.get(zeile+1));
                                // The lines are joined without a separator, so the remark text
                                // that ends the first line runs straight into the start of the
                                // second.
                                daten.set(zeile, daten.get(zeile).toString() + daten.get(zeile+1).toString());
                                zusammengefuehrt = 1;
                            }
                            // der (zusammengeführte) Datensatz wird verarbeitet
                            if(daten.get(zeile).toString().isEmpty()){
                                // Leere Zeilen überspringen
                                Hilfsfunktionen.myDebug("+++ überspringe Datensatz, da leer: "+zeile);

                            } else {
                                // korrekte Zeile, verarbeite sie...
                                String schueler         =   "";
                                String klasse           =   "";
                                String bemerkung        =   "";
                                // The fields are read in the order name, class, remark. If the
                                // record is too short for one index, that field and the ones after
                                // it stay "". An empty remark then makes the check below skip the
                                // record.
                                try {
                                    schueler    =   Hilfsfunktionen.trenneString(daten.get(zeile).toString(),feldtrenner)[iSchuelername]
                                                            .trim();
                                    Hilfsfunktionen.myDebug("verarbeite Name: "+schueler);
                                    // Class names are stored in upper case, e.g. "5a" becomes
                                    // "5A".
                                    klasse      =   Hilfsfunktionen.trenneString(daten.get(zeile).toString(),feldtrenner)[iKlassenname].trim().toUpperCase();
                                    bemerkung   =   Hilfsfunktionen.trenneString(daten.get(zeile).toString(),feldtrenner)[iBemerkungstext].trim().replaceAll("\"", "");
                                } catch (ArrayIndexOutOfBoundsException ex) {
                                    System.out.println("### FEHLER bei Datensatz "+zeile+": "+daten.get(zeile).toString());
                                }

                                // This is the format of a bemliste entry that runSpeichern passes
                                // to db.saveBemerkungenLUSD.
                                String liste        =   schueler+";"+klasse+";"+bemerkung;
                                Hilfsfunktionen.myDebug("--> "+schueler+"; "+klasse+"; "+bemerkung);


                                // Records without remark text are neither shown nor stored, so
                                // they add nothing to bemliste.
                                if((bemerkung.trim().equals(""))||(bemerkung.trim().isEmpty())){
                                    // falls Bemerkungstext leer, überspringen
                                    Hilfsfunktionen.myDebug("### Überspringe Zeile, da leeres Bemerkungsfeld! ###");
                                } else {
                                    // Daten in JEditorPane setzen, damit Ausgabe direkt sichtbar wird
                                    String ausgabe = schueler+"; "+klasse+"; "+bemerkung+"\n";
                                    // Each stored record is appended as its own line of plain
                                    // text. The update goes through the event thread because this
                                    // code runs on the worker.
                                    SwingUtilities.invokeLater(() -> importoutput.setText(importoutput.getText()+ausgabe));

                                    bemliste.add(liste);
                                }
                            }
                        } else {
                            //leere Zeile oder Überspringen notwendig/erwünscht:
                            Hilfsfunktionen.myDebug("--- leere Zeile gefunden, überspringe ---");
                        }
                    } else {
                        // zusammengeführte Zeile, überspringe diese:
                        Hilfsfunktionen.myDebug("+++ überspringe Datensatz, da zusammengeführt: "+daten.get(zeile).toString());
                        zusammengefuehrt = 0;
                    }
                }
            }

            // This runs on every path, including a header error. Index 0 of charset is the "--
            // bitte wählen --" placeholder, so a real charset must be selected.
            SwingUtilities.invokeLater(() -> {
            if(bemliste.size()>0 && charset.getSelectedIndex()>0){
                save.setEnabled(true);
            } else {
                save.setEnabled(false);
            }
            });
        }
    };

    /**
     * Creates new form GUI_LUSD_Daten_laden_bem
     */
    public GUI_LUSD_Daten_laden_bem(GUI_Starter gui_starter,DB_Anfragen db) {
        // The components are created first because initFrame and the event handlers use them.
        initComponents();
        this.gui_starter    = gui_starter;
        this.db             = db;


        // Runs after pack() in initComponents, so the frame already has its final size when it is
        // centred.
        initFrame();
    }

    /**
     * Fenster-Icon setzen und Fenster zentrieren
     */
    private void initFrame(){
        // Icon für das Fenster in der Taskleiste festlegen:
        PConfig pc = new PConfig();
        this.setIconImage(pc.getTaskbarIcon());
        Hilfsfunktionen.centerFrame(this);
    }


    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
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

        // The window's close button does nothing. The window is left only through cancel or save,
        // and both show the starter again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("LUSD-Datenimport");
        setMaximumSize(null);
        // The charset list is filled when the window is shown, not here in the constructor.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/import.png"))); // NOI18N
        jLabel1.setText("Daten aus der LUSD importieren - Bemerkungen");
        jLabel1.setFocusable(false);

        jLabel2.setText("Wählen Sie den Zeichensatz aus:");
        jLabel2.setFocusable(false);

        // The placeholder stays at index 0, and the later addItem calls append after it. This is
        // why the save checks treat index 0 as "no charset chosen".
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
        // Saving stays off until a file has been parsed with at least one remark.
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
        // Starts with an HTML help text. The content type is switched to plain text as soon as a
        // file is chosen.
        importoutput.setContentType("text/html");
        importoutput.setText("<html><body style=\"font-family:dialog; font-size:18pt; margin:3px\">\nDie Daten, die dieses Programm verarbeitet, können direkt aus der LUSD (Hessen) exportiert und in KoLiTo übernommen werden.<br>\nSie erhalten die LUSD-Datei, in dem Sie sich an der LUSD anmelden und im Menü auf den Punkt <b>\"Extras\"</b> --> <b>\"Berichte\"</b> .\nWählen Sie dann den Punkt <b>\"Leistungen\"</b> und dort <b>\"Schüler Zeugnisbemerkungen\"</b> aus. Wählen Sie die Klassen aus durch einen Klick auf die Lupe.</br>\nWählen Sie als <b>Ausgabeformat \"CSV\"</b>. Klicken Sie danach auf <b>\"Bericht erstellen\"</b>. Öffnen Sie diese Datei mit einem \nTabellenkalkulationsprogramm (bspw. MS Excel oder LibreOffice Calc) und speichern Sie als <b>Dateityp \"csv\"</b> ab.\nNun ist die Datei fertig für den Import in KoLiTo.\n<br>\n<b>Hinweis: Unter Excel gibt es evtl. mehrere Dateitypen mit der Endung \"csv\". Wählen Sie dabei NICHT die Mac- oder DOS-Variante sondern \"CSV - Trennzeichen getrennt\"!</b>\n<br>\n<hr>\n<span style=\"color:red\">Wählen Sie zum Import den Zeichensatz der Importdatei aus. Dies ist unter Windows meist \"windows-1252\" oder \"ISO-8859-15\". Wählen Sie danach die Importdatei.<br>\n<b>Der Import kann - abhängig von der Anzahl an SchülerInnen - einige Zeit dauern. Ist der Import beendet, erhalten Sie hier eine Übersicht über die importierten Daten.</b><br>Prüfen Sie, ob \nNamen mit Umlauten korrekt dargestellt werden. Falls nicht, probieren Sie einen anderen Zeichensatz und importieren erneut.<br>Sind alle Daten korrekt, können Sie die Daten speichern. </span>\n</body></html>\n");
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
                        .addGap(0, 153, Short.MAX_VALUE)))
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
        // Importdatei wählen und einlesen:

        JFileChooser chooser = new JFileChooser();
        chooser.setApproveButtonText("Daten einlesen");
        chooser.setMultiSelectionEnabled(false);
        // Preselects the file that was read last, if there is one.
        if(!importPfad.isEmpty()) {
            chooser.setSelectedFile(new File(importPfad));
        }

        chooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Only names ending in lowercase ".csv" are listed. Directories are accepted so
                // that the user can move through folders.
                return f.getName().endsWith(".csv") || f.isDirectory();
            }
            @Override
            public String getDescription() {
                return "*.csv";
            }
        });
        // Only an approved choice is read; cancel leaves the previous import as it is.
        int auswahl = chooser.showOpenDialog(null);

        // A cancelled dialog or no selection leaves the earlier output, bemliste and the save
        // button unchanged.
        if(auswahl == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null){
            // Klartext schon hier im Swing-Thread, nicht erst im Verarbeitungs-Thread, der sonst
            // mit dem Zeichnen des HTML-Hinweistextes kollidiert
            importoutput.setContentType("text/plain");
            importoutput.setText("");
            // Liste der letzten Datei leeren, Speichern erst nach dem Einlesen wieder freigeben
            bemliste.clear();
            save.setEnabled(false);
            // The selected combo text is passed as the charset name. The file is read here on the
            // event thread, and only the parsing runs in the background.
            daten = Hilfsfunktionen.leseDatei(chooser.getSelectedFile().getAbsolutePath(),charset.getSelectedItem().toString());

            // The path is stored after reading, so the next dialog opens on this file.
            importPfad = chooser.getSelectedFile().getAbsolutePath();

            // Starts the worker thread and returns at once, which keeps the window responsive
            // during parsing.
            verarbeiteDatenLUSD_Bemerkungen(daten);
        }
    }//GEN-LAST:event_load_import_fileActionPerformed

    /**
     * Shows the starter again and closes this window without writing anything to the database.
     */
    private void cancleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancleActionPerformed
        gui_starter.setVisible(true);
        this.dispose();
    }//GEN-LAST:event_cancleActionPerformed

    /**
     * The button state and bemliste are checked again here. The old LUSD remarks are deleted on
     * the event thread before the save thread starts.
     */
    private void saveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveActionPerformed
        // speichere Bemerkungen
        if((save.isEnabled())&&(bemliste.size()>0)){
            // zuvor vorhandene Bemerkungen vom Typ 1 aus der Datenbank löschen:
            db.removeBemerkungenByType(MyConstants.BEMTYPE_LUSD);
            // Returns at once. Storing the entries, showing the starter and closing the window all
            // happen on the new thread.
            saveDatenLUSD_Bemerkungen(bemliste);
        } else {
            // Replaces the whole output text, including any records that were listed.
            importoutput.setText("Sie müssen einen Zeichensatz sowie eine Importdatei wählen!");
        }
    }//GEN-LAST:event_saveActionPerformed

    /**
     * Enables saving only when bemliste is non-empty and a real charset is selected, the same
     * check as at the end of runEinlesen.
     */
    private void charsetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_charsetActionPerformed
        // Speichern nur freigeben, wenn Bemerkungen vorhanden und ein Zeichensatz gewählt ist
        if((bemliste.size()>0)&&(charset.getSelectedIndex()>0)){
            // A charset change only switches the button on or off. The file is not read again, so
            // the records shown keep the old decoding until a file is chosen again.
            save.setEnabled(true);
        } else {
            save.setEnabled(false);
        }
    }//GEN-LAST:event_charsetActionPerformed

    /**
     * Hides the starter while this window is open. Cancel and save show it again.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // zuerst Starter ausblenden:
        gui_starter.setVisible(false);
        // Zeichensatz-Auswahl füllen:
        Charset.availableCharsets().keySet().forEach(s -> charset.addItem(s));
        // Selects windows-1252 if the runtime lists it. Otherwise the placeholder stays selected.
        charset.setSelectedItem("windows-1252");
    }//GEN-LAST:event_formComponentShown


    /*
        Ermittelt den Index eines Feldes in einem Array anhand des Feldnamens
    */
    private int getIndexFromName(String name, String[] columns){
        // A linear search that returns the first matching column, e.g. "schülername" in
        // {"Klasse","Schülername"} gives 1, and a name not found gives -1.
        int i = 0;
        while((i<columns.length)&&(!columns[i].equalsIgnoreCase(name))){
            i++;
        }
        if(i>=columns.length){
            i=-1;
        }

        return i;
    }
    /*
    liefert die Fortschrittsanzeige
    */
    private JProgressBar getPB(){
        return progressbar;
    }

    /*
    verarbeite Datensätze einer LUSD-Datei "Bemerkungen"
     */
    private void verarbeiteDatenLUSD_Bemerkungen(ArrayList daten){
        // Replaces the field that runEinlesen reads. The header is taken from index 0 of this
        // list.
        this.daten = daten;

        System.out.println("ANZAHL ZEILEN AUS DATEI: "+this.daten.size());

        // Each call starts a new thread that parses the whole of daten.
        new Thread(this.runEinlesen).start();
    }

    /**
     * GUI zurückgeben, um Verweise zu erreichen
     */
    private JFrame getThis(){
        // Inside the anonymous Runnable, "this" is the Runnable itself, so this method supplies
        // the frame as the dialog's owner.
        return this;
    }

    /**
     * Prüft, ob die erste Spalte einer Zeile eine Zahl ist. Wenn nicht, ist es sehr wahrscheinlich, dass es sich um einen Zusammenhängenden Datensatz handelt.
     */
    private boolean ersteSpalteIstZahl(String zeile){
        // Werte überprüfen:
        try {
            // Only the first field, split on a literal ";", is tested. A numeric start marks the
            // line as a new record, not a continuation.
            return Hilfsfunktionen.istZahl(Hilfsfunktionen.trenneString(zeile, ";")[0]);
        } catch (ArrayIndexOutOfBoundsException ex) {
            Hilfsfunktionen.myDebug("Prüfe auf erste Spalte --> Fehler bei Datensatz: "+zeile);
            // A line that cannot be split counts as "not a number", so the caller joins it to the
            // previous record.
            return false;
        }
    }

    /**
     * speichere alle Bemerkungen in die Datenbank:
     */
    private void saveDatenLUSD_Bemerkungen(ArrayList<String> bemliste){
        // Runs on its own thread so that the database can update the progress bar while the event
        // thread stays free.
        new Thread(this.runSpeichern).start();
    }

    /**
     * voller Zugriff auf das Frame
     */
    private JFrame getFrame(){
        // Like getThis, this lets the anonymous runSpeichern dispose the frame and not the
        // Runnable.
        return this;
    }




    /**
     * Reads the bemliste field, not a parameter. The frame is closed after db.saveBemerkungenLUSD
     * returns, since the code does not check any result.
     */
    Runnable runSpeichern = new Runnable() {

        @Override
        public void run() {
            // The progress bar is passed so that the database layer can report progress while
            // saving.
            db.saveBemerkungenLUSD(bemliste,progressbar);
            // Starter wieder anzeigen:
            gui_starter.setVisible(true);
            // selbst schließen
            getFrame().dispose();
        }
    };


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancle;
    private javax.swing.JComboBox charset;
    /**
     * First shows the HTML help text, then the plain-text list of imported records or the message
     * from the save button.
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
