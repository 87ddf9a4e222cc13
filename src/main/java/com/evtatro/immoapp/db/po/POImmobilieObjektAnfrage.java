/*
 * Stores saved search requests, the object numbers they found, and a mapping table that links the
 * two many-to-many. Saving runs in one transaction. It keeps the request table at about fifteen
 * rows by dropping the oldest, replaces earlier requests with the same criteria while keeping
 * their sync flag, upserts the request, and rebuilds its mapping rows so that object numbers
 * already in the database are reused. Loading either returns the requests as they are, or, for
 * requests marked for sync, fills each one's number list from the mapping table. Every delete path
 * removes mapping rows before or together with the rows they point to.
 */
package com.evtatro.immoapp.db.po;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.evtatro.immoapp.db.OrmLiteDatabaseHelper;
import com.evtatro.immoapp.db.RuntimeExceptionDaoImmoApp;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrage;
import com.evtatro.immoapp.dvo.DVOImmobilieObjektAnfrageListe;
import com.evtatro.immoapp.dvo.DVOMappingObjektAnfrageObjektnummer;
import com.evtatro.immoapp.dvo.DVOObjektnummer;
import com.evtatro.immoapp.dvo.DVOObjektnummerListe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Repository für die Datenbankzugriffe für die Suchanfrage
 * 
 *
 */
public class POImmobilieObjektAnfrage {
    /**
     * Log tag used when the number of stored mappings differs from the saved list.
     */
    protected static final String TAG = POImmobilieObjektAnfrage.class
        .getSimpleName();

    /**
     * Column name used for sorting and for finding the oldest request; it is also excluded when
     * comparing requests.
     */
    private static final String TIMESTAMP = "timestamp";

    private OrmLiteDatabaseHelper ormLiteDatabaseHelper;
    /**
     * DAO for the link rows; each one holds one request id and one object number.
     */
    private RuntimeExceptionDao<DVOMappingObjektAnfrageObjektnummer, Integer> mappingObjektAnfrageObjektnummerDao;
    private RuntimeExceptionDao<DVOObjektnummer, Integer> objektnummerDao;
    private RuntimeExceptionDao<DVOImmobilieObjektAnfrage, Integer> immobilienObjektSuchAnfrageDao;

    public POImmobilieObjektAnfrage(
        OrmLiteDatabaseHelper ormLiteDatabaseHelper) {
        this.ormLiteDatabaseHelper = ormLiteDatabaseHelper;
        mappingObjektAnfrageObjektnummerDao = ormLiteDatabaseHelper
            .getSimpleRuntimeMappingObjektAnfrageObjektnummer();
        objektnummerDao = ormLiteDatabaseHelper.getDVOObjektnummer();
        immobilienObjektSuchAnfrageDao = ormLiteDatabaseHelper
            .getDVOImmobilieObjektSuchAuftrag();
    }

    /**
     * Fragt alle ImmobilieObjektAnfragen absteigend sortiert nach Zeitstempel ab.
     * 
     * @return List<DVOImmobilieObjektAnfrage>
     * @throws SQLException
     */
    public List<DVOImmobilieObjektAnfrage> getAlleImmobilieObjektAnfrageSortedByTimestamp()
        throws SQLException {
        QueryBuilder<DVOImmobilieObjektAnfrage, Integer> queryBuilder = immobilienObjektSuchAnfrageDao
            .queryBuilder();
        queryBuilder.orderBy(TIMESTAMP, false);

        return immobilienObjektSuchAnfrageDao.query(queryBuilder.prepare());
    }

    /**
     * Query alle ImmobilieObjektAnfragen und retorniere diese als Liste
     * 
     * @return
     * @throws SQLException
     */
    public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> getAlleImmobilieObjektAnfrage()
        throws SQLException {
        // Unsorted; the order is whatever the database returns.
        List<DVOImmobilieObjektAnfrage> list = immobilienObjektSuchAnfrageDao.queryForAll();

        return new DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage>(
            list);
    }

    /**
     * Query alle ImmobilieObjektAnfragen, welche synchronisiert werden sollen,
     * und retourniere diese in einer Liste. Die Objektlisten sind ebenfalls
     * enthalten.
     * 
     * @return
     * @throws SQLException
     */
    public DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> getAlleImmobilieObjektAnfrageZuSynchronisieren()
        throws SQLException {
        QueryBuilder<DVOImmobilieObjektAnfrage, Integer> queryBuilder = immobilienObjektSuchAnfrageDao
            .queryBuilder();
        // Only requests whose sync column is true are returned.
        queryBuilder.where().eq(DVOImmobilieObjektAnfrage.COLUMN_NAME_SYNCHRONISIEREN,
            true);

        List<DVOImmobilieObjektAnfrage> list = immobilienObjektSuchAnfrageDao.query(queryBuilder.prepare());

        DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage> dvoImmobilieObjektAnfrageListe = new DVOImmobilieObjektAnfrageListe<DVOImmobilieObjektAnfrage>(list);

        for (DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage : dvoImmobilieObjektAnfrageListe) {
            // Cleared first so the list holds only numbers taken from the mapping table, not
            // whatever the loaded entity already had.
            dvoImmobilieObjektAnfrage.getdVOObjektnummerListe().clear();

            int idImmobilieObjektAnfrage = dvoImmobilieObjektAnfrage.getId();

            QueryBuilder<DVOMappingObjektAnfrageObjektnummer, Integer> queryBuilderMapping = mappingObjektAnfrageObjektnummerDao
                .queryBuilder();

            // One mapping query is issued for each request returned above.
            queryBuilderMapping
                .where()
                .eq(DVOMappingObjektAnfrageObjektnummer.OBJEKTANFRAGE_ID_FIELD_NAME,
                    idImmobilieObjektAnfrage);

            List<DVOMappingObjektAnfrageObjektnummer> mappingObjektAnfrageObjektnummers = mappingObjektAnfrageObjektnummerDao
                .query(queryBuilderMapping.prepare());

            for (DVOMappingObjektAnfrageObjektnummer dvoMappingObjektAnfrageObjektnummer : mappingObjektAnfrageObjektnummers) {
                dvoImmobilieObjektAnfrage
                    .addDVOObjektnummer(dvoMappingObjektAnfrageObjektnummer
                        .getDvoObjektnummer());
            }
        }

        return dvoImmobilieObjektAnfrageListe;
    }

    /**
     * Value immobilienObjektSuchAnfrage speichern
     * 
     * @param dvoImmobilienObjektSuchAnfrage
     * 
     * @throws SQLException
     */
    public DVOImmobilieObjektAnfrage saveImmobilieObjektSuchAuftrag(
        final DVOImmobilieObjektAnfrage dvoImmobilienObjektSuchAnfrage)
        throws SQLException {
        final Callable<Void> callable = new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                DeleteBuilder<DVOMappingObjektAnfrageObjektnummer, Integer> deleteBuilder;

                // lösche zuerst allte suchen
                if (immobilienObjektSuchAnfrageDao.countOf() > 14) {
                    QueryBuilder<DVOImmobilieObjektAnfrage, Integer> queryBuilder = immobilienObjektSuchAnfrageDao
                        .queryBuilder();
                    // Ascending timestamp with limit 1 selects the single oldest request.
                    queryBuilder.limit(1L).orderBy(TIMESTAMP, true);
                    // With 15 stored rows, the oldest is removed and 14 remain, so after the
                    // insert below there are 15 again. The check also runs when an existing
                    // request is only updated.
                    DVOImmobilieObjektAnfrage aeltererEintrag = immobilienObjektSuchAnfrageDao
                        .queryForFirst(queryBuilder.prepare());
                    if (aeltererEintrag != null) {
                        // Mapping rows are removed before their request, so no link is left
                        // pointing at a deleted id.
                        mappingObjektAnfrageObjektnummerDao.delete(mappingObjektAnfrageObjektnummerDao
                            .queryForEq(DVOMappingObjektAnfrageObjektnummer.OBJEKTANFRAGE_ID_FIELD_NAME, new SelectArg(aeltererEintrag.getId())));
                        immobilienObjektSuchAnfrageDao.delete(aeltererEintrag);
                    }
                }

                // Defaults to the incoming flag; it is overridden only when an identical earlier
                // request is found.
                boolean isSynchro = dvoImmobilienObjektSuchAnfrage
                    .isSynchronisieren();
                // An id of 0 or less means the request has not been stored yet, so only new
                // requests are checked for duplicates.
                if (dvoImmobilienObjektSuchAnfrage.getId() <= 0) {
                    // These three columns are ignored, so requests with the same criteria but a
                    // different time, hit count or sync flag still count as equal.
                    List<String> excludedColumns = new ArrayList<String>();
                    excludedColumns.add(TIMESTAMP);
                    excludedColumns
                        .add(DVOImmobilieObjektAnfrage.COLUMN_NAME_ANZAHLTREFFER);
                    excludedColumns
                        .add(DVOImmobilieObjektAnfrage.COLUMN_NAME_SYNCHRONISIEREN);

                    // The cast throws ClassCastException unless the helper returned a
                    // RuntimeExceptionDaoImmoApp for this entity.
                    List<DVOImmobilieObjektAnfrage> gleicheAnfragen = ((RuntimeExceptionDaoImmoApp<DVOImmobilieObjektAnfrage, Integer>) immobilienObjektSuchAnfrageDao)
                        .queryForMatchingExcludingColumns(
                            dvoImmobilienObjektSuchAnfrage, true,
                            excludedColumns);

                    if (gleicheAnfragen != null
                        && gleicheAnfragen.size() > 0) {
                        // The new request takes over the sync flag of the first match, e.g. an old
                        // copy with sync true and a new one with false is saved with true.
                        isSynchro = gleicheAnfragen.get(0)
                            .isSynchronisieren();
                        // The links of every matching request are removed before the requests
                        // themselves.
                        for (DVOImmobilieObjektAnfrage ersetzt : gleicheAnfragen) {
                            mappingObjektAnfrageObjektnummerDao.delete(mappingObjektAnfrageObjektnummerDao
                                .queryForEq(DVOMappingObjektAnfrageObjektnummer.OBJEKTANFRAGE_ID_FIELD_NAME, new SelectArg(ersetzt.getId())));
                        }
                        immobilienObjektSuchAnfrageDao
                            .delete(gleicheAnfragen);
                    }
                }
                dvoImmobilienObjektSuchAnfrage.setSynchronisieren(isSynchro);

                // For a new request this insert assigns the id that the mapping rows below refer
                // to.
                immobilienObjektSuchAnfrageDao
                    .createOrUpdate(dvoImmobilienObjektSuchAnfrage);

                deleteBuilder = mappingObjektAnfrageObjektnummerDao
                    .deleteBuilder();

                // All links of this request are dropped, so the mapping is rebuilt from the
                // current list instead of merged with old links.
                deleteBuilder
                    .where()
                    .eq(DVOMappingObjektAnfrageObjektnummer.OBJEKTANFRAGE_ID_FIELD_NAME,
                        dvoImmobilienObjektSuchAnfrage.getId());

                mappingObjektAnfrageObjektnummerDao
                    .delete(deleteBuilder.prepare());

                DVOObjektnummerListe dvoObjektnummerListe = dvoImmobilienObjektSuchAnfrage
                    .getdVOObjektnummerListe();

                // Collects the plain number strings to look up which numbers already have rows.
                List<String> objektNummerList = new ArrayList<String>();

                for (DVOObjektnummer dvoObjektNr : dvoObjektnummerListe) {
                    objektNummerList.add(dvoObjektNr.getObjektnr());
                }

                QueryBuilder<DVOObjektnummer, Integer> queryBuilderObjektNummer = objektnummerDao
                    .queryBuilder();
                // Only the objektnr column is selected explicitly; the lookup matches on number
                // strings, not on ids.
                queryBuilderObjektNummer.selectColumns(DVOObjektnummer.OBJEKTNR).where()
                    .in(DVOObjektnummer.OBJEKTNR, objektNummerList);
                List<DVOObjektnummer> list = objektnummerDao
                    .query(queryBuilderObjektNummer.prepare());
                int size = list.size();
                // Each search entry that already exists in the database is swapped for the loaded
                // row. That way createIfNotExists sees the stored id and the link points to the
                // existing row instead of a duplicate.
                for (int i = 0; i < size; i++) {
                    DVOObjektnummer dvoObjektnummerDB = list.get(i);
                    DVOObjektnummer objektnummerFromSearch = dvoObjektnummerListe
                        .containsIn(dvoObjektnummerDB);
                    if (objektnummerFromSearch != null) {
                        dvoObjektnummerListe.remove(objektnummerFromSearch);
                        dvoObjektnummerListe.add(dvoObjektnummerDB);
                    }
                }

                if (dvoObjektnummerListe != null
                    && dvoObjektnummerListe.size() > 0) {
                    for (DVOObjektnummer dvoObjektnummer : dvoObjektnummerListe) {
                        // Inserts only numbers not yet stored; entries swapped in above already
                        // carry their id and are skipped.
                        objektnummerDao.createIfNotExists(dvoObjektnummer);
                        DVOMappingObjektAnfrageObjektnummer dvoMappingObjektAnfrageObjektnummer = new DVOMappingObjektAnfrageObjektnummer(
                            dvoImmobilienObjektSuchAnfrage, dvoObjektnummer);
                        // Links the request to the number; the request's id comes from the
                        // createOrUpdate call above.
                        mappingObjektAnfrageObjektnummerDao
                            .createIfNotExists(dvoMappingObjektAnfrageObjektnummer);
                    }
                }

                // Counts the links now stored for this request to compare them with the list size.
                int gespeicherteMappings = mappingObjektAnfrageObjektnummerDao
                    .queryForEq(
                        DVOMappingObjektAnfrageObjektnummer.OBJEKTANFRAGE_ID_FIELD_NAME,
                        dvoImmobilienObjektSuchAnfrage.getId()).size();

                // A mismatch is only logged; the transaction still commits.
                if (dvoObjektnummerListe.size() != gespeicherteMappings) {
                    Log.e(TAG,
                        "gespeichert und objektnummerListe sind unterschiedlich!");
                }
                return null;
            }
        };
        // Request, links and numbers are committed together, or rolled back together if the
        // callable throws.
        TransactionManager.callInTransaction(
            ormLiteDatabaseHelper.getConnectionSource(), callable);
        return dvoImmobilienObjektSuchAnfrage;
    }

    /**
     * Value immobilienObjektSuchAnfrage löschen
     * 
     * @param dvoImmobilieObjektSuchAuftrag
     * @throws SQLException
     */
    public void deleteImmobilieObjektSuchAuftrag(
        final DVOImmobilieObjektAnfrage dvoImmobilieObjektSuchAuftrag)
        throws SQLException {
        final Callable<Void> callable = new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // Subquery of the number ids still linked to any other request.
                QueryBuilder<DVOMappingObjektAnfrageObjektnummer, Integer> queryBuilderMappingObjektAnfrageZuSuchAuftragId = mappingObjektAnfrageObjektnummerDao
                    .queryBuilder();

                // lösche alles Objektnummer die keine Zuweisung mehr haben
                queryBuilderMappingObjektAnfrageZuSuchAuftragId
                    .selectColumns(DVOMappingObjektAnfrageObjektnummer.OBJEKTNUMMER_ID_FIELD_NAME)
                    .where()
                    .ne(DVOMappingObjektAnfrageObjektnummer.OBJEKTANFRAGE_ID_FIELD_NAME,
                        dvoImmobilieObjektSuchAuftrag.getId());

                QueryBuilder<DVOObjektnummer, Integer> queryBuilderObjektNummer = objektnummerDao
                    .queryBuilder();

                // Selects every number row not linked to another request, including rows that were
                // never linked to this one.
                queryBuilderObjektNummer
                    .where()
                    .not()
                    .in(DVOObjektnummer.ID,
                        queryBuilderMappingObjektAnfrageZuSuchAuftragId);

                // The matching rows are loaded first and then deleted as a collection. The links
                // of this request are removed in the next step, inside the same transaction.
                objektnummerDao.delete(queryBuilderObjektNummer
                    .query());

                // lösche alle Mappings
                DeleteBuilder<DVOMappingObjektAnfrageObjektnummer, Integer> deleteBuilder = mappingObjektAnfrageObjektnummerDao
                    .deleteBuilder();
                deleteBuilder
                    .where()
                    .eq(DVOMappingObjektAnfrageObjektnummer.OBJEKTANFRAGE_ID_FIELD_NAME,
                        dvoImmobilieObjektSuchAuftrag.getId());
                mappingObjektAnfrageObjektnummerDao
                    .delete(deleteBuilder.prepare());

                // lösche die Anfrage
                immobilienObjektSuchAnfrageDao
                    .delete(dvoImmobilieObjektSuchAuftrag);
                return null;

            }

        };
        TransactionManager.callInTransaction(
            ormLiteDatabaseHelper.getConnectionSource(), callable);
    }

    /**
     * Löscht alle Suchanfragen mit ihren Zuweisungen und Objektnummern; die
     * übergebene Liste wird nicht verwendet.
     * 
     * @param liste
     * @throws SQLException
     */
    public void deleteAllImmobilieObjektSuchAuftrag(
        List<DVOImmobilieObjektAnfrage> liste) throws SQLException {
        // Links are cleared first because they refer to both the number and the request tables.
        ormLiteDatabaseHelper.clearTableByClass(DVOMappingObjektAnfrageObjektnummer.class);
        ormLiteDatabaseHelper.clearTableByClass(DVOObjektnummer.class);
        ormLiteDatabaseHelper.clearTableByClass(DVOImmobilieObjektAnfrage.class);
    }

    /**
     * Update des übergebenen DVOImmobilieObjektAnfrage
     * 
     * @param dvoImmobilienObjektSuchAnfrage
     */
    public void updateImmobilieObjektSuchAuftrag(
        DVOImmobilieObjektAnfrage dvoImmobilienObjektSuchAnfrage)
        {
        // Updates by id; RuntimeExceptionDao reports a failing SQLException as a RuntimeException,
        // so no checked exception is declared.
        immobilienObjektSuchAnfrageDao.update(dvoImmobilienObjektSuchAnfrage);
    }

    /**
     * Objektnummerlisten werden in Mappingtabelle gespeichert mit Verweis auf
     * ImmobilieObjektAnfrage.
     * 
     * @param dvoImmobilieObjektAnfrage
     * @return
     * @throws SQLException
     */
    public DVOObjektnummerListe ladeGespeicherteObjektnummerZurObjektAnfrage(
        DVOImmobilieObjektAnfrage dvoImmobilieObjektAnfrage)
        throws SQLException {

        // Subquery of the number ids linked to this request; the outer query below loads the full
        // number rows with IN.
        QueryBuilder<DVOMappingObjektAnfrageObjektnummer, Integer> queryBuilderMappingObjektAnfrageZuSuchAuftragId = mappingObjektAnfrageObjektnummerDao
            .queryBuilder();

        queryBuilderMappingObjektAnfrageZuSuchAuftragId
            .selectColumns(DVOMappingObjektAnfrageObjektnummer.OBJEKTNUMMER_ID_FIELD_NAME)
            .where()
            .eq(DVOMappingObjektAnfrageObjektnummer.OBJEKTANFRAGE_ID_FIELD_NAME,
                dvoImmobilieObjektAnfrage.getId());

        QueryBuilder<DVOObjektnummer, Integer> queryBuilderObjektNummer = objektnummerDao
            .queryBuilder();

        queryBuilderObjektNummer
            .where()
            .in(DVOObjektnummer.ID,
                queryBuilderMappingObjektAnfrageZuSuchAuftragId);

        DVOObjektnummerListe dvoObjektnummerListe = new DVOObjektnummerListe(
            objektnummerDao.query(queryBuilderObjektNummer.prepare()));

        return dvoObjektnummerListe;
    }

    public void loescheDVOObjektNummer(DVOObjektnummer dvoObjektnummer)
        throws SQLException {

        // delete old connections
        DeleteBuilder<DVOMappingObjektAnfrageObjektnummer, Integer> deleteBuilderMappingAnfrageObjektnummer = mappingObjektAnfrageObjektnummerDao
            .deleteBuilder();
        // Removes every link to this number, from any request, before the number row itself.
        deleteBuilderMappingAnfrageObjektnummer
            .where()
            .eq(DVOMappingObjektAnfrageObjektnummer.OBJEKTNUMMER_ID_FIELD_NAME,
                dvoObjektnummer.getId());
        mappingObjektAnfrageObjektnummerDao
            .delete(deleteBuilderMappingAnfrageObjektnummer.prepare());

        // delete Objektnummern
        DeleteBuilder<DVOObjektnummer, Integer> deleteBuilderObjektNummer = objektnummerDao
            .deleteBuilder();
        // Deletes by id, so the number needs a stored id; with an unsaved id nothing matches.
        deleteBuilderObjektNummer.where().eq(DVOObjektnummer.ID,
            dvoObjektnummer.getId());
        objektnummerDao.delete(deleteBuilderObjektNummer.prepare());
    }
}
