/*
 * Holds the int result and request codes and the String extra keys shared between screens; as
 * interface fields they are implicitly public, static and final, and each code must stay distinct
 * within its group so a handler can tell the cases apart.
 */
package com.evtatro.immoapp.konstanten;

public interface ActivityKonstanten {

    /**
     * Result codes (1000 to 4000) and request codes (100 to 300) never overlap.
     */
    public static final int RESULT_CODE_QR_SUCCESS = 1000;
    public static final int RESULT_CODE_IMMOBILIEN_DETAIL_CHANGED = 2000;
    public static final int RESULT_CODE_IMMOBILIEN_SUCHE = 3000;

    public static final int RESULT_CODE_IMMOBILIEN_SUCHE_SUCCESS = 4000;

    public static final String RESULT_IMMOACTIVITY_SUCHANFRAGE_BEARBEITEN = "RESULT_IMMOACTIVITY_SUCHANFRAGE_BEARBEITEN";

    public static final String RESULT_CODE_IMMOBILIEN_SUCHEANFRAGE_NEU = "RESULT_CODE_IMMOBILIEN_SUCHEANFRAGE_NEU";
    public static final String RESULT_CODE_IMMOBILIEN_SUCHEANFRAGE_ORIGINAL = "RESULT_CODE_IMMOBILIEN_SUCHEANFRAGE_ORIGINAL";

    public static final int REQUEST_CODE_QR_CODE = 100;
    public static final int REQUEST_CODE_IMMOBILIEN_DETAIL = 200;
    public static final int REQUEST_CODE_IMMOBILIEN_DETAIL_RATING = 300;

    //dieser Key dient der Identifikation, ob aus der AboutActivity in gewünschten Tab gesprungen werden soll
    public static final String ABOUT_ACTIVITY_SPRING_ZU_TAB_NUMMER = "ABOUT_ACTIVITY_SPRING_ZU_TAB_NUMMER";
}
