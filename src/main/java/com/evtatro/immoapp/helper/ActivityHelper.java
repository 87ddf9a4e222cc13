/*
 * Copies the object numbers of a loaded property list into a search request, so the request holds
 * one number entry per listed property.
 */
package com.evtatro.immoapp.helper;

import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.dvo.DVOObjektnummerListe;

public class ActivityHelper {

    private ActivityHelper() {
        // Hilfsklasse.
    }

    public static void fuelleObjektlisteInAnfrage(final DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjekts,
            final DVOImmobilieObjektAnfrage dvoImmobilieAnfrage) {
        final DVOObjektnummerListe objektnummerListe = new DVOObjektnummerListe();
        for (final DVOImmobilienObjekt dvoImmobilienObjekt : dvoImmobilienObjekts) {
            final DVOObjektnummer dvoObjektnummer = new DVOObjektnummer();
            dvoObjektnummer.setObjektnr(dvoImmobilienObjekt.getObjektnr());
            objektnummerListe.add(dvoObjektnummer);
        }
        // A new number list replaces any list the request held before, and the hit count is taken
        // from its size, so an empty input gives an empty list and a count of zero.
        dvoImmobilieAnfrage.setdVOObjektnummerListe(objektnummerListe);
        dvoImmobilieAnfrage.setAnzahlTreffer(objektnummerListe.size());
    }

}
