/*
 * Holds one stored assignment of a CCO zone level and a delay string to a preset and a zone, keyed
 * by its href string, and acts as an active greenDAO entity over its table. Each instance
 * operation first attaches to the shared session from DaoHelperHolder if no DAO is set yet, so
 * objects built with a constructor can still insert, update, refresh or delete themselves. insert
 * works as an upsert: an unknown href is inserted, while an existing row takes this object's
 * non-null fields through merge and is then updated. getPreset and getZone load their linked rows
 * on demand and cache each one against the href it was loaded for.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class CCOLevelAssignment extends BaseDO implements IAssignment {
    private final static String LOGGER_TAG = CCOLevelAssignment.class.getSimpleName();

    private String href;

    private CCOZoneLevelEnum level;

    private String delay;

    private String presetHref;

    private String zoneHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CCOLevelAssignmentDao myDao;

    private Preset preset;

    /** Used for {@link #getPreset()} to resolve a to-one relationship. */
    private transient String preset__resolvedKey;

    private Zone zone;

    /** Used for {@link #getZone()} to resolve a to-one relationship. */
    private transient String zone__resolvedKey;

    /**
     * Used by the DAO's readEntity, which passes the columns in table order; a null argument
     * stands for a NULL column.
     */
    public CCOLevelAssignment(String href, CCOZoneLevelEnum level, String delay, String presetHref, String zoneHref) {
        this.href = href;
        this.level = level;
        this.delay = delay;
        this.presetHref = presetHref;
        this.zoneHref = zoneHref;
    }

    public CCOLevelAssignment() {
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCCOLevelAssignmentDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /**
     * Looks up the row whose primary key is href through the shared session. Returns null when no
     * row matches, or when an SQLException is caught and logged.
     */
    public static CCOLevelAssignment load(String href) {
        CCOLevelAssignment assignmentResponse = null;
        try {
            assignmentResponse = DaoHelperHolder.getInstance().getSession().getCCOLevelAssignmentDao().load(href);
            LutLog.d(LOGGER_TAG, "fetched from DB");
        } catch (SQLException exception) {
            LutLog.d(LOGGER_TAG, exception.getMessage());
        }
        return assignmentResponse;
    }

    /**
     * Returns the assignments whose presetHref equals the preset's href and whose zone belongs to
     * the given area. The result is null only when an SQLException is caught; otherwise it is a
     * list, which may be empty.
     */
    public static List<CCOLevelAssignment> loadAll(@NonNull Preset preset, @NonNull Area area) {
        List<CCOLevelAssignment> presets = null;
        AbstractDao<CCOLevelAssignment, String> zoneLevelDao = DaoHelperHolder.getInstance().getSession().getCCOLevelAssignmentDao();
        try {
            QueryBuilder<CCOLevelAssignment> queryBuilder = zoneLevelDao.queryBuilder();
            queryBuilder.where(CCOLevelAssignmentDao.Properties.PresetHref.eq(preset.getHref()));
            // Joins Zone by matching zoneHref against Zone's primary key, then filters on the
            // zone's area href, so an assignment with no matching zone row is left out.
            queryBuilder.join(CCOLevelAssignmentDao.Properties.ZoneHref, Zone.class).where(ZoneDao.Properties.AreaHref.eq(area.getHref()));
            presets = queryBuilder.build().list();
            LutLog.d(LOGGER_TAG,
                    " All CCOLevelAssignment fetched from DB for preset=" + preset.getHref() + ", and area=" + area.getHref());
        } catch (SQLException exception) {
            LutLog.d(LOGGER_TAG, exception.getMessage());
        }
        return presets;
    }

    /**
     * Copies only the non-null fields of another CCOLevelAssignment and leaves href untouched; any
     * other BaseDO is ignored. Example: stored level A and delay "2", merged with level null and
     * delay "5", ends with level A and delay "5".
     */
    @Override
    public void merge(BaseDO baseDO) {
        if (baseDO instanceof CCOLevelAssignment) {
            CCOLevelAssignment ccoLevelAssignment = (CCOLevelAssignment) baseDO;
            if (ccoLevelAssignment.getLevel() != null) {
                setLevel(ccoLevelAssignment.getLevel());
            }
            if (ccoLevelAssignment.getDelay() != null) {
                setDelay(ccoLevelAssignment.getDelay());
            }
            if (ccoLevelAssignment.getZoneHref() != null) {
                setZoneHref(ccoLevelAssignment.getZoneHref());
            }
            if (ccoLevelAssignment.getPresetHref() != null) {
                setPresetHref(ccoLevelAssignment.getPresetHref());
            }
        }
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The row is looked up by href first, so a repeat call updates the stored row instead of
        // breaking the primary key constraint.
        CCOLevelAssignment assignment = myDao.load(href);
        if (assignment == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Inserted " + href);
        } else {
            // The stored copy takes this object's values and is the one that update writes back,
            // not this object.
            assignment.merge(this);
            LutLog.i(LOGGER_TAG, "Updates " + href);
            assignment.update();
        }
    }

    @Override
    public String getHref() {
        return href;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public CCOZoneLevelEnum getLevel() {
        return this.level;
    }

    public void setLevel(CCOZoneLevelEnum level) {
        this.level = level;
    }

    public String getDelay() {
        return this.delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getPresetHref() {
        return this.presetHref;
    }

    public void setPresetHref(String presetHref) {
        this.presetHref = presetHref;
    }

    public String getZoneHref() {
        return this.zoneHref;
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Preset getPreset() {
        // The cached preset is reused while presetHref equals the key it was loaded with, and
        // changing presetHref makes the next call reload it. A null presetHref leaves the resolved
        // key null, so the lookup runs again on every call.
        String __key = this.presetHref;
        if (preset__resolvedKey == null || !preset__resolvedKey.equals(__key)) {
            __attachIfDetached();
            PresetDao targetDao = daoSession.getPresetDao();
            Preset presetNew = targetDao.load(__key);
            // Sets the object and its key together, so another thread never sees a preset paired
            // with the wrong key.
            synchronized (this) {
                preset = presetNew;
                preset__resolvedKey = __key;
            }
        }
        return preset;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setPreset(Preset preset) {
        // Keeps presetHref and the resolved key in step with the given preset, so the next
        // getPreset returns it without a database load.
        synchronized (this) {
            this.preset = preset;
            presetHref = preset == null ? null : preset.getHref();
            preset__resolvedKey = presetHref;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Zone getZone() {
        // Uses the same caching as getPreset, keyed by zoneHref.
        String __key = this.zoneHref;
        if (zone__resolvedKey == null || !zone__resolvedKey.equals(__key)) {
            __attachIfDetached();
            ZoneDao targetDao = daoSession.getZoneDao();
            Zone zoneNew = targetDao.load(__key);
            synchronized (this) {
                zone = zoneNew;
                zone__resolvedKey = __key;
            }
        }
        return zone;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setZone(Zone zone) {
        synchronized (this) {
            this.zone = zone;
            zoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = zoneHref;
        }
    }

    /**
     * Attaches only when no DAO is set, so an entity that its DAO attached during a load keeps
     * that session.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
