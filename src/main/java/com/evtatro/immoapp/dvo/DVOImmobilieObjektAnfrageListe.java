package com.evtatro.immoapp.dvo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class DVOImmobilieObjektAnfrageListe<T> extends ArrayList<DVOImmobilieObjektAnfrage> implements Serializable {

	public DVOImmobilieObjektAnfrageListe(Collection<DVOImmobilieObjektAnfrage> immobilienObjektAnfrageListe) {
		addAll(immobilienObjektAnfrageListe);
	}

	public DVOImmobilieObjektAnfrageListe() {
		addAll(Collections.<DVOImmobilieObjektAnfrage>emptyList());
	}
	
	/**
	 * Diese Methode prüft, ob ein DVOImmobilieObjektAnfrage mit gleicher Id bereits in der
	 * DVOImmobilieObjektAnfrageListe enthalten ist.
	 * 
	 * @param dvoImmobilieObjektAnfrage
	 * @return das gefundene DVOImmobilieObjektAnfrage oder null.
	 */
	public DVOImmobilieObjektAnfrage containsIn(DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage) {
		// Returns the first element whose id matches. Any later duplicates are never reached.
		Iterator<DVOImmobilieObjektAnfrage> iObjektAnfrageIterator = this.iterator();

		DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageTemp = null;

		while (iObjektAnfrageIterator.hasNext()) {

			dvoImmobilieObjektAnfrageTemp = iObjektAnfrageIterator.next();

			// dvoImmobilieObjektAnfrage is dereferenced for every element, so it must not be null unless the list is
			// empty. A null element in the list also throws here.
			if (dvoImmobilieObjektAnfrageTemp.getId() == dvoImmobilieObjektAnfrage.getId()) {
				return dvoImmobilieObjektAnfrageTemp;
			}
		}
		return null;
	}
	
}
