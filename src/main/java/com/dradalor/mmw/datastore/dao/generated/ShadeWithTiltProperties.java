/*
 * Stores one level and one tilt value per zone reference in the SHADE_WITH_TILT_PROPERTIES table
 * through greenDAO, with zone-keyed helpers around the entity. The static load finds a row by
 * zoneHref using the shared session from DaoHelperHolder. deleteFromZone and insert both start
 * from that lookup, so insert updates the row already stored for the zone instead of adding a
 * second one. Instance methods reach their DAO lazily: __attachIfDetached binds the entity to the
 * shared session on first need. setAllToLevelAndTilt writes one level and tilt pair into every
 * stored row inside a single transaction.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "SHADE_WITH_TILT_PROPERTIES".
 */
public class ShadeWithTiltProperties {

    private static final String LOGGER_TAG = ShadeWithTiltProperties.class.getSimpleName();
    /**
     * Null until the entity is inserted or takes the id of a stored row in insert. While it is
     * null, update, delete and refresh have no key to work with.
     */
    private Long id;
    private String zoneHref;
    private Integer level;
    private Integer tilt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ShadeWithTiltPropertiesDao myDao;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public ShadeWithTiltProperties() {
    }

    public ShadeWithTiltProperties(Long id, String zoneHref, Integer level, Integer tilt) {
        this.id = id;
        this.zoneHref = zoneHref;
        this.level = level;
        this.tilt = tilt;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so the next active call through __attachIfDetached
        // fetches the shared session again.
        myDao = daoSession != null ? daoSession.getShadeWithTiltPropertiesDao() : null;
    }

    public static void deleteFromZone(String zoneHref){
        // This removes at most one row, because load returns a unique result. A missing zone, or a
        // null zone, does nothing.
        ShadeWithTiltProperties properties = load(zoneHref);
        if(properties != null)
            properties.delete();
    }

    public static ShadeWithTiltProperties load(String zoneHref) {
        // A null zone returns null without querying, so insert with a null zoneHref always takes
        // the plain-insert branch.
        if (zoneHref == null)
            return null;

        ShadeWithTiltProperties shadeWithTiltProperties = null;
        AbstractDao<ShadeWithTiltProperties, Long> propertiesDao = DaoHelperHolder.getInstance().getSession().getShadeWithTiltPropertiesDao();
        try {
            QueryBuilder<ShadeWithTiltProperties> queryBuilder = propertiesDao.queryBuilder();
            // The filter is equality on the ZONE_HREF column, and the unique index on that column
            // keeps a non-null zone to one row at most.
            queryBuilder.where(ShadeWithTiltPropertiesDao.Properties.ZoneHref.eq(zoneHref));
            Query<ShadeWithTiltProperties> query = queryBuilder.build();
            // query to load single object based on zoneHref
            shadeWithTiltProperties = query.unique();

            // This is reached whenever the query succeeds, including when no row matched and the
            // result is null.
            LoggingManager.d(LOGGER_TAG, " fetched from DB");
        } catch (SQLException ex) {
            // Only SQLException is caught. The method then returns null, the same result as a
            // missing row, so callers cannot tell the two cases apart.
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }

        return shadeWithTiltProperties;
    }

    /**
     * Package-private, so only code in this package can overwrite every row.
     */
    static void setAllToLevelAndTilt(final Integer level, final Integer tilt){
        LutLog.d(LOGGER_TAG, "Setting level of all to " + level + " and tilt to " + tilt);
        // Running the loop in one transaction means an exception from any update aborts the whole
        // batch instead of leaving some rows changed.
        DaoHelperHolder.getInstance().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Lists every row with no filter. Each entity is then written back through its own
                // update().
                List<ShadeWithTiltProperties> shadePropertiesList = DaoHelperHolder.getInstance().getSession().getShadeWithTiltPropertiesDao().queryBuilder().list();

                if(!CommonUtils.isNullOrEmpty(shadePropertiesList)){
                    for(ShadeWithTiltProperties properties : shadePropertiesList){
                        // Both values are set as given. Passing null for tilt, for example, clears
                        // the tilt of every row to NULL, unlike merge, which skips nulls.
                        properties.setLevel(level);
                        properties.setTilt(tilt);
                        properties.update();
                    }
                }
            }
        });
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getTilt() {
        return tilt;
    }

    public void setTilt(Integer tilt) {
        this.tilt = tilt;
    }

    public String getZoneHref() {
        return zoneHref;
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#insert(Object)}. */
    @SuppressWarnings("unchecked")
    public void insert() throws DaoException{
        __attachIfDetached();
        // The lookup is by zone, not by id. A fresh object for a zone that is already stored
        // therefore becomes an update instead of violating the unique index.
        ShadeWithTiltProperties shadeWithTiltProperties = load(zoneHref);

        if (shadeWithTiltProperties == null) {
            myDao.insert(this);
            // The log shows only the zone and the level, not the tilt.
            LoggingManager.i(LOGGER_TAG, "Entry inserted " + zoneHref + " with level " + level);
        } else {
            // merge copies only non-null fields. For example, an object with level 50 and a null
            // tilt, applied over a stored 30/45, leaves 50/45 in the row, while this object still
            // holds a null tilt.
            shadeWithTiltProperties.merge(this);
            // The stored id is copied back so this object can later update, refresh or delete the
            // same row.
            this.setId(shadeWithTiltProperties.getId());
            shadeWithTiltProperties.update();
            LoggingManager.i(LOGGER_TAG, "updated " + zoneHref + " with level " + level);
        }
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    private void __attachIfDetached() {
        // Only a null myDao triggers attachment. An entity already attached by the DAO or by an
        // earlier call keeps its session.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    // KEEP METHODS - put your custom methods here

    public void merge(Object obj){
        // Arguments of any other type, including null, are ignored and leave this entity
        // unchanged.
        if (obj instanceof ShadeWithTiltProperties) {
            final ShadeWithTiltProperties that = (ShadeWithTiltProperties) obj;
            if (that.getLevel() != null)
                this.setLevel(that.getLevel());

            if (that.getTilt() != null)
                this.setTilt(that.getTilt());

            if(that.getZoneHref() != null)
                this.setZoneHref(that.getZoneHref());
        }
    }

    // KEEP METHODS END

}
