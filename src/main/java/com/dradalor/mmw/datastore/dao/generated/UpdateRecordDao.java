/*
 * Maps UpdateRecord objects to and from the UPDATE_RECORD SQLite table for greenDAO, which calls
 * these overrides when it inserts, loads and refreshes records. Each record has three nullable
 * columns: an auto-incremented _id key, an updater GUID string and a timestamp. Writes go through
 * bindValues, which fills statement slots 1 to 3. Reads go through readEntity and readKey, which
 * take cursor columns from an offset in the same id, GUID, timestamp order, so Properties,
 * bindValues, readEntity and createTable must stay aligned.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

@SuppressWarnings("unchecked")
public class UpdateRecordDao extends AbstractDao<UpdateRecord, Long> {

    public static final String TABLENAME = "UPDATE_RECORD";
    private DaoSession daoSession;

    /**
     * Properties of entity UpdateRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UpdaterGUID = new Property(1, String.class, "updaterGUID", false, "UPDATER_GUID");
        public final static Property UpdateTimestamp = new Property(2, Long.class, "updateTimestamp", false, "UPDATE_TIMESTAMP");
    }


    public UpdateRecordDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so attachEntity can hand it to entities; the one-argument constructor
     * leaves it null.
     */
    public UpdateRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpdateRecord entity) {
        // The statement is reused, and a null field is simply not bound, so without clearing it
        // would carry the previous entity's value instead of SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based: id 1, GUID 2, timestamp 3. A null id is left unbound, so SQLite
            // assigns the next row id on insert.
            stmt.bindLong(1, id);
        }

        String updaterGUID = entity.getUpdaterGUID();
        if (updaterGUID != null) {
            stmt.bindString(2, updaterGUID);
        }

        Long updateTimestamp = entity.getUpdateTimestamp();
        if (updateTimestamp != null) {
            stmt.bindLong(3, updateTimestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpdateRecord entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; keep
        // the two in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String updaterGUID = entity.getUpdaterGUID();
        if (updaterGUID != null) {
            stmt.bindString(2, updaterGUID);
        }

        Long updateTimestamp = entity.getUpdateTimestamp();
        if (updateTimestamp != null) {
            stmt.bindLong(3, updateTimestamp);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(UpdateRecord entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a record inserted with a null
        // id now has one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UpdateRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UpdateRecord entity) {
        // Unlike getKey, this reads entity directly, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UpdateRecord entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public UpdateRecord readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward: with offset 3, id, GUID and timestamp come from
        // columns 3, 4 and 5. The isNull checks keep SQL NULL as Java null instead of 0.
        UpdateRecord entity = new UpdateRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // updaterGUID
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // updateTimestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UpdateRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUpdaterGUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATE_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UPDATER_GUID\" TEXT," + // 1: updaterGUID
                "\"UPDATE_TIMESTAMP\" INTEGER);"); // 2: updateTimestamp
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATE_RECORD\"";
        db.execSQL(sql);
    }

}
