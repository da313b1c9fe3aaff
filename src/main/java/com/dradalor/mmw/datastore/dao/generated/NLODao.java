/*
 * Maps NLO entities to the NLO table for greenDAO. It defines the five columns, creates and drops
 * the table, and converts between rows and objects, turning the two enum fields into integers
 * through type converters. The href text column is the primary key, so keys come from the entity
 * and not from SQLite row ids. Deep queries join the TIME table twice, once for the start time and
 * once for the end time, and fill both Time relations from one cursor row. The session from the
 * two-argument constructor is attached to every loaded entity, and the deep queries need it.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.common.enums.ActiveStateEnum;
import com.dradalor.mmw.datastore.dao.converter.ActiveStateTypeConverter;
import com.dradalor.mmw.datastore.dao.converter.EnableStateTypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "NLO".
 */
public class NLODao extends AbstractDao<NLO, String> {

    public static final String TABLENAME = "NLO";
    /**
     * Converter instances are shared by both bindValues overloads and both readEntity overloads.
     */
    private final EnableStateTypeConverter enabledStateConverter = new EnableStateTypeConverter();
    private final ActiveStateTypeConverter activeStateConverter = new ActiveStateTypeConverter();

    /**
     * Properties of entity NLO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order in createTable and the cursor offsets in readEntity.
         * Statement bind indexes are the ordinal plus one, because bindings start at 1.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property StartTimeId = new Property(1, Long.class, "startTimeId", false, "START_TIME_ID");
        public final static Property EndTimeId = new Property(2, Long.class, "endTimeId", false, "END_TIME_ID");
        /**
         * Stored as an integer through its converter, although the entity field is an enum.
         */
        public final static Property EnabledState = new Property(3, Integer.class, "enabledState", false, "ENABLED_STATE");
        public final static Property ActiveState = new Property(4, Integer.class, "activeState", false, "ACTIVE_STATE");
    }

    private DaoSession daoSession;

    /**
     * SELECT text for the deep query, built on first use and then reused.
     */
    private String selectDeep;

    public NLODao(DaoConfig config) {
        super(config);
    }

    public NLODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HREF is NOT NULL; the other columns accept NULL, which readEntity turns back into null
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"NLO\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"START_TIME_ID\" INTEGER," + // 1: startTimeId
                "\"END_TIME_ID\" INTEGER," + // 2: endTimeId
                "\"ENABLED_STATE\" INTEGER," + // 3: enabledState
                "\"ACTIVE_STATE\" INTEGER);"); // 4: activeState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NLO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NLO entity) {
        // Clearing first leaves each null field unbound, so it is written as NULL instead of
        // reusing the value from the previous entity.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        Long startTimeId = entity.getStartTimeId();
        if (startTimeId != null) {
            stmt.bindLong(2, startTimeId);
        }

        Long endTimeId = entity.getEndTimeId();
        if (endTimeId != null) {
            stmt.bindLong(3, endTimeId);
        }

        EnableStateEnum enabledState = entity.getEnabledState();
        if (enabledState != null) {
            // The converter supplies the integer that is stored in the column for this enum value.
            stmt.bindLong(4, enabledStateConverter.convertToDatabaseValue(enabledState));
        }

        ActiveStateEnum activeState = entity.getActiveState();
        if (activeState != null) {
            stmt.bindLong(5, activeStateConverter.convertToDatabaseValue(activeState));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NLO entity) {
        // Same binding as the overload above, for the platform statement type.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        Long startTimeId = entity.getStartTimeId();
        if (startTimeId != null) {
            stmt.bindLong(2, startTimeId);
        }

        Long endTimeId = entity.getEndTimeId();
        if (endTimeId != null) {
            stmt.bindLong(3, endTimeId);
        }

        EnableStateEnum enabledState = entity.getEnabledState();
        if (enabledState != null) {
            stmt.bindLong(4, enabledStateConverter.convertToDatabaseValue(enabledState));
        }

        ActiveStateEnum activeState = entity.getActiveState();
        if (activeState != null) {
            stmt.bindLong(5, activeStateConverter.convertToDatabaseValue(activeState));
        }
    }

    @Override
    protected final void attachEntity(NLO entity) {
        super.attachEntity(entity);
        // Gives the entity its session so its own write methods and relation getters can work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public NLO readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the same code reads NLO columns that
        // sit inside a wider joined row.
        NLO entity = new NLO( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // startTimeId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // endTimeId
                cursor.isNull(offset + 3) ? null : enabledStateConverter.convertToEntityProperty(cursor.getInt(offset + 3)), // enabledState
                cursor.isNull(offset + 4) ? null : activeStateConverter.convertToEntityProperty(cursor.getInt(offset + 4)) // activeState
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, NLO entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStartTimeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEndTimeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEnabledState(cursor.isNull(offset + 3) ? null : enabledStateConverter.convertToEntityProperty(cursor.getInt(offset + 3)));
        entity.setActiveState(cursor.isNull(offset + 4) ? null : activeStateConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(NLO entity, long rowId) {
        // The key is the text href, so the SQLite row id is not used.
        return entity.getHref();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(NLO entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(NLO entity) {
        // A null href means the entity has no key yet.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve the "TIME" to-one relationship of NLO.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T is NLO, T0 the start Time and T1 the end Time. Column lists are appended in that
            // order, and loadCurrentDeep depends on it.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTimeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTimeDao().getAllColumns());
            builder.append(" FROM NLO T");
            // LEFT JOINs keep NLO rows whose time ids are null or match no TIME row; the missing
            // Time columns come back as NULL.
            builder.append(" LEFT JOIN TIME T0 ON T.\"START_TIME_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN TIME T1 ON T.\"END_TIME_ID\"=T1.\"_id\"");
            // The trailing space lets callers append a clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected NLO loadCurrentDeep(Cursor cursor, boolean lock) {
        NLO entity = loadCurrent(cursor, 0, lock);

        // Example: NLO has five columns, so the start Time is read from offset 5 and the end Time
        // from 5 plus Time's column count.
        int offset = getAllColumns().length;
        Time startTime = loadCurrentOther(daoSession.getTimeDao(), cursor, offset);
        entity.setStartTime(startTime);
        offset += daoSession.getTimeDao().getAllColumns().length;

        Time endTime = loadCurrentOther(daoSession.getTimeDao(), cursor, offset);
        entity.setEndTime(endTime);

        return entity;
    }

    public NLO loadDeep(String key) {
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality on T's primary-key column with a placeholder, which keyArray fills
        // with the key.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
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
            // The cursor is closed on every path, including the early returns and the exception.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new NLO objects.
     */
    public List<NLO> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<NLO> list = new ArrayList<NLO>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and given room for every row,
            // so each loadCurrentDeep call passes lock as false.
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
                    // Unlocked in finally even if reading a row throws.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<NLO> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<NLO> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the SELECT, so it must include its own WHERE keyword;
        // selectionArg fills its placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
