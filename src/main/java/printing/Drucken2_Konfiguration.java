/*
 * Defines the font-size and line-height option strings offered for printing, and converts a
 * line-height option into a numeric addition.
 */
package printing;

public class Drucken2_Konfiguration {

	public static String SCHRIFT_SEHRKLEIN = "sehrklein";
	public static String SCHRIFT_KLEIN = "klein";
	public static String SCHRIFT_NORMAL = "normal";
	public static String SCHRIFT_GROSS = "groß";

	public static String ZEILENHOEHE_NORMAL = "normal";
	public static String ZEILENHOEHE_GROSS1 = "größer";
	public static String ZEILENHOEHE_GROSS2 = "groß";
	public static String ZEILENHOEHE_GROSS3 = "sehr groß";

	/**
	 * Compares case-insensitively, so "Größer" gives 5; an unknown value yields 0, and null throws
	 * NullPointerException.
	 */
	public static int getZeilenhoehenZusatz(String zeilenhoehe) {
		if (zeilenhoehe.equalsIgnoreCase(ZEILENHOEHE_NORMAL))
			return 0;
		if (zeilenhoehe.equalsIgnoreCase(ZEILENHOEHE_GROSS1))
			return 5;
		if (zeilenhoehe.equalsIgnoreCase(ZEILENHOEHE_GROSS2))
			return 10;
		if (zeilenhoehe.equalsIgnoreCase(ZEILENHOEHE_GROSS3))
			return 20;
		return 0;
	}

}
