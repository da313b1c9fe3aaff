/*
 * Maps NonRecurringExceptionDate entities to the NON_RECURRING_EXCEPTION_DATE table through
 * greenDAO. Each row holds an autoincremented id, the href of an Event and the id of a LutDate.
 * The bind and read methods translate the three columns, and a cached parameterised query serves
 * the Event-side list of these dates. The deep-load methods join EVENT and LUT_DATE into one
 * cursor so that each result carries both related objects. getSelectDeep fixes the column order of
 * that cursor and loadCurrentDeep walks it with a running offset, so the two must change together.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.datastore.dao.model.LutDate;
import com.dradalor.mmw.datastore.dao.model.NonRecurringExceptionDate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "NON_RECURRING_EXCEPTION_DATE".
*/
public class NonRecurringExceptionDateDao extends AbstractDao<NonRecurringExceptionDate, Long> {

    public static final String TABLENAME = "NON_RECURRING_EXCEPTION_DATE";

    /**
     * Properties of entity NonRecurringExceptionDate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key in "_id"; EVENT_HREF and LUT_DATE_ID follow at ordinals 1 and 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventHref = new Property(1, String.class, "eventHref", false, "EVENT_HREF");
        public final static Property LutDateId = new Property(2, Long.class, "lutDateId", false, "LUT_DATE_ID");
    }

    /**
     * Used to attach entities and to reach the Event and LutDate DAOs during deep loads; the deep
     * paths dereference it, so they need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use, then copied per thread before each use.
     */
    private Query<NonRecurringExceptionDate> event_NonRecurringExceptionDatesQuery;


    public NonRecurringExceptionDateDao(DaoConfig config) {
        super(config);
    }
    
    public NonRecurringExceptionDateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite choose a new id when the id is left null, never reusing one
        // from a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"NON_RECURRING_EXCEPTION_DATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"EVENT_HREF\" TEXT," + // 1: eventHref
                "\"LUT_DATE_ID\" INTEGER);"); // 2: lutDateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NON_RECURRING_EXCEPTION_DATE\"";
        db.execSQL(sql);
    }

    /**
     * Clears stale bindings; null fields stay unbound and become NULL. For example, a new entity
     * with only eventHref and lutDateId set binds parameters 2 and 3, and SQLite assigns the id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NonRecurringExceptionDate entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventHref = entity.getEventHref();
        if (eventHref != null) {
            stmt.bindString(2, eventHref);
        }
 
        Long lutDateId = entity.getLutDateId();
        if (lutDateId != null) {
            stmt.bindLong(3, lutDateId);
        }
    }

    /**
     * Raw SQLiteStatement twin of the overload above; both must bind the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NonRecurringExceptionDate entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eventHref = entity.getEventHref();
        if (eventHref != null) {
            stmt.bindString(2, eventHref);
        }
 
        Long lutDateId = entity.getLutDateId();
        if (lutDateId != null) {
            stmt.bindLong(3, lutDateId);
        }
    }

    /**
     * The key is read from column offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads three columns starting at offset, with SQL NULL mapped to null.
     */
    @Override
    public NonRecurringExceptionDate readEntity(Cursor cursor, int offset) {
        NonRecurringExceptionDate entity = new NonRecurringExceptionDate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventHref
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lutDateId
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance using the same column mapping as the constructing form.
     */
    @Override
    public void readEntity(Cursor cursor, NonRecurringExceptionDate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLutDateId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /**
     * Stores the rowid assigned by the insert as the entity's id.
     */
    @Override
    protected final Long updateKeyAfterInsert(NonRecurringExceptionDate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NonRecurringExceptionDate entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns false before insert, while id is still null.
     */
    @Override
    public boolean hasKey(NonRecurringExceptionDate entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Registers the entity with the base class first, then sets the session so the entity can load
     * its Event and LutDate.
     */
    @Override
    protected final void attachEntity(NonRecurringExceptionDate entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "nonRecurringExceptionDates" to-many relationship of Event. */
    public List<NonRecurringExceptionDate> _queryEvent_NonRecurringExceptionDates(String eventHref) {
        // Only one thread at a time can build and store the shared query, and the null check
        // prevents building it twice.
        synchronized (this) {
            if (event_NonRecurringExceptionDatesQuery == null) {
                QueryBuilder<NonRecurringExceptionDate> queryBuilder = queryBuilder();
                // Reserves placeholder parameter 0, which is replaced with the event href below.
                queryBuilder.where(Properties.EventHref.eq(null));
                event_NonRecurringExceptionDatesQuery = queryBuilder.build();
            }
        }
        // Uses a per-thread copy, so concurrent callers do not overwrite each other's parameter.
        Query<NonRecurringExceptionDate> query = event_NonRecurringExceptionDatesQuery.forCurrentThread();
        query.setParameter(0, eventHref);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column blocks appear in the order T, then T0 for EVENT, then T1 for LUT_DATE, and
            // loadCurrentDeep reads them in that same order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLutDateDao().getAllColumns());
            builder.append(" FROM NON_RECURRING_EXCEPTION_DATE T");
            // Both joins are LEFT JOINs, so a date with no matching event or lookup date still
            // appears, with that block all NULL.
            builder.append(" LEFT JOIN EVENT T0 ON T.\"EVENT_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN LUT_DATE T1 ON T.\"LUT_DATE_ID\"=T1.\"_id\"");
            // The trailing space lets a caller append its clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected NonRecurringExceptionDate loadCurrentDeep(Cursor cursor, boolean lock) {
        NonRecurringExceptionDate entity = loadCurrent(cursor, 0, lock);
        // Event columns start after this table's three columns, at index 3.
        int offset = getAllColumns().length;

        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
        entity.setEvent(event);
        // Moves the offset past the Event block, so for an Event with n columns the LutDate block
        // starts at 3 + n.
        offset += daoSession.getEventDao().getAllColumns().length;

        LutDate lutDate = loadCurrentOther(daoSession.getLutDateDao(), cursor, offset);
        entity.setLutDate(lutDate);

        return entity;    
    }

    /**
     * Loads one date by id with its Event and LutDate in a single query; a null key or no matching
     * row gives null.
     */
    public NonRecurringExceptionDate loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds one placeholder for the single "_id" key, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text, e.g. 42 becomes "42", because rawQuery takes string
        // arguments.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new NonRecurringExceptionDate objects. */
    public List<NonRecurringExceptionDate> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list and the identity-scope reservation below.
        int count = cursor.getCount();
        List<NonRecurringExceptionDate> list = new ArrayList<NonRecurringExceptionDate>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The lock is held over the whole loop, so each row loads with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if loading a row fails.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor after loading, whether or not loading succeeds.
     */
    protected List<NonRecurringExceptionDate> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NonRecurringExceptionDate> queryDeep(String where, String... selectionArg) {
        // where is appended after the joins and must begin with its own keyword. Columns should be
        // qualified with T, T0 or T1, because "_id" appears in both T and T1 and HREF appears in
        // EVENT.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
