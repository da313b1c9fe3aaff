/*
 * Holds one warm-dim assignment row (href, preset and zone references, level, curve, fade and
 * delay) and acts as an active greenDAO entity. Static loaders fetch through the session from
 * DaoHelperHolder, log and swallow SQLException, and then return an empty list or null. getPreset
 * and getZone load the referenced rows lazily and cache each against the href it was loaded for,
 * while the matching setters keep object and href in step. insert works as an upsert: a stored row
 * with the same href takes this object's values through merge and is updated, otherwise this
 * object is inserted. delete, refresh, update and insert first attach to the current session when
 * no DAO is set.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class WarmDimAssignment extends BaseDO implements IAssignment {

    /**
     * Key used by load and by insert's existence check.
     */
    private String href;
    private String presetHref;
    private Integer level;
    private String curveDimmingHref;
    private String fadeTime;
    private String delayTime;
    private String zoneHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WarmDimAssignmentDao myDao;

    private Preset preset;
    /**
     * The presetHref value that preset was loaded for; null means not yet resolved.
     */
    private transient String preset__resolvedKey;

    private Zone zone;
    private transient String zone__resolvedKey;

    private static final String LOGGER_TAG = WarmDimAssignment.class.getSimpleName();

    public WarmDimAssignment() {
    }

    public WarmDimAssignment(String href, String presetHref, Integer level, String curveDimmingHref, String fadeTime, String delayTime, String zoneHref) {
        this.href = href;
        this.presetHref = presetHref;
        this.level = level;
        this.curveDimmingHref = curveDimmingHref;
        this.fadeTime = fadeTime;
        this.delayTime = delayTime;
        this.zoneHref = zoneHref;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so a null session leaves the entity detached.
        myDao = daoSession != null ? daoSession.getWarmDimAssignmentDao() : null;
    }

    public static List<WarmDimAssignment> loadAll() {
        // Starts as the immutable empty list, which is what callers get if the query throws
        // SQLException.
        List<WarmDimAssignment> warmDimAssignmentList = Collections.emptyList();
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        // A missing session throws NullPointerException here, outside the try, so it is not
        // caught.
        WarmDimAssignmentDao warmDimAssignmentDao = Objects.requireNonNull(daoSession).getWarmDimAssignmentDao();

        try {
            warmDimAssignmentList = warmDimAssignmentDao.loadAll();
            LutLog.d(LOGGER_TAG, "All fetched from DB");
        } catch (SQLException exception) {
            LutLog.d(LOGGER_TAG, exception.getMessage());
        }

        return warmDimAssignmentList;
    }

    public static List<WarmDimAssignment> loadAll(String presetHref, String areaHref) {
        List<WarmDimAssignment> warmDimAssignmentList = Collections.emptyList();
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        AbstractDao<WarmDimAssignment, String> warmDimAssignmentDao = Objects.requireNonNull(daoSession).getWarmDimAssignmentDao();

        try {
            QueryBuilder<WarmDimAssignment> queryBuilder = warmDimAssignmentDao.queryBuilder();
            // Keeps assignments whose PresetHref equals presetHref and whose zone, joined on
            // ZoneHref, has AreaHref equal to areaHref; assignments with no matching zone row are
            // dropped by the join.
            queryBuilder.where(WarmDimAssignmentDao.Properties.PresetHref.eq(presetHref))
                    .join(WarmDimAssignmentDao.Properties.ZoneHref, Zone.class)
                    .where(ZoneDao.Properties.AreaHref.eq(areaHref));
            warmDimAssignmentList = queryBuilder.build().list();
            LutLog.d(LOGGER_TAG, "All fetched from DB for preset=" + presetHref + ", associatedArea=" + areaHref);
        } catch (SQLException exception) {
            LutLog.d(LOGGER_TAG, exception.getMessage());
        }

        return warmDimAssignmentList;
    }

    public static WarmDimAssignment load(String href) {
        WarmDimAssignment warmDimAssignment = null;
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        WarmDimAssignmentDao warmDimAssignmentDao = Objects.requireNonNull(daoSession).getWarmDimAssignmentDao();

        try {
            // Returns null when no row has this href, as well as when SQLException is caught.
            warmDimAssignment = warmDimAssignmentDao.load(href);
            LutLog.d(LOGGER_TAG, "Fetched from DB");
        } catch (SQLException exception) {
            LutLog.d(LOGGER_TAG, exception.getMessage());
        }

        return warmDimAssignment;
    }

    @Override
    @Nullable
    public String getHref() {
        return href;
    }


    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public String getPresetHref() {
        return presetHref;
    }

    public void setPresetHref(String presetHref) {
        this.presetHref = presetHref;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getCurveDimmingHref() {
        return curveDimmingHref;
    }

    public void setCurveDimmingHref(String curveDimmingHref) {
        this.curveDimmingHref = curveDimmingHref;
    }

    public String getFadeTime() {
        return fadeTime;
    }

    public void setFadeTime(String fadeTime) {
        this.fadeTime = fadeTime;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getZoneHref() {
        return zoneHref;
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    /** To-one relationship, resolved on first access. */
    public Preset getPreset() {
        String __key = this.presetHref;
        // Reloads when never resolved or when presetHref changed since the last load, e.g.
        // resolved key "p1" but presetHref now "p2" triggers a fresh load of "p2".
        if (preset__resolvedKey == null || !preset__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Lazy resolution throws when detached, whereas delete, refresh, update and insert
                // attach themselves.
                throw new DaoException("Entity is detached from DAO context");
            }
            PresetDao targetDao = daoSession.getPresetDao();
            Preset presetNew = targetDao.load(__key);
            // The database load happens outside the lock; only the paired assignment of object and
            // key is synchronized, so readers see them consistent.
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
            // setPreset(null) also clears presetHref and the resolved key, so a later getPreset
            // goes back to the DAO instead of returning a cached object.
            presetHref = preset == null ? null : preset.getHref();
            preset__resolvedKey = presetHref;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Zone getZone() {
        String __key = this.zoneHref;
        if (zone__resolvedKey == null || !zone__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ZoneDao targetDao = daoSession.getZoneDao();
            Zone zoneNew = targetDao.load(__key);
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
            // Same pairing as setPreset: the zone object, zoneHref and resolved key change
            // together.
            zoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = zoneHref;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Attaches to the current session if detached. */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Attaches to the current session if detached. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Attaches to the current session if detached. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            // Uses the holder's current session; if that is null, myDao stays null and the DAO
            // call that follows fails.
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();

        // The lookup by href decides between a plain insert and merging into the stored row.
        WarmDimAssignment warmDimAssignmentFromDB = myDao.load(href);
        if (warmDimAssignmentFromDB == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Inserted " + href);
        } else {
            // In this branch the stored copy is written, not this instance; it takes this object's
            // values through merge before its update.
            warmDimAssignmentFromDB.merge(this);
            warmDimAssignmentFromDB.update();
            LutLog.i(LOGGER_TAG, "Updated " + href);
        }
    }

    @Override
    public void merge(BaseDO bdo) {
        // Anything that is not a WarmDimAssignment, null included, leaves this object unchanged.
        if (!(bdo instanceof WarmDimAssignment)) {
            return;
        }

        WarmDimAssignment warmDimAssignment = (WarmDimAssignment) bdo;
        // These four values are copied even when null, so a null in the source overwrites the
        // stored value.
        setLevel(warmDimAssignment.getLevel());
        setFadeTime(warmDimAssignment.getFadeTime());
        setDelayTime(warmDimAssignment.getDelayTime());
        setCurveDimmingHref(warmDimAssignment.getCurveDimmingHref());

        // Preset and zone are copied only when the source resolves them to non-null objects;
        // resolving needs the source attached, otherwise getPreset throws DaoException.
        Preset preset = warmDimAssignment.getPreset();
        if (preset != null) {
            setPreset(preset);
        }

        Zone zone = warmDimAssignment.getZone();
        if (zone != null) {
            setZone(zone);
        }
    }

}
