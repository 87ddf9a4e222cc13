/*
 * Describes one real-estate search by marketing type, object type, location, radius and from/to
 * ranges for price, area and rooms, and is stored as a row of the immobilieObjektAnfrage table
 * through ORMLite. Besides these criteria a row holds a sync flag, a timestamp, a hit count and an
 * anbieternr. The attached list of object numbers has no column and lives only in memory. Two
 * requests count as equal when their nine core criteria match, whatever their id, room range or
 * bookkeeping fields.
 */
package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Datentransportobjekt für die Parameter einer Objektanfrage
 */
@DatabaseTable(tableName = "immobilieObjektAnfrage")
public class DVOImmobilieObjektAnfrage implements Serializable {


    /**
     * The annotations below use these column names, and they are public so other code can refer to
     * the same names.
     */
    public final static String COLUMN_NAME_SYNCHRONISIEREN = "synchronisieren";
    public final static String COLUMN_NAME_TIMESTAMP = "timestamp";
    public final static String COLUMN_NAME_ANZAHLTREFFER = "anzahlTreffer";
    /**
     * generatedId lets the database assign the id on insert; useGetSet makes ORMLite read and
     * write each annotated field through its getter and setter instead of directly.
     */
    @DatabaseField(generatedId = true,useGetSet = true)
    private int id;
    /**
     * Every criterion, the ranges included, is a string, so values are kept as entered and
     * compared as text, not as numbers.
     */
    @DatabaseField(columnName = "vermarktungsart", useGetSet = true)
    private String vermarktungsart;
    @DatabaseField(columnName = "objektart", useGetSet = true)
    private String objektart;
    @DatabaseField(columnName = "plz",useGetSet = true)
    private String plz;
    @DatabaseField(columnName = "ort",useGetSet = true)
    private String ort;
    @DatabaseField(columnName = "umkreis",useGetSet = true)
    private String umkreis;
    @DatabaseField(columnName = "preisVon",useGetSet = true)
    private String preisVon;
    @DatabaseField(columnName = "preisBis",useGetSet = true)
    private String preisBis;
    @DatabaseField(columnName = "flaecheVon",useGetSet = true)
    private String flaecheVon;
    @DatabaseField(columnName = "flaecheBis",useGetSet = true)
    private String flaecheBis;
    @DatabaseField(columnName = "zimmerVon",useGetSet = true)
    private String zimmerVon;
    @DatabaseField(columnName = "zimmerBis",useGetSet = true)
    private String zimmerBis;
    @DatabaseField(columnName = COLUMN_NAME_SYNCHRONISIEREN,useGetSet = true)
    private boolean synchronisieren;

    /**
     * Has no DatabaseField annotation, so this list is not saved with the row and is freshly empty
     * on any object loaded from the table.
     */
    private DVOObjektnummerListe dVOObjektnummerListe;

    @DatabaseField(columnName = COLUMN_NAME_TIMESTAMP, useGetSet = true)
    private long timestamp;

    @DatabaseField(columnName = COLUMN_NAME_ANZAHLTREFFER, useGetSet = true)
    private int anzahlTreffer;
    @DatabaseField(columnName = "anbieternr",useGetSet = true)
    private String anbieternr;

    /**
     * Creates the objektnummer list up front so addDVOObjektnummer can be called on a new object
     * right away; ORMLite also builds loaded rows through this no-arg constructor.
     */
    public DVOImmobilieObjektAnfrage() {
        this.dVOObjektnummerListe = new DVOObjektnummerListe();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Compares flaecheBis, flaecheVon, objektart, ort, plz, preisBis, preisVon, umkreis and
     * vermarktungsart as strings, ignoring id, rooms, sync flag, timestamp, hit count, anbieternr
     * and the objektnummer list. Example: two requests with equal criteria but ids 4 and 9 and
     * zimmerVon "2" versus "3" are equal. Anything that is not a DVOImmobilieObjektAnfrage, null
     * included, gives false.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof DVOImmobilieObjektAnfrage) {
            DVOImmobilieObjektAnfrage andereAnfrage = (DVOImmobilieObjektAnfrage)object;
            return (
                    getFlaecheBis().equals(andereAnfrage.getFlaecheBis()) &&
                            getFlaecheVon().equals(andereAnfrage.getFlaecheVon()) &&
                            getObjektart().equals(andereAnfrage.getObjektart()) &&
                            getOrt().equals(andereAnfrage.getOrt()) &&
                            getPlz().equals(andereAnfrage.getPlz()) &&
                            getPreisBis().equals(andereAnfrage.getPreisBis()) &&
                            getPreisVon().equals(andereAnfrage.getPreisVon()) &&
                            getUmkreis().equals(andereAnfrage.getUmkreis()) &&
                            getVermarktungsart().equals(andereAnfrage.getVermarktungsart())

            );
        }

        return false;
    }

    /**
     * Built from the same nine search criteria as equals, so equal requests share a hash code.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { getFlaecheBis(), getFlaecheVon(), getObjektart(), getOrt(), getPlz(),
            getPreisBis(), getPreisVon(), getUmkreis(), getVermarktungsart() });
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getVermarktungsart() {
        return vermarktungsart;
    }

    public void setVermarktungsart(String vermarktungsart) {
        this.vermarktungsart = vermarktungsart;
    }

    public String getObjektart() {
        return objektart;
    }

    public void setObjektart(String objektart) {
        this.objektart = objektart;
    }

    public String getPlz() {
        return plz;
    }

    public void setPlz(String plz) {
        this.plz = plz;
    }

    public String getOrt() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public String getUmkreis() {
        return umkreis;
    }

    public void setUmkreis(String umkreis) {
        this.umkreis = umkreis;
    }

    public String getPreisVon() {
        return preisVon;
    }

    public void setPreisVon(String preisVon) {
        this.preisVon = preisVon;
    }

    public String getPreisBis() {
        return preisBis;
    }

    public void setPreisBis(String preisBis) {
        this.preisBis = preisBis;
    }

    public String getFlaecheVon() {
        return flaecheVon;
    }

    public void setFlaecheVon(String flaecheVon) {
        this.flaecheVon = flaecheVon;
    }

    public String getFlaecheBis() {
        return flaecheBis;
    }

    public void setFlaecheBis(String flaecheBis) {
        this.flaecheBis = flaecheBis;
    }

    public String getZimmerBis() {
        return zimmerBis;
    }

    public void setZimmerBis(String zimmerBis) {
        this.zimmerBis = zimmerBis;
    }

    public String getZimmerVon() {
        return zimmerVon;
    }

    public void setZimmerVon(String zimmerVon) {
        this.zimmerVon = zimmerVon;
    }

    public boolean isSynchronisieren() {
        return synchronisieren;
    }

    /**
     * Returns the same field as isSynchronisieren.
     */
    public boolean getSynchronisieren() {
        return synchronisieren;
    }

    public void setSynchronisieren(boolean synchronisieren) {
        this.synchronisieren = synchronisieren;
    }

    public DVOObjektnummerListe getdVOObjektnummerListe() {
        return dVOObjektnummerListe;
    }

    /**
     * Replaces the whole list, and later calls to addDVOObjektnummer append to the list set here.
     */
    public void setdVOObjektnummerListe(DVOObjektnummerListe dVOObjektnummerListe) {
        this.dVOObjektnummerListe = dVOObjektnummerListe;
    }

    /**
     * Appends to the current list, which the constructor creates and which stays in place unless
     * the setter replaces it.
     */
    public void addDVOObjektnummer(DVOObjektnummer dVOObjektnummer) {
        this.dVOObjektnummerListe.add(dVOObjektnummer);
    }

    /**
     * Kept in its own column next to the criteria and, like the timestamp, plays no part in
     * equality.
     */
    public int getAnzahlTreffer() {
        return anzahlTreffer;
    }

    public void setAnzahlTreffer(int anzahlTreffer) {
        this.anzahlTreffer = anzahlTreffer;
    }

    public String getAnbieternr() {
        return anbieternr;
    }

    public void setAnbieternr(String anbieternr) {
        this.anbieternr = anbieternr;
    }
}
