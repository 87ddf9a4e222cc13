/*
 * ArrayList of object numbers that can be searched by objektnr text.
 */
package com.evtatro.immoapp.dvo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class DVOObjektnummerListe extends ArrayList<DVOObjektnummer> implements Serializable {
	private static final String TAG = DVOObjektnummerListe.class.getSimpleName();
	
	/**
	 * Copies the elements of the given collection into this list. The collection object itself is
	 * not kept.
	 */
	public DVOObjektnummerListe(Collection<DVOObjektnummer> pCollection) {
		super();
		addAll(pCollection);
	}
	
	public DVOObjektnummerListe() {
		super();
		addAll(Collections.<DVOObjektnummer> emptyList());
	}
	
	/**
	 * Scans the list in order and returns the first element whose objektnr equals the argument's,
	 * or null if none matches. Because the match is by text, an element with a different id can be
	 * returned.
	 */
	public DVOObjektnummer containsIn(DVOObjektnummer pDVOObjektnummer) {
		for(DVOObjektnummer dvoObjektnummer : this) {
			if( dvoObjektnummer.getObjektnr().equals(pDVOObjektnummer.getObjektnr())) {
				return dvoObjektnummer;
			}
		}
		
		return null;
	}
	
	public DVOObjektnummer containsIn(String strObjektNummer) {
		for(DVOObjektnummer dvoObjektNummer : this) {
			if( dvoObjektNummer.getObjektnr().equals(strObjektNummer)) {
				return dvoObjektNummer;
			}
		}
		
		return null;
	}

}
