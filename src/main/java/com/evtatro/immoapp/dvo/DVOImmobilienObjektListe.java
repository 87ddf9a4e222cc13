/*
 * Holds DVOImmobilienObjekt entries as an ArrayList, filled either with every element of a passed
 * collection, in that collection's iteration order, or left empty.
 */
package com.evtatro.immoapp.dvo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class DVOImmobilienObjektListe<T> extends ArrayList<DVOImmobilienObjekt> implements Serializable {

    public DVOImmobilienObjektListe(Collection<DVOImmobilienObjekt> collection) {
        this.addAll(collection);
    }

    //Konstruktor für EmptyList-Übergabe -->Leere Liste!
    public DVOImmobilienObjektListe() {
        this.addAll(Collections.<DVOImmobilienObjekt>emptyList());
    }
}
