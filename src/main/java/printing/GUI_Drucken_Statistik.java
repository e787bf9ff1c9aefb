/*
 * Builds a dialog that turns stored average grades into print pages: either one block per year
 * group listing each class's average, or one block per class listing each pupil's average.
 * Pressing the print button starts runVerarbeitung on a fresh thread. That thread reads the radio
 * and checkbox choices, queries db, collects tagged text lines and hands them to Drucken2 with the
 * chosen orientation and font family. The statusMeldungen label is shared with Drucken2, which
 * reports its own outcome there. Both constructors run initComponents before initFrame, so the
 * dialog is packed to size before it is centred.
 */
package printing;

import config.PConfig;

import database.DB_Anfragen;

import datatypes.Schueler;

import gui.GUI_Progress;

import helper.Hilfsfunktionen;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Dialog that can be owned by a frame or by another dialog; db is its only data source, and every
 * page is rebuilt from it on each print.
 */
public class GUI_Drucken_Statistik extends JDialog {
    /**
     * Groups the three statistic-kind radios. statJG alone picks year-group or class output;
     * between the two class radios, statKLds only decides whether pupils are sorted by average.
     */
    private ButtonGroup art;
    private JCheckBox cb_planartdrucken;
    private JComboBox ddb_fontfamily;
    private JRadioButton hoch;
    /**
     * Orientation choice; only hoch is ever tested, so any state other than hoch prints as
     * landscape.
     */
    private ButtonGroup hochQuer;
    private JLabel jLabel1;
    private JLabel jLabel16;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private JButton protokolleDrucken;
    private JRadioButton quer;
    private JButton schliessen;
    private JRadioButton statJG;
    private JRadioButton statKLalpha;
    private JRadioButton statKLds;
    /**
     * Shared with Drucken2, which writes its results here; the worker thread also writes a final
     * message into it.
     */
    private JLabel statusMeldungen;
    JCheckBox[] checkBoxKlassen;
    JCheckBox checkBoxAlleKlassen;
    /**
     * Answers every lookup (year groups, classes, pupils, class teacher); the worker queries it
     * off the event thread.
     */
    private final DB_Anfragen db;

    /**
     * Nothing in this dialog changes it, so every Drucken2 call made here passes false for this
     * argument.
     */
    private boolean istOberstufe = false;

    /**
     * Constructor for a frame parent; modal decides whether the caller blocks until the dialog is
     * closed.
     */
    public GUI_Drucken_Statistik(JFrame parent, boolean modal, DB_Anfragen db) {
        super(parent, modal);
        this.db = db;
        initComponents();
        initFrame();
    }

    /**
     * Same setup as the frame constructor, for opening this dialog from another dialog.
     */
    public GUI_Drucken_Statistik(javax.swing.JDialog parent, boolean modal, DB_Anfragen db) {
        super(parent, modal);
        this.db = db;
        initComponents();
        initFrame();
    }

    private void initComponents() {
        hochQuer = new ButtonGroup();
        art = new ButtonGroup();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        protokolleDrucken = new JButton();
        schliessen = new JButton();
        jPanel1 = new JPanel();
        hoch = new JRadioButton();
        quer = new JRadioButton();
        cb_planartdrucken = new JCheckBox();
        jLabel16 = new JLabel();
        ddb_fontfamily = new JComboBox<>();
        jPanel2 = new JPanel();
        statJG = new JRadioButton();
        statKLds = new JRadioButton();
        statKLalpha = new JRadioButton();
        statusMeldungen = new JLabel();
        // Closing the window disposes the dialog, as the schliessen button does.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Drucken");
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        jLabel1.setFont(new Font("Noto Sans", 0, 24)); // NOI18N
        jLabel1.setText("Drucken - Statistiken");
        jLabel1.setFocusable(false);
        jScrollPane1.setBorder(null);
        jScrollPane1.setOpaque(false);
        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(1);
        jTextArea1.setText("Sie können hier die Durchschnittsnoten Jahrgangs- oder Klassenweise ausdrucken lassen.");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setBorder(null);
        jTextArea1.setFocusable(false);
        jTextArea1.setOpaque(false);
        jScrollPane1.setViewportView(jTextArea1);
        protokolleDrucken.setIcon(new ImageIcon(getClass().getResource("/ressources/document-print.png"))); // NOI18N
        protokolleDrucken.setText("Protokolle drucken");
        protokolleDrucken.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                protokolleDruckenActionPerformed(evt);
            }
        });
        schliessen.setIcon(new ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
        schliessen.setText("schließen");
        schliessen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                schliessenActionPerformed(evt);
            }
        });
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Einstellungen", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Noto Sans", 0, 19), new Color(0, 153, 204))); // NOI18N
        // Defaults are portrait, year-group statistics and planart printing, so a user can print
        // without touching any control.
        hochQuer.add(hoch);
        hoch.setSelected(true);
        hoch.setText("Hochformat (Voreinst.)");
        hochQuer.add(quer);
        quer.setText("Querformat");
        cb_planartdrucken.setSelected(true);
        cb_planartdrucken.setText("Planart und Seitenzahlen drucken");
        jLabel16.setText("Schriftfamilie:");
        jLabel16.setFocusable(false);
        // The selected entry's string goes straight to Drucken2 as the font family; the first
        // entry is selected until the user changes it.
        ddb_fontfamily.setModel(new DefaultComboBoxModel<>(new String[] { "san-serif", "serif" }));
        ddb_fontfamily.setToolTipText("");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING,
                                        jPanel1Layout.createSequentialGroup().addComponent(cb_planartdrucken)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel16).addGap(18, 18, 18)
                                                .addComponent(ddb_fontfamily, GroupLayout.PREFERRED_SIZE, 188,
                                                        GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(hoch)
                                        .addComponent(quer)).addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(ddb_fontfamily, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel16))
                                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                                        .addComponent(cb_planartdrucken)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE).addComponent(hoch)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(quer).addContainerGap()));
        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Art der Statistik", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("Noto Sans", 0, 19), new Color(0, 153, 204))); // NOI18N
        // All three radios share the art group, so exactly one statistic kind is selected at any
        // time.
        art.add(statJG);
        statJG.setSelected(true);
        statJG.setText("Jahrgangsstatistiken");
        art.add(statKLds);
        statKLds.setText("Klassenstatistiken (Durchschn.)");
        art.add(statKLalpha);
        statKLalpha.setText("Klassenstatistiken (alpha.)");
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(statJG).addGap(18, 18, 18)
                        .addComponent(statKLds).addGap(18, 18, 18).addComponent(statKLalpha).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                jPanel2Layout.createSequentialGroup().addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(statJG)
                                .addComponent(statKLds).addComponent(statKLalpha))
                        .addContainerGap(20, Short.MAX_VALUE)));
        statusMeldungen.setIcon(new ImageIcon(getClass().getResource("/ressources/information.png"))); // NOI18N
        statusMeldungen.setFocusable(false);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup().addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(statusMeldungen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.LEADING,
                                                layout.createSequentialGroup().addComponent(schliessen)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(protokolleDrucken))
                                        .addComponent(jLabel1, GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jLabel1)
                        .addGap(18, 18, 18).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 47,
                                GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(statusMeldungen, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(schliessen)
                                .addComponent(protokolleDrucken))
                        .addContainerGap()));
        // Sizes the dialog to the layouts' preferred sizes; this must happen before initFrame so
        // the dialog already has its final size when it is centred.
        pack();
    }

    private void formComponentShown(ComponentEvent evt) {
    }

    /**
     * Sorts the given list in place, highest DSNote first, and returns that same list. It swaps
     * pairs whenever a later pupil has a larger average, so after pass i the largest remaining
     * value sits at position i.
     */
    private ArrayList<Schueler> sortiereSchuelerNachSchnitt(ArrayList<Schueler> schueler) {
        // Example: averages [2.0, 3.5, 1.0]. For i=0, 2.0<3.5 swaps to [3.5, 2.0, 1.0], and
        // 3.5<1.0 does not swap. For i=1, 2.0<1.0 does not swap. The result is [3.5, 2.0, 1.0].
        for (int i = 0; i < schueler.size() - 1; i++) {
            for (int j = i + 1; j < schueler.size(); j++) {
                // Strict less-than leaves equal averages in their current order; pupils stored
                // with -1 move behind any pupil with a higher value.
                if (schueler.get(i).getDSNote() < schueler.get(j).getDSNote()) {
                    Schueler tmp = schueler.get(i);
                    schueler.set(i, schueler.get(j));
                    schueler.set(j, tmp);
                }
            }
        }
        return schueler;
    }

    /**
     * Does all page building and the print hand-off; it runs once per button press on its own
     * thread. The radio and checkbox states are read when it runs, not when the button is clicked.
     */
    Runnable runVerarbeitung = new Runnable() {
        @Override
        public void run() {
            // Shows an indeterminate progress window while the pages are assembled; it is closed
            // again after Drucken2 has been created.
            GUI_Progress gprog = new GUI_Progress();
            MyProgressBar pbar = new MyProgressBar();
            pbar.setVisible(true);
            pbar.setIndeterminate(true);
            gprog.addToPanel(pbar);
            gprog.setMeldungstext("Seiten werden generiert. Bitte warten.");
            gprog.setVisible(true);

            // Each entry is one print line. A tag comes before the first ### and the columns are
            // separated by ###; bare markers such as BLOCKANFANG and newpage carry no columns.
            ArrayList<String> druckTXT = new ArrayList<>();

            if (statJG.isSelected()) {
                // Jahrgangsweise ausgeben
                for (String jg : db.getAlleJgst()) {
                    // Every year group becomes one block framed by BLOCKANFANG and BLOCKENDE,
                    // followed by newpage.
                    druckTXT.add("BLOCKANFANG");
                    druckTXT.add("h1###" + "Statistik: Durchschnitte nach Jahrgang");
                    druckTXT.add("h2###" + "Jahrgang: " + jg);
                    ArrayList<String> katalog = db.getAlleKlassenFromJgst(jg);

                    double tempDurchschnittKlassen = 0;
                    int klassenMitSchnitt = 0;
                    // Three header columns: each def row below must supply class, teacher and
                    // average in this order.
                    druckTXT.add("defhead###Klasse###Klassenleitung###Durchschnitt");
                    for (String kl : katalog) {
                        ArrayList<String> katalog2 = db.getSchuelerFromKlasse(kl);
                        double tempDurschnitt = 0;
                        int zaehl1 = 0;
                        for (String sch : katalog2) {
                            // The pupil id is resolved from name, class and year group; the class
                            // branch further down resolves it from name and class only.
                            int sid = db.getSIDFromNameKlasseJgst(sch, kl, jg);
                            Schueler s = db.getSchuelerDetails(sid);
                            double tmp = s.getDSNote();
                            // Skips students without an average (-1) or with NaN, so they count
                            // neither in the sum nor in the divisor.
                            if (tmp != -1 && !("" + tmp).equalsIgnoreCase("NaN")) {
                                tempDurschnitt += tmp;
                                zaehl1++;
                            }
                        }
                        // If every student in a class has no average, or the class is empty,
                        // zaehl1 is 0: the class prints "-" and stays out of the year-group
                        // total, as in the statistics window.
                        if (zaehl1 > 0) {
                            // The class mean is passed through runde with one place before it is
                            // printed, and that processed value, not the raw mean, is added to the
                            // year total.
                            double klassenschnitt = Hilfsfunktionen.runde((tempDurschnitt / zaehl1), 1);
                            druckTXT.add("def###" + kl + "###" + db.getKlassenlehrer(kl) + "###" + klassenschnitt);
                            // Example: class A with pupils 2.0 and 3.0 gives 2.5, class B with a
                            // single 1.0 gives 1.0, and a class with no usable average is skipped.
                            // The total is then (2.5+1.0)/2 = 1.75 before runde.
                            tempDurchschnittKlassen += klassenschnitt;
                            klassenMitSchnitt++;
                        } else {
                            druckTXT.add("def###" + kl + "###" + db.getKlassenlehrer(kl) + "###-");
                        }
                    }
                    // The year figure is the mean of the class values, not of all pupils, so a
                    // small class weighs as much as a large one. It prints "-" when no class had
                    // an average.
                    druckTXT.add("normal###Gesamtdruchschnitt: "
                            + (klassenMitSchnitt > 0 ? Hilfsfunktionen.runde(tempDurchschnittKlassen / klassenMitSchnitt, 1) : "-"));
                    try {
                        // Footer lines read the configured directory and school data; any
                        // exception there ends the loop below.
                        druckTXT.add("copy###Erstellt mit: KoLiTo, " + PConfig.getCOPYRIGHT());
                        druckTXT.add("licence###lizenziert für: " + Hilfsfunktionen.getSchulname(PConfig.getVerzeichnis())
                                + " (" + Hilfsfunktionen.getPlzSchulort(PConfig.getVerzeichnis()) + ")");
                    } catch (Exception ex) {
                        Hilfsfunktionen.myDebug("Fehler: " + ex.getLocalizedMessage());
                        // break stops at this year group. The lines already collected, including
                        // this block without its BLOCKENDE, are still passed to Drucken2 below.
                        break;
                    }
                    druckTXT.add("BLOCKENDE");
                    // Forces the next year group onto a fresh page.
                    druckTXT.add("newpage");
                }
                if (hoch.isSelected()) {
                    // Creating Drucken2 starts the print; the two branches differ only in the
                    // orientation string.
                    new Drucken2(Drucken2_Konfiguration_Spalten.getDruckStatistikenJG_columns(), "portrait", "Statistiken", cb_planartdrucken.isSelected(),
                            druckTXT, statusMeldungen, false, "normal", "normal", true, true, ddb_fontfamily.getSelectedItem().toString(), false, istOberstufe, false);
                } else {
                    new Drucken2(Drucken2_Konfiguration_Spalten.getDruckStatistikenJG_columns(), "landscape", "Statistiken", cb_planartdrucken.isSelected(),
                            druckTXT, statusMeldungen, false, "normal", "normal", true, true, ddb_fontfamily.getSelectedItem().toString(), false, istOberstufe, false);
                }
            } else {
                // klassenweise ausgeben
                for (String kl : db.getAlleKlassen()) {
                    // Every class becomes its own block and page, built the same way as the
                    // year-group blocks.
                    druckTXT.add("BLOCKANFANG");
                    druckTXT.add("h1###" + "Klasse: " + kl);
                    // A sub line holding just a space sits between the class heading and the
                    // table.
                    druckTXT.add("sub###" + " ");
                    ArrayList<String> katalog = db.getSchuelerFromKlasse(kl);
                    ArrayList<Schueler> schuelerDetails = new ArrayList();
                    // get schüler details (note)
                    for (String sch : katalog) {
                        // Details are loaded for every pupil, including those without an average,
                        // so each pupil appears in the list.
                        int sid = db.getSIDFromNameKlasse(sch, kl);
                        schuelerDetails.add(db.getSchuelerDetails(sid));
                    }
                    // Sortiere nach Double
                    if (statKLds.isSelected()) {
                        // Only statKLds reorders; with statKLalpha the pupils stay in the order
                        // getSchuelerFromKlasse returned them.
                        schuelerDetails = sortiereSchuelerNachSchnitt(schuelerDetails);
                    }
                    // Two header columns, matching the name and average in each def row.
                    druckTXT.add("defhead###Name###Durchschnitt");
                    for (Schueler s : schuelerDetails) {
                        // A pupil without an average (-1) is shown as "-", as in the statistics window.
                        druckTXT.add("def###" + s.getName() + "###" + (s.getDSNote() == -1 ? "-" : Hilfsfunktionen.runde(s.getDSNote(), 1)));
                    }
                    try {
                        druckTXT.add("copy###Erstellt mit: KoLiTo, " + PConfig.getCOPYRIGHT());
                        druckTXT.add("licence###lizenziert für: " + Hilfsfunktionen.getSchulname(PConfig.getVerzeichnis())
                                + " (" + Hilfsfunktionen.getPlzSchulort(PConfig.getVerzeichnis()) + ")");
                    } catch (Exception ex) {
                        Hilfsfunktionen.myDebug("Fehler: " + ex.getLocalizedMessage());
                        break;
                    }
                    druckTXT.add("BLOCKENDE");
                    druckTXT.add("newpage");
                }
                if (hoch.isSelected()) {
                    // Class output uses its own column configuration; the remaining arguments
                    // match the year-group calls.
                    new Drucken2(Drucken2_Konfiguration_Spalten.getDruckStatistikenKL_columns(), "portrait", "Statistiken", cb_planartdrucken.isSelected(),
                            druckTXT, statusMeldungen, false, "normal", "normal", true, true, ddb_fontfamily.getSelectedItem().toString(), false, istOberstufe, false);
                } else {
                    new Drucken2(Drucken2_Konfiguration_Spalten.getDruckStatistikenKL_columns(), "landscape", "Statistiken", cb_planartdrucken.isSelected(),
                            druckTXT, statusMeldungen, false, "normal", "normal", true, true, ddb_fontfamily.getSelectedItem().toString(), false, istOberstufe, false);
                }
            }
            // Runs only after the Drucken2 constructor has returned; it stops the progress bar's
            // polling thread and closes the progress window.
            pbar.killPB();
            gprog.dispose();
            // Reset from any earlier colour. Drucken2 runs on its own thread and reports its outcome
            // in the same label later.
            SwingUtilities.invokeLater(() -> {
                statusMeldungen.setForeground(Color.black);
                statusMeldungen.setText("Die Datei wurde gedruckt.");
            });
        }
    };

    /**
     * Each click starts a separate thread with its own druckTXT, so repeated clicks can produce
     * overlapping print jobs.
     */
    private void protokolleDruckenActionPerformed(ActionEvent evt) {
        Thread myThread = new Thread(runVerarbeitung);
        myThread.start();
    }

    private void schliessenActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * Runs after pack(), so centring uses the dialog's final size.
     */
    private void initFrame() {
        // Setzt Icons
        setIconImage(new PConfig().getTaskbarIcon());
        // Zentriert den Frame
        Hilfsfunktionen.centerFrame(this);
    }
}
