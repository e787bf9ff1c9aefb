package datatypes;

/**
 *
 * Speichert Zeit ab. Beispiel: "10:30" wird zu stunden=10 und minuten=30.
 * 
 *
 */
public final class MyTime
{

    private String stunde = "";
    private String minute = "";


    /**
     * Konstruktor von MyTime.
     *
     * @param stunde
     * @param minute
     */
    public MyTime( String stunde, String minute )
    {

        // Values are stored as given, without padding or range checks. getMyTime pads a
        // single-digit minute later.
        this.stunde = stunde;
        this.minute = minute;

    }


    /**
     * Konstruktor von MyTime. Nimmt z.B. "14:30".
     *
     * @param myTime
     */
    public MyTime( String myTime )
    {

        try
        {
            // A blank string and a null string both become "0" and "0". Null is handled by the
            // catch below, because trim() throws on null.
            if( myTime.trim().equals( "" ) )
            {
                stunde = "0";
                minute = "0";
            }
            else
            {
                // Only the first two parts of the split are used. For example "14:30:15" gives 14
                // and 30.
                stunde = myTime.split( ":" )[ 0 ];
                minute = myTime.split( ":" )[ 1 ];
            }
        }
        catch( NullPointerException | ArrayIndexOutOfBoundsException npex )
        {
            stunde = "0";
            minute = "0";
        }

    }


    /**
     * Formatiert Minuten, z.B. von 5 auf 05.
     *
     * @param time
     * @return
     */
    public MyTime formatMinutes( MyTime time )
    {

        // Padding changes the passed instance for good, not a copy. Calling it again does
        // nothing, because the minute then has two characters.
        if( time.minute.length() == 1 )
        {
            time.minute = "0" + time.minute;
        }

        return time;

    }


    /**
     * Liefert die Zeit zurück
     *
     * @return
     */
    public String getMyTime()
    {

        // Minutes are padded first, for example hour 9 and minute 5 give "9:05". The hour is never
        // padded.
        return getHours() + ":" + formatMinutes( this ).getMinutes();

    }


    /**
     * Liefert Stunden zurück.
     *
     * @return
     */
    public String getHours()
    {

        return stunde;

    }


    /**
     * Liefert Minuten zurück.
     *
     * @return
     */
    public String getMinutes()
    {

        return minute;

    }

}
