/*
 * Represents a control station row, with its href key, name, area link, optional device favorite
 * and list of devices, and wraps greenDAO access to it. Instance methods attach themselves to the
 * shared session from DaoHelperHolder when they have no DAO yet, then resolve relations on demand:
 * area and favorite are cached together with the key they were loaded for, and the device list is
 * queried once and cached until resetDevices. insert works as an upsert by href, merging into an
 * existing row, then cascades to the favorite and each device; delete cascades the same way before
 * removing the station. Most static helpers query the shared session and log SQLException instead
 * of throwing it.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class ControlStation extends BaseDO {
    /** Logger tag */
    private static final String LOGGER_TAG = "ControlStation";

    private String href;
    private String name;
    private Long sortOrder;
    private String areaHref;
    private Long deviceFavoriteId;
    /**
     * Defaults to true in the no-argument and href-only constructors, so new stations start marked
     * for sync; the full constructor stores whatever it is given, including null.
     */
    private Boolean needsSync;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    
    /** Used for active entity operations. */
    private transient ControlStationDao myDao;
    
    private Favorite deviceFavorite;
    /**
     * The favorite id that deviceFavorite was loaded for; null means unresolved, so
     * getDeviceFavorite queries again.
     */
    private transient Long deviceFavorite__resolvedKey;
    
    private Area area;
    /**
     * The area href that the cached area was loaded for; getArea reloads when it does not match
     * areaHref.
     */
    private transient String area__resolvedKey;

    /**
     * Null until getDevices queries it, and set back to null by resetDevices.
     */
    private List<Device> devices;

    public ControlStation(String href) {
        this.needsSync = true;
        this.href = href;
    }

    public ControlStation(String href, String name, Long sortOrder, String areaHref, Long deviceFavoriteId, Boolean needsSync) {
        this.href = href;
        this.name = name;
        this.sortOrder = sortOrder;
        this.areaHref = areaHref;
        this.deviceFavoriteId = deviceFavoriteId;
        this.needsSync = needsSync;
    }

    public ControlStation() {
        this.needsSync = true;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes __attachIfDetached reattach to the shared
        // session on the next call.
        myDao = daoSession != null ? daoSession.getControlStationDao() : null;
    }

    /** 
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __attachIfDetached();

        // getDeviceFavorite loads the favorite by deviceFavoriteId when it is not already
        // resolved, so the cascade also covers a favorite that was never accessed before.
        if (getDeviceFavorite() != null) {
            deviceFavorite.delete();
        }
        // Resetting first makes getDevices query the stored devices for this href, rather than use
        // a list set in memory.
        resetDevices();
        if (!CommonUtils.isNullOrEmpty(getDevices())) {
            for (Device tempDevice : devices) {
                tempDevice.delete();
            }
        }

        myDao.delete(this);
    }

    public Area getArea() {
        final String areaHref = this.areaHref;
        // The load happens outside the lock, and only the paired assignment of area and its
        // resolved key is synchronized, so readers never see one updated without the other.
        if (area__resolvedKey == null || area__resolvedKey != areaHref) {
            __attachIfDetached();
            AreaDao targetDao = daoSession.getAreaDao();
            Area areaNew = targetDao.load(areaHref);
            synchronized (this) {
                area = areaNew;
                area__resolvedKey = areaHref;
            }
        }
        return area;
    }

    public String getAreaHref() {
        return areaHref;
    }

    public Favorite getDeviceFavorite() {
        Long __key = this.deviceFavoriteId;
        // Keys are compared by value with equals, so a changed deviceFavoriteId triggers a reload
        // while an unchanged one reuses the cached object.
        if (deviceFavorite__resolvedKey == null || !deviceFavorite__resolvedKey.equals(__key)) {
            __attachIfDetached();
            FavoriteDao targetDao = daoSession.getFavoriteDao();
            Favorite deviceFavoriteNew = targetDao.load(__key);
            synchronized (this) {
                deviceFavorite = deviceFavoriteNew;
                deviceFavorite__resolvedKey = __key;
            }
        }
        return deviceFavorite;
    }

    public Long getDeviceFavoriteId() {
        return deviceFavoriteId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Device> getDevices() {
        // Unlike the other relation getters this does not attach itself, so a detached entity
        // throws DaoException here; the synchronized recheck keeps the first stored list if two
        // threads query at once.
        if (devices == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceDao targetDao = daoSession.getDeviceDao();
            List<Device> devicesNew = targetDao._queryControlStation_Devices(href);
            synchronized (this) {
                if(devices == null) {
                    devices = devicesNew;
                }
            }
        }
        return devices;
    }

    /**
     * Returns the object identifier for this object.
     * 
     * @return id of this object
     */
    @Nullable
    @Override
    public String getHref() {
        return href;
    }

    @NonNull
    public List<Device> getKeypadDevices() {
        __attachIfDetached();
        DeviceDao deviceDao = daoSession.getDeviceDao();
        // Stays the empty list when the query throws SQLException, so that failure yields a
        // non-null result.
        List<Device> devices = Collections.emptyList();

        QueryBuilder queryBuilder = deviceDao.queryBuilder();
        try {
            // The keypad type collection is copied into an array so it can be converted to the
            // strings stored in the TYPE column for the IN clause.
            DeviceTypeEnum[] deviceTypeEnums = new DeviceTypeEnum[DeviceUtils.getHydraKeypadDeviceTypes().size()];
            DeviceUtils.getHydraKeypadDeviceTypes().toArray(deviceTypeEnums);

            // Find all the keypad devices for the control station
            queryBuilder.where(DeviceDao.Properties.ControlStationHref.eq(href));
            // The two where calls are combined with AND: devices of this station whose type is one
            // of the keypad types, ordered by their SortOrder.
            queryBuilder.where(DeviceDao.Properties.Type.in(Device.convertDeviceTypeEnumToString(deviceTypeEnums)));
            queryBuilder.orderAsc(DeviceDao.Properties.SortOrder);
            devices = queryBuilder.build().list();
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return devices;
    }

    public String getName() {
        return name;
    }

    public Boolean getNeedsSync() {
        return needsSync;
    }

    @Deprecated(forRemoval = true)
    @Nullable
    public Long getSortOrder() {
        return sortOrder;
    }

    /**
     * static getter to receive all control stations with a deviceFavorite associated with them
     */
    public static List<ControlStation> loadAllFavorites(){
        List<ControlStation> allControlStations = new ArrayList<>();
        try {
            IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            DaoSession daoSession = daoHelper.getSession();
            ControlStationDao favoritesDao = daoSession.getControlStationDao();

            // T is the alias queryRawCreate gives the CONTROL_STATION table; the inner join keeps
            // only stations whose favorite id matches a FAVORITE row, and results follow the
            // favorite's SORT_ORDER.
            String target = "INNER JOIN FAVORITE F ON T.DEVICE_FAVORITE_ID = F._ID AND T.DEVICE_FAVORITE_ID NOT NULL ";
            String order = " ORDER BY F.SORT_ORDER ASC";

            // On SQLException the list stays empty and only a debug message is logged.
            allControlStations.addAll(favoritesDao.queryRawCreate(target + order).list());

        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }

        return allControlStations;
    }

    public static List<ControlStation> loadAllFromHref(@NonNull List<String> allHREF) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        // A missing session fails here with NullPointerException, outside the try, so the caller
        // sees it rather than an empty list.
        Objects.requireNonNull(daoSession);
        AbstractDao controlStationDao =  daoSession.getControlStationDao();
        List<ControlStation> controlStations = Collections.emptyList();
        try {

            // Returns every stored station whose href appears in allHREF; a failed query leaves
            // the empty list.
            controlStations = controlStationDao.queryBuilder()
                    .where(ControlStationDao.Properties.Href.in(allHREF))
                    .list();
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return controlStations;
    }

    public static List<ControlStation> loadAllForArea(@NonNull String areaHref) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(daoSession);
        AbstractDao controlStationDao =  daoSession.getControlStationDao();
        List<ControlStation> controlStations = Collections.emptyList();
        try {
            QueryBuilder queryBuilder = controlStationDao.queryBuilder();
            queryBuilder.where(ControlStationDao.Properties.AreaHref.eq(areaHref));

            controlStations = queryBuilder.build().list();
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return controlStations;
    }

    /**
     * Mark all controls stations as sync as required.
     */
    public static void markAllControlStationAsNeedSync() {
        LoggingManager.d(LOGGER_TAG, "Resetting hasRead for all areas");
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        // The read-and-update loop runs in one transaction, so if any update throws, runInTx rolls
        // back and no station stays marked.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Find all control stations and mark them as needs sync
                final ControlStationDao controlStationDao = DaoHelperHolder.getInstance().getSession().getControlStationDao();
                List<ControlStation> allControlStation = controlStationDao.queryBuilder().list();
                if (!CommonUtils.isNullOrEmpty(allControlStation)) {
                    for (ControlStation controlStation : allControlStation) {
                        controlStation.setNeedsSync(true);
                        controlStation.update();
                    }
                }
            }
        });
    }

    public static int getNumberOfFavorites(Area selectedArea) {
        int favoritesCount = 0;
        try {
            IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            DaoSession daoSession = daoHelper.getSession();
            final ControlStationDao controlStationDao = daoSession.getControlStationDao();

            //Create query to get control station that has a device favorite
            final QueryBuilder controlStationQueryBuilder = controlStationDao.queryBuilder();
            // Both conditions in one where call are combined with AND. Example: three stations in
            // the area, two of them with DEVICE_FAVORITE_ID set, gives a count of 2.
            controlStationQueryBuilder.where(ControlStationDao.Properties.DeviceFavoriteId.isNotNull(),
                    ControlStationDao.Properties.AreaHref.eq(selectedArea.getHref()));
            // The count query returns a long, narrowed here to int.
            favoritesCount = (int) controlStationQueryBuilder.buildCount().count();
        } catch (SQLException e) {
            LutLog.e(LOGGER_TAG, e.getMessage());
        }
        return favoritesCount;
    }

    public static ControlStation load(String controlStationId) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        ControlStation controlStation = null;
        try {
            // Returns null when no row has this href, and also when the load throws SQLException.
            controlStation = daoHelper.getSession().getControlStationDao().load(controlStationId);
            LutLog.d(LOGGER_TAG, " Control station " + controlStationId + " fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return controlStation;
    }

    @Override
    public void merge(final BaseDO other) {
        // Only non-null values from other overwrite this object, and the name only when it is
        // non-empty, so a partial object cannot blank stored fields; href, devices and the
        // favorite object are not merged.
        if (other instanceof ControlStation) {
            final ControlStation otherDO = (ControlStation) other;

            if (!CommonUtils.isNullOrEmpty(otherDO.getName())) {
                setName(otherDO.getName());
            }
            if (otherDO.getSortOrder() != null) {
                setSortOrder(otherDO.getSortOrder());
            }
            if (otherDO.getAreaHref() != null) {
                setAreaHref(otherDO.getAreaHref());
            }
            if (otherDO.getDeviceFavoriteId() != null) {
                setDeviceFavoriteId(otherDO.getDeviceFavoriteId());
            }
            if(otherDO.getNeedsSync() != null) {
                setNeedsSync(otherDO.getNeedsSync());
            }
        }
    }


    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The href lookup decides between insert and update; on update the stored copy absorbs
        // this object's non-null fields and is written, while this instance itself is not
        // inserted.
        final ControlStation controlStation = myDao.load(href);
        if (controlStation == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Control Station Inserted " + href);
        } else {
            controlStation.merge(this);
            controlStation.update();
            LutLog.i(LOGGER_TAG, "Control Station Updated " + href);
        }

        // Reads the field directly, so only a favorite already loaded or set is cascaded; an
        // unresolved favorite id is not looked up.
        if(deviceFavorite != null) {
            deviceFavorite.insert();
        }

        // Uses the cached list when one is set, otherwise queries devices already stored under
        // this href; each device gets this station's href before its own insert.
        List<Device> allControlStationDevices = getDevices();
        if (!CommonUtils.isNullOrEmpty(allControlStationDevices)) {
            for (Device device : allControlStationDevices) {
                device.setControlStationHref(getHref());
                device.insert();
            }
        }
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    private void __attachIfDetached() {
        // myDao is null when the entity was never attached or its session was cleared.
        if (myDao == null) {
            // detached so attach it
            IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            DaoSession daoSession = daoHelper.getSession();
            __setDaoSession(daoSession);
        }
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDevices() {
        devices = null;
    }

    public void setArea(Area area) {
        synchronized (this) {
            this.area = area;
            areaHref = area == null ? null : area.getHref();
            // Recording the new href as resolved keeps getArea from reloading the area just set.
            area__resolvedKey = areaHref;
        }
    }

    public void setAreaHref(String areaHref) {
        this.areaHref = areaHref;
    }

    public void setDeviceFavoriteId(Long deviceFavoriteId) {
        this.deviceFavoriteId = deviceFavoriteId;
    }

    public void setDeviceFavorite(Favorite deviceFavorite) {
        synchronized (this) {
            this.deviceFavorite = deviceFavorite;
            deviceFavoriteId = deviceFavorite == null ? null : deviceFavorite.getId();
            // Recording the new id as resolved keeps getDeviceFavorite from reloading the favorite
            // just set.
            deviceFavorite__resolvedKey = deviceFavoriteId;
        }
    }

    public void setDevices(List<Device> devices) {
        // A list set here replaces any cached query result and is what insert cascades to, until
        // resetDevices clears it.
        this.devices = devices;
    }

    /**
     * Sets the object identifier for this object. 
     * 
     * @param href The object identifier to set
     */
    public void setHref(String href) {
        // href is the key used by insert's lookup and by the device query in getDevices, so
        // changing it on a stored entity points both at a different row.
        this.href = href;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedsSync(Boolean needsSync) {
        this.needsSync = needsSync;
    }

    @Deprecated(forRemoval = true)
    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    /** 
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __attachIfDetached();
        // Attaching first lets an entity built outside the session, such as one loaded by a static
        // helper, be updated directly.
        myDao.update(this);
    }
    
}
