/*
 * Maps ControlStation rows of CONTROL_STATION, keyed by the text HREF column, and resolves two
 * relations: the area whose HREF matches AREA_HREF and the favorite whose _id matches
 * DEVICE_FAVORITE_ID. Plain loads go through AbstractDao with bindValues, readKey and readEntity.
 * The deep methods instead build one SELECT that left joins AREA and FAVORITE, then slice each
 * cursor row into the station, its Area and its Favorite by column offset.
 * _queryArea_ControlStations serves the other direction, listing the stations of one area for the
 * Area entity's to-many relation.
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
 * DAO for table "CONTROL_STATION".
*/
public class ControlStationDao extends AbstractDao<ControlStation, String> {

    public static final String TABLENAME = "CONTROL_STATION";

    /**
     * Properties of entity ControlStation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property SortOrder = new Property(2, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property AreaHref = new Property(3, String.class, "areaHref", false, "AREA_HREF");
        public final static Property DeviceFavoriteId = new Property(4, Long.class, "deviceFavoriteId", false, "DEVICE_FAVORITE_ID");
        /**
         * Stored as INTEGER: bindValues writes 1 or 0, and readEntity treats any non-zero value as
         * true. NULL stays null, so the flag has three states.
         */
        public final static Property NeedsSync = new Property(5, Boolean.class, "needsSync", false, "NEEDS_SYNC");
    }

    private DaoSession daoSession;

    /**
     * Built on first use and then shared by every thread; each thread takes its own copy through
     * forCurrentThread.
     */
    private Query<ControlStation> area_ControlStationsQuery;


    public ControlStationDao(DaoConfig config) {
        super(config);
    }
    
    public ControlStationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTROL_STATION\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"SORT_ORDER\" INTEGER," + // 2: sortOrder
                "\"AREA_HREF\" TEXT," + // 3: areaHref
                "\"DEVICE_FAVORITE_ID\" INTEGER," + // 4: deviceFavoriteId
                "\"NEEDS_SYNC\" INTEGER);"); // 5: needsSync
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTROL_STATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ControlStation entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(3, sortOrder);
        }
 
        String areaHref = entity.getAreaHref();
        if (areaHref != null) {
            stmt.bindString(4, areaHref);
        }
 
        Long deviceFavoriteId = entity.getDeviceFavoriteId();
        if (deviceFavoriteId != null) {
            stmt.bindLong(5, deviceFavoriteId);
        }
 
        Boolean needsSync = entity.getNeedsSync();
        if (needsSync != null) {
            // Example: true binds 1 and false binds 0; a null flag is left unbound and so stored
            // as NULL after clearBindings.
            stmt.bindLong(6, needsSync ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ControlStation entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(3, sortOrder);
        }
 
        String areaHref = entity.getAreaHref();
        if (areaHref != null) {
            stmt.bindString(4, areaHref);
        }
 
        Long deviceFavoriteId = entity.getDeviceFavoriteId();
        if (deviceFavoriteId != null) {
            stmt.bindLong(5, deviceFavoriteId);
        }
 
        Boolean needsSync = entity.getNeedsSync();
        if (needsSync != null) {
            stmt.bindLong(6, needsSync ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ControlStation readEntity(Cursor cursor, int offset) {
        // Argument order follows column order. A new column must be added here, in bindValues, in
        // createTable and in Properties at the same position.
        ControlStation entity = new ControlStation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sortOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // areaHref
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // deviceFavoriteId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // needsSync
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ControlStation entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortOrder(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAreaHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceFavoriteId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNeedsSync(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(ControlStation entity, long rowId) {
        // The key is the href the caller supplied, not the SQLite row id. So rowId is ignored and
        // nothing on the entity changes after insert.
        return entity.getHref();
    }
    
    @Override
    public String getKey(ControlStation entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ControlStation entity) {
        // Without an href there is no key to load, update or delete by, and the NOT NULL column
        // rejects an insert.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(ControlStation entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "controlStations" to-many relationship of Area. */
    public List<ControlStation> _queryArea_ControlStations(String areaHref) {
        // Locking only the one-time build keeps two threads from each creating the shared query at
        // once.
        synchronized (this) {
            if (area_ControlStationsQuery == null) {
                QueryBuilder<ControlStation> queryBuilder = queryBuilder();
                // The null is only a placeholder for the single parameter, which setParameter(0,
                // areaHref) replaces on each call.
                queryBuilder.where(Properties.AreaHref.eq(null));
                area_ControlStationsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query owned by the calling thread, so setting its parameter
        // does not disturb a query another thread is running.
        Query<ControlStation> query = area_ControlStationsQuery.forCurrentThread();
        query.setParameter(0, areaHref);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built once and cached. Columns come in the order station, area (alias T0), favorite (alias
     * T1), which is the order loadCurrentDeep reads them in. The joins are LEFT, so a station with
     * no matching area or favorite still yields a row. The trailing space lets callers append a
     * WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAreaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getFavoriteDao().getAllColumns());
            builder.append(" FROM CONTROL_STATION T");
            builder.append(" LEFT JOIN AREA T0 ON T.\"AREA_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN FAVORITE T1 ON T.\"DEVICE_FAVORITE_ID\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ControlStation loadCurrentDeep(Cursor cursor, boolean lock) {
        ControlStation entity = loadCurrent(cursor, 0, lock);
        // Example: a station has 6 columns, so the area's columns start at cursor index 6 and the
        // favorite's at 6 plus the area column count.
        int offset = getAllColumns().length;

        Area area = loadCurrentOther(daoSession.getAreaDao(), cursor, offset);
        entity.setArea(area);
        offset += daoSession.getAreaDao().getAllColumns().length;

        Favorite deviceFavorite = loadCurrentOther(daoSession.getFavoriteDao(), cursor, offset);
        entity.setDeviceFavorite(deviceFavorite);

        return entity;    
    }

    public ControlStation loadDeep(String key) {
        // Deep loading by key requires exactly one primary key column, which HREF is.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary key condition on the T alias with a ? placeholder, bound from
        // keyArray below.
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
            // lock is true here because this single load is not inside a loop that already holds
            // the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ControlStation objects. */
    public List<ControlStation> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ControlStation> list = new ArrayList<ControlStation>(count);
        
        // An empty cursor skips the identity scope entirely and returns the empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for all rows and room is reserved for count entries, so
                // loadCurrentDeep is called with lock false. The finally block unlocks even if
                // reading a row throws.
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
    
    protected List<ControlStation> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ControlStation> queryDeep(String where, String... selectionArg) {
        // where is appended right after the select's trailing space, so it must start with WHERE
        // or another clause. For example, WHERE T."NAME"=? takes one selection argument. The
        // cursor is closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
