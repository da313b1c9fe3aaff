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
 * Entity mapped to table "DIMMED_PROPERTIES".
 */
public class DimmedProperties {

    private static final String LOGGER_TAG = DimmedProperties.class.getSimpleName();
    private Long id;
    private String zoneHref;
    private Integer level;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DimmedPropertiesDao myDao;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public DimmedProperties() {
    }

    public DimmedProperties(Long id, String zoneHref, Integer level) {
        this.id = id;
        this.zoneHref = zoneHref;
        this.level = level;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDimmedPropertiesDao() : null;
    }

    /**
     * Does nothing when zoneHref is null or no row has that zone.
     */
    public static void deleteFromZone(String zoneHref){
        DimmedProperties properties = load(zoneHref);
        if(properties != null)
            properties.delete();
    }

    /**
     * Returns null for a null zoneHref, for no matching row, or when an SQLException is caught,
     * which is only logged. The unique index on ZONE_HREF keeps unique() to at most one match.
     */
    public static DimmedProperties load(String zoneHref) {
        if (zoneHref == null)
            return null;

        DimmedProperties dimmedProperties = null;
        AbstractDao<DimmedProperties, Long> propertiesDao = DaoHelperHolder.getInstance().getSession().getDimmedPropertiesDao();
        try {
            QueryBuilder<DimmedProperties> queryBuilder = propertiesDao.queryBuilder();
            queryBuilder.where(DimmedPropertiesDao.Properties.ZoneHref.eq(zoneHref));
            Query<DimmedProperties> query = queryBuilder.build();
            // query to load single object based on zoneHref
            dimmedProperties = query.unique();
            LoggingManager.d(LOGGER_TAG, " fetched from DB");
        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }

        return dimmedProperties;
    }

    /**
     * All rows are updated in one transaction, so they commit together. An empty table changes
     * nothing. A null level is written as NULL to every row.
     */
    static void setAllToLevel(final Integer level){
        LutLog.d(LOGGER_TAG, "Setting level of all to " + level);
        DaoHelperHolder.getInstance().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<DimmedProperties> dimmedPropertiesList = DaoHelperHolder.getInstance().getSession().getDimmedPropertiesDao().queryBuilder().list();

                if(!CommonUtils.isNullOrEmpty(dimmedPropertiesList)){
                    for(DimmedProperties properties : dimmedPropertiesList){
                        properties.setLevel(level);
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
        // The stored row is found by zoneHref, not by id. A plain insert of an existing zone would
        // break the unique ZONE_HREF index, so that case becomes an update.
        DimmedProperties dimmedProperties = load(zoneHref);

        if (dimmedProperties == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Entry inserted " + zoneHref + " with level " + level);
        } else {
            // Only non-null fields of this object overwrite the stored row. A null level keeps the
            // stored level.
            dimmedProperties.merge(this);
            // After this, update() or delete() on this object acts on the existing row.
            this.setId(dimmedProperties.getId());
            dimmedProperties.update();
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

    /**
     * Entities built with new have no session until this binds them to the shared one.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    // KEEP METHODS - put your custom methods here

    public void merge(Object obj){
        // Objects of other types are ignored. Null fields never overwrite existing values.
        if (obj instanceof DimmedProperties) {
            final DimmedProperties that = (DimmedProperties) obj;
            if (that.getLevel() != null)
                this.setLevel(that.getLevel());

            if(that.getZoneHref() != null)
                this.setZoneHref(that.getZoneHref());
        }
    }

  
    // KEEP METHODS END

}
