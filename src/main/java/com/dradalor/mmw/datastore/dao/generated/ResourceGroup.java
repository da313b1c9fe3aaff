/*
 * Represents a stored resource group, keyed by its href, and links it to the affected resources
 * whose parent href matches it. The static load and loadAll methods read through the session held
 * by DaoHelperHolder. The delete, refresh, update and insert methods first bind this instance to
 * that session's DAO on demand. The child list is queried on first access and cached until
 * resetZoneResources clears it; insert writes it out after the group row itself is inserted or
 * updated, and getAffectedDevices turns each cached child into a Device.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "RESOURCE_GROUP".
 */
public class ResourceGroup extends BaseDO {

    private static final String LOGGER_TAG = SystemAway.class.getSimpleName();

    private String href;
    /**
     * Cached child rows; null means not yet loaded, so the next getZoneResources call queries the
     * database.
     */
    private List<AffectedResource> zoneResources;

    /** Used for active entity operations. */
    protected transient ResourceGroupDao myDao;

    public ResourceGroup() {
    }

    public ResourceGroup(String href) {
        this.href = href;
    }

    /**
     * Attaches the entity to the current session if it has no DAO yet.
     */
    private void __attachIfDetached() {
        // Binding happens once per instance; if the holder has no session, myDao stays null and
        // the following DAO call fails.
        if(myDao == null){
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public static ResourceGroup load(String href) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        ResourceGroup resourceGroup = null;
        try {
            // requireNonNull turns a missing session into a NullPointerException, which is not
            // caught here; a missing row or a caught SQLException both yield null.
            resourceGroup = Objects.requireNonNull(daoHelper.getSession()).getResourceGroupDao().load(href);
            LoggingManager.d(LOGGER_TAG, " ResourceGroup "+ href+ " fetched from DB");
        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }
        return resourceGroup;
    }

    public static List<ResourceGroup> loadAll() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        List<ResourceGroup> resourceGroupSet = null;
        try {
            // Returns null, not an empty list, when the query throws SQLException.
            resourceGroupSet = Objects.requireNonNull(daoHelper.getSession()).getResourceGroupDao().loadAll();
            LoggingManager.d(LOGGER_TAG, " All ResourceGroup fetched from DB");

        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }
        return resourceGroupSet;
    }

    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getResourceGroupDao() : null;
    }

    public void delete() {
        __attachIfDetached();

        myDao.delete(this);
    }

    public List<Device> getAffectedDevices() {
        List<Device> deviceList = null;

        List<AffectedResource> zoneResources = getZoneResources();
        if (zoneResources != null) {
            // Capacity matches the child count, but the list can end up shorter because children
            // with no matching Device are dropped; with no cached or loadable children the method
            // returns null.
            deviceList = new ArrayList<>(zoneResources.size());
            for (AffectedResource zone : zoneResources) {
                Device device = Device.loadFromZone(zone.getChildHref());
                if (device != null) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    @Override
    public String getHref() {
        return href;
    }

    public List<AffectedResource> getZoneResources() {
        if (zoneResources == null) {
            List<AffectedResource> affectedResources = null;
            AffectedResourceDao dao = DaoHelperHolder.getInstance().getSession().getAffectedResourceDao();
            try {
                QueryBuilder<AffectedResource> queryBuilder = dao.queryBuilder();
                queryBuilder.where(AffectedResourceDao.Properties.ParentHref.eq(href));
                // The query runs outside the lock, so two threads may both query; the lock only
                // keeps the first stored result. On SQLException the cache stays null and null is
                // returned, so the next call retries.
                affectedResources = queryBuilder.build().list();

                synchronized (this) {
                    if (zoneResources == null) {
                        zoneResources = affectedResources;
                    }
                }
                LoggingManager.d(LOGGER_TAG, " All " + href + " zoneResources have been fetched.");
            } catch (SQLException e) {
                LoggingManager.d(LOGGER_TAG, e.getMessage());
            }
        }
        return zoneResources;
    }

    @Override
    public void insert()  throws DaoException {
        __attachIfDetached();
        // Looks up an existing row by href so the call works as an upsert: a new href is inserted,
        // while an existing one is merged into the stored copy and updated.
        ResourceGroup localResourceGroup = myDao.load(href);
        if (localResourceGroup == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "resourceGroup Entry inserted "+ href);
        } else {
            localResourceGroup.merge(this);
            localResourceGroup.update();
            LoggingManager.i(LOGGER_TAG, "resourceGroup Entry updated " + href);
        }

        // Reads the field directly instead of calling getZoneResources, so only children already
        // set or loaded are written and no query is triggered.
        List<AffectedResource> zoneResources = this.zoneResources;
        if (zoneResources != null) {
            for (AffectedResource affectedResource: zoneResources) {
                affectedResource.insert();
            }
        }
    }

    @Override
    public void merge(BaseDO newValue) {
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Synchronized on the same monitor as getZoneResources; the next access queries the children
     * again.
     */
    public synchronized void resetZoneResources() {
        zoneResources = null;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setZoneResources(List<AffectedResource> zoneResources) {
        this.zoneResources = zoneResources;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }
}
