/*
 * Pairs the user data and the team read for the about-us content in one object, and each part
 * stays null until set.
 */
package com.evtatro.immoapp.dvo;

/**
 * DTO für Inhalte zu den about us Daten
 */
public class  DVOAboutResultObjekt {

    private DVOUserData dvoUserData;
    private DVOTeam dvoTeam;

    public DVOUserData getDvoUserData() {
        return dvoUserData;
    }

    public void setDvoUserData(DVOUserData dvoUserData) {
        this.dvoUserData = dvoUserData;
    }

    public DVOTeam getDvoTeam() {
        return dvoTeam;
    }

    public void setDvoTeam(DVOTeam dvoTeam) {
        this.dvoTeam = dvoTeam;
    }
}
