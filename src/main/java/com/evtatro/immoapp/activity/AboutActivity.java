/*
 * Shows the user's profile data and team data in three embedded tabs (contact, team, imprint),
 * each an activity hosted through a LocalActivityManager and given its data as an Intent extra.
 * onCreate first reads both objects from the local database, using a request built from the app
 * configuration's uid and hash. If either object is missing, it starts a server load right away;
 * if the stored user data is older than 180 days, it asks the user first. The server load runs in
 * UserDataTask, which fetches, replaces the local rows, stamps the save time and then puts the new
 * objects into the tab intents on the main thread. One progress dialog is shared: onCreate creates
 * it, the task shows it, and either the task or onDestroy dismisses it.
 */
package com.evtatro.immoapp.activity;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOAboutResultObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienResultObjekt;
import com.evtatro.immoapp.dvo.DVOTeam;
import com.evtatro.immoapp.dvo.DVOUserData;
import com.evtatro.immoapp.dvo.DVOUserDataAnfrage;
import com.evtatro.immoapp.helper.ConnectionChecker;
import com.evtatro.immoapp.impl.Immobilienverwaltung;
import com.evtatro.immoapp.impl.ImmobilienverwaltungImpl;
import com.evtatro.immoapp.konstanten.ActivityKonstanten;
import com.evtatro.immoapp.konstanten.UserDataKonstanten;

import java.sql.SQLException;

/**
 * Activity zum Laden und anzeigen der UserDaten.
 */
public class AboutActivity extends DashboardActivity {

    /**
     * Log tag used for the local read failure in onCreate and for failures inside the background
     * task.
     */
    private final static String TAG = AboutActivity.class.getSimpleName();

    private TabHost tabHost;
    private TabHost.TabSpec tabAbout;
    private TabHost.TabSpec tabImpressum;
    private TabHost.TabSpec tabUnserTeam;

    /**
     * Kept as fields so that onPostExecute can put freshly loaded data into the same extras keys
     * after a server reload.
     */
    private Intent intentAbout;
    private Intent intentImpressum;
    private Intent intentUnserTeam;

    /**
     * Hosts the three tab activities; it only gets lifecycle calls that this activity passes on,
     * namely create in onCreate, destroy in onDestroy and resume after a successful reload.
     */
    private LocalActivityManager mLocalActivityManager;

    // Objekte mit UserDaten
    private DVOUserData dvoUserData;
    /**
     * Like dvoUserData, stays null after a failed or empty local read until UserDataTask finishes
     * with success.
     */
    public DVOTeam dvoTeam;

    // Verwaltungsobjekt
    Immobilienverwaltung immobilenverwaltung;

    // Dialog
    private ProgressDialog dialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleFromActivityLabel(R.id.title_text);

        // Created before any server load can start below, because the task's onPreExecute shows
        // this dialog without a null check.
        dialog = new ProgressDialog(this);

        // Verwaltungsobjekt
        immobilenverwaltung = new ImmobilienverwaltungImpl(getApplicationContext());

        // Leseen UserData- u. TeamDaten aus lokler BD. Wenn Userdaten nicht vorhanden sind, dann
        // versuchen zu Laden aus serverseiter Benutzerbank.
        final DVOUserDataAnfrage dvoUserDataAnfrage = erstelleDVOUserDataAnfrage();
        // On SQLException both fields may stay null, so the check below then falls through to a
        // server load.
        try {
            dvoUserData = immobilenverwaltung.leseUserDataLocal(dvoUserDataAnfrage);
            dvoTeam = immobilenverwaltung.leseTeamLocal(dvoUserDataAnfrage);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
            toast(getString(R.string.error_saving_userdata));
        }
        // Wenn lokale UserdatenBank ist noch nicht vorhanden, dann neu laden
        if (this.dvoUserData == null || this.dvoTeam == null) {
            // A missing value in either field triggers a full reload, because the task always
            // fetches and stores user and team data together.
            leseUserDataAusServer(dvoUserDataAnfrage);
        } else {
            // Wenn Userdaten in lokale BD aelter als 180 Tage sind, dann Neuladen anbieten
            final long jetzt = System.currentTimeMillis();
            // Age in whole days is the millisecond difference divided by 86,400,000, truncated by
            // integer division. Data stored 181 days ago gives 181 and the prompt appears. At
            // 180.9 days the result is 180, which is not greater than 180, so no prompt.
            if ((jetzt - dvoUserData.getTimestamp()) / (24 * 60 * 60 * 1000) > 180) {
                // Not cancelable, so the prompt can only be closed with yes, which reloads, or no,
                // which keeps the local data.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.user_data_old)).setCancelable(false)
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                leseUserDataAusServer(dvoUserDataAnfrage);
                            }
                        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        }

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Not in single mode; dispatchCreate gets the saved state before tabHost.setup, which
        // needs this manager to start intent-based tab content.
        mLocalActivityManager = new LocalActivityManager(this, false);
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        tabHost.setup(mLocalActivityManager);

        // Kontakt Tab anlegen
        // auf Kontakt View Objekt mit tab_xxx.xml verweisen
        tabAbout = tabHost.newTabSpec(getString(R.string.tab_about_kontakt));
        final View viewAboutTabItemKontakt = LayoutInflater.from(this).inflate(
                R.layout.tab_about_item_menu_kontakt, tabHost.getTabWidget(), false);
        tabAbout.setIndicator(viewAboutTabItemKontakt);
        intentAbout = new Intent(this, TabAboutActivity.class);
        // ABOUT_OBJEKT DatenObjekt mit User-Daten
        intentAbout.putExtra(UserDataKonstanten.ABOUT_OBJEKT, dvoUserData);
        tabAbout.setContent(intentAbout);

        // UnserTeam Tab anlegen
        // auf UnserTeam View Objekt mit tab_xxx.xml verweisen
        tabUnserTeam = tabHost.newTabSpec(getString(R.string.tab_unser_team));
        final View viewAboutTabItemUnserTeam = LayoutInflater.from(this).inflate(
                R.layout.tab_about_item_menu_unser_team, tabHost.getTabWidget(), false);
        tabUnserTeam.setIndicator(viewAboutTabItemUnserTeam);
        intentUnserTeam = new Intent(this, TabUnserTeamActivity.class);
        // UnserTeamData DatenObjekt mit Team-Daten
        intentUnserTeam.putExtra(UserDataKonstanten.UNSERTEAM_OBJEKT, dvoTeam);
        tabUnserTeam.setContent(intentUnserTeam);

        // Impressum Tab anlegen
        // auf Impressum View Objekt mit tab_xxx.xml verweisen
        tabImpressum = tabHost.newTabSpec(getString(R.string.tab_impressum));
        final View viewAboutTabItemImpressum = LayoutInflater.from(this).inflate(
                R.layout.tab_about_item_menu_impressum, tabHost.getTabWidget(), false);
        tabImpressum.setIndicator(viewAboutTabItemImpressum);
        intentImpressum = new Intent(this, TabImpressumActivity.class);
        // Impressum DatenObjekt mit User-Daten
        intentImpressum.putExtra(UserDataKonstanten.IMPRESSUM_OBJEKT, dvoUserData);
        tabImpressum.setContent(intentImpressum);

        // The order of addTab sets the indices: 0 is contact, 1 is team, 2 is imprint. The
        // jump-to-tab extra below refers to these indices.
        tabHost.addTab(tabAbout);
        tabHost.addTab(tabUnserTeam);
        tabHost.addTab(tabImpressum);
        // wechseln zum gewuenschten Tab wenn nötig
        final int nummer = getIntent().getIntExtra(ActivityKonstanten.ABOUT_ACTIVITY_SPRING_ZU_TAB_NUMMER, 0);
        tabHost.setCurrentTab(nummer);

        // Called once for the initial tab and again on every tab change, so the marker line always
        // follows the current tab.
        setTabColor(tabHost);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(final String tabId) {
                // Hides any open soft keyboard whenever the user switches tabs.
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tabHost.getApplicationWindowToken(), 0);
                setTabColor(tabHost);
            }
        });
    }

    /**
     * Erstellen DVOUserDataAnfrage mit Daten aus ImmoAppConfiguration
     * 
     * @return DVOUserDataAnfrage
     */
    private DVOUserDataAnfrage erstelleDVOUserDataAnfrage() {
        // The request carries only uid and hash from the application configuration, and the same
        // request serves the local reads and the server load.
        final DVOUserDataAnfrage dvoUserDataAnfrage = new DVOUserDataAnfrage();
        final ImmoAppApplication immoAppApplication = (ImmoAppApplication) getApplicationContext();
        dvoUserDataAnfrage.setUid(immoAppApplication.getDvoImmoAppConfiguration().getUid());
        dvoUserDataAnfrage.setHash(immoAppApplication.getDvoImmoAppConfiguration().getHash());

        return dvoUserDataAnfrage;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // A manual refresh takes the same path as the automatic one, including the internet
            // check and the progress dialog.
            case R.id.item_menu_aktualisiere_userdata:
                final DVOUserDataAnfrage dvoUserDataAnfrage = erstelleDVOUserDataAnfrage();
                leseUserDataAusServer(dvoUserDataAnfrage);
                break;

            default:
                break;
        }
        // The superclass result is returned even for the refresh item handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Laden UserDaten aus dem Web-Server
     * 
     * @param dvoUserDataAnfrage {@link DVOUserDataAnfrage}
     */
    private void leseUserDataAusServer(final DVOUserDataAnfrage dvoUserDataAnfrage) {
        // Pruefen Web-Verbindung
        if (!ConnectionChecker.isInternetActive(this)) {
            // Without a connection no task starts and no dialog is shown; the current fields and
            // tab extras stay as they are.
            toast(getString(R.string.error_no_internet_connection));
            return;
        }
        // UserdatenTask aufrufen
        final UserDataTask searchUserDataTask = new UserDataTask();
        // A new task object is needed for each load because an AsyncTask instance can be executed
        // only once.
        searchUserDataTask.execute(dvoUserDataAnfrage);
    }

    /**
     * Die aktuellen Tab wird Farbig makiert
     * 
     * @param tabHost
     */
    private void setTabColor(final TabHost tabHost) {
        // Marks the current tab by showing the imageViewLineTabItem view only in its indicator and
        // hiding it in every other indicator. A ClassCastException while doing this is swallowed,
        // so the marking is simply left as it was.
        final int indexCurrentTab = tabHost.getCurrentTab();
        try {
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                if (i != indexCurrentTab) {
                    tabHost.getTabWidget().getChildAt(i).findViewById(R.id.imageViewLineTabItem)
                            .setVisibility(View.GONE);
                } else {
                    tabHost.getTabWidget().getChildAt(i).findViewById(R.id.imageViewLineTabItem)
                            .setVisibility(View.VISIBLE);
                }
            }
        } catch (ClassCastException e) {
            // ClassCastException wird ignoriert
        }
    }

    @Override
    protected void onDestroy() {
        // Prüfen ob Dialog offen und schliessen.
        if (dialog != null && dialog.isShowing()) {
            // Setting the field to null lets a task that is still running skip its own dismiss in
            // onPostExecute.
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
        // The embedded tab activities end with this one.
        mLocalActivityManager.dispatchDestroy(isFinishing());
    }

    /**
     * Diese Klasse fuehrt in einem eigene Thread Funktion laden Benutzer-Daten
     * 
     */
    private class UserDataTask extends AsyncTask<Object, Void, DVOImmobilienResultObjekt> {

        /**
         * Runs on the main thread before doInBackground, reusing the activity's single dialog for
         * the loading message.
         */
        @Override
        protected void onPreExecute() {
            // Start Dialog
            dialog.setMessage(getString(R.string.load_userdata));
            dialog.setTitle(getString(R.string.title_load_userdata));
            dialog.show();
        }

        @Override
        protected DVOImmobilienResultObjekt doInBackground(final Object... pObjects) {
            // Expects the request as the only parameter, as passed by leseUserDataAusServer.
            final DVOUserDataAnfrage dvoUserDataAnfrage = (DVOUserDataAnfrage) pObjects[0];
            final DVOImmobilienResultObjekt dvoImmobilienResultObjekt = new DVOImmobilienResultObjekt();
            try {
                // Both objects are fetched from the server before any local rows are deleted, so a
                // failing fetch leaves the stored data in place.
                final DVOUserData dvoUserData = immobilenverwaltung.leseUserData(dvoUserDataAnfrage);
                final DVOTeam dvoTeam = immobilenverwaltung.leseTeam(dvoUserDataAnfrage);
                final DVOAboutResultObjekt aboutResultObjekt = new DVOAboutResultObjekt();
                // Setzen ResultObjekt
                aboutResultObjekt.setDvoTeam(dvoTeam);
                aboutResultObjekt.setDvoUserData(dvoUserData);
                // Vor dem speichern Muessen aktuelle Userdaten geloescht werden
                immobilenverwaltung.loescheAlleUserDataLocal(dvoUserDataAnfrage);
                immobilenverwaltung.loescheAlleTeamDataLocal(dvoTeam);
                // Aktuelles Schreibdatum merken
                dvoUserData.setTimestamp(System.currentTimeMillis());
                // Daten in lokale BD speichern
                immobilenverwaltung.speichereDVOUserData(dvoUserData);
                immobilenverwaltung.speichereDVOTeam(dvoTeam);
                // The result object is set only after every fetch, delete and save step has
                // succeeded.
                dvoImmobilienResultObjekt.setGenerischesDVO(aboutResultObjekt);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                dvoImmobilienResultObjekt.setException(e);
            }
            return dvoImmobilienResultObjekt;
        }

        @Override
        protected void onPostExecute(final DVOImmobilienResultObjekt dvoImmobilienResultObjekt) {

            // Success needs a non-null result, no stored exception and a set result object; any
            // other case shows the search error.
            if (dvoImmobilienResultObjekt != null && !dvoImmobilienResultObjekt.hasException()
                    && dvoImmobilienResultObjekt.getGenerischesDVO() != null) {
                // Geladene Daten uebernehmen
                final DVOAboutResultObjekt aboutResultObjekt = (DVOAboutResultObjekt) dvoImmobilienResultObjekt
                        .getGenerischesDVO();
                dvoUserData = aboutResultObjekt.getDvoUserData();
                dvoTeam = aboutResultObjekt.getDvoTeam();
                // Daten anzeigen in Tabs
                intentAbout.putExtra(UserDataKonstanten.ABOUT_OBJEKT, dvoUserData);
                intentImpressum.putExtra(UserDataKonstanten.IMPRESSUM_OBJEKT, dvoUserData);
                intentUnserTeam.putExtra(UserDataKonstanten.UNSERTEAM_OBJEKT, dvoTeam);

                // The new data is put into the stored intents before resume is passed to the
                // hosted tab activities.
                mLocalActivityManager.dispatchResume();
            } else {
                toast(getString(R.string.error_searching_userdata));
            }
            // Dialog beenden (kann nach onDestroy bereits null sein)
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
