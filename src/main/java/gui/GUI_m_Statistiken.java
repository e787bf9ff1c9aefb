/*
 * Shows a non-modal statistics dialog with three tabs: class averages for a chosen year group,
 * averages of the students in a chosen class, and subject averages. The dialog is a single shared
 * instance obtained through getInstance. Each time it becomes visible, formComponentShown refills
 * both combo boxes and the subject table from DB_Anfragen. Choosing a combo entry, a sort option
 * or a subject view calls a loader that builds a new read-only table model and replaces the old
 * one. Most rows come from the database as strings with "###" between the fields, and the code
 * splits them into columns.
 */
package gui;

import database.DB_Anfragen;

import datatypes.Schueler;

import helper.Hilfsfunktionen;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;

import printing.GUI_Drucken_Statistik;

/**
 * Klasse für das Dialogfenster mit den Statistiken.
 */
public final class GUI_m_Statistiken extends JDialog {

	//Variablen
	private final DB_Anfragen db;

	/**
	 * Holds the one dialog object. Closing the dialog only disposes the window, so this reference
	 * stays set and the same object is shown again on the next getInstance call.
	 */
	private static GUI_m_Statistiken INSTANCE;

	//GUI-Variablen
	private JRadioButton cbox_faecherS_alle, cbox_faecherS_jgst, cbox_faecherS_klassen;
	/**
	 * Raw combo boxes whose index 0 is a placeholder entry; the loaders treat only an index
	 * greater than 0 as a real year group or class.
	 */
	private JComboBox chooser_jgst, chooser_klassen;
	private JButton drucken, drucken2, druckenFaecherschnitte, schliessen;
	private JTable fachtabelle;
	/**
	 * faecherS groups the three subject-view radio buttons and sortart groups the two sort
	 * buttons, so exactly one button per group is selected after the user picks one.
	 */
	private ButtonGroup faecherS, sortart;
	private JLabel jLabel1, jLabel2, jLabel3;
	private JPanel jPanel1, jPanel2, jPanel3;
	private JScrollPane jScrollPane1, jScrollPane3, jScrollPane4;
	private JTabbedPane jTabbedPane1;
	private JCheckBox showFachlehrer;
	private JRadioButton sortartALPHA, sortartDS;
	private JTable stable1, stable2;


	/**
	 * Initialisiert einen neuen Statiken-Dialog.
	 * <p>
	 * Baut automatisch die Oberfläche auf.
	 *
	 * @param parent Parent-Frame für modalen Dialog
	 * @param modal Dialog modal anzeigen
	 * @param db Datenbankanbindung
	 */
	private GUI_m_Statistiken(JFrame parent, boolean modal, DB_Anfragen db) {
		// The dialog is always built non-modal, because getInstance passes false here.
		super(parent, modal);

		// Builds the components before db is assigned; this is possible because the listeners
		// added there only read db when events arrive, after construction.
		initComponents();  //Komponenten bauen

		initFrame();  //Fenster zentrieren

		//Übergebene Varaiblen initialisieren
		this.db = db;

	}

	/**
	 * Singleton-Implementierung:
	 * <p>
	 * Hiermit muss immer eine Instanz der Klasse abgefragt werden.
	 * Beim ersten Aufruf wird eine neue Instanz erstellt.
	 * Bei Aufrufen dahinter wird IMMER die zu Beginn erstellte Instanz zurückgegeben.
	 *
	 * @param parent Parent-Frame für modalen Dialog
	 * @param db Datenbankanbindung
	 * @return Neue Instanz / alte Instanz
	 */
	public static GUI_m_Statistiken getInstance(JFrame parent, DB_Anfragen db) {
		// Only the first call creates the dialog, so parent and db are used only on that call;
		// later calls ignore their arguments and return the existing object.
		if (INSTANCE == null) {
			INSTANCE = new GUI_m_Statistiken(parent, false, db);
		}
		return INSTANCE;
	}

	/**
	 * Initialisiert grafische Oberfläche mit Komponenten. (positioniert sie)
	 */
    private void initComponents() {

        // Every Swing component is created first, so the layout groups below can refer to all of
        // them.
        sortart = new ButtonGroup();
        faecherS = new ButtonGroup();
        jLabel1 = new JLabel();
        schliessen = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        chooser_jgst = new JComboBox<>();
        jLabel2 = new JLabel();
        drucken = new JButton();
        jScrollPane4 = new JScrollPane();
        stable1 = new JTable();
        jPanel2 = new JPanel();
        chooser_klassen = new JComboBox<>();
        jLabel3 = new JLabel();
        drucken2 = new JButton();
        sortartALPHA = new JRadioButton();
        sortartDS = new JRadioButton();
        jScrollPane1 = new JScrollPane();
        stable2 = new JTable();
        jPanel3 = new JPanel();
        jScrollPane3 = new JScrollPane();
        fachtabelle = new JTable();
        cbox_faecherS_jgst = new JRadioButton();
        cbox_faecherS_alle = new JRadioButton();
        cbox_faecherS_klassen = new JRadioButton();
        druckenFaecherschnitte = new JButton();
        showFachlehrer = new JCheckBox();

        // Disposing rather than hiding lets the window be shown again later through the kept
        // INSTANCE, which fires componentShown and reloads all data.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Statistiken");
        // Loading data when the window is shown, not in the constructor, means every opening works
        // with the current database contents.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jLabel1.setFont(new Font("Noto Sans", 0, 24));
        // Icons are loaded from the classpath folder /ressources, so these image files must be
        // packaged with the application.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/ressources/chart-bar.png")));
        jLabel1.setText("Statistiken");
        jLabel1.setFocusable(false);

        schliessen.setIcon(new ImageIcon(getClass().getResource("/ressources/dialog-close2.png")));
        schliessen.setText("schließen");
        schliessen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                schliessenActionPerformed(evt);
            }
        });

        jPanel1.setFocusable(false);

        // Placeholder model, valid until fillCBJgst replaces the entries with the placeholder and
        // the year groups from the database.
        chooser_jgst.setModel(new DefaultComboBoxModel<>(new String[]{"--- bitte wählen ---"}));
        // Lets the mouse wheel step through the entries without opening the drop-down; each step
        // changes the selection and so reloads the table.
        chooser_jgst.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                chooser_jgstMouseWheelMoved(evt);
            }
        });
        // Fires on every change of the selection, including changes made by the wheel handler and
        // by refilling the box, and each one reloads the class table.
        chooser_jgst.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chooser_jgstActionPerformed(evt);
            }
        });

        jLabel2.setText("Jahrgangsstufe:");
        jLabel2.setFocusable(false);

        drucken.setIcon(new ImageIcon(getClass().getResource("/ressources/document-print.png")));
        drucken.setToolTipText("Schnelldruck");
        drucken.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                druckenActionPerformed(evt);
            }
        });

        jScrollPane4.setBackground(new Color(255, 255, 255));

        stable1.setBackground(new Color(255, 255, 255));
        stable1.setForeground(new Color(0, 0, 0));
        // Initial empty model for the class-average table; loadData and fillList later swap in
        // models with the columns Klasse and DS-Note.
        stable1.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Name", "DS-Note"
            }
        ) {
            Class[] types = new Class [] {
                Double.class, Double.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Stops column reordering, so column 0 always holds the name and column 1 the grade, which
        // matches how the rows are filled.
        stable1.getTableHeader().setReorderingAllowed(false);
        jScrollPane4.setViewportView(stable1);

        // Tab layout: the label and combo box sit in one row, the table below fills the remaining
        // space, and a flexible gap pushes the print button to the right edge.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(18, 18, 18)
                        .addComponent(chooser_jgst, 0, 746, Short.MAX_VALUE))
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(drucken))
                    .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 902, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(chooser_jgst, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 751, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(drucken)
                .addContainerGap())
        );

        // First tab; the tab order here fixes the order in which the three views appear.
        jTabbedPane1.addTab("Klassen- und Jahrgangsdurchschnitte", new ImageIcon(getClass().getResource("/ressources/group.png")), jPanel1);

        jPanel2.setFocusable(false);

        // Placeholder model, valid until fillCBKlassen replaces the entries with the placeholder
        // and the classes from the database.
        chooser_klassen.setModel(new DefaultComboBoxModel<>(new String[]{"--- bitte wählen ---"}));
        chooser_klassen.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                chooser_klassenMouseWheelMoved(evt);
            }
        });
        chooser_klassen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chooser_klassenActionPerformed(evt);
            }
        });

        jLabel3.setText("Klasse:");
        jLabel3.setFocusable(false);

        drucken2.setIcon(new ImageIcon(getClass().getResource("/ressources/document-print.png")));
        drucken2.setToolTipText("Schnelldruck");
        drucken2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                drucken2ActionPerformed(evt);
            }
        });

        // Both sort buttons share one group; fillList2 reads only sortartDS, so when alphabetisch
        // is selected the students stay in the order the database returned them.
        sortart.add(sortartALPHA);
        sortartALPHA.setText("alphabetisch");
        sortartALPHA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sortartALPHAActionPerformed(evt);
            }
        });

        sortart.add(sortartDS);
        // Sorting by average is the default, so the first student list is shown sorted by grade.
        sortartDS.setSelected(true);
        sortartDS.setText("nach Schnitt");
        sortartDS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sortartDSActionPerformed(evt);
            }
        });

        jScrollPane1.setBackground(new Color(255, 255, 255));

        stable2.setBackground(new Color(255, 255, 255));
        stable2.setForeground(new Color(0, 0, 0));
        // Initial empty model for the student table, replaced by loadData2 or fillList2.
        stable2.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Name", "DS-Note"
            }
        ) {
            Class[] types = new Class [] {
                Double.class, Double.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        stable2.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(stable2);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(sortartDS)
                        .addGap(18, 18, 18)
                        .addComponent(sortartALPHA)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(chooser_klassen, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 902, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(drucken2)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(chooser_klassen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(sortartALPHA)
                    .addComponent(sortartDS))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 701, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(drucken2)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Schülerdruchschnitte", new ImageIcon(getClass().getResource("/ressources/meeting-participant.png")), jPanel2);

        // The initial placeholder model has four empty rows; fillTableFach replaces it with the
        // real data when the dialog is shown.
        fachtabelle.setAutoCreateRowSorter(true);
        fachtabelle.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Fach", "Stufe", "Schnitt"
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Removes the sorter that the placeholder model got through setAutoCreateRowSorter.
        fachtabelle.setRowSorter(null);
        jScrollPane3.setViewportView(fachtabelle);

        // The three view buttons share one group, and cbox_faecherS_alle starts selected, so
        // fillTableFach always finds one selected view on first load.
        faecherS.add(cbox_faecherS_jgst);
        cbox_faecherS_jgst.setText("nach Jgst.");
        cbox_faecherS_jgst.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbox_faecherS_jgstActionPerformed(evt);
            }
        });

        faecherS.add(cbox_faecherS_alle);
        cbox_faecherS_alle.setSelected(true);
        cbox_faecherS_alle.setText("alle Jgst. und Klassen");
        cbox_faecherS_alle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbox_faecherS_alleActionPerformed(evt);
            }
        });

        faecherS.add(cbox_faecherS_klassen);
        cbox_faecherS_klassen.setText("nach Klassen");
        cbox_faecherS_klassen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbox_faecherS_klassenActionPerformed(evt);
            }
        });

        druckenFaecherschnitte.setIcon(new ImageIcon(getClass().getResource("/ressources/document-print.png")));
        druckenFaecherschnitte.setToolTipText("Schnelldruck");
        druckenFaecherschnitte.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                druckenFaecherschnitteActionPerformed(evt);
            }
        });

        showFachlehrer.setText("Fachlehrer anzeigen");
        // Starts disabled because the teacher column exists only in the per-class view; the
        // cbox_faecherS handlers switch it on and off.
        showFachlehrer.setEnabled(false);
        // The item listener does the work here: a checked or unchecked box rebuilds the subject
        // table with or without the teacher column.
        showFachlehrer.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                showFachlehrerItemStateChanged(evt);
            }
        });
        // Wired to an empty handler; the reload happens in the item listener above.
        showFachlehrer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showFachlehrerActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane3)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(cbox_faecherS_alle)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cbox_faecherS_jgst)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(cbox_faecherS_klassen)
                        .addGap(18, 18, 18)
                        .addComponent(showFachlehrer)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(druckenFaecherschnitte)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(cbox_faecherS_jgst)
                    .addComponent(cbox_faecherS_klassen)
                    .addComponent(cbox_faecherS_alle)
                    .addComponent(showFachlehrer))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 755, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(druckenFaecherschnitte)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Fächerschnitte", new ImageIcon(getClass().getResource("/ressources/folder.png")), jPanel3);

        // Outer layout: title label, tabbed pane and close button stacked vertically, with the
        // close button pushed to the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTabbedPane1)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(schliessen))
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jTabbedPane1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(schliessen)
                .addContainerGap())
        );

        // Sizes the dialog from the preferred sizes in the layouts; initFrame centers it
        // afterwards, so the size must already be known.
        pack();
    }

	/*LISTENER*/
	/**
	 * Füllt bei Anzeige des Fensters die Dropdown-Menüs mit den aktuellen Daten aus der Datenbank und lädt die Tabelle mit den Fächerschnitten.
	 *
	 * @param evt
	 */
    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
		// The combo boxes are refilled on every showing, so classes or year groups added while the
		// dialog was closed appear without restarting it.
		this.fillCBJgst();
		this.fillCBKlassen();

		// Table mit Fächern laden
		this.fillTableFach();
	}//GEN-LAST:event_formComponentShown

    /**
     * Schließt den Dialog.
     *
     * @param evt
     */
    private void schliessenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_schliessenActionPerformed
		// Only hides and releases the window; INSTANCE is kept, and showing it again reloads the
		// data.
		this.dispose();
	}//GEN-LAST:event_schliessenActionPerformed

    /**
     * Jahrgangsstufe wurde ausgewählt. Die Tabelle wird neu geladen.
     *
     * @param evt
     */
    private void chooser_jgstActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chooser_jgstActionPerformed
		//Lade Klassen-Tabelle
		this.loadData();
	}//GEN-LAST:event_chooser_jgstActionPerformed

    /**
     * Öffnet einen Druckdialog für die Statistik.
     *
     * @param evt
     */
    private void druckenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_druckenActionPerformed
		// Opens a modal print dialog owned by this dialog and passes the same database link; the
		// selection in the year-group combo box is not passed to it.
		new GUI_Drucken_Statistik(this, true, this.db).setVisible(true);
	}//GEN-LAST:event_druckenActionPerformed

    /**
     * Klasse wurde ausgewählt. Die Tabelle wird neu geladen.
     *
     * @param evt
     */
    private void chooser_klassenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chooser_klassenActionPerformed
		//Lade Schuler-Tabelle
		this.loadData2();
	}//GEN-LAST:event_chooser_klassenActionPerformed

    /**
     * Öffnet einen Druckdialog für die Statistik.
     *
     * @param evt
     */
    private void drucken2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_drucken2ActionPerformed
		// Same as the print button on the first tab: it opens the same print dialog with the same
		// arguments, independent of the chosen class.
		new GUI_Drucken_Statistik(this, true, this.db).setVisible(true);
	}//GEN-LAST:event_drucken2ActionPerformed

    /**
     * Eine andere Sortierung wurde ausgewählt. Die Tabelle wird neu geladen, damit der Effekt sichtbar wird.
     *
     * @param evt
     */
    private void sortartDSActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sortartDSActionPerformed
		//Lade Schuler-Tabelle
		this.loadData2();
	}//GEN-LAST:event_sortartDSActionPerformed

    /**
     * Eine andere Sortierung wurde ausgewählt. Die Tabelle wird neu geladen, damit der Effekt sichtbar wird.
     *
     * @param evt
     */
    private void sortartALPHAActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sortartALPHAActionPerformed
		//Lade Schuler-Tabelle
		this.loadData2();
	}//GEN-LAST:event_sortartALPHAActionPerformed

    /*MOUSE-EVENTS*/
    /**
     * Das Dropdownmenü wird mit dem Scrollrad verändert.
     *
     * @param evt
     */
    private void chooser_klassenMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_chooser_klassenMouseWheelMoved
	// A negative rotation (wheel up) selects the previous entry but stops at index 0; zero or
	// positive rotation selects the next entry. Example: from index 2, one notch up gives 1, one
	// notch down gives 3.
	try {
		if (evt.getWheelRotation() < 0) {
		    if ((this.chooser_klassen.getSelectedIndex() > 0)) {
			this.chooser_klassen.setSelectedIndex(this.chooser_klassen.getSelectedIndex() - 1);
		    }
		} else {
		    // At the last entry, index + 1 is out of range and setSelectedIndex throws; the catch
		    // below swallows this, so scrolling down at the end leaves the selection unchanged.
		    this.chooser_klassen.setSelectedIndex(this.chooser_klassen.getSelectedIndex() + 1);
		}
	} catch (Exception ex) {
	    // Only logs; the failed step leaves the selection and the table as they were.
	    Hilfsfunktionen.myDebug("CB am Ende angekommen.");
	}
    }//GEN-LAST:event_chooser_klassenMouseWheelMoved

    /**
     * Es wird eine andere Anzeige in der Tabelle ausgewählt.
     *
     * @param evt
     */
    private void cbox_faecherS_alleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbox_faecherS_alleActionPerformed
	// The all-entries view has no teacher column, so the checkbox is disabled; its checked state
	// stays and matters again once the per-class view is chosen.
	showFachlehrer.setEnabled(false);
	this.fillTableFach();
    }//GEN-LAST:event_cbox_faecherS_alleActionPerformed

    /**
     * Es wird eine andere Anzeige in der Tabelle ausgewählt.
     *
     * @param evt
     */
    private void cbox_faecherS_jgstActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbox_faecherS_jgstActionPerformed
	// The per-year-group view has no teacher column either, so the checkbox is disabled before the
	// table is rebuilt.
	showFachlehrer.setEnabled(false);
	this.fillTableFach();
    }//GEN-LAST:event_cbox_faecherS_jgstActionPerformed

    /**
     * Es wird eine andere Anzeige in der Tabelle ausgewählt.
     *
     * @param evt
     */
    private void cbox_faecherS_klassenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbox_faecherS_klassenActionPerformed
	// Only the per-class view can show the teacher, so the checkbox becomes usable here; its
	// current state decides the columns right away.
	showFachlehrer.setEnabled(true);
	this.fillTableFach();
    }//GEN-LAST:event_cbox_faecherS_klassenActionPerformed

    /**
     * Das Dropdownmenü wird mit dem Scrollrad verändert.
     *
     * @param evt
     */
    private void chooser_jgstMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_chooser_jgstMouseWheelMoved
	// Same stepping rule as the class box: wheel up stops at index 0, wheel down past the last
	// entry throws and is caught.
	try {
	    if (evt.getWheelRotation() < 0) {
		if ((this.chooser_jgst.getSelectedIndex() > 0)) {
		    this.chooser_jgst.setSelectedIndex(this.chooser_jgst.getSelectedIndex() - 1);
		}
	    } else {
		this.chooser_jgst.setSelectedIndex(this.chooser_jgst.getSelectedIndex() + 1);
	    }
	} catch (Exception ex) {
	    Hilfsfunktionen.myDebug("CB am Ende angekommen.");
	}
    }//GEN-LAST:event_chooser_jgstMouseWheelMoved

    /**
     * Schickt die Fächer-Tabelle direkt an den Drucker. Versucht dies mit Hilfe des Standard-Widgets für JTables.
     *
     * @param evt
     */
    private void druckenFaecherschnitteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_druckenFaecherschnitteActionPerformed
	// JTable.print() with no arguments brings up the standard print dialog and scales the table to
	// the page width; a cancelled dialog returns without an exception.
	try {
	    this.fachtabelle.print();
	} catch (PrinterException ex) {
	    // Only a PrinterException ends up here, and the user gets an error message with the
	    // warning icon from Hilfsfunktionen.
	    JOptionPane.showMessageDialog(this, "Es konnte nicht gedruckt werden.\nIst der Drucker angeschlossen und bereit?", "Fehler", JOptionPane.ERROR_MESSAGE, Hilfsfunktionen.getImageIcon_WARNING(this));
	}
    }//GEN-LAST:event_druckenFaecherschnitteActionPerformed

    private void showFachlehrerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showFachlehrerActionPerformed
    }//GEN-LAST:event_showFachlehrerActionPerformed

    /**
     * Zeigt bei den Fächerschnitten die Fachlehrer an.
     *
     * @param evt
     */
    private void showFachlehrerItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_showFachlehrerItemStateChanged
	Hilfsfunktionen.myDebug("showFachlehrer");
	// Fires for both checking and unchecking, and rebuilds the table so the column set matches the
	// new state.
	this.fillTableFach();
    }//GEN-LAST:event_showFachlehrerItemStateChanged

    /*Funktionen*/
	/**
	 * Lädt alle Jahrgangsstufen der Datenbank in die Dropdown-Box.
	 */
	private void fillCBJgst() {
		// Clearing and refilling changes the selection, which can fire the action listener and so
		// reload the class table; the placeholder added first is then selected, and loadData takes
		// the empty-table branch.
		this.chooser_jgst.removeAllItems();  //Vorherige Einträge löschen

		// The placeholder must stay at index 0, because loadData and the wheel handler treat index
		// 0 as "nothing chosen".
		this.chooser_jgst.addItem("-- bitte wählen --");  //Standard-Eintrag

		Hilfsfunktionen.myDebug("Lade vorhandene Jahrgangsstufen");

		// Each year group is added in the order returned by getAlleJgst.
		this.db.getAlleJgst().forEach(s -> this.chooser_jgst.addItem(s));
	}

	/**
	 * Lädt alle Klassen der Datenbank in das Drop-Down-Menü.
	 */
	private void fillCBKlassen() {
		// Same refill rule as fillCBJgst: refilling can reload the student table, which stays
		// empty while the placeholder is selected.
		this.chooser_klassen.removeAllItems();  //Vorherige Einträge löschen

		this.chooser_klassen.addItem("-- bitte wählen --");  //Standard-Eintrag

		Hilfsfunktionen.myDebug("Lade vorhandene Klassen");

		// Classes appear in the order returned by getAlleKlassen, after the placeholder at index
		// 0.
		db.getAlleKlassen().forEach(s -> this.chooser_klassen.addItem(s));
	}

	/**
	 * Lädt die Klassendurchschnitte der gewählten Jahrgangsstufe in die erste Tabelle.
	 *
	 * @see #fillList(java.util.ArrayList)
	 */
	private void loadData() {  //Lädt die Anzeige
		// Index 0 is the placeholder, so only a real year group loads data; anything else shows an
		// empty table.
		if (this.chooser_jgst.getSelectedIndex() > 0) {
			// The chosen year group's text goes to the database to list its classes, and fillList
			// then computes one average per class.
			this.fillList(this.db.getAlleKlassenFromJgst(this.chooser_jgst.getSelectedItem().toString()));
		} else {
			Hilfsfunktionen.myDebug("leere Table");
			// Resets to an empty model with the same column names that fillList uses, so the
			// header stays the same when the selection changes.
			this.stable1.setModel(new DefaultTableModel(
				new Object[][]{},
				new String[]{
					"Klasse", "DS-Note"
				}
			) {
				Class[] types = new Class[]{
					String.class, String.class
				};
				boolean[] canEdit = new boolean[]{
					false, false
				};

				@Override
				public Class getColumnClass(int columnIndex) {
					return types[columnIndex];
				}

				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return canEdit[columnIndex];
				}
			});
			this.stable1.repaint();
		}
	}

	/**
	 * Fügt die Zeilen mit den Klassen der ersten Tabelle an.
	 *
	 * @param list Liste mit den Klassen aus dieser Jahrgangsstufe
	 */
	private void fillList(ArrayList<String> list) {
		// Each row is collected as "class###value" and split into the two table columns
		// afterwards, with the summary row added last.
		ArrayList<String> zeilen = new ArrayList<>();
		double gesamt = 0;
		int klassenMitSchnitt = 0;
		for (String s : list) {  //Für jede Klasse - Zeile erstellen
			ArrayList<String> schueler = this.db.getSchuelerFromKlasse(s);
			double summe = 0;
			int anzahl = 0;
			for (String name : schueler) {
				// Each student needs three database calls: list by class, find the ID from name,
				// class and year group, then load the details; large classes therefore cost many
				// queries.
				Schueler schuler = this.db.getSchuelerDetails(this.db.getSIDFromNameKlasseJgst(name, s, this.chooser_jgst.getSelectedItem().toString()));
				// A DS grade of -1 stands for "no average" and is left out of both the sum and the
				// count.
				if (schuler.getDSNote() != -1) {
					summe += schuler.getDSNote();
					anzahl++;
				}

			}
			// The class average is rounded to one decimal for display; a class without any
			// average shows "-" and is left out of the overall value.
			if (anzahl > 0) {
				double klassenschnitt = Hilfsfunktionen.runde(summe / anzahl, 1);
				zeilen.add(s + "###" + klassenschnitt);
				// The overall value averages the rounded class averages, one per class, not all
				// students together. Example: class A with 2.0 and 3.0 gives 2.5, class B with one
				// student at 1.33 gives 1.3; overall is (2.5 + 1.3) / 2 = 1.9.
				gesamt += klassenschnitt;
				klassenMitSchnitt++;
			} else {
				zeilen.add(s + "###-");
			}
		}
		// The last row is the overall value; if no class had an average, it shows "-" instead of
		// dividing by zero.
		zeilen.add("gesamt:###" + (klassenMitSchnitt > 0 ? Hilfsfunktionen.runde((gesamt / klassenMitSchnitt), 1) : "-"));
		//Daten für Tabelle generieren
		Object[][] daten = new Object[zeilen.size()][2];
		// Splits each collected string at "###": the part before it becomes the Klasse column, the
		// part after it the DS-Note column.
		int index = 0;
		for (String s : zeilen) {
			daten[index][0] = s.split("###")[0];
			daten[index][1] = s.split("###")[1];

			index++;
		}
		//Tabelle füllen
		this.stable1.setModel(new DefaultTableModel(
			daten,
			new String[]{
			"Klasse","DS-Note"
		}
		) {
			// Both columns are declared as strings, and no cell is editable, so the numbers are
			// shown as text and the table is read-only.
			Class[] types = new Class[]{
				String.class, String.class
			};
			boolean[] canEdit = new boolean[]{
				false, false
			};

			@Override
			public Class getColumnClass(int columnIndex) {
				return this.types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return this.canEdit[columnIndex];
			}
		});
		this.stable1.repaint();
	}

	/**
	 * Ladet die Namen der Schüler dieser Klasse in die zweite Liste
	 */
	private void loadData2() {
		// Runs for a class change and for both sort buttons, so switching the sort order always
		// reloads from the database.
		Hilfsfunktionen.myDebug("TEST loadData2");
		// Index 0 is the placeholder, so only a real class loads students; otherwise the table is
		// reset to empty with the usual columns.
		if (this.chooser_klassen.getSelectedIndex() > 0) {
			this.fillList2(this.db.getSchuelerFromKlasse(this.chooser_klassen.getSelectedItem().toString()));
		} else {
			Hilfsfunktionen.myDebug("leere Table");
			this.stable2.setModel(new DefaultTableModel(
				new Object[][]{},
				new String[]{
					"Name", "DS-Note"
				}
			) {
				Class[] types = new Class[]{
					String.class, String.class
				};
				boolean[] canEdit = new boolean[]{
					false, false
				};

				@Override
				public Class getColumnClass(int columnIndex) {
					return types[columnIndex];
				}

				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return canEdit[columnIndex];
				}
			});
			this.stable2.repaint();
		}
	}

	/**
	 * Fügt die Zeilen mit den Schülernamen der zweiten Tabelle an.
	 *
	 * @param list Liste mit den Schülern dieser Klasse
	 */
	private void fillList2(ArrayList<String> list) {
		// Student names are turned into full Schueler objects first, because sorting and display
		// need the DS grade.
		ArrayList<Schueler> schueler = new ArrayList<>();
		for (String s : list) {
			// The ID is looked up from the name and the class only, without the year group, unlike
			// in fillList.
			schueler.add(this.db.getSchuelerDetails(this.db.getSIDFromNameKlasse(s, this.chooser_klassen.getSelectedItem().toString())));
		}
		//Liste nach Schnitt sortieren, falls gewählt
		if (sortartDS.isSelected()) {
			// Sorts in place, highest DS grade first; without this branch the database order is
			// kept.
			schueler = this.sortiereSchuelerNachSchnitt(schueler);
		}
		//Liste in die Tabelle kopieren
		//Daten für Tabelle generieren
		Object[][] daten = new Object[schueler.size()][2];
		// Fills the two columns: the name, and the grade rounded to one decimal, or "-" when the
		// grade is -1.
		int index = 0;
		for (Schueler s : schueler) {
			daten[index][0] = s.getName();
			// -1 means no average, and it appears as "-" instead of a number.
			if (s.getDSNote() == -1) {
				daten[index][1] = "-";
			} else {
				daten[index][1] = Hilfsfunktionen.runde(s.getDSNote(), 1);
			}

			index++;
		}
		//Tabelle füllen
		this.stable2.setModel(new DefaultTableModel(
			daten,
			new String[]{
			"Name","DS-Note"
		}
		) {
			Class[] types = new Class[]{
				String.class, String.class
			};
			boolean[] canEdit = new boolean[]{
				false, false
			};

			@Override
			public Class getColumnClass(int columnIndex) {
				return this.types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return this.canEdit[columnIndex];
			}
		});
		this.stable2.repaint();
	}

	/**
	 * Sortiert eine Liste mit Schülern absteigend nach ihrem Schnitt.
	 * <p>
	 * Die Methode benutzt einfache Zweier-Vergleiche. Keine effiziente Implementierung!!
	 *
	 * @param list Liste mit Schülern
	 * @return Sortierte Liste
	 */
	private ArrayList<Schueler> sortiereSchuelerNachSchnitt(ArrayList<Schueler> list) {
		// An exchange sort: position i receives the largest remaining grade by swapping with any
		// later student whose grade is higher. Example: grades [2.0, 3.0, 1.0]; i=0 swaps with 3.0
		// to give [3.0, 2.0, 1.0], and no later comparison swaps again.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int n = i + 1; n < list.size(); n++) {
				// The strict less-than means equal grades are not swapped, but the exchanges can
				// still change the order of equal grades; a -1 (no average) sorts after any larger
				// grade.
				if (list.get(i).getDSNote() < list.get(n).getDSNote()) {  //Wenn Schüler i niedrigeren Schnitt hat als Schüler an einer der folgenden Stellen
					Schueler temp = list.get(i);  //Position merken
					list.set(i, list.get(n));  //Position i mit Position n ersetzen
					list.set(n, temp);  //Gemerkten Schüler an Position n setzen
				}
			}
		}
		// The returned list is the same object that was passed in, now reordered.
		return list;
	}

	/**
	 * Initialisiert das Fenster
	 * Setzt es zum Beispiel mittig
	 * <p>
	 * Wird als verkettete Funktion im Konstruktor aufgerufen
	 */
	private void initFrame() {
		//Mittig positionieren
		Hilfsfunktionen.centerFrame(this);
	}

	/**
	 * Lädt die Fächerschnitte je nach gewählter Anzeige in die Fächer-Tabelle.
	 */
	private void fillTableFach() {
		// The radio button group decides which view is built; each branch builds a new model and
		// replaces the table's model as a whole.
		if (this.cbox_faecherS_alle.isSelected()) {
			//SA + Schnitt für jede Stufe & Fach
			ArrayList<String> faecher_a = this.db.getStatsFaecherAlle();
			// In this view each database row has five "###"-separated fields: subject, level,
			// count, average and the SA value; only the last two are parsed as numbers and rounded
			// to one decimal.
			String[] spaltennamen = {"Fach", "Stufe", "Anzahl", "Schnitt", "SA"};
			// Starts with no rows and the given headers; rows are appended below, so an empty
			// result gives a table with headers only.
			DefaultTableModel dtm = new DefaultTableModel(null, spaltennamen);
			for (int i = 0; i < faecher_a.size(); i++) {
				dtm.addRow(new Object[]{
					faecher_a.get(i).split("###")[0],
					faecher_a.get(i).split("###")[1],
					faecher_a.get(i).split("###")[2],
					Hilfsfunktionen.runde(Double.parseDouble(faecher_a.get(i).split("###")[3]), 1),
					Hilfsfunktionen.runde(Double.parseDouble(faecher_a.get(i).split("###")[4]), 1)
				});
			}
			this.fachtabelle.setModel(dtm);
		} else if (this.cbox_faecherS_jgst.isSelected()) {
			//SA + Schnitt für jede Stufe & Fach
			ArrayList<String> faecher_j = this.db.getStatsFaecherJgst();
			// Same five-field layout as the all-entries view, but the second column is labelled as
			// the year group.
			String[] spaltennamen = {"Fach", "Jgst.", "Anzahl", "Schnitt", "SA"};
			DefaultTableModel dtm = new DefaultTableModel(null, spaltennamen);
			for (int i = 0; i < faecher_j.size(); i++) {
				dtm.addRow(new Object[]{
					faecher_j.get(i).split("###")[0],
					faecher_j.get(i).split("###")[1],
					faecher_j.get(i).split("###")[2],
					Hilfsfunktionen.runde(Double.parseDouble(faecher_j.get(i).split("###")[3]), 1),
					Hilfsfunktionen.runde(Double.parseDouble(faecher_j.get(i).split("###")[4]), 1)
				});
			}
			this.fachtabelle.setModel(dtm);
		} else if (this.cbox_faecherS_klassen.isSelected()) {
			//SA + Schnitt pro Stufe, Klasse, Fach
			ArrayList<String> faecher_k = this.db.getStatsFaecherKlassen();
			// Per-class rows carry six fields: subject, class, teacher, count, average, SA. The
			// column set depends on the checkbox, so the header and the row width must be chosen
			// in the same way.
			String[] spaltennamen;
			if (showFachlehrer.isSelected()) {
				spaltennamen = new String[]{"Fach", "Klasse", "Lehrkraft", "Anzahl", "Schnitt", "SA"};
			} else {
				spaltennamen = new String[]{"Fach", "Klasse", "Anzahl", "Schnitt", "SA"};
			}
			DefaultTableModel dtm = new DefaultTableModel(null, spaltennamen);
			for (int i = 0; i < faecher_k.size(); i++) {
				// With the teacher shown, all six fields are used in order, and fields 4 and 5 are
				// rounded to one decimal.
				if (showFachlehrer.isSelected()) {
					dtm.addRow(new Object[]{
						faecher_k.get(i).split("###")[0],
						faecher_k.get(i).split("###")[1],
						faecher_k.get(i).split("###")[2],
						faecher_k.get(i).split("###")[3],
						Hilfsfunktionen.runde(Double.parseDouble(faecher_k.get(i).split("###")[4]), 1),
						Hilfsfunktionen.runde(Double.parseDouble(faecher_k.get(i).split("###")[5]), 1)
					});
				} else {
					// Without the teacher, field 2 is skipped and the rest keep their order, so
					// each row has five values, matching the five headers.
					dtm.addRow(new Object[]{
						faecher_k.get(i).split("###")[0],
						faecher_k.get(i).split("###")[1],
						faecher_k.get(i).split("###")[3],
						Hilfsfunktionen.runde(Double.parseDouble(faecher_k.get(i).split("###")[4]), 1),
						Hilfsfunktionen.runde(Double.parseDouble(faecher_k.get(i).split("###")[5]), 1)
					});
				}
			}
			// Replacing the model drops any earlier column layout, so switching views or toggling
			// the teacher always gives a matching header.
			this.fachtabelle.setModel(dtm);
		}
	}
}
