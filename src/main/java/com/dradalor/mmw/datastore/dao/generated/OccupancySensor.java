/*
 * Holds one occupancy sensor row: its href key plus the hrefs of its device and occupancy group.
 * The two related objects are loaded lazily through the DAO session and cached. Static loaders
 * take the shared session from DaoHelperHolder, while instance operations attach to that session
 * on demand before calling the sensor DAO. insert works as an upsert keyed by href, using merge to
 * copy non-empty hrefs onto the stored row before updating it.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class OccupancySensor extends BaseDO {

    private String href;
    private String deviceHref;
    private String occupancyGroupHref;
    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient OccupancySensorDao myDao;

    private Device device;
    
    /**
     * Href for which device was last loaded or set; getDevice reloads when this no longer matches
     * deviceHref.
     */
    private transient String device__resolvedKey;
    private OccupancyGroup occupancyGroup;
    
    private transient String occupancyGroup__resolvedKey;

    private static final String LOGGER_TAG = "OccupancySensor";

    public OccupancySensor() {
    }

    public OccupancySensor(String href) {
        this.href = href;
    }

    public OccupancySensor(String href, String deviceHref, String occupancyGroupHref) {
        this.href = href;
        this.deviceHref = deviceHref;
        this.occupancyGroupHref = occupancyGroupHref;
    }

    /**
     * Lets delete, refresh, update, insert and the relation getters run on an object created with
     * new, by taking the session from DaoHelperHolder when no DAO is set yet.
     */
    private void __attachIfDetached() {
        if (this.myDao == null) {
            DaoSession session = DaoHelperHolder.getInstance().getSession();
            __setDaoSession(session);
        }
    }

    /**
     * Returns null both when no row has the href and when the query throws SQLException, which is
     * only logged. A missing session makes requireNonNull throw NullPointerException.
     */
    public static OccupancySensor load(String href) {
        OccupancySensor result = null;
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        AbstractDao<OccupancySensor, String> dao =
                Objects.requireNonNull(session).getOccupancySensorDao();
        try {
            result = dao.load(href);
            LoggingManager.d(LOGGER_TAG, "Occupancy sensor fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return result;
    }

    @NonNull
    public static List<OccupancySensor> loadAllForDevice(String deviceHref) {
        List<OccupancySensor> result;
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        AbstractDao<OccupancySensor, String> dao =
                Objects.requireNonNull(session).getOccupancySensorDao();
        try {
            QueryBuilder<OccupancySensor> qb = dao.queryBuilder();
            qb.where(OccupancySensorDao.Properties.DeviceHref.eq(deviceHref));
            result = qb.build().list();
            LoggingManager.d(LOGGER_TAG, "Occupancy sensors fetched from DB for deviceHref=" + deviceHref);
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
            result = Collections.emptyList();
        }
        return result;
    }

    @NonNull
    public static List<OccupancySensor> loadAllForOccupancyGroup(String occupancyGroupHref) {
        List<OccupancySensor> result;
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        AbstractDao<OccupancySensor, String> dao =
                Objects.requireNonNull(session).getOccupancySensorDao();
        try {
            QueryBuilder<OccupancySensor> qb = dao.queryBuilder();
            qb.where(OccupancySensorDao.Properties.OccupancyGroupHref.eq(occupancyGroupHref));
            result = qb.build().list();
            LoggingManager.d(LOGGER_TAG, "Occupancy sensors fetched from DB for occupancyGroupHref=" + occupancyGroupHref);
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
            result = Collections.emptyList();
        }
        return result;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOccupancySensorDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    /** To-one relationship, resolved on first access. */
    public Device getDevice() {
        // Reads the key once so the load and the cached key agree even if deviceHref changes
        // meanwhile; the loaded device and its key are stored together under the object lock.
        String __key = this.deviceHref;
        if (device__resolvedKey == null || device__resolvedKey != __key) {
            __attachIfDetached();
            Device deviceNew = daoSession.getDeviceDao().load(__key);
            synchronized (this) {
                device = deviceNew;
            	device__resolvedKey = __key;
            }
        }
        return device;
    }

    public String getDeviceHref() {
        return this.deviceHref;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    /** To-one relationship, resolved on first access. */
    public OccupancyGroup getOccupancyGroup() {
        // Same caching as getDevice, through the occupancy group DAO; after setOccupancyGroupHref
        // the cached key no longer matches, so the next call reloads.
        String __key = this.occupancyGroupHref;
        if (occupancyGroup__resolvedKey == null || occupancyGroup__resolvedKey != __key) {
            __attachIfDetached();
            OccupancyGroup occupancyGroupNew = daoSession.getOccupancyGroupDao().load(__key);
            synchronized (this) {
                occupancyGroup = occupancyGroupNew;
                occupancyGroup__resolvedKey = __key;
            }
        }
        return occupancyGroup;
    }

    public String getOccupancyGroupHref() {
        return this.occupancyGroupHref;
    }

    /** Inserts this entity, or merges it into the stored one with the same href and updates that. */
    @Override
    public void insert() throws DaoException {
        // When a row with this href already exists, this object is not written itself. Its
        // non-empty hrefs are merged into the stored copy, which is then updated, so null or empty
        // fields here never clear stored values.
        __attachIfDetached();
        OccupancySensor tempSensor = myDao.load(href);
        if (tempSensor == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Inserted " + href);
        } else {
            tempSensor.merge(this);
            tempSensor.update();
            LoggingManager.i(LOGGER_TAG, "Updated " + href);
        }
    }

    @Override
    public void merge(BaseDO mergeItem) {
        // Arguments of any other BaseDO type are ignored, and href itself is never copied.
        if (mergeItem instanceof OccupancySensor) {
            if (!CommonUtils.isNullOrEmpty(((OccupancySensor) mergeItem).getDeviceHref())) {
                this.setDeviceHref(((OccupancySensor) mergeItem).getDeviceHref());
            }
            if (!CommonUtils.isNullOrEmpty(((OccupancySensor) mergeItem).getOccupancyGroupHref())) {
                this.setOccupancyGroupHref(((OccupancySensor) mergeItem).getOccupancyGroupHref());
            }
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Keeps deviceHref and the resolved key in step with the given object, so getDevice returns it
     * without a database load; null clears all three.
     */
    public void setDevice(Device device) {
        synchronized (this) {
            this.device = device;
            deviceHref = device == null ? null : device.getHref();
            device__resolvedKey = deviceHref;
        }
    }

    /**
     * Changes only the foreign key; the cached device stays until getDevice sees that the key no
     * longer matches and reloads.
     */
    public void setDeviceHref(String deviceHref) {
        this.deviceHref = deviceHref;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Like setDevice, sets the cached group, its href and the resolved key together, so
     * getOccupancyGroup skips the database load.
     */
    public void setOccupancyGroup(OccupancyGroup occupancyGroup) {
        synchronized (this) {
            this.occupancyGroup = occupancyGroup;
            occupancyGroupHref = occupancyGroup == null ? null : occupancyGroup.getHref();
            occupancyGroup__resolvedKey = occupancyGroupHref;
        }
    }

    public void setOccupancyGroupHref(String occupancyGroupHref) {
        this.occupancyGroupHref = occupancyGroupHref;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }
}
