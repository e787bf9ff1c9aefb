package datatypes;

/**
 * Data of one class meeting: teacher, level, class name, note-taker, date, attendance list and
 * start and end time. Text fields start as empty strings, but the constructor overwrites every one
 * of them with whatever is passed, including null.
 */
public class Klasse
{

    private String klLehrername = "";
    private String klStufe = "";
    private String klName = "";
    private String klProtokollant = "";
    private String klDatum = "";
    private String klAnwesenheitsliste = "";
    /**
     * Start and end have no default. They stay null until the constructor or a setter supplies
     * them.
     */
    private MyTime beginn;
    private MyTime ende;


    /**
     * Konstruktor von Klasse.
     *
     * @param klLehrername
     * @param klStufe
     * @param klName
     * @param klProtokollant
     * @param klDatum
     * @param klAnwesenheitsliste
     * @param beginn
     * @param ende
     */
    public Klasse( String klLehrername, String klStufe, String klName, String klProtokollant, String klDatum,
                   String klAnwesenheitsliste, MyTime beginn, MyTime ende )
    {

        // Every field is assigned in this constructor, so the empty-string initialisers only
        // matter if the values passed in are empty.
        this.klLehrername = klLehrername;
        this.klStufe = klStufe;
        this.klName = klName;
        this.klProtokollant = klProtokollant;
        this.klAnwesenheitsliste = klAnwesenheitsliste;
        this.klDatum = klDatum;
        this.beginn = beginn;
        this.ende = ende;

    }


    /**
     * Setzt den Protokollanten der Klasse.
     * @param klProtokollant
     */
    public void setKlProtokollant( String klProtokollant )
    {

        this.klProtokollant = klProtokollant;

    }


    /**
     * Setzt das Datum der Versammlung.
     * @param klDatum
     */
    public void setKlDatum( String klDatum )
    {

        this.klDatum = klDatum;

    }


    /**
     * Setzt die Anwesenheitsliste.
     * @param klAnwesenheitsliste 
     */
    public void setKlAnwesenheitsliste( String klAnwesenheitsliste )
    {

        this.klAnwesenheitsliste = klAnwesenheitsliste;

    }


    /**
     * Setzt den Beginn der Klassenversammlung
     * @param beginn 
     */
    public void setBeginn( MyTime beginn )
    {

        this.beginn = beginn;

    }


    /**
     * Setzt das Ende der Klassenversammlung.
     * @param ende 
     */
    public void setEnde( MyTime ende )
    {

        this.ende = ende;

    }


    /**
     * @return the klLehrername
     */
    public String getKlLehrername()
    {

        return klLehrername;

    }


    /**
     * @return the klStufe
     */
    public String getKlStufe()
    {

        return klStufe;

    }


    /**
     * @return the klName
     */
    public String getKlName()
    {

        return klName;

    }


    /**
     * @return the klProtokollant
     */
    public String getKlProtokollant()
    {

        return klProtokollant;

    }


    /**
     * @return the klDatum
     */
    public String getKlDatum()
    {

        return klDatum;

    }


    /**
     * @return the klAnwesenheitsliste
     */
    public String getKlAnwesenheitsliste()
    {

        return klAnwesenheitsliste;

    }


    /**
     * @return Zeit des Beginns
     */
    public MyTime getBeginn()
    {

        return beginn;

    }


    /**
     * @return Zeit des Endes
     */
    public MyTime getEnde()
    {

        return ende;

    }

}
