/*
 * Opens the app's SQLite database through OrmLite and hands out one cached DAO per entity table.
 * When the database is first created, onCreate builds all eleven tables and then fills them by
 * running SQL lines from a raw resource. onUpgrade drops every table and repeats that creation, so
 * stored rows are not carried over. Each getter creates its DAO on the first call and returns the
 * same instance afterwards. The search-request getter instead wraps its DAO in
 * RuntimeExceptionDaoImmoApp, and close resets that one cache.
 */
package com.evtatro.immoapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evtatro.immoapp.demoversion.R;
import com.evtatro.immoapp.dvo.DVOImmoAppParameter;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektBild;
import com.evtatro.immoapp.dvo.DVOMappingObjektAnfrageObjektnummer;
import com.evtatro.immoapp.dvo.DVOMitarbeiter;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.dvo.DVOPosition;
import com.evtatro.immoapp.dvo.DVOStandort;
import com.evtatro.immoapp.dvo.DVOTeam;
import com.evtatro.immoapp.dvo.DVOUserData;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class OrmLiteDatabaseHelper extends OrmLiteSqliteOpenHelper {
	// name of the database file for your application

	private static final String TAG = OrmLiteDatabaseHelper.class.getSimpleName();

	/**
	 * File name handed to the open helper; changing it points the app at a different, empty
	 * database.
	 */
	private static final String DATABASE_NAME = "immoapp.db";

	/**
	 * Set only inside onCreate, so fuelleDB, which reads it, works only during that call.
	 */
	private SQLiteDatabase sqlLiteDatabase;
	// any time you make changes to your database objects, you may have to
        // increase the database version
	private static final int DATABASE_VERSION = 1;

	/**
	 * Lazily filled DAO caches: each stays null until its getter first runs, and that getter then
	 * returns the same instance on every later call.
	 */
	private RuntimeExceptionDao<DVOImmobilieObjektAnfrage, Integer> simpleRuntimeDVOImmobilieSuchAuftragDao = null;
	private RuntimeExceptionDao<DVOImmobilienObjekt, Integer> simpleRuntimeDVOImmobilieDao = null;
	private RuntimeExceptionDao<DVOImmobilienObjektBild, Integer> simpleRuntimeDVOImmobilieBildDao = null;
	private RuntimeExceptionDao<DVOUserData, Integer> simpleRuntimeDVOUserData = null;
	private RuntimeExceptionDao<DVOImmoAppParameter, Integer> simpleRuntimeDVOImmoAppParameter = null;
	private RuntimeExceptionDao<DVOObjektnummer, Integer> simpleRuntimeDVOObjektnummer = null;
	private RuntimeExceptionDao<DVOMappingObjektAnfrageObjektnummer, Integer> simpleRuntimeMappingObjektAnfrageObjektnummer = null;
	
	private RuntimeExceptionDao<DVOTeam, Integer> simpleRuntimeDVOTeam = null;
	private RuntimeExceptionDao<DVOPosition, Integer> simpleRuntimeDVOPosition = null;
	private RuntimeExceptionDao<DVOMitarbeiter, Integer> simpleRuntimeDVOMitarbeiter = null;
	private RuntimeExceptionDao<DVOStandort, Integer> simpleRuntimeDVOStandort = null;

	/**
	 * Kept so fuelleDB can open the raw SQL resource.
	 */
	private final Context context;
	
	public OrmLiteDatabaseHelper(Context context) {
		// A null cursor factory gives SQLite's default cursors; the version passed here decides
		// whether onCreate or onUpgrade runs when the database is opened.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * This is called when the database is first created. Usually you should
	 * call createTable statements here to create the tables that will store
	 * your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqlLiteDatabase, ConnectionSource connectionSource) {
		// Stored before fuelleDB runs, because fuelleDB executes its statements on this field
		// rather than through the connection source.
		this.sqlLiteDatabase = sqlLiteDatabase;
		try {
			Log.i(OrmLiteDatabaseHelper.class.getName(), "onCreate");
			createTables(connectionSource);
			fuelleDB();

		} catch (SQLException e) {
			Log.e(OrmLiteDatabaseHelper.class.getName(), "Can't create database", e);
			// Drop the tables already created so a failed creation leaves no partial schema; if
			// the drop also fails, its exception is thrown instead and the original error is only
			// logged.
			try {
				dropTables(connectionSource);
			} catch (SQLException eDrop) {
				Log.e(OrmLiteDatabaseHelper.class.getName(), "Can't create database", e);
				throw new RuntimeException(eDrop);
			}
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates one table per entity class; the list mirrors dropTables, so a new entity has to be
	 * added to both and usually gets its own cached getter.
	 */
	private void createTables(ConnectionSource connectionSource) throws SQLException {
		TableUtils.createTable(connectionSource, DVOImmobilieObjektAnfrage.class);
		TableUtils.createTable(connectionSource, DVOImmobilienObjekt.class);
		TableUtils.createTable(connectionSource, DVOImmobilienObjektBild.class);
		TableUtils.createTable(connectionSource, DVOUserData.class);
		TableUtils.createTable(connectionSource, DVOImmoAppParameter.class);
		TableUtils.createTable(connectionSource, DVOObjektnummer.class);
		TableUtils.createTable(connectionSource, DVOMappingObjektAnfrageObjektnummer.class);
		TableUtils.createTable(connectionSource, DVOTeam.class);
		TableUtils.createTable(connectionSource, DVOPosition.class);
		TableUtils.createTable(connectionSource, DVOMitarbeiter.class);
		TableUtils.createTable(connectionSource, DVOStandort.class);
	}

	/**
	 * This is called when your application is upgraded and it has a higher
	 * version number. This allows you to adjust the various data to match the
	 * new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Every table is dropped and onCreate rebuilds and refills them, so rows stored under the
		// old version are lost; oldVersion and newVersion are not consulted.
		try {
			Log.i(OrmLiteDatabaseHelper.class.getName(), "onUpgrade");
			dropTables(connectionSource);
			// after we drop the old databases, we create the new ones
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(OrmLiteDatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * The true flag tells OrmLite to ignore errors, so a missing table does not stop the remaining
	 * drops, which lets this also run after a partial creation.
	 */
	private void dropTables(ConnectionSource connectionSource) throws SQLException {
		TableUtils.dropTable(connectionSource, DVOImmobilieObjektAnfrage.class, true);
		TableUtils.dropTable(connectionSource, DVOImmobilienObjekt.class, true);
		TableUtils.dropTable(connectionSource, DVOImmobilienObjektBild.class, true);
		TableUtils.dropTable(connectionSource, DVOUserData.class, true);
		TableUtils.dropTable(connectionSource, DVOImmoAppParameter.class, true);
		TableUtils.dropTable(connectionSource, DVOObjektnummer.class, true);
		TableUtils.dropTable(connectionSource, DVOMappingObjektAnfrageObjektnummer.class, true);
		TableUtils.dropTable(connectionSource, DVOTeam.class, true);
		TableUtils.dropTable(connectionSource, DVOPosition.class, true);
		TableUtils.dropTable(connectionSource, DVOMitarbeiter.class, true);
		TableUtils.dropTable(connectionSource, DVOStandort.class, true);
	}

	/**
	 * Returns the ImmoApp subclass, so callers can cast to reach queryForMatchingExcludingColumns.
	 * The instance is cached until close.
	 */
	public RuntimeExceptionDao<DVOImmobilieObjektAnfrage, Integer> getDVOImmobilieObjektSuchAuftrag() {
		if (simpleRuntimeDVOImmobilieSuchAuftragDao != null) {
			return simpleRuntimeDVOImmobilieSuchAuftragDao;
		}
		// Built through getRuntimeExceptionDaoImmoApp rather than getRuntimeExceptionDao, so the
		// cached object really is the subclass and a caller's cast to it succeeds.
		RuntimeExceptionDaoImmoApp<DVOImmobilieObjektAnfrage, Integer> simpleRuntimeDVOImmobilieSuchAuftragDaoImmApp = getRuntimeExceptionDaoImmoApp(DVOImmobilieObjektAnfrage.class);
		simpleRuntimeDVOImmobilieSuchAuftragDao = simpleRuntimeDVOImmobilieSuchAuftragDaoImmApp;

		return simpleRuntimeDVOImmobilieSuchAuftragDao;
	}

	/**
	 * Close the database connections and clear the cached search request DAO.
	 */
	@Override
	public void close() {
		// After the parent closes the connections, the next getDVOImmobilieObjektSuchAuftrag call
		// builds a fresh wrapper.
		super.close();
		simpleRuntimeDVOImmobilieSuchAuftragDao = null;
	}

	public RuntimeExceptionDao<DVOImmobilienObjekt, Integer> getDVOImmobilienObjekt() {
		if (simpleRuntimeDVOImmobilieDao == null) {
			simpleRuntimeDVOImmobilieDao = getRuntimeExceptionDao(DVOImmobilienObjekt.class);
		}
		return simpleRuntimeDVOImmobilieDao;
	}
	
	/**
	 * Deletes all rows but keeps the table; the parameter type limits this to DVOImmobilienObjekt,
	 * while clearTableByClass accepts any entity class.
	 */
	public void clearTable(Class<DVOImmobilienObjekt> dvoClass) throws SQLException {
		TableUtils.clearTable(getConnectionSource(), dvoClass);
	}

	public void clearTableByClass(Class dvoClass) throws SQLException {
		TableUtils.clearTable(getConnectionSource(), dvoClass);
	}
	
	public RuntimeExceptionDao<DVOImmobilienObjektBild, Integer> getDVOImmobilienObjektBild() {
		if (simpleRuntimeDVOImmobilieBildDao == null) {
			simpleRuntimeDVOImmobilieBildDao = getRuntimeExceptionDao(DVOImmobilienObjektBild.class);
		}
		return simpleRuntimeDVOImmobilieBildDao;
	}

	public RuntimeExceptionDao<DVOUserData, Integer> getDVOUserData() {
		if (simpleRuntimeDVOUserData == null) {
			simpleRuntimeDVOUserData = getRuntimeExceptionDao(DVOUserData.class);
		}
		return simpleRuntimeDVOUserData;
	}

	public RuntimeExceptionDao<DVOImmoAppParameter, Integer> getDVOImmoAppParameter() {
		if (simpleRuntimeDVOImmoAppParameter == null) {
			simpleRuntimeDVOImmoAppParameter = getRuntimeExceptionDao(DVOImmoAppParameter.class);
		}
		return simpleRuntimeDVOImmoAppParameter;
	}

	public RuntimeExceptionDao<DVOObjektnummer, Integer> getDVOObjektnummer() {
		if (simpleRuntimeDVOObjektnummer == null) {
			simpleRuntimeDVOObjektnummer = getRuntimeExceptionDao(DVOObjektnummer.class);
		}
		return simpleRuntimeDVOObjektnummer;
	}

	public RuntimeExceptionDao<DVOMappingObjektAnfrageObjektnummer, Integer> getSimpleRuntimeMappingObjektAnfrageObjektnummer() {
		if (simpleRuntimeMappingObjektAnfrageObjektnummer == null) {
			simpleRuntimeMappingObjektAnfrageObjektnummer = getRuntimeExceptionDao(DVOMappingObjektAnfrageObjektnummer.class);
		}
		return simpleRuntimeMappingObjektAnfrageObjektnummer;
	}
	
	/**
	 * Imports the raw resource immoappparameter, treating every line as one complete SQL
	 * statement, so a statement must not span lines. Locking is switched off for the import and
	 * switched back on in the finally block even when reading fails. An IOException aborts
	 * creation as a RuntimeException, and a failure while closing the stream is ignored.
	 */
	private void fuelleDB() {

		InputStream is = null;
		try {
			sqlLiteDatabase.setLockingEnabled(false);
			is = this.context.getResources().openRawResource(R.raw.immoappparameter);
			DataInputStream in = new DataInputStream(is);

			String gelesen = null;
			// readLine returns null at the end of the stream, which ends the loop; each line is
			// passed to execSQL unchanged.
			while ((gelesen = in.readLine()) != null) {
				sqlLiteDatabase.execSQL(gelesen);
			}
		} catch (IOException e) {
			Log.e(OrmLiteDatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		} finally {
			sqlLiteDatabase.setLockingEnabled(true);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Looks up the OrmLite DAO for the class and wraps it in RuntimeExceptionDaoImmoApp. The cast
	 * assumes getDao returned a BaseDaoImpl, and the result type D is whatever the caller assigns
	 * it to. A SQLException from the lookup is rethrown unchecked.
	 */
	public <D extends RuntimeExceptionDaoImmoApp<T, ?>, T> D getRuntimeExceptionDaoImmoApp(Class<T> clazz) {
		try {
			Dao<T, ?> dao = getDao(clazz);
			@SuppressWarnings("unchecked")
			D castDao = (D) new RuntimeExceptionDaoImmoApp<T, Object>((BaseDaoImpl<T, Object>) dao);
			return castDao;
		} catch (SQLException e) {
			throw new RuntimeException("Could not create RuntimeExcepitionDao for class " + clazz, e);
		}
	}

	public RuntimeExceptionDao<DVOTeam, Integer> getDVOTeam() {
		if (simpleRuntimeDVOTeam == null) {
			simpleRuntimeDVOTeam = getRuntimeExceptionDao(DVOTeam.class);
		}
		return simpleRuntimeDVOTeam;
	}

	public RuntimeExceptionDao<DVOMitarbeiter, Integer> getDVOMitarbeiter() {
		if (simpleRuntimeDVOMitarbeiter == null) {
			simpleRuntimeDVOMitarbeiter = getRuntimeExceptionDao(DVOMitarbeiter.class);
		}
		return simpleRuntimeDVOMitarbeiter;
	}
	
	public RuntimeExceptionDao<DVOPosition, Integer> getDVOPosition() {
		if (simpleRuntimeDVOPosition == null) {
			simpleRuntimeDVOPosition = getRuntimeExceptionDao(DVOPosition.class);
		}
		return simpleRuntimeDVOPosition;
	}
	
	public RuntimeExceptionDao<DVOStandort, Integer> getDVOStandort() {
		if (simpleRuntimeDVOStandort == null) {
			simpleRuntimeDVOStandort = getRuntimeExceptionDao(DVOStandort.class);
		}
		return simpleRuntimeDVOStandort;
	}

	public Context getContext() {
		return context;
	}

}
