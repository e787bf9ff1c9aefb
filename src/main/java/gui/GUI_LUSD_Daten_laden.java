/*
 * Imports a LUSD "Schüler-Noten" CSV export into the database through a Swing window that hides
 * the starter window while it is shown. The user picks a charset and a file, and
 * Hilfsfunktionen.leseDatei reads the file into lines. The runEinlesen thread then finds the
 * columns by their header names, joins continuation lines, builds alleKlassen, alleSchueler and
 * faecherliste, and posts a text summary to the Swing thread. The save button becomes usable only
 * when classes were found and a real charset is selected. Saving empties the database through
 * db.leereDB, then runSpeichern writes classes and then students and returns to the starter
 * window.
 */
package gui;

import config.PConfig;

import database.DB_Anfragen;

import datatypes.Fach;
import datatypes.Klasse;
import datatypes.Schueler;

import helper.Hilfsfunktionen;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

public final class GUI_LUSD_Daten_laden extends JFrame {
    
    private final GUI_Starter gui_starter;
    /**
     * Subjects as name/teacher pairs without duplicates; unlike alleKlassen and alleSchueler it is
     * not replaced when another file is chosen, so it keeps growing over the lifetime of the
     * window.
     */
    private final ArrayList<Fach> faecherliste = new ArrayList<>();
    private final DB_Anfragen db;
    private  ArrayList<Klasse> alleKlassen = new ArrayList<>();
    private ArrayList<Schueler> alleSchueler = new ArrayList<>();
    /**
     * Raw lines of the chosen file, with element 0 as the header row; the import thread rewrites
     * entries in place by stripping quotes and appending continuation lines.
     */
    private ArrayList daten = new ArrayList();    
    /**
     * Column positions found by header name; -1 means the column is missing, and any -1 after
     * header parsing stops the import with an error dialog.
     */
    private int iSchuelername=-1;
    private int iKlassenname=-1;
    private int iStufe=-1;
    private int iKlassenlehrername=-1;
    private int iFach=-1;
    private int iNote=-1;
    private int iKurs=-1;
    private int iFachlehrer=-1;   
    private int iKlasseKurs=-1;  
    private int iFehltageKlasse_Ges=-1;
    private int iFehltageKlasse_ue=-1;
    private int iFehlstunden_Ges=-1;
    private int iFehlstunden_ue=-1;
    private int iFehlStundenKlasse_Ges=-1;
    private int iFehlStundenKlasse_ue=-1;    
    /**
     * Separator used to split the header and data rows; ersteSpalteIstZahl splits on its own
     * literal ";" instead.
     */
    private String feldtrenner=";";
    /**
     * Absolute path of the last chosen file, preselected the next time the chooser opens; empty
     * until the first successful choice.
     */
    private String importPfad="";
    
    
    /**
     * Builds the components and centres the frame before storing the collaborators; the listeners
     * that use gui_starter and db only run on later events, after the constructor has finished.
     */
    public GUI_LUSD_Daten_laden(GUI_Starter gui_starter, DB_Anfragen db) {
        initComponents();
        initFrame();
        this.gui_starter=gui_starter;
        this.db=db;        
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        charset = new JComboBox<>();
        load_import_file = new JButton();
        save = new JButton();
        cancle = new JButton();
        jScrollPane2 = new JScrollPane();
        importoutput = new JEditorPane();
        progressbar=new JProgressBar();
        
        // Closing the window with the title bar does nothing, so the window can only be left
        // through the cancel button, which shows the starter again, or through a completed save.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("LUSD-Datenimport");
        // Fires each time the window becomes visible; formComponentShown hides the starter window
        // and fills the charset list.
        addComponentListener(new ComponentAdapter() {
            @Override
			public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        
        jLabel1.setFont(new Font("Noto Sans", 0, 24));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/ressources/import.png")));
        jLabel1.setText("Daten aus der LUSD importieren - Schülernoten");
        
        jLabel2.setText("Wählen Sie den Zeichensatz aus:");
        
       // The placeholder sits at index 0, and the "getSelectedIndex() > 0" checks rely on that
       // position to treat the placeholder as no charset chosen.
       charset.setModel(new DefaultComboBoxModel<>(new String[]{"-- bitte wählen --"}));
        charset.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                charsetActionPerformed(evt);
            }
        });
        
        load_import_file.setIcon(new ImageIcon(getClass().getResource("/ressources/folder.png"))); // NOI18N
        load_import_file.setText("Importdatei wählen");
        load_import_file.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                load_import_fileActionPerformed(evt);
            }
        });
        
        save.setIcon(new ImageIcon(getClass().getResource("/ressources/document-save.png"))); // NOI18N
        save.setText("Daten sind korrekt, speichern!");
        // Stays disabled until an import has produced at least one class while a real charset is
        // selected.
        save.setEnabled(false);
        save.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                saveActionPerformed(evt);
            }
        });
        
        cancle.setIcon(new ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
        cancle.setText("abbrechen");
        cancle.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                cancleActionPerformed(evt);
            }
        });
        
        importoutput.setEditable(false);
        // The HTML instructions are shown only until a file is chosen; the import switches the
        // pane to plain text and replaces them with the summary.
        importoutput.setContentType("text/html");
        importoutput.setText("<html><body style=\"font-family:dialog; font-size:18pt; margin:3px\">\n" +
"Die Daten, die dieses Programm verarbeitet, können direkt aus der LUSD (Hessen) exportiert und in KoLiTo übernommen werden.<br>\n" +
"Sie erhalten die LUSD-Datei, in dem Sie sich an der LUSD anmelden und im Menü auf den Punkt <b>\"Extras\"</b> --> <b>\"Berichte\"</b> .\n" +
"Wählen Sie dann den Punkt <b>\"Leistungen\"</b> und dort <b>\"Schüler-Noten\"</b> aus. Wählen Sie die Klassen aus durch einen Klick auf die Lupe.</br>\n" +
"Wählen Sie als <b>Ausgabeformat \"CSV\"</b> sowie unter \"Weitere Parameter\" als Version <b>\"mit Fehlzeiten\"</b>.\n" +
"Klicken Sie danach auf <b>\"Bericht erstellen\"</b>. Öffnen Sie diese Datei mit einem \n" +
"Tabellenkalkulationsprogramm (bspw. MS Excel oder LibreOffice Calc) und speichern Sie als <b>Dateityp \"csv\"</b> ab.\n" +
"Nun ist die Datei fertig für den Import in KoLiTo.\n" +
"<br>\n<b>Hinweis: Unter Excel gibt es evtl. mehrere Dateitypen mit der Endung \"csv\". Wählen Sie dabei NICHT die Mac- oder DOS-Variante sondern \"CSV - Trennzeichen getrennt\"!</b>\n<br>\n<hr>\n" +
"<span style=\"color:red\">Wählen Sie zum Import den Zeichensatz der Importdatei aus. Dies ist unter Windows meist \"windows-1252\" oder \"ISO-8859-15\". Wählen Sie danach die Importdatei.<br>\n" +
"<b>Der Import kann - abhängig von der Anzahl an SchülerInnen - einige Zeit dauern. Ist der Import beendet, erhalten Sie hier eine Übersicht über die importierten Daten.</b><br>Prüfen Sie, ob \n"
+ "Namen mit Umlauten korrekt dargestellt werden. Falls nicht, probieren Sie einen anderen Zeichensatz und importieren erneut.<br>Sind alle Daten korrekt, können Sie die Daten speichern. </span>\n" +
"</body></html>\n");
        jScrollPane2.setViewportView(importoutput);
        
        progressbar.setFocusable(false);
        // Shows the percentage; its maximum is later set to the number of data rows, so the value
        // tracks the row being processed.
        progressbar.setStringPainted(true);
        
        // The scroll pane takes the extra space in both directions, the charset combo has a fixed
        // width of 360, and cancel and save sit at opposite ends of the bottom row.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 802, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addComponent(load_import_file)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jLabel2)
                                    .addGap(18, 18, 18)
                                    .addComponent(charset, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)))
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addComponent(cancle)
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(save))
                .addComponent(progressbar, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(charset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addComponent(load_import_file)
                    .addGap(18, 18, 18)
                    .addComponent(jScrollPane2)
                    .addGap(18, 18, 18)
                    .addComponent(progressbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(save)
                        .addComponent(cancle))
                    .addContainerGap())
        );
        
        pack();
    }
    
    /**
     * Opens a file chooser for .csv files, clears the previous results, reads the chosen file with
     * the selected charset and starts the background import.
     */
    private void load_import_fileActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setApproveButtonText("Daten einlesen");
        chooser.setMultiSelectionEnabled(false);
        
        // Pfad der letzten Auswahl, falls vorhanden
        if (!importPfad.isEmpty()) {
            chooser.setSelectedFile(new File(importPfad));
        }
        
        chooser.setFileFilter(new FileFilter () {
            @Override
			public boolean accept(File f) {
                // The suffix test is case-sensitive, so a file named "NOTEN.CSV" is not listed; it
                // can only be reached by typing its name.
                return f.getName().endsWith(".csv") || f.isDirectory(); // für Ordneransicht notwendig
            }
            @Override
			public String getDescription() {
                return "*.csv";
            }
        });
        
        // The modal dialog blocks the Swing thread until the user approves or cancels; a null
        // parent centres it on the screen.
        int auswahl = chooser.showOpenDialog(null);
        
        // On cancel or close, the earlier lists, output and path stay as they were.
        if (auswahl == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            
            // Listen und Ausgabe zurücksetzen
            alleKlassen = new ArrayList<>();
            alleSchueler = new ArrayList<>();
            // Klartext schon hier im Swing-Thread, nicht erst im Verarbeitungs-Thread, der sonst
            // mit dem Zeichnen des HTML-Hinweistextes kollidiert
            importoutput.setContentType("text/plain");
            importoutput.setText("");
            // erst nach dem Einlesen wieder freigegeben, damit nicht halb gefüllte Listen gespeichert werden
            save.setEnabled(false);

            // Pfad für spätere Verwendung speichern
            importPfad=chooser.getSelectedFile().getAbsolutePath();
            
            // Variablen bzw. Array zum Verarbeiten der Informationen
            
            daten =  Hilfsfunktionen.leseDatei(chooser.getSelectedFile().getAbsolutePath(), charset.getSelectedItem().toString());
            // Returns at once; the parsing runs on its own thread so the window stays responsive
            // and the progress bar can repaint.
            verarbeiteDatenLUSD(daten);
        }
    }
    
    /**
     * Leaves without touching the database and hands control back to the starter window.
     */
    private void cancleActionPerformed(ActionEvent evt) {
        gui_starter.setVisible(true);
        this.dispose();
    }

    /**
     * Empties the database synchronously on the Swing thread before the save thread starts, so an
     * import replaces the stored data and is not merged with it.
     */
    private void saveActionPerformed(ActionEvent evt) {
        if (save.isEnabled() && alleKlassen.size()>0) {
            db.leereDB();
            saveDatenLUSD();
        } else {
            importoutput.setText("Sie müssen einen Zeichensatz sowie eine Importdatei wählen!");
        }
    }

    /**
     * Runs on every change of the combo, including the addItem and setSelectedItem calls in
     * formComponentShown. Changing the charset after an import does not read the file again; it
     * only switches the button on or off.
     */
    private void charsetActionPerformed(ActionEvent evt) {
        if (alleKlassen.size()>0 && charset.getSelectedIndex() > 0) {
            save.setEnabled(true);
        } else {
            save.setEnabled(false);
        }
    }
    
    /**
     * Lists every charset name the running JVM provides, in the sorted order of availableCharsets.
     * setSelectedItem leaves the placeholder selected if windows-1252 is not among them.
     */
    private void formComponentShown(ComponentEvent evt) {
        gui_starter.setVisible(false);
        
        Charset.availableCharsets().keySet().forEach(zeichensatz -> charset.addItem(zeichensatz));
        charset.setSelectedItem("windows-1252");
    }
    
    /**
     * Linear search that ignores case and returns the first exact match. For the header
     * "Nr;slr_name;Stufe", "SLR_Name" gives 1. Because whole names are compared, "Kurs" does not
     * match "Klasse_Kurs".
     */
    private int getIndexFromName(String name, String[] namen) {
        
        int i=0;
        while (i<namen.length && !namen[i].equalsIgnoreCase(name)) {
            i++;
        }
                    
        if (i>=namen.length) {
            // nicht vorhanden
            return -1;
        } else {
            return i;
        }  
    }
    
    /**
     * Lets the anonymous Runnables reach the progress bar.
     */
    private JProgressBar getPB () {
        return progressbar;
    }
    
    /**
     * Each call starts a new thread; it works on the fields of this frame, not on copies.
     */
    private void verarbeiteDatenLUSD(ArrayList daten) {
        this.daten = daten;
        new Thread(runEinlesen).start();
    }
    
    /**
     * Adds the subject only if no entry with the same subject name and the same teacher exists;
     * the debug output notes both cases.
     */
    private void addTolisteFaecherLehrer(Fach fach) {
        
        if (istNochNichtInFaecherListe(fach)) {
            Hilfsfunktionen.myDebug("Test: Füge Fach hinzu: "+fach.getFachName()+" bei "+fach.getFachLehrer());
            faecherliste.add(fach);
        } else {
            Hilfsfunktionen.myDebug("Test: Füge Fach NICHT hinzu: "+fach.getFachName()+" bei "+fach.getFachLehrer()+", ist schon da");
        }
    }
    
    private boolean istNochNichtInFaecherListe(Fach fach) {
        // Both fields must match, so ("MA","ABC") and ("MA","XYZ") are both kept, while a second
        // ("MA","ABC") is rejected.
        return faecherliste.stream().noneMatch(vorhanden -> vorhanden.getFachName().equals(fach.getFachName()) && vorhanden.getFachLehrer().equals(fach.getFachLehrer()));
    }
    
    /**
     * Sorts the array in place with a pairwise exchange sort and returns the same array. Because
     * compareTo is case-sensitive, upper case sorts before lower case: ["b","A","a"] first swaps
     * to ["A","b","a"] and then to ["A","a","b"].
     */
    private String[] sortiereListeStringArray (String[] werte) {
        int i;
        int j;
        String temp;
        Hilfsfunktionen.myDebug("Sortiere Liste");

        for (i=0; i<werte.length-1; i++) {
            for (j=i+1; j<werte.length; j++) {
                if (werte[i].compareTo(werte[j])>0) {
                    temp=werte[j];
                    werte[j]=werte[i];
                    werte[i]=temp;
                }
            }
        }
        
        return werte;
    }
    
    /**
     * Inside the anonymous Runnable, "this" refers to the Runnable, so the frame is passed out
     * through this method to become the parent of the error dialog.
     */
    private JFrame getThis() {
        return this;
    }
    
    /**
     * True when the value is neither empty nor a bare grade level from 1 to 10, E1, E2 or Q1 to
     * Q4, so the KL_Name column then holds a complete class name. "5A" and "11" give true; "Q1"
     * and "" give false.
     */
    private boolean istKlassenbezeichnung (String bezeichnung) {
        Hilfsfunktionen.myDebug("Prüfe Klassenname: "+bezeichnung);
        if (!bezeichnung.equals("1") && 
            !bezeichnung.equals("2") && 
            !bezeichnung.equals("3") && 
            !bezeichnung.equals("E1") && 
            !bezeichnung.equals("4") && 
            !bezeichnung.equals("E2") && 
            !bezeichnung.equals("5") && 
            !bezeichnung.equals("Q1") && 
            !bezeichnung.equals("6") && 
            !bezeichnung.equals("Q2") && 
            !bezeichnung.equals("7") && 
            !bezeichnung.equals("Q3") && 
            !bezeichnung.equals("8") && 
            !bezeichnung.equals("Q4") && 
            !bezeichnung.equals("9") && 
            !bezeichnung.equals("10") && 
            !bezeichnung.equals("")) {
            return true;
        }
        return false;
    }
    
    // prüft, ob Schüler bereits vorhanden, wenn ja, rückgabe ist Position des Schülers
    private int istEnthaltenSchueler(ArrayList<Schueler> list, Schueler schueler) {
        int i=-1;
        for (int j=0; j<list.size(); j++) {
            if (list.get(j).getName().equals(schueler.getName())) {
                i=j;
                break;
            }
        }
        
        return i;
    }
    
    // prüft, ob Klasse bereits vorhanden
    private boolean istEnthaltenKlasse(ArrayList<Klasse> list, Klasse klasse) {
        
        for(Klasse klasse1 : list) {
            if (klasse1.getKlName()!=null) {
                if(klasse1.getKlName().equals(klasse.getKlName())&&klasse1.getKlStufe().equals(klasse.getKlStufe())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Returns the name of the first class whose teacher abbreviation matches exactly, and never
     * returns null because of the "keine Klasse" fallback.
     */
    private String getKlassenbezeichnungFromKL(String lehrerKuerzel) {
        Hilfsfunktionen.myDebug("Suche Klassenbezeichnung für KL: "+lehrerKuerzel);
        
        for (int i=0; i<alleKlassen.size(); i++) {
            if (alleKlassen.get(i).getKlLehrername().equals(lehrerKuerzel)) {
                Hilfsfunktionen.myDebug("Gefunden nach KL-Name: "+alleKlassen.get(i).getKlName());
                return alleKlassen.get(i).getKlName();
            }                    
        }
        
        return "keine Klasse";
    }
    
    /**
     * Drops the first two characters of each stored class name and uses the letter as a regular
     * expression searched for anywhere in the rest. With "10A" and the letter "A", "A" matches and
     * "10A" is returned. Returns null when no class matches.
     */
    private String getKlassenbezeichnungFromBuchstabe(String buchstabe) {
        Hilfsfunktionen.myDebug("Suche Klassenbezeichnung nach Buchstabe: "+buchstabe);
        String ergebnis;
        for (int i=0; i<alleKlassen.size(); i++) {
            if (alleKlassen.get(i).getKlName()!=null) {
                // The inner null check repeats the outer one; only the substring from index 2 on
                // is searched.
                ergebnis=alleKlassen.get(i).getKlName().substring(2);
                if (alleKlassen.get(i).getKlName()!=null) {
                    if (ergebnis.matches(".*"+buchstabe+".*")) {
                        Hilfsfunktionen.myDebug("Klassenbezeichnung gefunden: "+alleKlassen.get(i).getKlName());
                        return alleKlassen.get(i).getKlName();
                    }
                }
            }
        }
        
        return null;
    }
    
    // Prüft, ob die erste Spalte der Zeile eine Zahl enthält und die Zeile nicht leer ist
    private boolean ersteSpalteIstZahl(String zeile) {
        try {
            // Splitting an empty line can give no fields, which raises the exception handled
            // below.
            boolean istZahl=Hilfsfunktionen.istZahl(Hilfsfunktionen.trenneString(zeile, ";")[0]);
            boolean startsWith=zeile.startsWith(";;;;;;;;");
            return (istZahl && !startsWith);
        } catch (ArrayIndexOutOfBoundsException e) {
            // in diesem Fall ist keine Eintragung vorhanden --> falsch
            Hilfsfunktionen.myDebug("Prüfe auf erste Spalte --> Fehler bei Datensatz (keine Zahl): "+zeile);
            return false;
        }
        

    }
    
    
    /**
     * Swing components, all created in initComponents.
     */
    private JButton cancle;
    private JComboBox charset;
    private JEditorPane importoutput;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane2;
    private JButton load_import_file;
    private JProgressBar progressbar;
    private JButton save;
    
    // Runnable für die Verarbeitung der Importdaten in eigenem Thread
    Runnable runEinlesen = new Runnable() {
        @Override
        public void run() {
            int weitermachen;
            int i;
            int fehler=0;
            
            Fach fach;
            
            String klassenname;
            String stufe;
            String klassenlehrer;
            String fachName;
            String note;
            String fachLehrer;
            String klasseKurs;
            String kurs;
            String schuelerFehltageGes;
            String schuelerFehltageUe;
            String schuelerFehlStundenGes;
            String schuelerFehlStundenUe;
            String fehlstundenKlasseGes;
            String fehlstundenKlasseUe;
            
            String schuelerName;
            
            String buchstabe;
            String klassenbezeichnung;
            
            // Indizes in den Spaltenköpfen finden
            String[] spalten = Hilfsfunktionen.trenneString(daten.isEmpty() ? "" : daten.get(0).toString(), feldtrenner);
            // Every required column is looked up even after one is missing; fehler only records
            // that at least one column is missing.
            iSchuelername=getIndexFromName("SLR_Name",spalten);
            if (iSchuelername==-1) {fehler=1;}
            iStufe=getIndexFromName("Stufe",spalten);
            if (iStufe==-1) {fehler=1;}
            iKlassenname=getIndexFromName("KL_Name",spalten);
            if (iKlassenname==-1) {fehler=1;}
            iKlassenlehrername=getIndexFromName("KL_Kuerzel",spalten);
            if (iKlassenlehrername==-1) {fehler=1;}
            iFachlehrer=getIndexFromName("KursLehrer",spalten);
            if (iFachlehrer==-1) {fehler=1;}
            iFach=getIndexFromName("Fach",spalten);
            if (iFach==-1) {fehler=1;}
            iKlasseKurs=getIndexFromName("Klasse_Kurs",spalten);
            if (iKlasseKurs==-1) {fehler=1;}
            iKurs=getIndexFromName("Kurs",spalten);
            if (iKurs==-1) {fehler=1;}
            iNote=getIndexFromName("Note",spalten);
            if (iNote==-1) {fehler=1;}
            iFehltageKlasse_Ges=getIndexFromName("FehltageKlasse_Ges",spalten);
            if (iFehltageKlasse_Ges==-1) {fehler=1;}
            iFehltageKlasse_ue=getIndexFromName("FehltageKlasse_ue",spalten);
            if (iFehltageKlasse_ue==-1) {fehler=1;}
            iFehlstunden_Ges=getIndexFromName("Fehlstunden_Ges",spalten);
            if (iFehlstunden_Ges==-1) {fehler=1;}
            iFehlstunden_ue=getIndexFromName("Fehlstunden_ue",spalten);
            if (iFehlstunden_ue==-1) {fehler=1;}
            iFehlStundenKlasse_Ges=getIndexFromName("FehlStundenKlasse_Ges",spalten);
            if (iFehlStundenKlasse_Ges==-1) {fehler=1;}
            iFehlStundenKlasse_ue=getIndexFromName("FehlStundenKlasse_ue",spalten);
            if (iFehlStundenKlasse_ue==-1) {fehler=1;}
            
            SwingUtilities.invokeLater(() -> {
            // The maximum leaves out the header row, so the bar reaches 100% at the last data row.
            getPB().setMaximum(daten.size()-1);
            getPB().setValue(0);
            });
            
            // On a header error the lists stay empty, so the check at the end keeps the save
            // button disabled.
            if (fehler!=0) {
                SwingUtilities.invokeLater(() -> (new GUI_ErrorDialog(getThis(), true, "Die Datei konnte nicht eingelesen werden. Sie entspricht nicht den Voraussetzungen. Bitte prüfen Sie die Datei.", "Fehler")).setVisible(true));
                
            // keine Fehler, abarbeiten, Übersicht in Importfenster
            } else {    
                Hilfsfunktionen.myDebug("### Keine Fehler beim Parsen der Spaltenköpfe ###");
                Hilfsfunktionen.myDebug("\n--- Verarbeite "+daten.size()+" Datensätze ---\n");

                // Markierung für, ob jetzige Zeile bereits die nächste Zeile mit erledigt
                weitermachen = 0;

                for (i=1;i<daten.size();i++) {
                    
                    // Copies the loop counter into an effectively final variable so the lambda can
                    // capture it.
                    int wert = i;
                    SwingUtilities.invokeLater(() -> getPB().setValue(wert));

                    if (weitermachen==0) {

                        weitermachen=0;
                        System.out.println("Datensatz: "+i+" --> "+daten.get(i).toString());

                        // Anführungszeichen entfernen
                        daten.set(i, daten.get(i).toString().replaceAll("\"", ""));

                        // leere Zeilen überspringen
                        if (!daten.get(i).toString().trim().startsWith(";;;;;;;;") && !daten.get(i).toString().trim().isEmpty()) {

                            // nächste Zeile beginnt nicht mit Zahlen, damit gehört diese Zeile zur jetzigen

                            // Absicherung, ob überhaupt noch Daten folgen, sonst IndexOutOfBound bei letzter Zeile
                            if (i<daten.size()-1 && 
                                // Prüfen, ob nächste Zeile nicht leer (sonst wird diese aus Versehen angefügt
                                !daten.get(i+1).toString().startsWith(";;;;;;;;") &&
                                // Prüfen ob nächste Zeile nicht mit Zahl begint
                                !ersteSpalteIstZahl(daten.get(i+1).toString().trim())) {

                                Hilfsfunktionen.myDebug("Zeile gehört noch zur vorherigen: "+daten.get(i+1));

                                // Joins the rows without a separator, so the last field of row i
                                // and the first field of row i+1 become one field: "1;A;b" + "c;2"
                                // gives "1;A;bc;2". Only one continuation line is joined per
                                // record; a further one is processed as a record of its own.
                                daten.set(i, daten.get(i).toString()+daten.get(i+1).toString());

                                // nächste Zeile ignorieren, da wurde Inhalt zur jetzigen hinzugefügt
                                weitermachen=1;                                
                            }

                            // letzte Zeile, normaler Fall oder eben zusammengeführter Datensatz
                            {


                                // Name der jetzigen Zeile
                                schuelerName=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iSchuelername].trim();
                                Hilfsfunktionen.myDebug("Name: "+schuelerName);

                                // prüfen, ob Schüler in Array bereits vorhanden, wenn ja, wichtige Daten hinzufügen
                                // sonst Schüler, Fach und Bewertung hinzufügen

                                // Strings für Klasse, die später in Schülerarray hinzugefügt werden
                                klassenname="";
                                stufe="";
                                klassenlehrer="";

                                //Strings für Fach, die später in Schülerarray hinzugefügt werden
                                fachName="";
                                note="";
                                fachLehrer="";

                                //Strings für Kurs, die später in Schülerarray hinzugefügt werden
                                klasseKurs="";
                                kurs="";

                                // fehlende Unterrichtstage
                                schuelerFehltageGes="";
                                schuelerFehltageUe="";

                                // Fehlstunden des Schülers
                                schuelerFehlStundenGes="";
                                schuelerFehlStundenUe="";

                                // Fehlstunden der Klasse
                                fehlstundenKlasseGes="";
                                fehlstundenKlasseUe="";

                                try {
                                    // Class name, subject, teachers and course are upper-cased, so
                                    // later comparisons on them do not depend on the case used in
                                    // the file; level, grade and absence figures are kept as
                                    // written.
                                    klassenname=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iKlassenname].trim().toUpperCase();

                                    stufe=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iStufe].trim();

                                    klassenlehrer=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iKlassenlehrername].trim();

                                    fachName=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iFach].trim().toUpperCase();

                                    note=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iNote].trim();

                                    fachLehrer=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iFachlehrer].trim().toUpperCase();

                                    // The subject is recorded before the course and absence
                                    // columns are read, so it is kept even when one of those reads
                                    // fails.
                                    fach=new Fach(fachName,fachLehrer);
                                    addTolisteFaecherLehrer(fach);

                                    klasseKurs=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iKlasseKurs].trim().toUpperCase();

                                    kurs=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iKurs].trim().toUpperCase();

                                    schuelerFehltageGes=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iFehltageKlasse_Ges].trim();

                                    schuelerFehltageUe=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iFehltageKlasse_ue].trim();

                                    schuelerFehlStundenGes=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iFehlstunden_Ges].trim();

                                    schuelerFehlStundenUe=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iFehlstunden_ue].trim();

                                    fehlstundenKlasseGes=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iFehlStundenKlasse_Ges].trim();

                                    fehlstundenKlasseUe=Hilfsfunktionen.trenneString(daten.get(i).toString(), feldtrenner)[iFehlStundenKlasse_ue].trim();
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    System.out.println("### FEHLER bei Datensatz "+i+": "+daten.get(i).toString());
                                }

                                //Fehlzeiten des Schülers hinzufügen
                                Schueler schueler = new Schueler(schuelerName.replace("5", ""), klassenlehrer, stufe);
                                Hilfsfunktionen.myDebug("#### schuelerFZGes="+schuelerFehlStundenGes+" getFzGesamt="+schueler.getFzGesamt());
                                schueler.setFzGesamt(schuelerFehlStundenGes);
                                schueler.setFzUnentschuldigt(schuelerFehlStundenUe);
                                schueler.setFzTage(schuelerFehltageGes);
                                schueler.setFzTageUnentschuldigt(schuelerFehltageUe);
                                schueler.setFzKlasse(fehlstundenKlasseGes);
                                schueler.setFzKlasseUnentschuldigt(fehlstundenKlasseUe);

                                //Klassenzugehörigkeit prüfen, ggf. hinzufügen
                                buchstabe="";
                                // A complete class name is registered as it stands, together with
                                // this row's teacher and level, unless a class with the same name
                                // and level already exists.
                                if (istKlassenbezeichnung(klassenname)) {

                                    // Klasse erstellen zum prüfen
                                    Klasse K = new Klasse(klassenlehrer, stufe, klassenname, "", "", "", null, null);
                                    if (istEnthaltenKlasse(alleKlassen, K)) {
                                        Hilfsfunktionen.myDebug("Klasse existiert bereits ("+K.getKlName()+")");
                                    } else {
                                        Hilfsfunktionen.myDebug("Füge Klasse hinzu: "+klassenname);
                                        alleKlassen.add(K);
                                    }

                                } else {
                                    // Here KL_Name held only a level, so the class letter comes
                                    // from the last character of the Kurs value; a Kurs ending in
                                    // "B" at level "Q1" gives the class "Q1B".
                                    klassenbezeichnung="";
                                    if (!klasseKurs.equals("") && !kurs.equals("")) {
                                        // letzter Buchstabe des Kurses als Klassenbuchstabe
                                        buchstabe=kurs.substring((kurs.length()-1), kurs.length());
                                        klassenbezeichnung=getKlassenbezeichnungFromBuchstabe(buchstabe);
                                    }
                                    // If no class is found by its letter, the class teacher's
                                    // abbreviation is used; it returns "keine Klasse" when
                                    // nothing matches.
                                    if (klassenbezeichnung==null) {
                                        // Klassenbezeichnung über das Kürzel des Klassenlehrers suchen
                                        klassenbezeichnung=getKlassenbezeichnungFromKL(klassenlehrer);
                                    }

                                    // klassenbezeichnung only appears in this debug output; the
                                    // class actually created and assigned is stufe+buchstabe.
                                    Hilfsfunktionen.myDebug("Gefundene Klassenbezeichnung: "+klassenbezeichnung);

                                    // Die Klasse, die der Schüler unten erhält (Stufe + Buchstabe), nicht vorhanden, also erstellen
                                    Klasse K = new Klasse(klassenlehrer, stufe, stufe+buchstabe, "", "", "", null, null);
                                    if (!istEnthaltenKlasse(alleKlassen, K)) {
                                        alleKlassen.add(K);
                                    }
                                }

                                //Prüfen, ob Schüler bereits vorhanden
                                int position=istEnthaltenSchueler(alleSchueler, schueler);
                                if (position>=0) {

                                    Hilfsfunktionen.myDebug("Schüler existiert bereits ("+schueler.getName()+")");

                                    //Klassenname hinzufügen (evtl. nur Buchstabe)
                                    if (istKlassenbezeichnung(klassenname) && alleSchueler.get(position).getKlasse()==null) {
                                        alleSchueler.get(position).setKlasse(klassenname);
                                    } else {
                                        if (istKlassenbezeichnung(klassenname)) {
                                            alleSchueler.get(position).setKlasse(klassenname);
                                        } else {
                                            alleSchueler.get(position).setKlasse(stufe+buchstabe);
                                        }
                                    }

                                    // Fehlstunden addieren
                                    Hilfsfunktionen.myDebug("+++ FZG: "+alleSchueler.get(position).getFzGesamt());

                                    // When a student appears again in a further subject row, the
                                    // total and unexcused absence hours are added together; an
                                    // empty field counts as 0, a non-numeric one throws
                                    // NumberFormatException and ends the import thread.
                                    alleSchueler.get(position).setFzGesamt((Integer.parseInt(alleSchueler.get(position).getFzGesamt()) + Integer.parseInt(schueler.getFzGesamt()))+"");
                                    alleSchueler.get(position).setFzUnentschuldigt((Integer.parseInt(alleSchueler.get(position).getFzUnentschuldigt()) + Integer.parseInt(schueler.getFzUnentschuldigt()))+"");

                                    //Fach, Fachlehrer und Benotung hinzufügen
                                    alleSchueler.get(position).addFach(fachName, fachLehrer, note);

                                //sonst Schüler und ggf. Klasse hinzufügen
                                } else {

                                    Hilfsfunktionen.myDebug("Schüler existiert nicht ("+schueler.getName()+")");

                                    //Klassenname hinzufügen (evtl. nur Buchstabe)
                                    if (istKlassenbezeichnung(klassenname)) {
                                        schueler.setKlasse(klassenname);
                                    } else {
                                        schueler.setKlasse(stufe+buchstabe);
                                    }

                                    //Fach, Fachlehrer und Benotung hinzufügen
                                    schueler.addFach(fachName, fachLehrer, note);

                                    //Schüler der Liste hinzufügen
                                    alleSchueler.add(schueler);
                                }
                            }
                        } else {
                            Hilfsfunktionen.myDebug("--- leere Zeile gefunden, überspringe ---");
                        }

                    } else {
                        Hilfsfunktionen.myDebug("+++ überpringe Datensatz, da zusammengeführt: "+daten.get(i).toString());
                        // wieder auf 0 setzen, damit neue zusammenführungen wieder getrackt werden
                        weitermachen=0;
                    }

                }

                // Daten sind fertig verarbeitet, im Swing-Thread anzeigen
                SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                int i;

                importoutput.setContentType("text/plain");

                // Liste aller gefundenen Schüler ohne Klassen
                Hilfsfunktionen.myDebug("##########################################");
                Hilfsfunktionen.myDebug("Liste aller Schüler OHNE Klassen:");
                importoutput.setText(importoutput.getText()+"Liste aller gefundenen Schüler OHNE Klassen:\n");

                boolean ohneKlasse=false;
                // Any student whose class is still null is listed and then assigned a class
                // through the class teacher's abbreviation, which can be "keine Klasse".
                for (i=0; i<alleSchueler.size(); i++) {
                    if (alleSchueler.get(i).getKlasse()==null) {
                        Hilfsfunktionen.myDebug(alleSchueler.get(i).getName());
                        importoutput.setText(importoutput.getText()+alleSchueler.get(i).getName()+"\n");
                        alleSchueler.get(i).setKlasse(getKlassenbezeichnungFromKL(alleSchueler.get(i).getKlassenlehrer()));

                        ohneKlasse=true;
                    }
                }

                if (!ohneKlasse) {
                    importoutput.setText(importoutput.getText()+"Alle Schüler sind einer Klasse zugeordnet.\n");
                }

                importoutput.setText(importoutput.getText()+"##########################################\n");

                // Liste aller gefundenen Klassen
                importoutput.setText(importoutput.getText()+"Liste aller gefundenen Klassen:\n");

                for (i=0; i<alleKlassen.size(); i++) {
                    // Each class is shown as "name (teacher abbreviation)".
                    importoutput.setText(importoutput.getText()+alleKlassen.get(i).getKlName()+" ("+alleKlassen.get(i).getKlLehrername()+")\n");
                }

                importoutput.setText(importoutput.getText()+"##########################################\n");

                // Liste aller gefundenen Schüler
                importoutput.setText(importoutput.getText()+"Liste aller gefundenen Schüler/innen:\n");

                for (i=0; i<alleSchueler.size(); i++) {
                    // Each student is shown as "name (class)", after the classes from the loop
                    // above have been filled in.
                    importoutput.setText(importoutput.getText()+alleSchueler.get(i).getName()+" ("+alleSchueler.get(i).getKlasse()+")\n");
                }
                }
                });
            }

            // Runs after both branches, so a header error also leaves the button disabled. The
            // button update is queued after the summary, so the summary appears first.
            boolean usable = alleKlassen.size() > 0 && charset.getSelectedIndex() > 0;
            SwingUtilities.invokeLater(() -> {
            if (usable) {
                save.setEnabled(true);
            } else {
                save.setEnabled(false);
            }
            });
        }
    };
    
    /**
     * Writes classes before students, both reporting progress on the shared bar, then shows the
     * starter window and closes this one.
     */
    Runnable runSpeichern = new Runnable() {
        @Override
        public void run() {
            db.saveKlassen(alleKlassen, progressbar);
            db.saveSchueler(alleSchueler, progressbar);
            gui_starter.setVisible(true);
            getFrame().dispose();
        }
    };
    
    // Speichervorgang in eigenem Thread starten
    private void saveDatenLUSD() {
        new Thread(runSpeichern).start();
    }

    /**
     * Runs after initComponents has packed the frame, so the frame already has its final size when
     * it is centred.
     */
    private void initFrame() {
        PConfig config = new PConfig();
        this.setIconImage(config.getTaskbarIcon());
        Hilfsfunktionen.centerFrame(this);
    }

    /**
     * Like getThis, gives the anonymous Runnable access to the frame so that runSpeichern can
     * dispose of it.
     */
    private JFrame getFrame() {
        return this;
    }
}
