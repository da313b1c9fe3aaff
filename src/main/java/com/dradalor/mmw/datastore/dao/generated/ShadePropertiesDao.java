/*
 * Maps ShadeProperties to the SHADE_PROPERTIES table for greenDAO using three columns in a fixed
 * order: id, ZONE_HREF, LEVEL. The same order is shared by the Properties ordinals, the 1-based
 * bind positions and the 0-based cursor offsets, so all three must change together. greenDAO calls
 * bindValues to fill insert and update statements and readEntity to build or refresh entities from
 * query rows. It calls updateKeyAfterInsert to hand back the new row id. attachEntity passes this
 * DAO's session to every entity it attaches, so the entity's own update, delete and refresh calls
 * work.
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
 * DAO for table "SHADE_PROPERTIES".
*/
public class ShadePropertiesDao extends AbstractDao<ShadeProperties, Long> {

    public static final String TABLENAME = "SHADE_PROPERTIES";

    /**
     * Properties of entity ShadeProperties.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal (0, 1, 2) must match the column order in createTable and the offsets in
         * readEntity. The true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZoneHref = new Property(1, String.class, "zoneHref", false, "ZONE_HREF");
        public final static Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
    }

    /**
     * This stays null when the single-argument constructor is used. attachEntity then hands null
     * to entities, which makes them fall back to the shared session on their next active call.
     */
    private DaoSession daoSession;


    public ShadePropertiesDao(DaoConfig config) {
        super(config);
    }
    
    public ShadePropertiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the index, so with ifNotExists true a repeated call leaves
        // both the table and the index untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on ZONE_HREF allows at most one row per non-null zone, and
        // ShadeProperties.load relies on that when it calls unique(). SQLite still permits several
        // rows whose zone is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SHADE_PROPERTIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ZONE_HREF\" TEXT," + // 1: zoneHref
                "\"LEVEL\" INTEGER);"); // 2: level
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SHADE_PROPERTIES_ZONE_HREF ON \"SHADE_PROPERTIES\"" +
                " (\"ZONE_HREF\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHADE_PROPERTIES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShadeProperties entity) {
        // Clearing first matters because null fields are skipped below. Without it, a reused
        // statement could keep the previous entity's value in a skipped slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so each is one more than the Property ordinal: id goes
            // to 1, zoneHref to 2 and level to 3.
            stmt.bindLong(1, id);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(2, zoneHref);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            // The Integer is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(3, level);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShadeProperties entity) {
        // Binds exactly as the DatabaseStatement overload does, for the raw Android statement
        // type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(2, zoneHref);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public ShadeProperties readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong and getInt cannot return null
        // and a NULL column would otherwise turn into a number.
        ShadeProperties entity = new ShadeProperties( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zoneHref
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // level
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShadeProperties entity, int offset) {
        // Fills an existing instance instead of creating one. Every field is overwritten,
        // including with null, so values held only in memory are lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoneHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShadeProperties entity, long rowId) {
        // rowId is the SQLite row id of the new row, which is the _id value for an INTEGER PRIMARY
        // KEY column.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShadeProperties entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ShadeProperties entity) {
        // An entity made with the no-argument constructor has no key until it is inserted or given
        // one.
        return entity.getId() != null;
    }
    
    
    /** {@inheritDoc} */
    @Override
    protected final void attachEntity(ShadeProperties entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its active methods skip the shared-session
        // lookup.
        entity.__setDaoSession(daoSession);
    }
    
}
