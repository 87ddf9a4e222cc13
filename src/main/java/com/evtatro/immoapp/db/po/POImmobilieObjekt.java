/*
 * Stores property objects and their images in the database through two ORMLite runtime DAOs, both
 * taken from the database helper in the constructor. Saving runs in one transaction: it creates or
 * updates the object and then writes each image linked to it. For a newly created object outside
 * demo mode, each image is also copied to disk and its URL is rewritten to point at the copy. The
 * load methods first select objects (all of them, those on the notepad, or those with a rating)
 * and then attach each object's images with a separate query on the foreign-key column.
 */
package com.evtatro.immoapp.db.po;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.db.OrmLiteDatabaseHelper;
import com.evtatro.immoapp.dvo.DVOImmobilienObjekt;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektBild;
import com.evtatro.immoapp.dvo.DVOImmobilienObjektListe;
import com.evtatro.immoapp.helper.FileHelper;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class POImmobilieObjekt {
	private OrmLiteDatabaseHelper ormLiteDatabaseHelper;
	RuntimeExceptionDao<DVOImmobilienObjekt, Integer> immobilienObjektDao;
	RuntimeExceptionDao<DVOImmobilienObjektBild, Integer> immobilienObjektBildDao;

	public POImmobilieObjekt(OrmLiteDatabaseHelper ormLiteDatabaseHelper) {
		this.ormLiteDatabaseHelper = ormLiteDatabaseHelper;
		immobilienObjektDao = this.ormLiteDatabaseHelper
				.getDVOImmobilienObjekt();
		immobilienObjektBildDao = this.ormLiteDatabaseHelper
				.getDVOImmobilienObjektBild();
	}

	/**
	 * Returns the same instance that was passed in, after the DAO calls and URL rewrites have
	 * changed it in place.
	 */
	public DVOImmobilienObjekt saveImmobilienObjekt(
			final DVOImmobilienObjekt dvoImmobilienObjekt) throws SQLException {
		final Callable<Void> callable = new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				// The status tells whether this call inserted a new object row; only then are the
				// image files copied.
				Dao.CreateOrUpdateStatus statusDVOImmobilien = immobilienObjektDao
						.createOrUpdate(dvoImmobilienObjekt);
				for (DVOImmobilienObjektBild dvoImmobilienObjektBild : dvoImmobilienObjekt
						.getDvoImmobilienBilder()) {
					// The back-reference must be set before writing, so that the image row stores
					// the object's id in its foreign-key column.
					dvoImmobilienObjektBild
							.setDvoImmobilienObjekt(dvoImmobilienObjekt);
					immobilienObjektBildDao
							.createOrUpdate(dvoImmobilienObjektBild);
					// The image row has already been written once above; for new objects it is
					// written again after the URL rewrite, so the stored URL points to the copied
					// file.
					if (statusDVOImmobilien.isCreated()) {
						ImmoAppApplication immoAppApplication = (ImmoAppApplication) ormLiteDatabaseHelper
								.getContext().getApplicationContext();
						if (!immoAppApplication.getDvoImmoAppConfiguration()
								.isDemo()) {
							File bildFile = new File(
									dvoImmobilienObjektBild.getUrl());
							// A millisecond prefix keeps names apart when the same source name is
							// saved twice, e.g. time T and "a.jpg" give "T_a.jpg".
							String fileName = System.currentTimeMillis() + "_"
									+ bildFile.getName();
							final File dbBildFullPath = new File(
									FileHelper
											.getApplicationDirectoryNotepadExternalStorage(dvoImmobilienObjekt),
									fileName);
							FileHelper.saveImageOnDisc(dbBildFullPath,
									dvoImmobilienObjektBild.getUrl());
							dvoImmobilienObjektBild.setUrl("file://"
									+ dbBildFullPath.toString());
						}
						immobilienObjektBildDao
								.createOrUpdate(dvoImmobilienObjektBild);
					}
				}
				return null;
			}
		};
		// ORMLite rolls the transaction back if the callable throws, so object and image rows are
		// then not committed.
		TransactionManager.callInTransaction(
				ormLiteDatabaseHelper.getConnectionSource(), callable);
		return dvoImmobilienObjekt;
	}

	public void deleteImmobilienObjekt(DVOImmobilienObjekt dvoImmobilienObjekt) {
		immobilienObjektDao.delete(dvoImmobilienObjekt);
	}

	public void deleteAlleImmobilienObjekt() throws SQLException {
		ormLiteDatabaseHelper.clearTable(DVOImmobilienObjekt.class);
	}

	public void deleteAlleImmobilienObjektBild() throws SQLException {
		ormLiteDatabaseHelper.clearTableByClass(DVOImmobilienObjektBild.class);
	}

	public void deleteImmobilienObjektBild(
			DVOImmobilienObjektBild dvoImmobilienObjektBild) {
		immobilienObjektBildDao.delete(dvoImmobilienObjektBild);
	}

	public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienMeineObjekte()
			throws SQLException {
		// One image query is issued for each loaded object.
		List<DVOImmobilienObjekt> listImmo = immobilienObjektDao.queryForAll();
		for (DVOImmobilienObjekt dvoImmobilien : listImmo) {
			dvoImmobilien.setDvoImmobilienBilder(getAlleFotoZumImmobilienObjekt(dvoImmobilien));
		}
		return new DVOImmobilienObjektListe<DVOImmobilienObjekt>(listImmo);
	}
	
	public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienNotepad()
			throws SQLException {
		List<DVOImmobilienObjekt> listImmo =  immobilienObjektDao
				.queryForEq("merkzettel", true);
		for (DVOImmobilienObjekt dvoImmobilien : listImmo) {
			dvoImmobilien.setDvoImmobilienBilder(getAlleFotoZumImmobilienObjekt(dvoImmobilien));
		}
		return new DVOImmobilienObjektListe<DVOImmobilienObjekt>(listImmo);
	}
	
public DVOImmobilienObjektListe<DVOImmobilienObjekt> ladeAlleImmobilienBewertung() throws SQLException {
	QueryBuilder<DVOImmobilienObjekt, Integer> queryBuilderBewertung = immobilienObjektDao.queryBuilder();
	// A strict greater-than, so objects with rating 0 are left out.
	queryBuilderBewertung.where().gt("rating",0);
	List<DVOImmobilienObjekt> listImmo =  immobilienObjektDao.query(queryBuilderBewertung.prepare());
	 for (DVOImmobilienObjekt dvoImmobilien : listImmo) {
		dvoImmobilien.setDvoImmobilienBilder(getAlleFotoZumImmobilienObjekt(dvoImmobilien));
	} 
	return new DVOImmobilienObjektListe<DVOImmobilienObjekt>(listImmo);
}


	public List<DVOImmobilienObjektBild> getAlleFotoZumImmobilienObjekt(
			DVOImmobilienObjekt dvoImmobilienObjekt) throws SQLException {
		// Matches on the foreign-key column that image rows carry for their owning object.
		return immobilienObjektBildDao
				.queryForEq("dvoImmobilienObjekt_id", dvoImmobilienObjekt.getId());
	}

	/**
	 * Returns how many image rows were removed; 0 if the object had none.
	 */
	public int deleteImmobilienObjektBildByDvoImmobilienObjektId(
			DVOImmobilienObjekt dvoImmobilienObjekt) throws SQLException {
		DeleteBuilder<DVOImmobilienObjektBild, Integer> preparedDelete = immobilienObjektBildDao
				.deleteBuilder();
		preparedDelete.where().eq("dvoImmobilienObjekt_id",
				dvoImmobilienObjekt.getId());
		return immobilienObjektBildDao.delete(preparedDelete.prepare());
	}
	
	public DVOImmobilienObjekt ladeImmobilienNotepadZuObjektnummer(String objektNummer,boolean mitBildern) throws SQLException {
		QueryBuilder<DVOImmobilienObjekt, Integer> queryBuilderNotepad = immobilienObjektDao.queryBuilder();
		queryBuilderNotepad.where().eq("objektnr",objektNummer);
		// queryForFirst returns null when no object has this number, and that null is returned as
		// is.
		DVOImmobilienObjekt immobilienObjekt = immobilienObjektDao.queryForFirst(queryBuilderNotepad.prepare());
		// Images are loaded only on request and only when a match exists, which avoids a call on
		// null.
		if (immobilienObjekt != null && mitBildern) {
			immobilienObjekt.setDvoImmobilienBilder(getAlleFotoZumImmobilienObjekt(immobilienObjekt));
		}
		return immobilienObjekt;
	}

	

}
