/*
 * Lets the user pick a Jahrgangsstufe, tick classes of that stage that have already been
 * discussed, set print options and build conference protocols for them. Each time the dialog is
 * shown, the stage combo box is refilled from the database. Choosing a stage rebuilds the class
 * check box grid and the class list, and their indices must stay in step. The print button locks
 * itself and the combo box and starts a background job. That job turns the ticked classes, their
 * students, grades and remarks into tagged text lines, hands them to Drucken2 with the chosen
 * options, and then unlocks the controls.
 */
package printing;

import config.PConfig;

import constants.MyConstants;

import database.DB_Anfragen;

import datatypes.FachMitNote;
import datatypes.Klasse;
import datatypes.Schueler;

import gui.FRAME_SItem;
import gui.GUI_Progress;

import helper.Hilfsfunktionen;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Modal or modeless depending on the constructor flag. All state lives in instance fields shared
 * between the event handlers, which run on the Swing thread, and the print job, which runs on its
 * own thread.
 */
public class GUI_Drucken_Protokolle extends javax.swing.JDialog {

    /**
     * Replaced on every stage change by fillKlassenliste; entry i belongs to checkBoxKlassen[i],
     * and the print job walks both by the same index.
     */
    ArrayList<Klasse> alleKlassen;
    /**
     * Overwritten for each printed class inside the print job, so after a run it holds the
     * students of the last class processed.
     */
    ArrayList<Schueler> alleSchueler;
    /**
     * Set during the print loop and passed as a flag to Drucken2; it keeps its last value between
     * print runs.
     */
    boolean istOberstufe = false;
    /**
     * Database access used for the stage list, the class list, the students and their remarks.
     */
    private final DB_Anfragen db;
    private boolean isFilling;

    /**
     * Creates new form GUI_Drucken_Protokolle
     */
    public GUI_Drucken_Protokolle(JFrame parent, boolean modal, DB_Anfragen db) {
        super(parent, modal);
        this.db = db;
        // initComponents must run first, because initFrame works on the finished and packed
        // dialog.
        initComponents();
        initFrame();
    }

    /**
     * Creates all widgets and layouts and wires the listeners. Showing the dialog refills the
     * stages, a combo box selection rebuilds the class grid, and the two buttons print or close.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        hochQuer = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        protokolleDrucken = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        kListe = new javax.swing.JPanel();
        schliessen = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        fehlzeitenDrucken = new javax.swing.JCheckBox();
        schuelerMitBemerkungenDrucken = new javax.swing.JCheckBox();
        farbdruck = new javax.swing.JCheckBox();
        hoch = new javax.swing.JRadioButton();
        quer = new javax.swing.JRadioButton();
        cb_planartdrucken = new javax.swing.JCheckBox();
        jLabel16 = new javax.swing.JLabel();
        ddb_fontfamily = new javax.swing.JComboBox<>();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jgstCB = new javax.swing.JComboBox<>();
        statusMeldungen = new javax.swing.JLabel();

        // Closing through the window frame disposes the dialog, the same as the close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Drucken");
        // Fires on every show, not only the first, so the stage list is reloaded from the database
        // each time the dialog appears.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-print.png"))); // NOI18N
        jLabel1.setText("Drucken");
        jLabel1.setFocusable(false);

        jScrollPane1.setBorder(null);
        jScrollPane1.setOpaque(false);

        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(2);
        jTextArea1.setText("Wählen Sie die Klassen aus, für die Sie die Konferenzprotokolle drucken wollen und nehmen Sie Einstellungen für den Druck vor.\nSie können nur Klassen auswählen, die schon besprochen wurden!");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setBorder(null);
        jTextArea1.setFocusable(false);
        jTextArea1.setOpaque(false);
        jScrollPane1.setViewportView(jTextArea1);

        protokolleDrucken.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-print.png"))); // NOI18N
        protokolleDrucken.setText("Protokolle drucken");
        protokolleDrucken.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                protokolleDruckenActionPerformed(evt);
            }
        });

        jScrollPane2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Klassenauswahl", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Noto Sans", 0, 19), new java.awt.Color(0, 153, 204))); // NOI18N
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Zero rows means any number of rows in three columns. fillKlassenliste therefore always
        // adds components in groups of three so that each class fills exactly one row.
        kListe.setLayout(new java.awt.GridLayout(0, 3));
        jScrollPane2.setViewportView(kListe);

        schliessen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
        schliessen.setText("schließen");
        schliessen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                schliessenActionPerformed(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Einstellungen", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Noto Sans", 0, 19), new java.awt.Color(0, 153, 204))); // NOI18N

        // Absence figures are included by default; the print job checks this box for each student.
        fehlzeitenDrucken.setSelected(true);
        fehlzeitenDrucken.setText("Fehlzeiten drucken");

        schuelerMitBemerkungenDrucken.setText("nur Schüler mit Bemerkungen drucken");

        farbdruck.setText("Farbdruck");

        // The button group keeps exactly one of the two orientations selected, so the print job
        // only needs to test hoch and can treat every other state as landscape.
        hochQuer.add(hoch);
        hoch.setSelected(true);
        hoch.setText("Hochformat (Voreinst.)");

        hochQuer.add(quer);
        quer.setText("Querformat");

        // Its state is passed to Drucken2 unchanged as the fourth constructor argument.
        cb_planartdrucken.setSelected(true);
        cb_planartdrucken.setText("Planart und Seitenzahlen drucken");

        jLabel16.setText("Schriftfamilie:");
        jLabel16.setFocusable(false);

        // The selected string is passed to Drucken2 exactly as listed here.
        ddb_fontfamily.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "san-serif", "serif" }));
        ddb_fontfamily.setToolTipText("");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(farbdruck)
                    .addComponent(fehlzeitenDrucken)
                    .addComponent(schuelerMitBemerkungenDrucken)
                    .addComponent(cb_planartdrucken))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 52, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(hoch)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel16)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ddb_fontfamily, javax.swing.GroupLayout.PREFERRED_SIZE, 188, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(quer))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(fehlzeitenDrucken)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(schuelerMitBemerkungenDrucken)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(farbdruck)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cb_planartdrucken))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(ddb_fontfamily, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(hoch)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(quer)))
                .addContainerGap(40, Short.MAX_VALUE))
        );

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Jahrgangsstufe", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Noto Sans", 0, 19), new java.awt.Color(0, 153, 204))); // NOI18N

        jLabel2.setText("Jahrgangsstufe wählen:");
        jLabel2.setFocusable(false);

        // Also fires when fillCBJgst changes the items programmatically. fillKlassenliste ignores
        // those events while the placeholder at index 0 is selected.
        jgstCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jgstCBActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addGap(18, 18, 18)
                .addComponent(jgstCB, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jgstCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(15, Short.MAX_VALUE))
        );

        // Shared message line: the class count, the print result and the selection warning all go
        // here, with the text colour switched between black and red.
        statusMeldungen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/information.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(statusMeldungen, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(schliessen)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(protokolleDrucken))
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane2)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusMeldungen, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(schliessen)
                    .addComponent(protokolleDrucken))
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes of the layout before initFrame runs.
        pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Each time the dialog appears, the stage list is rebuilt, which resets the selection to the
	 * placeholder entry.
	 */
	private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
            fillCBJgst();
	}//GEN-LAST:event_formComponentShown
        
	/**
	 * Rebuilds the class selection grid for the chosen stage. The first row holds the select-all
	 * box and its label, the second row holds three separators, and each further row holds one
	 * class's box, name and class teacher. It runs on the Swing thread through the combo box
	 * listener.
	 */
	private void fillKlassenliste() {

                // Index 0 is the "---" placeholder added by fillCBJgst, and index -1 means nothing
                // is selected. Neither loads any classes, so the grid is only replaced for a real
                // stage.
                if (jgstCB.getSelectedIndex() > 0) {
                    kListe.removeAll();
                    // The stage is looked up by its displayed text.
                    alleKlassen = db.getAlleBesprochenenKlassenFromJgstAsKlasse(jgstCB.getSelectedItem().toString());
                    statusMeldungen.setText("Es wurden " + alleKlassen.size() + " Klassen gefunden.");
                    // Sized to the class count, so a stage without discussed classes gives a
                    // zero-length array. The print job treats that as nothing to print.
                    checkBoxKlassen = new JCheckBox[alleKlassen.size()];

                    // A fresh select-all box is created on every rebuild. The print job tests it
                    // for null to detect that no stage has been chosen yet.
                    checkBoxAlleKlassen = new JCheckBox();
                    kListe.add(checkBoxAlleKlassen);
                    kListe.add(new JLabel("alle Klassen"));
                    kListe.add(new JLabel(""));
                    // The label, the empty label and then three separators: together they finish
                    // the header row and fill one whole row of the three-column grid.
                    kListe.add(new JSeparator());
                    kListe.add(new JSeparator());
                    kListe.add(new JSeparator());
                    // Box i is stored at index i to match alleKlassen.get(i). Reordering these
                    // additions would pair boxes with the wrong classes.
                    for (int i = 0; i < alleKlassen.size(); i++) {
                            Hilfsfunktionen.myDebug("add CB " + i);
                            checkBoxKlassen[i] = new javax.swing.JCheckBox();
                            kListe.add(checkBoxKlassen[i]);
                            kListe.add(new JLabel(alleKlassen.get(i).getKlName()));
                            kListe.add(new JLabel(alleKlassen.get(i).getKlLehrername()));

                    }
                    // Components added to a panel that is already visible only show up after the
                    // layout is revalidated.
                    kListe.revalidate();
                    jScrollPane2.revalidate();
                }
	}
        
        /**
         * The print job. A new thread is started with this same Runnable on each click of the
         * print button.
         */
        Runnable runVerarbeitung;
        
        {
            // Instance initializer: it runs at construction before initComponents, but the job
            // reads the widget fields only when it runs, by which point they exist.
            runVerarbeitung = new Runnable() {
                @Override
                public void run() {
                    // The progress window is prepared before the selection check but is only made
                    // visible when there is something to print.
                    GUI_Progress progress = new GUI_Progress();
                    MyProgressBar bar = new MyProgressBar();
                    bar.setVisible(true);
                    bar.setIndeterminate(true);
                    progress.addToPanel(bar);
                    progress.setMeldungstext("Seiten werden generiert. Bitte warten.");
                    
                    // checkBoxAlleKlassen is null until a Jahrgangsstufe has been chosen, so this
                    // also blocks printing before any class list exists; a Jahrgangsstufe without
                    // discussed classes has nothing to print either.
                    if (checkBoxAlleKlassen != null && checkBoxKlassen.length > 0 && (checkBoxAlleKlassen.isSelected() || mindestensEineKlasseGewaehlt(checkBoxKlassen))) {
                        // Shown only after the check passes. It is disposed after Drucken2
                        // returns, but not on the warning path.
                        progress.setVisible(true);
                        // Each entry is a string of the form "tag###text", or one of the plain
                        // markers BLOCKANFANG, BLOCKENDE or newpage. Table rows carry several
                        // cells separated by ###.
                        ArrayList data = new ArrayList();
                        ArrayList<FachMitNote> fachItems = new ArrayList<>();
                        String zeile = "";
                        /* frag ab, ob eine einzelne oder alle Klassen gedruckt werden sollen */

                        for (int i = 0; i < checkBoxKlassen.length; i++) {
                            // The value always comes from the first class in the list, whichever
                            // class is being processed. It is reassigned on every pass, including
                            // for unticked classes.
                            istOberstufe = Hilfsfunktionen.istOberstufe(alleKlassen.get(0).getKlStufe());
                            Hilfsfunktionen.myDebug("INFO: istOberstufe=" + istOberstufe);
                            // A ticked select-all box prints every class, whatever the state of
                            // the individual boxes.
                            if (checkBoxKlassen[i].isSelected() || checkBoxAlleKlassen.isSelected()) {
                                /* erster Eintrag: h1 Überschrift */
                                data.add("h1###Protokoll der Notenkonferenz vom " + alleKlassen.get(i).getKlDatum());
                                /* Klassenname und -leiter mit darunterigen Daten */
                                data.add("h2###Klasse: " + alleKlassen.get(i).getKlName() + ", Klassenlehrer/in: " + alleKlassen.get(i).getKlLehrername());
                                // Heading, class line and this time line open every class's page
                                // in this order.
                                data.add("sub###Beginn: " + alleKlassen.get(i).getBeginn().getMyTime() + " Ende: " + alleKlassen.get(i).getEnde().getMyTime());

                                /* nun die Anweisenheitsliste */
                                String anwliste = alleKlassen.get(i).getKlAnwesenheitsliste();
                                // The limit is checked against the whole line including its
                                // "sub###" tag and label, so the visible text per line is shorter
                                // than 50 characters.
                                final int MAXCHARSPERLINE = 50;
                                Hilfsfunktionen.myDebug("TEST: DRUCK anwliste=" + anwliste);
                                Hilfsfunktionen.myDebug("TEST: DRUCK Länge anwliste=" + anwliste.length());
                                // Integer division: any list of 50 or more characters is wrapped,
                                // and a shorter one is printed on a single line unchanged.
                                if ((anwliste.length() / MAXCHARSPERLINE) >= 1) {
                                    // All spaces are removed and then one space is put after each
                                    // comma. For example, "AB , CD,EF" becomes "AB, CD, EF", so
                                    // every split token is one entry with its trailing comma.
                                    anwliste = anwliste.replaceAll(" ", "");
                                    anwliste = anwliste.replaceAll(",", ", ");
                                    // For "AB, CD, EF" this gives ["AB,", "CD,", "EF"]. Only the
                                    // last token has no comma.
                                    String[] itemsK = anwliste.split(" ");
                                    Hilfsfunktionen.myDebug("TEST: DRUCK Anzahl Kürzel=" + itemsK.length);
                                    // The first line starts with a 25-character prefix, so a token
                                    // of length n fits while 25 + 1 + n < 50.
                                    zeile = "sub###Anwesenheitsliste: ";
                                    // k advances in both branches, so each token is placed exactly
                                    // once. A token too long for any line still gets a line of its
                                    // own instead of looping forever.
                                    for (int k = 0; k < itemsK.length;) {
                                        // Example: a line of 45 characters with the token "XY,"
                                        // gives 45 + 1 + 3 = 49, which is less than 50, so it is
                                        // appended. A 46-character line gives 50, which is not
                                        // less than 50, so the line is flushed first.
                                        if (zeile.length() + 1 + itemsK[k].length() < MAXCHARSPERLINE) {
                                            zeile += " " + itemsK[k];
                                            Hilfsfunktionen.myDebug("TEST: DRUCK füge Kürzel hinzu: " + k);
                                            k++;
                                            if (k >= itemsK.length) {
                                                data.add(zeile);
                                            }
                                        } else {
                                            // The line so far is flushed. Continuation lines start
                                            // with "sub### " so the text keeps the sub style
                                            // without repeating the label.
                                            data.add(zeile);
                                            /* das Kürzel, das nicht mehr passte, beginnt die neue Zeile */
                                            zeile = "sub### " + itemsK[k];
                                            k++;
                                            if (k >= itemsK.length) {
                                                data.add(zeile);
                                            }
                                        }
                                    }
                                } else {
                                    // Short lists are added without any whitespace or comma
                                    // normalising.
                                    data.add("sub###Anweisenheitsliste: " + anwliste);
                                }

                                /* nun geht die Suche nach den Schülern los */
                                alleSchueler = db.getAlleSchuelerAusKlasse(alleKlassen.get(i).getKlName());
                                Hilfsfunktionen.myDebug("Anzahl Schüler zum Druck: " + alleSchueler.size());
                                // Students are loaded by class name, and each one becomes one
                                // block between BLOCKANFANG and BLOCKENDE if it passes the remark
                                // filter.
                                for (int j = 0; j < alleSchueler.size(); j++) {
                                    // The bar is set to indeterminate above, so this count is the
                                    // only per-student progress value that is passed on.
                                    bar.updateValue(j + 1);
                                    Schueler s = alleSchueler.get(j);
                                    Hilfsfunktionen.myDebug("Betrachte Schüler (" + j + "): " + s.getName() + " aus Klasse: " + s.getKlasse());
                                    /* Bemerkungen zusammensetzen */
                                    String bem1a = FRAME_SItem.makeBemerkungenFromArray(db.getAlleBemerkungenVonSchueler(s.getSID(), MyConstants.BEMTYPE_MANUELL));
                                    // joined by a space: Drucken2 breaks lines only between words
                                    String bem2a = bem1a + " " + FRAME_SItem.makeBemerkungenFromArray(db.getAlleBemerkungenVonSchueler(s.getSID(), MyConstants.BEMTYPE_AUTO));
                                    // The manual, automatic and LUSD remarks are joined in that
                                    // fixed order with single spaces. If all three are empty, the
                                    // result is two spaces.
                                    String bem3 = bem2a + " " + FRAME_SItem.makeBemerkungenFromArray(db.getAlleBemerkungenVonSchueler(s.getSID(), MyConstants.BEMTYPE_LUSD));

                                    // Name placeholders are filled in for this student. The filter
                                    // below reduces to: the box is unticked, or the trimmed
                                    // remarks are non-empty. With the box ticked, a student whose
                                    // remarks are only the two joining spaces is skipped.
                                    String bem = Hilfsfunktionen.replacePlaceholder(s.getName(), bem3);

                                    /* Schüler nur hinzufügen, wenn Bemerkungen eingetragen wurden und nur
                                         Schüler mit Bemerkungen gedruckt werden sollen oder wenn auch
                                         Schüler ohne Bemerkungen gedruckt werden sollen. */
                                    if ((schuelerMitBemerkungenDrucken.isSelected() && !bem.trim().equals("")) || (!schuelerMitBemerkungenDrucken.isSelected())) {
                                        // normalfett ### Name (FT-gesamt-Klasse/FT-ges-unent.-Klasse; FT:-FT-tage/FT-ges-unent.-tage)
                                        //     defhead ## GER ## ENG
                                        //        def ## 2- ## 3+
                                        //        def ## 4- ## 3
                                        //     normal ### Bemerkungen: Zeile 1 aus der Datenbank. Zeile 2.
                                        data.add("BLOCKANFANG");
                                        // Stays empty when absences are off. Otherwise it
                                        // produces, for example, " (FT-Kl:12/3; FT:4/1;
                                        // FStd:20/2)", with totals before the slash and unexcused
                                        // values after it.
                                        String fz = "";
                                        if (fehlzeitenDrucken.isSelected()) {
                                            fz = " (FT-Kl:" + alleSchueler.get(j).getFzGesamt() + "/" + alleSchueler.get(j).getFzUnentschuldigt() + "; FT:" + s.getFzKlasse() + "/" + alleSchueler.get(j).getFzKlasseUnentschuldigt() + "; FStd:" + alleSchueler.get(j).getFzTage() + "/" + alleSchueler.get(j).getFzTageUnentschuldigt() + ")";
                                        }
                                        // trim drops the leading space of fz when the name is
                                        // followed by nothing, and any trailing space of the name.
                                        data.add("normalfett###" + (alleSchueler.get(j).getName() + fz).trim());
                                        fachItems = s.getFaecher();
                                        // Three rows follow: subject names, grades, then subject
                                        // teachers. Cell k in each row belongs to the same
                                        // subject, and every cell ends with ###. For example, GER
                                        // and ENG give "defhead###GER###ENG###".
                                        String line = "defhead###";
                                        for (int k = 0; k < fachItems.size(); k++) {
                                            line += fachItems.get(k).getFachName() + "###";
                                        }

                                        data.add(line);
                                        line = "def###";
                                        for (int k = 0; k < fachItems.size(); k++) {
                                            line += fachItems.get(k).getFachNote() + "###";
                                        }

                                        data.add(line);
                                        line = "def###";
                                        for (int k = 0; k < fachItems.size(); k++) {
                                            line += fachItems.get(k).getFachLehrer() + "###";
                                        }

                                        data.add(line);

                                        // Blank remarks, such as the two joining spaces alone,
                                        // print as "---" rather than an empty line.
                                        if (alleSchueler.get(j) == null || (bem == null || bem.trim().equals(""))) { /* == null: kann eigentlich nicht sein */

                                            data.add("normal###Bemerkungen: ---");
                                        } else {
                                            data.add("normal###Bemerkungen: " + bem);
                                        }
                                        data.add("BLOCKENDE");
                                    }
                                }

                                /* Unterschrift, Datum, Seitenzähler und Lizenzierung */
                                data.add("BLOCKANFANG");
                                data.add("protokoll###Protokoll (" + alleKlassen.get(i).getKlProtokollant() + ")");
                                // A single space rather than an empty string, so the normal line
                                // carries some text.
                                data.add("normal###" + " ");
                                // The school name and postal data are read from the configured
                                // directory, and that read can throw.
                                try {
                                    data.add("copy###Erstellt mit: KoLiTo, " + PConfig.getCOPYRIGHT());
                                    data.add("licence###lizenziert für: " + Hilfsfunktionen.getSchulname(PConfig.getVerzeichnis()) + " (" + Hilfsfunktionen.getPlzSchulort(PConfig.getVerzeichnis()) + ")");
                                } catch (Exception e) {
                                    Hilfsfunktionen.myDebug("Fehler: " + e.getLocalizedMessage());
                                    // On such an error the class loop stops. Classes after this
                                    // one are not added, and this class gets neither BLOCKENDE nor
                                    // newpage.
                                    break;
                                }
                                data.add("BLOCKENDE");

                                // Every printed class ends with a page break, so the last entry
                                // after a complete loop is a newpage.
                                data.add("newpage");
                            }
                        }
                        // Removes the last entry so that no blank page follows the final class.
                        // The selection check guarantees the list is not empty here.
                        data.remove(data.size() - 1); /* den letzten newpage löschen */
                        // In debug mode the whole tagged list is logged line by line between
                        // marker lines.
                        if (PConfig.getDebug()) {
                            Hilfsfunktionen.myDebug("TEST ------------------");
                            data.forEach((entry) -> {
                                Hilfsfunktionen.myDebug("TEST " + entry);
                            });
                            Hilfsfunktionen.myDebug("TEST ------------------");
                        }
                        // The two calls differ only in the orientation string "portrait" or
                        // "landscape". The title, the remaining flags and the status label are
                        // passed the same way in both.
                        if (hoch.isSelected()) {
                            new Drucken2(null, "portrait", "Konferenzprotokoll", cb_planartdrucken.isSelected(), data, statusMeldungen, false, "normal", "normal", true, true, ddb_fontfamily.getSelectedItem().toString(), farbdruck.isSelected(), istOberstufe, false);
                        } else {
                            new Drucken2(null, "landscape", "Konferenzprotokoll", cb_planartdrucken.isSelected(), data, statusMeldungen, false, "normal", "normal",true, true, ddb_fontfamily.getSelectedItem().toString(), farbdruck.isSelected(), istOberstufe, false);
                        }
                        /**
                         * zeug aufraeumen
                         */
                        bar.killPB();
                        // The status text below is set after the generated output has been passed
                        // to Drucken2 and the progress window has been closed.
                        progress.dispose();

                        /* Ausgabe der Ereignisse */
                        statusMeldungen.setForeground(Color.black);
                        // Black undoes any red left over from an earlier selection warning.
                        statusMeldungen.setText("Die Protokolldatei wurde gedruckt.");
                    } else {
                        // Reached before any stage is chosen, for a stage without classes, or when
                        // no box is ticked.
                        statusMeldungen.setForeground(Color.red);
                        statusMeldungen.setText("Bitte wählen Sie mindestens eine Klasse aus!");
                    }
                    // Druck beendet: Stufe und Drucken wieder freigeben
                    SwingUtilities.invokeLater(() -> {
                        // Runs on both paths, posted to the Swing thread, and re-enables the
                        // controls locked by protokolleDruckenActionPerformed.
                        protokolleDrucken.setEnabled(true);
                        jgstCB.setEnabled(true);
                    });
                }
            };
            
        }
        
	private void protokolleDruckenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_protokolleDruckenActionPerformed
            // Each click starts a new thread. The job reads the check boxes at the moment it runs,
            // so printing and the Jahrgangsstufe are locked until it ends.
            protokolleDrucken.setEnabled(false);
            // Locking the combo box keeps the class list and check boxes from being rebuilt while
            // the job iterates them by index.
            jgstCB.setEnabled(false);
            // The work runs off the Swing thread so the dialog stays responsive during database
            // reads and page generation.
            new Thread(runVerarbeitung).start();
	}//GEN-LAST:event_protokolleDruckenActionPerformed

	private void schliessenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_schliessenActionPerformed
		// Only closes the dialog. A print thread that has already started keeps running.
		dispose();
	}//GEN-LAST:event_schliessenActionPerformed

	private void jgstCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jgstCBActionPerformed
            // Every selection change, including programmatic ones, goes through the index check in
            // fillKlassenliste.
            fillKlassenliste();
	}//GEN-LAST:event_jgstCBActionPerformed

	// Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
        private javax.swing.JCheckBox cb_planartdrucken;
        private javax.swing.JComboBox ddb_fontfamily;
        private javax.swing.JCheckBox farbdruck;
        private javax.swing.JCheckBox fehlzeitenDrucken;
        private javax.swing.JRadioButton hoch;
        /**
         * Holds hoch and quer, so selecting one of them clears the other.
         */
        private javax.swing.ButtonGroup hochQuer;
        private javax.swing.JLabel jLabel1;
        private javax.swing.JLabel jLabel16;
        private javax.swing.JLabel jLabel2;
        private javax.swing.JPanel jPanel1;
        private javax.swing.JPanel jPanel2;
        private javax.swing.JScrollPane jScrollPane1;
        private javax.swing.JScrollPane jScrollPane2;
        private javax.swing.JTextArea jTextArea1;
        private javax.swing.JComboBox<String> jgstCB;
        /**
         * Grid container that fillKlassenliste clears and refills. Its three-column layout fixes
         * how many components each row needs.
         */
        private javax.swing.JPanel kListe;
        private javax.swing.JButton protokolleDrucken;
        private javax.swing.JRadioButton quer;
        private javax.swing.JButton schliessen;
        private javax.swing.JCheckBox schuelerMitBemerkungenDrucken;
        /**
         * Written both from the Swing thread and from the print thread.
         */
        private javax.swing.JLabel statusMeldungen;
        // Ende der Variablendeklaration//GEN-END:variables

	/**
	 * Checkboxen für die Klassen
	 */
	JCheckBox[] checkBoxKlassen;
	/**
	 * Null until the first real stage has been selected. After that it is replaced, never cleared,
	 * on each rebuild.
	 */
	JCheckBox checkBoxAlleKlassen;

	/**
	 * Returns true at the first ticked box and false for an empty array or when none is ticked.
	 */
	private boolean mindestensEineKlasseGewaehlt(JCheckBox[] boxs) {
		boolean erg = false;
		for (int z = 0; z < boxs.length; z++) {
			if (boxs[z].isSelected()) {
				erg = true;
				break;
			}
		}
		return erg;
	}
        
        /**
         * Sets the taskbar icon and centres the dialog. It runs after pack(), so the dialog
         * already has its final size.
         */
        private void initFrame() {
            this.setIconImage(new PConfig().getTaskbarIcon());
            Hilfsfunktionen.centerFrame(this);            
        }
        
    /**
     * Reloads the stage list. Because it clears the combo box, any class grid shown remains until
     * a real stage is chosen again.
     */
    private void fillCBJgst() {
        Hilfsfunktionen.myDebug("INFO ### fülle Jgst CB");
        // Raised and lowered around the refill, which triggers combo box action events on the
        // Swing thread.
        isFilling = true;
        jgstCB.removeAllItems();
        // The placeholder goes first so that index 0 never means a real stage. fillKlassenliste
        // relies on this.
        jgstCB.addItem("---");
        // Stages are added in the order the database returns them, after the placeholder.
        db.getAlleJgst().forEach((jgst) -> {
            jgstCB.addItem(jgst);
        });
        isFilling = false;
    }
}
