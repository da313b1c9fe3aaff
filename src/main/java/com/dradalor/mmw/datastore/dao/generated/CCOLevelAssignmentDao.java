/*
 * Maps CCOLevelAssignment objects to the CCO_LEVEL_ASSIGNMENT table for greenDAO. It creates and
 * drops the table, binds entity fields to statement parameters, reads rows back from cursors and
 * uses href as the primary key. The level enum is stored as an integer through CCOLevelConverter
 * in both directions. Besides single-table access, it builds a "deep" SELECT that LEFT JOINs the
 * preset and zone tables, so one cursor row fills an assignment together with its Preset and Zone;
 * the deep methods need a DAO built with a DaoSession. It also runs the to-many query that lists a
 * preset's assignments.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;
import com.dradalor.mmw.datastore.dao.converter.CCOLevelConverter;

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
 * DAO for table "CCO_LEVEL_ASSIGNMENT".
*/
public class CCOLevelAssignmentDao extends AbstractDao<CCOLevelAssignment, String> {

    public static final String TABLENAME = "CCO_LEVEL_ASSIGNMENT";

    /**
     * Properties of entity CCOLevelAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the column positions that readEntity adds to its cursor offset; the
         * bind indices in bindValues are these ordinals plus one.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Level = new Property(1, Integer.class, "level", false, "LEVEL");
        public final static Property Delay = new Property(2, String.class, "delay", false, "DELAY");
        public final static Property PresetHref = new Property(3, String.class, "presetHref", false, "PRESET_HREF");
        public final static Property ZoneHref = new Property(4, String.class, "zoneHref", false, "ZONE_HREF");
    }

    private DaoSession daoSession;

    private Query<CCOLevelAssignment> preset_CcoLevelAssignmentsQuery;
    private final CCOLevelConverter levelConverter = new CCOLevelConverter();


    public CCOLevelAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public CCOLevelAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CCO_LEVEL_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"LEVEL\" INTEGER," + // 1: level
                "\"DELAY\" TEXT," + // 2: delay
                "\"PRESET_HREF\" TEXT," + // 3: presetHref
                "\"ZONE_HREF\" TEXT);"); // 4: zoneHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CCO_LEVEL_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CCOLevelAssignment entity) {
        // Statements are reused between rows, so earlier values are cleared first; a null field is
        // then left unbound and is stored as NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        CCOZoneLevelEnum level = entity.getLevel();
        if (level != null) {
            // Level is written as the converter's integer, which matches the INTEGER type of the
            // LEVEL column and the Integer type of Properties.Level.
            stmt.bindLong(2, levelConverter.convertToDatabaseValue(level));
        }
 
        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(3, delay);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(4, presetHref);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(5, zoneHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CCOLevelAssignment entity) {
        // Binds exactly as the DatabaseStatement overload does, but for a raw SQLiteStatement;
        // both must change together when a column is added.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        CCOZoneLevelEnum level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(2, levelConverter.convertToDatabaseValue(level));
        }
 
        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(3, delay);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(4, presetHref);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(5, zoneHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset in a joined
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CCOLevelAssignment readEntity(Cursor cursor, int offset) {
        // offset lets the same code read this entity's five columns from any position in a wider
        // joined row.
        CCOLevelAssignment entity = new CCOLevelAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : levelConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // level
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // delay
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // presetHref
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // zoneHref
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CCOLevelAssignment entity, int offset) {
        // Overwrites every field, nulls included, so a refreshed entity matches the row exactly.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLevel(cursor.isNull(offset + 1) ? null : levelConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setDelay(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPresetHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZoneHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CCOLevelAssignment entity, long rowId) {
        // The primary key is the href text, so the SQLite row id is not used as the key.
        return entity.getHref();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CCOLevelAssignment entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CCOLevelAssignment entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(CCOLevelAssignment entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "ccoLevelAssignments" to-many relationship of Preset. */
    public List<CCOLevelAssignment> _queryPreset_CcoLevelAssignments(String presetHref) {
        // The query is built once, under the DAO lock, with a placeholder value and then reused.
        // forCurrentThread gives each thread its own copy, so a parameter set by one thread does
        // not affect another.
        synchronized (this) {
            if (preset_CcoLevelAssignmentsQuery == null) {
                QueryBuilder<CCOLevelAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_CcoLevelAssignmentsQuery = queryBuilder.build();
            }
        }
        Query<CCOLevelAssignment> query = preset_CcoLevelAssignmentsQuery.forCurrentThread();
        // Parameter 0 is the placeholder from the PresetHref condition.
        query.setParameter(0, presetHref);
        return query.list();
    }

    private String selectDeep;

    /**
     * Builds and caches the joined SELECT, with assignment columns under alias T, then preset
     * columns under T0, then zone columns under T1. LEFT JOIN keeps assignments whose preset or
     * zone row is missing. The trailing space lets callers append a WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM CCO_LEVEL_ASSIGNMENT T");
            builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the row in the column order of getSelectDeep. Example: the assignment has 5 columns,
     * so the preset columns start at offset 5; if the preset table has n columns, the zone columns
     * start at 5 plus n.
     */
    protected CCOLevelAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        CCOLevelAssignment entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        // setPreset also sets presetHref and the cached key from the loaded preset, so getPreset
        // will not query again.
        entity.setPreset(preset);
        offset += daoSession.getPresetDao().getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);

        return entity;    
    }

    /**
     * Returns null for a null key or when no row matches, and throws IllegalStateException when
     * more than one row comes back; the cursor is closed in every case.
     */
    public CCOLevelAssignment loadDeep(String key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary key condition with a placeholder, which rawQuery fills from
        // keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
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
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CCOLevelAssignment objects. */
    public List<CCOLevelAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor yields an empty list without locking the identity scope.
        int count = cursor.getCount();
        List<CCOLevelAssignment> list = new ArrayList<CCOLevelAssignment>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and sized for count
                // entries, so each row is loaded with lock false; the finally block releases the
                // lock even if a row fails to load.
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
    
    protected List<CCOLevelAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CCOLevelAssignment> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT text, so it must carry its own WHERE
        // keyword, and selectionArg fills its placeholders. The cursor is closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
