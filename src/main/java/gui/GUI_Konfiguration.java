/*
 * Provides a modal settings dialog for three groups of values: the options for automatic remarks,
 * four quick remarks (each a short label plus a text), and the look-and-feel theme with its scale
 * factor. Each time the dialog is shown, formComponentShown reads the stored options through
 * Hilfsfunktionen, the quick remarks from hf or the PConfig defaults, and the theme values from
 * the database. The field istGespeichert is a dirty flag shared by all handlers: caret updates in
 * the short-label fields and the reset button clear it, while a successful save or an explicit
 * discard sets it. Saving writes the options as key/value pairs through
 * Hilfsfunktionen.saveConfig, the quick remarks to Bemerkungen.csv and the theme to the database.
 * Every dispose of the dialog happens in abbrechenActionPerformed, which reloads the parent view
 * first.
 */
package gui;

import config.PConfig;

import database.DB_Anfragen;

import helper.Hilfsfunktionen;

import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Owned by a GUI_Starter, whose reloadView is called each time the dialog closes.
 */
public final class GUI_Konfiguration extends JDialog {    
    
    // #############################################################
    // ##########    Initialisierung
    // #############################################################  
    
    private String [][] konfigWerte = new String [5][2];
    /**
     * Serves as the Swing owner passed to super, as the target of reloadView on close, and as the
     * parent of the restart hint after saving.
     */
    private GUI_Starter parent = null;
    /**
     * True means nothing is pending. abbrechenActionPerformed asks whether to save before closing
     * while this is false.
     */
    private boolean istGespeichert = true;
    /**
     * Used only for the global look-and-feel keys 'theme' and 'uiscale', which are read when the
     * dialog is shown and written on save.
     */
    private final DB_Anfragen db;
    
    
    /**
     * Reads the stored quick remarks; its istKorrektBemerkungen result decides whether the stored
     * remarks or the PConfig defaults fill the fields.
     */
    Hilfsfunktionen hf = new Hilfsfunktionen();
    
    /**
     * initComponents must run before initFrame so that the dialog is already packed to its final
     * size and holds its components when it is centered and given its icon.
     */
    public GUI_Konfiguration(GUI_Starter pParent, boolean modal, DB_Anfragen pDB) {
        super(pParent, modal);
        
        parent=pParent;
        db = pDB;
        
        initComponents();

        initFrame();
        
    }

    
    /**
     * Builds the widget tree and wires each listener to a handler method below. It only sets the
     * initial control state, with automatic creation off; the stored values are loaded later in
     * formComponentShown.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        configBemEin = new javax.swing.JRadioButton();
        configBemAus = new javax.swing.JRadioButton();
        configBemMangelhaft = new javax.swing.JCheckBox();
        configBemFehl = new javax.swing.JCheckBox();
        configBemFehlLabel = new javax.swing.JLabel();
        configBemFehlStunden = new javax.swing.JTextField();
        configBemFehlLabelTage = new javax.swing.JLabel();
        configBemFehlTage = new javax.swing.JTextField();
        speichern = new javax.swing.JButton();
        abbrechen = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        sBemKurz1 = new javax.swing.JTextField();
        sBem1 = new javax.swing.JTextField();
        sBemKurz2 = new javax.swing.JTextField();
        sBem2 = new javax.swing.JTextField();
        sBemKurz3 = new javax.swing.JTextField();
        sBem3 = new javax.swing.JTextField();
        sBemKurz4 = new javax.swing.JTextField();
        sBem4 = new javax.swing.JTextField();
        standard = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        configThemeCB_themename = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        configThemeCB_scale = new javax.swing.JComboBox<>();

        // The window's close button does nothing, so the dialog closes only through abbrechen or a
        // successful save, and both end in abbrechenActionPerformed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Konfiguration");
        // Loading is tied to componentShown rather than to the constructor, so every showing of
        // the dialog reflects the values stored at that moment.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/configure.png"))); // NOI18N
        jLabel1.setText("Konfiguration");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Automatische Erstellung von Bemerkungen", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Noto Sans", 0, 19), new java.awt.Color(0, 153, 204))); // NOI18N

        // Both radio buttons share buttonGroup1, so selecting one deselects the other;
        // enableComponents and disableComponents rely on this when they select Ein or Aus.
        buttonGroup1.add(configBemEin);
        configBemEin.setText("ein");
        configBemEin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                configBemEinActionPerformed(evt);
            }
        });

        buttonGroup1.add(configBemAus);
        // Aus is the initial state until loadConfig runs on show.
        configBemAus.setSelected(true);
        configBemAus.setText("aus");
        configBemAus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                configBemAusActionPerformed(evt);
            }
        });

        configBemMangelhaft.setText("Bem. \"mangelhaft\"");
        configBemMangelhaft.setToolTipText("Wenn Sie diese Option wählen, wird bei den Noten 5 und 6 automatisch eine Bemerkung \"Die Note im Fach XY ist 5/6.\" erzeugt., ");

        configBemFehl.setText("Bem. \"häufig ue. gefehlt\"");
        configBemFehl.setToolTipText("Wählen Sie diese Option aus, wenn der Eintrag \"Der Schüler hat in diesem Schulhalbjahr sehr häufig unentschuldigt gefehlt.\" automatisch generiert werden soll.");
        configBemFehl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                configBemFehlActionPerformed(evt);
            }
        });

        configBemFehlLabel.setText("Grenze für ue. Fehlstunden:");

        configBemFehlLabelTage.setText("Grenze für ue. Fehltage:");

        // The RELATED gap of 276, which may grow to Short.MAX_VALUE, pushes the day threshold to
        // the right edge while the hour threshold stays next to its label.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(configBemAus)
                .addGap(14, 14, 14)
                .addComponent(configBemEin)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(configBemFehlLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(configBemFehlStunden, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 276, Short.MAX_VALUE)
                        .addComponent(configBemFehlLabelTage)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(configBemFehlTage, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(configBemMangelhaft)
                            .addComponent(configBemFehl))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(27, 27, 27)
                                .addComponent(configBemFehl))
                            .addComponent(configBemMangelhaft))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(configBemFehlTage, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(configBemFehlLabelTage))
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(configBemFehlStunden, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(configBemFehlLabel))))
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(configBemAus)
                        .addComponent(configBemEin)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        speichern.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-save.png"))); // NOI18N
        speichern.setText("speichern");
        speichern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                speichernActionPerformed(evt);
            }
        });

        abbrechen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
        abbrechen.setText("abbrechen");
        abbrechen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                abbrechenActionPerformed(evt);
            }
        });

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Schnellbemerkungen", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Noto Sans", 0, 19), new java.awt.Color(0, 153, 204))); // NOI18N

        // Five rows of two columns: the header labels fill row one, then each add call takes the
        // next cell from left to right. The add order below therefore pairs each short field with
        // its text field in rows two to five.
        jPanel3.setLayout(new java.awt.GridLayout(5, 2));

        jLabel2.setText("Kurzbemerkung");
        jLabel2.setToolTipText("Für die Knopfbeschriftung.");
        jPanel3.add(jLabel2);

        jLabel3.setText("Bemerkungstext");
        jPanel3.add(jLabel3);

        sBemKurz1.setToolTipText("");
        // A caret listener fires when the cursor moves as well as when the user types, so even
        // moving the cursor inside a short-label field marks the dialog unsaved.
        sBemKurz1.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                sBemKurz1CaretUpdate(evt);
            }
        });
        jPanel3.add(sBemKurz1);

        sBem1.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                sBem1CaretUpdate(evt);
            }
        });
        jPanel3.add(sBem1);

        sBemKurz2.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                sBemKurz2CaretUpdate(evt);
            }
        });
        jPanel3.add(sBemKurz2);

        sBem2.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                sBem2CaretUpdate(evt);
            }
        });
        jPanel3.add(sBem2);

        sBemKurz3.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                sBemKurz3CaretUpdate(evt);
            }
        });
        jPanel3.add(sBemKurz3);

        sBem3.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                sBem3CaretUpdate(evt);
            }
        });
        jPanel3.add(sBem3);

        sBemKurz4.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                sBemKurz4CaretUpdate(evt);
            }
        });
        jPanel3.add(sBemKurz4);

        sBem4.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                sBem4CaretUpdate(evt);
            }
        });
        jPanel3.add(sBem4);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, 141, Short.MAX_VALUE)
        );

        standard.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/refresh.png"))); // NOI18N
        standard.setText("Standardwerte setzen");
        standard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                standardActionPerformed(evt);
            }
        });

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Thema", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Noto Sans", 0, 19), new java.awt.Color(0, 153, 204))); // NOI18N

        jLabel6.setText("Wählen Sie das Thema:");

        jLabel7.setText("Wählen Sie den Skalierungsfaktor:");

        // Three visible rows match the three scale entries, so the popup shows all of them at
        // once.
        configThemeCB_scale.setMaximumRowCount(3);
        // A DefaultComboBoxModel built from an array selects its first element, so auto is the
        // scale shown until formComponentShown selects the stored one.
        configThemeCB_scale.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "auto", "1.0", "2.0" }));

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel6)
                .addGap(18, 18, 18)
                .addComponent(configThemeCB_themename, javax.swing.GroupLayout.PREFERRED_SIZE, 204, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel7)
                .addGap(18, 18, 18)
                .addComponent(configThemeCB_scale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(configThemeCB_scale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel6)
                        .addComponent(configThemeCB_themename, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(12, Short.MAX_VALUE))
        );

        // Stacks, top to bottom, the title, the auto-remark options, the quick remarks, the theme
        // panel and the button row, with abbrechen on the left and speichern pushed to the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(abbrechen)
                        .addGap(59, 59, 59)
                        .addComponent(standard)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(speichern))
                    .addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(abbrechen)
                    .addComponent(speichern)
                    .addComponent(standard))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs on every show. loadConfig first sets the auto-creation controls. The quick-remark
     * fields are then filled for slots 0 to 3, either from the stored remarks through hf or, when
     * hf reports them as not correct, from the PConfig defaults.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        loadConfig();
        if (hf.istKorrektBemerkungen()) {
            Hilfsfunktionen.myDebug("################## Datei ist korrekt.");
            sBemKurz1.setText(hf.getBemerkungKurztext(0));
            sBem1.setText(hf.getBemerkung(0));
            sBemKurz2.setText(hf.getBemerkungKurztext(1));
            sBem2.setText(hf.getBemerkung(1));
            sBemKurz3.setText(hf.getBemerkungKurztext(2));
            sBem3.setText(hf.getBemerkung(2));
            sBemKurz4.setText(hf.getBemerkungKurztext(3));
            sBem4.setText(hf.getBemerkung(3));
        }
        else {
            Hilfsfunktionen.myDebug("################## Datei ist NICHT korrekt.");
            sBemKurz1.setText(PConfig.getStandardBemerkungKurz(0));
            sBem1.setText(PConfig.getStandardBemerkung(0));
            sBemKurz2.setText(PConfig.getStandardBemerkungKurz(1));
            sBem2.setText(PConfig.getStandardBemerkung(1));
            sBemKurz3.setText(PConfig.getStandardBemerkungKurz(2));
            sBem3.setText(PConfig.getStandardBemerkung(2));
            sBemKurz4.setText(PConfig.getStandardBemerkungKurz(3));
            sBem4.setText(PConfig.getStandardBemerkung(3));
        }

        // '---' is the same marker that saveStandardBemerkungen writes for an empty short label,
        // so typing it and clearing the field store a slot the same way.
        sBemKurz1.setToolTipText("Löschen Sie eine Bemerkung, in dem Sie '---' hineinschreiben.");
        sBemKurz2.setToolTipText("Löschen Sie eine Bemerkung, in dem Sie '---' hineinschreiben.");
        sBemKurz3.setToolTipText("Löschen Sie eine Bemerkung, in dem Sie '---' hineinschreiben.");
        sBemKurz4.setToolTipText("Löschen Sie eine Bemerkung, in dem Sie '---' hineinschreiben.");
        
        // On an empty model the first addItem also selects that item, so light remains selected
        // when the stored name is none of these five.
        configThemeCB_themename.addItem("light");
        configThemeCB_themename.addItem("dark");
        configThemeCB_themename.addItem("darcula");
        configThemeCB_themename.addItem("intellij");
        configThemeCB_themename.addItem("metal");
        try {
            // setSelectedItem on a non-editable combo box ignores a value that is not in its list,
            // so an unknown stored theme or scale leaves the current selection in place. Only an
            // exception from the database falls back explicitly to light and auto.
            configThemeCB_themename.setSelectedItem( db.getWertFromGlobaleKonfiguration_LAF("theme") );
            configThemeCB_scale.setSelectedItem(db.getWertFromGlobaleKonfiguration_LAF("uiscale"));
        } catch (Exception ex) {
            Hilfsfunktionen.myDebug("Fehler: konnte Theme nicht setzen: "+ex.getMessage());
            configThemeCB_themename.setSelectedItem("light");
            configThemeCB_scale.setSelectedItem("auto");
        }
        // Das Füllen der Felder bewegt die Schreibmarke; das ist noch keine Änderung
        istGespeichert = true;
    }//GEN-LAST:event_formComponentShown

    /**
     * Choosing Ein reloads the sub-options from the stored config through enableComponents, so
     * unsaved checkbox changes are replaced. The threshold texts are replaced only when the stored
     * 'aefehl' is 'ja'.
     */
    private void configBemEinActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_configBemEinActionPerformed
        enableComponents();
    }//GEN-LAST:event_configBemEinActionPerformed

    /**
     * Choosing Aus only disables the sub-options; their current values stay in the controls and
     * are still written on save.
     */
    private void configBemAusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_configBemAusActionPerformed
        disableComponents();
    }//GEN-LAST:event_configBemAusActionPerformed

    /**
     * Enables or disables the two threshold fields and their labels to match the checkbox. The
     * texts are kept either way, and speichern stores them regardless of whether the fields are
     * enabled.
     */
    private void configBemFehlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_configBemFehlActionPerformed
        if (configBemFehl.isSelected()) {
            configBemFehlLabel.setEnabled(true);
            configBemFehlStunden.setEnabled(true);
            configBemFehlLabelTage.setEnabled(true);
            configBemFehlTage.setEnabled(true);
        }
        else {
            configBemFehlLabel.setEnabled(false);
            configBemFehlStunden.setEnabled(false);
            configBemFehlLabelTage.setEnabled(false);
            configBemFehlTage.setEnabled(false);
        }
    }//GEN-LAST:event_configBemFehlActionPerformed

    /**
     * Colours a short label red while its trimmed length exceeds the 5-character limit that
     * saveStandardBemerkungen enforces. For example, ' Test ' trims to 4 characters and stays
     * white, while 'Test12' has 6 and turns red. Any caret update, even one that changes no text,
     * marks the dialog unsaved.
     */
    private void sBemKurz1CaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_sBemKurz1CaretUpdate
        if (sBemKurz1.getText().trim().length() > 5) {        
            sBemKurz1.setBackground(Color.red);
        }
        else {
            sBemKurz1.setBackground(Color.white);
        }
        istGespeichert = false;
    }//GEN-LAST:event_sBemKurz1CaretUpdate

    /**
     * Same length check and dirty marking as sBemKurz1CaretUpdate, for the second short label.
     */
    private void sBemKurz2CaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_sBemKurz2CaretUpdate
        if (sBemKurz2.getText().trim().length() > 5) {        
            sBemKurz2.setBackground(Color.red);
        }
        else {
            sBemKurz2.setBackground(Color.white);
        }
        istGespeichert = false;
    }//GEN-LAST:event_sBemKurz2CaretUpdate

    /**
     * Same length check and dirty marking as sBemKurz1CaretUpdate, for the third short label.
     */
    private void sBemKurz3CaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_sBemKurz3CaretUpdate
        if (sBemKurz3.getText().trim().length() > 5) {        
            sBemKurz3.setBackground(Color.red);
        }
        else {
            sBemKurz3.setBackground(Color.white);
        }
        istGespeichert = false;
    }//GEN-LAST:event_sBemKurz3CaretUpdate

    /**
     * Same length check and dirty marking as sBemKurz1CaretUpdate, for the fourth short label.
     */
    private void sBemKurz4CaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_sBemKurz4CaretUpdate
        if (sBemKurz4.getText().trim().length() > 5) {        
            sBemKurz4.setBackground(Color.red);
        }
        else {
            sBemKurz4.setBackground(Color.white);
        }
        istGespeichert = false;
    }//GEN-LAST:event_sBemKurz4CaretUpdate

    private void sBem1CaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_sBem1CaretUpdate

    }//GEN-LAST:event_sBem1CaretUpdate

    private void sBem2CaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_sBem2CaretUpdate

    }//GEN-LAST:event_sBem2CaretUpdate

    private void sBem3CaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_sBem3CaretUpdate

    }//GEN-LAST:event_sBem3CaretUpdate

    private void sBem4CaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_sBem4CaretUpdate

    }//GEN-LAST:event_sBem4CaretUpdate

    /**
     * Saves in a fixed order: first the five auto-creation options through
     * Hilfsfunktionen.saveConfig, then the quick remarks, then the theme and scale in the
     * database, and finally the restart hint. Only a successful remark save closes the dialog,
     * through abbrechenActionPerformed, and that happens before the theme is written.
     */
    private void speichernActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_speichernActionPerformed

        // Each row of konfigWerte holds a key and its value. The keys match those that loadConfig
        // and enableComponents read back with getConfigWert, and yes/no options are stored as 'ja'
        // or 'nein'.
        konfigWerte[0][0] = "autoerstellung";
        // The value is derived from Aus, so 'nein' is written exactly when Aus is selected;
        // because the two buttons are grouped, any other state means Ein.
        if (configBemAus.isSelected()) {
            konfigWerte[0][1] = "nein";
        }
        else {
            konfigWerte[0][1] = "ja";
        }
        
        konfigWerte[1][0] = "aemangelhaft";
        if (configBemMangelhaft.isSelected()) {
            konfigWerte[1][1] = "ja";
        }
        else {
            konfigWerte[1][1] = "nein";
        }
        
        konfigWerte[2][0] = "aefehl";
        if (configBemFehl.isSelected()) {
            konfigWerte[2][1] = "ja";
        }
        else {
            konfigWerte[2][1] = "nein";
        }
        
        // Text that Hilfsfunktionen.istZahl does not accept is stored as '0' in place of the typed
        // text. Accepted text is stored unchanged and untrimmed.
        konfigWerte[3][0] = "aefehlstunden";
        if (Hilfsfunktionen.istZahl(configBemFehlStunden.getText()) ) {
            konfigWerte[3][1] = configBemFehlStunden.getText();
        }
        else {
            konfigWerte[3][1] = "0";
        }
        
        konfigWerte[4][0] = "aefehltage";
        if (Hilfsfunktionen.istZahl(configBemFehlTage.getText()) ) {
            konfigWerte[4][1] = configBemFehlTage.getText();
        }
        else {
            konfigWerte[4][1] = "0";
        }       
        
        // Written before the quick-remark check, so this step does not depend on that check's
        // outcome.
        Hilfsfunktionen.saveConfig(konfigWerte);
        
        // The flag is set before the call so that abbrechenActionPerformed reloads the parent and
        // disposes without asking again.
        if (saveStandardBemerkungen()) {
            istGespeichert = true;
            abbrechenActionPerformed(null);
        }
        else {
            // The dialog stays open with the flag false, so a later close will ask about saving
            // again.
            istGespeichert = false;
        }  

        // These two writes and the hint run whatever the remark save returned; on success the
        // dialog has already been disposed by this point.
        db.updateWertToGlobaleKonfiguration("theme", configThemeCB_themename.getSelectedItem().toString());
        db.updateWertToGlobaleKonfiguration("uiscale", configThemeCB_scale.getSelectedItem().toString());
        JOptionPane.showMessageDialog(parent, "Sie müssen KoLiTo evtl. neu starten,\num die Änderungen zu übernehmen.", "Hinweis", JOptionPane.INFORMATION_MESSAGE, Hilfsfunktionen.getImageIcon_HINT(this));
        
    }//GEN-LAST:event_speichernActionPerformed

    /**
     * With nothing pending, this reloads the parent view and disposes. Otherwise it asks whether
     * to save, treating a true return status from the choice dialog as yes.
     */
    private void abbrechenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_abbrechenActionPerformed
        if (istGespeichert) {                
            parent.reloadView();
            this.dispose();
        }
        else {
            // The last two arguments are the button texts. The dialog is modal, so setVisible
            // blocks until the user answers, and getReturnStatus can be read right after.
            GUI_AuswahlDialogForJDialog auswahl = new GUI_AuswahlDialogForJDialog(this, true, "Es gibt noch ungespeicherte Konfigurationsdaten! Wollen Sie speichern?", "Hinweis", "abbrechen", "ja");
            auswahl.setVisible(true);
            boolean returnStatus = auswahl.getReturnStatus();
            auswahl.dispose();                
            if (returnStatus) {
                // A failed validation inside this save keeps the dialog open, so the edited quick
                // remarks can be corrected; the options and theme have been written.
                speichernActionPerformed(null);
                if (istGespeichert) {
                    parent.reloadView();
                    this.dispose();               
                }
            }
            else {
                // Declining discards the edits: the flag is set true and the dialog closes without
                // writing anything, so the stored files and the database keep their earlier
                // values.
                istGespeichert = true; 
                parent.reloadView();
                this.dispose();
            }
        }
    }//GEN-LAST:event_abbrechenActionPerformed

    /**
     * Loads the factory values into the controls only after confirmation, but marks the dialog
     * unsaved either way, so even a cancelled reset makes closing ask about saving. Nothing is
     * written until speichern runs.
     */
    private void standardActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_standardActionPerformed
        GUI_AuswahlDialogForJDialog auswahl = new GUI_AuswahlDialogForJDialog(this, true, "Wollen Sie wirklich die Werkseinstellungen laden?", "Hinweis", "abbrechen", "ja");
        auswahl.setVisible(true);
        boolean returnStatus = auswahl.getReturnStatus();
        auswahl.dispose();
        if (returnStatus) {
            resetToDefault();
        }
        istGespeichert = false;
    }//GEN-LAST:event_standardActionPerformed


    // #############################################################
    // ##########    Hilfsmethoden
    // #############################################################  


    private void loadConfig() {

        // Only the exact value 'ja' switches automatic creation on; any other stored value leads
        // to the disabled state.
        if (Hilfsfunktionen.getConfigWert("autoerstellung").equals("ja")) {
            enableComponents();
        }
        else {
            // die gespeicherten Unteroptionen trotzdem laden, damit Speichern sie nicht überschreibt
            enableComponents();
            disableComponents();
        }

    }

    /**
     * Selects Aus and disables every sub-option control without changing its selection or text, so
     * values loaded by enableComponents survive and are saved as they are.
     */
    private void disableComponents() {
            configBemAus.setSelected(true);
            configBemFehl.setEnabled(false);
            configBemFehlStunden.setEnabled(false);
            configBemFehlTage.setEnabled(false);
            configBemMangelhaft.setEnabled(false);
            configBemFehlLabel.setEnabled(false);
            configBemFehlLabelTage.setEnabled(false);
    }

    /**
     * Selects Ein, enables both checkboxes and sets them from the stored 'aemangelhaft' and
     * 'aefehl' values. The threshold fields are filled and enabled only when 'aefehl' is 'ja';
     * otherwise they keep their previous text and enabled state.
     */
    private void enableComponents() {
            configBemEin.setSelected(true);
            configBemFehl.setEnabled(true);
            configBemMangelhaft.setEnabled(true);
            if (Hilfsfunktionen.getConfigWert("aemangelhaft").equals("ja")) {
                configBemMangelhaft.setSelected(true);
            }
            else {
                configBemMangelhaft.setSelected(false);
            }
            if (Hilfsfunktionen.getConfigWert("aefehl").equals("ja")) {
                configBemFehl.setSelected(true);
                configBemFehlStunden.setText(Hilfsfunktionen.getConfigWert("aefehlstunden"));
                configBemFehlStunden.setEnabled(true);
                configBemFehlTage.setText(Hilfsfunktionen.getConfigWert("aefehltage"));
                configBemFehlTage.setEnabled(true);
                configBemFehlLabel.setEnabled(true);
                configBemFehlLabelTage.setEnabled(true);
            }
            else {
                configBemFehl.setSelected(false);
            }
    }

    /**
     * Validates the eight quick-remark fields and, only if both checks pass, rewrites
     * Bemerkungen.csv in the config path with one 'short#text' line per slot, in slot order. On a
     * failed check it shows an error dialog and returns false before the file is touched, so the
     * previous remarks remain stored.
     */
    private boolean saveStandardBemerkungen() {
        
        String [] kurz = new String [4];
        String [] lang = new String [4];
        
        // '#' separates the short label from the text in each file line, so it is removed from
        // every input after trimming; ' A#B ' becomes 'AB'.
        kurz [0] = sBemKurz1.getText().trim().replaceAll("#", "");
        kurz [1] = sBemKurz2.getText().trim().replaceAll("#", "");
        kurz [2] = sBemKurz3.getText().trim().replaceAll("#", "");
        kurz [3] = sBemKurz4.getText().trim().replaceAll("#", "");
        lang [0] = sBem1.getText().trim().replaceAll("#", "");
        lang [1] = sBem2.getText().trim().replaceAll("#", "");
        lang [2] = sBem3.getText().trim().replaceAll("#", "");
        lang [3] = sBem4.getText().trim().replaceAll("#", "");


        // Prüfung, ob Kürzel zu lang ist
        boolean zuLang = false;
        // An empty short label marks a deleted slot: both parts become '---', which also lets the
        // slot pass the empty-text check below. Length is tested after this replacement, and '---'
        // has 3 characters, so it passes.
        for (int i=0; i<kurz.length; i++ ) {
            if (kurz[i].equals("")) {
                kurz[i] = "---";
                lang[i] = "---";
            }
            if (kurz[i].length() > 5) {
                zuLang = true;
            }
        }
        // A single label over 5 characters rejects the whole save. For example, labels 'Lob',
        // 'Tadel' and 'Fleiss!' have lengths 3, 5 and 7; only the third exceeds the limit, yet
        // nothing is written.
        if (zuLang) {
            GUI_ErrorDialogForJDialog gd = new GUI_ErrorDialogForJDialog(this, true, "Die Kurzbemerkungen dürfen nur 5 Zeichen lang sein. Bitte kontrollieren Sie Ihre Eingabe!", "Fehler");
            gd.setVisible(true);
            istGespeichert = false;
            return false;
        }

        // Prüfung, ob Bemerkungen nicht leer bleiben
        boolean fehlt = false;
        for (int i=0; i<lang.length; i++ ) {
            // Rejects a slot that has a real short label but an empty text. A text without a short
            // label cannot reach this point, because the loop above already turned that slot's
            // text into '---' together with its label.
            if ( lang[i].equals("") && !kurz[i].equals("") && !kurz[i].equals("---") ) {
                fehlt = true;
            }
        }        
        if (fehlt) {
            GUI_ErrorDialogForJDialog gd = new GUI_ErrorDialogForJDialog(this, true, "Sie müssen eine Bemerkungen eingeben. Bitte kontrollieren Sie Ihre Eingabe!", "Fehler");
            gd.setVisible(true);
            istGespeichert = false;
            return false;
        }
        
        // The old file is deleted, and then exactly four lines are appended one at a time in
        // UTF-8, including any '---' placeholders.
        Hilfsfunktionen.loescheDatei(PConfig.getConfigPath() + "Bemerkungen.csv");
        for (int i=0; i<lang.length; i++ ) {
            Hilfsfunktionen.schreibeZeileInDatei(PConfig.getConfigPath() + "Bemerkungen.csv", kurz[i]+"#"+lang[i], "UTF-8");
        }
        
        istGespeichert = true;
        
        return true;
    }
    
    /**
     * Puts the four PConfig default remarks, theme light and scale auto into the controls, and
     * switches automatic creation off through disableComponents. The checkbox states and threshold
     * texts stay as they were, only disabled, and nothing is stored until speichern runs.
     */
    private void resetToDefault() {
        
        sBemKurz1.setText(PConfig.getStandardBemerkungKurz(0));
        sBem1.setText(PConfig.getStandardBemerkung(0));
        sBemKurz2.setText(PConfig.getStandardBemerkungKurz(1));
        sBem2.setText(PConfig.getStandardBemerkung(1));
        sBemKurz3.setText(PConfig.getStandardBemerkungKurz(2));
        sBem3.setText(PConfig.getStandardBemerkung(2));
        sBemKurz4.setText(PConfig.getStandardBemerkungKurz(3));
        sBem4.setText(PConfig.getStandardBemerkung(3));

        configBemAus.setSelected(true);
        configThemeCB_scale.setSelectedItem("auto");
        configThemeCB_themename.setSelectedItem("light");

        disableComponents();
        
        istGespeichert = false;

        
    }
    
    
    /**
     * Centres the dialog through Hilfsfunktionen and gives it the taskbar icon from a new PConfig
     * instance.
     */
    private void initFrame(){
        Hilfsfunktionen.centerFrame(this);
        this.setIconImage(new PConfig().getTaskbarIcon());
    }

    // #############################################################
    // ##########    Variablendeklarationen
    // #############################################################  


    private javax.swing.JButton abbrechen;
    /**
     * Groups configBemAus and configBemEin so that selecting one clears the other.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton configBemAus;
    private javax.swing.JRadioButton configBemEin;
    private javax.swing.JCheckBox configBemFehl;
    private javax.swing.JLabel configBemFehlLabel;
    private javax.swing.JLabel configBemFehlLabelTage;
    /**
     * The threshold fields hold free text; speichern checks them with istZahl only when storing.
     */
    private javax.swing.JTextField configBemFehlStunden;
    private javax.swing.JTextField configBemFehlTage;
    private javax.swing.JCheckBox configBemMangelhaft;
    /**
     * Their selected items are written to the database keys 'uiscale' and 'theme' respectively.
     */
    private javax.swing.JComboBox configThemeCB_scale;
    private javax.swing.JComboBox configThemeCB_themename;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JTextField sBem1;
    private javax.swing.JTextField sBem2;
    private javax.swing.JTextField sBem3;
    private javax.swing.JTextField sBem4;
    /**
     * Short-label fields for slots one to four, checked against the 5-character limit; the
     * matching texts are sBem1 to sBem4.
     */
    private javax.swing.JTextField sBemKurz1;
    private javax.swing.JTextField sBemKurz2;
    private javax.swing.JTextField sBemKurz3;
    private javax.swing.JTextField sBemKurz4;
    private javax.swing.JButton speichern;
    private javax.swing.JButton standard;
    // End of variables declaration//GEN-END:variables



}
