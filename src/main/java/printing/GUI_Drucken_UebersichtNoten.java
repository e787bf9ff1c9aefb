/*
 * Dialog that lets the user pick a grade level and one or more of its classes, then prints a grade
 * overview table for each selected class. Showing the dialog fills the grade-level combo box from
 * DB_Anfragen. Choosing a level loads that level's classes into alleKlassen and builds one radio
 * button per class in checkBoxKlassen, so the two share the same index. The print button runs
 * runVerarbeitung on a new thread. For each selected class, that code loads the students, collects
 * every subject-teacher pair, and encodes the header and student rows as "###"-separated strings
 * framed by BLOCKANFANG/BLOCKENDE markers. When the subject columns do not fit one table, the rest
 * go into a second table appended below the first, and the line list is handed to Drucken2 with
 * the options from the settings panel.
 */
package printing;

import config.PConfig;

import constants.MyConstants;

import database.DB_Anfragen;

import datatypes.FachMitNote;
import datatypes.Klasse;
import datatypes.Schueler;

import gui.GUI_Progress;

import helper.Hilfsfunktionen;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class GUI_Drucken_UebersichtNoten extends JDialog {

    /**
     * Data source for the grade levels, the classes of a level and the students of a class; it is
     * supplied by the caller and never reassigned.
     */
    private final DB_Anfragen db;
    /**
     * Classes of the currently chosen grade level, replaced on each call to fillKlassenliste;
     * entry i belongs to checkBoxKlassen[i], and the print thread relies on that pairing.
     */
    ArrayList<Klasse> alleKlassen;
    /**
     * Students of the class currently being printed; reloaded for every selected class inside
     * runVerarbeitung.
     */
    ArrayList<Schueler> alleSchueler;
    /**
     * True only while fillCBJgst rebuilds the combo box, so that the action events fired by
     * removeAllItems/addItem do not trigger a class-list reload.
     */
    private boolean isFilling;
    /**
     * Set inside the print loop; when true, the AV/SV columns are left out of both the header and
     * the student rows, and the flag is also passed on to Drucken2.
     */
    boolean istOberstufe = false;

    /**
     * Builds the Swing components first and then applies icon and centring, so initFrame works on
     * a dialog that pack() has already sized.
     */
    public GUI_Drucken_UebersichtNoten(JFrame parent, boolean modal, DB_Anfragen db) {
        super(parent, modal);
        this.db = db;

        initComponents();
        initFrame();

    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Groups the portrait and landscape radio buttons so that exactly one orientation is
		// selected.
		hochQuer = new javax.swing.ButtonGroup();
		bg_klassen = new javax.swing.ButtonGroup();
		jLabel1 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTextArea1 = new javax.swing.JTextArea();
		protokolleDrucken = new javax.swing.JButton();
		jScrollPane2 = new javax.swing.JScrollPane();
		kListe = new javax.swing.JPanel();
		schliessen = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		fehlzeitenDrucken = new javax.swing.JCheckBox();
		farbdruck = new javax.swing.JCheckBox();
		hoch = new javax.swing.JRadioButton();
		quer = new javax.swing.JRadioButton();
		cb_planartdrucken = new javax.swing.JCheckBox();
		jLabel16 = new javax.swing.JLabel();
		ddb_fontfamily = new javax.swing.JComboBox<String>();
		kopfnotenDrucken = new javax.swing.JCheckBox();
		jPanel2 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jgstCB = new javax.swing.JComboBox<String>();
		statusMeldungen = new javax.swing.JLabel();

		// Closing the window disposes the dialog, the same as the close button does.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Drucken");
		// Each time the dialog is shown, the grade-level list is rebuilt from the database, so
		// levels added in the meantime appear.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});

		jLabel1.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
		jLabel1
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/ressources/document-print.png"))); // NOI18N
		jLabel1.setText("Drucken");
		jLabel1.setFocusable(false);

		jScrollPane1.setBorder(null);
		jScrollPane1.setOpaque(false);

		jTextArea1.setEditable(false);
		jTextArea1.setColumns(20);
		jTextArea1.setLineWrap(true);
		jTextArea1.setRows(2);
		jTextArea1
				.setText("Wählen Sie die Klasse aus, für die Sie die Notenübersicht drucken wollen und nehmen Sie Einstellungen für den Druck vor.");
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setBorder(null);
		jTextArea1.setFocusable(false);
		jTextArea1.setOpaque(false);
		jScrollPane1.setViewportView(jTextArea1);

		protokolleDrucken
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/ressources/document-print.png"))); // NOI18N
		protokolleDrucken.setText("Protokolle drucken");
		// The print button only starts the background job; all work happens in runVerarbeitung.
		protokolleDrucken
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						protokolleDruckenActionPerformed(evt);
					}
				});

		jScrollPane2
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(
								null,
								"Klassenauswahl",
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								new java.awt.Font("Noto Sans", 0, 19),
								new java.awt.Color(0, 153, 204))); // NOI18N
		// The class list can grow with the number of classes, so the vertical scrollbar stays
		// visible even when it is empty.
		jScrollPane2
				.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// Zero rows means as many rows as needed; three columns match the three components
		// (button, class name, teacher) that fillKlassenliste adds per class, so every class fills
		// one row.
		kListe.setLayout(new java.awt.GridLayout(0, 3));
		jScrollPane2.setViewportView(kListe);

		schliessen
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/ressources/dialog-close2.png"))); // NOI18N
		schliessen.setText("schließen");
		schliessen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				schliessenActionPerformed(evt);
			}
		});

		jPanel1
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(
								null,
								"Einstellungen",
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								new java.awt.Font("Noto Sans", 0, 19),
								new java.awt.Color(0, 153, 204))); // NOI18N

		fehlzeitenDrucken.setText("Fehlzeiten drucken");

		farbdruck.setText("Farbdruck");

		hochQuer.add(hoch);
		hoch.setText("Hochformat");

		hochQuer.add(quer);
		// Landscape is preselected; the print code sends "portrait" only when hoch is selected and
		// "landscape" in every other case.
		quer.setSelected(true);
		quer.setText("Querformat (Voreinst.)");

		cb_planartdrucken
				.setText("Druckart und Seitenzahlen drucken");

		jLabel16.setText("Schriftfamilie:");
		jLabel16.setFocusable(false);

		// The chosen entry is passed to Drucken2 as a plain string via
		// getSelectedItem().toString().
		ddb_fontfamily.setModel(new javax.swing.DefaultComboBoxModel<String>(
				new String[] { "san-serif", "serif" }));
		ddb_fontfamily.setToolTipText("");

		kopfnotenDrucken.setText("Kopfnoten drucken");

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(farbdruck)
														.addComponent(
																fehlzeitenDrucken)
														.addComponent(
																cb_planartdrucken)
								.addComponent(kopfnotenDrucken))
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING,
																false)
										.addGroup(
												jPanel1Layout
														.createSequentialGroup()
														.addComponent(jLabel16)
														.addGap(18, 18, 18)
														.addComponent(
																ddb_fontfamily,
																0,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
							.addGroup(
									jPanel1Layout
											.createSequentialGroup()
											.addComponent(quer)
											.addPreferredGap(
													javax.swing.LayoutStyle.ComponentPlacement.RELATED)
											.addComponent(hoch))).addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				fehlzeitenDrucken)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				kopfnotenDrucken)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				farbdruck))
								.addGroup(
										jPanel1Layout
												.createSequentialGroup()
												.addGroup(
														jPanel1Layout
																.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.BASELINE)
																.addComponent(
																		ddb_fontfamily,
																		javax.swing.GroupLayout.PREFERRED_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.PREFERRED_SIZE)
																.addComponent(
																		jLabel16))
												.addGap(18, 18, 18)
												.addGroup(
														jPanel1Layout
																.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.BASELINE)
																.addComponent(
																		quer)
																.addComponent(
																		hoch))))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cb_planartdrucken)
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		jPanel2
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(
								null,
								"Jahrgangsstufe",
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								new java.awt.Font("Noto Sans", 0, 19),
								new java.awt.Color(0, 153, 204))); // NOI18N

		jLabel2.setText("Jahrgangsstufe wählen:");
		jLabel2.setFocusable(false);

		// Fires on user choice and also on programmatic changes to the items; fillKlassenliste
		// checks isFilling and the selected index to ignore the latter.
		jgstCB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jgstCBActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jLabel2)
										.addGap(18, 18, 18)
										.addComponent(jgstCB,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												111,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addGap(14, 14, 14)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel2)
														.addComponent(
																jgstCB,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												15,
												Short.MAX_VALUE)));

		statusMeldungen
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/ressources/information.png"))); // NOI18N

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								layout.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																statusMeldungen,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																jPanel1,
																javax.swing.GroupLayout.Alignment.LEADING,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																jScrollPane1,
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																javax.swing.GroupLayout.Alignment.LEADING,
																layout.createSequentialGroup()
																		.addComponent(
																				schliessen)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(
																				protokolleDrucken))
														.addComponent(
																jLabel1,
																javax.swing.GroupLayout.Alignment.LEADING,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																jScrollPane2)
								.addComponent(jPanel2,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
								.addContainerGap()));
		layout
				.setVerticalGroup(layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								layout.createSequentialGroup()
										.addContainerGap()
										.addComponent(jLabel1)
										.addGap(18, 18, 18)
										.addComponent(jScrollPane1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(jPanel2,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jScrollPane2,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												163, Short.MAX_VALUE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jPanel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												statusMeldungen,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												41,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																schliessen)
														.addComponent(
																protokolleDrucken))
										.addContainerGap()));

        // Sizes the dialog to the preferred sizes of the layout before initFrame centres it.
        pack();
    }// </editor-fold>

    /**
     * Triggered by the componentShown listener registered in initComponents.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        fillCBJgst();
    }

    /**
     * Füllt die Klassenauswahl mit den Klassen der gewählten Jahrgangsstufe.
     */
    private void fillKlassenliste() {
        // Skipped while fillCBJgst is rebuilding the combo box, because removeAllItems and addItem
        // fire action events.
        if (!isFilling) {
            // Index 0 is the "---" placeholder added by fillCBJgst, and -1 means nothing is
            // selected, so only a real grade level loads classes.
            if (jgstCB.getSelectedIndex() > 0) {
                // Drops the rows of the previously chosen level before the new ones are added.
                kListe.removeAll();
                alleKlassen = db.getAlleKlassenFromJgstAsKlasse(jgstCB.getSelectedItem().toString());
                // An empty result leaves kListe empty and the status shows 0 classes;
                // checkBoxKlassen then becomes a zero-length array.
                statusMeldungen.setText("Es wurden " + alleKlassen.size() + " Klassen gefunden.");

                //je Klasse eine Reihe: Auswahl, Name, Klassenlehrer
                checkBoxKlassen = new JRadioButton[alleKlassen.size()];

                // Adds three components per class in the order the three-column grid expects. The
                // radio buttons are not added to any ButtonGroup, so each toggles on its own and
                // several classes can be selected at once.
                for (int i = 0; i < alleKlassen.size(); i++) {
                    Hilfsfunktionen.myDebug("add CB " + i);
                    checkBoxKlassen[i] = new JRadioButton();
                    kListe.add(checkBoxKlassen[i]);
                    kListe.add(new JLabel(alleKlassen.get(i).getKlName()));
                    kListe.add(new JLabel(alleKlassen.get(i).getKlLehrername()));
                }
                // Components were added after the panel was laid out, so revalidate is needed for
                // the new rows to appear.
                kListe.revalidate();
                jScrollPane2.revalidate();
            }
        }
    }

    /**
     * Each click starts a fresh thread running runVerarbeitung, which keeps the dialog responsive
     * while the pages are generated; two clicks start two independent runs.
     */
    private void protokolleDruckenActionPerformed(java.awt.event.ActionEvent evt) {
        //Druck in eigenem Thread ausführen
        new Thread(runVerarbeitung).start();
    }

    /**
     * Same effect as closing the window, since the default close operation is DISPOSE_ON_CLOSE.
     */
    private void schliessenActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void jgstCBActionPerformed(java.awt.event.ActionEvent evt) {
        fillKlassenliste();
    }

    // Variables declaration
    private javax.swing.ButtonGroup bg_klassen;
    /**
     * When selected, Drucken2 receives true for its plan-type and page-number option.
     */
    private javax.swing.JCheckBox cb_planartdrucken;
    private javax.swing.JComboBox ddb_fontfamily;
    private javax.swing.JCheckBox farbdruck;
    private javax.swing.JCheckBox fehlzeitenDrucken;
    private javax.swing.JRadioButton hoch;
    private javax.swing.ButtonGroup hochQuer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea jTextArea1;
    /**
     * Holds "---" at index 0 followed by the grade levels from the database.
     */
    private javax.swing.JComboBox<String> jgstCB;
    /**
     * Three-column grid showing, per class, a selection button, the class name and the class
     * teacher.
     */
    private javax.swing.JPanel kListe;
    private javax.swing.JCheckBox kopfnotenDrucken;
    private javax.swing.JButton protokolleDrucken;
    private javax.swing.JRadioButton quer;
    private javax.swing.JButton schliessen;
    private javax.swing.JLabel statusMeldungen;
    // End of variables declaration
    //eigene
    JRadioButton[] checkBoxKlassen;
    /**
     * Erstellt und druckt die Notenübersicht in eigenem Thread.
     */
    Runnable runVerarbeitung = new Runnable() {
        // Runs on the worker thread started by protokolleDruckenActionPerformed and reads the
        // current state of the settings controls when it starts building each class.
        @Override
        public void run() {
            // The progress window is created before the selection check, but it is only made
            // visible once at least one class is selected.
            GUI_Progress myFrame = new GUI_Progress();
            MyProgressBar progBar = new MyProgressBar();

            myFrame.setAlwaysOnTop(true);
            progBar.setVisible(true);
            progBar.setIndeterminate(true);
            myFrame.addToPanel(progBar);
            myFrame.setMeldungstext("INFO ############ Seiten werden generiert. Bitte warten.");

            //Hauptbefehl: die Noten sollen gedruckt werden
            //Test, ob eien Klasse gewählt wurde:
            if (mindestensEineKlasseGewaehlt(checkBoxKlassen)) {
                // Shown only in the selection branch; it is disposed after the class loop ends.
                myFrame.setVisible(true);


                // Each selected class gets a new list, since its print job keeps the list it was
                // handed.
                ArrayList<String> druckzeilenM = new ArrayList<>();

                // Reused builders: before the student loop they hold the header strings, and
                // inside it sbF (and sbL in case two) are rebuilt for each student.
                String sbF = "";
                String sbL = "";
                String sbF2 = "";
                String sbL2 = "";
                //Platzhalter für die Kopfnoten in den Schülerzeilen
                String kopfnotenPlatzhalter = "";

                //Erst einmal die Klassen finden, die ausgewählt wurden
                //diese werden dann Klasse für Klasse abgearbeitet
                for (int i = 0; i < checkBoxKlassen.length; i++) {
                    // Decides whether the AV/SV columns appear in this class's header and rows,
                    // and is passed to Drucken2.
                    istOberstufe = Hilfsfunktionen.istOberstufe(alleKlassen.get(0).getKlStufe());
                    if (checkBoxKlassen[i].isSelected()) {
                        //einzelne Klasse: jeder Druckauftrag erhält eigene Zeilen
                        druckzeilenM = new ArrayList<>();
                        // Each print line is "tag###content"; h1 and h2 are the title and subtitle
                        // above the table blocks.
                        druckzeilenM.add("h1###Notenübersicht");
                        druckzeilenM.add("h2###Klasse: " + alleKlassen.get(i).getKlName() + ", Klassenlehrer/in: " + alleKlassen.get(i).getKlLehrername());

                        //Schülerliste der Klasse neu laden:
                        alleSchueler = db.getAlleSchuelerAusKlasse(alleKlassen.get(i).getKlName());

                        //alle Schüler der Klasse durchgehen und alle Fächer sammeln:
                        ArrayList<String> faecherDabei = new ArrayList<>();

                        // Collects the columns across all students of the class, so a subject
                        // taken by only some students still gets a column, and those without it
                        // get a blank cell.
                        for (int j = 0; j < alleSchueler.size(); j++) {
                            Schueler s = alleSchueler.get(j);
                            Hilfsfunktionen.myDebug("Betrachte Schüler (" + j + "): " + s.getName() + " aus Klasse: " + s.getKlasse());
                            for (FachMitNote f : s.getFaecher()) {
                                // GTAB and TUT are compared case-insensitively and never become
                                // columns.
                                if (!f.getFachName().equalsIgnoreCase("GTAB") && !f.getFachName().equalsIgnoreCase("TUT")) {
                                    //wenn das Fach mit diesem Lehrer nicht drin ist, füge es hinzu
                                    if (!faecherDabei.contains(f.getFachName() + "-" + f.getFachLehrer())) {
                                        Hilfsfunktionen.myDebug("TEST: füge hinzu: " + f.getFachName() + " " + f.getFachLehrer() + " " + f.getFachNote());
                                        faecherDabei.add(f.getFachName() + "-" + f.getFachLehrer());
                                    }
                                }
                            }
                        }

                        // The count decides below whether one table suffices or a second table is
                        // needed.
                        Hilfsfunktionen.myDebug("INFO: Anzahl Fächer der Klasse: " + faecherDabei.size());

                        //höchstens 25 Fachspalten in einer Tabelle,
                        //mit Fehlzeiten 6 Spalten weniger;
                        //bei mehr Fächern wird eine zweite Tabelle angehängt
                        int korrektur = 0;
                        // The six absence columns take room from the subject columns, so the limit
                        // for subjects shrinks by six.
                        if (fehlzeitenDrucken.isSelected()) {
                            korrektur = 6;
                        }

                        //FALL EINS: alle Fächer passen in eine Tabelle
                        if (faecherDabei.size() <= MyConstants.MAXSPALTEN - korrektur) {
                            //für die Druckfunktion die Blockmarkierungen setzen, vorne und hinten
                            druckzeilenM.add("BLOCKANFANG");

                            //zuerst die Kopfzeilen erstellen
                            sbF = "defhead### ###";
                            //Fächer
                            sbL = "defhead###Name###";
                            //Lehrer

                            //sechs Spalten für die Fehlzeiten
                            if (fehlzeitenDrucken.isSelected()) {
                                // Header labels for the six absence columns; each student row must
                                // later contribute exactly six absence values in the same
                                // position.
                                sbF += "FT-Kl###FT-Kl###FT###FT###FStd###FStd###";
                                sbL += "e###ue###e###ue###e###ue###";
                            }
                            //Kopfnoten nur außerhalb der Oberstufe
                            if (kopfnotenDrucken.isSelected() && !istOberstufe) {
                                // Blank first-row cells above the AV/SV labels, which the student
                                // rows fill with the conduct grades when the option is on and the
                                // class is not upper school.
                                sbF += " ### ###";
                                sbL += "AV###SV###";
                            }

                            //nun kommen die Fächer dran:
                            for (int i2 = 0; i2 < faecherDabei.size(); i2++) {
                                sbF += faecherDabei.get(i2).split("-")[0] + "###";
                                // Each entry of faecherDabei has the form "fach-lehrer", so index
                                // 0 is the subject for the first header row and index 1 is the
                                // teacher for the second, empty when no teacher is given. A hyphen
                                // inside either name moves the split point and mislabels the column.
                                sbL += faecherDabei.get(i2).split("-", -1)[1] + "###";
                            }

                            //INFO: Ende abschneiden des ### am Ende:
                            String sbFneu = sbF.substring(0, sbF.length() - 3);
                            // Example: "defhead### ###Ma###De###" becomes "defhead### ###Ma###De",
                            // so the last column has no empty cell after it.
                            String sbLneu = sbL.substring(0, sbL.length() - 3);

                            Hilfsfunktionen.myDebug("INFO tableheadF=" + sbFneu);
                            Hilfsfunktionen.myDebug("INFO tableheadL=" + sbLneu);
                            // Subject row first, then teacher row; the column layout for Drucken2
                            // is derived from sbFneu alone.
                            druckzeilenM.add(sbFneu);
                            druckzeilenM.add(sbLneu);

                            // Each student becomes one "def" row whose cell order follows the
                            // header: name, absences, AV/SV, then one cell per entry of
                            // faecherDabei.
                            for (Schueler s : alleSchueler) {
                                //Schüler-Reihe: def###Name###, Fehlzeiten, Kopfnoten, Noten je Fach

                                //Fehlzeiten dazunehmen,
                                //je nachdem ob die Einstellung das erlaubt
                                String noten = "";
                                if (fehlzeitenDrucken.isSelected()) {
                                    // Six absence values, one per absence column set up in the
                                    // header.
                                    noten = s.getFzGesamt() + "###"
                                            + s.getFzUnentschuldigt() + "###"
                                            + s.getFzKlasse() + "###"
                                            + s.getFzKlasseUnentschuldigt() + "###"
                                            + s.getFzTage() + "###"
                                            + s.getFzTageUnentschuldigt() + "###";
                                }
                                //Kopfnoten des Schülers, nur außerhalb der Oberstufe (wie im Tabellenkopf)
                                kopfnotenPlatzhalter = istOberstufe ? "" : s.getAv() + "###" + s.getSv() + "###";
                                //nun die Fächer durchgehen:
                                sbF = "def###" + s.getName() + "###" + noten + (kopfnotenDrucken.isSelected() ? kopfnotenPlatzhalter : "");

                                // Each column of faecherDabei is looked up in this student's
                                // subject list.
                                ArrayList<FachMitNote> sFaecher = s.getFaecher();
                                // Reset after every column, so a match in one column does not
                                // suppress the blank cell of the next.
                                boolean fachGefunden = false;
                                //Test für jedes Fach
                                for (String test : faecherDabei) {
                                    for (FachMitNote fNote : sFaecher) {
                                        // A grade is placed only where getSignatur() equals the
                                        // "fach-lehrer" key exactly; the inner break stops at the
                                        // first match.
                                        if (fNote.getSignatur().equals(test)) {
                                            fachGefunden = true;
                                            sbF += fNote.getFachNote() + "###";
                                            break;
                                        }
                                    }
                                    if (fachGefunden == false) {
                                        //Fall: Fach nicht gefunden
                                        sbF += " ###";
                                    }
                                    fachGefunden = false;
                                }
                                //Ende abschneiden (3 Zeichen):
                                String zeile = sbF.substring(0, sbF.length() - 3);
                                // The trailing "###" was cut just before, so the row has the same
                                // number of cells as the header built from the same lists.
                                Hilfsfunktionen.myDebug("INFO Zeile:" + zeile);

                                druckzeilenM.add(zeile);
                            }
                            druckzeilenM.add("BLOCKENDE");

                            druckzeilenM.add("BLOCKANFANG");
                            // The school name and postal place are read from the configuration
                            // directory; if either call throws, the message is logged and the
                            // break leaves the whole class loop, so this class and any later
                            // selected classes are not handed to Drucken2.
                            try {
                                druckzeilenM.add("copy###Erstellt mit: KoLiTo, " + PConfig.getCOPYRIGHT());
                                druckzeilenM.add("licence###lizenziert für: " + Hilfsfunktionen.getSchulname(PConfig.getVerzeichnis()) + " (" + Hilfsfunktionen.getPlzSchulort(PConfig.getVerzeichnis()) + ")");
                            } catch (Exception ex) {
                                Hilfsfunktionen.myDebug("Fehler: " + ex.getLocalizedMessage());
                                break;
                            }
                            // After this closing marker the list is handed to Drucken2, with the
                            // columns derived from the first header line, "portrait" when hoch is
                            // selected and "landscape" otherwise, a very small font, and the font
                            // family, colour, upper-school and absence options.
                            druckzeilenM.add("BLOCKENDE");

                            //Druck mit sehr kleiner Schrift
                            new Drucken2(Drucken2_Konfiguration_Spalten.getDruckUebersichtNoten_columns(sbFneu), hoch.isSelected() ? "portrait" : "landscape", "Notenübersicht", cb_planartdrucken.isSelected(), druckzeilenM, statusMeldungen, false, Drucken2_Konfiguration.ZEILENHOEHE_NORMAL, Drucken2_Konfiguration.SCHRIFT_SEHRKLEIN,
                                    true, true, ddb_fontfamily.getSelectedItem().toString(), farbdruck.isSelected(), istOberstufe, fehlzeitenDrucken.isSelected());

                        } //Fall ZWEI: anzahl der Fächer größer
                        else {
                            //Version mit zweiter Tabelle für die restlichen Fächer
                            ArrayList<String> druckzeilenLehrerZW = new ArrayList<>();

                            //für die Druckfunktion die Blockmarkierungen setzen, vorne und hinten
                            druckzeilenM.add("BLOCKANFANG");

                            //zuerst die Kopfzeilen erstellen
                            sbF = "defhead### ###";
                            //Fächer
                            sbL = "defhead###Name###";
                            //Lehrer
                            sbF2 = "defhead### ###";
                            //Fächer der zweiten Tabelle
                            sbL2 = "defhead###Name###";
                            //Lehrer der zweiten Tabelle

                            //sechs Spalten für die Fehlzeiten
                            if (fehlzeitenDrucken.isSelected()) {
                                // The absence and AV/SV columns go only into the first table's
                                // header; the second header gets none of them.
                                sbF += "FT-Kl###FT-Kl###FT###FT###FStd###FStd###";
                                sbL += "e###ue###e###ue###e###ue###";
                            }

                            //Kopfnoten nur außerhalb der Oberstufe
                            if (kopfnotenDrucken.isSelected() && !istOberstufe) {
                                // Same condition as in case one, so the first table's header and
                                // rows stay aligned.
                                sbF += " ### ###";
                                sbL += "AV###SV###";
                            }

                            //nun kommen die Fächer dran, aufgeteilt auf beide Tabellen:
                            for (int i2 = 0; i2 < MyConstants.MAXSPALTEN - korrektur; i2++) {
                                // The first MAXSPALTEN - korrektur pairs fill the first table;
                                // faecherDabei is longer than that in this branch, so the indexes
                                // exist.
                                sbF += faecherDabei.get(i2).split("-")[0] + "###";
                                sbL += faecherDabei.get(i2).split("-", -1)[1] + "###";
                            }
                            // All remaining pairs, from index MAXSPALTEN - korrektur to the end,
                            // go to the second table.
                            for (int i2 = MyConstants.MAXSPALTEN - korrektur; i2 < faecherDabei.size(); i2++) {
                                sbF2 += faecherDabei.get(i2).split("-")[0] + "###";
                                sbL2 += faecherDabei.get(i2).split("-", -1)[1] + "###";
                            }

                            //INFO: Ende abschneiden des ### am Ende:
                            String sbFneu = sbF.substring(0, sbF.length() - 3);
                            // Only the first table's header is trimmed here; the second is padded
                            // first and trimmed afterwards.
                            String sbLneu = sbL.substring(0, sbL.length() - 3);

                            //Test, ob sbF2 kürzer als die erste Liste ist => dann auffüllen bis die Länge gleich ist:
                            int diff = sbFneu.split("###").length - sbF2.split("###").length;
                            // Example: first header "defhead### ###A###B" splits into 4 parts and
                            // sbF2 "defhead### ###C###" into 3, because split drops the trailing
                            // empty part; diff is 1, one " ###" is appended, and trimming gives
                            // "defhead### ###C### " with 4 parts.
                            for (int i2 = 0; i2 < diff; i2++) {
                                sbF2 += " ###";
                                sbL2 += " ###";
                            }
                            // Removes the last "###" left after padding, the same way as for the
                            // first header.
                            String sbFneu2 = sbF2.substring(0, sbF2.length() - 3);
                            String sbLneu2 = sbL2.substring(0, sbL2.length() - 3);

                            Hilfsfunktionen.myDebug("INFO tableheadF=" + sbFneu);
                            Hilfsfunktionen.myDebug("INFO tableheadL=" + sbLneu);
                            Hilfsfunktionen.myDebug("INFO tableheadF2=" + sbFneu2);
                            Hilfsfunktionen.myDebug("INFO tableheadL2=" + sbLneu2);
                            //stelle die tableheads zusammen:
                            druckzeilenM.add(sbFneu);
                            // The first table's header goes straight into druckzeilenM.
                            druckzeilenM.add(sbLneu);
                            // The second table's header is held in a separate list and appended
                            // after all rows of the first table.
                            druckzeilenLehrerZW.add(sbFneu2);
                            druckzeilenLehrerZW.add(sbLneu2);

                            // For each student one row for each table is built from a single row
                            // that contains all grades, which is then split at the width of the
                            // first header.
                            for (Schueler s : alleSchueler) {
                                //Schüler-Reihe: def###Name###, Fehlzeiten, Kopfnoten, Noten je Fach

                                //Fehlzeiten dazunehmen,
                                //je nachdem ob die Einstellung das erlaubt
                                String noten = "";
                                // Six absence values in the same position as the absence header
                                // columns of the first table.
                                if (fehlzeitenDrucken.isSelected()) {
                                    noten = s.getFzGesamt() + "###"
                                            + s.getFzUnentschuldigt() + "###"
                                            + s.getFzKlasse() + "###"
                                            + s.getFzKlasseUnentschuldigt() + "###"
                                            + s.getFzTage() + "###"
                                            + s.getFzTageUnentschuldigt() + "###";
                                }
                                kopfnotenPlatzhalter = istOberstufe ? "" : s.getAv() + "###" + s.getSv() + "###";
                                //nun die Fächer durchgehen:
                                sbF = "def###";
                                // The second-table row is built in sbLneu below, not in sbL.
                                sbL = "def###";
                                sbF += s.getName() + "###" + noten + (kopfnotenDrucken.isSelected() ? kopfnotenPlatzhalter : "");
                                // sbLneu, previously the first table's teacher header, is reused
                                // as the builder for this student's second-table row, starting
                                // with the name.
                                sbLneu = "def###" + s.getName() + "###";
                                ArrayList<FachMitNote> sFaecher = s.getFaecher();
                                // Reset after every column so each missing subject still produces
                                // its own blank cell.
                                boolean fachGefundenK1 = false;
                                //Test für jedes Fach
                                for (String test : faecherDabei) {
                                    for (FachMitNote fNote : sFaecher) {
                                        // Grades for all columns of faecherDabei are appended to
                                        // one row here; the split into two tables happens
                                        // afterwards.
                                        if (fNote.getSignatur().equals(test)) {
                                            fachGefundenK1 = true;
                                            sbF += fNote.getFachNote() + "###";
                                            break;
                                        }
                                    }
                                    if (fachGefundenK1 == false) {
                                        //Fall: Fach nicht gefunden
                                        sbF += " ###";
                                    }
                                    fachGefundenK1 = false;
                                }

                                //INFO: Ende abschneiden des ### am Ende:
                                String zeile = sbF.substring(0, sbF.length() - 3);
                                //Noten hinter dem Ende der ersten Kopfzeile kommen in die zweite Tabelle
                                for (int i2 = sbFneu.split("###").length; i2 < zeile.split("###").length; i2++) {
                                    // Example: first header "defhead### ###A###B" has 4 parts and
                                    // the full row "def###Max###1###2###3" has 5; i2 runs only for
                                    // index 4, giving "def###Max###3###" for the second table.
                                    sbLneu += zeile.split("###")[i2] + "###";
                                }

                                //INFO: Ende abschneiden des ### am Ende:
                                String zeileCUT = sbLneu.substring(0, sbLneu.length() - 3);
                                //die Zeile der zweiten Tabelle auf die Länge der ersten auffüllen:
                                diff = zeile.split("###").length - zeileCUT.split("###").length;
                                // Appends one " ###" per part the second-table row has fewer than
                                // the full row, then the last three characters are dropped below.
                                for (int i2 = 0; i2 < diff; i2++) {
                                    zeileCUT += " ###";
                                }

                                //INFO: Ende abschneiden des ### am Ende:
                                sbLneu = zeileCUT.substring(0, zeileCUT.length() - 3);

                                // The debug line shows the full row, including the grades that
                                // were copied into the second table.
                                Hilfsfunktionen.myDebug("INFO Zeile:" + zeile);
                                // The first table receives the full row, which also contains the
                                // grades for the second table's subjects.
                                druckzeilenM.add(zeile);
                                // Both lists receive one row per student in the same order, so row
                                // i of the second table belongs to the same student as row i of
                                // the first.
                                druckzeilenLehrerZW.add(sbLneu);
                            }

                            // Two blank "normal" lines separate the two tables within the same
                            // block.
                            druckzeilenM.add("normal### ");
                            druckzeilenM.add("normal### ");
                            //zweite Tabelle anhängen:
                            druckzeilenM.addAll(druckzeilenLehrerZW);
                            // Both tables sit inside one BLOCKANFANG/BLOCKENDE pair.
                            druckzeilenM.add("BLOCKENDE");

                            druckzeilenM.add("BLOCKANFANG");
                            // Same footer as in case one; an exception here also leaves the class
                            // loop through the break.
                            try {
                                druckzeilenM.add("copy###Erstellt mit: KoLiTo, " + PConfig.getCOPYRIGHT());
                                druckzeilenM.add("licence###lizenziert für: " + Hilfsfunktionen.getSchulname(PConfig.getVerzeichnis()) + " (" + Hilfsfunktionen.getPlzSchulort(PConfig.getVerzeichnis()) + ")");
                            } catch (Exception ex) {
                                Hilfsfunktionen.myDebug("Fehler: " + ex.getLocalizedMessage());
                                break;
                            }
                            druckzeilenM.add("BLOCKENDE");

                            // Writes each line with its part count to standard output.
                            for (int i2 = 0; i2 < druckzeilenM.size(); i2++) {
                                System.out.println(druckzeilenM.get(i2).split("###").length + ": " + druckzeilenM.get(i2));
                            }

                            //Druck mit sehr kleiner Schrift
                            new Drucken2(Drucken2_Konfiguration_Spalten.getDruckUebersichtNoten_columns(sbFneu), hoch.isSelected() ? "portrait" : "landscape", "Notenübersicht", cb_planartdrucken.isSelected(), druckzeilenM, statusMeldungen, false, Drucken2_Konfiguration.ZEILENHOEHE_NORMAL, Drucken2_Konfiguration.SCHRIFT_SEHRKLEIN,
                                    true, true, ddb_fontfamily.getSelectedItem().toString(), farbdruck.isSelected(), istOberstufe, fehlzeitenDrucken.isSelected());
                        }
                    }

                }

                //Progressbar löschen
                progBar.killPB();
                //Fortschrittsfenster schließen:
                myFrame.dispose();

                // Reached after the class loop, including when a break left it early.
                statusMeldungen.setForeground(Color.black);
                statusMeldungen.setText("Die Daten wurden gedruckt.");
            } else {//Fehlermeldung, es wurde keine Klasse gewählt
                // No class was selected, or no class list has been loaded yet, so nothing is
                // generated.
                statusMeldungen.setForeground(Color.red);
                statusMeldungen.setText("Bitte wählen Sie mindestens eine Klasse aus!");
            }
        }
    };

    /**
     * Returns true as soon as one button is selected; an empty array or a null array, before any
     * grade level was chosen, returns false.
     */
    private boolean mindestensEineKlasseGewaehlt(JRadioButton[] buttons) {
        //noch keine Klassenliste geladen
        if (buttons == null) {
            // checkBoxKlassen stays null until fillKlassenliste has run for a real grade level.
            return false;
        }
        for (JRadioButton button : buttons) {
            if (button.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called after initComponents, so it works on the packed dialog.
     */
    private void initFrame() {
        PConfig cKolito = new PConfig();

        // The taskbar icon is taken from a new PConfig instance created just for this call.
        setIconImage(cKolito.getTaskbarIcon());
        Hilfsfunktionen.centerFrame(this);
    }

    private void fillCBJgst() {
        Hilfsfunktionen.myDebug("INFO ### fülle Jgst CB");
        // Must be set before removeAllItems, because each change to the items fires jgstCB's
        // action listener.
        isFilling = true;
        jgstCB.removeAllItems();

        // Placeholder at index 0, which fillKlassenliste treats as "no level chosen".
        jgstCB.addItem("---");
        // Grade levels are added in the order getAlleJgst returns them.
        db.getAlleJgst().forEach(s -> jgstCB.addItem(s));

        // Cleared only after all items are added; the class list is then loaded once the user
        // picks a level.
        isFilling = false;
    }

}
