/*
 * Shows the result list for one property search request passed in by the launching screen, and
 * hands the request back to that screen when finishing. onCreate copies the request, loads the
 * object numbers stored for it earlier into the copy, and starts SucheImmobilienTask with the
 * uncopied request. The task searches and stores the request with its new object numbers in the
 * background, then fills the adapter on the UI thread and marks hits the stored copy did not know.
 * finish() always attaches the stored copy and the newly saved request as the result. Back, dialog
 * cancel and onDestroy cancel the running task.
 */
package com.evtatro.immoapp.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatro.immoapp.adapter.ImmobilienObjektAdapter;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmoAppParameter;
import com.evtatro.immoapp.dvo.DVOImmoAppParameterListe;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrageItemView;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;
import com.evtatro.immoapp.dvo.DVOImmobilienResultObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienTransferObjekt;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.dvo.DVOObjektnummerListe;
import com.evtatro.immoapp.helper.ActivityHelper;
import com.evtatro.immoapp.helper.ConnectionChecker;
import com.evtatro.immoapp.helper.SerialClone;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.evtatro.immoapp.konstanten.ImmobilieObjektKonstanten;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ResultImmoActivity extends DashboardActivity
{
    private static final String TAG = ResultImmoActivity.class.getSimpleName();
    private ListView listViewImmobilienaufnahme;
    private View imageViewMaximized;
    private View imageViewMinimized;
    private Animation animationSlideIn;
    private Animation animationSlideOut;
    /**
     * Running search task; null until onCreate starts one. It is cancelled from onBackPressed,
     * onDestroy and the progress dialog's cancel listener.
     */
    private AsyncTask<Object, Void, DVOImmobilienResultObjekt> taskSucheImmobilien;
    private Immobilienverwaltung immobilenverwaltung;
    /**
     * Progress dialog created in onPreExecute and dismissed in onPostExecute, onCancelled or
     * onDestroy. onDestroy sets it to null, and onCancelled reads that null as a sign the screen
     * is gone.
     */
    private ProgressDialog dialog;
    /**
     * Backs the ListView; every search result replaces its content in onPostExecute, where new
     * hits are inserted at the top.
     */
    private ImmobilienObjektAdapter<DVOImmobilienObjekt> immobilienObjektAdapter;
    /**
     * The criteria panel: showKriterien/showNotKriterien slide it in and out, and a click on it
     * opens the search editor.
     */
    private LinearLayout linearLayoutResultSuchanfrageClickeable;
    // Objektnummern der angezeigten Treffer:
    private ArrayList<String> objektnummerList = new ArrayList<String>();

    // Kopie der übergebenen Suchanfrage mit den bisher gespeicherten Objektnummern:
    private DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageOriginale;

    // Hält aktuelle User-Suchanfrage mit allen gefundenen Objektnummer:
    public DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrageGespeichert;

    // Hält alle NEUE Objektnummern, die aus der vorherigen Aktivität übergeben wurden:
    private List<String> listObjektnummernNeue;

    // Hält alle GELÖSCHTE Objektnummern, die aus der vorherigen Aktivität übergeben wurden:
    private List<String> listObjektnummernGeloescht;

    /**
     * Wires views, adapter and listeners first, then reads the intent extras, so the adapter
     * already exists when it receives the stored numbers and the new or deleted number lists. The
     * search itself runs later in SucheImmobilienTask and fills the hit counter and the list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_immo_layout);
        setTitleFromActivityLabel(R.id.title_text);

        // Used both here on the UI thread and inside doInBackground on the worker thread.
        this.immobilenverwaltung = new ImmobilienverwaltungImpl(this.getApplicationContext());
        ImmoAppApplication immoAppApplication = (ImmoAppApplication)getApplicationContext();

        // Slide-In- und Slide-Out-Animation:
        this.animationSlideIn = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        this.animationSlideOut = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);

        // Pfeil-Buttons für Expander-Suchanfrage instanzieren:
        this.imageViewMaximized = findViewById(R.id.imageButtonExpander_maximized);
        this.imageViewMinimized = findViewById(R.id.imageButtonExpander_minimized);

        // LinearLayout das clickeable ist:
        this.linearLayoutResultSuchanfrageClickeable = (LinearLayout)findViewById(R.id.linearLayoutResultSuchanfrageClickeable);

        // Lade Parameter-Liste für Objekt-Art:
        DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersObjektArt = immoAppApplication.getDvoImmoAppParametersObjektArt();

        // android.R.id.list and android.R.id.empty are the framework ids, so the layout must
        // declare the list and empty views with them.
        this.listViewImmobilienaufnahme = (ListView)findViewById(android.R.id.list);

        // Adapter mit leerer Immobilienobjekt-Liste und Parametern für OBJEKTART-SPEZIFISCHE-Attribute:
        this.immobilienObjektAdapter = new ImmobilienObjektAdapter<DVOImmobilienObjekt>(this,new DVOImmobilienObjektListe<DVOImmobilienObjekt>(),dvoImmoAppParametersObjektArt);
        this.listViewImmobilienaufnahme.setAdapter(immobilienObjektAdapter);

        final TextView emptyViewText = (TextView)findViewById(android.R.id.empty);
        emptyViewText.setText(this.getString(R.string.keine_immobilien));
        // With the adapter still empty, the empty view with the no-results text shows until the
        // task inserts items.
        this.listViewImmobilienaufnahme.setEmptyView(emptyViewText);

        this.listViewImmobilienaufnahme.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                // Lade die Element an der Position 'pos':
                DVOImmobilienObjekt dvoImmobilienObjekt = (DVOImmobilienObjekt)listViewImmobilienaufnahme.getItemAtPosition(pos);
                // objektnummerList holds numbers in search order, which can differ from the
                // display order once new hits are moved to the top.
                startImmoDetailActivity(dvoImmobilienObjekt.getObjektnr(),objektnummerList);
            }
        });

        // Parameter aus der aufrufenden Aktivität auswerten:
        Intent intent = getIntent();

        // Without this extra no search starts, the panel is not clickable and the list keeps
        // showing the empty view.
        if(intent.hasExtra(ImmobilieObjektKonstanten.IMMOBILIE_OBJEKT_ANFRAGE))
        {
            // Immobilien-Suchanfrage aus dem Intent:
            DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage = (DVOImmobilieObjektAnfrage)intent.getSerializableExtra(ImmobilieObjektKonstanten.IMMOBILIE_OBJEKT_ANFRAGE);

            // Clone DVOAnfrage für User-Kriterien-Vergleich mit letzte Suche:
            dvoImmobilieObjektAnfrageOriginale = SerialClone.clone(dvoImmobilieObjektAnfrage);

            // If loading fails, the copy keeps whatever number list came with the serialized
            // request and the adapter's new-search flag and original request stay unset.
            try
            {
                // Lade gespeicherte Objektnummer-Liste zu der Anfrage, damit NEUE-Objektnummer-Aufnahme möglich wird!
                DVOObjektnummerListe dvoObjektnummerListe = immobilenverwaltung.ladeGespeicherteObjektnummerZurObjektAnfrage(this.dvoImmobilieObjektAnfrageOriginale);
                // From here on the copy holds the numbers of the previous run; onPostExecute
                // compares each hit against exactly this list to decide what counts as new.
                dvoImmobilieObjektAnfrageOriginale.setdVOObjektnummerListe(dvoObjektnummerListe);

                // Neue Suche liegt vor, wenn zur Anfrage keine gespeicherten Objektnummern existieren:
                immobilienObjektAdapter.setNeueSuche(dvoObjektnummerListe.isEmpty());

                // Setze Immo-Original-Suche in Adapter:
                immobilienObjektAdapter.setDvoImmobilieObjektAnfrageOriginale(this.dvoImmobilieObjektAnfrageOriginale);
            }
            catch (SQLException e)
            {
                // The error is only logged; the search still starts below.
                Log.e(TAG,e.getMessage(),e);
            }

            // Setze Daten in View:
            setzeDatenInView(dvoImmobilieObjektAnfrage);

            // Starte AsyncTask:
            if(taskSucheImmobilien != null && taskSucheImmobilien.getStatus() != AsyncTask.Status.FINISHED)
            {
                taskSucheImmobilien.cancel(true);
            }

            // The task receives the uncopied request and adds the found numbers to it, so the copy
            // keeps the old state for comparison and is not changed by the search.
            taskSucheImmobilien = new SucheImmobilienTask().execute(dvoImmobilieObjektAnfrage);

            // Clickable:
            LinearLayout layoutSuchAnfrage = (LinearLayout) findViewById(R.id.linearLayoutResultSuchanfrageClickeable);
            // The panel opens the search editor with the current request; because the task changes
            // that same object, the extra is serialized with whatever state it has at the moment
            // of the click.
            layoutSuchAnfrage.setClickable(true);
            layoutSuchAnfrage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The intent is a new local that hides the activity's intent inside this
                    // listener.
                    Intent intent = new Intent(ResultImmoActivity.this, SearchImmoActivity.class);
                    intent.putExtra(ActivityKonstanten.RESULT_IMMOACTIVITY_SUCHANFRAGE_BEARBEITEN, dvoImmobilieObjektAnfrage);
                    startActivity(intent);
                }
            });
        }

        // Neue Objektnummern aus der vorherigen Aktivität:
        if (intent.hasExtra(ImmobilieObjektKonstanten.RESULT_GEAENDERTE_OBJEKTNUMMERLIST_NEUE))
        {
            // Unchecked cast of the serialized extra; when the extra is missing the field stays
            // null and the adapter is not told anything.
            this.listObjektnummernNeue = (List<String>) intent.getSerializableExtra(ImmobilieObjektKonstanten.RESULT_GEAENDERTE_OBJEKTNUMMERLIST_NEUE);

            // Setze die Listen in Adapter:
            immobilienObjektAdapter.setListGeaenderteObjektnummernNeue(listObjektnummernNeue);
        }

        if(intent.hasExtra(ImmobilieObjektKonstanten.RESULT_GEAENDERTE_OBJEKTNUMMERLIST_GELOESCHT))
        {
            // Besides going to the adapter, this list stops onPostExecute from marking these
            // numbers as new; when null, no number counts as deleted.
            this.listObjektnummernGeloescht = (List<String>)intent.getSerializableExtra(ImmobilieObjektKonstanten.RESULT_GEAENDERTE_OBJEKTNUMMERLIST_GELOESCHT);

            // Setze die Listen in Adapter:
            immobilienObjektAdapter.setListGeaenderteObjektnummernGeloescht(listObjektnummernGeloescht);
        }

        // Anzeige Anzahl Treffer der letzten Suche; die Anzahl wird nach Abschluss der Suche gesetzt:
        TextView textViewAnzTrefferLastSearchPart1 = (TextView)findViewById(R.id.textViewAnzTrefferLastSearchPart1);
        // Only the label part shows at first; part 2 stays INVISIBLE and keeps its space until
        // onPostExecute writes the hit count into it. The refresh checkbox and new-results image
        // are always hidden on this screen.
        textViewAnzTrefferLastSearchPart1.setVisibility(View.VISIBLE);
        TextView textViewAnzTrefferLastSearchPart2 = (TextView)findViewById(R.id.textViewAnzTrefferLastSearchPart2);
        textViewAnzTrefferLastSearchPart2.setVisibility(View.INVISIBLE);
        CheckBox checkBoxAktualisieren = (CheckBox)findViewById(R.id.checkBoxAktualisieren);
        checkBoxAktualisieren.setVisibility(View.GONE);
        ImageView imageViewNeueSuchergebnisse = (ImageView)findViewById(R.id.imageViewNeueSuchergebnisse);
        imageViewNeueSuchergebnisse.setVisibility(View.GONE);
    }

    /**
     * Renders the request summary as up to five text rows built by
     * DVOImmobilieObjektAnfrageItemView. Each row is set to GONE when its text is null or ""
     * (StringUtils.isEmpty covers both), so missing criteria leave no blank lines, and set back to
     * VISIBLE otherwise.
     */
    private void setzeDatenInView(DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage)
    {
        // Bereite Inhalt der laufenden Anfrage auf:
        DVOImmobilieObjektAnfrageItemView dvoImmobilieObjektAnfrageView = new DVOImmobilieObjektAnfrageItemView(this,dvoImmobilieObjektAnfrage);
        final String textViewObjektFirstRowContent = dvoImmobilieObjektAnfrageView.getContentTextViewObjektFirstRow();
        final String textViewObjektSecondRowContent = dvoImmobilieObjektAnfrageView.getContentTextViewObjektSecondRow();
        final String textViewObjektThirdRowContent = dvoImmobilieObjektAnfrageView.getContentTextViewObjektThirdRow();
        final String textViewObjektFourthRowContent = dvoImmobilieObjektAnfrageView.getContentTextViewObjektFourthRow();
        final String textViewObjektFifthRowContent = dvoImmobilieObjektAnfrageView.getContentTextViewObjektFifthRow();

        TextView textViewObjektFirstRow = (TextView)findViewById(R.id.textViewItemSuchAnfrageFirstRow);
        TextView textViewObjektSecondRow = (TextView)findViewById(R.id.textViewItemSuchAnfrageSecondRow);
        TextView textViewObjektThirdRow = (TextView)findViewById(R.id.textViewItemSuchAnfrageThirdRow);
        TextView textViewObjektFourthRow = (TextView)findViewById(R.id.textViewItemSuchAnfrageFourthRow);
        TextView textViewObjektFifthRow = (TextView)findViewById(R.id.textViewItemSuchAnfrageFifthRow);

        // Lege TextViews fest:
        textViewObjektFirstRow.setText(textViewObjektFirstRowContent);
        textViewObjektSecondRow.setText(textViewObjektSecondRowContent);
        textViewObjektThirdRow.setText(textViewObjektThirdRowContent);
        textViewObjektFourthRow.setText(textViewObjektFourthRowContent);
        textViewObjektFifthRow.setText(textViewObjektFifthRowContent);

        // Unsichtbar, wenn Bereich leer ist:
        if(StringUtils.isEmpty(textViewObjektFirstRowContent)) {
            textViewObjektFirstRow.setVisibility(View.GONE);
        } else {
            textViewObjektFirstRow.setVisibility(View.VISIBLE);
        }
        if(StringUtils.isEmpty(textViewObjektSecondRowContent)) {
            textViewObjektSecondRow.setVisibility(View.GONE);
        } else {
            textViewObjektSecondRow.setVisibility(View.VISIBLE);
        }
        if(StringUtils.isEmpty(textViewObjektThirdRowContent)) {
            textViewObjektThirdRow.setVisibility(View.GONE);
        } else {
            textViewObjektThirdRow.setVisibility(View.VISIBLE);
        }
        if(StringUtils.isEmpty(textViewObjektFourthRowContent)) {
            textViewObjektFourthRow.setVisibility(View.GONE);
        } else {
            textViewObjektFourthRow.setVisibility(View.VISIBLE);
        }
        if(StringUtils.isEmpty(textViewObjektFifthRowContent)) {
            textViewObjektFifthRow.setVisibility(View.GONE);
        } else {
            textViewObjektFifthRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the detail screen only when a connection is active, else shows an error toast and
     * stays here. The detail screen receives the chosen number plus the full number list in one
     * transfer object.
     */
    private void startImmoDetailActivity(String selectedDvoImmobilienObjektnummer, ArrayList<String> objektnummerList)
    {
        // Check Internet-Connection:
        if(!ConnectionChecker.isInternetActive(ResultImmoActivity.this))
        {
            toast(this.getString(R.string.error_no_internet_connection));
        }
        else
        {
            // Wenn ein DVOImmobilienObjekt selektiert wird, wird eine neue Aktivität gestartet
            // die dann alle relevanten Detailinformationen zu diesem DVOObjekt anzeigt:
            Intent intent = new Intent(this,ImmoDetailsActivity.class);

            // Objektnummer und Trefferliste an die Detail-Aktivität übergeben:
            DVOImmobilienTransferObjekt selectedDvoImmobilienObjekt = new DVOImmobilienTransferObjekt();
            selectedDvoImmobilienObjekt.setObjektnr(selectedDvoImmobilienObjektnummer);
            selectedDvoImmobilienObjekt.setObjektnummerList(objektnummerList);

            intent.putExtra(ImmobilieObjektKonstanten.DETAIL_IMMOBILIEN_OBJEKT, selectedDvoImmobilienObjekt);

            // Starte Aktivität:
            this.startActivity(intent);
        }
    }

    /**
     * Adds the menu entries for saved search requests and the notepad list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.option_menu_result_objekt, menu);
        return true;
    }

    /**
     * Only the two own entries are consumed here; any other id goes to DashboardActivity's
     * handling and its return value is passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch(item.getItemId())
        {
            case R.id.user_search_requets:
                // Nutzer will seine Suchanfragen einsehen:
                Intent intentUserSearchRequestActivity = new Intent(this.getApplicationContext(), UserSearchRequestActivity.class);
                this.startActivity(intentUserSearchRequestActivity);
                break;
            case R.id.user_notepad:
                // Nutzer will sich seine Objekte in seiner ANGEMERKTE LISTE anschauen
                Intent intentObjectNotepadActivity = new Intent(this.getApplicationContext(), ObjectMeineObjekteActivity.class);
                this.startActivity(intentObjectNotepadActivity);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Public with a View parameter, the signature an XML onClick attribute calls; it expands the
     * criteria panel.
     */
    public void showKriterien(View v)
    {
        klappeKriterien(false);
    }

    /**
     * Collapses the criteria panel, using the same onClick-style signature.
     */
    public void showNotKriterien(View v)
    {
        klappeKriterien(true);
    }

    /**
     * When hiding, the panel must stay VISIBLE while the slide-out runs; setting GONE right away
     * would cut off the animation, so GONE is posted for after the animation duration. When
     * showing, VISIBLE is set before the slide-in so the animation is visible. The two arrow
     * images always swap so that only one of them shows.
     */
    private void klappeKriterien(boolean hideCriteria)
    {
        if (hideCriteria)
        {
            // LinearLayout mit Slide-Out-Animation ausblenden:
            linearLayoutResultSuchanfrageClickeable.startAnimation(animationSlideOut);

            // Expander-Maximierung deaktivieren:
            imageViewMaximized.setVisibility(View.GONE);
            imageViewMinimized.setVisibility(View.VISIBLE);

            // LinearLayout erst nach Ende der Animation ausblenden:
            linearLayoutResultSuchanfrageClickeable.postDelayed(new Runnable()
            {
                public void run()
                {
                    linearLayoutResultSuchanfrageClickeable.setVisibility(View.GONE);
                }
            }, animationSlideOut.getDuration());
        }
        else
        {
            // Visible LinearLayout mit Sliding Animation:
            linearLayoutResultSuchanfrageClickeable.setVisibility(View.VISIBLE);

            // Setze Slide-In Animation auf dieses LinearLayout:
            linearLayoutResultSuchanfrageClickeable.startAnimation(animationSlideIn);

            // Expander-Maximierung wieder auf ON!
            imageViewMaximized.setVisibility(View.VISIBLE);
            imageViewMinimized.setVisibility(View.GONE);
        }
    }

    /**
     * The lifecycle overrides from here to onStop only add debug logging around the superclass
     * calls.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * The search is cancelled before leaving so that its result cannot reach a closing screen.
     * super.onBackPressed then finishes the activity, which runs the result setup in finish().
     */
    @Override
    public void onBackPressed()
    {
        // Deaktiviere aktuellen Task, da man die Aktivität verlässt:
        if(taskSucheImmobilien != null && !taskSucheImmobilien.isCancelled()) {
            taskSucheImmobilien.cancel(true);
        }
        super.onBackPressed();
    }

    /**
     * Every finish path, whether back, user cancel in onCancelled or any other, passes through
     * here, so the caller always receives a result.
     */
    @Override
    public void finish()
    {
        this.setResultActivity();
        super.finish();
    }

    /**
     * Dismissing the dialog before the window goes away avoids a leaked-window error. The null
     * assignment only happens when the dialog was showing.
     */
    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "onDestroy");

        if(this.dialog!=null && this.dialog.isShowing()){
            this.dialog.dismiss();
            this.dialog = null;
        }

        // Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so the
        // finished search does not touch the views of a destroyed activity.
        if(taskSucheImmobilien != null && taskSucheImmobilien.getStatus() != AsyncTask.Status.FINISHED)
        {
            taskSucheImmobilien.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Reuses the launching intent as the result intent, so its original extras go back too. The
     * saved request is null if the search failed, was cancelled before saving or is still running;
     * the stored copy is null if no request extra was passed.
     */
    private void setResultActivity()
    {
        Intent intent = this.getIntent();
        intent.putExtra(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHEANFRAGE_ORIGINAL,this.dvoImmobilieObjektAnfrageOriginale);
        intent.putExtra(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHEANFRAGE_NEU, this.dvoImmobilieObjektAnfrageGespeichert);
        this.setResult(ActivityKonstanten.RESULT_CODE_IMMOBILIEN_SUCHE_SUCCESS,intent);
    }

    /**
     * Runs one search: onPreExecute shows a cancellable progress dialog, doInBackground searches
     * and saves on a worker thread, and onPostExecute or onCancelled updates the UI, depending on
     * whether the task was cancelled.
     */
    private class SucheImmobilienTask extends AsyncTask<Object,Void,DVOImmobilienResultObjekt>
    {
        @Override
        protected void onPreExecute()
        {
            // The cancel listener turns a back press on the dialog into a task cancel, which leads
            // to onCancelled once doInBackground returns.
            dialog = new ProgressDialog(ResultImmoActivity.this);
            dialog.setMessage(getString(R.string.search_immobilien));
            dialog.setTitle(getString(R.string.title_search_immobilien));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    if(!isCancelled()) {
                        cancel(true);
                    }
                }
            });
            dialog.show();
        }

        @Override
        protected DVOImmobilienResultObjekt doInBackground(Object... pObjects)
        {
            // Errors are stored in the result instead of being thrown, so onPostExecute can show
            // an error toast; the object list is only set when every step succeeded.
            DVOImmobilienResultObjekt dvoImmobilienResultObjekt = new DVOImmobilienResultObjekt();

            // DVOImmobilieObjektAnfrage enthält die vom User definierten Suchinformationen:
            DVOImmobilieObjektAnfrage dvoImmobilieAnfrage = (DVOImmobilieObjektAnfrage)pObjects[0];

            try
            {
                // Suche Immobilien zur Objektanfrage:
                DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjekts = immobilenverwaltung.sucheImmobilien(dvoImmobilieAnfrage);

                // Fülle Objektnummerliste in die Anfrage:
                ActivityHelper.fuelleObjektlisteInAnfrage(dvoImmobilienObjekts,dvoImmobilieAnfrage);

                // Speichere Anfrage mit Objektnummern:
                immobilenverwaltung.speichereDVOImmobilieObjektAnfrage(dvoImmobilieAnfrage);

                // Setze Gespeicherte Objektanfrage:
                dvoImmobilieObjektAnfrageGespeichert = dvoImmobilieAnfrage;

                dvoImmobilienResultObjekt.setDvoImmobilienObjektListe(dvoImmobilienObjekts);
            }
            catch (SQLException e)
            {
                Log.e(TAG,e.getMessage(),e);
                dvoImmobilienResultObjekt.setException(e);
            }
            catch(Exception e)
            {
                Log.e(TAG,e.getMessage(),e);
                dvoImmobilienResultObjekt.setException(e);
            }

            // A cancelled task returns a fresh empty result; AsyncTask then calls onCancelled
            // rather than onPostExecute, so this value is not shown.
            if(isCancelled()){
                dvoImmobilienResultObjekt = new DVOImmobilienResultObjekt();
            }

            return dvoImmobilienResultObjekt;
        }

        @Override
        protected void onPostExecute(DVOImmobilienResultObjekt dvoImmobilienResultObjekt)
        {
            // The list is null whenever an exception occurred, so both checks lead to the error
            // toast in the same cases.
            DVOImmobilienObjektListe<DVOImmobilienObjekt> dvoImmobilienObjektListe = dvoImmobilienResultObjekt.getDvoImmobilienObjektListe();

            if(!dvoImmobilienResultObjekt.hasException() && dvoImmobilienObjektListe!=null)
            {
                // Anzahl Treffer der letzten Suche einblenden im Bereich:
                TextView textViewAnzTrefferLastSearchPart2 = (TextView)findViewById(R.id.textViewAnzTrefferLastSearchPart2);
                // The hit count includes hits that are later inserted at the top as new.
                textViewAnzTrefferLastSearchPart2.setText("" + dvoImmobilienObjektListe.size());
                textViewAnzTrefferLastSearchPart2.setVisibility(View.VISIBLE);

                // Wenn kein Fehler aufgetreten ist und das Resultat okay ist,
                // dann lade die Objekt-Daten in die View-Liste:
                objektnummerList.clear();

                immobilienObjektAdapter.clear();
                for(DVOImmobilienObjekt dvoImmobilien:dvoImmobilienObjektListe)
                {
                    // Prüfe im Notepad, ob die Objektnummer bereits gespeichert worden ist:
                    try
                    {
                        // Setze Rating und Merkzettel aus dem Notepad:
                        DVOImmobilienObjekt immoAusNotepad = immobilenverwaltung.ladeImmobilienNotepadZuObjektnummer(dvoImmobilien.getObjektnr(), false);

                        if(immoAusNotepad!=null)
                        {
                            dvoImmobilien.setRating(immoAusNotepad.getRating());
                            dvoImmobilien.setMerkzettel(immoAusNotepad.isMerkzettel());
                        }

                    } catch (SQLException e)
                    {
                        Log.e(TAG,e.getMessage(),e);
                    }

                    // Adapter-Add-Strategie
                    //------------------------------------------------------------------

                    // Standard-Einfügeposition am Ende (Reihenfolge der Suche); unbekannte neue Objektnummern kommen weiter unten ans TOP:
                    int insertPositionItemList = immobilienObjektAdapter.getCount();

                    // Nur wenn zur Anfrage bereits Objektnummern gespeichert waren, werden neue Objektnummern markiert:
                    if(dvoImmobilieObjektAnfrageOriginale!=null && !dvoImmobilieObjektAnfrageOriginale.getdVOObjektnummerListe().isEmpty())
                    {
                        DVOObjektnummer gespeicherteObjektnummer = dvoImmobilieObjektAnfrageOriginale.getdVOObjektnummerListe().containsIn(dvoImmobilien.getObjektnr());
                        // containsIn returns null when the number is unknown; a number in the
                        // deleted list is not marked new even if unknown.
                        if ((gespeicherteObjektnummer==null) && ( listObjektnummernGeloescht==null || !listObjektnummernGeloescht.contains(dvoImmobilien.getObjektnr())))
                        {
                            // Objektnummer war in der letzten Anfrage nicht enthalten und ist nicht als gelöscht übergeben, d.h. als NEU oben darstellen:
                            insertPositionItemList = 0;
                            dvoImmobilien.setNeuesImmobilienObjekt(true);
                        }
                    }

                    // Aktuelle Objektnummer hinzufügen in Adapter/View:
                    immobilienObjektAdapter.insert(dvoImmobilien,insertPositionItemList);
                    //------------------------------------------------------------------

                    // Objektnummer aufnehmen:
                    objektnummerList.add(dvoImmobilien.getObjektnr());
                }

                // Example: 7 hits give the text "7 " followed by the found-objects string.
                String message = new StringBuilder().append(dvoImmobilienObjektListe.size()).append(" ").append(getString(R.string.objekte_found)).toString();
                toast(message);
            }
            else
            {
                // Zeige Fehlermeldung:
                toast(getString(R.string.error_sarch_immobilien));
            }
            // Runs after either the result or the error toast.
            dialog.dismiss();
        }

        @Override
        protected void onCancelled(){
            // onDestroy has cleared the dialog: the screen is gone, so it is neither told nor
            // finished again.
            if(dialog == null)
            {
                return;
            }
            dialog.dismiss();
            toast("Suche durch User abgebrochen");
            // Closing on a user cancel also goes through finish(), so the caller still receives a
            // result even though no search was saved.
            finish();
        }
    }
}
