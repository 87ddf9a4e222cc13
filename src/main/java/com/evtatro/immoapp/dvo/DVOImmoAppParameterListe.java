/*
 * An ArrayList of ImmoApp parameters with lookups from a key to its label. Each lookup scans the
 * list in order and returns the bezeichnung of the first matching parameter, or an empty string
 * when none matches. Filtering by category id builds a new list and leaves this one unchanged.
 */
package com.evtatro.immoapp.dvo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Liste mit ImmoApp Parameteren
 */
public class DVOImmoAppParameterListe<E> extends ArrayList<DVOImmoAppParameter> implements Serializable {


    /**
     * Copies all given parameters in their iteration order.
     */
    public DVOImmoAppParameterListe(Collection<DVOImmoAppParameter> dvoImmoAppParameters)
    {
        addAll (dvoImmoAppParameters);
    }

    /**
     * Starts empty, because adding an empty list adds nothing.
     */
    public DVOImmoAppParameterListe()
    {
        addAll(Collections.<DVOImmoAppParameter>emptyList());
    }

    /**
     * Diese Methode gibt die zum Schlüssel gehörende Bezeichnung zurück
     * @param suchKriterium String mit dem Schlüssel
     * @param kategorieId kategorie id des Parameters
     * @return String Bezeichnung oder leerer String, wenn kein Parameter passt
     */
    public String getBezeichnungFuerSchluesselZuKategorieId(String suchKriterium, int kategorieId)
    {
        Iterator<DVOImmoAppParameter> iterator = listIterator();
        while (iterator.hasNext()) {
            DVOImmoAppParameter dvoImmoAppParameter = iterator.next();
            // Both the category id and the key must match. Example: with entries (1, "A", "X") and
            // (2, "A", "Y") as kategorie_id, kategorie, bezeichnung, key "A" with id 2 gives "Y"
            // and with id 3 gives "".
            if (dvoImmoAppParameter.getKategorie_id() == kategorieId &&
                    dvoImmoAppParameter.getKategorie().equals(suchKriterium)) {
                return dvoImmoAppParameter.getBezeichnung();
            }
        }
        return "";
    }

    /**
     * Matches on the kategorie key alone and ignores the category id, so among entries sharing a
     * key the first in list order wins; with the example entries above, "A" gives "X".
     */
    public String  getBezeichnungFuerSchluesselZuObjektart(String suchKriterium)
    {

        Iterator<DVOImmoAppParameter> iterator = listIterator();
        while (iterator.hasNext()) {
            DVOImmoAppParameter dvoImmoAppParameter = iterator.next();
            if ( dvoImmoAppParameter.getKategorie().equals(suchKriterium)) {
                return dvoImmoAppParameter.getBezeichnung();
            }
        }
        return "";
    }

    /**
     * Runs the same key-only scan as the Objektart lookup, so both return the same label for the
     * same key.
     */
    public String getBezeichnungFuerSchluesselZuVermarktungsArt(String suchKriterium)
    {

        Iterator<DVOImmoAppParameter> iterator = listIterator();
        while (iterator.hasNext()) {
            DVOImmoAppParameter dvoImmoAppParameter = iterator.next();
            if ( dvoImmoAppParameter.getKategorie().equals(suchKriterium)) {
                return dvoImmoAppParameter.getBezeichnung();
            }
        }
        return "";
    }

    /**
     * Diese Methode gibt eine DVOImmoParameter Liste zurück
     * @param kategorieId DB Id
     * @return DVOImmoParameter liste mit Datensätzen, die diese DBID enthalten
     */
    public DVOImmoAppParameterListe<DVOImmoAppParameter> filterNachKategorieId(int kategorieId)
    {
        // A new list, so adding to or removing from the result does not change this one, though
        // the parameter objects are shared; it is empty when no parameter has the id.
        DVOImmoAppParameterListe<DVOImmoAppParameter> dvoimmoparameterListe  = new DVOImmoAppParameterListe<DVOImmoAppParameter>();
        Iterator<DVOImmoAppParameter> iterator = listIterator();
        while (iterator.hasNext()) {
            DVOImmoAppParameter dvoImmoAppParameter = iterator.next();
            if ( dvoImmoAppParameter.getKategorie_id() == kategorieId) {
                dvoimmoparameterListe.add(dvoImmoAppParameter);
            }
        }
        return dvoimmoparameterListe;
    }
}
