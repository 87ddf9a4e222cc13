/*
 * Turns one saved property search request into the display texts for one list item, all computed
 * once in the constructor. The constructor stores the context and the request, then calls
 * initialisieren. That method reads localized labels from the context's string resources and looks
 * up display names for property type, marketing type and search radius in parameter lists held by
 * the application object. It then builds five text rows, a hit-count text and a checkbox state.
 * The getters return these precomputed values, so later changes to the request do not show up
 * here.
 */
package com.evtatro.immoapp.dvo;

import android.content.Context;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.konstanten.ImmoAppParameterKonstanten;

import java.io.Serializable;
import java.text.NumberFormat;

import org.apache.commons.lang3.StringUtils;

public class DVOImmobilieObjektAnfrageItemView implements Serializable {
	
	private static final long	serialVersionUID	= -3287503951528069041L;
	
	private final DVOImmobilieObjektAnfrage		dvoImmobilieObjektAnfrage;

	/**
	 * Transient, so after deserialization this final field is null; initialisieren is not rerun,
	 * and the rows keep the values computed at construction.
	 */
	private final transient Context context;
	
	private static final String LEER_STRING = "";

	/**
	 * Currency format for the default locale, limited to whole units by initialisieren. It is used
	 * only for the price row.
	 */
	private NumberFormat numberFormatCurrency;

	/**
	 * Localized label texts, loaded in initialisieren before any row is assembled; the
	 * row-building code depends on them being set first.
	 */
	private String	ORT;
	private String	PLZ;
	private String	PREIS;
	private String	BIS;
	private String	FLAECHE;
	private String	M2;
	private String	UMKREIS;
	private String	VON;
	private String	ZIMMER;
	
	/**
	 * Display rows: type and marketing type, then location, price range, area range and room
	 * range.
	 */
	private String	contentTextViewObjektFirstRow;
	private String	contentTextViewObjektSecondRow;
	private String	contentTextViewObjektThirdRow;
	private String	contentTextViewObjektFourthRow;
	private String	contentTextViewObjektFifthRow;
	private String	contenttextViewAnzTrefferLastSearchRow;
	
	private boolean	contentCheckBoxAktualisieren;
	
	public DVOImmobilieObjektAnfrageItemView(final Context context, final DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage) {
		super();

		this.context = context;
		this.dvoImmobilieObjektAnfrage	=	dvoImmobilieObjektAnfrage;
		
		this.initialisieren();
	}
	
	private void initialisieren() {

		// The application context must be an ImmoAppApplication, otherwise this cast throws
		// ClassCastException.
		final ImmoAppApplication immoAppApplication	 =	(ImmoAppApplication)this.context.getApplicationContext();
		final DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersObjektArt	=	immoAppApplication.getDvoImmoAppParametersObjektArt();
		final DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersVermarktungsArt	=	immoAppApplication.getDvoImmoAppParametersVermarktungsArt();		
		final DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersUmkreis	=	immoAppApplication.getDvoImmoAppParametersUmkreis();

		this.ORT	=	this.context.getString(R.string.hint_ort);
		this.PLZ	=	this.context.getString(R.string.hint_plz);
		this.PREIS	=	this.context.getString(R.string.preis);
		this.BIS	=	this.context.getString(R.string.bis);
		this.FLAECHE	=	this.context.getString(R.string.flaeche);
		this.M2	=	this.context.getString(R.string.m2);
		this.UMKREIS	=	this.context.getString(R.string.umkreis);
		this.VON	=	this.context.getString(R.string.von);
		this.ZIMMER	=	this.context.getString(R.string.zimmer);

		this.numberFormatCurrency = NumberFormat.getCurrencyInstance();
		// Drops fractional digits, so prices are shown as whole currency amounts.
		numberFormatCurrency.setMaximumFractionDigits(0);
		
		// The constant is the receiver of equals, so a null objektart takes the else branch and is
		// looked up like any other key.
		if (ImmoAppParameterKonstanten.OBJEKTART.equals(this.dvoImmobilieObjektAnfrage.getObjektart()))
			this.contentTextViewObjektFirstRow =	this.context.getString(R.string.alle_objektarten);
		else
			this.contentTextViewObjektFirstRow =	dvoImmoAppParametersObjektArt.getBezeichnungFuerSchluesselZuKategorieId(this.dvoImmobilieObjektAnfrage.getObjektart(), ImmoAppParameterKonstanten.KATEGORIE_ID_IMMOBILIENART);

		// The marketing type is always appended after a comma, even when the type lookup above
		// gave an empty name.
		this.contentTextViewObjektFirstRow = this.contentTextViewObjektFirstRow + ", " + dvoImmoAppParametersVermarktungsArt.getBezeichnungFuerSchluesselZuKategorieId(this.dvoImmobilieObjektAnfrage.getVermarktungsart(), ImmoAppParameterKonstanten.KATEGORIE_ID_VERMARKTUNGSART);
		
		// Postcode, town and radius are joined with ", ", and empty parts are skipped. Example:
		// postcode 10115, no town, radius set gives "<PLZ label> 10115, <Umkreis label> <radius
		// name>".
		this.contentTextViewObjektSecondRow	=	LEER_STRING;
		
		if (!StringUtils.isEmpty(this.dvoImmobilieObjektAnfrage.getPlz()))
			this.contentTextViewObjektSecondRow = this.contentTextViewObjektSecondRow + this.PLZ + " " + this.dvoImmobilieObjektAnfrage.getPlz();
		
		if (!StringUtils.isEmpty(this.dvoImmobilieObjektAnfrage.getOrt()))	{
			if (!StringUtils.isEmpty(this.contentTextViewObjektSecondRow))
				this.contentTextViewObjektSecondRow = this.contentTextViewObjektSecondRow + ", ";
		
			this.contentTextViewObjektSecondRow = this.contentTextViewObjektSecondRow + this.ORT + " " + this.dvoImmobilieObjektAnfrage.getOrt();
		}
		
		// Only the UMKREIS_0 value suppresses the radius; any other value, including null, is
		// looked up and appended.
		if (!ImmoAppParameterKonstanten.UMKREIS_0.equals(this.dvoImmobilieObjektAnfrage.getUmkreis()))	{
			if (!StringUtils.isEmpty(this.contentTextViewObjektSecondRow))
				this.contentTextViewObjektSecondRow = this.contentTextViewObjektSecondRow + ", ";
		
			this.contentTextViewObjektSecondRow = this.contentTextViewObjektSecondRow + this.UMKREIS + " " + dvoImmoAppParametersUmkreis.getBezeichnungFuerSchluesselZuKategorieId(this.dvoImmobilieObjektAnfrage.getUmkreis(), ImmoAppParameterKonstanten.KATEGORIE_ID_UMKREIS);
		}
		
		this.contentTextViewObjektThirdRow	=	LEER_STRING;
		// The price text must parse as an integer, otherwise new Integer throws
		// NumberFormatException and construction fails.
		if (!StringUtils.isEmpty(this.dvoImmobilieObjektAnfrage.getPreisVon()))	{
			this.contentTextViewObjektThirdRow = this.PREIS + " " + this.VON + " " + this.numberFormatCurrency.format(new Integer(this.dvoImmobilieObjektAnfrage.getPreisVon()));
		}
		
		// With both bounds the result is "<Preis> <von> A <bis> B"; with only an upper bound it is
		// "<Preis> <bis> B", so the price label appears exactly once.
		if (!StringUtils.isEmpty(this.dvoImmobilieObjektAnfrage.getPreisBis()))	{
			if (StringUtils.isEmpty(this.contentTextViewObjektThirdRow))	
				this.contentTextViewObjektThirdRow = this.PREIS + " ";
			else
				this.contentTextViewObjektThirdRow = this.contentTextViewObjektThirdRow + " ";
			
			this.contentTextViewObjektThirdRow = this.contentTextViewObjektThirdRow + this.BIS + " " + this.numberFormatCurrency.format(new Integer(this.dvoImmobilieObjektAnfrage.getPreisBis())); 
		}
		
		this.contentTextViewObjektFourthRow	=	LEER_STRING;
		// Area bounds are inserted as stored text without parsing, and each is followed by the
		// square-metre label.
		if (!StringUtils.isEmpty(this.dvoImmobilieObjektAnfrage.getFlaecheVon()))	{
			this.contentTextViewObjektFourthRow = this.FLAECHE + " " + this.VON + " " + this.dvoImmobilieObjektAnfrage.getFlaecheVon() + " " + this.M2;
		}
		
		if (!StringUtils.isEmpty(this.dvoImmobilieObjektAnfrage.getFlaecheBis()))	{
			if (StringUtils.isEmpty(this.contentTextViewObjektFourthRow))	
				this.contentTextViewObjektFourthRow = this.FLAECHE + " ";
			else
				this.contentTextViewObjektFourthRow = this.contentTextViewObjektFourthRow + " ";
			
			this.contentTextViewObjektFourthRow = this.contentTextViewObjektFourthRow + this.BIS + " " + this.dvoImmobilieObjektAnfrage.getFlaecheBis() + " " + this.M2; 
		}
		
		this.contentTextViewObjektFifthRow	=	LEER_STRING;
		// Room bounds use the same from/to pattern as the price and area rows, but are inserted
		// raw and have no unit.
		if (!StringUtils.isEmpty(this.dvoImmobilieObjektAnfrage.getZimmerVon()))	{
			this.contentTextViewObjektFifthRow = this.ZIMMER + " " + this.VON + " " + this.dvoImmobilieObjektAnfrage.getZimmerVon();
		}
		
		if (!StringUtils.isEmpty(this.dvoImmobilieObjektAnfrage.getZimmerBis()))	{
			if (StringUtils.isEmpty(this.contentTextViewObjektFifthRow))	
				this.contentTextViewObjektFifthRow = this.ZIMMER + " ";
			else
				this.contentTextViewObjektFifthRow = this.contentTextViewObjektFifthRow + " ";
			
			this.contentTextViewObjektFifthRow = this.contentTextViewObjektFifthRow + this.BIS + " " + this.dvoImmobilieObjektAnfrage.getZimmerBis(); 
		}
		
		// The hit count from the last search is stored as decimal text for its text view.
		this.contenttextViewAnzTrefferLastSearchRow	=	Integer.toString(this.dvoImmobilieObjektAnfrage.getAnzahlTreffer());

		// The checkbox starts from the request's synchronisieren flag; the setter below changes
		// only this copy, not the request.
		this.contentCheckBoxAktualisieren	=	this.dvoImmobilieObjektAnfrage.isSynchronisieren();
	}

	public String getContentTextViewObjektFirstRow() {
		return contentTextViewObjektFirstRow;
	}

	/**
	 * The row setters replace the precomputed text and recompute nothing else.
	 */
	public void setContentTextViewObjektFirstRow(String contentTextViewObjektFirstRow) {
		this.contentTextViewObjektFirstRow = contentTextViewObjektFirstRow;
	}

	public String getContentTextViewObjektSecondRow() {
		return contentTextViewObjektSecondRow;
	}

	public void setContentTextViewObjektSecondRow(String contentTextViewObjektSecondRow) {
		this.contentTextViewObjektSecondRow = contentTextViewObjektSecondRow;
	}

	public String getContentTextViewObjektThirdRow() {
		return contentTextViewObjektThirdRow;
	}

	public void setContentTextViewObjektThirdRow(String contentTextViewObjektThirdRow) {
		this.contentTextViewObjektThirdRow = contentTextViewObjektThirdRow;
	}

	public String getContentTextViewObjektFourthRow() {
		return contentTextViewObjektFourthRow;
	}

	public void setContentTextViewObjektFourthRow(String contentTextViewObjektFourthRow) {
		this.contentTextViewObjektFourthRow = contentTextViewObjektFourthRow;
	}

	public String getContentTextViewObjektFifthRow() {
		return contentTextViewObjektFifthRow;
	}

	public void setContentTextViewObjektFifthRow(String contentTextViewObjektFifthRow) {
		this.contentTextViewObjektFifthRow = contentTextViewObjektFifthRow;
	}

	public boolean isContentCheckBoxAktualisieren() {
		return contentCheckBoxAktualisieren;
	}

	public void setContentCheckBoxAktualisieren(boolean contentCheckBoxAktualisieren) {
		this.contentCheckBoxAktualisieren = contentCheckBoxAktualisieren;
	}

	/**
	 * Returns the request object passed to the constructor, the same one the rows were built from.
	 */
	public DVOImmobilieObjektAnfrage getDvoImmobilieObjektAnfrage() {
		return dvoImmobilieObjektAnfrage;
	}

	public String getContenttextViewAnzTrefferLastSearchRow() {
		return contenttextViewAnzTrefferLastSearchRow;
	}

	public void setContenttextViewAnzTrefferLastSearchRow(
			String contenttextViewAnzTrefferLastSearchRow) {
		this.contenttextViewAnzTrefferLastSearchRow = contenttextViewAnzTrefferLastSearchRow;
	}

}
