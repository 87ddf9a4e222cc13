/*
 * Reads, writes and deletes the locally stored user data and the team tree of standorte,
 * positionen and mitarbeiter through ORMLite DAOs. The constructor fetches these DAOs once from
 * the database helper, and every method then shares them. User data and teams are looked up by the
 * pair uid and hash. Saving a team walks the tree top-down inside one transaction and links each
 * child to its parent before writing it. Loading goes the other way, querying children by their
 * parent's id and attaching them to the in-memory objects, and deleting team data empties all four
 * tables.
 */
package com.evtatro.immoapp.db.po;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.evtatro.immoapp.application.ImmoAppApplication;
import com.evtatro.immoapp.db.OrmLiteDatabaseHelper;
import com.evtatro.immoapp.dvo.DVOMitarbeiter;
import com.evtatro.immoapp.dvo.DVOPosition;
import com.evtatro.immoapp.dvo.DVOStandort;
import com.evtatro.immoapp.dvo.DVOTeam;
import com.evtatro.immoapp.dvo.DVOUserData;
import com.evtatro.immoapp.dvo.DVOUserDataAnfrage;
import com.evtatro.immoapp.helper.FileHelper;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class POImmobilieUserData {

    private OrmLiteDatabaseHelper ormLiteDatabaseHelper;

    RuntimeExceptionDao<DVOUserData, Integer> immobilienUserDataDao;
    RuntimeExceptionDao<DVOTeam,Integer> immobilienTeamDao;

    private RuntimeExceptionDao<DVOStandort,Integer> immobilienStandortDao;
    private RuntimeExceptionDao<DVOPosition,Integer> immobilienPositionDao;
    private RuntimeExceptionDao<DVOMitarbeiter,Integer> immobilienMitarbeiterDao;

    /**
     * Fetches all five DAOs eagerly, so the helper must already be able to supply them when this
     * object is built; every later call reuses these same instances.
     */
    public POImmobilieUserData(OrmLiteDatabaseHelper ormLiteDatabaseHelper) {
        this.ormLiteDatabaseHelper = ormLiteDatabaseHelper;
        immobilienUserDataDao = this.ormLiteDatabaseHelper.getDVOUserData();
        immobilienTeamDao = this.ormLiteDatabaseHelper.getDVOTeam();
        immobilienStandortDao =this.ormLiteDatabaseHelper.getDVOStandort();
        immobilienPositionDao = this.ormLiteDatabaseHelper.getDVOPosition();
        immobilienMitarbeiterDao = this.ormLiteDatabaseHelper.getDVOMitarbeiter();

    }

    /**
     * Deletes the single row identified by the object's id, whatever its uid or hash.
     */
    public void deleteUserData(DVOUserData dvoUserData) {
           immobilienUserDataDao.delete(dvoUserData);
    }


    /**
     * loesche Daten die in der Datenbank liegen
     * @param dvoUserDataAnfrage - Objekt mit uid und hash der zu loeschenden Datensätze
     * @return int - Anzahl Datensätze, die geloescht wurden
     * @throws SQLException
     */
    public int loescheAlleUserDataLocal(final DVOUserDataAnfrage dvoUserDataAnfrage) throws SQLException {
        DeleteBuilder<DVOUserData,Integer> deleteBuilder = immobilienUserDataDao.deleteBuilder();
        // Both conditions must hold, so rows with the right uid but another hash survive; when
        // nothing matches, the returned count is 0.
        deleteBuilder.where().eq("uid",dvoUserDataAnfrage.getUid()).and().eq("hash",dvoUserDataAnfrage.getHash());
        int anzahlGeloeschterZeilen = immobilienUserDataDao.delete(deleteBuilder.prepare());

        return anzahlGeloeschterZeilen;
    }

    /**
     * Returns the first row whose uid and hash both match, or null when none does.
     */
    public  DVOUserData leseUserDataLocal(final DVOUserDataAnfrage dvoUserDataAnfrage) throws SQLException {

        QueryBuilder<DVOUserData,Integer> queryBuilder  = immobilienUserDataDao.queryBuilder();
        queryBuilder.where().eq("uid",dvoUserDataAnfrage.getUid()).and().eq("hash",dvoUserDataAnfrage.getHash());
        return immobilienUserDataDao.queryForFirst(queryBuilder.prepare());
    }

    public DVOTeam leseTeamLocal(final DVOUserDataAnfrage dvoUserDataAnfrage) throws SQLException {
        DVOTeam result ;
        QueryBuilder<DVOTeam,Integer> queryBuilder  = immobilienTeamDao.queryBuilder();
        queryBuilder.where().eq("uid",dvoUserDataAnfrage.getUid()).and().eq("hash",dvoUserDataAnfrage.getHash());
        result = immobilienTeamDao.queryForFirst(queryBuilder.prepare());
        // queryForFirst gives null when no team matches, and the child loading reads the team's
        // standort list, so it only runs for a team that was found.
        if (result != null )
        result = ladeAlleDVOTeamAbhaengigeObjekte(result);
        return result;
    }


    /**
     * createOrUpdate inserts the row when it is new and updates it otherwise; the same instance is
     * returned, carrying any id the insert assigned.
     */
    public DVOUserData speichereDVOUserData(DVOUserData dvoUserData) throws SQLException {
        immobilienUserDataDao.createOrUpdate(dvoUserData);
        return dvoUserData;
    }


    /**
     * Speichert das Übergebene DVOTeam mit den dazugehörigen Standorten, Positionen und Mitarbeitern in einer Transaktion
     * @param dvoTeam
     * @return DVOTeam
     * @throws SQLException
     */
    public DVOTeam speichereDVOTeam(final DVOTeam dvoTeam) throws SQLException {
        // All DAO writes below run as one unit: if any step throws, the database changes of this
        // call are rolled back, while image files already copied to disk stay where they are.
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Team speichern
                immobilienTeamDao.createOrUpdate(dvoTeam);
                // Standorte speichern liste der Standorte durchlaufen
                for (DVOStandort dvoStandort : dvoTeam.getDvoStandortListe())
                {
                    // Each child gets its parent reference set before it is written, so the stored
                    // row carries the team, standort or position id that the load methods later
                    // query by.
                    dvoStandort.setDvoTeam(dvoTeam);
                    for  (DVOPosition  dvoPosition: dvoStandort.getDvoPositionListe())
                    {
                        dvoPosition.setDvoStandort( dvoStandort);
                        for  (DVOMitarbeiter dvoMitarbeiter : dvoPosition.getDvoMitarbeiterListe())
                        {
                            // ausserhalb des Demo-Modus wird das Bild lokal gespeichert
                            ImmoAppApplication immoAppApplication =
                                    (ImmoAppApplication) POImmobilieUserData.this.ormLiteDatabaseHelper.getContext().getApplicationContext();
                            if (!immoAppApplication.getDvoImmoAppConfiguration().isDemo())
                            {
                                // bildfoto als file speichern
                                File  bildFile = new File(dvoMitarbeiter.getFoto());
                                // The millisecond prefix keeps copies of equally named source
                                // images apart in the same directory.
                                String fileName  =    System.currentTimeMillis() + "_" +  bildFile.getName();
                                File dbBildFullPath = new File(FileHelper.getApplicationDirectoryMitarbeiterExternalStorage(dvoMitarbeiter),fileName);
                                FileHelper.saveImageOnDisc(dbBildFullPath, dvoMitarbeiter.getFoto());
                                dvoMitarbeiter.setFoto("file://"+dbBildFullPath.toString());
                            }
                            dvoMitarbeiter.setDvoposition(dvoPosition);
                            // Mitarbeiter speichern
                            immobilienMitarbeiterDao.createOrUpdate(dvoMitarbeiter);
                        }
                        // Position Speichern
                        immobilienPositionDao.createOrUpdate(dvoPosition);
                    }
                    // Standort speichern
                    immobilienStandortDao.createOrUpdate(dvoStandort);
                }
                // Team speichern
                immobilienTeamDao.createOrUpdate(dvoTeam);
                return null;
            }
        };
        // Runs the callable on the helper's connection source, and any exception from it leaves
        // this method as an SQLException after the rollback.
        TransactionManager.callInTransaction(ormLiteDatabaseHelper.getConnectionSource(), callable);
        return dvoTeam;
    }


    /**
     * Standorte are queried by team_id only when the team has no list yet. Positions and their
     * mitarbeiter are re-queried for every standort either way, replacing any lists already
     * attached.
     */
    public  DVOTeam ladeAlleDVOTeamAbhaengigeObjekte(DVOTeam dvoTeam) throws SQLException {
        if (dvoTeam.getDvoStandortListe() == null) {
            List<DVOStandort> dvoStandortListe = immobilienStandortDao.queryForEq("team_id", dvoTeam.getId());
            dvoTeam.setDvoStandortListe(dvoStandortListe);
        }
        if  (dvoTeam.getDvoStandortListe() != null) {
            for (DVOStandort dvoStandort : dvoTeam.getDvoStandortListe())
            {
               List<DVOPosition> dvoPositionListe = getAllePositionenMitMitarbeiterZuStandort(dvoStandort);
                dvoStandort.setDvoPositionListe(dvoPositionListe);
            }
        }
        return  dvoTeam;
    }

    /**
     * Queries the positions whose standort_id is this standort's id and refreshes each from its
     * row. It then attaches to each position the mitarbeiter found by position_id, linking
     * mitarbeiter to position and position to standort. The list is stored on the standort and
     * also returned, and it is empty when the standort has no positions.
     */
    public List<DVOPosition> getAllePositionenMitMitarbeiterZuStandort(DVOStandort dvoStandort) throws SQLException {
        QueryBuilder<DVOPosition, Integer> queryBuilderPositionen = immobilienPositionDao.queryBuilder();
        queryBuilderPositionen.where().eq("standort_id", dvoStandort.getId());
        List<DVOPosition> dvoPositionListe = immobilienPositionDao.query(queryBuilderPositionen.prepare());
        for (DVOPosition dvoPosition : dvoPositionListe) {
            immobilienPositionDao.refresh(dvoPosition);
            List<DVOMitarbeiter> dvoMitarbeitersListe = immobilienMitarbeiterDao.queryForEq("position_id", dvoPosition.getId());
            for (DVOMitarbeiter dvoMitarbeiter : dvoMitarbeitersListe)
            {
                dvoMitarbeiter.setDvoposition(dvoPosition);
            }
            dvoPosition.setDvoMitarbeiterListe(dvoMitarbeitersListe);
            dvoPosition.setDvoStandort(dvoStandort);
        }
        dvoStandort.setDvoPositionListe(dvoPositionListe);
        return dvoStandort.getDvoPositionListe();
    }

    /**
     * methode zum loeschen aller team local Daten
     * @param dvoTeam
     * @throws SQLException
     */
    public void loescheAlleTeamDataLocal(DVOTeam dvoTeam) throws SQLException {
            // Empties the tables from mitarbeiter up to team, the reverse of the nesting written
            // on save; every row of each table is removed, not only those belonging to the given
            // team.
            ormLiteDatabaseHelper.clearTableByClass(DVOMitarbeiter.class);
            ormLiteDatabaseHelper.clearTableByClass(DVOPosition.class);
            ormLiteDatabaseHelper.clearTableByClass(DVOStandort.class);
            ormLiteDatabaseHelper.clearTableByClass(DVOTeam.class);
        }

}
