/*
 * Maps FanSpeedProperties to FAN_SPEED_PROPERTIES, keyed by an autoincrement long id, with a
 * unique index on ZONE_HREF. Fields are bound and read in the order id, zoneHref, fanSpeed. After
 * an insert, the generated rowId is written back into the entity so that later updates and deletes
 * can find the row.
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
 * DAO for table "FAN_SPEED_PROPERTIES".
*/
public class FanSpeedPropertiesDao extends AbstractDao<FanSpeedProperties, Long> {

    public static final String TABLENAME = "FAN_SPEED_PROPERTIES";

    /**
     * Properties of entity FanSpeedProperties.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named "_id" and holds the primary key; ordinal 0 means bind slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZoneHref = new Property(1, String.class, "zoneHref", false, "ZONE_HREF");
        public final static Property FanSpeed = new Property(2, String.class, "fanSpeed", false, "FAN_SPEED");
    }

    /**
     * Injected into each entity in attachEntity so that its active operations use this session.
     */
    private DaoSession daoSession;


    public FanSpeedPropertiesDao(DaoConfig config) {
        super(config);
    }
    
    public FanSpeedPropertiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Also creates a unique index, so inserting a second row with the same ZONE_HREF fails
        // with a constraint error; in SQLite, rows with a NULL ZONE_HREF do not conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"FAN_SPEED_PROPERTIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ZONE_HREF\" TEXT," + // 1: zoneHref
                "\"FAN_SPEED\" TEXT);"); // 2: fanSpeed
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FAN_SPEED_PROPERTIES_ZONE_HREF ON \"FAN_SPEED_PROPERTIES\"" +
                " (\"ZONE_HREF\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAN_SPEED_PROPERTIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FanSpeedProperties entity) {
        // Bindings are cleared because the statement is reused; a slot left unbound stays NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next autoincrement value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(2, zoneHref);
        }
 
        String fanSpeed = entity.getFanSpeed();
        if (fanSpeed != null) {
            stmt.bindString(3, fanSpeed);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FanSpeedProperties entity) {
        // Same binding contract as the DatabaseStatement variant; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(2, zoneHref);
        }
 
        String fanSpeed = entity.getFanSpeed();
        if (fanSpeed != null) {
            stmt.bindString(3, fanSpeed);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read as a long from the first column of this entity's range.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FanSpeedProperties readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order id, zoneHref, fanSpeed.
        FanSpeedProperties entity = new FanSpeedProperties( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zoneHref
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // fanSpeed
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FanSpeedProperties entity, int offset) {
        // Overwrites every field in place, including resetting a field to null where the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoneHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFanSpeed(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FanSpeedProperties entity, long rowId) {
        // Storing the generated rowId in the entity gives it the key that later update and delete
        // calls match on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FanSpeedProperties entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FanSpeedProperties entity) {
        // The entity must be non-null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class reread rows into existing instances, as refresh does.
        return true;
    }
    
    @Override
    protected final void attachEntity(FanSpeedProperties entity) {
        super.attachEntity(entity);
        // The session is injected after the base class registers the entity, so its active
        // operations work without calling __attachIfDetached.
        entity.__setDaoSession(daoSession);
    }

}
