/*
 * A modal dialog for renaming a school class: the user picks an existing class from a combo box,
 * types a new name, and the rename is stored through DB_Anfragen. Every time the dialog is shown,
 * the combo box is refilled from the database with a placeholder at index 0. Saving checks three
 * things in order: the name is not empty, a class is chosen, and the name is not already taken.
 * Only if all pass is the rename stored, a green message shown and the list reloaded. The close
 * button asks the parent window to reload its view before the dialog is disposed.
 */
package gui;

import config.PConfig;

import database.DB_Anfragen;

import helper.Hilfsfunktionen;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class GUI_KlassennamenEdit extends JDialog
{

   /**
    * Starter window that gets a reload request and is made visible again when the close button is
    * pressed.
    */
   private final GUI_Starter parent;
   /**
    * Shared query object, used to read the class list, check for duplicate names and store the
    * rename.
    */
   private final DB_Anfragen db;

   public GUI_KlassennamenEdit(GUI_Starter parentForm, DB_Anfragen dbObj)
   {
      // The true flag makes the dialog modal, so the parent window takes no input until this
      // dialog is closed.
      super(parentForm, true);
      parent = parentForm;
      db = dbObj;

      // initComponents ends with pack(), so the dialog already has its packed size when initFrame
      // runs.
      initComponents();
      initFrame();
   }

   private void initFrame()
   {
      Hilfsfunktionen.centerFrame(this);
      this.setIconImage(new PConfig().getTaskbarIcon());
   }

   private void initComponents()
   {

      jLabel1 = new JLabel();
      speichern = new JButton();
      abbrechen = new JButton();
      meldungen = new JLabel();
      jLabel2 = new JLabel();
      klasse = new JComboBox<>();
      jLabel3 = new JLabel();
      nameNeu = new JTextField();

      // Closing with the window frame only disposes the dialog; the parent reload in
      // abbrechenActionPerformed runs only from the close button.
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setTitle("Klassennamen bearbeiten");
      setFocusable(false);
      // Fills the combo box on each show rather than once in the constructor, so the list matches
      // the database every time the dialog opens.
      addComponentListener(new ComponentAdapter()
      {
         @Override
         public void componentShown(ComponentEvent evt)
         {
            formComponentShown(evt);
         }
      });

      jLabel1.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
      jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/edit-select.png")));
      jLabel1.setText("Klassennamen bearbeiten");
      jLabel1.setFocusable(false);

      speichern.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-save.png")));
      speichern.setText("speichern");
      speichern.addActionListener(new java.awt.event.ActionListener()
      {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            speichernActionPerformed(evt);
         }
      });

      abbrechen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/dialog-close2.png")));
      abbrechen.setText("schließen");
      abbrechen.addActionListener(new java.awt.event.ActionListener()
      {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            abbrechenActionPerformed(evt);
         }
      });

      meldungen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/help-about.png")));
      meldungen.setFocusable(false);

      jLabel2.setText("Klasse wählen:");
      jLabel2.setFocusable(false);

      // This single-entry model is replaced by fillCB as soon as the dialog is shown.
      klasse.setModel(new DefaultComboBoxModel<>(new String[]
         {
            "--- bitte wählen ---"
      }));

      jLabel3.setText("neuer Klassenname:");
      jLabel3.setFocusable(false);

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel2))
                              .addGap(18, 18, 18)
                              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(klasse, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(nameNeu)))
                        .addComponent(jLabel1)
                        .addComponent(meldungen, javax.swing.GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                              .addComponent(abbrechen)
                              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 114, Short.MAX_VALUE)
                              .addComponent(speichern)))
                  .addContainerGap())
      );
      layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jLabel1)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(klasse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(nameNeu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(meldungen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(speichern)
                        .addComponent(abbrechen))
                  .addContainerGap())
      );

      pack();
   }

   private void formComponentShown(ComponentEvent evt)
   {
      fillCB();
   }

   private void abbrechenActionPerformed(ActionEvent evt)
   {
      // The parent view is reloaded and shown before dispose, so the parent's list already has the
      // new names when it comes back.
      parent.reloadViewAfterEditKlassenname();
      parent.setVisible(true);
      dispose();
   }

   private void speichernActionPerformed(ActionEvent evt)
   {
      // Trimming makes whitespace-only input count as empty, and "  7b " is checked and saved as
      // "7b".
      String neu = nameNeu.getText().trim();

      if (neu.equalsIgnoreCase(""))
      {
         meldungen.setForeground(Color.red);
         meldungen.setText("Sie müssen einen Namen eingeben!");
      }
      else
      {
         // Index 0 is the placeholder, and -1 means nothing is selected, so both are rejected; the
         // duplicate check only runs after a class has been chosen.
         if (klasse.getSelectedIndex() <= 0)
         {
            meldungen.setForeground(Color.red);
            meldungen.setText("Sie müssen eine Klasse wählen!");
         }
         else if (db.pruefeObKlassennameSchonVorhanden(neu))
         {
            meldungen.setForeground(Color.red);
            meldungen.setText("Dieser Name ist bereits vergeben.");
         }
         else
         {
            // The placeholder was refused above, so the selected item is a real class name.
            db.saveNeuenKlassennnamen(klasse.getSelectedItem().toString(), neu);

            meldungen.setForeground(Color.green);
            meldungen.setText("Der neue Name wurde gespeichert.");

            // After the refill the placeholder is selected again, so saving a second time needs a
            // fresh choice; the text field keeps its value.
            fillCB();
         }
      }
   }

   private void fillCB()
   {
      // The class list is fetched before the box is cleared; the box then holds the placeholder
      // followed by the names in the order the query returns them.
      ArrayList<String> alleKlassen = db.getAlleKlassen();

      klasse.removeAllItems();
      // This entry must stay at index 0, because the save check treats any index of 0 or below as
      // no class chosen.
      klasse.addItem("-- bitte wählen --");

      alleKlassen.forEach((String k) ->
      {
         klasse.addItem(k);
      });

   }

   private JButton abbrechen;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   /**
    * Raw type that holds Strings only: the placeholder, then class names. That is why toString()
    * on the selected item gives the old class name.
    */
   private JComboBox klasse;
   /**
    * Shows errors in red and success in green; the text stays until the next save attempt.
    */
   private JLabel meldungen;
   private JTextField nameNeu;
   private JButton speichern;

}
