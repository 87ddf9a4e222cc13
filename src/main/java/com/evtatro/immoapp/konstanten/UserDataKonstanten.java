/*
 * Three String keys whose values equal their constant names, so no two of them collide.
 */
package com.evtatro.immoapp.konstanten;

public interface UserDataKonstanten {
    public static final String ABOUT_OBJEKT = "ABOUT_OBJEKT";

    public static final String UNSERTEAM_OBJEKT = "UNSERTEAM_OBJEKT";
    public static final String IMPRESSUM_OBJEKT = "IMPRESSUM_OBJEKT";

}
