/*
 * Holds one record of the immobilienObjekt table as a plain data object. ORMLite fills and saves
 * it column by column through the getters and setters, and application code reads the same
 * accessors. Most fields are persisted columns, with an id generated by the database. A list of
 * DVOImmobilienObjektBild objects and one boolean flag are not mapped, so they exist only in
 * memory for as long as the instance lives. A few read-only helpers join stored text fields into
 * display strings and keep no state of their own. No setter validates or converts its argument, so
 * every value is stored exactly as passed.
 */
package com.evtatro.immoapp.dvo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "immobilienObjekt")
public class DVOImmobilienObjekt implements Serializable {


    /**
     * The database assigns this value on insert, and ORMLite writes it back through setId. Before
     * the first insert it holds the int default 0.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private int id;

    //Identifikation

    @DatabaseField(columnName = "objektnr", useGetSet = true)
    private String objektnr;

    //Lage

    @DatabaseField(columnName = "plz", useGetSet = true)
    private String plz;

    /**
     * Stored as free text with no format check. Like every String column in this class it is null
     * until set, and a null is written as a NULL column value.
     */
    @DatabaseField(columnName = "ort", useGetSet = true)
    private String ort;


    @DatabaseField(columnName = "strasse", useGetSet = true)
    private String strasse;

    @DatabaseField(columnName = "hausnummer", useGetSet = true)
    private String hausnummer;

    @DatabaseField(columnName = "land", useGetSet = true)
    private String land;


    @DatabaseField(columnName = "bundesland", useGetSet = true)
    private String bundesland;



    //Flächen

    @DatabaseField(columnName = "bueroflaeche", useGetSet = true)
    private double bueroflaeche;

    /**
     * As a primitive double, an unset value reads 0.0 rather than null, so a stored 0 cannot be
     * told apart from a value that was never given. The same holds for every double, int, float,
     * long and boolean column in this class.
     */
    @DatabaseField(columnName = "verwaltungsflaeche", useGetSet = true)
    private double verwaltungsflaeche;

    @DatabaseField(columnName = "gastronomieflaeche", useGetSet = true)
    private double gastronomieflaeche;


    @DatabaseField(columnName = "lagerflaeche", useGetSet = true)
    private double lagerflaeche;

    @DatabaseField(columnName = "verkaufsflaeche", useGetSet = true)
    private double verkaufsflaeche;

    @DatabaseField(columnName = "gewerbeflaeche", useGetSet = true)
    private double gewerbeflaeche;

    @DatabaseField(columnName = "sonstigeflaeche", useGetSet = true)
    private double sonstigeflaeche;


    @DatabaseField(columnName = "freiflaeche", useGetSet = true)
    private double freiflaeche;


    /**
     * Stored as its own column. Nothing in this class sums or derives it from the neighbouring
     * double fields, so keeping them consistent is up to the code that calls the setters.
     */
    @DatabaseField(columnName = "gesamtnutzflaeche", useGetSet = true)
    private double gesamtnutzflaeche;

    @DatabaseField(columnName = "nutzflaeche", useGetSet = true)
    private double nutzflaeche;



    @DatabaseField(columnName = "grundstuecksflaeche", useGetSet = true)
    private double grundstuecksflaeche;


    @DatabaseField(columnName = "wohnflaeche", useGetSet = true)
    private double wohnflaeche;

    @DatabaseField(columnName = "gesamtflaeche", useGetSet = true)
    private double gesamtflaeche;


    @DatabaseField(columnName = "vermietbareflaeche", useGetSet = true)
    private double vermietbareflaeche;

    @DatabaseField(columnName = "fensterfront", useGetSet = true)
    private double fensterfront;



    //Grunddaten

    @DatabaseField(columnName = "objekttyp", useGetSet = true)
    private String objekttyp;

    @DatabaseField(columnName = "nutzungsart", useGetSet = true)
    private String nutzungsart;


    @DatabaseField(columnName = "vermarktungsart", useGetSet = true)
    private String vermarktungsart;


    @DatabaseField(columnName = "objektart", useGetSet = true)
    private String objektart;

    @DatabaseField(columnName = "objekt_titel", useGetSet = true)
    private String objekt_titel;


    /**
     * Counts are kept as String, so any text is accepted and stored unchanged. Code that needs a
     * number must parse it and handle a null or non-numeric value. This also applies to
     * anzahlschlafzimmer, baujahr and anzahlzimmer.
     */
    @DatabaseField(columnName = "anzahlbadezimmer", useGetSet = true)
    private String anzahlbadezimmer;

    @DatabaseField(columnName = "anzahlschlafzimmer", useGetSet = true)
    private String anzahlschlafzimmer;

    /**
     * The only int column among the Grunddaten fields. When never set it reads 0, the same as an
     * explicit 0.
     */
    @DatabaseField(columnName = "etage", useGetSet = true)
    private int etage;


    @DatabaseField(columnName = "bezug", useGetSet = true)
    private String bezug;


    @DatabaseField(columnName = "baujahr", useGetSet = true)
    private String baujahr;

    @DatabaseField(columnName = "anzahlzimmer", useGetSet = true)
    private String anzahlzimmer;




    //Preis / Kosten

    @DatabaseField(columnName = "hausgeld", useGetSet = true)
    private double hausgeld;

    @DatabaseField(columnName = "waehrung", useGetSet = true)
    private String waehrung;

    @DatabaseField(columnName = "kaltmiete", useGetSet = true)
    private double kaltmiete;


    @DatabaseField(columnName = "warmmiete", useGetSet = true)
    private double warmmiete;

    /**
     * Stored, not computed. The class never divides a price by a surface field, so this value can
     * differ from such a quotient unless the writer sets both in step.
     */
    @DatabaseField(columnName = "mietpreis_pro_qm", useGetSet = true)
    private double mietpreis_pro_qm;

    @DatabaseField(columnName = "kaufpreis", useGetSet = true)
    private double kaufpreis;


    /**
     * Same rule as mietpreis_pro_qm: stored independently of kaufpreis and of every surface field.
     */
    @DatabaseField(columnName = "kaufpreis_pro_qm", useGetSet = true)
    private double kaufpreis_pro_qm;

    /**
     * Unlike the double amounts around it, this and innen_courtage are String columns, so their
     * content is kept as given text.
     */
    @DatabaseField(columnName = "aussen_courtage", useGetSet = true)
    private String aussen_courtage;


    @DatabaseField(columnName = "innen_courtage", useGetSet = true)
    private String innen_courtage;



    @DatabaseField(columnName = "kaution", useGetSet = true)
    private double kaution;


    @DatabaseField(columnName = "nettokaltmiete", useGetSet = true)
    private double nettokaltmiete;


    @DatabaseField(columnName = "nebenkosten", useGetSet = true)
    private double nebenkosten;


    @DatabaseField(columnName = "heizkosten", useGetSet = true)
    private double heizkosten;


    @DatabaseField(columnName = "wohngeld", useGetSet = true)
    private double wohngeld;


    //Anmerkungen

    @DatabaseField(columnName = "objektbeschreibung", useGetSet = true)
    private String objektbeschreibung;

    @DatabaseField(columnName = "ausstattung", useGetSet = true)
    private String ausstattung;


    @DatabaseField(columnName = "lage", useGetSet = true)
    private String lage;


    @DatabaseField(columnName = "sonstiges", useGetSet = true)
    private String sonstiges;


    /**
     * The String column and its double partner on the following field are set separately, and
     * neither setter touches the other.
     */
    @DatabaseField(columnName  = "stpfreiplatz", useGetSet = true)
    private String stpfreiplatz;


    @DatabaseField(columnName  = "stpfreiplatzmiete", useGetSet = true)
    private double stpfreiplatzmiete;


    @DatabaseField(columnName  = "stpgarage", useGetSet = true)
    private String stpgarage;


    @DatabaseField(columnName  = "stpgaragekaufpreis", useGetSet = true)
    private double stpgaragekaufpreis;


    //Kontaktdaten
    @DatabaseField(columnName = "kpEmailZentrale", useGetSet = true)
    private String kpEmailZentrale;

    /**
     * Read only through its plain getter. Of the kp fields, only kpVorname, kpName, kpPlz and
     * kpOrt feed the display helpers further down.
     */
    @DatabaseField(columnName = "kpTelZentrale", useGetSet = true)
    private String kpTelZentrale;

    @DatabaseField(columnName = "kpTelFax", useGetSet = true)
    private String kpTelFax;

    //Impressum

    @DatabaseField(columnName = "kpVorname", useGetSet = true)
    private String kpVorname;


    @DatabaseField(columnName = "kpName", useGetSet = true)
    private String kpName;


    @DatabaseField(columnName = "kpFirma", useGetSet = true)
    private String kpFirma;


    @DatabaseField(columnName = "kpStrasse", useGetSet = true)
    private String kpStrasse;


    @DatabaseField(columnName = "kpPlz", useGetSet = true)
    private String kpPlz;


    @DatabaseField(columnName = "kpOrt", useGetSet = true)
    private String kpOrt;


    @DatabaseField(columnName = "kpLand", useGetSet = true)
    private String kpLand;


    @DatabaseField(columnName = "kpUrl", useGetSet = true)
    private String kpUrl;






    //############## ADMIN ###########

    @DatabaseField(columnName = "merkzettel", useGetSet = true)
    private boolean merkzettel;


    /**
     * A float column, the only one in the class. It defaults to 0.0 when unset.
     */
    @DatabaseField(columnName = "rating", useGetSet = true)
    private float rating;

    /**
     * A plain long passed through without conversion. Its unit and starting point are whatever the
     * caller of setTimestamp uses.
     */
    @DatabaseField(columnName = "timestamp", useGetSet = true)
    private long timestamp;

    @DatabaseField(columnName = "regionalerZusatz", useGetSet = true)
    private String regionalerZusatz;

    /**
     * Stored independently of preisAufHomepageText, and no method derives one from the other. The
     * same pairing applies to flaecheAufHomepage and flaecheAufHomepageText.
     */
    @DatabaseField(columnName = "preisAufHomepage", useGetSet = true)
    private double preisAufHomepage;

    @DatabaseField(columnName = "preisAufHomepageText", useGetSet = true)
    private String preisAufHomepageText;

    @DatabaseField(columnName = "flaecheAufHomepage", useGetSet = true)
    private double flaecheAufHomepage;


    @DatabaseField(columnName = "flaecheAufHomepageText", useGetSet = true)
    private String flaecheAufHomepageText;


    @DatabaseField(columnName = "anbieternr", useGetSet = true)
    private String anbieternr;



    //Listenfeld
    private boolean neuesImmobilienObjekt;



    private List<DVOImmobilienObjektBild> dvoImmobilienBilder = new ArrayList<>();


    /**
     * ORMLite needs a no-argument constructor to create each row's object before filling its
     * columns through the setters.
     */
    public DVOImmobilienObjekt(){}


    /**
     * Appends to whichever list the field currently references, including one handed in through
     * setDvoImmobilienBilder. Duplicates are kept, and the order of calls is the list order. If
     * the field was set to null, this call throws a NullPointerException.
     */
    public void addDVOImmobilienBild(DVOImmobilienObjektBild dvoImmobilienBild) {
        this.dvoImmobilienBilder.add(dvoImmobilienBild);
    }




    public int getId() {
        return id;
    }

    /**
     * Called by ORMLite after an insert to store the generated key. Setting it by hand changes
     * which row an update or delete by id refers to.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getObjektnr() {
        return objektnr;
    }

    public void setObjektnr(String objektnr) {
        this.objektnr = objektnr;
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

    /**
     * The underscore is part of the field name, and ORMLite derives this accessor name from it, so
     * the spelling must stay.
     */
    public String getObjekt_titel() {
        return objekt_titel;
    }

    public void setObjekt_titel(String objekt_titel) {
        this.objekt_titel = objekt_titel;
    }

    public String getOrt() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public String getNutzungsart() {
        return nutzungsart;
    }

    public void setNutzungsart(String nutzungsart) {
        this.nutzungsart = nutzungsart;
    }

    public String getAnzahlzimmer() {
        return anzahlzimmer;
    }

    /**
     * The parameter name differs from the field, but only the method name matters to the
     * getter/setter mapping.
     */
    public void setAnzahlzimmer(String zimmeranzahl) {
        this.anzahlzimmer = zimmeranzahl;
    }

    public double getWohnflaeche() {
        return wohnflaeche;
    }

    public void setWohnflaeche(double wohnflaeche) {
        this.wohnflaeche = wohnflaeche;
    }

    public double getGrundstuecksflaeche() {
        return grundstuecksflaeche;
    }

    public void setGrundstuecksflaeche(double grundstuecksflaeche) {
        this.grundstuecksflaeche = grundstuecksflaeche;
    }

    public double getGesamtnutzflaeche() {
        return gesamtnutzflaeche;
    }

    public void setGesamtnutzflaeche(double gesamtnutzflaeche) {
        this.gesamtnutzflaeche = gesamtnutzflaeche;
    }

    public double getBueroflaeche() {
        return bueroflaeche;
    }

    public void setBueroflaeche(double bueroflaeche) {
        this.bueroflaeche = bueroflaeche;
    }

    public double getGewerbeflaeche() {
        return gewerbeflaeche;
    }

    public void setGewerbeflaeche(double gewerbeflaeche) {
        this.gewerbeflaeche = gewerbeflaeche;
    }

    public double getGesamtflaeche() {
        return gesamtflaeche;
    }

    public void setGesamtflaeche(double gesamtflaeche) {
        this.gesamtflaeche = gesamtflaeche;
    }

    public double getVerkaufsflaeche() {
        return verkaufsflaeche;
    }

    public void setVerkaufsflaeche(double verkaufsflaeche) {
        this.verkaufsflaeche = verkaufsflaeche;
    }

    public double getNutzflaeche() {
        return nutzflaeche;
    }

    public void setNutzflaeche(double nutzflaeche) {
        this.nutzflaeche = nutzflaeche;
    }

    public double getLagerflaeche() {
        return lagerflaeche;
    }

    public void setLagerflaeche(double lagerflaeche) {
        this.lagerflaeche = lagerflaeche;
    }


    public double getGastronomieflaeche() {
        return gastronomieflaeche;
    }

    public void setGastronomieflaeche(double gastronomieflaeche) {
        this.gastronomieflaeche = gastronomieflaeche;
    }

    public double getFreiflaeche() {
        return freiflaeche;
    }

    public void setFreiflaeche(double freiflaeche) {
        this.freiflaeche = freiflaeche;
    }

    public int getEtage() {
        return etage;
    }

    /**
     * No range check, so negative values are stored as given.
     */
    public void setEtage(int etage) {
        this.etage = etage;
    }


    public String getBaujahr() {
        return baujahr;
    }

    public void setBaujahr(String baujahr) {
        this.baujahr = baujahr;
    }

    public String getBezug() {
        return bezug;
    }

    public void setBezug(String bezug) {
        this.bezug = bezug;
    }



    public double getNettokaltmiete() {
        return nettokaltmiete;
    }

    public void setNettokaltmiete(double nettokaltmiete) {
        this.nettokaltmiete = nettokaltmiete;
    }

    public double getKaufpreis() {
        return kaufpreis;
    }

    public void setKaufpreis(double kaufpreis) {
        this.kaufpreis = kaufpreis;
    }

    public double getNebenkosten() {
        return nebenkosten;
    }

    public void setNebenkosten(double nebenkosten) {
        this.nebenkosten = nebenkosten;
    }

    public double getHeizkosten() {
        return heizkosten;
    }

    public void setHeizkosten(double heizkosten) {
        this.heizkosten = heizkosten;
    }

    public double getWohngeld() {
        return wohngeld;
    }

    public void setWohngeld(double wohngeld) {
        this.wohngeld = wohngeld;
    }

    public String getObjektbeschreibung() {
        return objektbeschreibung;
    }

    public void setObjektbeschreibung(String objektbeschreibung) {
        this.objektbeschreibung = objektbeschreibung;
    }

    public String getAusstattung() {
        return ausstattung;
    }

    public void setAusstattung(String ausstattung) {
        this.ausstattung = ausstattung;
    }

    public String getLage() {
        return lage;
    }

    public void setLage(String lage) {
        this.lage = lage;
    }

    public String getSonstiges() {
        return sonstiges;
    }

    public void setSonstiges(String sonstiges) {
        this.sonstiges = sonstiges;
    }


    /**
     * Returns the live list, not a copy. Adding to or removing from the result changes this
     * object's images directly.
     */
    public List<DVOImmobilienObjektBild> getDvoImmobilienBilder() {
        return dvoImmobilienBilder;
    }

    /**
     * Replaces the reference without copying, so this object and the caller share the same list
     * afterwards. Passing null makes a later addDVOImmobilienBild throw.
     */
    public void setDvoImmobilienBilder(List<DVOImmobilienObjektBild> dvoImmobilienObjektBilder) {
        this.dvoImmobilienBilder = dvoImmobilienObjektBilder;
    }




    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRegionalerZusatz() {
        return regionalerZusatz;
    }

    public void setRegionalerZusatz(String regionalerZusatz) {
        this.regionalerZusatz = regionalerZusatz;
    }

    public double getPreisAufHomepage() {
        return preisAufHomepage;
    }

    public void setPreisAufHomepage(double preisAufHomepage) {
        this.preisAufHomepage = preisAufHomepage;
    }

    public String getPreisAufHomepageText() {
        return preisAufHomepageText;
    }

    public void setPreisAufHomepageText(String preisAufHomepageText) {
        this.preisAufHomepageText = preisAufHomepageText;
    }

    public double getFlaecheAufHomepage() {
        return flaecheAufHomepage;
    }

    public void setFlaecheAufHomepage(double flaecheAufHomepage) {
        this.flaecheAufHomepage = flaecheAufHomepage;
    }

    public String getFlaecheAufHomepageText() {
        return flaecheAufHomepageText;
    }

    public void setFlaecheAufHomepageText(String flaecheAufHomepageText) {
        this.flaecheAufHomepageText = flaecheAufHomepageText;
    }

    public String getPlz() {
        return plz;
    }

    public void setPlz(String plz) {
        this.plz = plz;
    }

    public String getObjekttyp() {
        return objekttyp;
    }

    public void setObjekttyp(String objekttyp) {
        this.objekttyp = objekttyp;
    }

    public String getHausnummer() {
        return hausnummer;
    }

    public void setHausnummer(String hausnummer) {
        this.hausnummer = hausnummer;
    }

    public String getStrasse() {
        return strasse;
    }

    public void setStrasse(String strasse) {
        this.strasse = strasse;
    }

    public String getBundesland() {
        return bundesland;
    }

    public void setBundesland(String bundesland) {
        this.bundesland = bundesland;
    }

    public String getLand() {
        return land;
    }

    public void setLand(String land) {
        this.land = land;
    }

    public String getAnzahlbadezimmer() {
        return anzahlbadezimmer;
    }

    public void setAnzahlbadezimmer(String anzahlBadezimmer) {
        this.anzahlbadezimmer = anzahlBadezimmer;
    }

    public String getAnzahlschlafzimmer() {
        return anzahlschlafzimmer;
    }

    public void setAnzahlschlafzimmer(String anzahlSchlafzimmer) {
        this.anzahlschlafzimmer = anzahlSchlafzimmer;
    }

    public double getSonstigeflaeche() {
        return sonstigeflaeche;
    }

    public void setSonstigeflaeche(double sonstigeflaeche) {
        this.sonstigeflaeche = sonstigeflaeche;
    }

    public double getVermietbareflaeche() {
        return vermietbareflaeche;
    }

    public void setVermietbareflaeche(double vermietbareflaeche) {
        this.vermietbareflaeche = vermietbareflaeche;
    }

    public double getVerwaltungsflaeche() {
        return verwaltungsflaeche;
    }

    public void setVerwaltungsflaeche(double verwaltungsflaeche) {
        this.verwaltungsflaeche = verwaltungsflaeche;
    }

    public double getFensterfront() {
        return fensterfront;
    }

    public void setFensterfront(double fensterfront) {
        this.fensterfront = fensterfront;
    }

    public double getKaution() {
        return kaution;
    }

    public void setKaution(double kaution) {
        this.kaution = kaution;
    }

    public double getHausgeld() {
        return hausgeld;
    }

    public void setHausgeld(double hausgeld) {
        this.hausgeld = hausgeld;
    }


    public String getWaehrung() {
        return waehrung;
    }

    public void setWaehrung(String waehrung) {
        this.waehrung = waehrung;
    }

    public double getKaltmiete() {
        return kaltmiete;
    }

    public void setKaltmiete(double kaltmiete) {
        this.kaltmiete = kaltmiete;
    }

    public double getWarmmiete() {
        return warmmiete;
    }

    public void setWarmmiete(double warmmiete) {
        this.warmmiete = warmmiete;
    }

    public double getMietpreis_pro_qm() {
        return mietpreis_pro_qm;
    }

    public void setMietpreis_pro_qm(double mietpreis_pro_qm) {
        this.mietpreis_pro_qm = mietpreis_pro_qm;
    }

    public double getKaufpreis_pro_qm() {
        return kaufpreis_pro_qm;
    }

    public void setKaufpreis_pro_qm(double kaufpreis_pro_qm) {
        this.kaufpreis_pro_qm = kaufpreis_pro_qm;
    }

    public String getAussen_courtage() {
        return aussen_courtage;
    }

    public void setAussen_courtage(String aussen_courtage) {
        this.aussen_courtage = aussen_courtage;
    }

    public String getInnen_courtage() {
        return innen_courtage;
    }

    public void setInnen_courtage(String innen_courtage) {
        this.innen_courtage = innen_courtage;
    }

    public double getStpgaragekaufpreis() {
        return stpgaragekaufpreis;
    }

    public void setStpgaragekaufpreis(double stpgaragekaufpreis) {
        this.stpgaragekaufpreis = stpgaragekaufpreis;
    }

    public String getStpfreiplatz() {
        return stpfreiplatz;
    }

    public void setStpfreiplatz(String stpfreiplatz) {
        this.stpfreiplatz = stpfreiplatz;
    }

    public double getStpfreiplatzmiete() {
        return stpfreiplatzmiete;
    }

    public void setStpfreiplatzmiete(double stpfreiplatzmiete) {
        this.stpfreiplatzmiete = stpfreiplatzmiete;
    }

    public String getStpgarage() {
        return stpgarage;
    }

    public void setStpgarage(String stpgarage) {
        this.stpgarage = stpgarage;
    }

    public String getKpEmailZentrale() {
        return kpEmailZentrale;
    }

    public void setKpEmailZentrale(String kpEmailZentrale) {
        this.kpEmailZentrale = kpEmailZentrale;
    }

    public String getKpTelZentrale() {
        return kpTelZentrale;
    }

    public void setKpTelZentrale(String kpTelZentrale) {
        this.kpTelZentrale = kpTelZentrale;
    }

    public String getKpTelFax() {
        return kpTelFax;
    }

    public void setKpTelFax(String kpTelFax) {
        this.kpTelFax = kpTelFax;
    }

    public String getKpVorname() {
        return kpVorname;
    }

    public void setKpVorname(String kpVorname) {
        this.kpVorname = kpVorname;
    }

    public String getKpName() {
        return kpName;
    }

    public void setKpName(String kpName) {
        this.kpName = kpName;
    }

    public String getKpFirma() {
        return kpFirma;
    }

    public void setKpFirma(String kpFirma) {
        this.kpFirma = kpFirma;
    }

    public String getKpStrasse() {
        return kpStrasse;
    }

    public void setKpStrasse(String kpStrasse) {
        this.kpStrasse = kpStrasse;
    }

    public String getKpPlz() {
        return kpPlz;
    }

    public void setKpPlz(String kpPlz) {
        this.kpPlz = kpPlz;
    }

    public String getKpOrt() {
        return kpOrt;
    }

    public void setKpOrt(String kpOrt) {
        this.kpOrt = kpOrt;
    }

    public String getKpLand() {
        return kpLand;
    }

    public void setKpLand(String kpLand) {
        this.kpLand = kpLand;
    }

    public String getKpUrl() {
        return kpUrl;
    }

    public void setKpUrl(String kpUrl) {
        this.kpUrl = kpUrl;
    }

    /**
     * Joins two fields with " - ". Java string concatenation turns a null part into the text null,
     * so ort "Ort1" with regionalerZusatz "Mitte" gives "Ort1 - Mitte", while a null
     * regionalerZusatz gives "Ort1 - null".
     */
    public String getOrtForView() { return ort + " - " + regionalerZusatz; }

    /**
     * Joins first and last name with one space. For "A" and "B" it returns "A B", and a null part
     * appears as the text null.
     */
    public String getKpPersonForView() { return kpVorname + " " + kpName; }

    /**
     * Same pattern as the name helper: kpPlz "12345" and kpOrt "X" give "12345 X". Neither part is
     * trimmed or checked.
     */
    public String getKpPLZUndOrtForView() { return kpPlz + " " + kpOrt; }

    /**
     * Currently the same string as getOrtForView. Callers of either method get identical text.
     */
    public String getObjektInfoText() {

        return getOrtForView();
    }

    public boolean isMerkzettel() {
        return merkzettel;
    }

    /**
     * Returns the same field as isMerkzettel, so either accessor style finds the stored value.
     */
    public boolean getMerkzettel() {
        return merkzettel;
    }

    /**
     * Persisted like the other columns, so the new value reaches the database only when the object
     * is saved through ORMLite.
     */
    public void setMerkzettel(boolean merkzettel) {
        this.merkzettel = merkzettel;
    }

    public String getAnbieternr() {
        return anbieternr;
    }

    public void setAnbieternr(String anbieternr) {
        this.anbieternr = anbieternr;
    }

    /**
     * Not mapped to a column, so the flag is lost once the object is reloaded from the database.
     * It survives only in this instance or its serialized form.
     */
    public boolean isNeuesImmobilienObjekt() {
        return neuesImmobilienObjekt;
    }

    public void setNeuesImmobilienObjekt(boolean neuesImmobilienObjekt) {
        this.neuesImmobilienObjekt = neuesImmobilienObjekt;
    }


}
