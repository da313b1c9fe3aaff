/*
 * Maps Schedule objects to rows of a four-column SCHEDULE table. The table has an autoincremented
 * integer key, a type stored as an integer through ScheduleTypeConverter, and two integer
 * references to TIME rows. Writes go through bindValues, which binds each field at its Properties
 * ordinal plus one, and reads go through readKey and readEntity at offset plus ordinal. After an
 * insert, updateKeyAfterInsert copies the generated row id back into the entity. The deep-load
 * methods build one cached SELECT that LEFT JOINs TIME twice and split each cursor row into a
 * Schedule with its start and end Time. Those methods and attachEntity rely on the DaoSession
 * passed to the two-argument constructor.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.ScheduleType;
import com.dradalor.mmw.datastore.dao.converter.ScheduleTypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "SCHEDULE".
*/
public class ScheduleDao extends AbstractDao<Schedule, Long> {

    public static final String TABLENAME = "SCHEDULE";

    /**
     * Properties of entity Schedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset read by readKey and readEntity and, plus one, the
         * bind index used in bindValues; the column is named "_id", not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as Integer because the column holds the converter's integer form, while the
         * entity itself carries a ScheduleType.
         */
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        /**
         * Holds the _id of a TIME row; getSelectDeep joins on it under the alias T0, and EndTimeId
         * likewise under T1.
         */
        public final static Property StartTimeId = new Property(2, Long.class, "startTimeId", false, "START_TIME_ID");
        public final static Property EndTimeId = new Property(3, Long.class, "endTimeId", false, "END_TIME_ID");
    }

    /**
     * Only the two-argument constructor sets this. attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so deep loads need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * One converter serves bindValues and both readEntity methods, so the integer written for a
     * type is the same one turned back into it on read.
     */
    private final ScheduleTypeConverter typeConverter = new ScheduleTypeConverter();


    public ScheduleDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite picks the id when the id column is bound as NULL and does not
        // reuse ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"START_TIME_ID\" INTEGER," + // 2: startTimeId
                "\"END_TIME_ID\" INTEGER);"); // 3: endTimeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Schedule entity) {
        // The statement is reused across entities; without clearing, a null field would keep the
        // value bound for the previous entity instead of being written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite assigns the next id and updateKeyAfterInsert
        // stores it in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        ScheduleType type = entity.getType();
        if (type != null) {
            // A null type is left unbound and stored as NULL; otherwise the converter's integer is
            // written.
            stmt.bindLong(2, typeConverter.convertToDatabaseValue(type));
        }
 
        Long startTimeId = entity.getStartTimeId();
        if (startTimeId != null) {
            stmt.bindLong(3, startTimeId);
        }
 
        Long endTimeId = entity.getEndTimeId();
        if (endTimeId != null) {
            stmt.bindLong(4, endTimeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Schedule entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        ScheduleType type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, typeConverter.convertToDatabaseValue(type));
        }
 
        Long startTimeId = entity.getStartTimeId();
        if (startTimeId != null) {
            stmt.bindLong(3, startTimeId);
        }
 
        Long endTimeId = entity.getEndTimeId();
        if (endTimeId != null) {
            stmt.bindLong(4, endTimeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key column yields null rather than whatever
        // getLong returns for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Schedule readEntity(Cursor cursor, int offset) {
        // All reads are shifted by offset; in a deep query the Schedule occupies cursor indexes 0
        // to 3, followed by the joined TIME columns.
        Schedule entity = new Schedule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // startTimeId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // endTimeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Schedule entity, int offset) {
        // Refills an existing instance in place, with the same column order and null handling as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setStartTimeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEndTimeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Schedule entity, long rowId) {
        // The row id SQLite returned becomes the entity's id, including when the entity was
        // inserted with a null id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Schedule entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Schedule entity) {
        // The entity must not be null here. The result is true once an id is set, either by the
        // caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(Schedule entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session; for a DAO built with the one-argument constructor,
        // that session is null.
        entity.__setDaoSession(daoSession);
    }

    /**
     * The deep SELECT text, built on the first call to getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column order: the four SCHEDULE columns as T, all TIME columns as T0 for the start
            // time, then all TIME columns again as T1 for the end time. loadCurrentDeep reads them
            // in exactly this order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTimeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTimeDao().getAllColumns());
            builder.append(" FROM SCHEDULE T");
            // LEFT JOIN keeps schedules whose time id is null or matches no TIME row; the joined
            // columns then come back NULL.
            builder.append(" LEFT JOIN TIME T0 ON T.\"START_TIME_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN TIME T1 ON T.\"END_TIME_ID\"=T1.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append a clause directly after the
            // SELECT.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Schedule loadCurrentDeep(Cursor cursor, boolean lock) {
        // Locks the identity scope for this single row; loadAllDeepFromCursor passes false because
        // it already holds the lock for the whole batch.
        Schedule entity = loadCurrent(cursor, 0, lock);
        // Example: SCHEDULE has 4 columns, so the start-time columns begin at cursor index 4; if
        // TimeDao has n columns, the end-time columns begin at 4 + n.
        int offset = getAllColumns().length;

        Time startTime = loadCurrentOther(daoSession.getTimeDao(), cursor, offset);
        entity.setStartTime(startTime);
        offset += daoSession.getTimeDao().getAllColumns().length;

        Time endTime = loadCurrentOther(daoSession.getTimeDao(), cursor, offset);
        entity.setEndTime(endTime);

        return entity;    
    }

    public Schedule loadDeep(Long key) {
        // assertSinglePk throws unless the table has exactly one primary-key column, which the
        // one-argument WHERE below needs.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=?, qualified with T because TIME also has an "_id" column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string bind argument; for example, 42 becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null; more than one row for a primary key gives an
            // IllegalStateException that reports the count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the early return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Schedule objects. */
    public List<Schedule> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes both the list and the identity scope.
        int count = cursor.getCount();
        List<Schedule> list = new ArrayList<Schedule>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the whole batch, which is why each row is loaded with lock
                // false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally means an exception on one row does not leave the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed even when loading throws.
     */
    protected List<Schedule> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Schedule> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the cached SELECT, so it must start with its own
        // keyword and qualify columns with T, T0 or T1. For example, "WHERE T.\"TYPE\"=?" with
        // argument "3" filters on the converter's integer value.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
