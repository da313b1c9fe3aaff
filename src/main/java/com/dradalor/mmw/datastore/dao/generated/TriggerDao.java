/*
 * Maps Trigger entities to the TRIGGER table for greenDAO. The static createTable and dropTable
 * manage the schema, the two bindValues overloads write an entity's fields into statement slots in
 * column order, and readKey and the readEntity overloads read them back from a cursor at a given
 * offset. The numeric _id is the key, and updateKeyAfterInsert copies the row id assigned on
 * insert back into the entity. _queryDetectionGroup_Triggers lists triggers by PARENT_HREF through
 * one query built once and then reused, and attachEntity hands each attached entity the session so
 * it can reach other DAOs.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class TriggerDao extends AbstractDao<Trigger, Long> {

    public static final String TABLENAME = "TRIGGER";

    /**
     * Properties of entity Trigger.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals 0 to 2 match the column order in createTable, the bind slots 1 to 3
         * and the cursor offsets 0 to 2; reordering one of these without the others makes columns
         * be read into the wrong fields.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property ParentHref = new Property(2, String.class, "parentHref", false, "PARENT_HREF");
    }

    private DaoSession daoSession;

    /**
     * Built lazily on first use and then reused by every later call; creation is guarded by this
     * DAO's monitor.
     */
    private Query<Trigger> detectionGroup_TriggersQuery;


    public TriggerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can hand it to entities; the one-argument constructor
     * leaves it null.
     */
    public TriggerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases SQLite's row id, so an insert with no bound id is given the next number;
        // UUID is unique, so a second row with the same uuid fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"TRIGGER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT UNIQUE ," + // 1: uuid
                "\"PARENT_HREF\" TEXT);"); // 2: parentHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRIGGER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Trigger entity) {
        // Clearing first matters because statements are reused: a field that is null below stays
        // unbound and is stored as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot 1 is _id; it is left unbound when id is null so the database chooses the id.
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(3, parentHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Trigger entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(3, parentHref);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; rows read as part of a join can start at a nonzero offset,
        // e.g. offset 4 reads _id from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Trigger readEntity(Cursor cursor, int offset) {
        Trigger entity = new Trigger( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // parentHref
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Trigger entity, int offset) {
        // Overwrites all three fields in place, setting a field to null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Trigger entity, long rowId) {
        // The row id returned by the insert is the _id value, so it becomes the entity's id and
        // its key in the identity scope.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Trigger entity) {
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
    

    /** Internal query to resolve the "triggers" to-many relationship of DetectionGroup. */
    public List<Trigger> _queryDetectionGroup_Triggers(String parentHref) {
        // Only building the query is synchronized; once built, the shared object is never
        // replaced.
        synchronized (this) {
            if (detectionGroup_TriggersQuery == null) {
                QueryBuilder<Trigger> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which setParameter below replaces on
                // each call.
                queryBuilder.where(Properties.ParentHref.eq(null));
                detectionGroup_TriggersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here cannot
        // change the value another thread is querying with.
        Query<Trigger> query = detectionGroup_TriggersQuery.forCurrentThread();
        query.setParameter(0, parentHref);
        return query.list();
    }

    @Override
    protected final void attachEntity(Trigger entity) {
        super.attachEntity(entity);
        // Lets the entity's own methods reach the session; this is null when the DAO was built
        // without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Trigger entity) {
        // A Trigger with no id has not been inserted yet.
        return entity.getId() != null;
    }

}
