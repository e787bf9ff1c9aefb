package datatypes;

/**
 * Holds one subject with its teacher and an integer grade. The two-argument constructor leaves the
 * grade at the int default of 0.
 */
public class Fach
{

    private String fachName;
    private String fachLehrer;
    private int fachNote;

    /**
     * Grade is not set here, so getFachNote returns 0 for objects built this way.
     */
    public Fach( String fachName, String fachLehrer )
    {

        this.fachName = fachName;
        this.fachLehrer = fachLehrer;

    }


    /**
     * Konstruktor von Fach
     * @param fachName
     * @param fachLehrer
     * @param fachNote
     */
    public Fach( String fachName, String fachLehrer, int fachNote )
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
    public int getFachNote()
    {

        return fachNote;

    }

}
