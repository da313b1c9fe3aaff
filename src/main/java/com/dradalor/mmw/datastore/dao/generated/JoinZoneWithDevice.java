/*
 * Links a zone to a device by storing their two hrefs in one join row, and provides the queries
 * and transactions that maintain those links. insertOneToOne clears every link of the device and
 * of the zone, saves a single new link, and then resets relation state on both objects. The delete
 * and loadAll helpers find links by device href or zone href through the generated DAO's query
 * builder, and return an empty list when the query throws. Instance methods attach to the shared
 * session on first use, as Favorite does.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "JOIN_ZONE_WITH_DEVICE".
 */
public class JoinZoneWithDevice {

    private static final String LOGGER_TAG = "JoinZoneWithDevice";

    /**
     * Row key; it stays null until the row is saved, when the DAO fills it from the new row id.
     */
    private Long id;
    @NonNull
    private String zoneHref;
    @NonNull
    private String deviceHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient JoinZoneWithDeviceDao myDao;

    public JoinZoneWithDevice(Long id, @NonNull String zoneHref, @NonNull String deviceHref) {
        this.id = id;
        this.zoneHref = zoneHref;
        this.deviceHref = deviceHref;
    }

    public JoinZoneWithDevice() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getJoinZoneWithDeviceDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @NonNull
    public String getZoneHref() {
        return zoneHref;
    }

    public void setZoneHref(@NonNull String zoneHref) {
        this.zoneHref = zoneHref;
    }

    @NonNull
    public String getDeviceHref() {
        return deviceHref;
    }

    public void setDeviceHref(@NonNull String deviceHref) {
        this.deviceHref = deviceHref;
    }

    /**
     * After this runs, the zone is paired only with this device and the device only with this
     * zone.
     */
    public static void insertOneToOne(Device device, Zone zone) {
        DaoHelperHolder.getInstance().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Both cleanups run before the save. This stops the unique index on (zone href,
                // device href) from rejecting a repeated pair, and it removes every older pairing
                // on either side.
                delete(device);
                delete(zone);

                final JoinZoneWithDevice joinZoneWithDevice = new JoinZoneWithDevice();
                joinZoneWithDevice.setZoneHref(zone.getHref());
                joinZoneWithDevice.setDeviceHref(device.getHref());
                // A new entity has no DAO yet, so it is attached before save uses myDao; save then
                // inserts because the id is null.
                joinZoneWithDevice.__attachIfDetached();
                joinZoneWithDevice.myDao.save(joinZoneWithDevice);

                device.resetZones();
                zone.resetDevices();
            }
        });
    }

    public static void delete(Zone zone) {
        // The links are read before the transaction starts, so the list is fixed at that point.
        // Each one is then deleted inside a single transaction, so if one delete throws, all of
        // them are rolled back.
        final List<JoinZoneWithDevice> joinZoneWithDevices = loadAll(zone);
        DaoHelperHolder.getInstance().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (JoinZoneWithDevice joinZoneWithDevice : joinZoneWithDevices) {
                    joinZoneWithDevice.delete();
                }
            }
        });
    }

    public static void delete(Device device) {
        final List<JoinZoneWithDevice> joinZoneWithDevices = loadAll(device);
        DaoHelperHolder.getInstance().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (JoinZoneWithDevice joinZoneWithDevice : joinZoneWithDevices) {
                    joinZoneWithDevice.delete();
                }
            }
        });
    }

    public static List<JoinZoneWithDevice> loadAll(Device device) {
        // Starts as the immutable empty list, which is what callers get back when the query throws
        // an SQLException.
        List<JoinZoneWithDevice> entities = Collections.emptyList();
        final AbstractDao dao = DaoHelperHolder.getInstance().getSession().getJoinZoneWithDeviceDao();
        try {
            final QueryBuilder qb = dao.queryBuilder();
            // Matches only rows whose DEVICE_HREF exactly equals this device's href.
            qb.where(JoinZoneWithDeviceDao.Properties.DeviceHref.eq(device.getHref()));
            final Query query = qb.build();
            entities = query.list();
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, "Failed to load joinerParameters", e);
        }
        return entities;
    }

    public static List<JoinZoneWithDevice> loadAll(Zone zone) {
        List<JoinZoneWithDevice> entities = Collections.emptyList();
        final AbstractDao dao = DaoHelperHolder.getInstance().getSession().getJoinZoneWithDeviceDao();
        try {
            final QueryBuilder qb = dao.queryBuilder();
            // Matches only rows whose ZONE_HREF exactly equals this zone's href.
            qb.where(JoinZoneWithDeviceDao.Properties.ZoneHref.eq(zone.getHref()));
            final Query query = qb.build();
            entities = query.list();
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, "Failed to load joinerParameters", e);
        }
        return entities;
    }

    public static List<JoinZoneWithDevice> loadAll() {
        List<JoinZoneWithDevice> entities = Collections.emptyList();
        final AbstractDao dao = DaoHelperHolder.getInstance().getSession().getJoinZoneWithDeviceDao();
        try {
            // Returns every pairing in the table, with no filter.
            entities = dao.loadAll();
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, "Failed to load joinerParameters", e);
        }
        return entities;
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * The entity is attached to the current session first if needed.
    */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * The entity is attached to the current session first if needed.
    */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * The entity is attached to the current session first if needed.
    */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /**
    * Saves this pairing, inserting or updating it as needed.
    * */
    public void insert() {
        // save updates when the id is set and inserts otherwise, so saving the same object twice
        // does not add a second row.
        __attachIfDetached();
        try {
            myDao.save(this);
        } catch (SQLException e) {
            return;
        } catch (IllegalArgumentException e) {
            LoggingManager.e(LOGGER_TAG, "Unable to save device zone pairing", e);
        }
    }

    /** Attaches this entity to the current session if it is detached. */
    private void __attachIfDetached() {
        if (myDao == null) {
            final IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            __setDaoSession(daoHelper.getSession());
        }
    }
}
