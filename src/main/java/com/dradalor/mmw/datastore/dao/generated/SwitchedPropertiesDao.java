/*
 * Maps SwitchedProperties entities to rows of a three-column SQLite table through greenDAO. The
 * column order must agree in four places: Properties, createTable, the 1-based bind indexes in
 * bindValues and the 0-based cursor offsets in readEntity. On writes, bindValues leaves a
 * parameter unbound for each null field, so that field is stored as NULL. On reads, each column is
 * rebuilt and NULL becomes null. The key is the autoincrement _id, which updateKeyAfterInsert
 * copies back into the entity, and attachEntity gives each loaded entity this DAO's session so
 * that its own update, delete and refresh calls work.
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
 * DAO for table "SWITCHED_PROPERTIES".
*/
public class SwitchedPropertiesDao extends AbstractDao<SwitchedProperties, Long> {

    public static final String TABLENAME = "SWITCHED_PROPERTIES";

    /**
     * Properties of entity SwitchedProperties.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable and the cursor offsets in
         * readEntity. The fourth argument marks Id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZoneHref = new Property(1, String.class, "zoneHref", false, "ZONE_HREF");
        public final static Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity then hands null to
     * entities, and SwitchedProperties.__attachIfDetached later binds the shared session instead.
     */
    private DaoSession daoSession;



    public SwitchedPropertiesDao(DaoConfig config) {
        super(config);
    }
    
    public SwitchedPropertiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One flag guards both the table and the index statement, so a repeated call with true
        // changes nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The second statement adds a unique index on ZONE_HREF, which SwitchedProperties.load
        // depends on when it calls unique(). A second row with the same non-null zone fails to
        // insert, while SQLite still allows several NULL zones.
        db.execSQL("CREATE TABLE " + constraint + "\"SWITCHED_PROPERTIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ZONE_HREF\" TEXT," + // 1: zoneHref
                "\"LEVEL\" INTEGER);"); // 2: level
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SWITCHED_PROPERTIES_ZONE_HREF ON \"SWITCHED_PROPERTIES\"" +
                " (\"ZONE_HREF\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SWITCHED_PROPERTIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SwitchedProperties entity) {
        // Clears the values left from an earlier entity, because a parameter skipped below must
        // end up NULL and not keep that entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id, the _id parameter stays NULL and SQLite assigns the next
            // autoincrement value on insert.
            stmt.bindLong(1, id);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(2, zoneHref);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            // The Integer is widened to long, which is the only integer bind SQLite offers.
            stmt.bindLong(3, level);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SwitchedProperties entity) {
        // Binds exactly like the DatabaseStatement overload, but for the raw Android statement
        // type, so the two must be changed together.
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
        // offset is the position of this entity's first column in the cursor, so a query that
        // selects other columns first can still read it. offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SwitchedProperties readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before it is read, so a NULL in the database becomes null in
        // the entity rather than a number.
        SwitchedProperties entity = new SwitchedProperties( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zoneHref
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // level
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SwitchedProperties entity, int offset) {
        // Overwrites an entity already in memory with the stored row instead of creating a new
        // object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoneHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SwitchedProperties entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which equals _id because _id is an INTEGER
        // PRIMARY KEY. For example, the first insert into a fresh table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SwitchedProperties entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SwitchedProperties entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() to rewrite rows of this table by _id.
        return true;
    }
    
    @Override
    protected final void attachEntity(SwitchedProperties entity) {
        // The base class attaches the entity first. Then the entity gets this DAO's session so
        // that its own delete, update and refresh calls find the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
