/*
 * Builds the column lists for the printed tables: exam protocols, class-year and class statistics,
 * and a grade overview. Each Spalte holds a name, whether the user may toggle it, a width weight
 * relative to the other columns, and its visibility. Every getter creates new Spalte objects, so
 * flags changed in one list do not affect a later call. The grade-overview list is derived from a
 * header line split on "###".
 */
package printing;

import helper.Hilfsfunktionen;

import java.util.ArrayList;

public final class Drucken2_Konfiguration_Spalten {

	/********************************************
	 * Prüfungsprotokolle
	 *******************************************/

	final static String BEGINN_VORBER = "Beg. Vorber.";
	/**
	 * These values repeat column names that are written as literals in getDruckProtokoll_columns,
	 * so editing only one side makes them differ.
	 */
	final static String BEGINN_PRUEF = "Beg. Prüf.";
	final static String PNR = "PNr";
	final static String ZNR = "ZNr";
	final static String OEFFENTLICH = "ö";
	final static String TUTOR = "Tutor";
	public static final String LEERSPALTE = "Freitext";

	
	/** Wählbare Spalten in Tabelle */
	final static ArrayList<Spalte> getDruckProtokoll_columns() {
		ArrayList<Spalte> columns = new ArrayList<>();
		// The weights of the visible columns sum to 35, so "Tag" gets 5/35 of the width; only
		// "Beg. Vorber." and "PNr" are marked selectable.
		columns.add(new Spalte("Tag", false, 5, true));

		columns.add(new Spalte("Beg. Vorber.", true, 4, true));
		columns.add(new Spalte("Beg. Prüf.", false, 4, true));
		columns.add(new Spalte("Raum", false, 3, true));
		columns.add(new Spalte("Fach", false, 3, true));

		columns.add(new Spalte("Prüfling", false, 5, true));
		columns.add(new Spalte("PNr", true, 2, true));

		columns.add(new Spalte("Prüfer", false, 3, true));
		columns.add(new Spalte("Vorsitz", false, 3, true));
		columns.add(new Spalte("Protokoll", false, 3, true));

		// Merker für inv. Sortierung
		columns.add(new Spalte("first", false, 0, false));
		columns.add(new Spalte("last", false, 0, false));

		return columns;
	}

	/**
	 * All fields are set by the single constructor, which overwrites the field initialisers at
	 * once.
	 */
	public static class Spalte {
		private String spaltenname = ""; // Name der Spalte (z.B. Beginn)
		private boolean istWaehlbar = false; // mögliche Anpassung durch User
		private int gewicht = 1; // für relative Angabe der Spaltenbreite
		private boolean wirdAngezeigt = true;

		public Spalte(String spaltenname, boolean istWaehlbar, int gewicht, boolean wirdAngezeigt) {
			this.spaltenname = spaltenname;
			this.istWaehlbar = istWaehlbar;
			this.gewicht = gewicht;
			this.wirdAngezeigt = wirdAngezeigt;
		}

		public boolean wirdAngezeigt() {
			return wirdAngezeigt;
		}

		public void setWirdAngezeigt(boolean wirdAngezeigt) {
			this.wirdAngezeigt = wirdAngezeigt;
		}

		public String getSpaltenname() {
			return spaltenname;
		}

		public void setSpaltenname(String spaltenname) {
			this.spaltenname = spaltenname;
		}

		public boolean istWaehlbar() {
			return istWaehlbar;
		}

		public void setIstWaehlbar(boolean istWaehlbar) {
			this.istWaehlbar = istWaehlbar;
		}

		public int getGewicht() {
			return gewicht;
		}

		public void setGewicht(int gewicht) {
			this.gewicht = gewicht;
		}
	}

	/********************************************
	 * Statistiken JG
	 *******************************************/

	final static ArrayList<Spalte> getDruckStatistikenJG_columns() {
		ArrayList<Spalte> columns = new ArrayList<>();

		columns.add(new Spalte("Klasse", false, 2, true));
		columns.add(new Spalte("Klassenleitung", false, 3, true));

		columns.add(new Spalte("Durchschnitt", false, 1, true));

		return columns;
	}

	/********************************************
	 * Statistiken KL
	 *******************************************/

	final static ArrayList<Spalte> getDruckStatistikenKL_columns() {
		ArrayList<Spalte> columns = new ArrayList<>();

		columns.add(new Spalte("Name", false, 3, true));

		columns.add(new Spalte("Durchschnitt", false, 1, true));

		return columns;
	}

	/********************************************
	 * UEbersicht Noten
	 *******************************************/

	static ArrayList<Spalte> getDruckUebersichtNoten_columns(String zeile1) {

		// The first two "###" fields are not turned into columns; each further field becomes one
		// grade column.
		String[] noten = zeile1.split("###");
		ArrayList<Spalte> columns = new ArrayList<>();

		// With n = noten.length - 2 grade columns, each grade column gets 90 / n by integer
		// division, and Name gets round(sqrt(12 * (90 / n))). For 8 fields, n = 6, so the grades
		// weigh 15 and Name weighs round(sqrt(180)) = 13. Exactly two fields make n zero, and the
		// division throws ArithmeticException.
		columns.add(new Spalte("Name", false, (int) Math.round(Math.sqrt(12 * (90 / (noten.length - 2)))),
				true));
		Hilfsfunktionen.myDebug("INFO: Spalten in Konfig Name=" + (int) Math.round(Math.sqrt(10 * (90 / (noten.length - 2)))));
		Hilfsfunktionen.myDebug("INFO: Spalten in Konfig Rest=" + 100 / (noten.length - 2));
		
		for (int i = 2; i < noten.length; i++)
			columns.add(new Spalte(noten[i], false, 90 / (noten.length - 2), true));

		Hilfsfunktionen.myDebug("INFO: Spalten in Konfig: " + columns.size());
		
		return columns;
	}

}
