/*
 * Maps JoinZoneWithDevice objects to the JOIN_ZONE_WITH_DEVICE table for greenDAO. It creates and
 * drops the table, binds entity fields to statement parameters, and rebuilds entities from cursor
 * rows. Every bind and read uses the same fixed column order: id, zone href, device href. After an
 * insert, the new row id is written back into the entity. attachEntity hands the session to the
 * entity, so its own delete, update and refresh calls work.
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
 * DAO for table "JOIN_ZONE_WITH_DEVICE".
*/
public class JoinZoneWithDeviceDao extends AbstractDao<JoinZoneWithDevice, Long> {

    public static final String TABLENAME = "JOIN_ZONE_WITH_DEVICE";

    /**
     * Properties of entity JoinZoneWithDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key; the ordinals 0 to 2 are the column positions
         * the cursor reads use below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZoneHref = new Property(1, String.class, "zoneHref", false, "ZONE_HREF");
        public final static Property DeviceHref = new Property(2, String.class, "deviceHref", false, "DEVICE_HREF");
    }

    private DaoSession daoSession;


    public JoinZoneWithDeviceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor keeps the session so attachEntity can pass it to each entity.
     */
    public JoinZoneWithDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, both the table statement and the index statement gain IF NOT
        // EXISTS, so running this against an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_ZONE_WITH_DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ZONE_HREF\" TEXT NOT NULL ," + // 1: zoneHref
                "\"DEVICE_HREF\" TEXT NOT NULL );"); // 2: deviceHref
        // Add Indexes and additional Unique constraints
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_JOIN_ZONE_WITH_DEVICE_ZONE_HREF_DEVICE_HREF" +
                " ON \"JOIN_ZONE_WITH_DEVICE\"" +
                " (\"ZONE_HREF\" ASC,\"DEVICE_HREF\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_ZONE_WITH_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinZoneWithDevice entity) {
        // Bindings are cleared first, so the id slot stays NULL when the entity has no id, and
        // SQLite assigns one through AUTOINCREMENT.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both hrefs are bound without a null check; Android's bindString throws
        // IllegalArgumentException for a null value.
        stmt.bindString(2, entity.getZoneHref());
        stmt.bindString(3, entity.getDeviceHref());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinZoneWithDevice entity) {
        // Same binding as the overload above, but for the raw Android statement; both overloads
        // must follow the same column order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getZoneHref());
        stmt.bindString(3, entity.getDeviceHref());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads relative to offset, so the key is found even when this table's columns sit inside
        // a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JoinZoneWithDevice readEntity(Cursor cursor, int offset) {
        JoinZoneWithDevice entity = new JoinZoneWithDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // zoneHref
            cursor.getString(offset + 2) // deviceHref
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JoinZoneWithDevice entity, int offset) {
        // Fills an existing object in place instead of creating a new one, using the same column
        // order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoneHref(cursor.getString(offset + 1));
        entity.setDeviceHref(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(JoinZoneWithDevice entity, long rowId) {
        // Writes the SQLite row id into the entity, so a later save updates that row instead of
        // inserting again.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JoinZoneWithDevice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JoinZoneWithDevice entity) {
        // Decides between insert and update in save: an entity with no id is treated as new.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(JoinZoneWithDevice entity) {
        super.attachEntity(entity);
        // Gives the entity the session once it is loaded or inserted, so its own active methods
        // skip the DaoHelperHolder lookup.
        entity.__setDaoSession(daoSession);
    }
    
}
