/*
 * Category ids, a zero radius value and two String keys for search parameters; UMKREIS_0 is the
 * String "0", not an int.
 */
package com.evtatro.immoapp.konstanten;

public interface ImmoAppParameterKonstanten {
    public static final int KATEGORIE_ID_IMMOBILIENART = 10;
    public static final int KATEGORIE_ID_VERMARKTUNGSART = 20;
    public static final int KATEGORIE_ID_UMKREIS = 30;

    public static final String UMKREIS_0 = "0";

    public static final String KAUF_MIETE = "KAUF_MIETE";
    public static final String OBJEKTART = "OBJEKTART";
}
