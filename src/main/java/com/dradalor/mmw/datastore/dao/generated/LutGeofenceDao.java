/*
 * Maps LutGeofence entities to and from the LUT_GEOFENCE SQLite table through greenDAO's
 * AbstractDao, keyed by the String id. The ordinals in Properties fix one column order that every
 * method follows. createTable declares the columns in that order, and both bindValues overloads
 * bind fields to statement parameters 1 to 10, which is ordinal plus one. Both readEntity
 * overloads read cursor columns at offset plus ordinal. Nullable wrapper fields bind nothing when
 * null, so their column stays NULL, while the three primitive fields always bind and map to NOT
 * NULL columns.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LUT_GEOFENCE".
*/
public class LutGeofenceDao extends AbstractDao<LutGeofence, String> {

    public static final String TABLENAME = "LUT_GEOFENCE";

    /**
     * Properties of entity LutGeofence.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the zero-based column position that readKey and readEntity add to
         * the cursor offset. Reordering these means matching edits in createTable, both bindValues
         * and both readEntity methods.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Range = new Property(3, Double.class, "range", false, "RANGE");
        public final static Property LeaveNotifyPreference = new Property(4, Boolean.class, "leaveNotifyPreference", false, "LEAVE_NOTIFY_PREFERENCE");
        public final static Property ArriveScenePreference = new Property(5, Boolean.class, "arriveScenePreference", false, "ARRIVE_SCENE_PREFERENCE");
        public final static Property LeaveScenePreference = new Property(6, Boolean.class, "leaveScenePreference", false, "LEAVE_SCENE_PREFERENCE");
        /**
         * Primitive types here pair with NOT NULL columns, while the wrapper types above pair with
         * nullable columns.
         */
        public final static Property IsRegistered = new Property(7, boolean.class, "isRegistered", false, "IS_REGISTERED");
        public final static Property ShouldIgnoreFirstEvent = new Property(8, boolean.class, "shouldIgnoreFirstEvent", false, "SHOULD_IGNORE_FIRST_EVENT");
        public final static Property TimeToStartHandlingEvents = new Property(9, long.class, "timeToStartHandlingEvents", false, "TIME_TO_START_HANDLING_EVENTS");
    }

    /**
     * Handed to every entity in attachEntity; it stays null when the one-argument constructor is
     * used, and then entities receive null.
     */
    private DaoSession daoSession;


    public LutGeofenceDao(DaoConfig config) {
        super(config);
    }
    
    public LutGeofenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "LUT_GEOFENCE"
        // (...), so running it against an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0 or 1 because SQLite has no boolean type; readEntity
        // turns any non-zero value back into true.
        db.execSQL("CREATE TABLE " + constraint + "\"LUT_GEOFENCE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "\"LATITUDE\" REAL," + // 1: latitude
                "\"LONGITUDE\" REAL," + // 2: longitude
                "\"RANGE\" REAL," + // 3: range
                "\"LEAVE_NOTIFY_PREFERENCE\" INTEGER," + // 4: leaveNotifyPreference
                "\"ARRIVE_SCENE_PREFERENCE\" INTEGER," + // 5: arriveScenePreference
                "\"LEAVE_SCENE_PREFERENCE\" INTEGER," + // 6: leaveScenePreference
                "\"IS_REGISTERED\" INTEGER NOT NULL ," + // 7: isRegistered
                "\"SHOULD_IGNORE_FIRST_EVENT\" INTEGER NOT NULL ," + // 8: shouldIgnoreFirstEvent
                "\"TIME_TO_START_HANDLING_EVENTS\" INTEGER NOT NULL );"); // 9: timeToStartHandlingEvents
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LUT_GEOFENCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LutGeofence entity) {
        // Bindings are cleared first because a null field skips its bind; without clearing, that
        // parameter could keep a value bound earlier instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which the NOT NULL primary key column rejects when
        // a row is written.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        Double range = entity.getRange();
        if (range != null) {
            stmt.bindDouble(4, range);
        }
 
        Boolean leaveNotifyPreference = entity.getLeaveNotifyPreference();
        if (leaveNotifyPreference != null) {
            // For example, TRUE binds 1, FALSE binds 0, and null binds nothing, so the column is
            // NULL.
            stmt.bindLong(5, leaveNotifyPreference ? 1L: 0L);
        }
 
        Boolean arriveScenePreference = entity.getArriveScenePreference();
        if (arriveScenePreference != null) {
            stmt.bindLong(6, arriveScenePreference ? 1L: 0L);
        }
 
        Boolean leaveScenePreference = entity.getLeaveScenePreference();
        if (leaveScenePreference != null) {
            stmt.bindLong(7, leaveScenePreference ? 1L: 0L);
        }
        // These getters return primitives that cannot be null, so they bind unconditionally into
        // the NOT NULL columns.
        stmt.bindLong(8, entity.getIsRegistered() ? 1L: 0L);
        stmt.bindLong(9, entity.getShouldIgnoreFirstEvent() ? 1L: 0L);
        stmt.bindLong(10, entity.getTimeToStartHandlingEvents());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; the two
     * must be edited together or the two paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LutGeofence entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        Double range = entity.getRange();
        if (range != null) {
            stmt.bindDouble(4, range);
        }
 
        Boolean leaveNotifyPreference = entity.getLeaveNotifyPreference();
        if (leaveNotifyPreference != null) {
            stmt.bindLong(5, leaveNotifyPreference ? 1L: 0L);
        }
 
        Boolean arriveScenePreference = entity.getArriveScenePreference();
        if (arriveScenePreference != null) {
            stmt.bindLong(6, arriveScenePreference ? 1L: 0L);
        }
 
        Boolean leaveScenePreference = entity.getLeaveScenePreference();
        if (leaveScenePreference != null) {
            stmt.bindLong(7, leaveScenePreference ? 1L: 0L);
        }
        stmt.bindLong(8, entity.getIsRegistered() ? 1L: 0L);
        stmt.bindLong(9, entity.getShouldIgnoreFirstEvent() ? 1L: 0L);
        stmt.bindLong(10, entity.getTimeToStartHandlingEvents());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for entities of this table.
        return true;
    }
    
    @Override
    protected final void attachEntity(LutGeofence entity) {
        // After the base class attaches the entity, the DAO's session is passed to the entity
        // through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Id has ordinal 0, so with an offset of 3 this reads cursor column 3; a NULL there yields
        // a null key.
        int offsetWithProperty = offset + Properties.Id.ordinal;
        return (cursor.isNull(offsetWithProperty)) ? null : cursor.getString(offsetWithProperty);
    }

    /** @inheritdoc */
    @Override
    public LutGeofence readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order. For example, a row holding 2 in column
        // offset+4 gives leaveNotifyPreference true, since any non-zero short is true, while a
        // NULL there gives null rather than false.
        LutGeofence entity = new LutGeofence(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // latitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // range
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // leaveNotifyPreference
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // arriveScenePreference
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // leaveScenePreference
            cursor.getShort(offset + 7) != 0, // isRegistered
            cursor.getShort(offset + 8) != 0, // shouldIgnoreFirstEvent
            cursor.getLong(offset + 9) // timeToStartHandlingEvents
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LutGeofence entity, int offset) {
        // Overwrites every field of an existing instance in place, id included, with the same null
        // handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setRange(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLeaveNotifyPreference(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArriveScenePreference(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLeaveScenePreference(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        // These three columns are read without an isNull check because the schema declares them
        // NOT NULL.
        entity.setIsRegistered(cursor.getShort(offset + 7) != 0);
        entity.setShouldIgnoreFirstEvent(cursor.getShort(offset + 8) != 0);
        entity.setTimeToStartHandlingEvents(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LutGeofence entity, long rowId) {
        // The key is the String id the entity already carries, so the SQLite rowId from the insert
        // is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LutGeofence entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LutGeofence entity) {
        // Reports a key only when the id field is non-null.
        return entity.getId() != null;
    }

}
