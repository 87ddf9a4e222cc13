/*
 * Names of request parameters and fixed parameter values for server calls, covering search
 * filters, contact form fields and info actions; each PARAM_ constant is the name that is sent,
 * while the _VALUE_ constants are values for the action parameters.
 */
package com.evtatro.immoapp.konstanten;

public interface URLKonstanten {

    /**
     * SERVER_URL holds the key string "server_url", not an address.
     */
    public static final String SERVER_URL = "server_url";
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_ACTION_FORM  = "action_form";
    public static final String PARAM_LAND = "land";
    public static final String PARAM_OBJEKTART = "objektart";
    public static final String PARAM_PLZ = "plz";
    public static final String PARAM_UMKREIS_GEOKM = "geokm"; // Suchumkreis
    public static final String PARAM_ORT = "ort";
    public static final String PARAM_STRASSE = "strasse";
    /**
     * Range filters come in von/bis pairs for price, rooms and area; the area pair is sent under
     * the short names "von_fl" and "bis_fl".
     */
    public static final String PARAM_VON_PREIS = "von_preis";
    public static final String PARAM_BIS_PREIS = "bis_preis";
    public static final String PARAM_VON_ZIMMER = "von_zimmer";
    public static final String PARAM_BIS_ZIMMER = "bis_zimmer";
    public static final String PARAM_VON_FLAECHE = "von_fl";
    public static final String PARAM_BIS_FLAECHE = "bis_fl";
    public static final String PARAM_SORTSTRING = "sortString";
    public static final String PARAM_VERMARKTUNGSART = "vermarktungsart";
    /**
     * Value for PARAM_ACTION_FORM, sent as "search".
     */
    public static final String PARAM_ACTION_FORM_VALUE_SEARCH = "search";
    public static final String PARAM_INFORMATIONEN = "informationen";
    public static final String PARAM_INFO_SIMILAR_OBJECTS = "info_similar_objects";
    public static final String PARAM_BESICHTIGUNG = "besichtigung";
    public static final String PARAM_HASH = "hash";
    public static final String PARAM_UID = "uid";

    //für Makler Kontaktformular
    public static final String PARAM_TELEFON = "tel";
    public static final String PARAM_VORNAME = "vorname";
    public static final String PARAM_NACHNAME = "nachname";
    public static final String PARAM_NACHRICHT = "nachricht";
    public static final String PARAM_EMAIL = "email";

    /**
     * Values for PARAM_ACTION, unlike the PARAM_ names around them, which are parameter names.
     */
    public static final String PARAM_ACTION_VALUE_SENDKONTAKT = "sendKontakt";
    public static final String PARAM_ACTION_VALUE_TEAM = "teamInfo";
    public static final String PARAM_ACTION_VALUE_USERINFO = "userInfo";
    public static final String PARAM_SORTANBIETER = "sortAnbieter";


    public static final String PARAM_ANBIETER_NUMMER = "anbieternr";
    public static final String PARAM_OBJEKTNR_EXTERN = "objektnr_extern";

}
