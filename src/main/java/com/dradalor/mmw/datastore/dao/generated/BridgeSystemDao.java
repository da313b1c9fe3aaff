/*
 * Maps BridgeSystem entities to the BRIDGE_SYSTEM table for greenDAO, keyed by the href string
 * instead of a generated row id. It creates and drops the table, binds five fields to statement
 * parameters and rebuilds entities from cursor rows. The Properties ordinals, the column order,
 * the bind indexes and the cursor offsets all follow the order eTag, href, latitude, longitude,
 * time zone. Because href sits at position 1, key reads use the offset plus one, and the key after
 * an insert is the entity's own href.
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
 * DAO for table "BRIDGE_SYSTEM".
 */
public class BridgeSystemDao extends AbstractDao<BridgeSystem, String> {

    public static final String TABLENAME = "BRIDGE_SYSTEM";

    /**
     * Properties of entity BridgeSystem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is E_TAG, so the primary key href is the second column, not the first.
         */
        public final static Property ETag = new Property(0, String.class, "eTag", false, "E_TAG");
        public final static Property Href = new Property(1, String.class, "href", true, "HREF");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
        public final static Property TimeZone = new Property(4, String.class, "timeZone", false, "TIME_ZONE");
    }


    public BridgeSystemDao(DaoConfig config) {
        super(config);
    }

    /**
     * Unlike AvailableControlTypeDao, this DAO keeps no session and does not override
     * attachEntity, so the entities it reads get their DAO by attaching themselves.
     */
    public BridgeSystemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HREF is TEXT PRIMARY KEY NOT NULL, so SQLite rejects an insert with no href or with an
        // href already stored.
        db.execSQL("CREATE TABLE " + constraint + "\"BRIDGE_SYSTEM\" (" + //
                "\"E_TAG\" TEXT," + // 0: eTag
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: href
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"TIME_ZONE\" TEXT);"); // 4: timeZone
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRIDGE_SYSTEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BridgeSystem entity) {
        // Clears earlier bindings so that null fields left unbound below are written as NULL.
        stmt.clearBindings();

        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(1, eTag);
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Latitude and longitude bind as doubles into REAL columns at indexes 3 and 4, each
            // being the ordinal plus one.
            stmt.bindDouble(3, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }

        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(5, timeZone);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BridgeSystem entity) {
        stmt.clearBindings();

        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(1, eTag);
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }

        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(5, timeZone);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is href, the second column, hence the offset plus one rather than the offset.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BridgeSystem readEntity(Cursor cursor, int offset) {
        // The column order matches the five-argument constructor; the mode flags stay null on
        // entities read here.
        BridgeSystem entity = new BridgeSystem( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // eTag
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // href
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // longitude
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // timeZone
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BridgeSystem entity, int offset) {
        // Fills an existing entity in place and leaves its mode flags untouched.
        entity.setETag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setTimeZone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(BridgeSystem entity, long rowId) {
        // The SQLite row id is ignored, since the key is the href the entity already carries.
        return entity.getHref();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(BridgeSystem entity) {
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
    public boolean hasKey(BridgeSystem entity) {
        // An entity with a null href counts as having no key, and the NOT NULL column would reject
        // it on insert.
        return entity.getHref() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
