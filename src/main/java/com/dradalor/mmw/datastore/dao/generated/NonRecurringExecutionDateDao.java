/*
 * Maps NonRecurringExecutionDate entities to the NON_RECURRING_EXECUTION_DATE table through
 * greenDAO's AbstractDao, using a Long key stored in column _id. The bind methods write the fields
 * into statement parameters 1 to 3, and the read methods take them from cursor columns offset+0 to
 * offset+2 in the same order, so Properties, createTable, bindValues and readEntity must stay
 * aligned. Deep loading builds one SELECT that left-joins EVENT and LUT_DATE. It then splits each
 * row by column counts into the entity, its event and its LUT date. The session from the
 * two-argument constructor serves deep loading and entity attachment, and a cached query lists
 * rows by event href.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.datastore.dao.model.LutDate;
import com.dradalor.mmw.datastore.dao.model.NonRecurringExecutionDate;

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

public class NonRecurringExecutionDateDao extends AbstractDao<NonRecurringExecutionDate, Long> {

    public static final String TABLENAME = "NON_RECURRING_EXECUTION_DATE";

    /**
     * Properties of entity NonRecurringExecutionDate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals 0 to 2 are the cursor offsets used by readEntity, and one less than
         * the 1-based bind positions; only Id is the primary key (column _id).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventHref = new Property(1, String.class, "eventHref", false, "EVENT_HREF");
        public final static Property LutDateId = new Property(2, Long.class, "lutDateId", false, "LUT_DATE_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity, getSelectDeep and loadCurrentDeep then pass null or dereference it.
     */
    private DaoSession daoSession;


    public NonRecurringExecutionDateDao(DaoConfig config) {
        super(config);
    }
    
    public NonRecurringExecutionDateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement can run against a database that already has the
        // table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means an entity inserted with a null id gets its row id from
        // SQLite, which updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"NON_RECURRING_EXECUTION_DATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"EVENT_HREF\" TEXT," + // 1: eventHref
                "\"LUT_DATE_ID\" INTEGER);"); // 2: lutDateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NON_RECURRING_EXECUTION_DATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NonRecurringExecutionDate entity) {
        // The statement is reused between entities and null fields are skipped rather than bound,
        // so clearing first is what makes a null field go in as SQL NULL instead of keeping the
        // previous entity's value.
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
     * Same binding as the DatabaseStatement overload for the Android SQLiteStatement type; both
     * overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NonRecurringExecutionDate entity) {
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

    @Override
    protected final Long updateKeyAfterInsert(NonRecurringExecutionDate entity, long rowId) {
        // Stores the assigned row id on the entity, so hasKey becomes true and later update or
        // delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NonRecurringExecutionDate entity) {
        // A null entity yields a null key here, while hasKey dereferences its argument and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NonRecurringExecutionDate entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets entities of this type be written back with update.
        return true;
    }
    
    @Override
    protected final void attachEntity(NonRecurringExecutionDate entity) {
        super.attachEntity(entity);
        // Handing the session to the entity lets its relation getters look up related rows later.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public NonRecurringExecutionDate readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so SQL NULL becomes a null Long or String rather than
        // 0 or an empty value; the offset lets this read the entity from a joined row whose own
        // columns start later.
        NonRecurringExecutionDate entity = new NonRecurringExecutionDate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventHref
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lutDateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NonRecurringExecutionDate entity, int offset) {
        // Same column mapping as the constructing readEntity, but written into an existing
        // instance, as when refreshing it in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLutDateId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so it is read at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** Reads the entity at the cursor position together with its joined event and LUT date. */
    protected NonRecurringExecutionDate loadCurrentDeep(Cursor cursor, boolean lock) {
        // The row follows getSelectDeep's column order: this entity's three columns, then every
        // Event column, then every LutDate column. With, say, 5 event columns, the event starts at
        // offset 3 and the LUT date at 3+5=8, so this order must match getSelectDeep.
        NonRecurringExecutionDate entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Event event = loadCurrentOther(daoSession.getEventDao(), cursor, offset);
        entity.setEvent(event);

        offset += daoSession.getEventDao().getAllColumns().length;

        LutDate lutDate = loadCurrentOther(daoSession.getLutDateDao(), cursor, offset);
        entity.setLutDate(lutDate);

        return entity;    
    }

    public NonRecurringExecutionDate loadDeep(Long key) {
        // Only a single-column primary key is supported; a null key returns null without touching
        // the database.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the condition on the T-aliased key column with a placeholder, and the key is passed
        // as its string form.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws IllegalStateException; the finally
            // block closes the cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new NonRecurringExecutionDate objects. */
    public List<NonRecurringExecutionDate> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count, and an empty cursor gives an empty list.
        int count = cursor.getCount();
        List<NonRecurringExecutionDate> list = new ArrayList<NonRecurringExecutionDate>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope stays locked for the whole loop, which is why loadCurrentDeep is
            // called with lock false; reserveRoom sizes it for count rows, and unlock runs in
            // finally even if reading throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed whether reading succeeds or throws, so callers must not use it
     * afterwards.
     */
    protected List<NonRecurringExecutionDate> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
     

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NonRecurringExecutionDate> queryDeep(String where, String... selectionArg) {
        // The clause is appended directly after the deep SELECT text, which ends in a space, so it
        // should start with WHERE and refer to columns through the aliases T, T0 and T1.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    protected String getSelectDeep() {
        // Built once and cached in selectDeep on first use, because it needs the Event and LutDate
        // DAOs from the session; the check is not synchronized, so two first calls may both build
        // the same string.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');

            SqlUtils.appendColumns(builder, "T0", daoSession.getEventDao().getAllColumns());
            builder.append(',');

            SqlUtils.appendColumns(builder, "T1", daoSession.getLutDateDao().getAllColumns());

            builder.append(" FROM NON_RECURRING_EXECUTION_DATE T");

            // LEFT JOIN keeps rows whose EVENT_HREF or LUT_DATE_ID has no match; the joined
            // columns for those rows come back NULL.
            builder.append(" LEFT JOIN EVENT T0 ON T.\"EVENT_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN LUT_DATE T1 ON T.\"LUT_DATE_ID\"=T1.\"_id\"");

            // The trailing space separates a clause appended later by loadDeep or queryDeep.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
      
    /**
     * Deep SELECT text cached by getSelectDeep; null until its first call.
     */
    private String selectDeep;

    public List<NonRecurringExecutionDate> _queryEvent_NonRecurringExecutionDates(String eventHref) {
        // The query is built once under this DAO's lock; eq(null) only reserves parameter 0, which
        // setParameter fills with the given href on every call.
        synchronized (this) {
            if (event_NonRecurringExecutionDatesQuery == null) {
                QueryBuilder<NonRecurringExecutionDate> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EventHref.eq(null));
                event_NonRecurringExecutionDatesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for the calling thread, so setting its parameter
        // does not disturb other threads running the same query.
        Query<NonRecurringExecutionDate> query = event_NonRecurringExecutionDatesQuery.forCurrentThread();
        query.setParameter(0, eventHref);
        return query.list();
    }

    private Query<NonRecurringExecutionDate> event_NonRecurringExecutionDatesQuery;

}
