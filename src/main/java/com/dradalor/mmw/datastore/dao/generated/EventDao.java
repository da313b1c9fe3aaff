/*
 * Maps Event objects to rows of the SQLite table EVENT, keyed by the text column HREF, on top of
 * greenDAO's AbstractDao. Writes go through bindValues, which fills SQL parameters 1 to 21 in the
 * same column order as Properties. Reads go through readEntity, which rebuilds an Event from a
 * cursor row starting at a given offset. Along the way it turns 0/1 integers into Booleans and
 * integer codes into ScheduleType and EnableStateEnum through the two converters. Deep loads run
 * one SELECT joining EVENT with LUT_DATE twice, TIME_CLOCK and PROGRAMMING_MODEL, and
 * loadCurrentDeep splits each joined row by column counts. These deep methods and attachEntity
 * rely on the DaoSession given to the two-argument constructor.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapenum.ScheduleType;
import com.dradalor.mmw.datastore.dao.converter.EnableStateTypeConverter;
import com.dradalor.mmw.datastore.dao.converter.ScheduleTypeConverter;
import com.dradalor.mmw.datastore.dao.model.LutDate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "EVENT".
*/
public class EventDao extends AbstractDao<Event, String> {

    public static final String TABLENAME = "EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index, relative to offset, used in readEntity, and is
         * one less than the parameter index used in bindValues. Href is the only property whose
         * primary-key flag is true.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Href = new Property(1, String.class, "href", true, "HREF");
        public final static Property EventType = new Property(2, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property AstronomicType = new Property(3, String.class, "astronomicType", false, "ASTRONOMIC_TYPE");
        public final static Property AstronomicOffset = new Property(4, String.class, "astronomicOffset", false, "ASTRONOMIC_OFFSET");
        public final static Property Hours = new Property(5, Integer.class, "hours", false, "HOURS");
        public final static Property Minutes = new Property(6, Integer.class, "minutes", false, "MINUTES");
        public final static Property Sunday = new Property(7, Boolean.class, "sunday", false, "SUNDAY");
        public final static Property Monday = new Property(8, Boolean.class, "monday", false, "MONDAY");
        public final static Property Tuesday = new Property(9, Boolean.class, "tuesday", false, "TUESDAY");
        public final static Property Wednesday = new Property(10, Boolean.class, "wednesday", false, "WEDNESDAY");
        public final static Property Thursday = new Property(11, Boolean.class, "thursday", false, "THURSDAY");
        public final static Property Friday = new Property(12, Boolean.class, "friday", false, "FRIDAY");
        public final static Property Saturday = new Property(13, Boolean.class, "saturday", false, "SATURDAY");
        public final static Property SortOrder = new Property(14, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property TimeClockHref = new Property(15, String.class, "timeClockHref", false, "TIME_CLOCK_HREF");
        public final static Property ProgrammingModelHref = new Property(16, String.class, "programmingModelHref", false, "PROGRAMMING_MODEL_HREF");
        /**
         * Both enum columns are typed Integer because the table stores the converter's integer
         * code, not the enum. The enable-state column is named ENABLE_STATE even though the field
         * is enableStateEnum.
         */
        public final static Property ScheduleType = new Property(17, Integer.class, "scheduleType", false, "SCHEDULE_TYPE");
        public final static Property EnableStateEnum = new Property(18, Integer.class, "enableStateEnum", false, "ENABLE_STATE");
        /**
         * These hold LUT_DATE "_id" values; getSelectDeep joins on them to fill startDate and
         * endDate.
         */
        public final static Property StartDateId = new Property(19, Long.class, "startDateId", false, "START_DATE_ID");
        public final static Property EndDateId = new Property(20, Long.class, "endDateId", false, "END_DATE_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and then attachEntity and every deep
     * query would have no session to reach the other DAOs through.
     */
    private DaoSession daoSession;

    /**
     * One converter instance per DAO, used both when binding and when reading. A value must
     * round-trip through convertToDatabaseValue and convertToEntityProperty to survive a save and
     * reload.
     */
    private final ScheduleTypeConverter scheduleTypeConverter = new ScheduleTypeConverter();
    private final EnableStateTypeConverter enableStateEnumConverter = new EnableStateTypeConverter();


    public EventDao(DaoConfig config) {
        super(config);
    }
    
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing; with false,
        // SQLite raises an error if EVENT already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals and bind indices. HREF is a TEXT
        // primary key rather than a rowid alias, so an insert needs href set by the caller.
        // Booleans are stored as INTEGER 0/1 and the enums as INTEGER codes.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: href
                "\"EVENT_TYPE\" TEXT," + // 2: eventType
                "\"ASTRONOMIC_TYPE\" TEXT," + // 3: astronomicType
                "\"ASTRONOMIC_OFFSET\" TEXT," + // 4: astronomicOffset
                "\"HOURS\" INTEGER," + // 5: hours
                "\"MINUTES\" INTEGER," + // 6: minutes
                "\"SUNDAY\" INTEGER," + // 7: sunday
                "\"MONDAY\" INTEGER," + // 8: monday
                "\"TUESDAY\" INTEGER," + // 9: tuesday
                "\"WEDNESDAY\" INTEGER," + // 10: wednesday
                "\"THURSDAY\" INTEGER," + // 11: thursday
                "\"FRIDAY\" INTEGER," + // 12: friday
                "\"SATURDAY\" INTEGER," + // 13: saturday
                "\"SORT_ORDER\" INTEGER," + // 14: sortOrder
                "\"TIME_CLOCK_HREF\" TEXT," + // 15: timeClockHref
                "\"PROGRAMMING_MODEL_HREF\" TEXT," + // 16: programmingModelHref
                "\"SCHEDULE_TYPE\" INTEGER," + // 17: scheduleType
                "\"ENABLE_STATE\" INTEGER," + // 18: enableStateEnum
                "\"START_DATE_ID\" INTEGER," + // 19: startDateId
                "\"END_DATE_ID\" INTEGER);"); // 20: endDateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // clearBindings sets every parameter back to NULL, so a null field skipped below is
        // written as SQL NULL. Without it, a reused statement would keep the previous entity's
        // value for that slot.
        stmt.clearBindings();
 
        // The bind index is the property ordinal plus one because SQLite parameters are 1-based:
        // name (ordinal 0) binds at 1 and endDateId (ordinal 20) at 21.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(3, eventType);
        }
 
        String astronomicType = entity.getAstronomicType();
        if (astronomicType != null) {
            stmt.bindString(4, astronomicType);
        }
 
        String astronomicOffset = entity.getAstronomicOffset();
        if (astronomicOffset != null) {
            stmt.bindString(5, astronomicOffset);
        }
 
        Integer hours = entity.getHours();
        if (hours != null) {
            // The Integer is unboxed and widened to long; SQLite stores it as INTEGER.
            stmt.bindLong(6, hours);
        }
 
        Integer minutes = entity.getMinutes();
        if (minutes != null) {
            stmt.bindLong(7, minutes);
        }
 
        Boolean sunday = entity.getSunday();
        if (sunday != null) {
            // true is stored as 1 and false as 0. readEntity treats any nonzero value as true, so
            // the pair round-trips.
            stmt.bindLong(8, sunday ? 1L: 0L);
        }
 
        Boolean monday = entity.getMonday();
        if (monday != null) {
            stmt.bindLong(9, monday ? 1L: 0L);
        }
 
        Boolean tuesday = entity.getTuesday();
        if (tuesday != null) {
            stmt.bindLong(10, tuesday ? 1L: 0L);
        }
 
        Boolean wednesday = entity.getWednesday();
        if (wednesday != null) {
            stmt.bindLong(11, wednesday ? 1L: 0L);
        }
 
        Boolean thursday = entity.getThursday();
        if (thursday != null) {
            stmt.bindLong(12, thursday ? 1L: 0L);
        }
 
        Boolean friday = entity.getFriday();
        if (friday != null) {
            stmt.bindLong(13, friday ? 1L: 0L);
        }
 
        Boolean saturday = entity.getSaturday();
        if (saturday != null) {
            stmt.bindLong(14, saturday ? 1L: 0L);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(15, sortOrder);
        }
 
        String timeClockHref = entity.getTimeClockHref();
        if (timeClockHref != null) {
            stmt.bindString(16, timeClockHref);
        }
 
        String programmingModelHref = entity.getProgrammingModelHref();
        if (programmingModelHref != null) {
            stmt.bindString(17, programmingModelHref);
        }

        ScheduleType scheduleType = entity.getScheduleType();
        if (scheduleType != null) {
            // The enum is stored as whatever integer code the converter returns. Changing that
            // mapping changes how existing rows read back.
            stmt.bindLong(18, scheduleTypeConverter.convertToDatabaseValue(scheduleType));
        }

        EnableStateEnum enableStateEnum = entity.getEnableStateEnum();

        if (enableStateEnum != null) {
            stmt.bindLong(19, enableStateEnumConverter.convertToDatabaseValue(enableStateEnum));
        }

        // Only the id number is stored here. Nothing in this method checks that a matching
        // LUT_DATE row exists.
        Long startDateId = entity.getStartDateId();
        if (startDateId != null) {
            stmt.bindLong(20, startDateId);
        }
 
        Long endDateId = entity.getEndDateId();
        if (endDateId != null) {
            stmt.bindLong(21, endDateId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any column change
        // must be made identically in both, with the same indices and conversions.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(3, eventType);
        }
 
        String astronomicType = entity.getAstronomicType();
        if (astronomicType != null) {
            stmt.bindString(4, astronomicType);
        }
 
        String astronomicOffset = entity.getAstronomicOffset();
        if (astronomicOffset != null) {
            stmt.bindString(5, astronomicOffset);
        }
 
        Integer hours = entity.getHours();
        if (hours != null) {
            stmt.bindLong(6, hours);
        }
 
        Integer minutes = entity.getMinutes();
        if (minutes != null) {
            stmt.bindLong(7, minutes);
        }
 
        Boolean sunday = entity.getSunday();
        if (sunday != null) {
            stmt.bindLong(8, sunday ? 1L: 0L);
        }
 
        Boolean monday = entity.getMonday();
        if (monday != null) {
            stmt.bindLong(9, monday ? 1L: 0L);
        }
 
        Boolean tuesday = entity.getTuesday();
        if (tuesday != null) {
            stmt.bindLong(10, tuesday ? 1L: 0L);
        }
 
        Boolean wednesday = entity.getWednesday();
        if (wednesday != null) {
            stmt.bindLong(11, wednesday ? 1L: 0L);
        }
 
        Boolean thursday = entity.getThursday();
        if (thursday != null) {
            stmt.bindLong(12, thursday ? 1L: 0L);
        }
 
        Boolean friday = entity.getFriday();
        if (friday != null) {
            stmt.bindLong(13, friday ? 1L: 0L);
        }
 
        Boolean saturday = entity.getSaturday();
        if (saturday != null) {
            stmt.bindLong(14, saturday ? 1L: 0L);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(15, sortOrder);
        }
 
        String timeClockHref = entity.getTimeClockHref();
        if (timeClockHref != null) {
            stmt.bindString(16, timeClockHref);
        }
 
        String programmingModelHref = entity.getProgrammingModelHref();
        if (programmingModelHref != null) {
            stmt.bindString(17, programmingModelHref);
        }

        ScheduleType scheduleType = entity.getScheduleType();
        if (scheduleType != null) {
            stmt.bindLong(18, scheduleTypeConverter.convertToDatabaseValue(scheduleType));
        }

        EnableStateEnum enableStateEnum = entity.getEnableStateEnum();
        if (enableStateEnum != null) {
            stmt.bindLong(19, enableStateEnumConverter.convertToDatabaseValue(enableStateEnum));
        }

        Long startDateId = entity.getStartDateId();
        if (startDateId != null) {
            stmt.bindLong(20, startDateId);
        }
 
        Long endDateId = entity.getEndDateId();
        if (endDateId != null) {
            stmt.bindLong(21, endDateId);
        }
    }

    @Override
    protected final void attachEntity(Event entity) {
        // After the base class has registered the entity, the shared session is handed to it so
        // the entity can reach the other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // HREF sits at ordinal 1, so the key is read from offset + 1; a NULL HREF yields null.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }
    
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally in the order of the Property ordinals. The offset lets
        // the same code read the EVENT part of a wider joined row; it is 0 for a plain query. For
        // the day flags, a stored 1 gives true, 0 gives false and NULL gives null.
        Event entity = new Event( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // href
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // astronomicType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // astronomicOffset
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // hours
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // minutes
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // sunday
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // monday
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // tuesday
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // wednesday
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // thursday
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // friday
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // saturday
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // sortOrder
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // timeClockHref
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // programmingModelHref
            cursor.isNull(offset + 17) ? null : scheduleTypeConverter.convertToEntityProperty(cursor.getInt(offset + 17)), // scheduleType
            cursor.isNull(offset + 18) ? null : enableStateEnumConverter.convertToEntityProperty(cursor.getInt(offset + 18)), // enableStateEnum
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // startDateId
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // endDateId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Refills an existing Event in place with the same column mapping as the constructor form.
        // Every field is overwritten, including with null where the column is NULL.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAstronomicType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAstronomicOffset(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHours(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMinutes(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSunday(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setMonday(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setTuesday(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setWednesday(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setThursday(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setFriday(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setSaturday(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setSortOrder(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setTimeClockHref(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProgrammingModelHref(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setScheduleType(cursor.isNull(offset + 17) ? null : scheduleTypeConverter.convertToEntityProperty(cursor.getInt(offset + 17)));
        entity.setEnableStateEnum(cursor.isNull(offset + 18) ? null : enableStateEnumConverter.convertToEntityProperty(cursor.getInt(offset + 18)));
        entity.setStartDateId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setEndDateId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Event entity, long rowId) {
        // rowId is ignored because the key is the HREF text, not SQLite's rowid; the entity
        // already holds its key before the insert.
        return entity.getHref();
    }
    
    @Override
    public String getKey(Event entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Event entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // Event. An Event counts as having a key only once href is set.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks Event rows as updatable in place rather than read-only.
        return true;
    }
    
    protected String getSelectDeep() {
        // The SQL is built once and cached in selectDeep, and only on demand because it needs
        // daoSession's other DAOs. The aliases are T for EVENT, T0 for the start date, T1 for the
        // end date, T2 for the time clock and T3 for the programming model. The select-list order
        // T, T0, T1, T2, T3 is exactly the layout loadCurrentDeep walks, so both must change
        // together.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLutDateDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLutDateDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getTimeClockDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getProgrammingModelDao().getAllColumns());
            builder.append(" FROM EVENT T");
            // LEFT JOIN keeps events whose reference columns are NULL or match no row; the joined
            // columns for those parts come back NULL.
            builder.append(" LEFT JOIN LUT_DATE T0 ON T.\"START_DATE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN LUT_DATE T1 ON T.\"END_DATE_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN TIME_CLOCK T2 ON T.\"TIME_CLOCK_HREF\"=T2.\"HREF\"");
            builder.append(" LEFT JOIN PROGRAMMING_MODEL T3 ON T.\"PROGRAMMING_MODEL_HREF\"=T3.\"HREF\"");
            // The trailing space lets loadDeep append "WHERE ..." and lets queryDeep append the
            // caller's clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Event loadCurrentDeep(Cursor cursor, boolean lock) {
        // The EVENT columns come first in the joined row, so the Event itself is read at offset 0.
        Event entity = loadCurrent(cursor, 0, lock);
        // EVENT has 21 columns, so the start-date columns begin at index 21. If LutDate has n
        // columns, the end date starts at 21 + n, the time clock at 21 + 2n and the programming
        // model after the time clock's columns.
        int offset = getAllColumns().length;

        LutDate startDate = loadCurrentOther(daoSession.getLutDateDao(), cursor, offset);
        entity.setStartDate(startDate);
        offset += daoSession.getLutDateDao().getAllColumns().length;

        LutDate endDate = loadCurrentOther(daoSession.getLutDateDao(), cursor, offset);
        entity.setEndDate(endDate);
        offset += daoSession.getLutDateDao().getAllColumns().length;

        TimeClock timeClock = loadCurrentOther(daoSession.getTimeClockDao(), cursor, offset);
        entity.setTimeClock(timeClock);
        offset += daoSession.getTimeClockDao().getAllColumns().length;

        // This is the last joined part, so the offset is not advanced again.
        ProgrammingModel programmingModel = loadCurrentOther(daoSession.getProgrammingModelDao(), cursor, offset);
        entity.setProgrammingModel(programmingModel);

        return entity;    
    }

    public Event loadDeep(String key) {
        // Deep loading by key needs the entity to have exactly one primary-key column, here HREF.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on T's primary-key column with a ? placeholder, so the key is
        // passed as a bind argument rather than pasted into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row throws IllegalStateException carrying the
            // count, so two matches report a count of 2.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load runs outside any batch lock on the identity
            // scope.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Event objects. */
    public List<Event> loadAllDeepFromCursor(Cursor cursor) {
        // The list is pre-sized to the row count. An empty cursor gives an empty list, never null,
        // and the caller still owns and closes the cursor.
        int count = cursor.getCount();
        List<Event> list = new ArrayList<Event>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and sized for count
                // entries, which is why each row is loaded with lock false. unlock runs in finally
                // even if a row fails to load.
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
    
    protected List<Event> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Event> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT's trailing space, so it must start with
        // a clause keyword such as WHERE and name columns through the aliases T and T0 to T3.
        // selectionArg fills its ? placeholders, and the cursor is closed before the list is
        // returned.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
     
    /** Internal query to resolve the "events" to-many relationship of TimeClock. */
    public List<Event> _queryTimeClock_Events(String timeClockHref) {
        // The query is built once, under the DAO's lock, with eq(null) as a placeholder for
        // parameter 0. forCurrentThread gives each thread its own copy, so the setParameter below
        // does not touch another thread's query.
        synchronized (this) {
            if (timeClock_EventsQuery == null) {
                QueryBuilder<Event> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TimeClockHref.eq(null));
                timeClock_EventsQuery = queryBuilder.build();
            }
        }
        Query<Event> query = timeClock_EventsQuery.forCurrentThread();
        // Returns every Event whose TIME_CLOCK_HREF equals the argument, loaded without the deep
        // joins; no match gives an empty list.
        query.setParameter(0, timeClockHref);
        return query.list();
    }
    /**
     * Cached query shared by all threads; null until _queryTimeClock_Events first runs.
     */
    private Query<Event> timeClock_EventsQuery;

    /**
     * Cached deep SELECT text; null until getSelectDeep first builds it.
     */
    private String selectDeep;

}
