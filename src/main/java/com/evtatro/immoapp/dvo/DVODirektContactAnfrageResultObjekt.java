/*
 * Bundles what a direct-contact request produced into one return value: a single real-estate
 * object, a list of them, an arbitrary result object, a caught exception and a flag for showing a
 * message. Success and failure can therefore travel back the same way, and callers test
 * hasException to tell them apart.
 */
package com.evtatro.immoapp.dvo;

import java.io.Serializable;

/**
 * Generalisiertes DTO für das Ergebnis einer DVODirektContact Anfrage
 *
 */
public class DVODirektContactAnfrageResultObjekt implements Serializable{

    /**
     * Typed only as Object, so callers must know which type they stored and cast it back
     * themselves.
     */
    private Object generischesDVO;

    DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListe;

    private Exception exception;
    private DVOImmobilienObjekt dvoImmobilienObjekt;
    /**
     * Starts false and changes only through its setter.
     */
    private boolean zeigeMessage;

    public DVOImmobilienObjekt getDvoImmobilienObjekt() {
        return dvoImmobilienObjekt;
    }

    public void setDvoImmobilienObjekt(DVOImmobilienObjekt dvoImmobilienObjekt) {
        this.dvoImmobilienObjekt = dvoImmobilienObjekt;
    }

    /**
     * True exactly when an exception has been stored; the other fields play no part, so a result
     * can hold both an exception and objects.
     */
    public boolean hasException ()
    {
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

    public void setDvoImmobilienObjektListe(DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListe) {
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
