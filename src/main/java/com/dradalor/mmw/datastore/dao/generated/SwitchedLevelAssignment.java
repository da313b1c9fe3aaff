/*
 * Active entity assigning a switched zone level and a delay to a zone within a preset, stored
 * through SwitchedLevelAssignmentDao with href as its key. insert works as an upsert: it loads by
 * href and either inserts this object or merges its non-null fields into the stored copy and
 * updates that copy. Static helpers load one assignment by href, or every assignment of a preset
 * whose zone lies in a given area. The zone and preset relations resolve lazily from zoneHref and
 * presetHref and are cached with the key they were resolved for, and their setters keep object,
 * href and cache key in step.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.SwitchedZoneLevel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

public class SwitchedLevelAssignment extends BaseDO implements IAssignment {

    /**
     * Cached relation objects, valid only while the matching resolved key below equals zoneHref or
     * presetHref.
     */
    private Zone zone;
    private Preset preset;
    private String href;
    private SwitchedZoneLevel level;
    private String delay;
    private String presetHref;
    private String zoneHref;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SwitchedLevelAssignmentDao myDao;

    private transient String zone__resolvedKey;
    private transient String preset__resolvedKey;

    public SwitchedLevelAssignment() {
    }

    /**
     * Relations are not loaded here; getZone and getPreset resolve them from the two hrefs on
     * first access.
     */
    public SwitchedLevelAssignment(String href, SwitchedZoneLevel level, String delay, String presetHref, String zoneHref) {
        this.href = href;
        this.level = level;
        this.delay = delay;
        this.presetHref = presetHref;
        this.zoneHref = zoneHref;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSwitchedLevelAssignmentDao() : null;
    }

    /**
     * Every active operation calls this first, so an entity built with new falls back to the
     * session held by DaoHelperHolder.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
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

    public SwitchedZoneLevel getLevel() {
        return level;
    }

    public void setLevel(SwitchedZoneLevel level) {
        this.level = level;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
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

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();

        // The href is the DAO key, so this finds the stored row this object would replace.
        SwitchedLevelAssignment existingAssignment = myDao.load(href);

        // Insert new entry
        if (existingAssignment == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Inserted " + href);
        } else {
            // Merge with existing if it exists
            existingAssignment.merge(this);
            LutLog.i(LOGGER_TAG, "Updates " + href);
            // The stored copy is written, not this object, so fields left null here keep their
            // stored values; for example an insert with only level set keeps the existing delay,
            // zone and preset.
            existingAssignment.update();
        }
    }

    @Override
    public void merge(BaseDO object) {
        // Copies only from another SwitchedLevelAssignment and only fields that are non-null; href
        // is not copied.
        if (object instanceof SwitchedLevelAssignment) {
            SwitchedLevelAssignment assignment = (SwitchedLevelAssignment) object;

            if (assignment.getLevel() != null) {
                setLevel(assignment.getLevel());
            }

            if (assignment.getDelay() != null) {
                setDelay(assignment.getDelay());
            }

            if (assignment.getZoneHref() != null) {
                setZoneHref(assignment.getZoneHref());
            }

            if (assignment.getPresetHref() != null) {
                setPresetHref(assignment.getPresetHref());
            }
        }
    }

    public void delete() {
        __attachIfDetached();
        // Deletes the row whose key equals this object's href.
        myDao.delete(this);
    }

    /**
     * Returns the assignment with this href, or null when none exists or a SQLException was
     * logged; a missing session throws NullPointerException from requireNonNull rather than
     * returning null.
     */
    public static SwitchedLevelAssignment load(String href) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();

        SwitchedLevelAssignment switchedLevelAssignment = null;
        try {
            AbstractDao<SwitchedLevelAssignment, String> dao = Objects.requireNonNull(daoHelper.getSession()).getSwitchedLevelAssignmentDao();
            switchedLevelAssignment = dao.load(href);

            LoggingManager.d(LOGGER_TAG, "fetched from DB");
        } catch (SQLException exception) {
            LoggingManager.d(LOGGER_TAG, exception.getMessage());
        }

        return switchedLevelAssignment;
    }

    /**
     * Returns the assignments whose presetHref equals the preset's href and whose zone belongs to
     * the given area, or null when a SQLException was logged; the session check runs before the
     * try, so a missing session throws.
     */
    public static List<SwitchedLevelAssignment> loadAll(@NonNull Preset preset, @NonNull Area area) {
        AbstractDao<SwitchedLevelAssignment, String> dao =
                Objects.requireNonNull(DaoHelperHolder.getInstance().getSession()).getSwitchedLevelAssignmentDao();
        List<SwitchedLevelAssignment> switchedLevelAssignmentsList = null;

        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where(SwitchedLevelAssignmentDao.Properties.PresetHref.eq(preset.getHref()));

            // Joins zoneHref against the primary key of Zone, so the area condition below filters
            // on the assigned zone's areaHref.
            Join zoneJoin = queryBuilder.join(SwitchedLevelAssignmentDao.Properties.ZoneHref, Zone.class);
            zoneJoin.where(ZoneDao.Properties.AreaHref.eq(area.getHref()));

            switchedLevelAssignmentsList = queryBuilder.build().list();

            LutLog.d(LOGGER_TAG, " All SwitchedLevelAssignment fetched from DB " +
                    "for preset=" + preset.getHref() + ", and area=" + area.getHref());
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }

        return switchedLevelAssignmentsList;
    }

    /** To-one relationship, resolved on first access. */
    public Zone getZone() {
        String __key = zoneHref;
        // Queries only on first access or when zoneHref differs from the key last resolved; with a
        // null zoneHref the cached key stays null, so every call queries again.
        if (zone__resolvedKey == null || !zone__resolvedKey.equals(__key)) {
            __attachIfDetached();
            ZoneDao targetDao = daoSession.getZoneDao();
            Zone zoneNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are swapped together.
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
            // Setting the zone also rewrites zoneHref, which reaches the database only on a later
            // insert or update.
            zoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = zoneHref;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Preset getPreset() {
        String __key = presetHref;
        // Same rule as getZone: queries on first access or after presetHref has changed since the
        // last resolve.
        if (preset__resolvedKey == null || !preset__resolvedKey.equals(__key)) {
            __attachIfDetached();
            PresetDao targetDao = daoSession.getPresetDao();
            Preset presetNew = targetDao.load(__key);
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
            // Setting the preset also rewrites presetHref, so the cache stays valid without
            // another load.
            presetHref = preset == null ? null : preset.getHref();
            preset__resolvedKey = presetHref;
        }
    }

    public void update() {
        __attachIfDetached();
        // Writes this object's fields to the row keyed by its href.
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     Data changes in the database will be propagated into the entity properties.
     The opposite direction is not supported (propagating entity changes to the database) - use update in this case.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    private static final String LOGGER_TAG = "SwitchedLevelAssignment";
}
