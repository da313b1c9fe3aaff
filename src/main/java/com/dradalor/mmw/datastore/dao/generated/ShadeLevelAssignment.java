/*
 * Holds one stored shade level assignment, keyed by href, with its level, delay, action and the
 * hrefs of a preset, a zone and a zone scene. Static loaders read through the session that
 * DaoHelperHolder supplies. Instance operations (delete, refresh, update, insert and the relation
 * getters) first attach the entity to that session when it has no DAO yet. Relation getters cache
 * the loaded object together with the href it was loaded for, and reload once the href field
 * differs. insert either adds a new row or copies the non-null fields into the stored row with the
 * same href and updates that row.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.ShadeLevelActionTypeEnum;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class ShadeLevelAssignment extends BaseDO implements IAssignment {

    private static final String LOGGER_TAG = "ShadeLevelAssignment";

    private String href;
    private Integer level;
    private String delay;
    private String presetHref;
    private String zoneHref;
    private ShadeLevelActionTypeEnum action;
    private String associatedZoneSceneHref;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ShadeLevelAssignmentDao myDao;

    private Preset preset;
    /**
     * Holds the presetHref value that the cached preset was loaded for; getPreset compares it with
     * the current presetHref to tell whether the cache is stale.
     */
    private transient String preset__resolvedKey;

    private Zone zone;
    private transient String zone__resolvedKey;

    private ZoneScene zoneScene;
    private transient String zoneScene__resolvedKey;


    /**
     * Parameters follow the column order 0 to 6, which is how ShadeLevelAssignmentDao.readEntity
     * calls it.
     */
    public ShadeLevelAssignment(String href, Integer level, String delay,
                                String presetHref, String zoneHref, ShadeLevelActionTypeEnum action,
                                String associatedZoneSceneHref) {
        this.href = href;
        this.level = level;
        this.delay = delay;
        this.presetHref = presetHref;
        this.zoneHref = zoneHref;
        this.action = action;
        this.associatedZoneSceneHref = associatedZoneSceneHref;
    }

    public ShadeLevelAssignment() {
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession newSession) {
        daoSession = newSession;
        // With a null session myDao stays null, so the next __attachIfDetached tries to attach
        // again.
        myDao = newSession != null ? newSession.getShadeLevelAssignmentDao() : null;
    }

    /**
     * Attaches only when myDao is null, so an entity that is already attached keeps its current
     * session.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Returns null both when no row has this id and when an SQLException is caught and logged; the
     * debug message is logged even when nothing was found.
     */
    public static ShadeLevelAssignment load(String id) {
        ShadeLevelAssignment entity = null;
        IDaoHelper sharedInstance = DaoHelperHolder.getInstance();
        try {
            entity = sharedInstance.getSession().getShadeLevelAssignmentDao().load(id);
            LoggingManager.d(LOGGER_TAG, "fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return entity;
    }

    /**
     * Selects rows whose presetHref equals the preset's href and whose zone, joined on zoneHref,
     * has the given area href. Returns null, not an empty list, when an SQLException is caught.
     */
    public static List<ShadeLevelAssignment> loadAll(@NonNull Preset preset, @NonNull Area area) {
        IDaoHelper sharedInstance = DaoHelperHolder.getInstance();
        ShadeLevelAssignmentDao dao = sharedInstance.getSession().getShadeLevelAssignmentDao();
        List<ShadeLevelAssignment> entities = null;
        try {
            QueryBuilder<ShadeLevelAssignment> queryBuilder = dao.queryBuilder();
            queryBuilder.where(ShadeLevelAssignmentDao.Properties.PresetHref.eq(preset.getHref()));
            // The greenDAO join matches zoneHref against the Zone entity's primary key, and the
            // second where applies to the joined zone.
            queryBuilder.join(ShadeLevelAssignmentDao.Properties.ZoneHref, Zone.class)
                    .where(ZoneDao.Properties.AreaHref.eq(area.getHref()));
            entities = queryBuilder.build().list();
            LoggingManager.d(LOGGER_TAG, " All ShadeLevelAssignment fetched from DB for preset="
                    + preset.getHref() + ", and area=" + area.getHref());
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return entities;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Attaches the entity to the current session if needed.
     */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    @Nullable
    public ShadeLevelActionTypeEnum getAction() {
        return this.action;
    }

    public String getAssociatedZoneSceneHref() {
        return this.associatedZoneSceneHref;
    }

    public String getDelay() {
        return this.delay;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    public Integer getLevel() {
        return this.level;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Preset getPreset() {
        String __key = this.presetHref;
        // Example: the preset was resolved for "p1" and presetHref has since been set to "p2", so
        // the keys differ and the preset is loaded again. When both values are null the lookup
        // repeats on every call.
        if (preset__resolvedKey == null || !preset__resolvedKey.equals(__key)) {
            __attachIfDetached();
            PresetDao targetDao = daoSession.getPresetDao();
            Preset presetNew = targetDao.load(__key);
            // Writes the object and its key as a pair under the same lock that setPreset uses.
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

    /**
     * To-one relationship, resolved on first access.
     */
    public Zone getZone() {
        String __key = this.zoneHref;
        // Same staleness check as getPreset, applied to zoneHref.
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

    /**
     * To-one relationship, resolved on first access.
     */
    public ZoneScene getZoneScene() {
        String __key = this.associatedZoneSceneHref;
        // Keyed by associatedZoneSceneHref; the cache is handled as in getPreset.
        if (zoneScene__resolvedKey == null || !zoneScene__resolvedKey.equals(__key)) {
            __attachIfDetached();
            ZoneSceneDao targetDao = daoSession.getZoneSceneDao();
            ZoneScene zoneSceneNew = targetDao.load(__key);
            synchronized (this) {
                zoneScene = zoneSceneNew;
                zoneScene__resolvedKey = __key;
            }
        }
        return zoneScene;
    }

    /**
     * Inserts the entity, or merges it into the stored row with the same href and updates that.
     * A set zone scene is inserted first.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Only a zone scene object already held here, whether set through setZoneScene or resolved
        // earlier, is inserted first; an href on its own inserts nothing.
        if (zoneScene != null) {
            zoneScene.insert();
        }
        // Looks up the stored row by href so that an existing row is updated instead of being
        // inserted a second time.
        ShadeLevelAssignment readEntity = myDao.load(href);
        if (readEntity == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Inserted " + href);
        } else {
            // The stored entity is the one updated, so null fields on this object leave the stored
            // values unchanged.
            readEntity.merge(this);
            LoggingManager.i(LOGGER_TAG, "Updates " + href);
            readEntity.update();
        }
    }

    @Override
    public void merge(BaseDO object) {
        // Any other BaseDO type is ignored. The href is never copied.
        if (object instanceof ShadeLevelAssignment) {
            ShadeLevelAssignment shadeLevelAssignment = (ShadeLevelAssignment) object;
            // Only non-null values overwrite. For example, merging an object with level 40 and a
            // null delay sets level to 40 and keeps the existing delay.
            if (shadeLevelAssignment.getLevel() != null) {
                setLevel(shadeLevelAssignment.getLevel());
            }
            if (shadeLevelAssignment.getDelay() != null) {
                setDelay(shadeLevelAssignment.getDelay());
            }
            if (shadeLevelAssignment.getZoneHref() != null) {
                setZoneHref(shadeLevelAssignment.getZoneHref());
            }
            if (shadeLevelAssignment.getPresetHref() != null) {
                setPresetHref(shadeLevelAssignment.getPresetHref());
            }
            if (shadeLevelAssignment.getAction() != null) {
                setAction(shadeLevelAssignment.getAction());
            }
            if (shadeLevelAssignment.getAssociatedZoneSceneHref() != null) {
                setAssociatedZoneSceneHref(shadeLevelAssignment.getAssociatedZoneSceneHref());
            }
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Attaches the entity to the current session if needed.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setAction(ShadeLevelActionTypeEnum action) {
        this.action = action;
    }

    public void setAssociatedZoneSceneHref(String associatedZoneSceneHref) {
        this.associatedZoneSceneHref = associatedZoneSceneHref;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * Sets the to-one relationship together with its key.
     */
    public void setPreset(Preset preset) {
        // Setting the resolved key equal to the new href makes getPreset return this object
        // without reading the database; passing null clears the object and the href together.
        synchronized (this) {
            this.preset = preset;
            presetHref = preset == null ? null : preset.getHref();
            preset__resolvedKey = presetHref;
        }
    }

    public void setPresetHref(String presetHref) {
        // Leaves the cached preset in place; the next getPreset sees a key mismatch and reloads
        // it.
        this.presetHref = presetHref;
    }

    /**
     * Sets the to-one relationship together with its key.
     */
    public void setZone(Zone zone) {
        synchronized (this) {
            this.zone = zone;
            zoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = zoneHref;
        }
    }

    public void setZoneHref(String zoneHref) {
        // As with setPresetHref, the cached zone is reloaded on the next getZone.
        this.zoneHref = zoneHref;
    }

    /**
     * Sets the to-one relationship together with its key.
     */
    public void setZoneScene(ZoneScene zoneScene) {
        synchronized (this) {
            this.zoneScene = zoneScene;
            associatedZoneSceneHref = zoneScene == null ? null : zoneScene.getHref();
            zoneScene__resolvedKey = associatedZoneSceneHref;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Attaches the entity to the current session if needed.
     */
    public void update() {
        // The row is matched by href, so href must be set to the stored key.
        __attachIfDetached();
        myDao.update(this);
    }
}
