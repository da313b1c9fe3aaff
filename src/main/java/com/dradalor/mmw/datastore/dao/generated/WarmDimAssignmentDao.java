/*
 * Maps WarmDimAssignment rows, keyed by a text HREF, and loads them either alone or joined with
 * their Preset and Zone. The plain path uses the inherited load and query methods together with
 * bindValues and readEntity. The deep path builds one SELECT over all three tables in
 * getSelectDeep, and loadCurrentDeep splits each row by column counts into the assignment, its
 * preset and its zone. _queryPreset_WarmDimAssignments serves Preset's list of assignments through
 * a query built once and reused per thread. Both extra paths depend on the daoSession passed to
 * the two-argument constructor.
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
 * DAO for table "WARM_DIM_ASSIGNMENT".
*/
public class WarmDimAssignmentDao extends AbstractDao<WarmDimAssignment, String> {

    public static final String TABLENAME = "WARM_DIM_ASSIGNMENT";

    /**
     * Properties of entity WarmDimAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the CREATE TABLE column order and give the cursor offsets used in
         * readEntity and in the deep join, where this table's seven columns come first.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property PresetHref = new Property(1, String.class, "presetHref", false, "PRESET_HREF");
        public final static Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
        public final static Property CurveDimmingHref = new Property(3, String.class, "curveDimmingHref", false, "CURVE_DIMMING_HREF");
        public final static Property FadeTime = new Property(4, String.class, "fadeTime", false, "FADE_TIME");
        public final static Property DelayTime = new Property(5, String.class, "delayTime", false, "DELAY_TIME");
        public final static Property ZoneHref = new Property(6, String.class, "zoneHref", false, "ZONE_HREF");
    }

    /**
     * Used by attachEntity and to reach PresetDao and ZoneDao for the deep join; it stays null
     * with the one-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and then shared; each thread gets its own copy through
     * forCurrentThread.
     */
    private Query<WarmDimAssignment> preset_WarmDimAssignmentsQuery;


    public WarmDimAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public WarmDimAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only HREF is NOT NULL; PRESET_HREF and ZONE_HREF hold the hrefs the deep join matches
        // against PRESET and ZONE, and no foreign key constraint is declared.
        db.execSQL("CREATE TABLE " + constraint + "\"WARM_DIM_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"PRESET_HREF\" TEXT," + // 1: presetHref
                "\"LEVEL\" INTEGER," + // 2: level
                "\"CURVE_DIMMING_HREF\" TEXT," + // 3: curveDimmingHref
                "\"FADE_TIME\" TEXT," + // 4: fadeTime
                "\"DELAY_TIME\" TEXT," + // 5: delayTime
                "\"ZONE_HREF\" TEXT);"); // 6: zoneHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WARM_DIM_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WarmDimAssignment entity) {
        // Cleared first because the statement is reused, so a null field such as a missing level
        // binds as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(2, presetHref);
        }
 
        // The Integer level binds as a long at one-based index 3, matching column ordinal 2.
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
 
        String curveDimmingHref = entity.getCurveDimmingHref();
        if (curveDimmingHref != null) {
            stmt.bindString(4, curveDimmingHref);
        }
 
        String fadeTime = entity.getFadeTime();
        if (fadeTime != null) {
            stmt.bindString(5, fadeTime);
        }
 
        String delayTime = entity.getDelayTime();
        if (delayTime != null) {
            stmt.bindString(6, delayTime);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(7, zoneHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WarmDimAssignment entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(2, presetHref);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
 
        String curveDimmingHref = entity.getCurveDimmingHref();
        if (curveDimmingHref != null) {
            stmt.bindString(4, curveDimmingHref);
        }
 
        String fadeTime = entity.getFadeTime();
        if (fadeTime != null) {
            stmt.bindString(5, fadeTime);
        }
 
        String delayTime = entity.getDelayTime();
        if (delayTime != null) {
            stmt.bindString(6, delayTime);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(7, zoneHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public WarmDimAssignment readEntity(Cursor cursor, int offset) {
        // Every column, including the HREF key, is checked with isNull, so SQL NULL becomes Java
        // null; otherwise level is read with getInt.
        WarmDimAssignment entity = new WarmDimAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // presetHref
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // level
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // curveDimmingHref
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fadeTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // delayTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // zoneHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WarmDimAssignment entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPresetHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCurveDimmingHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFadeTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDelayTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setZoneHref(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * The key is the HREF string, so the rowId is not used and the entity keeps its href.
     */
    @Override
    protected final String updateKeyAfterInsert(WarmDimAssignment entity, long rowId) {
        return entity.getHref();
    }
    
    @Override
    public String getKey(WarmDimAssignment entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WarmDimAssignment entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Gives each loaded or inserted entity this DAO's session.
     */
    @Override
    protected final void attachEntity(WarmDimAssignment entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "warmDimAssignments" to-many relationship of Preset. */
    public List<WarmDimAssignment> _queryPreset_WarmDimAssignments(String presetHref) {
        // Only the lazy build is synchronized, so two threads cannot both create the query;
        // running it needs no lock.
        synchronized (this) {
            if (preset_WarmDimAssignmentsQuery == null) {
                QueryBuilder<WarmDimAssignment> queryBuilder = queryBuilder();
                // The null is a placeholder: the built SQL keeps a parameter for PRESET_HREF,
                // which setParameter fills on each call.
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_WarmDimAssignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting parameter 0 here does
        // not alter a query another thread is running; for example, presetHref "p1" lists the rows
        // whose PRESET_HREF is "p1".
        Query<WarmDimAssignment> query = preset_WarmDimAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        return query.list();
    }

    /**
     * Cached SQL for the joined select, built on first use.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are listed as T (this table), then T0 (Preset), then T1 (Zone);
            // loadCurrentDeep reads them at offsets in exactly this order, so reordering here
            // breaks it.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM WARM_DIM_ASSIGNMENT T");
            // LEFT JOIN keeps assignments that have no matching preset or zone; the joined columns
            // for such a row are NULL.
            builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * lock is passed on to loadCurrent for the assignment only; the preset and the zone go through
     * loadCurrentOther.
     */
    protected WarmDimAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        WarmDimAssignment entity = loadCurrent(cursor, 0, lock);
        // The preset's columns start right after this table's, at offset 7 here, and the zone's
        // start after the preset's column count has been added.
        int offset = getAllColumns().length;

        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        entity.setPreset(preset);
        offset += daoSession.getPresetDao().getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);

        return entity;    
    }

    public WarmDimAssignment loadDeep(String key) {
        // Checks that the table has a single primary key column; here that column is HREF.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=? so the key is bound as a parameter and not concatenated into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows return null; more than one row throws, because a single match requires the
            // first row to also be the last.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load runs outside any outer identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the throw above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new WarmDimAssignment objects. */
    public List<WarmDimAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // Sizing the list from the count keeps a large result from making the list regrow.
        int count = cursor.getCount();
        List<WarmDimAssignment> list = new ArrayList<WarmDimAssignment>(count);
        
        // An empty cursor skips the lock and yields an empty list.
        if (cursor.moveToFirst()) {
            // When an identity scope exists, it is locked once for the whole loop with room
            // reserved for count entries; this is why loadCurrentDeep gets lock false for each
            // row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The scope is unlocked even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Unlike loadAllDeepFromCursor, this method owns the cursor and closes it after reading.
     */
    protected List<WarmDimAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<WarmDimAssignment> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the trailing space, so it must start with WHERE or
        // another clause and use the aliases T, T0 and T1, for example "WHERE T.\"ZONE_HREF\"=?"
        // with the zone href as the selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
