/*
 * Maps Tip objects to the TIP table, whose text primary key is the uid itself, so no SQLite row id
 * is ever written back to the entity. createTable and dropTable manage the schema. bindValues
 * turns an entity into statement parameters in column order, and the two readEntity methods
 * rebuild it from a cursor in that same order. attachEntity hands each loaded or inserted entity
 * the session, so that Tip's own insert, delete, refresh and update calls reach this DAO.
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
 * DAO for table "TIP".
*/
public class TipDao extends AbstractDao<Tip, String> {

    public static final String TABLENAME = "TIP";

    /**
     * Properties of entity Tip.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must match the position in createTable
         * and the cursor offsets used in readEntity; true marks the primary key.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property ReceivedCount = new Property(1, int.class, "receivedCount", false, "RECEIVED_COUNT");
        public final static Property ShowCount = new Property(2, int.class, "showCount", false, "SHOW_COUNT");
    }

    private DaoSession daoSession;



    /**
     * Leaves daoSession null, so attached entities get a null session and must fetch the shared
     * one themselves before any active call.
     */
    public TipDao(DaoConfig config) {
        super(config);
    }
    
    public TipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIP\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: uid
                "\"RECEIVED_COUNT\" INTEGER NOT NULL ," + // 1: receivedCount
                "\"SHOW_COUNT\" INTEGER NOT NULL );"); // 2: showCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tip entity) {
        // Statements are reused, so old bindings are cleared first; a null uid then stays NULL,
        // which the NOT NULL primary key rejects.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        // Parameter indices are one-based, so column ordinal 1 binds at index 2; the int counts
        // widen to long.
        stmt.bindLong(2, entity.getReceivedCount());
        stmt.bindLong(3, entity.getShowCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tip entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getReceivedCount());
        stmt.bindLong(3, entity.getShowCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the row start anywhere in a wider cursor; with offset 0 the uid comes
        // from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Tip readEntity(Cursor cursor, int offset) {
        Tip entity = new Tip( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.getInt(offset + 1), // receivedCount
            cursor.getInt(offset + 2) // showCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Tip entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReceivedCount(cursor.getInt(offset + 1));
        entity.setShowCount(cursor.getInt(offset + 2));
     }
    
    /**
     * The key is the uid, so the rowId is ignored and the entity is left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Tip entity, long rowId) {
        return entity.getUid();
    }
    
    @Override
    public String getKey(Tip entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Tip entity) {
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(Tip entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
