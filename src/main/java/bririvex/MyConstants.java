package bririvex;

/**
 * Konstanten des Updaters
 */
public final class MyConstants {

    /**
     * Protokoll, wenn SSL genutzt wird
     */
    public static final String URL_PROTOKOLL_S = "https://";

    /**
     * Protokoll ohne SSL
     */
    public static final String URL_PROTOKOLL = "http://";
}
