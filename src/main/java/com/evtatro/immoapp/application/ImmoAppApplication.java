/*
 * Holds process-wide state that is set up once in onCreate and read by activities through getters.
 * onCreate initialises the ImageLoader singleton, opens the OrmLite database helper, and loads
 * every parameter row. It then splits those rows by category into property-type, marketing-type
 * and radius lists, and parses the raw XML app configuration with a SAX handler. It starts the
 * background search alarm when notifications are enabled, which is the default. The dashboard
 * frame list is built while the object is constructed, before onCreate runs.
 */
package com.evtatro.immoapp.application;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import com.evtatro.immoapp.activity.AboutActivity;
import com.evtatro.immoapp.activity.FrameDashboard;
import com.evtatro.immoapp.activity.ObjectMeineObjekteActivity;
import com.evtatro.immoapp.activity.SearchImmoActivity;
import com.evtatro.immoapp.activity.UserSearchRequestActivity;
import com.evtatro.immoapp.barcode.CaptureActivity;
import com.evtatro.immoapp.db.OrmLiteDatabaseHelper;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmoAppConfiguration;
import com.evtatro.immoapp.dvo.DVOImmoAppParameter;
import com.evtatro.immoapp.dvo.DVOImmoAppParameterListe;
import com.evtatro.immoapp.konstanten.ImmoAppParameterKonstanten;
import com.evtatro.immoapp.konstanten.PreferencesKonstanten;
import com.evtatro.immoapp.service.ImmoAppAlarmManager;
import com.evtatro.immoapp.xml.ImmoAppMaklerSAXHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImmoAppApplication extends Application {

	private static final String TAG = ImmoAppApplication.class.getSimpleName();

	private OrmLiteDatabaseHelper ormLiteDatabaseHelper;

	/**
	 * Static, so code without a Context can read the package name. It is null until onCreate sets
	 * it.
	 */
	private static String immoApppackageName;

	/**
	 * Runs at construction, before onCreate. This works because frame creation only uses resource
	 * ids and class literals.
	 */
	private List<FrameDashboard> frameDashboard = erstelleFramesDashboard();
	
	private DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersObjektArt;
	
	private DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersVermarktungsArt;

	private DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParametersUmkreis;

	private DVOImmoAppParameterListe<DVOImmoAppParameter> dvoImmoAppParameters;

	private DVOImmoAppConfiguration dvoImmoAppConfiguration;

	@Override
	public void onCreate() {
		immoApppackageName = getPackageName();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
	
		// Must run before any displayImage call, such as those in TeamAdapter, which use the same
		// getInstance singleton.
		ImageLoader.getInstance().init(config);
		
		L.writeDebugLogs(true);
		this.ormLiteDatabaseHelper = new OrmLiteDatabaseHelper(this);

		// Reads the full parameter table into memory once; the three category lists below are
		// filtered from this list, not queried again.
		dvoImmoAppParameters = 
				new DVOImmoAppParameterListe<DVOImmoAppParameter>
				(this.ormLiteDatabaseHelper.
						getDVOImmoAppParameter().queryForAll());
		
		dvoImmoAppParametersObjektArt = 
				dvoImmoAppParameters.filterNachKategorieId(ImmoAppParameterKonstanten.KATEGORIE_ID_IMMOBILIENART);
		dvoImmoAppParametersVermarktungsArt = 
				dvoImmoAppParameters.filterNachKategorieId(ImmoAppParameterKonstanten.KATEGORIE_ID_VERMARKTUNGSART);
		dvoImmoAppParametersUmkreis = 
				dvoImmoAppParameters.filterNachKategorieId(ImmoAppParameterKonstanten.KATEGORIE_ID_UMKREIS);
				
		// Set first, so a parse failure leaves an empty default configuration in place rather than
		// null.
		dvoImmoAppConfiguration = new DVOImmoAppConfiguration();
		InputStream configStream = null;
		try {
			ImmoAppMaklerSAXHandler immoAppMaklerSAXHandler = new ImmoAppMaklerSAXHandler();
			configStream = getResources().openRawResource(R.raw.immoappconfig);
			// The raw resource is decoded as UTF-8 and handed to the SAX handler, which builds the
			// configuration while parsing.
			Xml.parse(configStream,
					Xml.Encoding.UTF_8, immoAppMaklerSAXHandler);
			dvoImmoAppConfiguration = immoAppMaklerSAXHandler
					.getDVOImmoAppConfiguration();
		} catch (Exception e) {
			// Parse errors are only logged; startup continues with the default configuration.
			Log.e(TAG, "Fehler beim Lesen der AppConfig!");
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (configStream != null) {
				try {
					// A close failure is ignored, since the data is already read or the error
					// already logged.
					configStream.close();
				} catch (IOException e) {
				}
			}
		}

		// Der Alarm der Hintergrundprüfung der Suchanfragen läuft, solange die Benachrichtigung
		// aktiviert ist; ImmoAppPreferences startet und stoppt ihn beim Umschalten.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGAKTIVIERT, true)) {
			// Runs on every process start while the preference is on; the missing key counts as
			// on.
			new ImmoAppAlarmManager(this).startAlarm();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Closes whichever helper is current, including one set through setOrmLiteDatabaseHelper.
		ormLiteDatabaseHelper.close();
	}

	public void toast(String msg) {
		// Uses the application context, so it can be called from any component that holds this
		// Application.
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	public OrmLiteDatabaseHelper getOrmLiteDatabaseHelper() {
		return ormLiteDatabaseHelper;
	}

	public void setOrmLiteDatabaseHelper(
			OrmLiteDatabaseHelper ormLiteDatabaseHelper) {
		this.ormLiteDatabaseHelper = ormLiteDatabaseHelper;
	}

	public static String getImmoApppackageName() {
		return immoApppackageName;
	}

	public static void setImmoApppackageName(String immoApppackageName) {
		ImmoAppApplication.immoApppackageName = immoApppackageName;
	}

	/**
	 * Builds five frames in a fixed order. Each pairs a frame view id, a button drawable and a
	 * title string with the activity it opens.
	 */
	private List<FrameDashboard> erstelleFramesDashboard() {
		List<FrameDashboard> frameDashboards = new ArrayList<FrameDashboard>();

		FrameDashboard frameSuche = new FrameDashboard(R.id.frame1,
				R.drawable.home_button1, R.string.title_search_immo,
				SearchImmoActivity.class);
		frameDashboards.add(frameSuche);
		FrameDashboard frameSuchanfragen = new FrameDashboard(R.id.frame2,
				R.drawable.home_button2, R.string.title_user_search_requets,
				UserSearchRequestActivity.class);
		frameDashboards.add(frameSuchanfragen);
		FrameDashboard frameQrCode = new FrameDashboard(R.id.frame3,
				R.drawable.home_button3, R.string.title_qr_code,
				CaptureActivity.class);
		frameDashboards.add(frameQrCode);
		FrameDashboard frameMeineObjekte = new FrameDashboard(R.id.frame4,
				R.drawable.home_button4, R.string.title_meine_objekte,
				ObjectMeineObjekteActivity.class);
		frameDashboards.add(frameMeineObjekte);
		FrameDashboard frameUnserTeam = new FrameDashboard(R.id.frame5,
				R.drawable.home_button5, R.string.title_unser_team,
				AboutActivity.class);
		frameDashboards.add(frameUnserTeam);
		return frameDashboards;
	}

	public List<FrameDashboard> getFrameDashboard() {
		return frameDashboard;
	}

	/**
	 * Like the other parameter getters, this returns null until onCreate has run.
	 */
	public DVOImmoAppParameterListe<DVOImmoAppParameter> getDvoImmoAppParametersObjektArt() {
		return dvoImmoAppParametersObjektArt;
	}

	public DVOImmoAppParameterListe<DVOImmoAppParameter> getDvoImmoAppParametersVermarktungsArt() {
		return dvoImmoAppParametersVermarktungsArt;
	}

	public DVOImmoAppParameterListe<DVOImmoAppParameter> getDvoImmoAppParametersUmkreis() {
		return dvoImmoAppParametersUmkreis;
	}

	public DVOImmoAppParameterListe<DVOImmoAppParameter> getDvoImmoAppParameters() {
		return this.dvoImmoAppParameters;
	}

	public DVOImmoAppConfiguration getDvoImmoAppConfiguration() {
		return dvoImmoAppConfiguration;
	}
}
