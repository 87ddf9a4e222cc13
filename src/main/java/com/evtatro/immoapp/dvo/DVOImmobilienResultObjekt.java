/*
 * Bundles the outcome of an operation on real-estate objects: a single object, a typed list, an
 * arbitrary payload, a caught exception and a flag telling the caller whether to show a message.
 * All fields start as null or false and are filled through setters. Readers check hasException
 * first to tell a failure from a success.
 */
package com.evtatro.immoapp.dvo;

import java.io.Serializable;

public class DVOImmobilienResultObjekt implements Serializable {
	private DVOImmobilienObjekt dvoImmobilienObjekt;
	
	private Object generischesDVO;
	
	private Exception exception;
	
	private boolean zeigeMessage;

	DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListe;
	
	public DVOImmobilienObjekt getDvoImmobilienObjekt() {
		return dvoImmobilienObjekt;
	}

	public void setDvoImmobilienObjekt(DVOImmobilienObjekt dvoImmobilienObjekt) {
		this.dvoImmobilienObjekt = dvoImmobilienObjekt;
	}
	
	/**
	 * True once any exception has been stored. Storing null through setException makes it false
	 * again.
	 */
	public boolean hasException() {
		return exception != null;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public DVOImmobilienObjektListe<DVOImmobilienObjekt> getDvoImmobilienObjektListe() {
		return dvoImmobilienObjektListe;
	}

	public void setDvoImmobilienObjektListe(
			DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListe) {
		this.dvoImmobilienObjektListe = dvoImmobilienObjektListe;
	}

	public Object getGenerischesDVO() {
		return generischesDVO;
	}

	public void setGenerischesDVO(Object generischesDVO) {
		this.generischesDVO = generischesDVO;
	}

	public boolean isZeigeMessage() {
		return zeigeMessage;
	}

	public void setZeigeMessage(boolean zeigeMessage) {
		this.zeigeMessage = zeigeMessage;
	}
}
