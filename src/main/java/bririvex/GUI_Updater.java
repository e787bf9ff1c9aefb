/*
 * Shows a modal dialog that looks up the target version on an update host and downloads an update
 * archive into a local directory, reporting progress in a progress bar and a message area. The
 * constructor builds the form and fetches the version for the info text on the calling thread,
 * then runUpdate starts starteUpdate on a new thread. That thread calls aktualisiereProdukt, which
 * opens the remote stream and the local file and hands both to the downloadFile runnable on a
 * third thread, polling the file size until it finishes. The threads share fos, rbc, update_error,
 * updateFertig and the Swing components, and the retry label restarts starteUpdate once
 * updateFertig is true.
 */
package bririvex;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Die Klasse GUI_Updater stellt einen Dialog dar, der das Updatearchiv vom Server herunterlädt
 * und den Fortschritt anzeigt.
 */
public class GUI_Updater extends javax.swing.JDialog {
    /**
     * Local archive file: created in aktualisiereProdukt, written by the downloadFile thread,
     * polled for its size by the update thread and closed once polling ends.
     */
    private FileOutputStream fos;
    /**
     * Channel over the remote archive stream; it must be assigned before the download thread
     * starts, because downloadFile reads from this field.
     */
    private ReadableByteChannel rbc;
    /**
     * Made visible again by schliessenX when the window is closed before the update has finished.
     */
    private Window parent;
    /**
     * Added to panelPB in the constructor and sized by hand to the panel, both there and on every
     * resize of the dialog.
     */
    private MyProgressBar mypb = new MyProgressBar();
    /**
     * Used both as the last segment of the download URL and as the local file name under
     * PConfig.getVerzeichnis().
     */
    private String ZIPFILE = "update.zip";
    private String vnummer = "-1";
    /**
     * The servervz argument after Hilfsfunktionen.addOS; it is the prefix looked up in the
     * versions list and a path segment of the download URL.
     */
    private final String serververzeichnis;
    /**
     * Set true as the last step of starteUpdate; it gates the retry label and decides whether
     * closing the window exits or just shows the parent.
     */
    private boolean updateFertig = false;
    private final String oldversion;
    /**
     * Set by whichever step fails (the version lookup, aktualisiereProdukt or the download
     * thread); starteUpdate reads it to choose its closing message.
     */
    private boolean update_error = false;
    private final String progpath;

    /**
     * Runs on its own thread, started by runUpdate and by the retry label, so the download and the
     * progress loop do not block the constructor's caller.
     */
    Runnable starteUpdate = new Runnable() {
        @Override
        public void run() {
            meldungen.append("Hole Updates...\n");
            meldungen.setCaretPosition(meldungen.getDocument().getLength());
            try {
                // The boolean result is not used here; success or failure reaches the code below
                // only through update_error.
                aktualisiereProdukt(serververzeichnis);
            } catch (URISyntaxException ex) {
                meldungen.append("Update-Fehler: " + ex.getLocalizedMessage());
                update_error = true;
            }
            // The flag can still be true from the constructor: a failed lookup in
            // getUpdateVersionNumber sets it before this thread starts, and nothing clears it
            // until the end of this method, so the run then reports errors even when the download
            // succeeded.
            if (!update_error) {
                // Alles hat geklappt!
                meldungen.append("\nDie Updates wurden durchgeführt. Sie verwenden jetzt die aktuellsten Versionen der Programmkomponenten!\n");
            } else {
                meldungen.append("\nDie Updates wurden mit Fehlern durchgeführt. Beachten Sie die Hinweise der verherigen Ausgaben.\nKontaktieren Sie ggf. den Support.\n");
            }

            // Enables exit here as well, because aktualisiereProdukt may return early through the
            // URISyntaxException path without enabling it.
            schliessen.setEnabled(true);
            meldungen.setCaretPosition(meldungen.getDocument().getLength());
            // The bar is forced to 100 of 100 whatever the polled size reached, so the finished
            // state is shown even when the file size was unknown.
            mypb.setIndeterminate(false);
            mypb.setMaximum(100);
            mypb.setValue(100);
            mypb.killPB();
            if (!update_error) {
                meldungen.append("\nAktualisierung abgeschlossen. Bitte starten Sie das Programm neu.\n");
                meldungen.append("\n\nKlicken Sie nun auf 'beenden', entpacken das Archiv und starten das Programm "
                        + "neu. Sie sollten dann die neue Programmversion verwenden können.\n");
            }
            // erst jetzt zurücksetzen, für eine erneute Prüfung
            update_error = false;
            meldungen.setCaretPosition(meldungen.getDocument().getLength());
            // Set last, after the messages and the flag reset, so a retry click cannot start a new
            // run while this one is still writing its final state.
            updateFertig = true;
        }
    };
    /*
     * Kontruktor.
     */

    public GUI_Updater(JFrame parent, String servervz, String projekt, String version, String path, boolean debug) {
        // Modal dialog owned by the given frame.
        super(parent, true);
        // The one debug argument switches both debug and dev mode; this must come before
        // initFrame, which reads PConfig.debug to hide the developer exit button.
        PConfig.setDebug(debug);
        PConfig.setDev(debug);
        Hilfsfunktionen.myDebug("INFO starte GUI_Updater...");
        Hilfsfunktionen.myDebug("INFO ProgName:" + projekt);
        Hilfsfunktionen.myDebug("INFO Oldversion: " + version);
        Hilfsfunktionen.myDebug("INFO ProgPath: " + path);
        serververzeichnis = Hilfsfunktionen.addOS(servervz);
        Hilfsfunktionen.myDebug("INFO Servervz: " + serververzeichnis);
        this.parent = parent;
        oldversion = version;
        progpath = path;
        // initComponents must run before any use of titel, panelPB, meldungen or hinweise, and
        // initFrame after it, since it touches schliessen_dev and uversion.
        initComponents();
        initFrame();
        titel.setText(titel.getText() + " " + projekt);
        panelPB.add(mypb);
        mypb.setVisible(true);
        // The bar gets the panel's size after layout by pack(); formComponentResized repeats this
        // whenever the dialog changes size.
        mypb.setSize(panelPB.getWidth(), panelPB.getHeight());
        // The version lookup runs here on the constructor's thread and blocks for up to the
        // request timeouts before the download starts; an I/O failure sets update_error for the
        // later run.
        try {
                schreibeInfotext(serververzeichnis);
            } catch (URISyntaxException ex) {
                System.out.println("Proxyfehler 5");
          }
        // Starts the download thread and returns at once, so the caller can then make the modal
        // dialog visible.
        runUpdate();

    }

    /**
     * Same sequence as the frame constructor, for a dialog owner; it also logs the raw servervz
     * before addOS changes it.
     */
    public GUI_Updater(JDialog parent, String servervz, String projekt, String version, String path, boolean debug) {
        super(parent, true);
        PConfig.setDebug(debug);
        PConfig.setDev(debug);
        Hilfsfunktionen.myDebug("INFO starte GUI_Updater...");
        Hilfsfunktionen.myDebug("INFO Servervz: " + servervz);
        Hilfsfunktionen.myDebug("INFO ProgName:" + projekt);
        Hilfsfunktionen.myDebug("INFO Oldversion: " + version);
        Hilfsfunktionen.myDebug("INFO ProgPath: " + path);
         serververzeichnis = Hilfsfunktionen.addOS(servervz);
        Hilfsfunktionen.myDebug("INFO Servervz: " + serververzeichnis);
        this.parent = parent;
        oldversion = version;
        progpath = path;
        initComponents();
        initFrame();
        titel.setText(titel.getText() + " " + projekt);
        panelPB.add(mypb);
         mypb.setVisible(true);
        mypb.setSize(panelPB.getWidth(), panelPB.getHeight());
        try {
                schreibeInfotext(serververzeichnis);
            } catch (URISyntaxException ex) {
                System.out.println("Proxyfehler 5");
          }
        runUpdate();

    }
    /* Setzt den Updateprozess in Gang
     */

    private void runUpdate(){
        // Starts a fresh thread on each call and keeps no reference to it.
        new Thread(starteUpdate).start();
    }
    /* Holt die aktuelle Versionsnummer des Updates vom Server
     * und liefert sie als String zurück.
     */

    private String getUpdateVersionNumber(String produkt) throws URISyntaxException {
        // Reads the whole versions list over HTTP and returns the value of the first line that
        // starts with serververzeichnis, or an empty string.
        try {
            // Soll Proxy verwendet werden?
            System.setProperty("java.net.useSystemProxies", String.valueOf(PConfig.useProxies()));

            // Stays empty when no line matches the prefix, so the caller shows an empty target
            // version.
            String version ="";
            Hilfsfunktionen.myDebug("INFO: UPDATER-URL: getUpdateVersionNumber: " + Hilfsfunktionen.getProtocol() + "www.updates.example/versionen/versionen.txt");

            // 10-second connect timeout on the client, plus a 10-second timeout on the request
            // itself.
            HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

            HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(Hilfsfunktionen.getProtocol() + "www.updates.example/versionen/versionen.txt"))
                .timeout(Duration.ofSeconds(10))
                .build();
            // The body is delivered as a stream of lines and collected into a list before
            // matching.
            HttpResponse<Stream<String>> response = client.send(request, HttpResponse.BodyHandlers.ofLines());

            List<String> lines = response.body().collect(Collectors.toList());
            // Prefix match on the raw line: with serververzeichnis "abc", the line "abc=1.5"
            // matches and yields "1.5", and the loop stops at the first match.
            for (String line : lines) {
                // Zeilenformat: <Serververzeichnis>=<Versionsnummer>
                if (line.startsWith(serververzeichnis)) {
                    // split("=")[1] is the text after the first '=' up to any second '='.
                    version = line.split("=")[1];
                    // A matching line clears an error flag left by an earlier failure.
                    update_error = false;
                    break;
                }
            }

            System.out.println("Prüfe Versionsnummer für: " + produkt);
            System.out.println("--> " + version);
            System.out.println("found --> " + version);

            // Both exits return a non-null string, so the caller's trim() can run on the result.
            return (version == null ? "" : version);

        } catch (IOException | InterruptedException e) {
            // Network errors and interruption are reported to the user and flagged; the method
            // then falls through to return an empty version.
            Hilfsfunktionen.myDebug("Konnte URL nicht öffnen.\n" + e.getLocalizedMessage());
            meldungen.append("Konnte die Update-Informationen für " + produkt + " nicht holen.\n");
            update_error = true;
        }
        return "";
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every component used by the rest of the class; generated form code whose layout
        // defines fixed gaps and a 1142×19 base size for the progress panel.
        titel = new javax.swing.JLabel();
        schliessen = new javax.swing.JButton();
        panelPB = new javax.swing.JPanel();
        meldungenSP = new javax.swing.JScrollPane();
        meldungen = new javax.swing.JTextArea();
        meldungen2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        hinweise = new javax.swing.JTextArea();
        uversion = new javax.swing.JLabel();
        schliessen_dev = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        proxy = new javax.swing.JLabel();
        redocheck = new javax.swing.JLabel();
        ssl = new javax.swing.JLabel();

        // The window close button does nothing by itself; closing is handled by the listener added
        // in initFrame, which calls schliessenX.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Auto-Updater");
        // Keeps mypb sized to panelPB whenever the dialog is resized.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        titel.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        titel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/guiicons/updater_small.png"))); // NOI18N
        titel.setText("Autoupdater für");
        titel.setFocusable(false);

        schliessen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/guiicons/application-exit.png"))); // NOI18N
        schliessen.setText("beenden");
        // Disabled until aktualisiereProdukt or starteUpdate enables it, so the normal exit is
        // offered only once the run has ended.
        schliessen.setEnabled(false);
        schliessen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                schliessenActionPerformed(evt);
            }
        });

        panelPB.setFocusable(false);

        javax.swing.GroupLayout panelPBLayout = new javax.swing.GroupLayout(panelPB);
        panelPB.setLayout(panelPBLayout);
        panelPBLayout.setHorizontalGroup(
            panelPBLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1142, Short.MAX_VALUE)
        );
        panelPBLayout.setVerticalGroup(
            panelPBLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 19, Short.MAX_VALUE)
        );

        meldungenSP.setBackground(new java.awt.Color(214, 217, 223));
        meldungenSP.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Aktualisierungsdetails", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Noto Sans", 0, 19), javax.swing.UIManager.getDefaults().getColor("ProgressBar.foreground"))); // NOI18N
        meldungenSP.setOpaque(false);

        meldungen.setEditable(false);
        meldungen.setBackground(new java.awt.Color(214, 217, 223));
        meldungen.setColumns(20);
        meldungen.setLineWrap(true);
        meldungen.setRows(3);
        meldungen.setWrapStyleWord(true);
        meldungen.setBorder(null);
        meldungen.setFocusable(false);
        meldungen.setMargin(new java.awt.Insets(3, 3, 3, 3));
        meldungen.setOpaque(false);
        // Every caret change moves the caret to the end, which keeps the scroll pane on the newest
        // message.
        meldungen.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                meldungenCaretUpdate(evt);
            }
        });
        // Forwards to an empty handler; input method events have no effect.
        meldungen.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
                meldungenCaretPositionChanged(evt);
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
            }
        });
        // Forwards to an empty handler; property changes have no effect.
        meldungen.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                meldungenPropertyChange(evt);
            }
        });
        meldungenSP.setViewportView(meldungen);

        meldungen2.setForeground(new java.awt.Color(69, 139, 255));
        meldungen2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        meldungen2.setFocusable(false);

        jScrollPane1.setBackground(new java.awt.Color(214, 217, 223));
        jScrollPane1.setBorder(null);
        jScrollPane1.setFocusTraversalPolicyProvider(true);
        jScrollPane1.setFocusable(false);
        jScrollPane1.setOpaque(false);

        hinweise.setEditable(false);
        hinweise.setBackground(new java.awt.Color(214, 217, 223));
        hinweise.setColumns(20);
        hinweise.setLineWrap(true);
        hinweise.setRows(1);
        hinweise.setWrapStyleWord(true);
        hinweise.setBorder(null);
        hinweise.setFocusTraversalPolicyProvider(true);
        hinweise.setFocusable(false);
        hinweise.setOpaque(false);
        jScrollPane1.setViewportView(hinweise);

        // Developer exit button; initFrame hides it unless PConfig.debug is set.
        schliessen_dev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/guiicons/application-exit.png"))); // NOI18N
        schliessen_dev.setText("beenden DEV");
        schliessen_dev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                schliessen_devActionPerformed(evt);
            }
        });

        proxy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/guiicons/database-search-outline.png"))); // NOI18N
        proxy.setText("Proxy an/aus");
        proxy.setToolTipText("Proxy Status");
        // Clicking the label flips the proxy setting.
        proxy.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                proxyMouseClicked(evt);
            }
        });

        redocheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/guiicons/arrow-u-right-top.png"))); // NOI18N
        redocheck.setText("wiederholen");
        redocheck.setToolTipText("Update wiederholen");
        // Clicking the label restarts the update once the current run has finished.
        redocheck.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                redocheckMouseClicked(evt);
            }
        });

        ssl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/guiicons/shield-lock.png"))); // NOI18N
        ssl.setText("SSL an/aus");
        ssl.setToolTipText("SSL Status");
        // Clicking the label flips the SSL setting.
        ssl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                sslMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(redocheck)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(proxy)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ssl)
                .addGap(22, 22, 22))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(redocheck)
                    .addComponent(ssl)
                    .addComponent(proxy))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addComponent(titel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(uversion, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(23, 23, 23)
                        .addComponent(schliessen_dev)
                        .addGap(18, 18, 18)
                        .addComponent(schliessen))
                    .addComponent(panelPB, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(meldungen2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(meldungenSP))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titel)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(meldungenSP, javax.swing.GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelPB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addComponent(meldungen2, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(schliessen, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(uversion, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(schliessen_dev, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes; the constructor reads panelPB's size afterwards
        // to size the bar.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Normal exit: disposes the dialog, calls Hilfsfunktionen.removeLock and ends the JVM with
     * status 0; schliessenX calls it with a null event, which is never read.
     */
    private void schliessenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_schliessenActionPerformed
        Hilfsfunktionen.myDebug("INFO Schließe GUI_Updater.");
        dispose();
        Hilfsfunktionen.myDebug("INFO System EXIT");
        Hilfsfunktionen.removeLock();
        System.exit(0);
    }//GEN-LAST:event_schliessenActionPerformed

    /**
     * Called from the window-closing listener: after the run has finished it exits like the
     * button, before that it leaves the dialog open and shows the parent.
     */
    private void schliessenX() {
        Hilfsfunktionen.myDebug("INFO Schließe GUI_Updater.");
        if (updateFertig) {
            schliessenActionPerformed(null);
        } else {
            // The dialog is not disposed here, so the download keeps running.
            parent.setVisible(true);
        }
    }

    /**
     * Keeps the caret at the end of the message area; any StackOverflowError raised by the nested
     * caret update is caught and ignored.
     */
    private void meldungenCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_meldungenCaretUpdate
        try {
            meldungen.setCaretPosition(meldungen.getDocument().getLength());
        } catch (StackOverflowError st) {
        }

    }//GEN-LAST:event_meldungenCaretUpdate

    private void meldungenCaretPositionChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_meldungenCaretPositionChanged
    }//GEN-LAST:event_meldungenCaretPositionChanged

    private void meldungenPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_meldungenPropertyChange
    }//GEN-LAST:event_meldungenPropertyChange

    /**
     * Matches the hand-sized progress bar to its panel after each resize.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        mypb.setSize(panelPB.getWidth(), panelPB.getHeight());

    }//GEN-LAST:event_formComponentResized

    /**
     * Exits at once, without dispose or Hilfsfunktionen.removeLock.
     */
    private void schliessen_devActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_schliessen_devActionPerformed

        System.exit(0);
    }//GEN-LAST:event_schliessen_devActionPerformed

    /**
     * The early return keeps a second run from starting while one is active, since both would
     * share fos, rbc and the error flag.
     */
    private void redocheckMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_redocheckMouseClicked
        // erst wiederholen, wenn das laufende Update fertig ist; beide teilen sich Stream und Fehlerstatus
        if (!updateFertig) return;
        updateFertig = false;
        // Clears the old log and resets the bar before starting the same runnable on a new thread.
        meldungen.setText("");
        meldungen.setCaretPosition(0);
        mypb.setValue(0);
        new Thread(starteUpdate).start();


    }//GEN-LAST:event_redocheckMouseClicked

    /**
     * Flips PConfig's proxy flag; each request method copies it into java.net.useSystemProxies, so
     * it takes effect on the next request.
     */
    private void proxyMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_proxyMouseClicked
        Hilfsfunktionen.myDebug("TEST Proxy");
        PConfig.setUseProxies(!PConfig.useProxies());
        // The icon shows the new state: a search icon with proxies on, a remove icon with them
        // off.
        if (PConfig.useProxies()) {
            proxy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/guiicons/database-search-outline.png")));
        } else {
            proxy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/guiicons/database-remove-outline.png")));
        }
    }//GEN-LAST:event_proxyMouseClicked

    /**
     * Flips PConfig's SSL flag and swaps the icon to match.
     */
    private void sslMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_sslMouseClicked
        Hilfsfunktionen.myDebug("TEST SLL");
        PConfig.setUseSSL(!PConfig.useSSL());
        if (PConfig.useSSL()) {
            ssl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/guiicons/shield-lock.png")));
        } else {
            ssl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/guiicons/shield-off.png")));
        }

    }//GEN-LAST:event_sslMouseClicked



    /**
     * Called once from the constructor; it blocks on the version request and trims the result
     * before showing it next to the installed version.
     */
    private void schreibeInfotext(String serververzeichnis) throws URISyntaxException  {
        hinweise.setText("Ein Update steht zur Verfügung. Sie verwenden Version " + oldversion + ".\n"
                + "Es wird auf " + getUpdateVersionNumber(serververzeichnis).trim() + " aktualisiert. Bitte warten.");

    }

    /**
     * Aktualisiert ein Produkt durch Herunterladen des Updatearchivs vom Update-Server.
     *
     * @param produkt Name des Produkts für die Debugausgabe
     * @return false, wenn beim Herunterladen ein Fehler auftrat
     */
    private boolean aktualisiereProdukt(String produkt) throws URISyntaxException {
        // Downloads the archive: it opens the remote stream, creates the local file, starts
        // downloadFile and polls the written size until that thread ends, then closes both
        // streams.
        try {
            Hilfsfunktionen.myDebug("\n\n\n##### Aktualisiere: " + produkt + " #####\n\n\n");

            // Soll Proxy verwendet werden?
            System.setProperty("java.net.useSystemProxies", String.valueOf(PConfig.useProxies()));

            Hilfsfunktionen.myDebug("INFO: UPDATER-URL: " + Hilfsfunktionen.getProtocol() + "www.updates.example/autoupdates/" + serververzeichnis +"/" + ZIPFILE);
            // URL = protocol prefix from Hilfsfunktionen.getProtocol(), fixed host path,
            // serververzeichnis, '/', ZIPFILE.
            URL website = new URL(Hilfsfunktionen.getProtocol() + "www.updates.example/autoupdates/" + serververzeichnis +"/" + ZIPFILE);
            try {
                // Opening the stream sends the request; a missing archive surfaces as
                // FileNotFoundException and is treated as "no update" with result true, leaving
                // update_error unchanged.
                rbc = Channels.newChannel(website.openStream());
            } catch (FileNotFoundException ex) {
                System.err.println("Datei wurde nicht gefunden (aktualisiereProdukt): " + ex.getLocalizedMessage());
                meldungen.append("Es steht kein Update zur Verfügung.\n");
                schliessen.setEnabled(true);
                return true;
            }

            // The directory and file name are joined without a separator, so
            // PConfig.getVerzeichnis() must end with one; an existing archive is overwritten.
            fos = new FileOutputStream(PConfig.getVerzeichnis() + ZIPFILE);
            // Started only after fos and rbc are assigned, because the runnable reads both fields.
            Thread downloadThread = new Thread(downloadFile);
            downloadThread.start();

            mypb.setValue(0);
            mypb.setVisible(true);
            mypb.setIndeterminate(false);
            mypb.setStringPainted(true);
            // A second request just to read the length; -1 when it is unknown or the request
            // fails.
            int filesize = tryGetFileSize(website);
            // The maximum is in whole kB: 2,345,678 bytes gives floor(2345.678) = 2345, and a size
            // of -1 gives floor(-0.001) = -1.
            mypb.setMaximum((int) Math.floor(filesize / 1000.0));

            // Fortschritt anzeigen, solange der Download-Thread läuft
            while (downloadThread.isAlive() && fos.getChannel().isOpen()) {
                mypb.updateValue((int) (fos.getChannel().size() / 1000.0));
              meldungen2.setText((int) (fos.getChannel().size() / 1000.0) + " kB von " + (int) (filesize / 1000.0) + " kB übertragen");

            }
            // Closed here on the update thread after the download thread has ended, not by
            // downloadFile itself.
            fos.close();
            rbc.close();

            // Appended whenever the streams close without an exception; a failure inside
            // downloadFile shows only through update_error in starteUpdate.
            meldungen.append("Das Updatearchiv wurde erfolgreich heruntergeladen nach:\n"
                    + PConfig.getVerzeichnis() + ZIPFILE + "\nZum Abschließen des Updates müssen Sie es noch entpackt.\n"
                    + "Achten Sie darauf, dass Sie es direkt in das Verzeichnis entpacken.");

        } catch (IOException ex) {
            // Any I/O failure from URL creation, opening the file or polling ends here: the
            // directory and error are shown, exit is enabled and the flag is set.
            Hilfsfunktionen.myDebug("Fehler in aktualisiereProdukt(): " + ex.getLocalizedMessage());
            meldungen.append("Verzeichnis: " + PConfig.getVerzeichnis() + "\n");
            meldungen.append("Fehler: Konnte das Update nicht installieren. Bitte versuchen Sie es noch einmal oder manuell.\n"
                    + "Fehlermeldung:\n" + ex.getLocalizedMessage() + "\n");
            schliessen.setEnabled(true);
            update_error = true;
            return false;
        }
        // Reached after a completed download; exit is enabled before starteUpdate writes its final
        // messages.
        schliessen.setEnabled(true);
        return true;

    }

    /**
     * Copies rbc into fos from file position 0, up to 800,000,000 bytes; on this blocking channel
     * the transfer returns at end of stream or when that limit is reached.
     */
    Runnable downloadFile = new Runnable() {
        @Override
        public void run() {
            try {
                Hilfsfunktionen.myDebug("INFO starte Download...");
                meldungen.append("Starte Download.\n");

                // Position 0 writes the archive from the start of the file; larger archives stop
                // at the 800,000,000-byte limit.
                fos.getChannel().transferFrom(rbc, 0, 800000000);
                meldungen.append("Download beendet.\n");
                Hilfsfunktionen.myDebug("INFO Download beendet");
            } catch (IOException ex) {
                Hilfsfunktionen.myDebug("Fehler in Runnable downloadFile(): " + ex.getLocalizedMessage());
                // A failed transfer is reported and flagged; the polling loop in
                // aktualisiereProdukt then sees the thread end and closes the streams.
                meldungen.append("Download abgebrochen. Bitte versuchen Sie erneut.\n");
                update_error = true;
            }

        }
    };

    /**
     * Opens a separate connection, forces the request with getInputStream and returns the
     * Content-Length header, which is -1 when the server sends none.
     */
    private int tryGetFileSize(URL url) throws URISyntaxException {
        // Soll Proxy verwendet werden?
    System.setProperty("java.net.useSystemProxies", String.valueOf(PConfig.useProxies()));
    HttpURLConnection conn = null;
    try {
        conn = (HttpURLConnection) url.openConnection();
        conn.getInputStream();
        return conn.getContentLength();
    } catch (IOException e) {
      Hilfsfunktionen.myDebug("ERROR kann Dateigröße nicht feststellen:\n" + e.getLocalizedMessage());
      return -1;

    } finally {
        // The connection is released in every case, including after the -1 error return.
        if(conn != null) {
            conn.disconnect();
        }
    }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea hinweise;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Message log appended to from the constructor and both worker threads.
     */
    private javax.swing.JTextArea meldungen;
    /**
     * Progress line showing "x kB von y kB", updated on each pass of the polling loop.
     */
    private javax.swing.JLabel meldungen2;
    private javax.swing.JScrollPane meldungenSP;
    private javax.swing.JPanel panelPB;
    private javax.swing.JLabel proxy;
    private javax.swing.JLabel redocheck;
    private javax.swing.JButton schliessen;
    private javax.swing.JButton schliessen_dev;
    private javax.swing.JLabel ssl;
    private javax.swing.JLabel titel;
    private javax.swing.JLabel uversion;
    // End of variables declaration//GEN-END:variables

    private void initFrame() {
        // Testmodus aus
        if (!PConfig.debug) {
            // The developer exit button stays hidden unless debug mode was passed to the
            // constructor.
            schliessen_dev.setVisible(false);
        }
        setIconImage(PConfig.getTaskbarIcon());

        // Routes the window close button to schliessenX, since the default close operation does
        // nothing.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                schliessenX();
            }
        });
        // Centers the dialog; the final size is already set by pack() in initComponents.
        Hilfsfunktionen.centerFrame(this);
        // Shows the updater's own version from PConfig, not the product version.
        uversion.setText("Updater-Version: " + PConfig.getVersion());
    }

   

}
