/*
 * Maps DimmedLevelAssignment entities to rows of DIMMED_LEVEL_ASSIGNMENT, keyed by a text href.
 * The two bindValues methods write entity fields to statement slots 1 to 6, and the readEntity
 * methods read them back from cursor columns offset+0 to offset+5, so all of them must follow the
 * column order set in createTable. Presets reach their assignments through a query that is built
 * once and cached. Deep loads join the PRESET and ZONE rows into the same cursor row and fill both
 * relations from it. These paths read the session given to the constructor.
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
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "DIMMED_LEVEL_ASSIGNMENT".
*/
public class DimmedLevelAssignmentDao extends AbstractDao<DimmedLevelAssignment, String> {

    /**
     * The same table name is written out again in createTable, dropTable and the FROM clause of
     * getSelectDeep, so a rename must change all of them.
     */
    public static final String TABLENAME = "DIMMED_LEVEL_ASSIGNMENT";

    /**
     * Properties of entity DimmedLevelAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column ordinal, which equals the cursor offset and is one less
         * than the bind index; the true flag marks href as the primary key.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Level = new Property(1, Integer.class, "level", false, "LEVEL");
        public final static Property Fade = new Property(2, String.class, "fade", false, "FADE");
        public final static Property Delay = new Property(3, String.class, "delay", false, "DELAY");
        public final static Property PresetHref = new Property(4, String.class, "presetHref", false, "PRESET_HREF");
        public final static Property ZoneHref = new Property(5, String.class, "zoneHref", false, "ZONE_HREF");
    }

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays
     * null.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and shared by all threads; each call works on its own per-thread copy.
     */
    private Query<DimmedLevelAssignment> preset_DimmedLevelAssignmentsQuery;


    public DimmedLevelAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public DimmedLevelAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, running create again on an existing table is not an error in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only HREF is NOT NULL; the other columns may hold NULL, which readEntity maps back to
        // Java null.
        db.execSQL("CREATE TABLE " + constraint + "\"DIMMED_LEVEL_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"LEVEL\" INTEGER," + // 1: level
                "\"FADE\" TEXT," + // 2: fade
                "\"DELAY\" TEXT," + // 3: delay
                "\"PRESET_HREF\" TEXT," + // 4: presetHref
                "\"ZONE_HREF\" TEXT);"); // 5: zoneHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIMMED_LEVEL_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DimmedLevelAssignment entity) {
        // Clearing first matters because null fields are skipped below; without it, a reused
        // statement would keep the previous entity's values in those slots instead of NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Bind indices start at 1, so the column with ordinal n binds at n + 1.
            stmt.bindString(1, href);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            // The Integer is unboxed and widened to long, since SQLite stores all integers as
            // 64-bit.
            stmt.bindLong(2, level);
        }
 
        String fade = entity.getFade();
        if (fade != null) {
            stmt.bindString(3, fade);
        }
 
        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(4, delay);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(5, presetHref);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(6, zoneHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DimmedLevelAssignment entity) {
        // Same binding as the DatabaseStatement variant above, for Android's own statement type;
        // the two must be kept in step.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(2, level);
        }
 
        String fade = entity.getFade();
        if (fade != null) {
            stmt.bindString(3, fade);
        }
 
        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(4, delay);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(5, presetHref);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(6, zoneHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from the middle of a row; it is 0 for plain loads.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DimmedLevelAssignment readEntity(Cursor cursor, int offset) {
        // Argument order must match the entity constructor, which follows the column ordinals.
        DimmedLevelAssignment entity = new DimmedLevelAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // level
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fade
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // delay
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // presetHref
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // zoneHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DimmedLevelAssignment entity, int offset) {
        // Overwrites every field of an existing instance in place, including setting fields to
        // null where the row has NULL.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLevel(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFade(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDelay(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPresetHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setZoneHref(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DimmedLevelAssignment entity, long rowId) {
        // The href was set by the caller before insert, so it stays the key; rowId is ignored
        // because the key is text, not the SQLite row id.
        return entity.getHref();
    }
    
    @Override
    public String getKey(DimmedLevelAssignment entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DimmedLevelAssignment entity) {
        // Unlike getKey, this calls a method on the entity, so the entity must not be null.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(DimmedLevelAssignment entity) {
        super.attachEntity(entity);
        // Gives the entity the session, so its own relation getters can load related rows.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "dimmedLevelAssignments" to-many relationship of Preset. */
    public List<DimmedLevelAssignment> _queryPreset_DimmedLevelAssignments(String presetHref) {
        // The lock makes sure only one thread builds the shared query.
        synchronized (this) {
            if (preset_DimmedLevelAssignmentsQuery == null) {
                QueryBuilder<DimmedLevelAssignment> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is set on every call below.
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_DimmedLevelAssignmentsQuery = queryBuilder.build();
            }
        }
        // Setting the parameter on this per-thread copy keeps concurrent callers from overwriting
        // each other's presetHref.
        Query<DimmedLevelAssignment> query = preset_DimmedLevelAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built once and cached. Column groups come in the order T, T0, T1, and loadCurrentDeep reads
     * them by those offsets. LEFT JOIN keeps an assignment row even when no preset or zone
     * matches. The trailing space lets callers append WHERE directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM DIMMED_LEVEL_ASSIGNMENT T");
            builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DimmedLevelAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        DimmedLevelAssignment entity = loadCurrent(cursor, 0, lock);
        // Example: this table has 6 columns, so preset columns start at offset 6, and zone columns
        // start at 6 plus the number of preset columns.
        int offset = getAllColumns().length;

        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        entity.setPreset(preset);
        offset += daoSession.getPresetDao().getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);

        return entity;    
    }

    public DimmedLevelAssignment loadDeep(String key) {
        // greenDAO throws here unless the entity has exactly one primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=?, so the key array must supply exactly one argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws; the PRIMARY KEY on HREF normally
            // allows at most one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DimmedLevelAssignment objects. */
    public List<DimmedLevelAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count before any row is read.
        int count = cursor.getCount();
        List<DimmedLevelAssignment> list = new ArrayList<DimmedLevelAssignment>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized ahead, which is why
            // each row is loaded with lock set to false.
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
                    // Unlocking in finally keeps the scope from staying locked if a row fails to
                    // load.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<DimmedLevelAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DimmedLevelAssignment> queryDeep(String where, String... selectionArg) {
        // The where text goes straight after the deep SELECT, so it must start with a clause such
        // as WHERE, and selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
