/*
 * Maps TuningSetting entities to the TUNING_SETTING table for greenDAO, keyed by the text HREF
 * column rather than a row id. The bindValues and readEntity overloads convert between entity
 * fields and columns in one fixed order. The deep-load methods read a setting together with its
 * Zone in one query: getSelectDeep builds a cached SELECT with a LEFT JOIN on ZONE, and loadDeep,
 * queryDeep and loadAllDeepFromCursor pass the rows to loadCurrentDeep, which reads the setting's
 * columns first and the zone's after them. These deep methods reach ZoneDao through daoSession, so
 * they need the constructor that takes a session.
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

public class TuningSettingDao extends AbstractDao<TuningSetting, String> {

    public static final String TABLENAME = "TUNING_SETTING";
    /**
     * Cached SELECT prefix with the zone join, built once by getSelectDeep; it ends in a space so
     * a clause can be appended directly.
     */
    private String selectDeep;
    /**
     * Properties of entity TuningSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column order in createTable, the bind slots 1 to 4 and the
         * cursor offsets 0 to 3; the four columns also fix where joined zone columns begin in
         * loadCurrentDeep.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property HighEndTrim = new Property(1, Double.class, "highEndTrim", false, "HIGH_END_TRIM");
        public final static Property LowEndTrim = new Property(2, Double.class, "lowEndTrim", false, "LOW_END_TRIM");
        public final static Property ZoneHref = new Property(3, String.class, "zoneHref", false, "ZONE_HREF");
    }
    private DaoSession daoSession;

    public TuningSettingDao(DaoConfig config) {
        super(config);
    }
    public TuningSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is NOT NULL, so an entity with a null href cannot be inserted; both trims are
        // nullable REAL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"TUNING_SETTING\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"HIGH_END_TRIM\" REAL," + // 1: highEndTrim
                "\"LOW_END_TRIM\" REAL," + // 2: lowEndTrim
                "\"ZONE_HREF\" TEXT);"); // 3: zoneHref
    }
    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TUNING_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TuningSetting entity) {
        // Clearing first keeps a reused statement from carrying over old values; fields that are
        // null below stay unbound and are stored as SQL NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        Double highEndTrim = entity.getHighEndTrim();
        if (highEndTrim != null) {
            stmt.bindDouble(2, highEndTrim);
        }
 
        Double lowEndTrim = entity.getLowEndTrim();
        if (lowEndTrim != null) {
            stmt.bindDouble(3, lowEndTrim);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(4, zoneHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TuningSetting entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        Double highEndTrim = entity.getHighEndTrim();
        if (highEndTrim != null) {
            stmt.bindDouble(2, highEndTrim);
        }
 
        Double lowEndTrim = entity.getLowEndTrim();
        if (lowEndTrim != null) {
            stmt.bindDouble(3, lowEndTrim);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(4, zoneHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the HREF text at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TuningSetting readEntity(Cursor cursor, int offset) {
        TuningSetting entity = new TuningSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // highEndTrim
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // lowEndTrim
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // zoneHref
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TuningSetting entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHighEndTrim(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLowEndTrim(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setZoneHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TuningSetting entity, long rowId) {
        // The row id is ignored because the key is the href the entity already carries.
        return entity.getHref();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TuningSetting entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TuningSetting entity) {
        // True for any non-null href, whether or not a row with it exists yet.
        return entity.getHref() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        // Built on first use and reused; the zone column list comes from the session's ZoneDao.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM TUNING_SETTING T");
            // The LEFT JOIN keeps settings whose ZONE_HREF is null or matches no zone; for those
            // rows the zone columns come back NULL.
            builder.append(" LEFT JOIN ZONE T0 ON T.\"ZONE_HREF\"=T0.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TuningSetting loadCurrentDeep(Cursor cursor, boolean lock) {
        // The setting's columns are read from offset 0; lock tells loadCurrent whether it must
        // take the identity scope lock itself.
        TuningSetting entity = loadCurrent(cursor, 0, lock);
        // With four setting columns, the zone's columns start at cursor index 4.
        int offset = getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        // setZone stores the joined zone and marks it as resolved, so getZone can return it
        // without another query.
        entity.setZone(zone);

        return entity;    
    }
    
    public TuningSetting loadDeep(String key) {
        // The one-element key array below relies on the table having a single primary-key column,
        // which this checks.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=? so the key binds as the only parameter.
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
            // Passes lock true because this single load does not already hold the identity scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TuningSetting objects. */
    public List<TuningSetting> loadAllDeepFromCursor(Cursor cursor) {
        // The list and the identity scope are presized by the row count; an empty cursor returns
        // an empty list without taking the lock.
        int count = cursor.getCount();
        List<TuningSetting> list = new ArrayList<TuningSetting>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locked once for the whole batch, which is why each row below is loaded with lock
                // false.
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
    
    protected List<TuningSetting> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TuningSetting> queryDeep(String where, String... selectionArg) {
        // where is appended as given after the cached prefix, so it must carry its own keyword,
        // e.g. WHERE T."ZONE_HREF"=?, with one selection argument per placeholder.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
