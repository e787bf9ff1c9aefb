package datatypes;

/**
 * Ein Fach mit Note (und Lehrer).
 * 
 */
public final class FachMitNote
{

    private final String fachName;
    private final String fachLehrer;
    private final String fachNote;


    /**
     * All three values are kept as given. The grade stays text, so non-numeric entries can be
     * stored next to numeric ones.
     */
    public FachMitNote( String fachName, String fachLehrer, String fachNote )
    {

        this.fachName = fachName;
        this.fachLehrer = fachLehrer;
        this.fachNote = fachNote;

    }


    /**
     * @return the fachName
     */
    public String getFachName()
    {

        return fachName;

    }


    /**
     * @return the fachLehrer
     */
    public String getFachLehrer()
    {

        return fachLehrer;

    }


    /**
     * @return the fachNote
     */
    public String getFachNote()
    {

        return fachNote;

    }


    /**
     * @return Signatur des Faches, also Fachname-Lehrer
     */
    public String getSignatur()
    {

        // Joins name and teacher with a hyphen, for example "Mathe" and "Meier" give
        // "Mathe-Meier".
        return fachName + "-" + fachLehrer;

    }

}
