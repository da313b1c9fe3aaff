/*
 * Stores ReceptacleLevelAssignment objects in the RECEPTACLE_LEVEL_ASSIGNMENT table through
 * greenDAO's AbstractDao, keyed by a String href. The level is a ReceptacleZoneLevelEnum in the
 * entity and an INTEGER column in the table, and levelConverter converts it in both directions.
 * Two extra read paths exist: a parameterised query that lists the assignments of one Preset by
 * PRESET_HREF, and deep loading that left-joins PRESET and ZONE so an assignment arrives with both
 * related objects from one row. Both the preset query and the deep SELECT are built on first use
 * and reused. Deep loading relies on the DaoSession from the two-argument constructor.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.ReceptacleZoneLevelEnum;
import com.dradalor.mmw.datastore.dao.converter.ReceptacleLevelConverter;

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
 * DAO for table "RECEPTACLE_LEVEL_ASSIGNMENT".
*/
public class ReceptacleLevelAssignmentDao extends AbstractDao<ReceptacleLevelAssignment, String> {

    public static final String TABLENAME = "RECEPTACLE_LEVEL_ASSIGNMENT";

    /**
     * Properties of entity ReceptacleLevelAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        /**
         * Declared Integer because the column holds the converted number, while the entity holds
         * the enum.
         */
        public final static Property Level = new Property(1, Integer.class, "level", false, "LEVEL");
        public final static Property Delay = new Property(2, String.class, "delay", false, "DELAY");
        public final static Property PresetHref = new Property(3, String.class, "presetHref", false, "PRESET_HREF");
        public final static Property ZoneHref = new Property(4, String.class, "zoneHref", false, "ZONE_HREF");
    }

    private DaoSession daoSession;

    /**
     * Shared by both bindValues overloads and both readEntity methods, so enum and number map the
     * same way in each direction.
     */
    private final ReceptacleLevelConverter levelConverter = new ReceptacleLevelConverter();
    /**
     * Built lazily in _queryPreset_ReceptacleLevelAssignments under a lock on this DAO and reused
     * for every later call.
     */
    private Query<ReceptacleLevelAssignment> preset_ReceptacleLevelAssignmentsQuery;


    public ReceptacleLevelAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public ReceptacleLevelAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF must be present and unique; PRESET_HREF and ZONE_HREF hold the hrefs that the deep
        // query joins on.
        db.execSQL("CREATE TABLE " + constraint + "\"RECEPTACLE_LEVEL_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"LEVEL\" INTEGER," + // 1: level
                "\"DELAY\" TEXT," + // 2: delay
                "\"PRESET_HREF\" TEXT," + // 3: presetHref
                "\"ZONE_HREF\" TEXT);"); // 4: zoneHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECEPTACLE_LEVEL_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReceptacleLevelAssignment entity) {
        // Resets every parameter to NULL, so a field skipped below because it is null is stored as
        // NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        ReceptacleZoneLevelEnum level = entity.getLevel();
        if (level != null) {
            // Only a non-null level reaches the converter; its numeric result is bound as a long
            // at index 2.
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
    protected final void bindValues(SQLiteStatement stmt, ReceptacleLevelAssignment entity) {
        // Same bindings as the DatabaseStatement overload, in the same order, for SQLiteStatement.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        ReceptacleZoneLevelEnum level = entity.getLevel();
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
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ReceptacleLevelAssignment readEntity(Cursor cursor, int offset) {
        // The level column is tested for NULL before conversion, so a NULL level becomes null
        // without calling convertToEntityProperty.
        ReceptacleLevelAssignment entity = new ReceptacleLevelAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : levelConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // level
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // delay
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // presetHref
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // zoneHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReceptacleLevelAssignment entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Refill path for an existing instance, converting the level the same way as readEntity
        // above.
        entity.setLevel(cursor.isNull(offset + 1) ? null : levelConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setDelay(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPresetHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZoneHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ReceptacleLevelAssignment entity, long rowId) {
        // The href supplied by the caller is the key, so the SQLite rowId is not used.
        return entity.getHref();
    }
    
    @Override
    public String getKey(ReceptacleLevelAssignment entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReceptacleLevelAssignment entity) {
        // An entity with no href has no key and cannot be matched to a row.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(ReceptacleLevelAssignment entity) {
        super.attachEntity(entity);
        // Lets the entity reach the session for its Preset and Zone relations.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "receptacleLevelAssignments" to-many relationship of Preset. */
    public List<ReceptacleLevelAssignment> _queryPreset_ReceptacleLevelAssignments(String presetHref) {
        // Synchronizing on the DAO keeps two threads from building the shared query at once; after
        // that the query is only read.
        synchronized (this) {
            if (preset_ReceptacleLevelAssignmentsQuery == null) {
                QueryBuilder<ReceptacleLevelAssignment> queryBuilder = queryBuilder();
                // The null is a placeholder value; each call replaces parameter 0 with the actual
                // presetHref.
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_ReceptacleLevelAssignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not disturb other threads using the shared query.
        Query<ReceptacleLevelAssignment> query = preset_ReceptacleLevelAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        // Returns the assignments whose PRESET_HREF equals presetHref; a null presetHref matches
        // no rows, because an SQL equality test with NULL is never true.
        return query.list();
    }

    private String selectDeep;

    /**
     * Built once and cached. The column order is this table's five, then all PRESET columns under
     * T0, then all ZONE columns under T1; loadCurrentDeep depends on that order.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM RECEPTACLE_LEVEL_ASSIGNMENT T");
            // Both joins are left joins, so an assignment missing a preset or a zone still
            // appears, with that block's columns NULL.
            builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ReceptacleLevelAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        ReceptacleLevelAssignment entity = loadCurrent(cursor, 0, lock);
        // Offsets follow the select order, so the Preset block starts at index 5, after the five
        // assignment columns.
        int offset = getAllColumns().length;

        Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
        entity.setPreset(preset);
        // Advancing by Preset's column count places the Zone block after it; if Preset had 4
        // columns, Zone would start at index 9.
        offset += daoSession.getPresetDao().getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);

        return entity;    
    }

    public ReceptacleLevelAssignment loadDeep(String key) {
        // The WHERE clause below binds one value, so the table must have exactly one key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a ? placeholder on T's HREF; the key goes into keyArray as a
        // bound argument.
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
            // Locks the identity scope itself, since no caller holds a lock here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is released on every exit: no row, duplicate rows or success.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ReceptacleLevelAssignment objects. */
    public List<ReceptacleLevelAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes both the list and the identity scope's reservation.
        int count = cursor.getCount();
        List<ReceptacleLevelAssignment> list = new ArrayList<ReceptacleLevelAssignment>(count);
        
        // An empty cursor gives back an empty list without locking.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the whole loop, which is why loadCurrentDeep is passed lock
                // false; the finally block always unlocks, even if a row throws.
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
    
    protected List<ReceptacleLevelAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor whether or not loading throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ReceptacleLevelAssignment> queryDeep(String where, String... selectionArg) {
        // The clause is appended straight after the joins, so it must begin with WHERE or another
        // SQL clause and may use the aliases T, T0 and T1; selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
