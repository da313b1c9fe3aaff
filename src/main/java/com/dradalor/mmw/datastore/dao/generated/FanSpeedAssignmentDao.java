/*
 * Maps FanSpeedAssignment objects to the FAN_SPEED_ASSIGNMENT table, whose key is the
 * caller-supplied text HREF. Entity fields go into statements at bind slots 1 to 5 and come back
 * from cursor offsets 0 to 4, so the property ordinals, table columns, bind slots and read offsets
 * must all stay in the same order. Deep loads build one cached SELECT that LEFT JOINs PRESET (T0)
 * and ZONE (T1), then read the assignment, preset and zone columns in turn from each row. Preset's
 * to-many relation is resolved through a lazily built parameterized query that is shared across
 * threads.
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
 * DAO for table "FAN_SPEED_ASSIGNMENT".
*/
public class FanSpeedAssignmentDao extends AbstractDao<FanSpeedAssignment, String> {

    public static final String TABLENAME = "FAN_SPEED_ASSIGNMENT";

    /**
     * Properties of entity FanSpeedAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor offset 0 and bind slot 1, and the true flag marks it as the primary
         * key; these ordinals must follow the column order in createTable.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Speed = new Property(1, String.class, "speed", false, "SPEED");
        public final static Property PresetHref = new Property(2, String.class, "presetHref", false, "PRESET_HREF");
        public final static Property ZoneHref = new Property(3, String.class, "zoneHref", false, "ZONE_HREF");
        public final static Property Delay = new Property(4, String.class, "delay", false, "DELAY");
    }

    /**
     * Holds the session that is injected into attached entities and used to reach the Preset and
     * Zone DAOs for deep loads, so deep loading requires the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and then reused; its creation is guarded by synchronized(this).
     */
    private Query<FanSpeedAssignment> preset_FanSpeedAssignmentsQuery;
    /**
     * Deep SELECT text, built on the first call to getSelectDeep and cached from then on.
     */
    private String selectDeep;

    public FanSpeedAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public FanSpeedAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAN_SPEED_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"SPEED\" TEXT," + // 1: speed
                "\"PRESET_HREF\" TEXT," + // 2: presetHref
                "\"ZONE_HREF\" TEXT," + // 3: zoneHref
                "\"DELAY\" TEXT);"); // 4: delay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAN_SPEED_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FanSpeedAssignment entity) {
        // Statements are reused, so bindings are cleared first; a null field then leaves its slot
        // as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Bind slots are 1-based, one above the matching Property ordinal.
            stmt.bindString(1, href);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(2, speed);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(3, presetHref);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(4, zoneHref);
        }
 
        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(5, delay);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FanSpeedAssignment entity) {
        // Same binding contract as the DatabaseStatement variant; the two must stay in step.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(2, speed);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(3, presetHref);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(4, zoneHref);
        }
 
        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(5, delay);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row: 0 for a plain query, and further
        // along when the row comes from a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FanSpeedAssignment readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, and each NULL column becomes a null
        // field.
        FanSpeedAssignment entity = new FanSpeedAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // speed
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // presetHref
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zoneHref
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // delay
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FanSpeedAssignment entity, int offset) {
        // Overwrites every field in place, including resetting a field to null where the column is
        // NULL.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSpeed(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPresetHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setZoneHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDelay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FanSpeedAssignment entity, long rowId) {
        // The key is the href itself, so the SQLite rowId is ignored and the entity must carry its
        // href before it is inserted.
        return entity.getHref();
    }
    
    @Override
    public String getKey(FanSpeedAssignment entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FanSpeedAssignment entity) {
        // The entity must be non-null here, unlike in getKey.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class reread rows into existing instances through the
        // in-place readEntity.
        return true;
    }
    
    @Override
    protected final void attachEntity(FanSpeedAssignment entity) {
        super.attachEntity(entity);
        // The session is set after the base class registers the entity, so the entity's own
        // relation lookups can use it.
        entity.__setDaoSession(daoSession);
    }
    
    /**
     * The key is bound as a string against the single primary key column of alias T.
     */
    public FanSpeedAssignment loadDeep(String key) {
        // This throws when the table has more than one key column, because only a single key value
        // is bound.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=? so that the one key is bound as the single argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No rows gives null. If the first row is not also the last, more than one row matched
            // and an exception reports the count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no identity-scope lock is held here, unlike in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including when an exception is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new FanSpeedAssignment objects. */
    public List<FanSpeedAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // The capacity and the identity-scope reservation both use the row count.
        int count = cursor.getCount();
        List<FanSpeedAssignment> list = new ArrayList<FanSpeedAssignment>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The lock is held for the whole loop, so each row loads with lock=false, and the
                // finally block releases it even if a row throws.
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
    
    protected List<FanSpeedAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<FanSpeedAssignment> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the deep SELECT, so it must begin with its own keyword
        // and use the aliases T, T0 and T1, for example "WHERE T.\"ZONE_HREF\"=?" with the zone
        // href as the argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    protected String getSelectDeep() {
        // Columns are listed in the order T, T0, T1, which is the order loadCurrentDeep reads them
        // by offset.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM FAN_SPEED_ASSIGNMENT T");
            // LEFT JOIN keeps an assignment that has no matching preset or zone; the joined
            // columns are then all NULL.
            builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
            // The trailing space separates the cached text from any clause appended to it.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected FanSpeedAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        // The assignment's own five columns start at offset 0.
        FanSpeedAssignment entity = loadCurrent(cursor, 0, lock);
        // Preset columns start right after the assignment's columns: with 5 columns here they
        // start at index 5, and zone columns start at 5 plus the preset column count.
        int offset = getAllColumns().length;

        // With a nonzero offset, greenDAO returns null when the joined key column is NULL, so an
        // unmatched join leaves the preset null.
        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        entity.setPreset(preset);
        offset += daoSession.getPresetDao().getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);

        return entity;    
    }
    

    /** Internal query to resolve the "fanSpeedAssignments" to-many relationship of Preset. */
    public List<FanSpeedAssignment> _queryPreset_FanSpeedAssignments(String presetHref) {
        // The synchronized block covers only the lazy build, so two threads cannot each build the
        // query.
        synchronized (this) {
            if (preset_FanSpeedAssignmentsQuery == null) {
                QueryBuilder<FanSpeedAssignment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call replaces it with the real href.
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_FanSpeedAssignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setParameter here cannot overwrite
        // another thread's value.
        Query<FanSpeedAssignment> query = preset_FanSpeedAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        // Runs the query and returns every assignment whose PRESET_HREF equals presetHref.
        return query.list();
    }

}
