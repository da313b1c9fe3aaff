/*
 * Holds one receptacle-level assignment row: an href key, a level, a delay and the hrefs of a
 * Preset and a Zone, with the Preset and Zone objects fetched lazily from those hrefs. Every
 * database operation first attaches the object to the session from DaoHelperHolder if it has no
 * DAO yet, so instances built with new can call insert, update, refresh or delete directly. insert
 * works as an upsert by href, merging this object's non-null fields into a stored row when one
 * exists. The static load and loadAll read through the same shared session.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.ReceptacleZoneLevelEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class ReceptacleLevelAssignment extends BaseDO implements IAssignment {

    private static final String LOGGER_TAG = "ReceptacleLevelAssignment";

    private String href;

    private ReceptacleZoneLevelEnum level;

    private String delay;

    /**
     * The presetHref for which preset was last loaded or set; getPreset reloads whenever
     * presetHref no longer equals it.
     */
    private transient String preset__resolvedKey;


    private String presetHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private String zoneHref;

    /**
     * Plays the same role for zone and zoneHref.
     */
    private transient String zone__resolvedKey;

    private Preset preset;

    private Zone zone;

    /** Used for active entity operations. */
    private transient ReceptacleLevelAssignmentDao myDao;

    public ReceptacleLevelAssignment(String href, ReceptacleZoneLevelEnum level, String delay,
            String presetHref, String zoneHref) {
        this.href = href;
        this.level = level;
        this.delay = delay;
        this.presetHref = presetHref;
        this.zoneHref = zoneHref;
    }

    public ReceptacleLevelAssignment() {
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Looks up any stored row with the same href before writing.
        ReceptacleLevelAssignment persistedAssignment = myDao.load(href);

        if (persistedAssignment == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Inserted " + href);
        } else {
            // Copies this object's non-null level, delay, zoneHref and presetHref onto the stored
            // copy and writes that copy, so null fields here keep their stored values; for example
            // a new object with only delay "5" set changes just the delay. This instance itself is
            // not written in this branch.
            persistedAssignment.merge(this);
            LutLog.i(LOGGER_TAG, "Updates " + href);
            persistedAssignment.update();
        }
    }

    /**
     * Returns null when no row has this key or when the query throws SQLException, which is logged
     * rather than rethrown.
     */
    public static ReceptacleLevelAssignment load(@NonNull String key) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        ReceptacleLevelAssignment receptacleLevelAssignment = null;
        try {
            // !!! Reading from DB will also generate an instance of the class
            receptacleLevelAssignment = Objects.requireNonNull(daoHelper.getSession()).getReceptacleLevelAssignmentDao().load(key);
            LutLog.d(LOGGER_TAG, "fetched from DB");
        } catch (SQLException sqlException) {
            LutLog.d(LOGGER_TAG, sqlException.getMessage());
        }
        return receptacleLevelAssignment;
    }

    /**
     * Returns the assignments whose presetHref equals the preset's href and whose zone belongs to
     * the given area; the result is null, not an empty list, if the query throws SQLException.
     */
    public static List<ReceptacleLevelAssignment> loadAll(@NonNull Preset preset, @NonNull Area area) {
        AbstractDao<ReceptacleLevelAssignment, String> raDao = Objects.requireNonNull(DaoHelperHolder.getInstance().getSession())
                .getReceptacleLevelAssignmentDao();

        List<ReceptacleLevelAssignment> receptacleLevelAssignmentList = null;
        try {
            QueryBuilder<ReceptacleLevelAssignment> queryBuilder = raDao.queryBuilder();
            queryBuilder.where(ReceptacleLevelAssignmentDao.Properties.PresetHref.eq(preset.getHref()));

            // For given area
            queryBuilder.join(ReceptacleLevelAssignmentDao.Properties.ZoneHref, Zone.class)
                    .where(ZoneDao.Properties.AreaHref.eq(area.getHref()));

            receptacleLevelAssignmentList = queryBuilder.build().list();
            LutLog.d(LOGGER_TAG, " All ReceptacleLevelAssignment fetched from DB for " + "preset=" + preset.getHref() + ", and area=" + area.getHref());
        } catch (SQLException sqlException) {
            LutLog.d(LOGGER_TAG, sqlException.getMessage());
        }
        return receptacleLevelAssignmentList;
    }
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next operation attaches again through
        // __attachIfDetached.
        myDao = daoSession != null ? daoSession.getReceptacleLevelAssignmentDao() : null;
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public String getDelay() {
        return this.delay;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    public ReceptacleZoneLevelEnum getLevel() {
        return this.level;
    }

    /** To-one relationship, resolved on first access. */
    public Preset getPreset() {
        String __key = this.presetHref;
        // The keys are compared by value, so an equal href held in a different String instance
        // does not trigger a reload.
        if (this.preset__resolvedKey == null || !this.preset__resolvedKey.equals(__key)) {
            __attachIfDetached();
            PresetDao targetDao = daoSession.getPresetDao();
            // The load runs outside the lock; only the two assignments are synchronized, so the
            // object and its key always change together.
            Preset presetNew = targetDao.load(__key);
            synchronized (this) {
                preset = presetNew;
                preset__resolvedKey = __key;
            }
        }
        return preset;
    }


    public String getPresetHref() {
        return this.presetHref;
    }

    public String getZoneHref() {
        return this.zoneHref;
    }

    /** To-one relationship, resolved on first access. */
    public Zone getZone() {
        String __key = this.zoneHref;
        // Same value comparison as getPreset.
        if (this.zone__resolvedKey == null || !this.zone__resolvedKey.equals(__key)) {
            __attachIfDetached();
            ZoneDao targetDao = daoSession.getZoneDao();
            // Loaded outside the lock as in getPreset.
            Zone zoneNew = targetDao.load(__key);
            synchronized (this) {
                zone = zoneNew;
                zone__resolvedKey = __key;
            }
        }
        return zone;
    }


    @Override
    public void merge(BaseDO baseDO) {
        // Objects of any other type are ignored; href is never copied, so merging keeps this
        // object's own key.
        if (baseDO instanceof ReceptacleLevelAssignment) {
            ReceptacleLevelAssignment persistedAssignment = (ReceptacleLevelAssignment) baseDO;
            if (persistedAssignment.getLevel() != null) {
                this.setLevel(persistedAssignment.getLevel());
            }
            if (persistedAssignment.getDelay() != null) {
                this.setDelay(persistedAssignment.getDelay());
            }
            if (persistedAssignment.getZoneHref() != null) {
                this.setZoneHref(persistedAssignment.getZoneHref());
            }
            if (persistedAssignment.getPresetHref() != null) {
                this.setPresetHref(persistedAssignment.getPresetHref());
            }
        }
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public void setLevel(ReceptacleZoneLevelEnum level) {
        this.level = level;
    }

    public void setPreset(Preset preset) {
        synchronized (this) {
            this.preset = preset;
            presetHref = preset == null ? null : preset.getHref();
            // Recording the new href as resolved stops getPreset from reloading what was just set;
            // a null preset clears both the href and the key.
            preset__resolvedKey = presetHref;
        }
    }

    public void setPresetHref(String presetHref) {
        // Leaves preset and its resolved key alone, so the next getPreset sees a mismatch and
        // loads the preset for the new href.
        this.presetHref = presetHref;
    }

    public void setZoneHref(String zoneHref) {
        // Likewise, the next getZone reloads after this changes.
        this.zoneHref = zoneHref;
    }

    public void setZone(Zone zone) {
        synchronized (this) {
            this.zone = zone;
            zoneHref = zone == null ? null : zone.getHref();
            // Same pairing as setPreset, so getZone returns this zone without a query.
            zone__resolvedKey = zoneHref;
        }
    }

    private void __attachIfDetached() {
        // Attaches only once; after that the DAO held in myDao is reused until __setDaoSession
        // replaces it.
        if (myDao == null) {
            IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            this.__setDaoSession(daoHelper.getSession());
        }
    }
}
