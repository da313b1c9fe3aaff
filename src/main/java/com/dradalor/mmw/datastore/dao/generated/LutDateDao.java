/*
 * Maps LutDate objects to the LUT_DATE table through greenDAO, storing a date-time split into
 * integer day, hour, minute, month, second and year columns under an auto-increment _id key.
 * bindValues writes a LutDate into an insert or update statement, readEntity builds or refills one
 * from a cursor row, and updateKeyAfterInsert copies the database-assigned row id back into the
 * entity. Both bindValues overloads and both readEntity methods rely on the column order declared
 * in Properties and createTable.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.datastore.dao.model.LutDate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LUT_DATE".
*/
public class LutDateDao extends AbstractDao<LutDate, Long> {

    public static final String TABLENAME = "LUT_DATE";

    /**
     * Properties of entity LutDate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id maps to the column _id while the others use upper-case names; each ordinal is the
         * cursor column index and, plus one, the bind position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Day = new Property(1, Integer.class, "day", false, "DAY");
        public final static Property Hour = new Property(2, Integer.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(3, Integer.class, "minute", false, "MINUTE");
        public final static Property Month = new Property(4, Integer.class, "month", false, "MONTH");
        public final static Property Second = new Property(5, Integer.class, "second", false, "SECOND");
        public final static Property Year = new Property(6, Integer.class, "year", false, "YEAR");
    }

    private DaoSession daoSession;

    public LutDateDao(DaoConfig config) {
        super(config);
    }
    
    public LutDateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite assign a new, never reused id whenever the bound id is
        // NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"LUT_DATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"DAY\" INTEGER," + // 1: day
                "\"HOUR\" INTEGER," + // 2: hour
                "\"MINUTE\" INTEGER," + // 3: minute
                "\"MONTH\" INTEGER," + // 4: month
                "\"SECOND\" INTEGER," + // 5: second
                "\"YEAR\" INTEGER);"); // 6: year
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LUT_DATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LutDate entity) {
        // The statement is reused, so clearing first makes a null field go in as NULL instead of
        // keeping the previous entity's binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound so SQLite picks the key on insert; a set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer day = entity.getDay();
        if (day != null) {
            // Integer fields widen to long for bindLong and are read back with getInt in
            // readEntity.
            stmt.bindLong(2, day);
        }
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(3, hour);
        }
 
        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(4, minute);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(5, month);
        }
 
        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(6, second);
        }
 
        Integer year = entity.getYear();
        if (year != null) {
            stmt.bindLong(7, year);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LutDate entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(2, day);
        }
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(3, hour);
        }
 
        Integer minute = entity.getMinute();
        if (minute != null) {
            stmt.bindLong(4, minute);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(5, month);
        }
 
        Integer second = entity.getSecond();
        if (second != null) {
            stmt.bindLong(6, second);
        }
 
        Integer year = entity.getYear();
        if (year != null) {
            stmt.bindLong(7, year);
        }
    }

    @Override
    protected final void attachEntity(LutDate entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session, which is null when the single-argument constructor
        // was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 relative to offset holds _id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LutDate readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and each column is checked with isNull first so a NULL
        // part stays null instead of becoming 0.
        LutDate entity = new LutDate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // day
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // hour
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // minute
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // month
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // second
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // year
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LutDate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDay(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setHour(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMinute(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMonth(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSecond(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setYear(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LutDate entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it equals the SQLite rowid, so the insert's rowId
        // is the new id: inserting with a null id that lands at row 7 leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LutDate entity) {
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
    public boolean hasKey(LutDate entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

}
