/*
 * Maps WhiteTuningLevelAssignment objects to rows of a text-keyed SQLite table through greenDAO's
 * AbstractDao. One fixed column order, given by the Properties ordinals 0 to 6, is shared by
 * createTable, the 1-based bind positions in bindValues and the cursor offsets in readEntity, so
 * any column change must be made in all of them together. Deep loads run one SELECT that
 * left-joins PRESET and ZONE, then read the joined columns that follow this entity's own and
 * attach them through setPreset and setZone. The two-argument constructor is the one that stores
 * the session, and attachEntity, the deep loads and their SQL all read it.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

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

/** DAO for table "WHITE_TUNING_LEVEL_ASSIGNMENT". */
public class WhiteTuningLevelAssignmentDao extends AbstractDao<WhiteTuningLevelAssignment, String> {

    public static final String TABLENAME = "WHITE_TUNING_LEVEL_ASSIGNMENT";

    /**
     * Properties of entity WhiteTuningLevelAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in every statement and cursor; the true flag marks
         * HREF as the primary key, so entities are keyed by this string rather than by a row id.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property PresetHref = new Property(1, String.class, "presetHref", false, "PRESET_HREF");
        public final static Property ZoneHref = new Property(2, String.class, "zoneHref", false, "ZONE_HREF");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        public final static Property Kelvin = new Property(4, Integer.class, "kelvin", false, "KELVIN");
        public final static Property FadeTime = new Property(5, String.class, "fadeTime", false, "FADE_TIME");
        public final static Property DelayTime = new Property(6, String.class, "delayTime", false, "DELAY_TIME");
    }


    /** Internal query to resolve the "whiteTuningLevelAssignments" to-many relationship of Preset. */
    private Query<WhiteTuningLevelAssignment> preset_WhiteTuningLevelAssignmentsQuery;

    /**
     * Cached SQL prefix for deep queries, built on the first call to getSelectDeep and reused
     * afterwards.
     */
    private String selectDeep;

    /**
     * Assigned only by the two-argument constructor; with the one-argument constructor it stays
     * null, and getSelectDeep or loadCurrentDeep would then throw a NullPointerException when they
     * ask it for the Preset or Zone DAO.
     */
    private DaoSession daoSession;

    public WhiteTuningLevelAssignmentDao(DaoConfig config) {
        super(config);
    }

    public WhiteTuningLevelAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the plain CREATE TABLE fails in SQLite if the table already
        // exists; with true an existing table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only HREF is declared NOT NULL; every other column may hold NULL, which matches the
        // fields that bindValues leaves unbound when they are null.
        db.execSQL("CREATE TABLE " + constraint + "\"WHITE_TUNING_LEVEL_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"PRESET_HREF\" TEXT," + // 1: presetHref
                "\"ZONE_HREF\" TEXT," + // 2: zoneHref
                "\"LEVEL\" INTEGER," + // 3: level
                "\"KELVIN\" INTEGER," + // 4: kelvin
                "\"FADE_TIME\" TEXT," + // 5: fadeTime
                "\"DELAY_TIME\" TEXT);"); // 6: delayTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHITE_TUNING_LEVEL_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WhiteTuningLevelAssignment entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them SQL NULL
        // instead of keeping a value from an earlier entity bound to a reused statement.
        stmt.clearBindings();

        // Bind positions are 1-based, one more than the Property ordinal: Href has ordinal 0 and
        // binds at 1, DelayTime has ordinal 6 and binds at 7.
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(2, presetHref);
        }

        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(3, zoneHref);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            // The Integer is unboxed and widened to long for bindLong, since SQLite keeps integers
            // as 64-bit values.
            stmt.bindLong(4, level.intValue());
        }

        Integer kelvin = entity.getKelvin();
        if (kelvin != null) {
            stmt.bindLong(5, kelvin.intValue());
        }

        String fadeTime = entity.getFadeTime();
        if (fadeTime != null) {
            stmt.bindString(6, fadeTime);
        }

        String delayTime = entity.getDelayTime();
        if (delayTime != null) {
            stmt.bindString(7, delayTime);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the plain Android SQLiteStatement; both must bind
     * the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WhiteTuningLevelAssignment entity) {
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(2, presetHref);
        }

        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(3, zoneHref);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level.intValue());
        }

        Integer kelvin = entity.getKelvin();
        if (kelvin != null) {
            stmt.bindLong(5, kelvin.intValue());
        }

        String fadeTime = entity.getFadeTime();
        if (fadeTime != null) {
            stmt.bindString(6, fadeTime);
        }

        String delayTime = entity.getDelayTime();
        if (delayTime != null) {
            stmt.bindString(7, delayTime);
        }
    }

    @Override
    protected final void attachEntity(WhiteTuningLevelAssignment entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session so its own delete, update and relation getters can
        // work without looking up a session again.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor; it is 0 for a plain query and
        // larger when these columns follow others in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WhiteTuningLevelAssignment readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column ordinals 0 to 6; the isNull checks keep SQL
        // NULL as Java null instead of the 0 or null that getInt or getString would give.
        WhiteTuningLevelAssignment entity = new WhiteTuningLevelAssignment( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // presetHref
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zoneHref
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // level
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // kelvin
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fadeTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // delayTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WhiteTuningLevelAssignment entity, int offset) {
        // Overwrites every field of the given instance, href included; the cached Preset and Zone
        // are not cleared, but their getters load again once the stored href differs from the
        // resolved key.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPresetHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZoneHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setKelvin(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFadeTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDelayTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final String updateKeyAfterInsert(WhiteTuningLevelAssignment entity, long rowId) {
        // The key is the href the entity already holds; the SQLite rowId is ignored because the
        // table is not keyed by it.
        return entity.getHref();
    }

    @Override
    public String getKey(WhiteTuningLevelAssignment entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WhiteTuningLevelAssignment entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update and refresh for this entity type.
        return true;
    }

    /** Internal query to resolve the "whiteTuningLevelAssignments" to-many relationship of Preset. */
    public List<WhiteTuningLevelAssignment> _queryPreset_WhiteTuningLevelAssignments(String presetHref) {
        synchronized (this) {
            // The query is built only once, under the DAO's lock; eq(null) only reserves parameter
            // 0, which each call fills in.
            if (preset_WhiteTuningLevelAssignmentsQuery == null) {
                QueryBuilder<WhiteTuningLevelAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_WhiteTuningLevelAssignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setParameter here does not change a
        // query that another thread is running.
        Query<WhiteTuningLevelAssignment> query = preset_WhiteTuningLevelAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Selected columns come in a fixed order: this table as T, then Preset as T0, then
            // Zone as T1; loadCurrentDeep reads them back in that same order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM WHITE_TUNING_LEVEL_ASSIGNMENT T");
            // LEFT JOIN keeps assignments whose preset or zone row is missing; for those rows the
            // joined columns come back as NULL.
            builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected WhiteTuningLevelAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        WhiteTuningLevelAssignment entity = loadCurrent(cursor, 0, lock);
        // Example: this table has seven columns, so the Preset columns start at index 7 and the
        // Zone columns start at 7 plus the Preset column count.
        int offset = getAllColumns().length;

        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        // setPreset also replaces presetHref with the loaded preset's href, or with null, and
        // marks the preset as resolved so getPreset does not query it again.
        entity.setPreset(preset);
        offset += daoSession.getPresetDao().getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);

        return entity;    
    }

    public WhiteTuningLevelAssignment loadDeep(String key) {
        // Only one placeholder is bound below, so the table must have exactly one primary-key
        // column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's key column with a placeholder, filled by keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws; in every case the finally block
            // closes the cursor.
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
    
    /** Reads all available rows from the given cursor and returns a list of new WhiteTuningLevelAssignment objects. */
    public List<WhiteTuningLevelAssignment> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<WhiteTuningLevelAssignment> list = new ArrayList<WhiteTuningLevelAssignment>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope stays locked for the whole loop and has room reserved for count
            // entries; rows are therefore read with lock false, and the finally block unlocks even
            // if a row fails.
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
    
    protected List<WhiteTuningLevelAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<WhiteTuningLevelAssignment> queryDeep(String where, String... selectionArg) {
        // The caller's text is appended right after the deep SELECT and its trailing space, so it
        // should begin with a clause such as WHERE; selectionArg fills its placeholders in order,
        // and the cursor is closed by loadDeepAllAndCloseCursor.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
