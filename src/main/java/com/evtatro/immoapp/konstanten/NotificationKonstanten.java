/*
 * String keys for a notification number and object lists around notifications; each value equals
 * its constant name.
 */
package com.evtatro.immoapp.konstanten;

public interface NotificationKonstanten {

    public static final String NOTIFICATION_NR       = "NOTIFICATION_NR";

    //Liste der Objekanfragen mit relevanten Unterschiede
    public static final String GEAENDERTEN_OBJEKTANFRAGE_LISTE = "GEAENDERTEN_OBJEKTANFRAGE_LISTE";
    public static final String OBJEKTANFRAGE_LISTE_FROM_SERVER = "OBJEKTANFRAGE_LISTE_FROM_SERVER";

    /**
     * Deleted and changed object-number lists use separate keys, so both can be carried side by
     * side.
     */
    public static final String GELOESCHTE_OBJEKTNUMMER_LISTE = "GELOESCHTE_OBJEKTNUMMER_LISTE";
    public static final String GEAENDERTEN_OBJEKTNUMMER_LISTE = "GEAENDERTEN_OBJEKTNUMMER_LISTE";
}
