/*
 * Maps TiltAssignment entities to the TILT_ASSIGNMENT table through greenDAO: createTable and
 * dropTable manage the schema, the two bindValues methods write an entity's seven fields into
 * statement slots 1 to 7, and the readEntity and readKey methods read them back from cursor
 * columns offset+0 to offset+6. The column order in Properties, the CREATE statement, the bind
 * indexes and the cursor reads must therefore all agree. The action enum is stored as an integer
 * through TiltLevelActionTypeConverter in both directions. The deep-load methods build one SELECT
 * that left-joins Preset, Zone and ZoneScene rows onto each assignment, then split every cursor
 * row using each DAO's column count. A cached query resolves a Preset's assignments by
 * PRESET_HREF.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.TiltLevelActionTypeEnum;
import com.dradalor.mmw.datastore.dao.converter.TiltLevelActionTypeConverter;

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
 * DAO for table "TILT_ASSIGNMENT".
*/
public class TiltAssignmentDao extends AbstractDao<TiltAssignment, String> {

    public static final String TABLENAME = "TILT_ASSIGNMENT";

    /**
     * Properties of entity TiltAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches bind slot 1 and cursor offset+0; the true flag marks HREF as the
         * primary key, which is why the DAO's key type is String.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Delay = new Property(1, String.class, "delay", false, "DELAY");
        public final static Property Tilt = new Property(2, Integer.class, "tilt", false, "TILT");
        public final static Property PresetHref = new Property(3, String.class, "presetHref", false, "PRESET_HREF");
        public final static Property ZoneHref = new Property(4, String.class, "zoneHref", false, "ZONE_HREF");
        /**
         * Declared as Integer because the enum is stored as its converted integer value, not by
         * name.
         */
        public final static Property Action = new Property(5, Integer.class, "action", false, "ACTION");
        public final static Property AssociatedZoneSceneHref = new Property(6, String.class, "associatedZoneSceneHref", false, "ASSOCIATED_ZONE_SCENE_HREF");
    }
    /**
     * One converter instance per DAO, used when binding on write and when reading from a cursor.
     */
    private final TiltLevelActionTypeConverter actionConverter = new TiltLevelActionTypeConverter();

    /**
     * Stays null when the single-argument constructor is used; attachEntity then hands entities a
     * null session, and the deep-load methods dereference it, so they need the two-argument
     * constructor.
     */
    private DaoSession daoSession;


    /**
     * Built once, lazily and under synchronized(this), by _queryPreset_TiltAssignments; each call
     * then works on a per-thread copy of it.
     */
    private Query<TiltAssignment> preset_TiltAssignmentsQuery;
    /**
     * Cached SELECT-and-JOIN prefix built by getSelectDeep; it ends with a space so callers can
     * append a WHERE clause directly.
     */
    private String selectDeep;

    public TiltAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public TiltAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "TILT_ASSIGNMENT"
        // (...), so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TILT_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"DELAY\" TEXT," + // 1: delay
                "\"TILT\" INTEGER," + // 2: tilt
                "\"PRESET_HREF\" TEXT," + // 3: presetHref
                "\"ZONE_HREF\" TEXT," + // 4: zoneHref
                "\"ACTION\" INTEGER," + // 5: action
                "\"ASSOCIATED_ZONE_SCENE_HREF\" TEXT);"); // 6: associatedZoneSceneHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TILT_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TiltAssignment entity) {
        // Clearing first means a null field leaves its slot unbound, which SQLite stores as NULL,
        // rather than keeping a value bound for the previous entity when the statement is reused.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Bind indexes are 1-based, one above the matching Properties ordinal.
            stmt.bindString(1, href);
        }
 
        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(2, delay);
        }
 
        Integer tilt = entity.getTilt();
        if (tilt != null) {
            stmt.bindLong(3, tilt);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(4, presetHref);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(5, zoneHref);
        }
 
        TiltLevelActionTypeEnum tiltLevelActionTypeEnum = entity.getAction();
        if (tiltLevelActionTypeEnum != null) {
            // A null action leaves slot 6 as NULL; otherwise the converter's integer is bound, and
            // readEntity turns it back with the same converter.
            stmt.bindLong(6, actionConverter.convertToDatabaseValue(tiltLevelActionTypeEnum));
        }
 
        String associatedZoneSceneHref = entity.getAssociatedZoneSceneHref();
        if (associatedZoneSceneHref != null) {
            stmt.bindString(7, associatedZoneSceneHref);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, for Android's SQLiteStatement; the two must
     * be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TiltAssignment entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String delay = entity.getDelay();
        if (delay != null) {
            stmt.bindString(2, delay);
        }
 
        Integer tilt = entity.getTilt();
        if (tilt != null) {
            stmt.bindLong(3, tilt);
        }
 
        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(4, presetHref);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(5, zoneHref);
        }
 
        TiltLevelActionTypeEnum tiltLevelActionTypeEnum = entity.getAction();
        if (tiltLevelActionTypeEnum != null) {
            stmt.bindLong(6, actionConverter.convertToDatabaseValue(tiltLevelActionTypeEnum));
        }
 
        String associatedZoneSceneHref = entity.getAssociatedZoneSceneHref();
        if (associatedZoneSceneHref != null) {
            stmt.bindString(7, associatedZoneSceneHref);
        }
    }

    @Override
    protected final void attachEntity(TiltAssignment entity) {
        super.attachEntity(entity);
        // Giving the entity the session lets its relationship getters resolve related rows later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the HREF column at offset+0; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TiltAssignment readEntity(Cursor cursor, int offset) {
        // Constructor argument order must follow the column order, since values are passed
        // positionally.
        TiltAssignment entity = new TiltAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // delay
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // tilt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // presetHref
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zoneHref
            cursor.isNull(offset + 5) ? null : actionConverter.convertToEntityProperty(cursor.getInt(offset + 5)), // action
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // associatedZoneSceneHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TiltAssignment entity, int offset) {
        // The offset lets this read an entity whose columns do not start at 0, as in a joined row.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDelay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTilt(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPresetHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZoneHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAction(cursor.isNull(offset + 5) ? null : actionConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setAssociatedZoneSceneHref(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TiltAssignment entity, long rowId) {
        // The key is the HREF the caller set before inserting; the SQLite rowId is ignored because
        // the primary key is text.
        return entity.getHref();
    }
    
    @Override
    public String getKey(TiltAssignment entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TiltAssignment entity) {
        // Unlike getKey, this dereferences entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "tiltAssignments" to-many relationship of Preset. */
    public List<TiltAssignment> _queryPreset_TiltAssignments(String presetHref) {
        synchronized (this) {
            if (preset_TiltAssignmentsQuery == null) {
                QueryBuilder<TiltAssignment> queryBuilder = queryBuilder();
                // The null value is only a placeholder that compiles into parameter 0, which is
                // filled per call below.
                queryBuilder.where(Properties.PresetHref.eq(null));
                preset_TiltAssignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not interfere with other threads using the shared query.
        Query<TiltAssignment> query = preset_TiltAssignmentsQuery.forCurrentThread();
        query.setParameter(0, presetHref);
        // Returns every assignment whose PRESET_HREF equals the given presetHref, or an empty list
        // when none match.
        return query.list();
    }

     /** Properly loads a full entity as defined by {@link #getAllColumns()}. */
     public TiltAssignment loadDeep(String key) {
         // assertSinglePk requires the entity to have exactly one primary key column, which the
         // WHERE clause below relies on.
         assertSinglePk();
         if (key == null) {
             return null;
         }
  
         // The cached prefix ends with a space, so appending "WHERE " yields valid SQL.
         StringBuilder builder = new StringBuilder(getSelectDeep());
         builder.append("WHERE ");
         // Appends T."HREF"=? so the key array below supplies the single parameter.
         SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
         String sql = builder.toString();
  
         String[] keyArray = new String[]{ key.toString() };
         Cursor cursor = db.rawQuery(sql, keyArray);
  
         try {
             // No row gives null; more than one row throws IllegalStateException carrying the row
             // count, so a key that matches twice is reported rather than resolved to the first
             // row.
             boolean available = cursor.moveToFirst();
             if (!available) {
                 return null;
             } else if (!cursor.isLast()) {
                 throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
             }
             // lock is true here because this single load does not hold the identity scope lock
             // itself.
             return loadCurrentDeep(cursor, true);
         } finally {
             cursor.close();
         }
     }
  
    /** Properly loads a full entity as defined by {@link #getAllColumns()}. */
     protected List<TiltAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
         try {
             return loadAllDeepFromCursor(cursor);
         } finally {
             cursor.close();
         }
     }
  

     /** Reads all available rows from the given cursor and returns a list of new TiltAssignment objects. */
    public List<TiltAssignment> loadAllDeepFromCursor(Cursor cursor) {
         // The count presizes the list and tells the identity scope how many entries to reserve.
         int count = cursor.getCount();
         List<TiltAssignment> list = new ArrayList<TiltAssignment>(count);
         
         // An empty cursor returns an empty list without touching the identity scope.
         if (cursor.moveToFirst()) {
             if (identityScope != null) {
                 // The scope is locked once for the whole batch, so each row loads with
                 // lock=false; the finally block unlocks it even if a row fails.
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
    
     protected TiltAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
         // The assignment's own columns start at 0; the offset then moves past each block in the
         // same order as getSelectDeep (T, T0 Preset, T1 Zone, T2 ZoneScene). For example, with 7
         // assignment columns and p Preset columns, Preset starts at 7 and Zone at 7+p.
         TiltAssignment entity = loadCurrent(cursor, 0, lock);
         int offset = getAllColumns().length;
 
         Preset preset = loadCurrentOther(daoSession.getPresetDao(), cursor, offset);
         entity.setPreset(preset);
         offset += daoSession.getPresetDao().getAllColumns().length;
 
         Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
         entity.setZone(zone);
         offset += daoSession.getZoneDao().getAllColumns().length;
 
         ZoneScene zoneScene = loadCurrentOther(daoSession.getZoneSceneDao(), cursor, offset);
         entity.setZoneScene(zoneScene);
 
         return entity;    
     }
  
     /**
      * where is appended straight after the prefix, so it must begin with a clause such as
      * "WHERE", may refer to the aliases T, T0, T1 and T2, and its ? placeholders take
      * selectionArg in order.
      */
     public List<TiltAssignment> queryDeep(String where, String... selectionArg) {
         Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
         // The cursor is closed even when loading throws.
         return loadDeepAllAndCloseCursor(cursor);
     }
 
     protected String getSelectDeep() {
         // Built on first use and reused; it is not synchronized, and threads racing here would
         // each build the same string.
         if (selectDeep == null) {
             StringBuilder builder = new StringBuilder("SELECT ");
             SqlUtils.appendColumns(builder, "T", getAllColumns());
             builder.append(',');
             SqlUtils.appendColumns(builder, "T0", daoSession.getPresetDao().getAllColumns());
             builder.append(',');
             SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
             builder.append(',');
             SqlUtils.appendColumns(builder, "T2", daoSession.getZoneSceneDao().getAllColumns());
             builder.append(" FROM TILT_ASSIGNMENT T");
             // LEFT JOIN keeps assignments with no matching preset, zone or scene; the joined
             // columns for those rows are NULL.
             builder.append(" LEFT JOIN PRESET T0 ON T.\"PRESET_HREF\"=T0.\"HREF\"");
             builder.append(" LEFT JOIN ZONE T1 ON T.\"ZONE_HREF\"=T1.\"HREF\"");
             builder.append(" LEFT JOIN ZONE_SCENE T2 ON T.\"ASSOCIATED_ZONE_SCENE_HREF\"=T2.\"HREF\"");
             builder.append(' ');
             selectDeep = builder.toString();
         }
         return selectDeep;
    }

}
