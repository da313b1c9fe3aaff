/*
 * Stores a fan speed and delay, both kept as strings, for one preset and zone pairing, keyed by
 * its own href. The presetHref and zoneHref fields are the persisted links, while the preset and
 * zone objects are caches loaded on demand and tagged with the key they were loaded for, so a
 * later href change forces a reload. Static helpers find an assignment by href or by preset and
 * zone, or delete every assignment of a zone in one transaction. insert folds matching cached
 * relations into the href fields, then upserts by href, merging non-null fields into any stored
 * copy.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class FanSpeedAssignment extends BaseDO implements IAssignment {

    private static final String LOGGER_TAG = "FanSpeedAssignment";

    private String href;
    private String speed;
    private String presetHref;
    private String zoneHref;
    private Preset preset;
    /**
     * Holds the presetHref value the cached preset was loaded or set for; a mismatch with
     * presetHref marks the cache stale.
     */
    private transient String preset__resolvedKey;
    private Zone zone;
    private transient String zone__resolvedKey;
    private String delay;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient FanSpeedAssignmentDao myDao;

    public FanSpeedAssignment(String href, String speed, String presetHref, String zoneHref, String delay) {
        this.href = href;
        this.speed = speed;
        this.presetHref = presetHref;
        this.zoneHref = zoneHref;
        this.delay = delay;
    }

    public FanSpeedAssignment() {
    }

    public FanSpeedAssignment(String href) {
        this.href = href;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Unlike the load methods, this rethrows SQLException after logging, so callers learn the
     * zone's assignments were not removed.
     */
    static void deleteFromZone(String zoneHref) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        FanSpeedAssignmentDao dao = session.getFanSpeedAssignmentDao();
        try {
            QueryBuilder<FanSpeedAssignment> qb = dao.queryBuilder();
            qb.where(FanSpeedAssignmentDao.Properties.ZoneHref.eq(zoneHref));

            List<FanSpeedAssignment> fanSpeedAssignmentList = qb.build().list();
            // deleteInTx removes the whole list in one transaction; an empty list deletes nothing.
            dao.deleteInTx(fanSpeedAssignmentList);
            LoggingManager.i(LOGGER_TAG, " FanSpeedAssignemnt Deleted associated with Zone " + zoneHref);
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
            throw e;
        }
    }

    /**
     * Returns null when no row has this href or when SQLException is thrown; a null session throws
     * NullPointerException, which the catch does not handle.
     */
    public static FanSpeedAssignment load(final String href) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        FanSpeedAssignment fanSpeedAssignment = null;
        try {
            DaoSession session = daoHelper.getSession();
            Objects.requireNonNull(session);
            fanSpeedAssignment = session.getFanSpeedAssignmentDao().load(href);
            LoggingManager.d(LOGGER_TAG, "FanSpeedAssignment fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return fanSpeedAssignment;
    }

    public static FanSpeedAssignment loadForPresetAndZone(String presetHref, String zoneHref) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        FanSpeedAssignmentDao dao = session.getFanSpeedAssignmentDao();
        List<FanSpeedAssignment> fanSpeedAssignmentList = null;
        try {
            QueryBuilder<FanSpeedAssignment> qb = dao.queryBuilder();
            // Both conditions must hold; with no ordering, which row get(0) returns when several
            // match is not set by this query.
            qb.where(FanSpeedAssignmentDao.Properties.PresetHref.eq(presetHref),
                    FanSpeedAssignmentDao.Properties.ZoneHref.eq(zoneHref));

            fanSpeedAssignmentList = qb.build().list();
            LoggingManager.d(LOGGER_TAG, " All FanSpeedAssignment fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        // No match and a failed query both give null, since the list is then empty or still null.
        return CommonUtils.isNullOrEmpty(fanSpeedAssignmentList) ? null : fanSpeedAssignmentList.get(0);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession newSession) {
        daoSession = newSession;
        // A null session clears both fields, so the next operation rebinds through
        // __attachIfDetached.
        myDao = newSession != null ? newSession.getFanSpeedAssignmentDao() : null;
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

    /**
     * To-one relationship, resolved on first access.
     */
    public Preset getPreset() {
        String __key = this.presetHref;
        // The keys are compared by value, so a newly assigned href string with equal text causes
        // no reload. A null key always reloads.
        if (preset__resolvedKey == null || !preset__resolvedKey.equals(__key)) {
            // The load runs outside the lock, so concurrent callers may each query; the lock only
            // keeps preset and its key written as a pair.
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

    public String getPresetHref() {
        return this.presetHref;
    }

    public String getSpeed() {
        return this.speed;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Nullable
    public Zone getZone() {
        String __key = this.zoneHref;
        // The cached zone is reused only while zone__resolvedKey still equals zoneHref; otherwise
        // it is loaded again.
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

    public String getZoneHref() {
        return this.zoneHref;
    }

    @Override
    public void insert() throws DaoException {
        // Same binding as __attachIfDetached, done inline.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }

        // A related object cached for the current href takes priority over the plain href fields,
        // so its href is what gets saved; one left stale by a later href change is ignored.
        if (zone != null && Objects.equals(zone__resolvedKey, zoneHref)) {
            zoneHref = zone.getHref();
        }

        if (preset != null && Objects.equals(preset__resolvedKey, presetHref)) {
            presetHref = preset.getHref();
        }

        // An existing row takes this object's non-null fields through merge and is updated instead
        // of this instance: stored speed "2" with delay "10", merged with speed "3" and a null
        // delay, ends as speed "3", delay "10".
        FanSpeedAssignment fanSpeedAssignment = myDao.load(href);
        if (fanSpeedAssignment == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "FanSpeedAssignment inserted " + href);
        } else {
            fanSpeedAssignment.merge(this);
            LoggingManager.i(LOGGER_TAG, "FanSpeedAssignment updates " + href);

            fanSpeedAssignment.update();
        }
    }

    @Override
    public void merge(BaseDO entity) {
        // Other types are ignored and href is not copied, since it is the key both objects share.
        if (entity instanceof FanSpeedAssignment) {
            FanSpeedAssignment fanSpeedAssignmentEntity = (FanSpeedAssignment) entity;

            // Null fields mean no change.
            if (fanSpeedAssignmentEntity.getDelay() != null) {
                setDelay(fanSpeedAssignmentEntity.getDelay());
            }
            if (fanSpeedAssignmentEntity.getSpeed() != null) {
                setSpeed(fanSpeedAssignmentEntity.getSpeed());
            }
            if (fanSpeedAssignmentEntity.getZoneHref() != null) {
                setZoneHref(fanSpeedAssignmentEntity.getZoneHref());
            }
            if (fanSpeedAssignmentEntity.getPresetHref() != null) {
                setPresetHref(fanSpeedAssignmentEntity.getPresetHref());
            }
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Data changes made to this entity are lost.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public void setPreset(Preset preset) {
        synchronized (this) {
            // The object, href and resolved key change together, so the next getPreset returns
            // this object without a query; a preset with href "p1" sets presetHref and
            // preset__resolvedKey to "p1", and null clears both.
            this.preset = preset;
            presetHref = preset == null ? null : preset.getHref();
            preset__resolvedKey = presetHref;
        }
    }

    public void setPresetHref(String presetHref) {
        // Changes only the link; the cached preset no longer matches, so getPreset reloads and
        // insert ignores the old object.
        this.presetHref = presetHref;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setZone(@Nullable Zone zone) {
        synchronized (this) {
            // Mirrors setPreset: zone, zoneHref and zone__resolvedKey change together under the
            // lock.
            this.zone = zone;
            zoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = zoneHref;
        }
    }

    public void setZoneHref(String zoneHref) {
        // Leaves the cached zone stale, so getZone loads again for the new href.
        this.zoneHref = zoneHref;
    }

    public void update() {
        __attachIfDetached();
        // Writes every field of this instance as it stands, nulls included, unlike insert, which
        // keeps stored values where the new ones are null.
        myDao.update(this);
    }
}
