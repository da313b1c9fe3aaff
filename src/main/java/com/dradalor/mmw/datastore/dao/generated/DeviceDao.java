/*
 * Maps Device objects to and from the DEVICE table of a greenDAO SQLite database, and loads
 * related rows. Properties, createTable, the two bindValues overloads and both readEntity methods
 * all follow one column order, so a column's position means the same thing on the way in and on
 * the way out. The entity's type and addressed state pass through converter objects, and Boolean
 * fields are stored as 1 or 0. The cached relation queries return devices by zone, control
 * station, area or project. The deep-load methods read a device together with its favorite, area
 * and control station from one LEFT JOIN query, which needs the DaoSession from the two-argument
 * constructor.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.converter.DeviceAddressedStateConverter;
import com.dradalor.mmw.datastore.dao.converter.DeviceTypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, String> {

    /**
     * Table name as a constant; createTable and dropTable spell the same name out literally, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal that is also the cursor column index, the Java type, the
         * entity field name, a primary-key flag and the column name; ordinals must stay 0..22 in
         * the same order as the CREATE TABLE columns.
         */
        public final static Property FirmwareRev = new Property(0, String.class, "firmwareRev", false, "FIRMWARE_REV");
        /**
         * The only property flagged as primary key, so a device's String href is its identity in
         * this DAO.
         */
        public final static Property Href = new Property(1, String.class, "href", true, "HREF");
        public final static Property ETag = new Property(2, String.class, "eTag", false, "E_TAG");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SerialNumber = new Property(4, Long.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property DeviceClass = new Property(5, Long.class, "deviceClass", false, "DEVICE_CLASS");
        /**
         * Declared as String because the DeviceTypeEnum is stored as TEXT through typeConverter,
         * not as the enum itself.
         */
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property ModelNumber = new Property(7, String.class, "modelNumber", false, "MODEL_NUMBER");
        public final static Property ShowOnHomeScreen = new Property(8, Boolean.class, "showOnHomeScreen", false, "SHOW_ON_HOME_SCREEN");
        public final static Property OnButtonLevel = new Property(9, Integer.class, "onButtonLevel", false, "ON_BUTTON_LEVEL");
        /**
         * Both image properties hold raw byte arrays that are written and read as BLOB columns.
         */
        public final static Property ImageSelected = new Property(10, byte[].class, "imageSelected", false, "IMAGE_SELECTED");
        public final static Property ImageUnSelected = new Property(11, byte[].class, "imageUnSelected", false, "IMAGE_UN_SELECTED");
        public final static Property SortOrder = new Property(12, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property WatchSortOrder = new Property(13, Long.class, "watchSortOrder", false, "WATCH_SORT_ORDER");
        public final static Property ShowInWatch = new Property(14, Boolean.class, "showInWatch", false, "SHOW_IN_WATCH");
        public final static Property IsRepeater = new Property(15, Boolean.class, "isRepeater", false, "IS_REPEATER");
        public final static Property ProjectHref = new Property(16, String.class, "projectHref", false, "PROJECT_HREF");
        public final static Property AreaHref = new Property(17, String.class, "areaHref", false, "AREA_HREF");
        public final static Property ControlStationHref = new Property(18, String.class, "controlStationHref", false, "CONTROL_STATION_HREF");
        public final static Property EngravingKit = new Property(19, String.class, "engravingKit", false, "ENGRAVING_KIT");
        public final static Property MasterDeviceProjectHref = new Property(20, String.class, "masterDeviceProjectHref", false, "MASTER_DEVICE_PROJECT_HREF");
        public final static Property DeviceFavoriteId = new Property(21, Long.class, "deviceFavoriteId", false, "DEVICE_FAVORITE_ID");
        /**
         * Declared as Integer because the LeapDeviceAddressedStateEnum is stored as an INTEGER
         * through addressedStateConverter.
         */
        public final static Property AddressedState = new Property(22, Integer.class, "addressedState", false, "ADDRESSED_STATE");
    }

    /**
     * Converts between DeviceTypeEnum and its TEXT column value; used by both bindValues overloads
     * and both readEntity methods.
     */
    private final DeviceTypeConverter typeConverter = new DeviceTypeConverter();
    /**
     * Converts between LeapDeviceAddressedStateEnum and its INTEGER column value in the same four
     * places.
     */
    private final DeviceAddressedStateConverter addressedStateConverter = new DeviceAddressedStateConverter();

    /**
     * Stays null when the one-argument constructor is used, and then the deep-load methods that
     * reach other DAOs through it cannot run.
     */
    private DaoSession daoSession;


    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling createTable on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is the only NOT NULL column; every other column accepts NULL, which is how a null
        // entity field is stored.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"FIRMWARE_REV\" TEXT," + // 0: firmwareRev
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: href
                "\"E_TAG\" TEXT," + // 2: eTag
                "\"NAME\" TEXT," + // 3: name
                "\"SERIAL_NUMBER\" INTEGER," + // 4: serialNumber
                "\"DEVICE_CLASS\" INTEGER," + // 5: deviceClass
                "\"TYPE\" TEXT," + // 6: type
                "\"MODEL_NUMBER\" TEXT," + // 7: modelNumber
                "\"SHOW_ON_HOME_SCREEN\" INTEGER," + // 8: showOnHomeScreen
                "\"ON_BUTTON_LEVEL\" INTEGER," + // 9: onButtonLevel
                "\"IMAGE_SELECTED\" BLOB," + // 10: imageSelected
                "\"IMAGE_UN_SELECTED\" BLOB," + // 11: imageUnSelected
                "\"SORT_ORDER\" INTEGER," + // 12: sortOrder
                "\"WATCH_SORT_ORDER\" INTEGER," + // 13: watchSortOrder
                "\"SHOW_IN_WATCH\" INTEGER," + // 14: showInWatch
                "\"IS_REPEATER\" INTEGER," + // 15: isRepeater
                "\"PROJECT_HREF\" TEXT," + // 16: projectHref
                "\"AREA_HREF\" TEXT," + // 17: areaHref
                "\"CONTROL_STATION_HREF\" TEXT," + // 18: controlStationHref
                "\"ENGRAVING_KIT\" TEXT," + // 19: engravingKit
                "\"MASTER_DEVICE_PROJECT_HREF\" TEXT," + // 20: masterDeviceProjectHref
                "\"DEVICE_FAVORITE_ID\" INTEGER," + // 21: deviceFavoriteId
                "\"ADDRESSED_STATE\" INTEGER);"); // 22: addressedState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table does nothing instead of raising an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // A reused statement keeps its old bindings, so clearing first makes any field skipped
        // below as null bind NULL rather than the previous device's value.
        stmt.clearBindings();
 
        String firmwareRev = entity.getFirmwareRev();
        if (firmwareRev != null) {
            // Binding indexes are 1-based, so each field binds at its property ordinal plus one:
            // firmwareRev (ordinal 0) at 1, href (ordinal 1) at 2.
            stmt.bindString(1, firmwareRev);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(3, eTag);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Long serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindLong(5, serialNumber);
        }
 
        Long deviceClass = entity.getDeviceClass();
        if (deviceClass != null) {
            stmt.bindLong(6, deviceClass);
        }
 
        DeviceTypeEnum type = entity.getType();
        if (type != null) {
            // The enum is stored as whatever String the converter returns, so changing that
            // mapping changes how existing rows are read back.
            stmt.bindString(7, typeConverter.convertToDatabaseValue(type));
        }
 
        String modelNumber = entity.getModelNumber();
        if (modelNumber != null) {
            stmt.bindString(8, modelNumber);
        }
 
        Boolean showOnHomeScreen = entity.getShowOnHomeScreen();
        if (showOnHomeScreen != null) {
            // Booleans become 1 or 0 here; readEntity turns any non-zero value back into true.
            stmt.bindLong(9, showOnHomeScreen ? 1L: 0L);
        }
 
        Integer onButtonLevel = entity.getOnButtonLevel();
        if (onButtonLevel != null) {
            stmt.bindLong(10, onButtonLevel);
        }
 
        byte[] imageSelected = entity.getImageSelected();
        if (imageSelected != null) {
            stmt.bindBlob(11, imageSelected);
        }
 
        byte[] imageUnSelected = entity.getImageUnSelected();
        if (imageUnSelected != null) {
            stmt.bindBlob(12, imageUnSelected);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(13, sortOrder);
        }
 
        Long watchSortOrder = entity.getWatchSortOrder();
        if (watchSortOrder != null) {
            stmt.bindLong(14, watchSortOrder);
        }
 
        Boolean showInWatch = entity.getShowInWatch();
        if (showInWatch != null) {
            stmt.bindLong(15, showInWatch ? 1L: 0L);
        }
 
        Boolean isRepeater = entity.getIsRepeater();
        if (isRepeater != null) {
            stmt.bindLong(16, isRepeater ? 1L: 0L);
        }
 
        String projectHref = entity.getProjectHref();
        if (projectHref != null) {
            stmt.bindString(17, projectHref);
        }
 
        String areaHref = entity.getAreaHref();
        if (areaHref != null) {
            stmt.bindString(18, areaHref);
        }
 
        String controlStationHref = entity.getControlStationHref();
        if (controlStationHref != null) {
            stmt.bindString(19, controlStationHref);
        }
 
        String engravingKit = entity.getEngravingKit();
        if (engravingKit != null) {
            stmt.bindString(20, engravingKit);
        }
 
        String masterDeviceProjectHref = entity.getMasterDeviceProjectHref();
        if (masterDeviceProjectHref != null) {
            stmt.bindString(21, masterDeviceProjectHref);
        }
 
        Long deviceFavoriteId = entity.getDeviceFavoriteId();
        if (deviceFavoriteId != null) {
            stmt.bindLong(22, deviceFavoriteId);
        }
 
        LeapDeviceAddressedStateEnum addressedState = entity.getAddressedState();
        if (addressedState != null) {
            // Last binding, index 23, matching ordinal 22 of AddressedState.
            stmt.bindLong(23, addressedStateConverter.convertToDatabaseValue(addressedState));
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but for the Android SQLiteStatement type;
     * the two must bind identical values at identical indexes or rows would differ by which path
     * saved them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL.
        stmt.clearBindings();
 
        String firmwareRev = entity.getFirmwareRev();
        if (firmwareRev != null) {
            stmt.bindString(1, firmwareRev);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(3, eTag);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Long serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindLong(5, serialNumber);
        }
 
        Long deviceClass = entity.getDeviceClass();
        if (deviceClass != null) {
            stmt.bindLong(6, deviceClass);
        }
 
        DeviceTypeEnum type = entity.getType();
        if (type != null) {
            stmt.bindString(7, typeConverter.convertToDatabaseValue(type));
        }
 
        String modelNumber = entity.getModelNumber();
        if (modelNumber != null) {
            stmt.bindString(8, modelNumber);
        }
 
        Boolean showOnHomeScreen = entity.getShowOnHomeScreen();
        if (showOnHomeScreen != null) {
            stmt.bindLong(9, showOnHomeScreen ? 1L: 0L);
        }
 
        Integer onButtonLevel = entity.getOnButtonLevel();
        if (onButtonLevel != null) {
            stmt.bindLong(10, onButtonLevel);
        }
 
        byte[] imageSelected = entity.getImageSelected();
        if (imageSelected != null) {
            stmt.bindBlob(11, imageSelected);
        }
 
        byte[] imageUnSelected = entity.getImageUnSelected();
        if (imageUnSelected != null) {
            stmt.bindBlob(12, imageUnSelected);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(13, sortOrder);
        }
 
        Long watchSortOrder = entity.getWatchSortOrder();
        if (watchSortOrder != null) {
            stmt.bindLong(14, watchSortOrder);
        }
 
        Boolean showInWatch = entity.getShowInWatch();
        if (showInWatch != null) {
            stmt.bindLong(15, showInWatch ? 1L: 0L);
        }
 
        Boolean isRepeater = entity.getIsRepeater();
        if (isRepeater != null) {
            stmt.bindLong(16, isRepeater ? 1L: 0L);
        }
 
        String projectHref = entity.getProjectHref();
        if (projectHref != null) {
            stmt.bindString(17, projectHref);
        }
 
        String areaHref = entity.getAreaHref();
        if (areaHref != null) {
            stmt.bindString(18, areaHref);
        }
 
        String controlStationHref = entity.getControlStationHref();
        if (controlStationHref != null) {
            stmt.bindString(19, controlStationHref);
        }
 
        String engravingKit = entity.getEngravingKit();
        if (engravingKit != null) {
            stmt.bindString(20, engravingKit);
        }
 
        String masterDeviceProjectHref = entity.getMasterDeviceProjectHref();
        if (masterDeviceProjectHref != null) {
            stmt.bindString(21, masterDeviceProjectHref);
        }
 
        Long deviceFavoriteId = entity.getDeviceFavoriteId();
        if (deviceFavoriteId != null) {
            stmt.bindLong(22, deviceFavoriteId);
        }
 
        LeapDeviceAddressedStateEnum addressedState = entity.getAddressedState();
        if (addressedState != null) {
            stmt.bindLong(23, addressedStateConverter.convertToDatabaseValue(addressedState));
        }
    }

    /**
     * Base attachment runs first, then the entity gets this DAO's session; with the one-argument
     * constructor that session is null.
     */
    @Override
    protected final void attachEntity(Device entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is HREF, column 1 of this table, so it is read at offset + 1; offset lets the
        // same code read a device whose columns start later in a joined row.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and follow the column order, so a NULL column gives
        // a null field, and boolean columns such as SHOW_ON_HOME_SCREEN become true for any
        // non-zero value.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // firmwareRev
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // href
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eTag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // serialNumber
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // deviceClass
            cursor.isNull(offset + 6) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 6)), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // modelNumber
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // showOnHomeScreen
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // onButtonLevel
            cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10), // imageSelected
            cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11), // imageUnSelected
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // sortOrder
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // watchSortOrder
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // showInWatch
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isRepeater
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // projectHref
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // areaHref
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // controlStationHref
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // engravingKit
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // masterDeviceProjectHref
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // deviceFavoriteId
            cursor.isNull(offset + 22) ? null : addressedStateConverter.convertToEntityProperty(cursor.getInt(offset + 22)) // addressedState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refreshes an existing object from the row: every field is overwritten, including with
        // null when the column is NULL.
        entity.setFirmwareRev(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setETag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSerialNumber(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDeviceClass(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setModelNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A stored 1 reads back as true and 0 as false; the same rule applies to showInWatch and
        // isRepeater.
        entity.setShowOnHomeScreen(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setOnButtonLevel(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setImageSelected(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
        entity.setImageUnSelected(cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11));
        entity.setSortOrder(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setWatchSortOrder(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setShowInWatch(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsRepeater(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setProjectHref(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAreaHref(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setControlStationHref(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEngravingKit(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMasterDeviceProjectHref(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDeviceFavoriteId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setAddressedState(cursor.isNull(offset + 22) ? null : addressedStateConverter.convertToEntityProperty(cursor.getInt(offset + 22)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Device entity, long rowId) {
        // The key is the String href, which is already set before the insert, so the SQLite rowId
        // is not used.
        return entity.getHref();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Device entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Device entity) {
        // An entity with a null href counts as not yet having a key.
        return entity.getHref() != null;
    }

    /**
     * Query built on first use and then reused; the same cache-then-rebind pattern backs each of
     * the four relation queries.
     */
    private Query<Device> zone_DevicesQuery;

    public List<Device> _queryZone_Devices(String zoneHref) {
        // Locks on the DAO so two threads calling this at the same time cannot both build and
        // assign the cached query.
        synchronized (this) {
            if (zone_DevicesQuery == null) {
                QueryBuilder<Device> queryBuilder = queryBuilder();
                // Joins the link table on its DeviceHref column against this table's primary key
                // and keeps link rows whose ZoneHref matches.
                queryBuilder.join(JoinZoneWithDevice.class, JoinZoneWithDeviceDao.Properties.DeviceHref)
                        .where(JoinZoneWithDeviceDao.Properties.ZoneHref.eq(zoneHref));
                // T is the alias of the DEVICE table; ascending order puts rows with a NULL
                // SORT_ORDER first under SQLite rules.
                queryBuilder.orderRaw("T.'SORT_ORDER' ASC");
                zone_DevicesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy of the query for this thread, so setting a parameter here
        // does not disturb other threads using the cached query.
        Query<Device> query = zone_DevicesQuery.forCurrentThread();
        // The value baked in on first build belongs to whichever zone came first, so parameter 0
        // is always reset to this call's zoneHref.
        query.setParameter(0, zoneHref);
        return query.list();
    }

    private Query<Device> controlStation_DevicesQuery;

    /** Internal query to resolve the "devices" to-many relationship of ControlStation. */
    public List<Device> _queryControlStation_Devices(String controlStationHref) {
        synchronized (this) {
            if (controlStation_DevicesQuery == null) {
                QueryBuilder<Device> queryBuilder = queryBuilder();
                // The null passed to eq only holds the place of parameter 0, which each call fills
                // with controlStationHref below.
                queryBuilder.where(Properties.ControlStationHref.eq(null));
                queryBuilder.orderRaw("T.'SORT_ORDER' ASC");
                controlStation_DevicesQuery = queryBuilder.build();
            }
        }
        Query<Device> query = controlStation_DevicesQuery.forCurrentThread();
        query.setParameter(0, controlStationHref);
        return query.list();
    }

    private Query<Device> area_DevicesQuery;

    /** Internal query to resolve the "devices" to-many relationship of Area. */
    public List<Device> _queryArea_Devices(String areaHref) {
        synchronized (this) {
            if (area_DevicesQuery == null) {
                QueryBuilder<Device> queryBuilder = queryBuilder();
                // No ordering is applied here, so the order of the returned list is not fixed by
                // this query.
                queryBuilder.where(Properties.AreaHref.eq(null));
                area_DevicesQuery = queryBuilder.build();
            }
        }
        Query<Device> query = area_DevicesQuery.forCurrentThread();
        query.setParameter(0, areaHref);
        return query.list();
    }

    private Query<Device> project_MasterDevicesQuery;

    /** Internal query to resolve the "masterDevices" to-many relationship of Project. */
    public List<Device> _queryProject_MasterDevices(String projectHref) {
        synchronized (this) {
            if (project_MasterDevicesQuery == null) {
                QueryBuilder<Device> queryBuilder = queryBuilder();
                // Selects devices whose MASTER_DEVICE_PROJECT_HREF matches the given project,
                // again with no ordering.
                queryBuilder.where(Properties.MasterDeviceProjectHref.eq(null));
                project_MasterDevicesQuery = queryBuilder.build();
            }
        }
        Query<Device> query = project_MasterDevicesQuery.forCurrentThread();
        query.setParameter(0, projectHref);
        return query.list();
    }

    private String selectDeep;

    /**
     * Builds the SELECT with joins used by every deep-load method; the column order it writes is
     * the order loadCurrentDeep reads in.
     */
    protected String getSelectDeep() {
        // Built once and cached because the column lists of these DAOs do not change while the DAO
        // lives.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns of this table come first, under alias T, then the favorite (T0), area (T1)
            // and control station (T2) columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getFavoriteDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAreaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getControlStationDao().getAllColumns());
            // LEFT JOIN keeps devices with no matching favorite, area or control station; the
            // columns of the missing table are NULL in that row.
            builder.append(" FROM DEVICE T");
            builder.append(" LEFT JOIN FAVORITE T0 ON T.\"DEVICE_FAVORITE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN AREA T1 ON T.\"AREA_HREF\"=T1.\"HREF\"");
            builder.append(" LEFT JOIN CONTROL_STATION T2 ON T.\"CONTROL_STATION_HREF\"=T2.\"HREF\"");
            // Trailing space lets callers append a WHERE clause directly to the cached string.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Device loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the device from the first block of columns; lock decides whether this call locks
        // the identity scope itself.
        Device entity = loadCurrent(cursor, 0, lock);
        // Related columns start right after the 23 device columns, so the favorite block begins at
        // offset 23.
        int offset = getAllColumns().length;

        Favorite deviceFavorite = loadCurrentOther(daoSession.getFavoriteDao(), cursor, offset);
        entity.setDeviceFavorite(deviceFavorite);
        // Moves past the favorite columns so the area block begins at 23 plus the favorite column
        // count; the control station offset is reached the same way.
        offset += daoSession.getFavoriteDao().getAllColumns().length;

        Area area = loadCurrentOther(daoSession.getAreaDao(), cursor, offset);
        entity.setArea(area);
        offset += daoSession.getAreaDao().getAllColumns().length;

        // Last block, so the offset is not advanced again; adding another joined table would need
        // its columns appended in getSelectDeep in this same position.
        ControlStation controlStation = loadCurrentOther(daoSession.getControlStationDao(), cursor, offset);
        entity.setControlStation(controlStation);

        return entity;    
    }

    /**
     * Loads one device and its related objects by href, or returns null when no row matches.
     */
    public Device loadDeep(String key) {
        // Fails unless the entity has exactly one primary key column, since the WHERE clause below
        // binds a single key value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder for the key column under alias T, giving a
        // clause of the form WHERE T.HREF=?.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        // The key is passed as a bound argument rather than joined into the SQL text.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity scope lock is held yet on this single-row path.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception
            // above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Device objects. */
    public List<Device> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list up front; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<Device> list = new ArrayList<Device>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and room is reserved for count
            // entries, instead of locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false because the scope lock, when a scope exists, is already
                    // held by this method.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally so an exception while reading a row cannot leave the identity
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Device> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether loading succeeds or throws; the list is only returned after a
        // full read.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Device> queryDeep(String where, String... selectionArg) {
        // The where text is appended as is after the cached SELECT, so it must begin with WHERE
        // (or another clause such as ORDER BY) and use the T, T0, T1 and T2 aliases; selectionArg
        // fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
