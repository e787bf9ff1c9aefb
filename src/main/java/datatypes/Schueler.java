/*
 * Holds one student's name, class data, absence counts and subject grades, filled in piece by
 * piece through setters after either constructor. Absence counts are stored as strings, and their
 * getters turn a null or empty value into "0", while showData logs the raw fields instead.
 * Subjects are collected as FachMitNote objects through addFach or setFaecher, and getDSNote
 * averages those whose grade string Hilfsfunktionen.istZahl accepts. Progress and errors are
 * reported through Hilfsfunktionen.myDebug.
 */
package datatypes;

import helper.Hilfsfunktionen;

import java.util.ArrayList;

/**
 * Repräsentiert einen Schüler.
 * 
 */
public final class Schueler
{

    /**
     * Stays 0 until setSID is called, since neither constructor sets it.
     */
    private int sid;
    private String name;
    private String klasse;
    private String stufe;
    private String klassenlehrer;
    private String fzGesamt;
    private String fzUnentschuldigt;
    private String fzKlasse;
    private String fzKlasseUnentschuldigt;
    private String fzTage;
    private String fzTageUnentschuldigt;
    private String av;
    private String sv;
    /**
     * Starts as an empty list, so addFach and getDSNote work without a prior setFaecher call.
     */
    private ArrayList<FachMitNote> faecher = new ArrayList<FachMitNote>();


    /**
     * Leaves every field except faecher at its default, so all string fields are null until their
     * setters run.
     */
    public Schueler()
    {

        // Leerer Konstruktor :)

    }


    /**
     * Klasse, the six absence counts, av and sv stay null here.
     */
    public Schueler( String name, String klassenlehrer, String stufe )
    {

        this.name = name;
        this.klassenlehrer = klassenlehrer;
        this.stufe = stufe;

    }


    public void setName( String name )
    {

        this.name = name;

    }


    public void setKlasse( String klasse )
    {

        this.klasse = klasse;

    }


    public void setStufe( String stufe )
    {

        this.stufe = stufe;

    }


    public void setKlassenlehrer( String klassenlehrer )
    {

        this.klassenlehrer = klassenlehrer;

    }


    public void setFzGesamt( String fzGesamt )
    {

        this.fzGesamt = fzGesamt;

    }


    public void setFzUnentschuldigt( String fzUnentschuldigt )
    {

        this.fzUnentschuldigt = fzUnentschuldigt;

    }


    public void setFzKlasse( String fzKlasse )
    {

        this.fzKlasse = fzKlasse;

    }


    public void setFzKlasseUnentschuldigt( String fzKlasseUnentschuldigt )
    {

        this.fzKlasseUnentschuldigt = fzKlasseUnentschuldigt;

    }


    public void setFzTage( String fzTage )
    {

        this.fzTage = fzTage;

    }


    public void setFzTageUnentschuldigt( String fzTageUnentschuldigt )
    {

        this.fzTageUnentschuldigt = fzTageUnentschuldigt;

    }


    public void setFaecher( ArrayList<FachMitNote> faecher )
    {

        // Keeps the passed list itself rather than a copy, so later changes by the caller show up
        // in this student. Passing null makes later addFach calls return false and getDSNote throw
        // a NullPointerException.
        this.faecher = faecher;

    }


    public String getName()
    {

        return name;

    }


    public String getKlasse()
    {

        return klasse;

    }


    public String getStufe()
    {

        return stufe;

    }


    public String getAv()
    {

        return av;

    }


    public void setAv( String av )
    {

        this.av = av;

    }


    public String getSv()
    {

        return sv;

    }


    public void setSv( String sv )
    {

        this.sv = sv;

    }


    public String getKlassenlehrer()
    {

        return klassenlehrer;

    }


    public String getFzGesamt()
    {

        // A null or empty count reads as "0", so callers can print or parse the result without a
        // null check; a value made only of spaces is not empty and is returned unchanged.
        if( ( fzGesamt != null ) && ( !fzGesamt.isEmpty() ) )
        {
            return fzGesamt;
        }
        else
        {
            return "0";
        }

    }


    public String getFzUnentschuldigt()
    {

        if( ( fzUnentschuldigt != null ) && ( !fzUnentschuldigt.isEmpty() ) )
        {
            return fzUnentschuldigt;
        }
        else
        {
            return "0";
        }

    }


    public String getFzKlasse()
    {
        // Same null-or-empty rule as getFzGesamt.
        if( ( fzKlasse != null ) && ( !fzKlasse.isEmpty() ) )
        {
            return fzKlasse;
        }
        else
        {
            return "0";
        }
    }


    public String getFzKlasseUnentschuldigt()
    {

        if( ( fzKlasseUnentschuldigt != null ) && ( !fzKlasseUnentschuldigt.isEmpty() ) )
        {
            return fzKlasseUnentschuldigt;
        }
        else
        {
            return "0";
        }

    }


    public String getFzTage()
    {

        if( ( fzTage != null ) && ( !fzTage.isEmpty() ) )
        {
            return fzTage;
        }
        else
        {
            return "0";
        }

    }


    public String getFzTageUnentschuldigt()
    {

        if( ( fzTageUnentschuldigt != null ) && ( !fzTageUnentschuldigt.isEmpty() ) )
        {
            return fzTageUnentschuldigt;
        }
        else
        {
            return "0";
        }

    }


    /**
     * Fügt ein Fach zum Schüler hinzu.
     *
     * @param fachName
     * @param fachLehrer
     * @param fachNote
     * @return versucht Objekt zu erstellen, false wenn Fehler
     */
    public boolean addFach( String fachName, String fachLehrer, String fachNote )
    {

        // FachMitNote's constructor only assigns fields, so in the shown code the exception that
        // can reach this catch is the NullPointerException from adding to a faecher list set to
        // null; it is logged and reported as false.
        try
        {
            // There is no duplicate check, so adding the same subject twice stores two entries,
            // and both count in getDSNote.
            faecher.add( new FachMitNote( fachName, fachLehrer, fachNote ) );
            return true;
        }
        catch( Exception ex )
        {
            Hilfsfunktionen.myDebug( "Fehler in addFach(): " + ex.getLocalizedMessage() );
            return false;
        }

    }


    /**
     * Returns the internal list, so a caller that adds or removes entries changes this student's
     * subjects.
     */
    public ArrayList<FachMitNote> getFaecher()
    {

        return faecher;

    }


    public int getSID()
    {

        return sid;

    }


    public void setSID( int sid )
    {

        this.sid = sid;

    }


    public void showData()
    {

        // Reads the fields directly rather than through the getters, so unset counts are logged as
        // "null" instead of "0".
        Hilfsfunktionen.myDebug( "INFO showData: "
                 + sid
                 + ", "
                 + name
                 + " "
                 + fzGesamt
                 + " "
                 + fzUnentschuldigt
                 + " "
                 + fzKlasse
                 + " "
                 + fzKlasseUnentschuldigt
                 + " "
                 + fzTage
                 + " "
                 + fzTageUnentschuldigt
                 + " "
                 + klasse
                 + " "
                 + klassenlehrer
                 + " "
                 + stufe
                 + " "
                 + av
                 + " "
                 + sv );

    }


    /**
     * Berechnet die zu erwartenden Durchschnittsnote.
     *
     * @return Notendurchschnitt, -1.0 wenn Berechnung nicht möglich ist.
     */
    public double getDSNote()
    {

        // Sum and count cover only grades accepted by Hilfsfunktionen.istZahl; any other grade is
        // skipped, not counted as zero.
        int notensumme = 0;

        int anzahlNoten = 0;

        Hilfsfunktionen.myDebug( "TEST: berechne DS-Note von " + getName() );

        for( int i = 0; i < faecher.size(); i++ )
        {

            Hilfsfunktionen.myDebug( "TEST: berechne DS-Note: Fachnote=" + faecher.get( i ).getFachNote() );

            if( Hilfsfunktionen.istZahl( faecher.get( i ).getFachNote() ) )
            {

                anzahlNoten++;
                // With accepted grades "2" and "3", the sum becomes 5 and the count 2.
                notensumme += Integer.parseInt( faecher.get( i ).getFachNote() );

            }

        }

        // With no accepted grade the count stays 0, so -1.0 is returned instead of dividing by
        // zero.
        if( anzahlNoten > 0 )
        {
            // Multiplying by 1.0 makes the division floating point: 5 / 2 gives 2.5 here, where
            // int division would give 2.
            return ( notensumme * 1.0 ) / anzahlNoten; // Nur 1.0 damit es Kommazahl wird

        }
        else
        {
            return -1.0;

        }

    }

}
