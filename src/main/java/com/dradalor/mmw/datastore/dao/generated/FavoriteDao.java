/*
 * Maps Favorite entities, each an id plus a nullable sort order, to the FAVORITE table through
 * greenDAO. createTable and dropTable manage the schema, and bindValues writes id then sortOrder
 * into statement parameters 1 and 2. The readEntity pair reads them back from cursor columns
 * offset and offset + 1. The id is the row key: when it is null on insert, SQLite chooses it and
 * updateKeyAfterInsert stores it back on the entity.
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
 * DAO for table "FAVORITE".
*/
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" primary key; SORT_ORDER at ordinal 1 is a plain nullable column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SortOrder = new Property(1, Long.class, "sortOrder", false, "SORT_ORDER");
    }

    /**
     * Given to every attached entity; it is null when the DAO is built with the config-only
     * constructor.
     */
    private DaoSession daoSession;



    public FavoriteDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is "IF NOT EXISTS " only when ifNotExists is true, otherwise empty.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, an INTEGER PRIMARY KEY is the rowid, so SQLite picks a free value
        // for a null id, possibly one left by a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"SORT_ORDER\" INTEGER);"); // 1: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE\"";
        db.execSQL(sql);
    }

    /**
     * Clears previous bindings so a reused statement does not carry the last entity's values; null
     * fields stay unbound and are stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Favorite entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(2, sortOrder);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement; both must bind the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Favorite entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(2, sortOrder);
        }
    }

    /**
     * Reads the key from the first column of this entity's block in the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Column offset + 1 maps to sortOrder; NULL becomes a null Long, not 0.
     */
    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        Favorite entity = new Favorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // sortOrder
        );
        return entity;
    }
     
    /**
     * Overwrites both fields of an existing instance from the cursor, using the same columns as
     * the constructing form.
     */
    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSortOrder(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /**
     * Writes the rowid from the insert back as the id, e.g. rowid 12 becomes id 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(Favorite entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Favorite entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns false for a Favorite whose id has not yet been set or assigned by an insert.
     */
    @Override
    public boolean hasKey(Favorite entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Registers the entity with the base class first, then sets the session so the entity can
     * resolve related data.
     */
    @Override
    protected final void attachEntity(Favorite entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
