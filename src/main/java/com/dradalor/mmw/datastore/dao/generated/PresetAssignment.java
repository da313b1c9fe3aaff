/*
 * Stores one preset-to-zone assignment row keyed by href, holding delay, fade, level and sort
 * order plus the hrefs of its preset and zone. Instance methods first attach the entity to a
 * DaoSession, taking the shared one from DaoHelperHolder if none was set. They then delegate to
 * PresetAssignmentDao. The preset and zone getters load the related object by its stored href and
 * cache it until that href changes. Each static helper fetches the shared session, requires it to
 * be non-null and runs a query. All of them log a caught SQLException and return a fallback,
 * except deleteFromZone, which rethrows it.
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "PRESET_ASSIGNMENT".
 */
public class PresetAssignment extends BaseDO implements IAssignment{

    /**
     * Boxed column values where null means not set; merge copies only non-null delay, fade, level,
     * zoneHref and presetHref from another assignment.
     */
    private Integer delay;
    private String eTag;
    private Integer fade;
    private String href;
    private Integer level;
    private String name;
    private Long sortOrder;
    private String presetHref;
    private String zoneHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PresetAssignmentDao myDao;

    private Preset preset;
    /**
     * Holds the presetHref for which preset was last loaded or set; getPreset reloads whenever
     * presetHref no longer equals it.
     */
    private transient String presetResolvedKey;

    private Zone zone;
    private transient String zoneResolvedKey;
    private final static String LOGGER_TAG = "PresetAssignment";

    public PresetAssignment() {
    }

    public PresetAssignment(String href) {
        this.href = href;
    }

    /**
     * Takes arguments in table column order, which is how PresetAssignmentDao.readEntity builds
     * entities from a cursor.
     */
    public PresetAssignment(Integer delay, String eTag, Integer fade, String href, Integer level, String name, Long sortOrder, String presetHref, String zoneHref) {
        this.delay = delay;
        this.eTag = eTag;
        this.fade = fade;
        this.href = href;
        this.level = level;
        this.name = name;
        this.sortOrder = sortOrder;
        this.presetHref = presetHref;
        this.zoneHref = zoneHref;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next instance operation attaches through
        // __attachIfDetached again.
        myDao = daoSession != null ? daoSession.getPresetAssignmentDao() : null;
    }

    /**
     * Entities made with new have no DAO; this takes the shared session from DaoHelperHolder, and
     * only while myDao is still null.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public Integer getFade() {
        return fade;
    }

    public void setFade(Integer fade) {
        this.fade = fade;
    }

    @Override
    public String getHref() {
        return href;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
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

    /** To-one relationship, resolved on first access. */
    public Preset getPreset() {
        String __key = this.presetHref;
        // Example: after a load for "p1", setPresetHref("p2") makes the keys differ, so the next
        // call loads "p2". While presetHref is null the resolved key stays null, so every call
        // runs the load again.
        if (presetResolvedKey == null || !presetResolvedKey.equals(__key)) {
            __attachIfDetached();
            PresetDao targetDao = daoSession.getPresetDao();
            Preset presetNew = targetDao.load(__key);
            // Only the pair of assignments is locked, so the cached object and its key always
            // change together; the database load itself runs outside the lock.
            synchronized (this) {
                preset = presetNew;
            	presetResolvedKey = __key;
            }
        }
        return preset;
    }

    public void setPreset(Preset preset) {
        synchronized (this) {
            this.preset = preset;
            // Derives presetHref from the object and marks it resolved, so getPreset returns this
            // object without a database load even if it was never stored.
            presetHref = preset == null ? null : preset.getHref();
            presetResolvedKey = presetHref;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Zone getZone() {
        String __key = this.zoneHref;
        // Same caching rule as getPreset, keyed on zoneHref.
        if (zoneResolvedKey == null || !zoneResolvedKey.equals(__key)) {
            __attachIfDetached();
            ZoneDao targetDao = daoSession.getZoneDao();
            Zone zoneNew = targetDao.load(__key);
            synchronized (this) {
                zone = zoneNew;
            	zoneResolvedKey = __key;
            }
        }
        return zone;
    }

    public void setZone(Zone zone) {
        synchronized (this) {
            this.zone = zone;
            // Passing null clears zoneHref, and with it the stored link to the zone.
            zoneHref = zone == null ? null : zone.getHref();
            zoneResolvedKey = zoneHref;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "PresetAssignment deleted " + href);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        __attachIfDetached();
        // Overwrites every field, nulls included, from the stored row that has this href.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
        LoggingManager.i(LOGGER_TAG, "PresetAssignment Entry updated");
    }

    /**
     * Inserts this entity, or merges it into the stored entity with the same href and updates that one.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // A related object cached for the current href wins; one left stale by a later href change
        // is ignored. This runs before the lookup so the stored row gets the same hrefs.
        if (zone != null && Objects.equals(zoneResolvedKey, zoneHref)) {
            zoneHref = zone.getHref();
        }
        if (preset != null && Objects.equals(presetResolvedKey, presetHref)) {
            presetHref = preset.getHref();
        }
        // Looks up the stored row by href. If none exists, this object is inserted as it is.
        // Otherwise only the fields merge copies reach the database, through the stored entity's
        // own update, and name, eTag and sortOrder of this object are not written.
        PresetAssignment ee = myDao.load(href);
        if(ee == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "PresetAssignment inserted " + href);
        } else {
            ee.merge(this);
            LoggingManager.i(LOGGER_TAG, "PresetAssignment updates " + href);
            ee.update();
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Any other BaseDO leaves this entity unchanged. Example: if the argument has fade null
        // and level 50, fade keeps its value and level becomes 50.
        if (baseDO instanceof PresetAssignment) {
            PresetAssignment t = (PresetAssignment)baseDO;
            if(t.getFade() != null) {
                setFade(t.getFade());
            }
            if(t.getDelay() != null) {
                setDelay(t.getDelay());
            }
            if(t.getLevel() != null) {
                setLevel(t.getLevel());
            }
            if(t.getZoneHref() != null) {
                setZoneHref(t.getZoneHref());
            }
            if(t.getPresetHref() != null) {
                setPresetHref(t.getPresetHref());
            }
        }
    }

    /**
     * Returns null when no row has this href or when an SQLException was caught; a missing session
     * raises NullPointerException from requireNonNull, which is not caught.
     */
    public static PresetAssignment load(String id) {
        PresetAssignment assignment = null;
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        try {
            DaoSession session = daoHelper.getSession();
            Objects.requireNonNull(session);
            assignment = session.getPresetAssignmentDao().load(id);
            LoggingManager.d(LOGGER_TAG, " PresetAssignment fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return assignment;
    }

    /**
     * Returns 0 if the count query throws SQLException.
     */
    public static long count() {
        long count = 0;
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();

        try {
            DaoSession session = daoHelper.getSession();
            Objects.requireNonNull(session);
            count = session.getPresetAssignmentDao().count();
            LoggingManager.d(LOGGER_TAG," PresetAssignment fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG,e.getMessage());
        }
        return count;
    }

    /**
     * Rows are sorted by sortOrder ascending. The method returns null, not an empty list, when the
     * query throws SQLException.
     */
    public static List<PresetAssignment> loadAll() {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<PresetAssignment, String> dao = session.getPresetAssignmentDao();
        List<PresetAssignment> resultList = null;
        try {
            QueryBuilder<PresetAssignment> qb = dao.queryBuilder();
            qb.orderAsc(PresetAssignmentDao.Properties.SortOrder);
            resultList = qb.build().list();
            LoggingManager.d(LOGGER_TAG, " All PresetAssignments fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return resultList;
    }

    public static PresetAssignment loadForPresetAndZone(String presetHref, String zoneHref) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<PresetAssignment, String> dao = session.getPresetAssignmentDao();
        List<PresetAssignment> resultList = null;
        try {
            QueryBuilder<PresetAssignment> qb = dao.queryBuilder();
            // Successive where calls are joined with AND, so a row must match both hrefs.
            qb.where(PresetAssignmentDao.Properties.PresetHref.eq(presetHref));
            qb.where(PresetAssignmentDao.Properties.ZoneHref.eq(zoneHref));
            qb.orderAsc(PresetAssignmentDao.Properties.SortOrder);
            resultList = qb.build().list();
            LoggingManager.d(LOGGER_TAG, " All PresetAssignments fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        // When several rows match, the one with the lowest sortOrder is returned; null means no
        // match or a failed query.
        if(CommonUtils.isNullOrEmpty(resultList)) {
            return null;
        }
        return resultList.get(0);
    }

    /**
     * Deletes every assignment of the zone in one transaction. Unlike the other helpers, it logs
     * and then rethrows SQLException, so callers see the failure.
     */
    static void deleteFromZone(String zoneHref) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<PresetAssignment, String> dao = session.getPresetAssignmentDao();
        try{
            QueryBuilder<PresetAssignment> qb = dao.queryBuilder();
            qb.where(PresetAssignmentDao.Properties.ZoneHref.eq(zoneHref));
            List<PresetAssignment> resultList = qb.build().list();
            dao.deleteInTx(resultList);
            LoggingManager.i(LOGGER_TAG, " PresetAssignment Deleted associated with Zone " + zoneHref);
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
            throw e;
        }
    }

    public static List<PresetAssignment> loadPresetAssignmentFromPreset(String presetHref) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        PresetAssignmentDao assignmentDao = session.getPresetAssignmentDao();
        List<PresetAssignment> assignmentList = null;
        try {
            // Reuses the DAO's prepared query for rows by preset href, so no new query is built
            // per call.
            assignmentList = assignmentDao._queryPreset_PresetAssignments(presetHref);
            LoggingManager.d(LOGGER_TAG, " PresetAssignment fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return assignmentList;
    }

    public static int countPresetAssignmentFromPreset(String presetHref) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        PresetAssignmentDao assignmentDao = session.getPresetAssignmentDao();
        List<PresetAssignment> assignmentList;
        try {
            // Counts by loading the full list and taking its size; 0 is returned when no list
            // comes back or an SQLException is caught.
            assignmentList = assignmentDao._queryPreset_PresetAssignments(presetHref);
            if(assignmentList != null) {
                return assignmentList.size();
            }
            LoggingManager.d(LOGGER_TAG, " PresetAssignment fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return 0;
    }
}
