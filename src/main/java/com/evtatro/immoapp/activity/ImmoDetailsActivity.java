/*
 * Shows the exposé of one property and lets the user page through the object numbers of a result
 * list, rate the object, put it on the notepad, dial the contact and open the contact form or the
 * photo view. onCreate picks one of three intent extras: a transfer object with only an object
 * number, which DetailImmobilienLoadTask loads through ImmobilienverwaltungImpl, or a complete
 * object from the notepad or rating list, which DetailImmobilienLoadNotepadTask hands straight
 * back to the UI thread. A successful load or save stores its object in currentImmobilienObjekt
 * and calls setzeDatenInView, which redraws every row, the navigation bar and the rating bar from
 * that object. All tasks share the dialog field. When the activity was opened from the notepad or
 * rating list, finish returns the current object to the caller.
 */
package com.evtatro.immoapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtatro.immoapp.adapter.ImmobilienObjektBildAdapter;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmoAppConfiguration;
import com.evtatro.immoapp.dvo.DVOImmoAppParameter;
import com.evtatro.immoapp.dvo.DVOImmoAppParameterListe;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienResultObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienTransferObjekt;
import com.evtatro.immoapp.helper.ConnectionChecker;
import com.evtatro.immoapp.helper.FormatHelper;
import com.evtatro.immoapp.helper.ValidierungsHelper;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.evtatro.immoapp.konstanten.ImmobilieObjektKonstanten;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Stellt die Details einer Immobilie in einer View zur Verfügung. Es wird dabei der
 * ImmobilienObjekt übergeben und angezeigt. Des Weiteren können ähnliche Immobilien
 * - sofern welche vorhanden - gescrollt werden.
 * Über die RatingBar kann man das Objekt bewerten.
 * Außerdem ist es möglich das Objekt in die Merkliste des Prospekts zu übernehmen.
 *
 */
public class ImmoDetailsActivity extends DashboardActivity {

	/* Konstante das Telefon */
	private static final String TEL = "tel:";

	/* Konstante des Types Mietpacht */
	private static final String MIETE_PACHT = "MIETE_PACHT";

	/* Log-Tag */
	private static final String TAG = ResultImmoActivity.class.getSimpleName();

	/* Der aktuelle ImmobilienObjekt, welches sich gerade in der View befindet */
	private DVOImmobilienObjekt currentImmobilienObjekt;

	/* Der Progressdialog, der angezeigt wird, während geladen wird */
	private ProgressDialog dialog;

	/* Liste der Objektarten */
	private DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersObjektArt;

	/* Liste der Vermarktungsarten */
	private DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersVermarktungsArt;

	/* Das Suffix m2 */
	private String M2;

	/* Die Objektnummer des aktuell angezeigten Objekts */
	private String currentObjektnr;

	/* Die Objektnummern aus dem Suchergebnis */
	private List<String> objektNummerListe;

	/* Navigationsbutton für Vor- bzw. zurückblättern im Exposé */
	private ImageView buttonPreviousExpose;
	/**
	 * Counterpart of buttonPreviousExpose. It is hidden when the current object is the last entry
	 * of objektNummerListe or is not in that list at all.
	 */
	private ImageView buttonNextExpose;

	/* Umschließendes ScrollView */
	private ScrollView scrollViewExpose;

	/* Enthält ggf. Nummer des vorherigen Exposés */
	private String previousObjektnr;
	/* Enthält ggf. Nummer des nächsten Exposés */
	private String nextObjektnr;

	/* Enthält die View der Navigationsleiste */
	private View viewNavigationbar;

	/* Ermöglicht direktes Ansprechen des Makler */
	private Button buttonDirektContact;

	/* Enthält die DVOImmoAppConfiguration */
	private DVOImmoAppConfiguration dvoImmoAppConfiguration;

	/**
	 * Tapping it opens the dialer with the number shown here. setzeDatenInView fills it either
	 * from the app configuration or from the object's contact data.
	 */
	private TextView textViewKPTelefon;

	/**
	 * Shows the size of objektNummerListe. It is set once in onCreate and keeps whatever the
	 * layout holds when no list was passed.
	 */
	private TextView textViewGesamtanzahl;

	/**
	 * Shows the 1-based position of the current object in objektNummerListe. For example, it shows
	 * 3 for index 2.
	 */
	private TextView textViewXvon;

	/**
	 * True when the activity was opened from the notepad or the rating list. Paging then loads
	 * through ladeImmobilienNotepadZuObjektnummer, and showPreviousOrNextExpose skips its internet
	 * check.
	 */
	private boolean ausMeinenObjekten;

	/**
	 * Views and listeners are wired first. Then one load starts, depending on which of the three
	 * extras the intent carries. If none of the keys is present, nothing is loaded and the scroll
	 * view stays invisible.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expose_immo_layout);

		setTitleFromActivityLabel(R.id.title_text);

		// The leading space separates a formatted number from the unit text. Every area row and
		// the homepage area append this suffix.
		M2 = " " + getString(R.string.m2);

		// The parameter lists and the configuration are read once from the application object.
		// Every later redraw uses them to turn keys into labels and to fill the contact block.
		ImmoAppApplication immoAppApplication = (ImmoAppApplication) getApplicationContext();
		dvoImmoAppParametersObjektArt = immoAppApplication.getDvoImmoAppParametersObjektArt();
		dvoImmoAppParametersVermarktungsArt = immoAppApplication.getDvoImmoAppParametersVermarktungsArt();
		dvoImmoAppConfiguration = immoAppApplication.getDvoImmoAppConfiguration();

		viewNavigationbar = (View) findViewById(R.id.linearLayoutExposeNavigationBar);
		scrollViewExpose = ((ScrollView) this.findViewById(R.id.scrollViewExpose));
		// The view stays invisible until setzeDatenInView has an object. An empty layout is
		// therefore not shown while loading, and it stays hidden after a failed first load.
		scrollViewExpose.setVisibility(View.INVISIBLE);

		buttonNextExpose = (ImageView) findViewById(R.id.imageViewNextExpose);
		buttonNextExpose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// false selects nextObjektnr. The previous arrow below passes true.
				showPreviousOrNextExpose(false);
			}
		});

		buttonPreviousExpose = (ImageView) findViewById(R.id.imageViewPreviouExpose);
		buttonPreviousExpose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showPreviousOrNextExpose(true);
			}
		});

		// The contact form needs a loaded object, because showFormDirektContact reads its object
		// number and provider number.
		buttonDirektContact = (Button) findViewById(R.id.buttonDirektContact);
		buttonDirektContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showFormDirektContact();
			}
		});

		textViewKPTelefon = (TextView) findViewById(R.id.textViewKPTelefon);
		textViewKPTelefon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				String kPTelefonNr = textViewKPTelefon.getText().toString();
				// Keeps digits, '+', '&' and '^' and drops every other character. For example,
				// "+49 (0) 123-45" becomes "+49012345".
				kPTelefonNr = kPTelefonNr.replaceAll("[^\\d&^+]", "");
				// ACTION_DIAL only opens the dialer with the number filled in. The user still
				// starts the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse(TEL + kPTelefonNr));
				startActivity(callIntent);
			}
		});

		RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBarExpose);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(final RatingBar ratingBar, final float rating,
					final boolean fromUser) {
				// fromUser is not checked, so programmatic setRating calls also arrive here.
				// setzeRatingInDVOImmobilienObjekt filters them by comparing with the stored
				// rating.
				setzeRatingInDVOImmobilienObjekt(rating);

			}
		});

		// Both counters are looked up before the routes below, because each route writes the total
		// into textViewGesamtanzahl.
		textViewGesamtanzahl = (TextView) findViewById(R.id.textViewGesamtanzahl);
		textViewXvon = (TextView) findViewById(R.id.textViewXvon);
		Intent intent = getIntent();
		// Search route: only the object number and the result list arrive. The object itself must
		// be loaded in the background.
		if (intent.hasExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT)) {
			DVOImmobilienTransferObjekt transferObjekt = (DVOImmobilienTransferObjekt) intent.getSerializableExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT);
			currentObjektnr = transferObjekt.getObjektnr();
			objektNummerListe = transferObjekt.getObjektnummerList();
			if (objektNummerListe != null) {
				// The total is written once here. Paging changes only the position shown in
				// textViewXvon.
				textViewGesamtanzahl.setText("" + objektNummerListe.size());
			}
			// Runs before the load, so the arrows match the passed list at once. setzeDatenInView
			// runs it again with the number of the object that was actually loaded.
			checkButtonVisibility();
			new DetailImmobilienLoadTask().execute(currentObjektnr);
		} else if (intent.hasExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD)) {
			// Notepad route: the full object arrives in the intent. Later paging must read stored
			// notepad objects, hence the flag.
			ausMeinenObjekten = true;
			DVOImmobilienObjekt dvoImmobilienObjekt = (DVOImmobilienObjekt) intent.getSerializableExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD);
			objektNummerListe = ((List<String>) intent.getSerializableExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_OBJEKTNUMMERLIST));
			if (objektNummerListe != null) {
				textViewGesamtanzahl.setText("" + objektNummerListe.size());
			}
			// currentObjektnr is still unset on this route. setzeDatenInView takes it from the
			// object and only then computes the arrows and the position.
			new DetailImmobilienLoadNotepadTask().execute(dvoImmobilienObjekt);
		} else if (intent.hasExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG)) {
			// The rating-list route works like the notepad route. It reads its list here, and
			// setResultDVOImmobilienObjekt reads its position under the BEWERTUNG keys.
			ausMeinenObjekten = true;
			DVOImmobilienObjekt dvoImmobilienObjekt = (DVOImmobilienObjekt) intent.getSerializableExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG);
			objektNummerListe = ((List<String>) intent.getSerializableExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_OBJEKTNUMMERLIST));
			if (objektNummerListe != null) {
				textViewGesamtanzahl.setText("" + objektNummerListe.size());
			}
			new DetailImmobilienLoadNotepadTask().execute(dvoImmobilienObjekt);
		}

	}

	/**
	 * Opens the contact form for the displayed object. The recipient id is the configuration's uid
	 * in a broker app and the object's provider number otherwise.
	 */
	protected void showFormDirektContact() {
		Intent intent = new Intent(this, ExposeDirektContactActivity.class);
		intent.putExtra(ImmobilieObjektKonstanten.IMMOBILIE_OBJEKT_NUMMER, currentImmobilienObjekt.getObjektnr());
		if (dvoImmoAppConfiguration.isMaklerApp()) {
			intent.putExtra(ImmobilieObjektKonstanten.UID_MAKLER, dvoImmoAppConfiguration.getUid());
		} else {
			intent.putExtra(ImmobilieObjektKonstanten.UID_MAKLER, currentImmobilienObjekt.getAnbieternr());
		}
		startActivity(intent);
	}

	/**
	 * Paging needs at least two numbers. With a null list or a single entry the bar is hidden and
	 * previousObjektnr and nextObjektnr are not recomputed. Otherwise both neighbours and their
	 * arrow visibility are derived from currentObjektnr.
	 */
	private void checkButtonVisibility() {
		if (objektNummerListe == null || objektNummerListe.size() < 2) {
			viewNavigationbar.setVisibility(View.INVISIBLE);
		} else {
			viewNavigationbar.setVisibility(View.VISIBLE);
			ermittleNextObjektNummer();
			ermittlePreviousObjektNummer();
		}
	}

	/**
	 * Zeigt das vorherige oder nächste Objekt (abhängig von previousExpose) auf der Expose-Seite an.
	 *
	 * @param previousExpose - Bei {@code true} wird das vorherige Objekt angezeigt, bei false das nächste.
	 */
	protected void showPreviousOrNextExpose(boolean previousExpose) {
		// Without the flag, the load reads through leseImmobilieByObjektnummer. It therefore only
		// starts when ConnectionChecker reports a connection. Otherwise a toast appears and the
		// current exposé stays in place.
		if (ausMeinenObjekten || ConnectionChecker.isInternetActive(this)) {
			// An arrow is visible only after checkButtonVisibility has set the matching number for
			// the current object. The number passed here is therefore that object's neighbour in
			// the list.
			new DetailImmobilienLoadTask().execute(previousExpose ? previousObjektnr : nextObjektnr);
		} else {
			toast(getString(R.string.error_no_internet_connection));
		}
	}

	/**
	 * Bestimmt die vorherige Objektnummer anhand des aktuellen Objekts und der Objektnummer-Liste
	 * aus dem Suchergebnis.
	 * Anschließend wird ein entsprechender Button gesetzt.
	 */
	private void ermittlePreviousObjektNummer() {
		// Example: with the list [A, B, C] and current B, the index is 1 and previousObjektnr
		// becomes A. Index 0 has no predecessor, and -1 means the current number is not in the
		// list. Both cases hide the button and leave previousObjektnr unchanged.
		int indexCurrentObjektnr = objektNummerListe.indexOf(currentObjektnr);
		if (indexCurrentObjektnr == -1 || indexCurrentObjektnr == 0) {
			buttonPreviousExpose.setVisibility(View.INVISIBLE);
		} else {
			previousObjektnr = objektNummerListe.get(indexCurrentObjektnr - 1);
			buttonPreviousExpose.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Bestimmt die nächste Objektnummer anhand des aktuellen Objekts und der Objektnummer-Liste
	 * aus dem Suchergebnis.
	 * Anschließend wird ein entsprechender Button gesetzt.
	 */
	private void ermittleNextObjektNummer() {
		// With [A, B, C], index 0 gives B. Index 2 equals size minus one, so C has no successor
		// and the button is hidden, just as for -1.
		int indexCurrentObjektnr = objektNummerListe.indexOf(currentObjektnr);
		if (indexCurrentObjektnr == -1 || indexCurrentObjektnr == objektNummerListe.size() - 1) {
			buttonNextExpose.setVisibility(View.INVISIBLE);
		} else {
			nextObjektnr = objektNummerListe.get(indexCurrentObjektnr + 1);
			buttonNextExpose.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Setzt den Rating des aktuellen ImmobilienObjekt und speichert diesen in der DB.
	 *
	 * @param rating - der Rating
	 */
	protected void setzeRatingInDVOImmobilienObjekt(final float rating) {
		// The exact float comparison lets programmatic setRating calls from setzeDatenInView pass
		// without a save, because they set the bar to the value the object already holds. A real
		// change updates the object in place and starts DetailImmobilienSaveRatingTask. Before the
		// first load the object is null and the change is dropped.
		if (currentImmobilienObjekt != null && currentImmobilienObjekt.getRating() != rating) {
			currentImmobilienObjekt.setRating(rating);
			new DetailImmobilienSaveRatingTask().execute(currentImmobilienObjekt);
		}
	}

	/**
	 * Setzte nach dem Laden die Daten des Exposés in der View.
	 */
	public void setzeDatenInView() {
		// A null object, or one without an object number, counts as not found. The else branch
		// then shows a toast and calls finish, which also sets the result for notepad and rating
		// callers.
		if (currentImmobilienObjekt != null && StringUtils.isNotEmpty(currentImmobilienObjekt.getObjektnr())) {
			scrollViewExpose.setVisibility(View.VISIBLE);
			// Paging redraws into the same scroll view, so it is scrolled back to the top for each
			// new object.
			scrollViewExpose.fullScroll(ScrollView.FOCUS_UP);
			// The number is taken from the loaded object. This lets the notepad routes, which
			// never set currentObjektnr in onCreate, use the index lookups below.
			currentObjektnr = currentImmobilienObjekt.getObjektnr();
			TextView textViewTitle = (TextView) findViewById(R.id.title_text);
			String titelExpose = getString(R.string.expose_title_text);
			titelExpose += " " + currentObjektnr;
			textViewTitle.setText(titelExpose);

			if (objektNummerListe != null) {
				// indexOf returns -1 when the number is missing, which shows 0. Otherwise the
				// value is shifted by one, so index 4 shows 5.
				int indexCurrentObjektnr = objektNummerListe.indexOf(currentObjektnr);
				textViewXvon.setText(String.valueOf(indexCurrentObjektnr+1));
			}

			// Run again because currentObjektnr may have changed through paging or through the
			// first load.
			checkButtonVisibility();

			TextView textviewObjekttitel = (TextView) findViewById(R.id.textviewObjekttitel);
			textviewObjekttitel.setText(currentImmobilienObjekt.getObjekt_titel());

			Gallery gallery = (Gallery) findViewById(R.id.gallery);
			// The adapter receives the picture list of the current object. Each redraw sets a new
			// adapter, so the gallery never shows pictures of the previous object.
			gallery.setAdapter(new ImmobilienObjektBildAdapter(this, currentImmobilienObjekt.getDvoImmobilienBilder()));
			// The tapped position is passed on so that the photo activity can open on that
			// picture.
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
					startImmoShowPhotosActivity(position);
				}
			});

			setzeFlaechenInView();
			setzePreiseKostenInView();

			//Kopfdaten
			((TextView) findViewById(R.id.textViewExposeObjektNr)).setText(currentImmobilienObjekt.getObjektnr());
			((TextView) findViewById(R.id.textViewExposeObjektOrt)).setText(currentImmobilienObjekt.getOrtForView());
			// The marketing-type key is turned into its display label. Rental objects
			// (MIETE_PACHT) get the R.string.zur prefix, and every other type, including null,
			// gets R.string.zum.
			String vermarktungsart = dvoImmoAppParametersVermarktungsArt.getBezeichnungFuerSchluesselZuVermarktungsArt(currentImmobilienObjekt.getVermarktungsart());
			if (MIETE_PACHT.equals(currentImmobilienObjekt.getVermarktungsart())) {
				vermarktungsart = getString(R.string.zur) + " " + vermarktungsart;
			} else {
				vermarktungsart = getString(R.string.zum) + " " + vermarktungsart ;
			}
			((TextView) findViewById(R.id.textViewExposeVermarktungsart)).setText(vermarktungsart);

			// The object-type key is resolved the same way through the object-type parameter list.
			String objektArt = dvoImmoAppParametersObjektArt.getBezeichnungFuerSchluesselZuObjektart(currentImmobilienObjekt.getObjektart());
			((TextView) findViewById(R.id.textViewExposeObjektart)).setText(objektArt);

			((TextView) findViewById(R.id.textViewExposeFlaecheAufHomepageText)).setText(currentImmobilienObjekt.getFlaecheAufHomepageText() + ":");
			((TextView) findViewById(R.id.textViewExposeFlaecheAufHomepage)).setText(FormatHelper.formatiereFlaeche(currentImmobilienObjekt.getFlaecheAufHomepage()) + M2);
			((TextView) findViewById(R.id.textViewExposePreisAufHomepageText)).setText(currentImmobilienObjekt.getPreisAufHomepageText() + ":");
			((TextView) findViewById(R.id.textViewExposePreisAufHomepage)).setText(FormatHelper.formatierePreis(currentImmobilienObjekt.getPreisAufHomepage()));

			// Etage
			setLinearLayoutVisibility(R.id.linearLayoutExposeEtage, true);
			// Each row is made visible first and hidden again when it has no value. The same views
			// are reused when paging, so a row hidden for one object must reappear for the next. A
			// floor of 0 or less counts as missing, so it also hides the row.
			TextView textViewExposeEtage = (TextView) findViewById(R.id.textViewExposeEtage);
			int etage = currentImmobilienObjekt.getEtage();
			if (etage > 0) {
				textViewExposeEtage.setText(String.valueOf(etage));
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeEtage, false);
			}

			// Baujahr
			setLinearLayoutVisibility(R.id.linearLayoutExposeBaujahr, true);
			// Only a string that ValidierungsHelper accepts as a year in "yyyy" form is shown. Any
			// other text, or null, hides the row.
			TextView textViewExposeBaujahr = (TextView) findViewById(R.id.textViewExposeBaujahr);
			String baujahr = currentImmobilienObjekt.getBaujahr();
			if (ValidierungsHelper.istStringEineJahreszahl(baujahr, "yyyy")) {
				textViewExposeBaujahr.setText(baujahr);
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeBaujahr, false);
			}

			// Bezug
			setLinearLayoutVisibility(R.id.linearLayoutExposeBezug, true);
			// Null, empty and whitespace-only values hide the row. Any other text is shown
			// unchanged.
			TextView textViewExposeBezug = (TextView) findViewById(R.id.textViewExposeBezug);
			String bezug = currentImmobilienObjekt.getBezug();
			if (bezug != null && bezug.trim().length() > 0) {
				textViewExposeBezug.setText(bezug);
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeBezug, false);
			}

			// Both provision rows show the same aussen_courtage text. The marketing type only
			// decides which of the two labelled rows is visible.
			if (MIETE_PACHT.equals(currentImmobilienObjekt.getVermarktungsart())) {
				setLinearLayoutVisibility(R.id.linearLayoutExposeMieterprovision, true);
				setLinearLayoutVisibility(R.id.linearLayoutExposeKaeuferprovision, false);
				((TextView) findViewById(R.id.textViewExposeMieterprovision)).setText(currentImmobilienObjekt.getAussen_courtage());
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeKaeuferprovision, true);
				setLinearLayoutVisibility(R.id.linearLayoutExposeMieterprovision, false);
				((TextView) findViewById(R.id.textViewExposeKaeuferprovision)).setText(currentImmobilienObjekt.getAussen_courtage());
			}

			// A deposit is shown only for rental objects with an amount above 0. For every other
			// type the row is hidden regardless of the amount.
			if (MIETE_PACHT.equals(currentImmobilienObjekt.getVermarktungsart())) {
				setLinearLayoutVisibility(R.id.linearLayoutExposeKaution, true);
				TextView textViewExposeKaution = (TextView) findViewById(R.id.textViewExposeKaution);
				double kaution = currentImmobilienObjekt.getKaution();
				if (kaution > 0) {
					textViewExposeKaution.setText(FormatHelper.formatierePreis(kaution));
				} else {
					setLinearLayoutVisibility(R.id.linearLayoutExposeKaution, false);
				}
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeKaution, false);
			}

			// Anzahl Zimmer, Schlafzimmer, Badezimmer
			setzeAnzahlZimmerInView();

			// garage/freiplatz
			setzeGaragenStellplaetzeInView();

			//Objektbeschreibung, Ausstattung, Lage, Sonstiges
			((TextView) findViewById(R.id.textViewObjektBeschreibung)).setText(currentImmobilienObjekt.getObjektbeschreibung());
			((TextView) findViewById(R.id.textViewAusstattung)).setText(currentImmobilienObjekt.getAusstattung());
			((TextView) findViewById(R.id.textViewLage)).setText(currentImmobilienObjekt.getLage());
			((TextView) findViewById(R.id.textViewSonstiges)).setText(currentImmobilienObjekt.getSonstiges());

			//KontaktpersonFirma
			if (dvoImmoAppConfiguration.isMaklerApp()) {
				((TextView) findViewById(R.id.textViewKPFirma)).setText(dvoImmoAppConfiguration.getFirmenname());
				((TextView) findViewById(R.id.textViewKPStrasse)).setText(dvoImmoAppConfiguration.getStrasse());
				((TextView) findViewById(R.id.textViewKPPLZUndOrt)).setText(dvoImmoAppConfiguration.getPlz() + " " + dvoImmoAppConfiguration.getOrt());
				((TextView) findViewById(R.id.textViewKPTelefon)).setText(dvoImmoAppConfiguration.getTelefon());
				((TextView) findViewById(R.id.textViewKPPerson)).setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.textViewKPFirma)).setText(currentImmobilienObjekt.getKpFirma());
				((TextView) findViewById(R.id.textViewKPPerson)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.textViewKPPerson)).setText(currentImmobilienObjekt.getKpPersonForView());
				((TextView) findViewById(R.id.textViewKPStrasse)).setText(currentImmobilienObjekt.getKpStrasse());
				((TextView) findViewById(R.id.textViewKPPLZUndOrt)).setText(currentImmobilienObjekt.getKpPLZUndOrtForView());
				((TextView) findViewById(R.id.textViewKPTelefon)).setText(currentImmobilienObjekt.getKpTelZentrale());
			}

			RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBarExpose);
			// This call also triggers the rating listener. See setzeRatingInDVOImmobilienObjekt.
			ratingBar.setRating(currentImmobilienObjekt.getRating());
		} else {
			// Reached after a null object from a notepad route or a loaded object without a
			// number. The activity closes instead of showing an empty layout.
			String message = getString(R.string.objekt_not_found);
			toast(message);
			finish();
		}
	}

	/**
	 * Füllt die View für Garagen- und Stellplätze in der GUI.
	 */
	private void setzeGaragenStellplaetzeInView() {
		// The combined row appears only when both counts are non-empty. For example, "2" and "1"
		// show "2/1". If either value is null or empty, the whole row is hidden.
		setLinearLayoutVisibility(R.id.linearLayoutExposeGaragenStellplaetze, true);
		TextView textViewExposeGaragenStellplaetze = (TextView) findViewById(R.id.textViewExposeGaragenStellplaetze);
		String stpgarage = currentImmobilienObjekt.getStpgarage();
		String stpfreiplatz = currentImmobilienObjekt.getStpfreiplatz();
		if (!StringUtils.isEmpty(stpgarage) && !StringUtils.isEmpty(stpfreiplatz)) {
			textViewExposeGaragenStellplaetze.setText(stpgarage + "/" + stpfreiplatz);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeGaragenStellplaetze, false);
		}
		setLinearLayoutVisibility(R.id.linearLayoutExposeStpgaragekaufpreis, true);
		TextView textViewExposeStpgaragekaufpreis = (TextView) findViewById(R.id.textViewExposeStpgaragekaufpreis);
		// Prices of 0 or less count as missing, like every other amount on this page.
		double stpgaragekaufpreis = currentImmobilienObjekt.getStpgaragekaufpreis();
		if (stpgaragekaufpreis > 0) {
			textViewExposeStpgaragekaufpreis.setText(FormatHelper.formatierePreis(stpgaragekaufpreis));
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeStpgaragekaufpreis, false);
		}
		setLinearLayoutVisibility(R.id.linearLayoutExposeStpfreiplatzmiete, true);
		TextView textViewExposeStpfreiplatzmiete = (TextView) findViewById(R.id.textViewExposeStpfreiplatzmiete);
		double stpfreiplatzmiete = currentImmobilienObjekt.getStpfreiplatzmiete();
		if (stpfreiplatzmiete > 0) {
			textViewExposeStpfreiplatzmiete.setText(FormatHelper.formatierePreis(stpfreiplatzmiete));
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeStpfreiplatzmiete, false);
		}
	}

	/**
	 * Füllt die View für die Anzahl an Zimmern in der GUI.
	 */
	private void setzeAnzahlZimmerInView() {
		// The three room counts are strings. A null, empty or blank value hides its row, while a
		// value such as "0" is still shown.
		setLinearLayoutVisibility(R.id.linearLayoutExposeAnzahlzimmer, true);
		TextView textViewExposeAnzahlzimmer = (TextView) findViewById(R.id.textViewExposeAnzahlzimmer);
		String anzZimmer = currentImmobilienObjekt.getAnzahlzimmer();
		if (anzZimmer != null && anzZimmer.trim().length() > 0) {
			textViewExposeAnzahlzimmer.setText(anzZimmer);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeAnzahlzimmer, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutExposeAnzahlBadezimmer, true);
		TextView textViewExposeAnzahlBadezimmer = (TextView) findViewById(R.id.textViewExposeAnzahlBadezimmer);
		String anzahlbadezimmer = currentImmobilienObjekt.getAnzahlbadezimmer();
		if (anzahlbadezimmer != null && anzahlbadezimmer.trim().length() > 0) {
			textViewExposeAnzahlBadezimmer.setText(anzahlbadezimmer);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeAnzahlBadezimmer, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutExposeAnzahlSchlafzimmer, true);
		TextView textViewExposeAnzahlSchlafzimmer = (TextView) findViewById(R.id.textViewExposeAnzahlSchlafzimmer);
		String anzahlschlafzimmer = currentImmobilienObjekt.getAnzahlschlafzimmer();
		if (anzahlschlafzimmer != null && anzahlschlafzimmer.trim().length() > 0) {
			textViewExposeAnzahlSchlafzimmer.setText(anzahlschlafzimmer);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeAnzahlSchlafzimmer, false);
		}
	}

	/**
	 * Füllt die View für Preise und Kosten in der GUI.
	 */
	private void setzePreiseKostenInView() {
		// Both price groups are made visible first, and the one that does not match the marketing
		// type is hidden again. Inside the remaining group, each amount follows the same
		// show-then-hide rule.
		String vermarktungsart = currentImmobilienObjekt.getVermarktungsart();
		setLinearLayoutVisibility(R.id.linearLayoutExposePreiseKostenMiete, true);
		setLinearLayoutVisibility(R.id.linearLayoutExposePreiseKostenKauf, true);
		if (MIETE_PACHT.equals(vermarktungsart)) {
			setLinearLayoutVisibility(R.id.linearLayoutExposePreiseKostenKauf, false);
			setLinearLayoutVisibility(R.id.linearLayoutExposeNettokaltmiete, true);
			TextView textViewExposeNettokaltmiete = (TextView) findViewById(R.id.textViewExposeNettokaltmiete);
			// Any amount of 0 or less is treated as not provided. It hides its row instead of
			// showing a zero price.
			double betrag = currentImmobilienObjekt.getNettokaltmiete();
			if (betrag > 0) {
				textViewExposeNettokaltmiete.setText(FormatHelper.formatierePreis(betrag));
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeNettokaltmiete, false);
			}

			setLinearLayoutVisibility(R.id.linearLayoutExposeKaltmiete, true);
			TextView textViewExposeKaltmiete = (TextView) findViewById(R.id.textViewExposeKaltmiete);
			betrag = currentImmobilienObjekt.getKaltmiete();
			if (betrag > 0) {
				textViewExposeKaltmiete.setText(FormatHelper.formatierePreis(betrag));
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeKaltmiete, false);
			}

			setLinearLayoutVisibility(R.id.linearLayoutExposeWarmmiete, true);
			TextView textViewExposeWarmmiete = (TextView) findViewById(R.id.textViewExposeWarmmiete);
			betrag = currentImmobilienObjekt.getWarmmiete();
			if (betrag > 0) {
				textViewExposeWarmmiete.setText(FormatHelper.formatierePreis(betrag));
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeWarmmiete, false);
			}

			setLinearLayoutVisibility(R.id.linearLayoutExposeNebenkosten, true);
			TextView textViewExposeNebenkosten = (TextView) findViewById(R.id.textViewExposeNebenkosten);
			betrag = currentImmobilienObjekt.getNebenkosten();
			if (betrag > 0) {
				textViewExposeNebenkosten.setText(FormatHelper.formatierePreis(betrag));
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeNebenkosten, false);
			}

			setLinearLayoutVisibility(R.id.linearLayoutExposeHeizkosten, true);
			TextView textViewExposeHeizkosten = (TextView) findViewById(R.id.textViewExposeHeizkosten);
			betrag = currentImmobilienObjekt.getHeizkosten();
			if (betrag > 0) {
				textViewExposeHeizkosten.setText(FormatHelper.formatierePreis(betrag));
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeHeizkosten, false);
			}

			setLinearLayoutVisibility(R.id.linearLayoutExposeMietpreisProQm, true);
			TextView textViewExposeMietpreisProQm = (TextView) findViewById(R.id.textViewExposeMietpreisProQm);
			betrag = currentImmobilienObjekt.getMietpreis_pro_qm();
			if (betrag > 0) {
				textViewExposeMietpreisProQm.setText(FormatHelper.formatierePreis(betrag));
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeMietpreisProQm, false);
			}
		} else {

			// Every marketing type other than MIETE_PACHT, including null, is shown with the
			// purchase rows.
			setLinearLayoutVisibility(R.id.linearLayoutExposePreiseKostenMiete, false);
			setLinearLayoutVisibility(R.id.linearLayoutExposeKaufpreis, true);
			TextView textViewExposeKaufpreis = (TextView) findViewById(R.id.textViewExposeKaufpreis);
			double kaufpreis = currentImmobilienObjekt.getKaufpreis();
			if (kaufpreis > 0) {
				textViewExposeKaufpreis.setText(FormatHelper.formatierePreis(kaufpreis));
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeKaufpreis, false);
			}

			setLinearLayoutVisibility(R.id.linearLayoutExposeHausgeld, true);
			TextView textViewExposeHausgeld = (TextView) findViewById(R.id.textViewExposeHausgeld);
			double hausgeld = currentImmobilienObjekt.getHausgeld();
			if (hausgeld > 0) {
				textViewExposeHausgeld.setText(FormatHelper.formatierePreis(hausgeld));
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeHausgeld, false);
			}

			setLinearLayoutVisibility(R.id.linearLayoutExposeKaufpreisProQm, true);
			TextView textViewExposeKaufpreisProQm = (TextView) findViewById(R.id.textViewExposeKaufpreisProQm);
			double kaufpreis_pro_qm = currentImmobilienObjekt.getKaufpreis_pro_qm();
			if (kaufpreis_pro_qm > 0) {
				textViewExposeKaufpreisProQm.setText(FormatHelper.formatierePreis(kaufpreis_pro_qm));
			} else {
				setLinearLayoutVisibility(R.id.linearLayoutExposeKaufpreisProQm, false);
			}
		}
	}

	/**
	 * Füllt die View für Flächen in der GUI.
	 */
	private void setzeFlaechenInView() {
		// Each of the eleven areas is shown through formatiereFlaeche plus M2 when it is above 0.
		// An area of 0 or less hides its row. Rows are reset to visible first because paging
		// redraws into the same views.
		setLinearLayoutVisibility(R.id.linearLayoutExposeWohnflaeche, true);
		TextView textViewExposeWohnflaeche = (TextView) findViewById(R.id.textViewExposeWohnflaeche);
		double flaeche = currentImmobilienObjekt.getWohnflaeche();
		if (flaeche > 0) {
			textViewExposeWohnflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeWohnflaeche, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutExposeNutzflaeche, true);
		TextView textViewExposeNutzflaeche = (TextView) findViewById(R.id.textViewExposeNutzflaeche);
		flaeche = currentImmobilienObjekt.getNutzflaeche();
		if (flaeche > 0) {
			textViewExposeNutzflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeNutzflaeche, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutExposeGesamtflaeche, true);
		TextView textViewExposeGesamtflaeche = (TextView) findViewById(R.id.textViewExposeGesamtflaeche);
		flaeche = currentImmobilienObjekt.getGesamtflaeche();
		if (flaeche > 0) {
			textViewExposeGesamtflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeGesamtflaeche, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutExposeGastroflaeche, true);
		TextView textViewExposeGastroflaeche = (TextView) findViewById(R.id.textViewExposeGastroflaeche);
		flaeche = currentImmobilienObjekt.getGastronomieflaeche();
		if (flaeche > 0) {
			textViewExposeGastroflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeGastroflaeche, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutExposeLagerflaeche, true);
		TextView textViewExposeLagerflaeche = (TextView) findViewById(R.id.textViewExposeLagerflaeche);
		flaeche = currentImmobilienObjekt.getLagerflaeche();
		if (flaeche > 0) {
			textViewExposeLagerflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutExposeLagerflaeche, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutVerwaltungsflaeche, true);
		TextView textViewVerwaltungsflaeche = (TextView) findViewById(R.id.textViewExposeVerwaltungsflaeche);
		flaeche = currentImmobilienObjekt.getVerwaltungsflaeche();
		if (flaeche > 0) {
			textViewVerwaltungsflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutVerwaltungsflaeche, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutBueroflaeche, true);
		TextView textViewExposeBueroflaeche = (TextView) findViewById(R.id.textViewExposeBueroflaeche);
		flaeche = currentImmobilienObjekt.getBueroflaeche();
		if (flaeche > 0) {
			textViewExposeBueroflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutBueroflaeche, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutFreiflaeche, true);
		TextView textViewExposeFreiflaeche = (TextView) findViewById(R.id.textViewExposeFreiflaeche);
		flaeche = currentImmobilienObjekt.getFreiflaeche();
		if (flaeche > 0) {
			textViewExposeFreiflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutFreiflaeche, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutGrundstuecksflaeche, true);
		TextView textViewExposeGrundstuecksflaeche = (TextView) findViewById(R.id.textViewExposeGrundstuecksflaeche);
		flaeche = currentImmobilienObjekt.getGrundstuecksflaeche();
		if (flaeche > 0) {
			textViewExposeGrundstuecksflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutGrundstuecksflaeche, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutVermietbareflaeche, true);
		TextView textViewExposeVermietbareflaeche = (TextView) findViewById(R.id.textViewExposeVermietbareflaeche);
		flaeche = currentImmobilienObjekt.getVermietbareflaeche();
		if (flaeche > 0) {
			textViewExposeVermietbareflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutVermietbareflaeche, false);
		}

		setLinearLayoutVisibility(R.id.linearLayoutSonstigeflaeche, true);
		TextView textViewExposeSonstigeflaeche = (TextView) findViewById(R.id.textViewExposeSonstigeflaeche);
		flaeche = currentImmobilienObjekt.getSonstigeflaeche();
		if (flaeche > 0) {
			textViewExposeSonstigeflaeche.setText(FormatHelper.formatiereFlaeche(flaeche) + M2);
		} else {
			setLinearLayoutVisibility(R.id.linearLayoutSonstigeflaeche, false);
		}
	}

	/**
	 * Macht das LinearLayout mit layoutId sichtbar bzw. unsichtbar.
	 *
	 * @param layoutId id des LinerLayout
	 * @param visible  true wenn Layout sichtbar sein sollte
	 */
	private void setLinearLayoutVisibility(int layoutId, boolean visible) {
		// The id must belong to a LinearLayout, otherwise the cast throws. GONE is used instead of
		// INVISIBLE so that hidden rows take up no space and the remaining rows close up.
		LinearLayout linearLayout = (LinearLayout) findViewById(layoutId);
		linearLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Übernimmt den Aufruf aus der ExposéView, lädt die View mit den Fotos und zeigt diese an.
	 *
	 * @param position Die ausgewählte Position
	 */
	private void startImmoShowPhotosActivity(final int position) {
		// The whole current object, with its picture list, is passed along together with the
		// tapped gallery position.
		Intent intent = new Intent(this, ImmoShowPhotosActivity.class);
		intent.putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT, currentImmobilienObjekt);
		intent.putExtra(ImmobilieObjektKonstanten.SELECTED_IMMOBILIEN_PHOTO, position);
		startActivity(intent);
	}

	/**
	 * Only logs the lifecycle step, as onResume does.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	/**
	 * Only the dialog held in the shared field can be closed here. Dismissing it before the window
	 * goes away avoids Android's leaked-window error when a task is still running.
	 */
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
	
	/**
	 * The result must be set before super.finish, because it is delivered to the caller when the
	 * activity finishes.
	 */
	@Override
	public void finish() {
		setResultDVOImmobilienObjekt();
		super.finish();
	}

	/**
	 * Only the notepad and rating routes set a result. The search route leaves the default. The
	 * current object, including a changed rating or notepad flag, is written back into the
	 * original intent. The list position is copied over unchanged, and getInt yields 0 if no
	 * position extra exists. In the rating route the object is also stored under the NOTEPAD key.
	 */
	private void setResultDVOImmobilienObjekt() {
		if (getIntent().hasExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD)) {
			getIntent().putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD, currentImmobilienObjekt);
			int position = getIntent().getExtras().getInt(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_POSITION);
			getIntent().putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD_POSITION, position);
			setResult(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_DETAIL_CHANGED, getIntent());
		} else if (getIntent().hasExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG)) {
			getIntent().putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_NOTEPAD, currentImmobilienObjekt);
			int position = getIntent().getExtras().getInt(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_POSITION);
			getIntent().putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT_BEWERTUNG_POSITION, position);
			setResult(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_DETAIL_CHANGED, getIntent());
		}
	}

	/**
	 * Returning true makes the inflated menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.option_menu_objectdetails, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handled items return true. Any other item is passed to the parent class, and its answer
		// is returned.
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.item_menu_add_notepad :
				// Requires a loaded object, because the save task reads its object number. After a
				// failed load there is none, and nothing is saved.
				if (currentImmobilienObjekt != null) {
					// The save task starts from the displayed object, including the rating
					// currently set on it.
					new DetailImmobilienSaveNotepadTask().execute(currentImmobilienObjekt);
				}
				break;
			case R.id.user_notepad :

				// Started from the application context, without extras. The saved-objects screen
				// loads its own data.
				Intent intentObjectNotepadActivity = new Intent(getApplicationContext(), ObjectMeineObjekteActivity.class);
				startActivity(intentObjectNotepadActivity);
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}


	/**
	 * AsyncTask, welcher ein bereits gespeichertes ImmobilienObjekt aus
	 * dem Prospekt an Background-Thread übergibt und verarbeitet.
	 *
	 */
	private class DetailImmobilienLoadNotepadTask extends AsyncTask<DVOImmobilienObjekt, Void, DVOImmobilienObjekt> {

		/**
		 * Writes the shared dialog field, so onPostExecute and onDestroy act on this dialog.
		 */
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ImmoDetailsActivity.this);
			dialog.setMessage(getString(R.string.loading_immobilie));
			dialog.setTitle(getString(R.string.title_loading_immobilie));
			dialog.show();

		}

		/**
		 * No real work happens off the UI thread here. The passed object comes back as is, so the
		 * task only moves the display into onPostExecute behind the progress dialog.
		 */
		@Override
		protected DVOImmobilienObjekt doInBackground(final DVOImmobilienObjekt... dvoImmobilienObjekts) {
			return dvoImmobilienObjekts[0];

		}

		@Override
		protected void onPostExecute(final DVOImmobilienObjekt dvoImmobilienObjekt) {
			// A null object here leads to the not-found path in setzeDatenInView, which finishes
			// the activity.
			currentImmobilienObjekt = dvoImmobilienObjekt;
			setzeDatenInView();
			if (dialog != null) {
				dialog.dismiss();
			}

		}

	}

	/**
	 * AsyncTask zum Laden der Immobilie.
	 *
	 *
	 */
	private class DetailImmobilienLoadTask extends AsyncTask<String, Void, DVOImmobilienResultObjekt> {

		/**
		 * Holds this task's own dialog, so onPostExecute dismisses the dialog it showed even if
		 * another task has since replaced the activity's field.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ImmoDetailsActivity.this);
			// Also held in the activity's field, so onDestroy dismisses it with the window.
			ImmoDetailsActivity.this.dialog = dialog;
			dialog.setMessage(getString(R.string.loading_immobilie));
			dialog.setTitle(getString(R.string.title_loading_immobilie));
			dialog.show();

		}

		@Override
		protected DVOImmobilienResultObjekt doInBackground(final String... strings) {
			// The result carries either the loaded object or the caught exception. This lets
			// failures reach onPostExecute on the UI thread as data.
			DVOImmobilienResultObjekt dvoImmobilienResultObjekt = new DVOImmobilienResultObjekt();
			String objektnummer = strings[0];
			Immobilienverwaltung immobilenverwaltung = new ImmobilienverwaltungImpl(ImmoDetailsActivity.this.getApplicationContext());
			try {
				// Notepad and rating routes read only the stored notepad copy for the number.
				if (ausMeinenObjekten) {
					dvoImmobilienResultObjekt.setDvoImmobilienObjekt(immobilenverwaltung.ladeImmobilienNotepadZuObjektnummer(objektnummer, true));
				} else {
					// In der Demo wird immer dasselbe Objekt geladen
					if (dvoImmoAppConfiguration.isDemo()) {
						objektnummer = "1";
					}
					// Other routes read the object by number and then look up its notepad copy. If
					// a copy exists, it supplies the rating and the notepad flag, so a fresh read
					// still shows what the user stored earlier.
					DVOImmobilienObjekt gelesenesObjekt = immobilenverwaltung.leseImmobilieByObjektnummer(objektnummer);
					DVOImmobilienObjekt immoAusNotepad = immobilenverwaltung.ladeImmobilienNotepadZuObjektnummer(objektnummer, false);
					if (immoAusNotepad != null) {
						gelesenesObjekt.setRating(immoAusNotepad.getRating());
						gelesenesObjekt.setMerkzettel(immoAusNotepad.isMerkzettel());
					}
					dvoImmobilienResultObjekt.setDvoImmobilienObjekt(gelesenesObjekt);
				}
			} catch (Exception e) {
				// Any failure is logged and stored in the result. The object is then not set, so
				// onPostExecute takes the error branch.
				Log.e(TAG, e.getMessage(), e);
				dvoImmobilienResultObjekt.setException(e);
			}
			return dvoImmobilienResultObjekt;
		}

		@Override
		protected void onPostExecute(final DVOImmobilienResultObjekt dvoImmobilienResultObjekt) {

			// On failure the previous exposé and its arrows stay as they were. On the first load
			// the scroll view remains invisible and only the toast appears.
			if (dvoImmobilienResultObjekt.hasException() || dvoImmobilienResultObjekt.getDvoImmobilienObjekt() == null) {
				toast (getString(R.string.error_open_detail_immobilien));
			} else {
				currentImmobilienObjekt = dvoImmobilienResultObjekt.getDvoImmobilienObjekt();
				setzeDatenInView();
			}
			// Dismisses the task's own dialog, not the shared field.
			dialog.dismiss();
		}

	}

	/**
	 * AsyncTask zum Speichern des Immobilien-Objekt.
	 *
	 *
	 */
	private class DetailImmobilienSaveNotepadTask extends AsyncTask<DVOImmobilienObjekt, Void, DVOImmobilienResultObjekt> {

		/**
		 * Replaces the shared dialog field with a saving dialog.
		 */
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ImmoDetailsActivity.this);
			dialog.setMessage(getString(R.string.saving_immobilie));
			dialog.setTitle(getString(R.string.saving_immobilie_title));
			dialog.show();

		}

		@Override
		protected DVOImmobilienResultObjekt doInBackground(final DVOImmobilienObjekt... dvoImmobilien) {

			DVOImmobilienResultObjekt immobilienResultObjekt = new DVOImmobilienResultObjekt();
			DVOImmobilienObjekt dvo = dvoImmobilien[0];

			Immobilienverwaltung immobilenverwaltung = new ImmobilienverwaltungImpl(ImmoDetailsActivity.this.getApplicationContext());

			try {
				// If a stored notepad copy exists, that copy is saved instead of the displayed
				// object, taking over only the current rating. Without a stored copy, the
				// displayed object itself is saved.
				DVOImmobilienObjekt gespeichertesDvoImmobilienObjekt = immobilenverwaltung.ladeImmobilienNotepadZuObjektnummer(dvo.getObjektnr(), true);
				if (gespeichertesDvoImmobilienObjekt != null) {
					gespeichertesDvoImmobilienObjekt.setRating(dvo.getRating());
					dvo = gespeichertesDvoImmobilienObjekt;
				}
				// Setting the flag is the step that puts the object on the notepad.
				dvo.setMerkzettel(true);
				// The object returned by speichereDVOImmobilien becomes the result and is
				// displayed from then on.
				DVOImmobilienObjekt dvoImmobilienObjekt = immobilenverwaltung.speichereDVOImmobilien(dvo);
				immobilienResultObjekt.setDvoImmobilienObjekt(dvoImmobilienObjekt);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				// When no stored copy was found, dvo is the same instance as
				// currentImmobilienObjekt. The id of 0 set here is then what onPostExecute checks
				// before adding the no-internet text.
				dvo.setId(0);
				immobilienResultObjekt.setException(e);
			}
			return immobilienResultObjekt;

		}

		@Override
		protected void onPostExecute(final DVOImmobilienResultObjekt dvoImmobilienResultObjekt) {
			// On success the returned object replaces the displayed one, and the view is redrawn
			// with it.
			if (!dvoImmobilienResultObjekt.hasException() && dvoImmobilienResultObjekt.getDvoImmobilienObjekt() != null) {
				currentImmobilienObjekt = dvoImmobilienResultObjekt.getDvoImmobilienObjekt();
				setzeDatenInView();
				String message = getString(R.string.succes_saving_dvoimmobilien_note);
				toast(message);
			} else if (dvoImmobilienResultObjekt.getDvoImmobilienObjekt() == null) {
				String message = getString(R.string.error_saving_dvoimmobilien_note);
				// An id of 0 together with a missing connection puts the no-internet text, on its
				// own line, in front of the save error.
				if (currentImmobilienObjekt.getId() == 0 && !ConnectionChecker.isInternetActive(ImmoDetailsActivity.this)) {
					message = getString(R.string.error_no_internet_connection) + "\n" + message;
				}
				toast(message);
			}
			// Closes whichever dialog the shared field holds at this point.
			if (dialog != null) {
				dialog.dismiss();
			}
		}

	}

	/**
	 * AsyncTask zum Speichern des Ratings.
	 *
	 *
	 */
	private class DetailImmobilienSaveRatingTask extends AsyncTask<DVOImmobilienObjekt, Void, DVOImmobilienResultObjekt> {

		/**
		 * Also replaces the shared dialog field, so each real rating change shows its own progress
		 * dialog.
		 */
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ImmoDetailsActivity.this);
			dialog.setMessage(getString(R.string.saving_immobilie));
			dialog.setTitle(getString(R.string.saving_immobilie_title));
			dialog.show();

		}

		@Override
		protected DVOImmobilienResultObjekt doInBackground(final DVOImmobilienObjekt... dvoImmobilien) {

			DVOImmobilienResultObjekt immobilienResultObjekt = new DVOImmobilienResultObjekt();
			DVOImmobilienObjekt dvo = dvoImmobilien[0];

			Immobilienverwaltung immobilenverwaltung = new ImmobilienverwaltungImpl(ImmoDetailsActivity.this.getApplicationContext());

			try {
				// Same merge as in the notepad save, but the notepad flag is left unchanged.
				// Rating an object without a stored copy therefore saves the displayed object with
				// its current flag.
				DVOImmobilienObjekt gespeichertesDvoImmobilienObjekt = immobilenverwaltung.ladeImmobilienNotepadZuObjektnummer(dvo.getObjektnr(), true);
				if (gespeichertesDvoImmobilienObjekt != null) {
					gespeichertesDvoImmobilienObjekt.setRating(dvo.getRating());
					dvo = gespeichertesDvoImmobilienObjekt;
				}
				DVOImmobilienObjekt dvoImmobilienObjekt = immobilenverwaltung.speichereDVOImmobilien(dvo);
				immobilienResultObjekt.setDvoImmobilienObjekt(dvoImmobilienObjekt);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				// As in the notepad save, this reaches currentImmobilienObjekt only when no stored
				// copy was found.
				dvo.setId(0);
				immobilienResultObjekt.setException(e);
			}
			return immobilienResultObjekt;

		}

		@Override
		protected void onPostExecute(final DVOImmobilienResultObjekt dvoImmobilienResultObjekt) {
			if (!dvoImmobilienResultObjekt.hasException() && dvoImmobilienResultObjekt.getDvoImmobilienObjekt() != null) {
				currentImmobilienObjekt = dvoImmobilienResultObjekt.getDvoImmobilienObjekt();
				// Redrawing calls ratingBar.setRating with the saved value. The equality check in
				// setzeRatingInDVOImmobilienObjekt keeps this from starting another save.
				setzeDatenInView();
				String message = getString(R.string.succes_saving_dvoimmobilien_rating);
				toast(message);
			} else if (dvoImmobilienResultObjekt.getDvoImmobilienObjekt() == null) {
				// The message is built the same way as in the notepad save, with the
				// rating-specific error text.
				String message = getString(R.string.error_saving_dvoimmobilien_rating);
				if (currentImmobilienObjekt.getId() == 0 && !ConnectionChecker.isInternetActive(ImmoDetailsActivity.this)) {
					message = getString(R.string.error_no_internet_connection) + "\n" + message;
				}
				toast(message);
			}
			// Closes whichever dialog the shared field holds, which may have been replaced by a
			// later task.
			if (dialog != null) {
				dialog.dismiss();
			}
		}

	}

}
