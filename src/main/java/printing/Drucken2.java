/*
 * Splits a list of typed text lines ("type###text" or table rows "type###cell###…") into A4 pages
 * and prints them. The constructor builds the fonts and starts a worker thread. That thread first
 * runs a measuring print pass to get line heights in printer units. It then calls
 * berechneNaechsteZeileBis repeatedly to find page ends, wraps each slice in a TextPrintable
 * inside a Book, and prints after the dialog. Pagination keeps BLOCKANFANG/BLOCKENDE groups
 * together and re-inserts remembered headings at the top of a page that starts inside an open
 * block. Pages must therefore be computed in order from the start, since the content list and the
 * block and header fields change along the way.
 */
package printing;

import config.PConfig;

import gui.GUI_Progress;

import helper.Hilfsfunktionen;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class Drucken2 
{
	/**
	 * The lines to print; berechneNaechsteZeileBis inserts repeated header lines into this same
	 * list object, so its size grows during pagination and the list passed to the constructor
	 * changes with it.
	 */
	private ArrayList<String> inhalt = new ArrayList<String>();
	private PrinterJob pjob;

	private String fontfamily = "Arial";
	private boolean farbig = false;
	private boolean istOberstufe = false;

	/**
	 * Base point sizes; konfiguriereSchriftgroessen multiplies each by the size factor and rounds,
	 * e.g. 18 at factor 0.8 gives 14.4, rounded to 14.
	 */
	private final int sizeHeading1 = 18;
	private final int sizeHeading2 = 12;
	private final int sizeSubtext = 12;
	private final int sizeName = 14;
	private final int sizeNormal = 10;
	private final int sizeNormalfett = 14;
	private final int sizeDefault = 10;
	private final int sizeCopyright = 8;
	private final int sizeLicence = 8;
	private final int sizePrinttime = 8;
	
	private final int sizePageHeading = 16;
	private final int paddingLeft = 2;
	private final int abstandFooter = 10;
	
	/**
	 * Estimated characters per printed row for "normal" paragraphs; used both to estimate their
	 * height during pagination and to break them into rows in makeRow.
	 */
	private int anzZeichenPortrait = 70;
	private int anzZeichenLandscape = 100;

	/**
	 * Built in konfiguriereSchriftgroessen and null until it runs, so getFont must not be called
	 * before that.
	 */
	private Font headerfont1, headerfont2, subtextfont, namefont, normalfont, normalfettfont, protokollfont, defaultfont, copyrightfont, licencefont, printtimefont;
	private Font pageHeadingFont;

	/**
	 * Line heights as FontMetrics.getHeight in the printer's Graphics, filled by
	 * ZeilenhoehenPrintable; they are 0 until that pass runs, and pagination adds them up.
	 */
	int sizeInPrint_h1 = 0, sizeInPrint_h2 = 0, sizeInPrint_sub = 0, sizeInPrint_name = 0, sizeInPrint_normal = 0, sizeInPrint_normalfett = 0, sizeInPrint_protokoll = 0, sizeInPrint_copy = 0, sizeInPrint_licence = 0, sizeInPrint_print = 0, sizeInPrint_default = 0;
	/**
	 * Margins in inches; they become points when multiplied by 72 for the paper's imageable area.
	 */
	double leftMargin = 0.6, rightMargin = 0.6, topMargin = 0.6, bottomMargin = 0.6;

	int letzteZeile = 0;
	/**
	 * Row-shading toggle for table rows; it lives on the outer object, so the alternation carries
	 * on across rows and pages, and a defhead row resets it so the next data row is white.
	 */
	boolean gray = true;

	private String format = "portrait";
	private String drucktyp = "Plan";
	/**
	 * Extra height added to each table row, both in the page-height estimate and in the drawn cell
	 * rectangles.
	 */
	private int zeilenhoeheZusatz = 0;
	private JLabel statustext = new JLabel();
	private boolean trennlinien = false;

	/**
	 * Chosen columns with weights; when null, makeRow splits the width evenly over the cells of
	 * each row instead.
	 */
	private ArrayList<Drucken2_Konfiguration_Spalten.Spalte> spalten_gewaehlt = new ArrayList<Drucken2_Konfiguration_Spalten.Spalte>();
	/**
	 * When true, each page starts with the heading "drucktyp - Seite n", and pagination reserves
	 * more space at the top.
	 */
	private boolean drucktyp_drucken = true;
	private boolean headerdrucken = true;
	private boolean tableheaderdrucken = true;

	/**
	 * Pagination state kept between successive berechneNaechsteZeileBis calls: whether the current
	 * block is closed, whether any block marker was ever seen (never reset to false), and the last
	 * h1, h2, sub, name and defhead lines met, which are re-inserted at the top of a page that
	 * starts inside an open block.
	 */
	private boolean blockbeendet = false;
	private boolean benutztBlockElement = false;
	private String mem_h1 = "";
	private String mem_h2 = ""; 
	private String mem_sub = "";
	private String mem_name = "";
	private String mem_defhead = "";

	private boolean mitFZ = false;
	
	/**
	 * Fonts and the row-height extra are set before getPrinter starts the worker thread, because
	 * that thread reads defaultfont and the fonts; the constructor returns while printing still
	 * runs. Any schriftart other than "san-serif" (case ignored) selects Times New Roman.
	 */
	public Drucken2 ( ArrayList<Drucken2_Konfiguration_Spalten.Spalte> spalten_gewaehlt, String format, String drucktyp, boolean drucktyp_drucken, ArrayList<String> inhalt, JLabel statustext, boolean trennlinien, String zeilenhoehe, String schriftgroesse, boolean headerdrucken, boolean tableheaderdrucken, String schriftart, boolean farbig, boolean istOberstufe, boolean mitFZ )
	{
		this.format = format;
		this.spalten_gewaehlt = spalten_gewaehlt;
		this.drucktyp = drucktyp;
		this.drucktyp_drucken = drucktyp_drucken;
		this.inhalt = inhalt;
		this.statustext = statustext;
		this.trennlinien = trennlinien;
		this.headerdrucken = headerdrucken;
		this.tableheaderdrucken = tableheaderdrucken;
		this.farbig = farbig;
		this.istOberstufe = istOberstufe;
		this.mitFZ = mitFZ;
		
		if ( schriftart.equalsIgnoreCase( "san-serif" ) )
		{
			fontfamily = "Arial";
		}
		else
		{
			fontfamily = "Times New Roman";
		}
		zeilenhoeheZusatz = Drucken2_Konfiguration.getZeilenhoehenZusatz( zeilenhoehe );
		konfiguriereSchriftgroessen( schriftgroesse );

		if ( PConfig.getDebug() )
		{
			Hilfsfunktionen.myDebug( "DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-" );
			for ( int i = 0; i < inhalt.size(); i++ )
			{
				Hilfsfunktionen.myDebug( "DRUCKEN: " + i + ": " + inhalt.get( i ) );
			}
			Hilfsfunktionen.myDebug( "DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-" );
		}
		
		try
		{
			getPrinter();
		}
		catch ( PrinterException pe )
		{
			JOptionPane.showMessageDialog( null, "Keine Verbindung zum Drucker", "Fehler", JOptionPane.ERROR_MESSAGE );
			Hilfsfunktionen.myDebug( "DRUCKEN: Fehler beim Drucken in Konstruktor: " + pe.getLocalizedMessage() );
		}		
	}

	private int getLetzteZeile() 
	{
		return letzteZeile;
	}

	private void setLetzteZeile(int letzteZeile) 
	{
		this.letzteZeile = letzteZeile;
	}


	/**
	 * Starts runVerarbeitung on a new thread and returns at once; the progress window, pagination,
	 * print dialog and printing all happen on that thread.
	 */
	private void getPrinter() throws PrinterException
	{

		new Thread(runVerarbeitung).start();		
	}

	/**
	 * Worker run: measure line heights, paginate, build the Book, show the dialog, print, then
	 * close the progress window and report the outcome in statustext.
	 */
	Runnable runVerarbeitung = new Runnable()
	{
		public void run() 
		{
			// The bar runs indeterminate; the window holding it only becomes visible after the
			// print dialog is confirmed.
			GUI_Progress fortschritt = new GUI_Progress();
			MyProgressBar bar = new MyProgressBar();
			bar.setVisible(true);
			bar.setMaximum( 100 );
			bar.setString( "drucke..." );
			bar.setIndeterminate( true );
			fortschritt.addToPanel( bar );
			fortschritt.setMeldungstext( "Seiten werden gedruckt. Bitte warten." );

			Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: GET PRINTER" );
			pjob = PrinterJob.getPrinterJob();

			
			// Only the Paper object is kept from the default page; its size and imageable area are
			// overwritten with A4 values below.
			Paper paper = PrinterJob.getPrinterJob().defaultPage().getPaper();
			double height = 0;
			double width = 0;
 
			PageFormat pageFormat = new PageFormat();

			// The first print run uses ZeilenhoehenPrintable, which draws nothing. It only measures font
			// heights in a real printer graphics context, and berechneNaechsteZeileBis needs those
			// sizeInPrint_* values before it can split pages.
			ZeilenhoehenPrintable printable = new ZeilenhoehenPrintable();

			pjob.setPrintable( printable, pageFormat );
			try 
			{
				pjob.print();
			}
			catch ( PrinterException ex ) 
			{
				Hilfsfunktionen.myDebug( "Fehler: Exception in runVerarbeitung: " + ex.getMessage() );
			}

			pjob = PrinterJob.getPrinterJob();
			// A4 in inches times 72 points per inch is about 594.7 × 841.7 points; with 0.6-inch
			// margins the imageable area is 7.06 × 72 = 508.32 wide and 10.49 × 72 = 755.28 high.
			height = 11.69;
			width = 8.26;
			paper.setSize( width * 72.0, height * 72.0);
			paper.setImageableArea( leftMargin * 72.0, topMargin * 72.0, (width - leftMargin - rightMargin) * 72.0, (height - topMargin - bottomMargin) * 72.0);

			// In landscape, PageFormat reports imageable width and height swapped, so pages then
			// fill up to 508.32 points of height and tables get 755.28 points of width.
			if ( format.equalsIgnoreCase( "portrait" ) )
			{
				pageFormat.setOrientation( PageFormat.PORTRAIT );
			}
			else
			{
				pageFormat.setOrientation( PageFormat.LANDSCAPE);
			}

			pageFormat.setPaper( paper );
			Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: +++ FORMAT: " + format );
			Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: +++ PAGESIZE  : H\u00f6he=" + paper.getHeight() + " Breite=" + paper.getWidth() );
			Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: +++ PAGEFORMAT: H\u00f6he=" + pageFormat.getImageableHeight() + " Breite=" + pageFormat.getImageableWidth() );

			Book book = new Book();
 
			int von, bis;
			ArrayList<TextPrintable> al = new ArrayList<TextPrintable>();
			setLetzteZeile( 0 );
			von = 0;
			
			// Each pass asks berechneNaechsteZeileBis for the exclusive end of the page that
			// starts at von, copies that slice into its own list and moves von there; because that
			// call can insert header lines into inhalt, the size is re-read on every pass.
			while ( von < inhalt.size() )
			{
				Hilfsfunktionen.myDebug( "INHALT-SIZE vorher: " + inhalt.size() );

				Hilfsfunktionen.myDebug( "SIZEDEFAULT in run...: " + defaultfont.getSize() );
				bis = berechneNaechsteZeileBis( von, inhalt, pageFormat );
				Hilfsfunktionen.myDebug( "INHALT-SIZE nachher: " + inhalt.size() );

				ArrayList<String> tempInhalt = new ArrayList<String>();
				Hilfsfunktionen.myDebug( "\n\nDRUCKEN-MAIN: +++ Drucke von Zeile " + von + " bis exkl. " + bis + " +++\n\n" );

				// When bis lies beyond the list size nothing is copied, and the empty slice is
				// handled below.
				while ( von < bis && von < inhalt.size() && bis <= inhalt.size() )
				{
					Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: --->>> F\u00fcge zu Seite hinzu: Zeile " + von + " -> '" + inhalt.get( von ) + "'" );
					tempInhalt.add( inhalt.get( von) );
					von++;
				}
				Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: " + Math.abs( von - bis ) + " Zeilen hinzugef\u00fcgt" );
				von = bis;

				Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: Setze neue Startzeile (vonZeile): " + von );
				Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: Anzahl an Zeilen zum Druck = " + tempInhalt.size() );
				Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: Inhalt = " + inhalt.size() );
				// An empty slice adds no page; the loop only ends here once von has reached the
				// end, otherwise it tries again from the new von.
				if ( tempInhalt.size() > 0 )
				{
					al.add( new TextPrintable( tempInhalt ) );
				}
				else
				{
					if ( von >= inhalt.size() )
					{
						Hilfsfunktionen.myDebug( "falls Liste leer, keine Seite mehr anh\u00e4ngen -->> break" );
						break;
					}
					else
					{
						Hilfsfunktionen.myDebug( "mache weiter" );
					}
				}
				if ( inhalt.size() - 1 <= von )
				{
					break;
				}
				Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: 2 Setze neue Startzeile (vonZeile): " + von );
				Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: 2 Anzahl an Zeilen zum Druck = " + tempInhalt.size() );
				Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: Inhalt = " + inhalt.size() );
			}

			// All pages share the same A4 PageFormat; a page's position in the Book is the
			// pageIndex TextPrintable.print receives and prints as the page number.
			for ( int i = 0; i < al.size(); i++ )
			{
				Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: +++ h\u00e4nge Seite an: " + i );
				book.append( al.get( i ), pageFormat );
			}

			Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: Anzahl Seiten: " + book.getNumberOfPages() + "\n" );
			pjob.setPageable(book);

			boolean aborted = false;

			// The A4 media attribute goes only with the print call; printDialog is called without
			// it.
			PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
			aset.add( MediaSizeName.ISO_A4 );
			// A cancelled dialog counts as aborted, just like a PrinterException while printing.
			if ( pjob.printDialog() )
			{
				try 
				{
					fortschritt.setVisible( true );
					pjob.print( aset );
				}
				catch ( PrinterException ex ) 
				{
					Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: Fehler im Druckdialog: " + ex.getLocalizedMessage() + "\n\n" );
					Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: Drucken abgebrochen..." );
					aborted = true;
				}
			}
			else
			{
				Hilfsfunktionen.myDebug( "DRUCKEN-MAIN: Drucken abgebrochen..." );
				aborted = true;
			}

			// The progress window is removed whether the dialog was cancelled or printing threw an
			// exception. A PrinterException during print counts as aborted.
			bar.killPB();
			fortschritt.dispose();

			// With no status label the outcome only shows in the debug log.
			if ( statustext != null )
			{
				if ( aborted )
				{
					statustext.setText( "Das Drucken wurde abgebrochen." );
				}
				else
				{
					statustext.setText( "Die Pl\u00e4ne wurden gedruckt." );
				}
			}
		}
	};

	/**
	 * Returns the exclusive end index of the page starting at von, by adding estimated line
	 * heights to a start offset until they exceed the imageable height. It must be called with von
	 * values in page order, because it reads and updates the block and remembered-header fields,
	 * and it may insert remembered header lines into inhalt at the page start.
	 */
	private int berechneNaechsteZeileBis( int von, ArrayList<String> inhalt, PageFormat pf )
	{
		// Added to every height below; it stays 0, so only the measured heights count.
		int sizeinPrintDefAddOn = 0;
		int zeile = von;

		Hilfsfunktionen.myDebug("INFO: DRUCKEN-BERECHNE N\u00c4CHSTE ZEILE: NAECHSTE ZEILE, ab der der Inhalt ber\u00fccksichtigt wird: ("+ zeile +") "+inhalt.get( von ));
		// A page that starts on the BLOCKENDE left from the previous cut skips that marker and
		// treats the block as closed, so no headers are repeated on it.
		if ( inhalt.get( zeile ).contains( "BLOCKENDE" ) )
		{
			Hilfsfunktionen.myDebug("Blockende in erster Zeile der aktuellen Druckdaten. \u00dcberspringe...");
			zeile++;
			blockbeendet = true;
		}
		int sumHeight = 0;

		// Start offset: with page headings, imageableY plus 100 (portrait A4: (int)43.2 + 100 =
		// 143); without them, a fixed 120. Lines are then added while the sum is at most the
		// imageable height, e.g. 755.28 in portrait.
		if ( drucktyp_drucken )
		{ 
			sumHeight = (int)pf.getImageableY() + 100;
		}
		else
		{
			sumHeight = 120;
		}

		int zeilenanzahl = zeile + 1;
		int letzterBlockEndeZeilennummer = 0;

		Hilfsfunktionen.myDebug("INFO: DRUCKEN-BERECHNE N\u00c4CHSTE ZEILE: ### berechne von Zeile "+ zeile +", maxZeilenanzahl="+inhalt.size());

		Hilfsfunktionen.myDebug("INFO: DRUCKEN-BERECHNE N\u00c4CHSTE ZEILE: Druckparameter: sumHeight (bei START) = "+ sumHeight +" und pageformatHeight="+pf.getImageableHeight());

		// Height reached at the last BLOCKENDE on this page; 0 means none has been seen yet.
		int sumHeightVLB = 0;
		// Counts lines handled on this page, injected ones included; i == 0 marks the page's first
		// line, and a newpage marker only takes effect once i is at least 2.
		int i = 0;
		while ( zeile < inhalt.size() && sumHeight <= pf.getImageableHeight() )
		{
			Hilfsfunktionen.myDebug("PARAMETER: benutztBlockElement:"+ benutztBlockElement +" blockbeendet:"+ blockbeendet +" i="+ i);


			Hilfsfunktionen.myDebug("\u00dcberschrift wiederholen? "+headerdrucken);
			Hilfsfunktionen.myDebug("Tableheader wiederholen? "+tableheaderdrucken);

			// Remembers the latest line of each of these five types; this match is case-sensitive,
			// while the height chain below ignores case.
			switch(inhalt.get( zeile ).split( "###" )[0])
			{
			case "h1":
				Hilfsfunktionen.myDebug( "MERKE h1: " + inhalt.get( zeile ).split( "###" )[1] );
				mem_h1 = inhalt.get( zeile );
				break;
			case "h2":
				Hilfsfunktionen.myDebug( "MERKE h2: " + inhalt.get( zeile ).split( "###" )[1] );
				mem_h2 = inhalt.get( zeile );
				break;
			case "sub":
				Hilfsfunktionen.myDebug( "MERKE sub: " + inhalt.get( zeile ).split( "###" )[1] );
				mem_sub = inhalt.get( zeile );
				break;
			case "name":
				Hilfsfunktionen.myDebug( "MERKE name: " + inhalt.get( zeile ).split( "###" )[1] );
				mem_name = inhalt.get( zeile );
				break;
			case "defhead":
				Hilfsfunktionen.myDebug( "MERKE defhead: " + inhalt.get( zeile ).split( "###" )[1] );
				mem_defhead = inhalt.get( zeile );
				break;
			}

			// Kopfzeilen am Seitenanfang wiederholen, wenn ein Block über den Seitenumbruch läuft
			if ( headerdrucken && i == 0 && benutztBlockElement && !blockbeendet )
			{
				Hilfsfunktionen.myDebug( "PR\u00dcFE INJECT: mem_h1=" + mem_h1 + " mem_h2=" + mem_h2 + " mem_sub=" + mem_sub + " mem_name=" + mem_name + " mem_defhead=" + mem_defhead );
				// Each remembered line is inserted before the current line, its height added, and
				// zeile moved back onto the current line, so that line is still measured below;
				// e.g. with mem_h1 and mem_defhead set, two lines are inserted and i becomes 2.
				if ( !mem_h1.isEmpty() )
				{
					sumHeight = sumHeight + sizeInPrint_h1;
					inhalt.add( zeile, mem_h1 );
					Hilfsfunktionen.myDebug( "INJECT: " + mem_h1 ); 
					zeile++;
					i++;
				}
				if ( !mem_h2.isEmpty() )
				{
					sumHeight = sumHeight + sizeInPrint_h2;
					inhalt.add( zeile, mem_h2 );
					Hilfsfunktionen.myDebug( "INJECT: " + mem_h2 );
					zeile++;
					i++;
				}
				if ( !mem_sub.isEmpty() )
				{
					sumHeight = sumHeight + sizeInPrint_sub;
					inhalt.add( zeile, mem_sub );
					Hilfsfunktionen.myDebug( "INJECT: " + mem_sub );
					zeile++;
					i++;
				}
				if ( !mem_name.isEmpty() )
				{
					sumHeight = sumHeight + sizeInPrint_name;
					inhalt.add( zeile, mem_name );
					Hilfsfunktionen.myDebug( "INJECT: " + mem_name );
					zeile++;
					i++;
				}
				if ( tableheaderdrucken && !mem_defhead.isEmpty() )
				{
					sumHeight = sumHeight + sizeInPrint_default;
					inhalt.add( zeile, mem_defhead );
					Hilfsfunktionen.myDebug( "INJECT: " + mem_defhead );
					zeile++;
					i++;
				}				
			}

			// With headings off but table headers on, only the remembered defhead row is repeated
			// on a page that starts inside an open block.
			if ( !headerdrucken && tableheaderdrucken )
			{
				if ( i == 0 && benutztBlockElement && !blockbeendet )
				{
					if ( !mem_defhead.isEmpty() )
					{
						sumHeight = sumHeight + sizeInPrint_default;
						inhalt.add( zeile, mem_defhead );
						Hilfsfunktionen.myDebug( "INJECT: " + mem_defhead );
						zeile++;
						i++;
					}
				}
			}

			Hilfsfunktionen.myDebug( "DRUCKEN-BERECHNEN\u00c4CHSTEZEILE: untersuche Zeile " + zeile + " mit Inhalt: " + inhalt.get( zeile ) );

			Hilfsfunktionen.myDebug( "SIZEDEFAULT in berechne...: " + defaultfont.getSize() );

			// Block markers add no height. A BLOCKENDE after the first line records its index and
			// the height so far as the last cut point that keeps blocks whole; BLOCKANFANG reopens
			// the block.
			if ( inhalt.get( zeile ).equalsIgnoreCase( "BLOCKANFANG" ) || inhalt.get( zeile ).equalsIgnoreCase( "BLOCKENDE" ) )
			{
				Hilfsfunktionen.myDebug("BLOCKELEMENT WIRD BENUTZT");
				benutztBlockElement = true;
				if ( inhalt.get( zeile ).equalsIgnoreCase( "BLOCKENDE" ) && zeile > von )
				{
					letzterBlockEndeZeilennummer = zeile;
					blockbeendet = true;
					Hilfsfunktionen.myDebug("BLOCK WURDE BEENDET bei sumHeight="+sumHeight);

					sumHeightVLB = sumHeight;
				}
				else if ( inhalt.get( zeile ).equalsIgnoreCase( "BLOCKANFANG" ) )
				{
					blockbeendet = false;
					Hilfsfunktionen.myDebug("BLOCK WURDE nicht BEENDET");
				}
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "h1" ) )
			{
				Hilfsfunktionen.myDebug( "INFO: 'h1' size=" + sizeInPrint_h1 );
				sumHeight += sizeInPrint_h1 + sizeinPrintDefAddOn;
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "h2" ) )
			{
				sumHeight += sizeInPrint_h2 + sizeinPrintDefAddOn;
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "name" ) )
			{
				sumHeight += sizeInPrint_name + sizeinPrintDefAddOn;
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "normal" ) )
			{
				// Height is the estimated row count times the normal line height, e.g. a
				// 150-character portrait line counts 150/70 + 1 = 3 rows.
				int multFactor = berechneAnzahlZeilenFuerMehrzeiligesElement( inhalt.get( zeile ) );

				Hilfsfunktionen.myDebug( "INFO: multipliziere H\u00f6he f\u00fcr 'normal' mit " + multFactor + ": size=" + sizeInPrint_normal + " --> " + ( multFactor * sizeInPrint_normal + sizeinPrintDefAddOn ) );

				sumHeight += multFactor * sizeInPrint_normal + sizeinPrintDefAddOn;
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "normalfett" ) )
			{
				sumHeight += sizeInPrint_normalfett + sizeinPrintDefAddOn;
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "protokoll" ) )
			{
				sumHeight += sizeInPrint_protokoll + sizeinPrintDefAddOn;
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "sub" ) )
			{
				sumHeight += sizeInPrint_sub + sizeinPrintDefAddOn;
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "copy" ) )
			{
				// The extra 10 matches the 10 points makeRow adds when it draws a copy line.
				sumHeight += ( sizeInPrint_copy + sizeinPrintDefAddOn + 10 );
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "print" ) )
			{
				sumHeight += sizeInPrint_print + sizeinPrintDefAddOn;
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "licence" ) )
			{
				sumHeight += sizeInPrint_licence + sizeinPrintDefAddOn;
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "def" ) 
					|| inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "defhead" ) )
			{
				// Table rows, header rows included, count the default font height plus
				// zeilenhoeheZusatz.
				sumHeight += sizeInPrint_default + sizeinPrintDefAddOn + zeilenhoeheZusatz;
			}
			else if ( inhalt.get( zeile ).split( "###" )[0].equalsIgnoreCase( "newpage" ) )
			{
				// The page ends just after the newpage marker, so the marker is its last line;
				// near the page start (i below 2) the marker is ignored and adds no height.
				if ( i >= 2 )
				{
					int zeileNew = zeile+1;
					Hilfsfunktionen.myDebug("DRUCKEN-BERECHNEN\u00c4CHSTEZEILE: ### NEWPAGE ### Zeile: "+ zeileNew +" H\u00f6he: "+ sumHeight);
					return zeileNew;
				}
				else
				{
					Hilfsfunktionen.myDebug("DRUCKEN-BERECHNEN\u00c4CHSTEZEILE: ignoriere NEWPAGE");
				}
			}
			else
			{
				// Unknown types are only logged and add no height.
				Hilfsfunktionen.myDebug("DRUCKEN-BERECHNEN\u00c4CHSTEZEILE: ### FEHLER ### (" + inhalt.get( zeile ).split( "###" )[0] + ")" );
			}

			Hilfsfunktionen.myDebug("DRUCKEN-BERECHNEN\u00c4CHSTEZEILE: sumHeight="+sumHeight);
			zeile++;
			i++;
		}

		// The loop stops one step past the last line it measured; stepping back puts zeile on that
		// line, and used as the exclusive end, a line that overflowed is left for the next page.
		zeile--;

		int vonZeile;

		// Once any block marker has been seen, cuts respect blocks. If the block is closed, or the
		// next line closes it, the page ends at zeile; if the next line is BLOCKENDE, the measured
		// line stays on this page and the marker opens the next page, where it is skipped.
		if ( benutztBlockElement )
		{
			if ( blockbeendet || inhalt.get( zeile+1 ).split( "###" )[0].equalsIgnoreCase( "BLOCKENDE" ) )
			{
				Hilfsfunktionen.myDebug("DRUCKEN-BERECHNEN\u00c4CHSTEZEILE: BLOCK ist beendet" );
				vonZeile = zeile;
				if ( zeile+1 < inhalt.size() && inhalt.get( zeile + 1 ).split( "###" )[0].equalsIgnoreCase( "BLOCKENDE" ) )
				{
					vonZeile++;
				}
			}
			else
			{
				// Open block: the cut falls back to the last BLOCKENDE on this page so the open
				// block moves whole to the next page, e.g. with a BLOCKENDE at index 30 and an
				// overflow at 45 the page ends before 30 and the next starts at that marker.
				// Without any BLOCKENDE on this page, the cut stays at zeile.
				if ( sumHeightVLB <= 0 )
				{
					Hilfsfunktionen.myDebug("DRUCKEN-BERECHNEN\u00c4CHSTEZEILE: BLOCK NICHT BEENDET, ABER \u00DCBERHANG");
					sumHeightVLB = sumHeight;
					letzterBlockEndeZeilennummer = zeile;
				}
				Hilfsfunktionen.myDebug("DRUCKEN-BERECHNEN\u00c4CHSTEZEILE: BLOCK ist NICHT beendet, setzte Werte auf zuletzt g\u00fcltigen Block:\n" +
						"sumHeight="+sumHeight +" sumHeightVLB="+ sumHeightVLB +"\n"+
						"zeilenAnzahl="+zeilenanzahl+" letzterBlockEndeZeilennummer="+letzterBlockEndeZeilennummer);
				sumHeight = sumHeightVLB;
				vonZeile = letzterBlockEndeZeilennummer;
			}
		}
		else
		{
			vonZeile = zeile;
		}

		if (vonZeile >= inhalt.size() )
		{
			Hilfsfunktionen.myDebug("DRUCKEN-BERECHNEN\u00c4CHSTEZEILE: ### drucken bis Zeile: "+ vonZeile +" -->> ENDE ERREICHT");
		}
		else
		{
			Hilfsfunktionen.myDebug("DRUCKEN-BERECHNEN\u00c4CHSTEZEILE: ### drucken bis Zeile: "+ vonZeile +" (Inhalt: \""+ inhalt.get( vonZeile ) + "\"), Gesamth\u00f6he der Zeilen: "+ sumHeight );
		}

		return vonZeile;
	}	

	/**
	 * The factor is 0.6 for SCHRIFT_SEHRKLEIN, 0.8 for SCHRIFT_KLEIN, 1.2 for SCHRIFT_GROSS and
	 * 1.0 for any other value; e.g. sizeHeading1 18 at 0.6 gives 10.8, rounded to 11, and
	 * sizeNormal 10 at 1.2 gives 12.
	 */
	private void konfiguriereSchriftgroessen( String schriftgroesse )
	{
		float factor = 1f;
		Hilfsfunktionen.myDebug("### KONFIGURIERE SCHRIFTGROESSEN ###");
		
		Hilfsfunktionen.myDebug( "INFO SCHRIFTGR\u00d6SSE: " + schriftgroesse );

		if ( schriftgroesse.equalsIgnoreCase( Drucken2_Konfiguration.SCHRIFT_SEHRKLEIN ) )
		{
			factor = 0.6f;
		}
		else if ( schriftgroesse.equalsIgnoreCase( Drucken2_Konfiguration.SCHRIFT_KLEIN ) )
		{
			factor = 0.8f;
		}
		else if ( schriftgroesse.equalsIgnoreCase( Drucken2_Konfiguration.SCHRIFT_GROSS ) )
		{
			factor = 1.2f;
		}

		headerfont1 = new Font( fontfamily, Font.BOLD, Math.round( sizeHeading1*factor ) );
		headerfont2 = new Font( fontfamily, Font.BOLD, Math.round( sizeHeading2*factor ) );
		subtextfont = new Font( fontfamily, Font.PLAIN, Math.round( sizeSubtext*factor ) );
		namefont = new Font( fontfamily, Font.PLAIN, Math.round( sizeName*factor ) );
		normalfont = new Font( fontfamily, Font.PLAIN, Math.round( sizeNormal*factor ) );
		protokollfont = new Font( fontfamily, Font.PLAIN, Math.round( sizeNormal*factor ) );
		normalfettfont = new Font( fontfamily, Font.BOLD, Math.round( sizeNormalfett*factor ) );
		defaultfont = new Font( fontfamily, Font.PLAIN, Math.round( sizeDefault*factor ) );
		copyrightfont = new Font( fontfamily, Font.PLAIN, Math.round( sizeCopyright*factor ) );
		licencefont = new Font( fontfamily, Font.PLAIN, Math.round( sizeLicence*factor ) );
		printtimefont = new Font( fontfamily, Font.PLAIN, Math.round( sizePrinttime*factor ) );
		pageHeadingFont = new Font( fontfamily, Font.BOLD, Math.round( sizePageHeading*factor ) );
	}

	/**
	 * Estimates the printed rows of a "normal" line as the whole line's length, type prefix
	 * included, divided by the characters per row, plus one; in portrait a 69-character line gives
	 * 1 and a 140-character line gives 3.
	 */
	private int berechneAnzahlZeilenFuerMehrzeiligesElement( String line )
	{
		int multFactor = 0;
		int anzZeichen;

		if ( format.equalsIgnoreCase( "portrait" ) )
		{
			anzZeichen = anzZeichenPortrait;
		}
		else
		{
			anzZeichen = anzZeichenLandscape;
		}

		multFactor = ( line.length()/anzZeichen + 1 );
		Hilfsfunktionen.myDebug( "INFO: Absatz hat " + multFactor + " Zeilen: \n" + line.split( "###" )[1] );
		
		return multFactor > 0 ? multFactor : 1;
	}

	/**
	 * Maps a line type to its font, ignoring case; every other type, "def" and "defhead" included,
	 * gets defaultfont.
	 */
	private Font getFont( String typ )
	{
		Hilfsfunktionen.myDebug( "getFont() --> Hole Schrift f\u00fcr Zeilentyp: " + typ );
		if ( typ.equalsIgnoreCase( "h1" ) )
		{
			return headerfont1;
		}
		else if ( typ.equalsIgnoreCase( "h2" ) )
		{
			return headerfont2;
		}
		else if ( typ.equalsIgnoreCase( "name" ) )
		{
			return namefont;
		}
		else if ( typ.equalsIgnoreCase( "normal" ) )
		{
			return normalfont;
		}
		else if ( typ.equalsIgnoreCase( "normalfett" ) )
		{
			return normalfettfont;
		}
		else if ( typ.equalsIgnoreCase( "protokoll" ) )
		{
			return protokollfont;
		}
		else if ( typ.equalsIgnoreCase( "sub" ) )
		{
			return subtextfont;
		}
		else if ( typ.equalsIgnoreCase( "copy" ) )
		{
			return copyrightfont;
		}
		else if ( typ.equalsIgnoreCase( "print" ) )
		{
			return printtimefont;
		}
		else if ( typ.equalsIgnoreCase( "licence" ) )
		{
			return licencefont;
		}
		else
		{
			return defaultfont;
		}
	}
	
	// Misst nur die Zeilenhöhen der Schriften im Druckkontext, es wird keine Seite gedruckt
	class ZeilenhoehenPrintable implements Printable 
	{
		/**
		 * Each height is FontMetrics.getHeight (ascent, descent and leading) taken from the
		 * printer's Graphics and written straight into the outer fields that pagination reads;
		 * "def" reaches defaultfont through getFont's fallback.
		 */
		public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException 
		{
			Graphics2D g2 = (Graphics2D) g;

			g2.setFont( getFont( "h1" ) );
			sizeInPrint_h1 = g2.getFontMetrics().getHeight();

			g2.setFont( getFont( "h2" ) );
			sizeInPrint_h2 = g2.getFontMetrics().getHeight();

			g2.setFont( getFont( "sub" ) );
			sizeInPrint_sub = g2.getFontMetrics().getHeight();

			g2.setFont( getFont( "name" ) );
			sizeInPrint_name = g2.getFontMetrics().getHeight();

			g2.setFont( getFont( "normal" ) );
			sizeInPrint_normal = g2.getFontMetrics().getHeight();
			Hilfsfunktionen.myDebug( "INFO: sizeInPrint_normal=" + sizeInPrint_normal );

			g2.setFont( getFont( "normalfett" ) );
			sizeInPrint_normalfett = g2.getFontMetrics().getHeight();

			g2.setFont( getFont( "protokoll" ) );
			sizeInPrint_protokoll = g2.getFontMetrics().getHeight();

			g2.setFont( getFont( "copy" ) );
			sizeInPrint_copy = g2.getFontMetrics().getHeight();

			g2.setFont( getFont( "print" ) );
			sizeInPrint_print = g2.getFontMetrics().getHeight();

			g2.setFont( getFont( "licence" ) );
			sizeInPrint_licence = g2.getFontMetrics().getHeight();

			g2.setFont( getFont( "def" ) );
			sizeInPrint_default = g2.getFontMetrics().getHeight();

			return Printable.NO_SUCH_PAGE;
		}
	}

    /**
     * One page: the slice of lines chosen by the pagination loop, drawn from top to bottom. fm and
     * colWidth are per-row state that makeRow sets just before makeTableRow reads them, so
     * makeTableRow depends on makeRow having run for the same row.
     */
    class TextPrintable implements Printable 
    {
        ArrayList<String> al;
        FontMetrics fm;
        int[] colWidth;
        private Color aktColor;
        
        public TextPrintable() {
        }
        
        public TextPrintable(ArrayList<String> al) {
            Hilfsfunktionen.myDebug("DRUCKEN: TEXTPRINTABLE: "+ al.size());
            this.al = al;
        }
        
        /**
         * Content comes from this instance's own slice, since the Book gives each page its own
         * TextPrintable; pageIndex is only used for the printed page number, pageIndex + 1.
         * BLOCKANFANG, BLOCKENDE and newpage markers are skipped; every other line is drawn by
         * makeRow, and y advances by the height it returns.
         */
        public int print(Graphics g, PageFormat pf, int pageIndex) 
        {
            Graphics2D g2 = (Graphics2D) g;
            Hilfsfunktionen.myDebug("TESTFONT: "+ g2.getFontMetrics( getFont( "def" ) ).getHeight() );
            Hilfsfunktionen.myDebug( "DRUCKEN: \n\n" );
            Hilfsfunktionen.myDebug( "DRUCKEN: PRINT Seite: " + pageIndex );
            
            setLetzteZeile( 0 );

            int x = (int)pf.getImageableX();
            int y = (int)pf.getImageableY();

            Hilfsfunktionen.myDebug("DRUCKEN: Startkoordinaten X="+x+" Y="+y);

            // The heading baseline sits one font height below the top, a rule 3 points under it,
            // then 7 more points before content; the rule runs from x to the imageable width plus
            // 100.
            if ( drucktyp_drucken )
            {
            	g2.setFont( pageHeadingFont );
            	y += g2.getFontMetrics().getHeight();
            	g2.drawString( drucktyp + " - Seite " + ( pageIndex+1 ), x, y );
                y += 3;
                g2.drawLine( x, y, ( int )pf.getImageableWidth() + 100, y );
                y += 7;
            }

            Hilfsfunktionen.myDebug("DRUCKEN: y-Koordinaten f\u00fcr Inhalt: y="+y);
            
            for ( int i = 0; i < al.size(); i++ )
            {
            	if ( !al.get(i).equalsIgnoreCase( "BLOCKANFANG" ) && !al.get(i).equalsIgnoreCase( "BLOCKENDE" ) && !al.get(i).equalsIgnoreCase( "newpage" ) )
            	{
                    Hilfsfunktionen.myDebug( "DRUCKEN: ### Zeichne Zeile: " + ( getLetzteZeile() + i ) + " ###" );
                    y += makeRow( al.get(i), g2, pf, x, y );
            	}
            }
            
            Hilfsfunktionen.myDebug( "DRUCKEN: PRINT Seite: " + pageIndex + " - BEENDET\n\n" );
            return Printable.PAGE_EXISTS;
        }

        /**
         * Draws one line according to its type at y and returns how far y should advance. For most
         * types that is the distance from y to the baseline, placed at ascent + descent - leading;
         * h2 adds 5, copy and protokoll return the font height plus 10, and licence draws 10 below
         * its baseline but returns only the baseline distance.
         */
        private int makeRow( String line, Graphics2D g2, PageFormat pf, int x, int y )
        {
        	Hilfsfunktionen.myDebug( "DRUCKEN: DRUCKEN: makeRow: >" + line + "<" );
        	String[] temp = line.split( "###" );
        	Hilfsfunktionen.myDebug( "DRUCKEN: DRUCKEN: Anzahl Zelle: " + temp.length );
        	int lineHeight;

        	int fixY = y;
        	if( temp[0].equalsIgnoreCase( "h1" ) )
        	{
        		g2.setFont( getFont( temp[0] ) );
        		fm = g2.getFontMetrics();
        		y = y + (fm.getAscent()+ fm.getDescent() - fm.getLeading());
        		x = x + centerString( temp[1], fm, pf );
        		g2.drawString( temp[1], x, y );
        		lineHeight = y-fixY;
        	}         
        	else if( temp[0].equalsIgnoreCase( "h2" ) )
        	{
        		g2.setFont( getFont( temp[0] ) );
        		fm = g2.getFontMetrics();
        		y = y + (fm.getAscent()+fm.getDescent() - fm.getLeading() );
        		x = x + centerString( temp[1], fm, pf );
        		g2.drawString( temp[1], x, y );
        		lineHeight = y-fixY+5;
        	}
        	else if( temp[0].equalsIgnoreCase( "sub" ) )
        	{
        		g2.setFont( getFont( temp[0] ) );
        		fm = g2.getFontMetrics();
        		y = y + (fm.getAscent()+fm.getDescent() - fm.getLeading() );
        		x = x + centerString( temp[1], fm, pf );
        		g2.drawString( temp[1], x, y );
        		lineHeight = y-fixY;
        	} 
        	else if( temp[0].equalsIgnoreCase( "copy" ) )
        	{
        		g2.setFont( getFont( temp[0] ) );
        		fm = g2.getFontMetrics();
        		y = y + (fm.getAscent()+fm.getDescent() - fm.getLeading() ) + 10;
        		x = x + centerString( temp[1], fm, pf );
        		g2.drawString( temp[1], x, y+10 );
        		return fm.getHeight()+10;
        	} 
        	else if( temp[0].equalsIgnoreCase( "protokoll" ) )
        	{
        		g2.setFont( getFont( temp[0] ) );
        		fm = g2.getFontMetrics();
        		y = y + (fm.getAscent()+fm.getDescent() - fm.getLeading() ) + 10;
        		g2.drawString( temp[1], x, y+20 );
        		// The protokoll text goes 20 points below the advanced y, under a 200-point line
        		// drawn 5 points below it.
        		g2.drawLine( x, y+5, x+200, y+5 );
        		return fm.getHeight()+10;
        	} 
        	else if( temp[0].equalsIgnoreCase( "print" ) )
        	{
        		g2.setFont( getFont( temp[0] ) );
        		fm = g2.getFontMetrics();
        		y = y + (fm.getAscent()+fm.getDescent() - fm.getLeading() );
        		x = x + centerString( temp[1], fm, pf );
        		g2.drawString( temp[1], x, y );
        		lineHeight = y-fixY;
        	}
        	else if( temp[0].equalsIgnoreCase( "normal" ) )
        	{
        		g2.setFont( getFont( temp[0] ) );
        		fm = g2.getFontMetrics();

        		y += 5;
        		
        		String[] woerter = Hilfsfunktionen.trenneString( temp[1], " " );
        		int rowWidth = 0;
        		String tempLine = "";
        		int zeichenProZeile = 0;
        		
        		int anzZeichen;
        		if ( format.equalsIgnoreCase( "portrait" ) )
        		{
        			anzZeichen = anzZeichenPortrait;
        		}
        		else
        		{
        			anzZeichen = anzZeichenLandscape;
        		}
        		
        		// Words are added to a row while the counted characters are at most anzZeichen, so
        		// a row can run one word past the limit and spaces are not counted; e.g. with 70
        		// and ten-letter words, 8 words fit before the count reaches 80. Each row first
        		// moves y down by one text height, and the returned height includes the first 5
        		// points.
        		for ( int j = 0; j < woerter.length; )
        		{
        			y += fm.getAscent() + fm.getDescent() - fm.getLeading();
        			while ( j < woerter.length && zeichenProZeile <= anzZeichen )
        			{
        				zeichenProZeile += woerter[j].length();
        				tempLine += ( woerter[j] + " " );
        				j++;
        				Hilfsfunktionen.myDebug( "DRUCKEN: +++ WEITER +++" );
        			}
        			g2.drawString( tempLine, x, y );
        			zeichenProZeile = 0;
        			tempLine = "";
        		}        		
        		lineHeight = y-fixY;
        	}
        	else if( temp[0].equalsIgnoreCase( "normalfett" ) )
        	{
        		g2.setFont( getFont( temp[0] ) );
        		fm = g2.getFontMetrics();
        		y = y + ( fm.getAscent()+fm.getDescent() - fm.getLeading() + 10 );
        		g2.drawString( temp[1], x, y );
        		y+=5;
        		lineHeight = y-fixY;
        	} 
        	else if( temp[0].equalsIgnoreCase( "licence" ) )
        	{
        		g2.setFont( getFont( temp[0] ) );
        		fm = g2.getFontMetrics();
        		y = y + (fm.getAscent()+fm.getDescent() - fm.getLeading() );
        		x = x + centerString( temp[1], fm, pf );
        		g2.drawString( temp[1], x, y+10 );
        		return y-fixY;
        	}
        	else
        	{
        		// Column widths are recomputed for every table row: from the chosen columns'
        		// weights, or, without them, one equal share per cell of this line.
        		if ( spalten_gewaehlt != null )
        		{
        			Hilfsfunktionen.myDebug( "INFO: setze Spaltenbreite fest" );
        			colWidth = prozent2pixel( pf, spalten_gewaehlt );
        		}
        		else
        		{
        			colWidth = generiereSpaltenbreiteDynamisch( pf, line );
        		}
        		g2.setFont( getFont( temp[0] ) );
        		fm = g2.getFontMetrics();
        		y = y + (fm.getAscent() + fm.getDescent() - fm.getLeading() );
        		makeTableRow( g2, line, x, y );
        		lineHeight = y-fixY;
            	return lineHeight;
    		}
        	return lineHeight;
        }

        /**
         * Returns the left offset that centers the text in the imageable width, e.g. width 508.32
         * and text 100 wide give 254.16 - 50 = 204.16, rounded to 204; callers add it to the
         * imageable x.
         */
        private int centerString( String text, FontMetrics fm, PageFormat pf )
        {
            return (int) Math.round( pf.getImageableWidth() / 2.0 - fm.stringWidth( text ) / 2.0 );
        }
        
        /**
         * A text as wide as maxWidth or wider loses one more trailing character each round, gets
         * trimmed and "..." appended, until it is narrower. Once every character is gone,
         * substring throws and "..." alone is returned, even if that is still too wide.
         */
        private String verkuerzeString( String text, FontMetrics fm, int maxWidth )
        {
            int stringWidth = fm.stringWidth( text );
            Hilfsfunktionen.myDebug( "verk\u00fcrze String: " + text + " fm.width=" + stringWidth + " spaltenbreite=" + maxWidth );
            String shortText = text;
            if ( stringWidth >= maxWidth )
            {
                int j = 1;
                while ( ( stringWidth >= maxWidth ) )
                {
                	try
                	{
                        shortText = text.substring( 0, text.length() - j ).trim() + "...";
                	}
                	catch ( StringIndexOutOfBoundsException siobe )
                	{
                		return text.substring( 0, text.length() - j+1 ).trim() + "...";
                	}

                    stringWidth = fm.stringWidth( shortText );
                    j += 1;
                    Hilfsfunktionen.myDebug( "verk\u00fcrze um 1" );
                }
            }
            return shortText;
        }
        
        /**
         * temp[0] is the row type and the cells are temp[1] to temp[n] for n = colWidth.length, so
         * the row needs at least n cells after the type or the indexing throws.
         */
        private void makeTableRow( Graphics2D g2, String line, int x, int y) 
        {
            x++;
            String[] temp;
            // -1 keeps empty cells at the end of the row
            temp = line.split( "###", -1 );
            Hilfsfunktionen.myDebug( "DRUCKEN: ### ERSTELLE TABELLENZEILE: " + line + ", L\u00e4nge von temp=" + temp.length );
            Hilfsfunktionen.myDebug( "Anzahl an Spalten: "+ colWidth.length );


            int xzaehler = x;
            
            // defhead rows are light gray; data rows alternate between gray 210 and white,
            // starting with white after a header row, while before any header the first row is
            // gray.
            if ( line.startsWith( "defhead" ) )
            {
            	gray = false;
            	aktColor = Color.LIGHT_GRAY;
            }
            else if ( gray )
            {
            	aktColor = new Color( 210, 210, 210 );
            	gray = !gray;
            }
            else
            {
            	aktColor = Color.WHITE;
            	gray = !gray;
            }
            
            // Each cell gets a filled rectangle in the row color, a black frame and its text 2
            // points in; the rectangle's top is y - height + leading + descent + 1, its height the
            // font height plus zeilenhoeheZusatz, and cells sit side by side by adding widths.
            for ( int i = 1; i <= colWidth.length; i++ )
            {
                Hilfsfunktionen.myDebug( "DRUCKEN: Text " + i + ": >" + temp[i] + "<" );
                Hilfsfunktionen.myDebug( "ZEILENHOEHENZUSATZ=" + zeilenhoeheZusatz );
                
                g2.setColor( aktColor );
                g2.fillRect( xzaehler, ( y - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1 ), colWidth[i-1], ( fm.getHeight() + zeilenhoeheZusatz ) );
                g2.setColor( Color.BLACK );
                g2.drawRect( xzaehler, ( y - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1 ), colWidth[i-1], ( fm.getHeight() + zeilenhoeheZusatz ) );
                Hilfsfunktionen.myDebug( "Rechteck: x=" + xzaehler + " y=" + ( y - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1 ) + " Breite=" + colWidth[i-1] + " H\u00f6he=" + ( fm.getHeight() + zeilenhoeheZusatz ) );
                
                Hilfsfunktionen.myDebug( "TEST: istOberstufe=" + istOberstufe + " farbig = " + farbig + " istZahl = " + Hilfsfunktionen.istZahl( temp[i] ) + " mitFZ = " + mitFZ + " i=" + i );
                // In Oberstufe mode with colors, values up to 4 are red (black in columns below 8
                // when mitFZ is set), and values below 10 get a leading zero, e.g. 3 becomes "03"
                // while 12 stays "12".
                if ( farbig && Hilfsfunktionen.istZahl( temp[i] ) )
                {
                	int note = Integer.parseInt( temp[i] );
                	Hilfsfunktionen.myDebug( "TEST: istOberstufe=" + istOberstufe + " note=" + note );
                	if ( istOberstufe )
                	{
                		if ( note <= 4 )
                		{
                			g2.setColor( Color.RED );
                			if ( mitFZ && i < 8 )
                     {
                				g2.setColor( Color.BLACK );
                     }
                			Hilfsfunktionen.myDebug( "TEST note <= 4" );
                			g2.drawString( verkuerzeString( "0" + note, fm, colWidth[i-1] - 2 ), xzaehler + 2, y );
                		}
                		else
                		{
                			g2.setColor( Color.BLACK );
                    if ( note <= 9 )
                    {
                    	Hilfsfunktionen.myDebug( "TEST note <= 9" );
                    	g2.drawString( verkuerzeString( "0" + note, fm, colWidth[i-1] - 2 ), xzaehler + 2, y );
                    }
                    else
                    {
                    	Hilfsfunktionen.myDebug( "TEST note > 9" );
                    	g2.drawString( verkuerzeString( String.valueOf( note ), fm, colWidth[i-1] - 2 ), xzaehler + 2, y );
                    }
                		}
                	}
                	else
                	{
                		// Outside Oberstufe mode, values from 5 upward are red, except in the absence
                		// columns before 8 when mitFZ is set.
                		if ( note >= 5 )
                		{
                			if ( !mitFZ || i >= 8 )
                			{
                    g2.setColor( Color.RED );
                			}
                			else
                			{
                				g2.setColor( Color.BLACK );
                			}
                			g2.drawString( verkuerzeString( String.valueOf( note ), fm, colWidth[i-1] - 2 ), xzaehler + 2, y );
                		}
                		else
                		{
                			// Values below 5 keep the cell text exactly as written.
                			g2.setColor( Color.BLACK );
                			g2.drawString( verkuerzeString( temp[i], fm, colWidth[i-1]-2 ), xzaehler + 2, y );
                		}
                	}
                }
                else
                {
                	// Without colors, Oberstufe numbers are still padded to two digits, e.g. 7
                	// becomes "07", and all text is black.
                	g2.setColor( Color.BLACK );
                	if ( istOberstufe && Hilfsfunktionen.istZahl( temp[i] ) )
                	{
                		int note = Integer.parseInt( temp[i] );
                		if ( note <= 9 )
                		{
                			g2.drawString( verkuerzeString( "0" + note, fm, colWidth[i-1] - 2 ), xzaehler + 2, y );
                		}
                		else
                		{
                			g2.drawString( verkuerzeString( String.valueOf( note ), fm, colWidth[i-1] - 2 ), xzaehler + 2, y );
                		}
                	}
                	else
                	{
                        g2.drawString( verkuerzeString( temp[i], fm, colWidth[i-1]-2 ), xzaehler + 2, y );
                	}
                }
                g2.setColor( Color.BLACK );
                xzaehler += colWidth[i-1];
            }
        }

        /**
         * Each shown column gets floor(imageableWidth × percent / 100); if the sum exceeds the
         * truncated imageable width, the first column gives up the excess plus one. Portrait
         * 508.32 with weights 1, 1, 2 gives 25, 25 and 50 percent, so 127, 127 and 254, sum 508,
         * and nothing is removed.
         */
        private int[] prozent2pixel( PageFormat pf, ArrayList<Drucken2_Konfiguration_Spalten.Spalte> spalten_gewaehlt )
        {
            Hilfsfunktionen.myDebug( "INFO: prozent2pixel mit ArrayList" );
            float[] temp = spaltenbreitenInProzent( spalten_gewaehlt );
            int[] spaltenbreite = new int[temp.length];
            int xNutz = 0;
            for ( int i = 0; i < temp.length; i++ )
            {
                spaltenbreite[i] = ( int )Math.floor( pf.getImageableWidth() * temp[i] / 100.0 );
                Hilfsfunktionen.myDebug( "Pixel f\u00fcr " + i + ": " + spaltenbreite[i] );
                xNutz += spaltenbreite[i];
            }
            Hilfsfunktionen.myDebug("Summe Pixel: "+ xNutz );

            int xNutzVerlust = xNutz - (int)pf.getImageableWidth();
            if ( xNutzVerlust > 0 )
            {
            	spaltenbreite[0] = spaltenbreite[0] - ( xNutzVerlust + 1 );
            }
            
            Hilfsfunktionen.myDebug("DRUCKEN: SUMME-Pixel: " + ( xNutz - xNutzVerlust ) + " BREITE GESAMT-Pixel: " + pf.getImageableWidth() );
            Hilfsfunktionen.myDebug("Spalten: "+ spaltenbreite.length );

            return spaltenbreite;
        }

        /**
         * Only the number of entries from spaltenbreitenInProzent matters here: each column gets
         * ceil(width / n), and if that overshoots, every column loses floor(excess / n) + 1. For
         * 508.32 and 3 columns: 170 each, 510 in total, excess 2, so each loses 1 and becomes 169.
         */
        private int[] prozent2pixel( PageFormat pf, int[] colWeight )
        {
            Hilfsfunktionen.myDebug( "INFO: prozent2pixel mit Array" );
            int[] temp = spaltenbreitenInProzent( colWeight );
            int[] spaltenbreite = new int[temp.length];
            int xNutz = 0;
            int breiteJeSpalte = (int) Math.ceil( pf.getImageableWidth() / temp.length );
            Hilfsfunktionen.myDebug( "TEST: pf.getImageableWidth()=" + pf.getImageableWidth() + " Breite je Spalte: " + breiteJeSpalte );
            for ( int i = 0; i < temp.length; i++ )
            {
            	spaltenbreite[i] = breiteJeSpalte;
                Hilfsfunktionen.myDebug( "Pixel f\u00fcr " + i + ": " + spaltenbreite[i] );
                xNutz += spaltenbreite[i];
            }
            Hilfsfunktionen.myDebug("Summe Pixel: "+ xNutz );

            int xNutzVerlust = xNutz - (int)pf.getImageableWidth();
            
            int xNutzVerlustCol = (int)Math.floor( ( xNutzVerlust*1.0 )/colWeight.length );
            if ( xNutzVerlust > 0 )
            {
            	for ( int i = 0; i < spaltenbreite.length; i++ )
            	{
            		spaltenbreite[i] -= ( xNutzVerlustCol + 1 );
            	}
            }
            
            Hilfsfunktionen.myDebug("DRUCKEN: SUMME-Pixel: " + ( xNutz - xNutzVerlust ) + " BREITE GESAMT-Pixel: " + pf.getImageableWidth() );
            Hilfsfunktionen.myDebug("Spalten: "+ spaltenbreite.length );

            return spaltenbreite;
        }

        /**
         * Equal integer percentages of round(100 / n), with the remainder given to the first
         * column: n = 3 gives 34, 33, 33, and n = 6 gives 17 each with the first lowered to 15.
         */
        private int[] spaltenbreitenInProzent( int[] colWeight )
        {
        	int[] spaltenbreitenInProzent;
        	int eineSpalte = Math.round( 100.0f/colWeight.length );
            Hilfsfunktionen.myDebug( "spaltenbreitenInProzent dyn: eineSpalte=" + eineSpalte );
            spaltenbreitenInProzent = new int[colWeight.length];
            int sumGewichteInProz = 0;
            for ( int i = 0; i < colWeight.length; i++ )
            {
            	spaltenbreitenInProzent[i] = eineSpalte;
            	sumGewichteInProz += eineSpalte;
            }

            spaltenbreitenInProzent[0] += ( 100 - sumGewichteInProz );
            Hilfsfunktionen.myDebug("Spalte 0 nach Korrektur: "+ spaltenbreitenInProzent[0]);
            return spaltenbreitenInProzent;
        }
        
        /**
         * Percentages come from the weights of shown columns only, and hidden columns get no
         * entry; the float rounding remainder goes to the first. Shown weights 2, 1, 1 give 50, 25
         * and 25. At least one shown column is needed, since entry 0 is always adjusted.
         */
        private float[] spaltenbreitenInProzent( ArrayList<Drucken2_Konfiguration_Spalten.Spalte> spalten_gewaehlt )
        {
        	float[] spaltenbreitenInProzent;
            int sumGewichte = 0, spaltenanzahl = 0;
            for ( Drucken2_Konfiguration_Spalten.Spalte spalte : spalten_gewaehlt )
            {
            	if ( spalte.wirdAngezeigt() )
            	{
                    sumGewichte += spalte.getGewicht();
                    spaltenanzahl++;
            	}
            }

            Hilfsfunktionen.myDebug("spaltenbreitenInProzent: summeGewichte="+ sumGewichte );
            spaltenbreitenInProzent = new float[spaltenanzahl];
            float sumGewichteInProz = 0;
            int j = 0;

            for ( int i = 0; i < spalten_gewaehlt.size(); i++ )
            {
            	Hilfsfunktionen.myDebug("Alle Spalten #"+ i + " "+ spalten_gewaehlt.get( i ).getSpaltenname() +" "+ spalten_gewaehlt.get( i ).wirdAngezeigt() );
            }


            Hilfsfunktionen.myDebug("Sp.\t%\tsum");
            for ( int i = 0; i < spalten_gewaehlt.size(); i++ )
            {
            	if ( spalten_gewaehlt.get( i ).wirdAngezeigt() )
            	{
                    spaltenbreitenInProzent[j] = spalten_gewaehlt.get( i ).getGewicht()*1.0f/sumGewichte*100.0f;
                    sumGewichteInProz += spaltenbreitenInProzent[j];
                    
                    Hilfsfunktionen.myDebug( spalten_gewaehlt.get( i ).getSpaltenname()+"\t--> "+ spaltenbreitenInProzent[j] +"\tsum="+ sumGewichteInProz);
                    j++;
            	}
            }

            Hilfsfunktionen.myDebug("spaltenbreitenInProzent: summeProzente="+ sumGewichteInProz );

            spaltenbreitenInProzent[0] += ( 100.0f - sumGewichteInProz );
            Hilfsfunktionen.myDebug("Spalte 0 nach Korrektur: "+ spaltenbreitenInProzent[0]);
            return spaltenbreitenInProzent;
        }

        private int[] generiereSpaltenbreiteDynamisch( PageFormat pf, String headline )
        {
        	// Without chosen columns, every cell after the type field gets an equal width. These rows
        	// end each cell with "###", so an empty last cell counts too.
        	int combinedCols = headline.split( "###", -1 ).length-2;
    		// Example: "def###a###b###" splits into 4 pieces, giving 2 columns of weight 1 each.
    		int[] spaltenbreiteInGewichten = new int[combinedCols];
    		for ( int i = 0; i < spaltenbreiteInGewichten.length; i++ )
    		{
    			spaltenbreiteInGewichten[i] = 1;
    		}
    		return prozent2pixel( pf, spaltenbreiteInGewichten );
        }
    }
}
