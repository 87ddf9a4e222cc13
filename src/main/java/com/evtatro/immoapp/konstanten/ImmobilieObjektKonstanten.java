/*
 * String keys for passing property objects, lists, photos, notes, ratings and changed
 * object-number lists between components; every value equals its constant name, so two keys here
 * can collide only if their names do, and sender and receiver must use the same constant.
 */
package com.evtatro.immoapp.konstanten;

public interface ImmobilieObjektKonstanten {

    public static final String IMMOBILIEN_OBJEKT_LISTE = "IMMOBILIEN_OBJEKT_LISTE";
    public static final String IMMOBILIE_OBJEKT_ANFRAGE = "IMMOBILIE_OBJEKT_ANFRAGE";


    public static final String SELECTED_IMMOBILIEN_PHOTO = "SELECTED_IMMOBILIEN_PHOTO";

    public static final String IMMOBILIE_OBJEKT_NUMMER = "IMMOBILIE_OBJEKT_NUMMER";
    public static final String DETAIL_IMMOBILIEN_OBJEKT = "DETAIL_IMMOBILIEN_OBJEKT";
    public static final String DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD = "DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD";
    public static final String DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG = "DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG";


    /**
     * The _POSITION keys are separate from the object keys above, so an object and its position
     * can travel together without overwriting each other.
     */
    public static final String DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_POSITION = "DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_POSITION";
    public static final String DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_POSITION = "DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_POSITION";


    public static final String DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_OBJEKTNUMMERLIST = "DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_OBJEKTNUMMERLIST";

    public static final String DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_OBJEKTNUMMERLIST = "DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_OBJEKTNUMMERLIST";


    public static final String UID_MAKLER = "UID_MAKLER";

    /**
     * Deleted and new object-number lists have distinct keys, so both lists can be returned in one
     * result.
     */
    public static final String RESULT_GEAENDERTE_OBJEKTNUMMERLIST_GELOESCHT = "RESULT_GEAENDERTE_OBJEKTNUMMERLIST_GELOESCHT";
    public static final String RESULT_GEAENDERTE_OBJEKTNUMMERLIST_NEUE     = "RESULT_GEAENDERTE_OBJEKTNUMMERLIST_NEUE";
}
