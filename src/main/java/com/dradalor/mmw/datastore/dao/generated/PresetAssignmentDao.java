/*
 * Maps PresetAssignment entities to the PRESET_ASSIGNMENT table through greenDAO. It creates and
 * drops the table, binds entity fields to statement parameters and reads cursor rows back by
 * column position, with href as the text primary key. It also keeps a reusable query for
 * assignments by preset href. Its deep loads left-join the PRESET and ZONE tables so that one
 * query fills an assignment together with its preset and zone. The stored DaoSession is handed to
 * each loaded entity and gives the deep loads access to PresetDao and ZoneDao.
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

/** 
 * DAO for table "PRESET_ASSIGNMENT".
*/
public class PresetAssignmentDao extends AbstractDao<PresetAssignment, String> {

    public static final String TABLENAME = "PRESET_ASSIGNMENT";

    /**
     * Properties of entity PresetAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset in readEntity and one less than its bind
         * index in bindValues; Href is the only property marked as primary key.
         */
        public final static Property Delay = new Property(0, Integer.class, "delay", false, "DELAY");
        public final static Property ETag = new Property(1, String.class, "eTag", false, "E_TAG");
        public final static Property Fade = new Property(2, Integer.class, "fade", false, "FADE");
        public final static Property Href = new Property(3, String.class, "href", true, "HREF");
        public final static Property Level = new Property(4, Integer.class, "level", false, "LEVEL");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property SortOrder = new Property(6, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property PresetHref = new Property(7, String.class, "presetHref", false, "PRESET_HREF");
        public final static Property ZoneHref = new Property(8, String.class, "zoneHref", false, "ZONE_HREF");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all read it.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use by _queryPreset_PresetAssignments and then reused with a new
     * parameter per call.
     */
    private Query<PresetAssignment> preset_PresetAssignmentsQuery;
    /**
     * Cached SELECT and JOIN prefix, built once by getSelectDeep.
     */
    private String selectDeep;

    public PresetAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public PresetAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, the bind indexes and the
        // readEntity offsets, or values land in the wrong columns.
        db.execSQL("CREATE TABLE " + constraint + "\"PRESET_ASSIGNMENT\" (" + //
                "\"DELAY\" INTEGER," + // 0: delay
                "\"E_TAG\" TEXT," + // 1: eTag
                "\"FADE\" INTEGER," + // 2: fade
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 3: href
                "\"LEVEL\" INTEGER," + // 4: level
                "\"NAME\" TEXT," + // 5: name
                "\"SORT_ORDER\" INTEGER," + // 6: sortOrder
                "\"PRESET_HREF\" TEXT," + // 7: presetHref
                "\"ZONE_HREF\" TEXT);"); // 8: zoneHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESET_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PresetAssignment entity) {
        // Statements are reused, so bindings are cleared first; a null field that is then skipped
        // is sent as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Integer delay = entity.getDelay();
        if (delay != null) {
            // SQLite parameters start at 1, so each index is the ordinal plus one; delay has
            // ordinal 0 and index 1.
            stmt.bindLong(1, delay);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(2, eTag);
        }
 
        Integer fade = entity.getFade();
        if (fade != null) {
            stmt.bindLong(3, fade);
        }
 
        String href = entity.getHref();
        if (href != null) {
            // A null href leaves the parameter NULL, which the table's NOT NULL primary key
            // rejects.
            stmt.bindString(4, href);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(5, level);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(8, presetHref);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(9, zoneHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PresetAssignment entity) {
        // Same binding for the plain SQLiteStatement variant; both overloads must follow the same
        // index order.
        stmt.clearBindings();
 
        Integer delay = entity.getDelay();
        if (delay != null) {
            stmt.bindLong(1, delay);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(2, eTag);
        }
 
        Integer fade = entity.getFade();
        if (fade != null) {
            stmt.bindLong(3, fade);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(4, href);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(5, level);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(8, presetHref);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(9, zoneHref);
        }
    }

    @Override
    protected final void attachEntity(PresetAssignment entity) {
        super.attachEntity(entity);
        // Gives every loaded entity this session, so its relation getters and instance methods
        // work without the DaoHelperHolder fallback.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the href column at offset+3; offset is nonzero when this table's columns
        // follow others in a joined row.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    @Override
    public PresetAssignment readEntity(Cursor cursor, int offset) {
        PresetAssignment entity = new PresetAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // delay
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eTag
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // fade
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // href
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // level
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // sortOrder
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // presetHref
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // zoneHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PresetAssignment entity, int offset) {
        // Fills an existing entity in place, used when refreshing; null columns overwrite fields
        // with null.
        entity.setDelay(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setETag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFade(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortOrder(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPresetHref(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setZoneHref(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PresetAssignment entity, long rowId) {
        // The key is the href itself, so the SQLite row id is ignored after an insert.
        return entity.getHref();
    }
    
    @Override
    public String getKey(PresetAssignment entity) {
        return entity != null ? entity.getHref() : null;
    }

    @Override
    public boolean hasKey(PresetAssignment entity) {
        // An entity without an href counts as having no key.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query for the assignments that reference the given preset href. */
    public List<PresetAssignment> _queryPreset_PresetAssignments(String presetHref) {
        synchronized (this) {
            if (preset_PresetAssignmentsQuery == null) {
                QueryBuilder<PresetAssignment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the href is set on each call. Passing null
                // matches no rows, because an SQL = comparison with NULL is never true.
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_PresetAssignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so concurrent calls can set
        // the parameter without interfering.
        Query<PresetAssignment> query = preset_PresetAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Selects assignment columns as T, preset columns as T0 and zone columns as T1, in
            // this order; loadCurrentDeep relies on the order to find each block's offset.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM PRESET_ASSIGNMENT T");
            // LEFT JOIN keeps assignments whose preset or zone row is missing; the joined columns
            // are then null.
            builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PresetAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        PresetAssignment entity = loadCurrent(cursor, 0, lock);
        // Example: with 9 assignment columns, preset columns start at offset 9 and zone columns at
        // 9 plus the number of preset columns.
        int offset = getAllColumns().length;

        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        // setPreset also rewrites presetHref from the loaded object, so a null result clears the
        // stored href on this entity.
        entity.setPreset(preset);
        offset += daoSession.getPresetDao().getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);

        return entity;    
    }

    public PresetAssignment loadDeep(String key) {
        // Requires a single primary key column, because only one key value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row gives IllegalStateException; a primary key
            // match should return at most one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because, unlike the list load, no identity scope lock is held yet.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including when the exception above is thrown.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new PresetAssignment objects. */
    public List<PresetAssignment> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PresetAssignment> list = new ArrayList<PresetAssignment>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count rows, so
            // each row is read with lock=false.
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
    
    protected List<PresetAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PresetAssignment> queryDeep(String where, String... selectionArg) {
        // The where text follows the select directly, so it must begin with WHERE and may use the
        // aliases T, T0 and T1, as in "WHERE T1.\"HREF\"=?".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
