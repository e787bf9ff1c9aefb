/*
 * A javax.print service, registered by anmelden(), that takes the Pageable a java.awt.print job
 * hands it. It draws each page into a white in-memory image and keeps the line list it reads by
 * reflection from the page's Printable. Tests call druckeAuftrag(n), which keeps pressing the
 * print dialog's default button until n jobs have arrived. Pages go to AUFTRAEGE and caught errors
 * go to FEHLER. Both are static copy-on-write lists that the waiting test reads while jobs are
 * added.
 */
package testhilfe;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Ein Drucker für die Tests: javax.print-Dienst, der jede Seite in ein Bild zeichnet und die
 * Zeilen der Seite (Drucken2) festhält. java.awt.print reicht ihm den Druckauftrag weiter.
 */
public final class Testdrucker implements PrintService {

    /** Eine gedruckte Seite: das Bild und die Zeilen, aus denen Drucken2 sie zeichnete. */
    public static final class Seite {
        public final BufferedImage bild;
        /**
         * Null when the page's Printable declares no field named al, since zeilen then returns
         * null.
         */
        public final List<String> zeilen;

        Seite(BufferedImage bild, List<String> zeilen) {
            this.bild = bild;
            this.zeilen = zeilen;
        }

        /** Enthält die Seite rein rote Punkte (Farbdruck)? */
        public boolean hatRot() {
            for (int x = 0; x < bild.getWidth(); x++) {
                for (int y = 0; y < bild.getHeight(); y++) {
                    // The mask drops the top byte, so only pure red matches: 0xFFFF0000 gives
                    // 0xFF0000 and counts, while 0xFFCC0000 gives 0xCC0000 and does not.
                    if ((bild.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** Je Druckauftrag seine Seiten; die Messläufe von Drucken2 ohne Zeilen zählen nicht. */
    public static final List<List<Seite>> AUFTRAEGE = new CopyOnWriteArrayList<>();
    /**
     * Throwables caught in drucke; druckeAuftrag reports the first of them.
     */
    public static final List<Throwable> FEHLER = new CopyOnWriteArrayList<>();

    public static void anmelden() {
        PrintServiceLookup.registerService(new Testdrucker());
    }

    /** Bestätigt den Druckdialog, sobald er erscheint, und wartet auf den n-ten Auftrag. */
    public static List<Seite> druckeAuftrag(int n) throws Exception {
        // Polls for at most 20 seconds and stops early once n jobs have been recorded.
        long ende = System.currentTimeMillis() + 20000;
        while (AUFTRAEGE.size() < n && System.currentTimeMillis() < ende) {
            for (Window w : Window.getWindows()) {
                // The dialog is recognised only by its JDK class name. The button is clicked on
                // the event thread, and visibility is checked again there because the dialog may
                // close between the scan and the click.
                if (w.isShowing() && w.getClass().getName().equals("sun.print.ServiceDialog")) {
                    SwingUtilities.invokeAndWait(() -> {
                        javax.swing.JButton drucken = ((JDialog) w).getRootPane().getDefaultButton();
                        if (drucken != null && w.isShowing()) {
                            drucken.doClick();
                        }
                    });
                }
            }
            Thread.sleep(50);
        }
        // Errors are checked before the job count, so a failed render is reported with its cause
        // even if a partial job was recorded.
        if (!FEHLER.isEmpty()) {
            throw new AssertionError("Fehler beim Drucken", FEHLER.get(0));
        }
        if (AUFTRAEGE.size() < n) {
            throw new AssertionError("kein Druckauftrag " + n);
        }
        // n counts from 1, so druckeAuftrag(1) returns AUFTRAEGE.get(0).
        return AUFTRAEGE.get(n - 1);
    }

    private void drucke(Pageable p) {
        List<Seite> seiten = new ArrayList<>();
        boolean messlauf = false;
        try {
            int anzahl = p.getNumberOfPages();
            // With an unknown page count, at most 50 pages are tried; NO_SUCH_PAGE ends the loop
            // earlier.
            for (int i = 0; anzahl == Pageable.UNKNOWN_NUMBER_OF_PAGES ? i < 50 : i < anzahl; i++) {
                PageFormat pf = p.getPageFormat(i);
                Printable pr = p.getPrintable(i);
                // Drucken2 misst mit ZeilenhoehenPrintable zuerst nur die Schrifthöhen
                messlauf = pr.getClass().getName().endsWith("ZeilenhoehenPrintable");
                // Page size in points is truncated to whole pixels, so a width of 595.27 gives
                // 595.
                BufferedImage bild = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = bild.createGraphics();
                // A white background means hatRot and any pixel check see only what the Printable
                // draws, with black as its starting colour.
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, bild.getWidth(), bild.getHeight());
                g.setColor(Color.BLACK);
                int ergebnis = pr.print(g, pf, i);
                g.dispose();
                // The page that answers NO_SUCH_PAGE is not stored.
                if (ergebnis == Printable.NO_SUCH_PAGE) {
                    break;
                }
                seiten.add(new Seite(bild, zeilen(pr)));
            }
        } catch (Throwable t) {
            // The error is kept for druckeAuftrag instead of failing the print call. Any pages
            // drawn before it are still recorded below.
            FEHLER.add(t);
        }
        // The flag holds the result for the last page tried. A job whose last Printable is a
        // ZeilenhoehenPrintable is dropped, so the numbers used by druckeAuftrag count only real
        // jobs.
        if (!messlauf) {
            AUFTRAEGE.add(seiten);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> zeilen(Printable pr) {
        try {
            // getDeclaredField looks only at the Printable's own class, not its superclasses, and
            // a missing field yields null.
            Field f = pr.getClass().getDeclaredField("al");
            f.setAccessible(true);
            return (List<String>) f.get(pr);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Override
    public String getName() {
        return "Testdrucker";
    }

    @Override
    public DocPrintJob createPrintJob() {
        // The service is captured here so that getPrintService on the anonymous job returns this
        // service.
        PrintService dienst = this;
        return new DocPrintJob() {
            @Override
            public PrintService getPrintService() {
                return dienst;
            }

            @Override
            public PrintJobAttributeSet getAttributes() {
                return null;
            }

            @Override
            public void addPrintJobListener(PrintJobListener listener) {
            }

            @Override
            public void removePrintJobListener(PrintJobListener listener) {
            }

            @Override
            public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
            }

            @Override
            public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
            }

            @Override
            public void print(Doc doc, PrintRequestAttributeSet attributes) throws javax.print.PrintException {
                try {
                    // The print data is used as a Pageable. An IOException from getPrintData is
                    // passed on wrapped in a PrintException.
                    drucke((Pageable) doc.getPrintData());
                } catch (java.io.IOException e) {
                    throw new javax.print.PrintException(e);
                }
            }
        };
    }

    @Override
    public void addPrintServiceAttributeListener(javax.print.event.PrintServiceAttributeListener listener) {
    }

    @Override
    public void removePrintServiceAttributeListener(javax.print.event.PrintServiceAttributeListener listener) {
    }

    @Override
    public PrintServiceAttributeSet getAttributes() {
        // A fresh empty set, so the service reports no attributes.
        return new HashPrintServiceAttributeSet();
    }

    @Override
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return null;
    }

    @Override
    public DocFlavor[] getSupportedDocFlavors() {
        // These are the two service-formatted flavors in which a java.awt.print job can be handed
        // to a PrintService.
        return new DocFlavor[]{DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
    }

    @Override
    public boolean isDocFlavorSupported(DocFlavor flavor) {
        return DocFlavor.SERVICE_FORMATTED.PAGEABLE.equals(flavor) || DocFlavor.SERVICE_FORMATTED.PRINTABLE.equals(flavor);
    }

    @Override
    public Class<?>[] getSupportedAttributeCategories() {
        // With no categories supported, the service declines every attribute query below: it
        // answers false or null.
        return new Class<?>[0];
    }

    @Override
    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        return false;
    }

    @Override
    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        return null;
    }

    @Override
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
        return null;
    }

    @Override
    public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
        return false;
    }

    @Override
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        return null;
    }

    @Override
    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }
}
