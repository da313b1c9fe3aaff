/*
 * Holds one dimmed-level assignment, linking a preset and a zone by their href strings and storing
 * a level, fade and delay for that pairing. Its Preset and Zone are loaded lazily through the DAO
 * session and cached until the matching href changes. An entity without a session attaches to the
 * shared session from DaoHelperHolder before database work. Static loaders fetch by href or by
 * preset and area, and insert upserts by href, merging non-null fields into an existing row.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to DimmedLevelAssignment.
*/
public class DimmedLevelAssignment extends BaseDO implements IAssignment {

    private String href;
    private Integer level;
    private String fade;
    private String delay;
    private String presetHref;
    private String zoneHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DimmedLevelAssignmentDao myDao;

    private Preset preset;
    /**
     * Holds the presetHref last used to load preset, and getPreset compares it with the current
     * presetHref on each call.
     */
    private transient String preset__resolvedKey;

    private Zone zone;
    private transient String zone__resolvedKey;


    // KEEP FIELDS - put your custom fields here
    private static final String LOGGER_TAG = "DimmedLevelAssignment";
    // KEEP FIELDS END

    public DimmedLevelAssignment() {
    }

    public DimmedLevelAssignment(String href, Integer level, String fade, String delay, String presetHref, String zoneHref) {
        this.href = href;
        this.level = level;
        this.fade = fade;
        this.delay = delay;
        this.presetHref = presetHref;
        this.zoneHref = zoneHref;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next active operation reattaches to the shared
        // session.
        myDao = daoSession != null ? daoSession.getDimmedLevelAssignmentDao() : null;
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

    public String getFade() {
        return fade;
    }

    public void setFade(String fade) {
        this.fade = fade;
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

    /** To-one relationship, resolved on first access. */
    public Preset getPreset() {
        String __key = this.presetHref;
        // The cached preset is reused only while presetHref equals the href that was last
        // resolved. A different href, or a null resolved key, triggers a fresh load.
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
            // Keeps the foreign key and the resolved key in step with the object, so the next
            // getPreset returns it without a database load. Passing null clears both, and the next
            // getPreset attempts a load again.
            presetHref = preset == null ? null : preset.getHref();
            preset__resolvedKey = presetHref;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Zone getZone() {
        String __key = this.zoneHref;
        // Same caching as getPreset: the zone is reloaded only when nothing has been resolved yet
        // or zoneHref differs from the last resolved href.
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

    public void setZone(Zone zone) {
        synchronized (this) {
            this.zone = zone;
            // Keeps zoneHref and the resolved key matching the given zone, as setPreset does for
            // the preset.
            zoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = zoneHref;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Attaches to the current session if detached. */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Attaches to the current session if detached. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Attaches to the current session if detached. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    // KEEP METHODS - put your custom methods here
    private void __attachIfDetached() {
        // Attaches only when myDao is missing, so an entity that is already attached keeps its
        // session.
        if (this.myDao == null)
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
    }
    public static DimmedLevelAssignment load(String dimmedLevelHref) {
        DimmedLevelAssignment dimmedLevelAssignment = null;
        try {
            // Returns null when no row has that href, or when the load throws SQLException, which
            // is logged rather than rethrown.
            dimmedLevelAssignment = DaoHelperHolder.getInstance().getSession().getDimmedLevelAssignmentDao().load(dimmedLevelHref);
            LoggingManager.d(LOGGER_TAG, "fetched from DB");
        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }
        return dimmedLevelAssignment;
    }
    public static List<DimmedLevelAssignment> loadAll(@NonNull Preset preset, @NonNull Area area) {
        QueryBuilder<DimmedLevelAssignment> queryBuilder;
        List<DimmedLevelAssignment> dimmedLevelAssignments = null;
        AbstractDao abstractDao = DaoHelperHolder.getInstance().getSession().getDimmedLevelAssignmentDao();
        try {
            // Inner join from ZONE_HREF to the Zone key, filtered on the zone's area, so only this
            // preset's assignments whose zone lies in the given area are returned. For example,
            // preset P with zone Z1 in area A and Z2 in area B yields only the Z1 assignment for
            // area A.
            queryBuilder = (QueryBuilder<DimmedLevelAssignment>) abstractDao.queryBuilder();
            queryBuilder.where(DimmedLevelAssignmentDao.Properties.PresetHref.eq(preset.getHref()))
                    .join(DimmedLevelAssignmentDao.Properties.ZoneHref, Zone.class).where(ZoneDao.Properties.AreaHref.eq(area.getHref()));
            dimmedLevelAssignments = queryBuilder.build().list();
            LoggingManager.d(LOGGER_TAG, " All DimmedLevelAssignment fetched from DB for preset=" + preset.getHref() + ", and area=" + area.getHref());
        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }
        // The result is null, not an empty list, when the query throws SQLException.
        return dimmedLevelAssignments;
    }
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Upserts by href: a new href is inserted as is. An existing row is loaded, overwritten
        // with this object's non-null fields and updated, and in that case this object itself is
        // not written.
        DimmedLevelAssignment dimmedLevelAssignment = myDao.load(href);
        if (dimmedLevelAssignment == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Inserted "+href);
        }else {
            dimmedLevelAssignment.merge(this);
            LoggingManager.i(LOGGER_TAG, "Updates "+href);
            dimmedLevelAssignment.update();
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Only non-null fields of the source overwrite this entity's values, and href is never
        // copied. Merging a source with level 50 and a null fade into one with level 20 and fade
        // "x" gives level 50 and fade "x". Any other BaseDO type is ignored.
        if(baseDO instanceof DimmedLevelAssignment) {
        DimmedLevelAssignment dimmedLevelAssignment = (DimmedLevelAssignment)baseDO;
            if (dimmedLevelAssignment.getLevel() != null) {
                setLevel(dimmedLevelAssignment.getLevel());
            }
            if (dimmedLevelAssignment.getFade() != null) {
                setFade(dimmedLevelAssignment.getFade());
            }
            if (dimmedLevelAssignment.getDelay() != null) {
                setDelay(dimmedLevelAssignment.getDelay());
            }
            if (dimmedLevelAssignment.getZoneHref() != null) {
                setZoneHref(dimmedLevelAssignment.getZoneHref());
            }
            if (dimmedLevelAssignment.getPresetHref() != null) {
                setPresetHref(dimmedLevelAssignment.getPresetHref());
            }
        }

    }

    // KEEP METHODS END

}
