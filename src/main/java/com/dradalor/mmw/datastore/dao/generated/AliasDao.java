/*
 * Maps rows of the ALIAS table, a text primary key HREF plus the text columns NAME and
 * RESOURCE_HREF, to Alias objects for greenDAO's AbstractDao. Writes bind the three fields in
 * column order, and reads build or refill an Alias from a cursor starting at a given column
 * offset. Attached entities receive the DaoSession so their own insert, update, delete and refresh
 * can reach this DAO.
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
 * DAO for table "ALIAS".
*/
public class AliasDao extends AbstractDao<Alias, String> {

    public static final String TABLENAME = "ALIAS";

    /**
     * Properties of entity Alias.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 match the cursor offsets in readEntity and, plus one, the bind
         * indexes in bindValues.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ResourceHref = new Property(2, String.class, "resourceHref", false, "RESOURCE_HREF");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then gives entities a
     * null session.
     */
    private DaoSession daoSession;



    public AliasDao(DaoConfig config) {
        super(config);
    }
    
    public AliasDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is the only key and is NOT NULL, so an Alias without an href fails on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"ALIAS\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"RESOURCE_HREF\" TEXT);"); // 2: resourceHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALIAS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alias entity) {
        // Needed because null fields are skipped below; cleared parameters go to SQLite as NULL
        // instead of keeping the previous row's values.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String resourceHref = entity.getResourceHref();
        if (resourceHref != null) {
            stmt.bindString(3, resourceHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alias entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String resourceHref = entity.getResourceHref();
        if (resourceHref != null) {
            stmt.bindString(3, resourceHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads column offset plus 0 because the key is the first of this entity's columns; a NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Alias readEntity(Cursor cursor, int offset) {
        // Each column maps NULL to null and otherwise to its string, so the Alias keeps every
        // missing value as null.
        Alias entity = new Alias( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // resourceHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Alias entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Alias entity, long rowId) {
        // With a text key the rowId is not used; the key stays the entity's href.
        return entity.getHref();
    }
    
    @Override
    public String getKey(Alias entity) {
        // Returns null for a null entity instead of throwing, while hasKey below dereferences its
        // argument.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alias entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(Alias entity) {
        super.attachEntity(entity);
        // Hands the session to the entity, which uses it to find this DAO for its own update,
        // delete and refresh.
        entity.__setDaoSession(daoSession);
    }

}
