/*
 * Maps OccupancySensor entities to the OCCUPANCY_SENSOR table through greenDAO. Each row has a
 * text HREF primary key and two nullable text references, DEVICE_HREF and OCCUPANCY_GROUP_HREF.
 * The column order fixed in createTable is shared by the Properties ordinals, the 1-based bind
 * positions in bindValues and the cursor offsets in readEntity, so all of them must change
 * together. Cached parameterized queries select the sensors that belong to one device or one
 * group. The deep-load methods build one SELECT that left-joins DEVICE and OCCUPANCY_GROUP, then
 * fill the sensor and both related entities from each row in the order the columns were appended.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "OCCUPANCY_SENSOR".
 */
public class OccupancySensorDao extends AbstractDao<OccupancySensor, String> {

    /**
     * Matches the quoted table name written out literally in createTable, dropTable and the deep
     * SELECT, so changing this constant alone does not change those strings.
     */
    public static final String TABLENAME = "OCCUPANCY_SENSOR";

    /**
     * Properties of entity OccupancySensor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, whether it is the primary key, and column
         * name; ordinal 0 is the key column that readKey and getKey read.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property DeviceHref = new Property(1, String.class, "deviceHref", false, "DEVICE_HREF");
        public final static Property OccupancyGroupHref = new Property(2, String.class, "occupancyGroupHref", false, "OCCUPANCY_GROUP_HREF");
    }

    /**
     * Deep SELECT prefix, built on the first call to getSelectDeep and reused after that.
     */
    private String selectDeep;
    /**
     * Stays null when the single-argument constructor is used, yet attachEntity, getSelectDeep and
     * loadCurrentDeep all dereference it.
     */
    private DaoSession daoSession;

    public OccupancySensorDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session so attached entities and the join code can reach the
     * Device and OccupancyGroup DAOs.
     */
    public OccupancySensorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"OCCUPANCY_SENSOR\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"DEVICE_HREF\" TEXT," + // 1: deviceHref
                "\"OCCUPANCY_GROUP_HREF\" TEXT);"); // 2: occupancyGroupHref
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OCCUPANCY_SENSOR\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OccupancySensor entity) {
        // Clearing the reused statement first means a null field is left unbound and written as
        // SQL NULL, rather than keeping a value from the previous entity.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            // Bind positions are 1-based, so position 1 is column 0, HREF.
            stmt.bindString(1, href);
        }

        String deviceHref = entity.getDeviceHref();
        if (deviceHref != null) {
            stmt.bindString(2, deviceHref);
        }

        String occupancyGroupHref = entity.getOccupancyGroupHref();
        if (occupancyGroupHref != null) {
            stmt.bindString(3, occupancyGroupHref);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OccupancySensor entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement path;
        // the two must stay identical.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String deviceHref = entity.getDeviceHref();
        if (deviceHref != null) {
            stmt.bindString(2, deviceHref);
        }

        String occupancyGroupHref = entity.getOccupancyGroupHref();
        if (occupancyGroupHref != null) {
            stmt.bindString(3, occupancyGroupHref);
        }
    }

    @Override
    protected final void attachEntity(OccupancySensor entity) {
        super.attachEntity(entity);
        // Gives the entity this session so its lazy relation getters can load related rows.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, later
        // for joined rows.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public OccupancySensor readEntity(Cursor cursor, int offset) {
        // SQL NULL columns become Java null, so an absent reference stays null rather than an
        // empty string.
        OccupancySensor entity = new OccupancySensor( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceHref
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // occupancyGroupHref
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, OccupancySensor entity, int offset) {
        // Overwrites an existing instance in place, as greenDAO does when refreshing an entity
        // from its row.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOccupancyGroupHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(OccupancySensor entity, long rowId) {
        // The key is the text HREF supplied by the caller, so the SQLite rowId returned by the
        // insert is ignored.
        return entity.getHref();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(OccupancySensor entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(OccupancySensor entity) {
        // Unlike getKey, this calls a method on the entity directly and so needs a non-null
        // entity.
        return entity.getHref() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls for this entity type.
        return true;
    }

    /** Internal query to resolve the "occupancySensors" to-many relationship of Device. */
    public List<OccupancySensor> _queryDevice_OccupancySensors(String deviceHref) {
        // The query is built only once, under the DAO lock, with null as a placeholder for its
        // single parameter.
        synchronized (this) {
            if (device_OccupancySensorsQuery == null) {
                QueryBuilder<OccupancySensor> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DeviceHref.eq(null));
                device_OccupancySensorsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting parameter 0 here does
        // not disturb another thread using the same query.
        Query<OccupancySensor> query = device_OccupancySensorsQuery.forCurrentThread();
        query.setParameter(0, deviceHref);
        return query.list();
    }
    /**
     * Shared query built lazily by the method above and only used through forCurrentThread.
     */
    private Query<OccupancySensor> device_OccupancySensorsQuery;

    /** Internal query to resolve the "occupancySensors" to-many relationship of OccupancyGroup. */
    public List<OccupancySensor> _queryOccupancyGroup_OccupancySensors(String occupancyGroupHref) {
        synchronized (this) {
            // Same build-once pattern as the device query, filtering on OCCUPANCY_GROUP_HREF
            // instead.
            if (occupancyGroup_OccupancySensorsQuery == null) {
                QueryBuilder<OccupancySensor> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OccupancyGroupHref.eq(null));
                occupancyGroup_OccupancySensorsQuery = queryBuilder.build();
            }
        }
        Query<OccupancySensor> query = occupancyGroup_OccupancySensorsQuery.forCurrentThread();
        query.setParameter(0, occupancyGroupHref);
        return query.list();
    }
    private Query<OccupancySensor> occupancyGroup_OccupancySensorsQuery;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are appended in the order sensor (alias T), device (T0), group (T1), and
            // loadCurrentDeep reads them back in that order using column counts as offsets.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDeviceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getOccupancyGroupDao().getAllColumns());
            builder.append(" FROM OCCUPANCY_SENSOR T");
            // Left joins keep sensors whose device or group reference is null or matches no row;
            // the joined columns for those rows come back null.
            builder.append(" LEFT JOIN DEVICE T0 ON T.\"DEVICE_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN OCCUPANCY_GROUP T1 ON T.\"OCCUPANCY_GROUP_HREF\"=T1.\"HREF\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected OccupancySensor loadCurrentDeep(Cursor cursor, boolean lock) {
        // The sensor's columns start at 0, and lock true makes loadCurrent take the identity scope
        // lock for this row itself.
        OccupancySensor entity = loadCurrent(cursor, 0, lock);
        // Example: the sensor table has 3 columns, so device columns begin at 3; if DEVICE has d
        // columns, group columns begin at 3 + d.
        int offset = getAllColumns().length;

        // When the join found no device, its key column is null and loadCurrentOther yields null,
        // which setDevice then stores.
        Device device = loadCurrentOther(daoSession.getDeviceDao(), cursor, offset);
        entity.setDevice(device);
        offset += daoSession.getDeviceDao().getAllColumns().length;

        OccupancyGroup occupancyGroup = loadCurrentOther(daoSession.getOccupancyGroupDao(), cursor, offset);
        entity.setOccupancyGroup(occupancyGroup);

        return entity;
    }

    public OccupancySensor loadDeep(String key) {
        // Requires exactly one primary key column, because the WHERE clause below binds only one
        // value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=? so the single key argument binds to it.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row gives null; more than one row for a primary key throws instead of picking
            // one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because nothing here holds the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception path.
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new OccupancySensor objects. */
    public List<OccupancySensor> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<OccupancySensor> list = new ArrayList<OccupancySensor>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and pre-sized to the row count,
            // which is why each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failing row from leaving the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor skips the locking entirely and returns an empty list.
        return list;
    }

    protected List<OccupancySensor> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<OccupancySensor> queryDeep(String where, String... selectionArg) {
        // where is appended unchanged after the prefix, so it must start with WHERE and use the
        // aliases T, T0 and T1, for example "WHERE T.DEVICE_HREF=?" with one argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
