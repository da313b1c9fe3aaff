/*
 * Holds a tilt assignment keyed by href, with delay, tilt, action and href links to a zone, a
 * preset and a zone scene. Each linked object is loaded lazily through the DaoSession and cached
 * together with the href it was loaded for, so changing the href makes the next getter reload it.
 * The session comes from the DAO's attachment or, when missing, from DaoHelperHolder, so instance
 * operations also work on objects built with a constructor. insert acts as an upsert: if a row
 * with the same href exists, this object's non-null fields are merged into it and that row is
 * updated. Static helpers load by href, by preset, or by preset and area, and delete all
 * assignments of a zone.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.TiltLevelActionTypeEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class TiltAssignment extends BaseDO implements IAssignment {

    /**
     * Tag passed to every LutLog call in this class.
     */
    private static final String LOGGER_TAG = "TiltAssignment";

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TiltAssignmentDao myDao;

    private String href;
    private String delay;
    private Integer tilt;
    private String presetHref;
    private String zoneHref;
    private TiltLevelActionTypeEnum action;
    private String associatedZoneSceneHref;

    /**
     * Each resolved key records the href its cached object was loaded for; null means not loaded
     * yet.
     */
    private transient String preset__resolvedKey;
    private transient String zone__resolvedKey;
    private transient String zoneScene__resolvedKey;
    /**
     * Cached related objects, valid only while the matching resolved key equals the current href.
     */
    private Zone zone;
    private Preset preset;
    private ZoneScene zoneScene;

    public TiltAssignment() {
        //Default constructor
    }

    /**
     * The relation caches stay empty, so each getter loads on its first call.
     */
    public TiltAssignment(String href, String delay, Integer tilt, String presetHref, String zoneHref,
                          TiltLevelActionTypeEnum action, String associatedZoneSceneHref) {
        this.href = href;
        this.delay = delay;
        this.tilt = tilt;
        this.presetHref = presetHref;
        this.zoneHref = zoneHref;
        this.action = action;
        this.associatedZoneSceneHref = associatedZoneSceneHref;
    }

    public TiltAssignment(String href) {
        this.href = href;
    }

    @Override
    public String getHref() {
        return href;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public Integer getTilt() {
        return tilt;
    }

    public void setTilt(Integer tilt) {
        this.tilt = tilt;
    }

    public String getPresetHref() {
        return presetHref;
    }

    public void setPresetHref(String presetHref) {
        this.presetHref = presetHref;
    }

    public String getZoneHref() {
        return zoneHref;
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    @Nullable
    public TiltLevelActionTypeEnum getAction() {
        return action;
    }

    public void setAction(TiltLevelActionTypeEnum action) {
        this.action = action;
    }

    public String getAssociatedZoneSceneHref() {
        return associatedZoneSceneHref;
    }

    public void setAssociatedZoneSceneHref(String associatedZoneSceneHref) {
        this.associatedZoneSceneHref = associatedZoneSceneHref;
    }

    /** To-one relationship, resolved on first access. */
    @Nullable
    public Zone getZone() {
        // The href is read once, so the comparison, the load and the stored key all use the same
        // value.
        String __key = this.zoneHref;
        // Reloads when nothing is cached or the href changed; for example, changing zoneHref from
        // "a" to "b" makes the next call load zone "b".
        if (zone__resolvedKey == null || !zone__resolvedKey.equals(__key)) {
            __attachIfDetached();
            Zone zoneNew = daoSession.getZoneDao().load(__key);
            // Object and key are written together under the lock so a reader never pairs one zone
            // with another zone's key.
            synchronized (this) {
                zone = zoneNew;
                zone__resolvedKey = __key;
            }
        }
        return zone;
    }

    public void setZone(Zone zone) {
        synchronized (this) {
            this.zone = zone;
            // Passing null clears zoneHref too; setting the resolved key means the getter will not
            // reload what was just set.
            zoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = zoneHref;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Preset getPreset() {
        String __key = this.presetHref;
        if (preset__resolvedKey == null || !preset__resolvedKey.equals(__key)) {
            __attachIfDetached();
            Preset presetNew = daoSession.getPresetDao().load(__key);
            synchronized (this) {
                preset = presetNew;
                preset__resolvedKey = __key;
            }
        }
        return preset;
    }

    public void setPreset(Preset preset) {
        synchronized (this) {
            this.preset = preset;
            presetHref = preset == null ? null : preset.getHref();
            preset__resolvedKey = presetHref;
        }
    }

    /**
     * Same lazy pattern as getZone, keyed by associatedZoneSceneHref.
     */
    public ZoneScene getZoneScene() {
        String __key = this.associatedZoneSceneHref;
        if (zoneScene__resolvedKey == null || !zoneScene__resolvedKey.equals(__key)) {
            __attachIfDetached();
            ZoneScene zoneSceneNew = daoSession.getZoneSceneDao().load(__key);
            synchronized (this) {
                zoneScene = zoneSceneNew;
                zoneScene__resolvedKey = __key;
            }
        }
        return zoneScene;
    }

    public void setZoneScene(ZoneScene zoneScene) {
        synchronized (this) {
            this.zoneScene = zoneScene;
            associatedZoneSceneHref = zoneScene == null ? null : zoneScene.getHref();
            zoneScene__resolvedKey = associatedZoneSceneHref;
        }
    }

    /** called internally */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session; a null session clears both, so the next instance operation
        // fetches the global session.
        myDao = daoSession != null ? daoSession.getTiltAssignmentDao() : null;
    }

    /**
     * When initially creating a new instance of an entity the DaoSession is not available. We resolve this state by
     * using this method. After this call the DaoSession is available.
     */
    private void __attachIfDetached() {
        // A null myDao marks the instance as detached.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The related objects' hrefs are copied into the foreign keys before saving, so stored
        // keys follow any setZone or setPreset call; one left stale by a later href change is
        // ignored.
        if (zone != null && Objects.equals(zone__resolvedKey, zoneHref)) {
            zoneHref = zone.getHref();
        }
        if (preset != null && Objects.equals(preset__resolvedKey, presetHref)) {
            presetHref = preset.getHref();
        }
        // A cached zone scene is saved through its own insert before this row;
        // associatedZoneSceneHref is not refreshed from it.
        if (zoneScene != null) {
            zoneScene.insert();
        }
        // Looks up the row by href to choose between insert and update.
        TiltAssignment existingTiltAssignment = myDao.load(href);
        if (existingTiltAssignment == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Tilt inserted " + href);
        } else {
            // Only this object's non-null fields are copied, so nulls here never erase stored
            // values, and the existing instance, not this one, is written.
            existingTiltAssignment.merge(this);
            LutLog.i(LOGGER_TAG, "Tilt updates " + href);
            existingTiltAssignment.update();
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Any other BaseDO type is ignored, and href is never merged.
        if (baseDO instanceof TiltAssignment) {
            TiltAssignment details = (TiltAssignment) baseDO;

            if (details.getDelay() != null) {
                setDelay(details.getDelay());
            }
            if (details.getTilt() != null) {
                setTilt(details.getTilt());
            }
            if (details.getZoneHref() != null) {
                setZoneHref(details.getZoneHref());
            }
            if (details.getPresetHref() != null) {
                setPresetHref(details.getPresetHref());
            }
            if (details.getAction() != null) {
                setAction(details.getAction());
            }
            if (details.getAssociatedZoneSceneHref() != null) {
                setAssociatedZoneSceneHref(details.getAssociatedZoneSceneHref());
            }
        }
    }

    public void update() {
        // update, delete and refresh each attach first so they also work on instances not loaded
        // through a DAO.
        __attachIfDetached();
        myDao.update(this);
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    static void deleteFromZone(String zoneHref) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        // Fails with NullPointerException when no session is available.
        Objects.requireNonNull(daoSession);
        AbstractDao<TiltAssignment, String> tltDao = daoSession.getTiltAssignmentDao();
        try {
            QueryBuilder<TiltAssignment> qb = tltDao.queryBuilder();
            qb.where(TiltAssignmentDao.Properties.ZoneHref.eq(zoneHref));
            // The matching rows are loaded first and then deleted in one transaction. An
            // SQLException is logged and rethrown to the caller.
            tltDao.deleteInTx(qb.build().list());
            LutLog.i(LOGGER_TAG, " TiltAssignment Deleted associated with Zone " + zoneHref);
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
            throw e;
        }
    }

    /**
     * Returns null when no row matches or when the SQLException is caught and logged.
     */
    static public TiltAssignment load(String modeTiltDetailsHref) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        TiltAssignment tilt = null;
        try {
            tilt = daoHelper.getSession().getTiltAssignmentDao().load(modeTiltDetailsHref);
            LutLog.d(LOGGER_TAG, "Tilt fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return tilt;
    }

    @NonNull
    static public List<TiltAssignment> loadAll(@NonNull Preset preset) {
        // An empty list is returned if the query throws SQLException.
        List<TiltAssignment> tiltAssignments = new ArrayList<>();

        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        // requireNonNull sits outside the try, so a missing session throws instead of yielding an
        // empty list.
        TiltAssignmentDao tiltDao = Objects.requireNonNull(daoHelper.getSession()).getTiltAssignmentDao();

        try {
            QueryBuilder<TiltAssignment> tiltQueryBuilder = tiltDao.queryBuilder();
            tiltQueryBuilder.where(TiltAssignmentDao.Properties.PresetHref.eq(preset.getHref()));
            tiltAssignments = tiltQueryBuilder.build().list();
            LutLog.d(LOGGER_TAG, " All TiltAssignment fetched from DB for preset=" + preset.getHref());
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }

        return tiltAssignments;
    }

    @NonNull
    static public List<TiltAssignment> loadAll(@NonNull Preset preset, @NonNull Area area) {
        List<TiltAssignment> tiltAssignments = new ArrayList<>();

        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        TiltAssignmentDao tiltDao = Objects.requireNonNull(daoHelper.getSession()).getTiltAssignmentDao();

        try {
            QueryBuilder<TiltAssignment> tiltQueryBuilder = tiltDao.queryBuilder();
            tiltQueryBuilder.where(TiltAssignmentDao.Properties.PresetHref.eq(preset.getHref()));
            // Joins Zone on zoneHref against the zone's primary key and keeps only assignments
            // whose zone lies in the given area.
            tiltQueryBuilder.join(TiltAssignmentDao.Properties.ZoneHref, Zone.class).
                    where(ZoneDao.Properties.AreaHref.eq(area.getHref()));
            tiltAssignments = tiltQueryBuilder.build().list();
            LutLog.d(LOGGER_TAG, " All TiltAssignment fetched from DB for preset=" + preset.getHref());
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }

        return tiltAssignments;
    }
}
