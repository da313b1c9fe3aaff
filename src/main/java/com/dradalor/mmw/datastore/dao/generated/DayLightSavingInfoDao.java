/*
 * Maps DayLightSavingInfo rows of DAY_LIGHT_SAVING_INFO, keyed by the text HREF column, and links
 * each row to the Project whose HREF equals its PROJECT_HREF. AbstractDao handles plain writes and
 * loads through bindValues, readKey and readEntity. The deep methods build one SELECT that left
 * joins PROJECT, then split each cursor row into the entity and its Project by column offset. The
 * key is the second column, after E_TAG, which readKey and the bind indexes reflect.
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

/** 
 * DAO for table "DAY_LIGHT_SAVING_INFO".
*/
public class DayLightSavingInfoDao extends AbstractDao<DayLightSavingInfo, String> {

    public static final String TABLENAME = "DAY_LIGHT_SAVING_INFO";

    /**
     * Properties of entity DayLightSavingInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ETag = new Property(0, String.class, "eTag", false, "E_TAG");
        /**
         * Ordinal 1 with the primary key flag set: HREF is the key although it is not the first
         * column.
         */
        public final static Property Href = new Property(1, String.class, "href", true, "HREF");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Latitude = new Property(3, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property ProjectHref = new Property(5, String.class, "projectHref", false, "PROJECT_HREF");
    }

    /**
     * Kept so getSelectDeep and loadCurrentDeep can reach the ProjectDao, and so attachEntity can
     * hand the session to each entity.
     */
    private DaoSession daoSession;



    public DayLightSavingInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DayLightSavingInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_LIGHT_SAVING_INFO\" (" + //
                "\"E_TAG\" TEXT," + // 0: eTag
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: href
                "\"NAME\" TEXT," + // 2: name
                "\"LATITUDE\" REAL," + // 3: latitude
                "\"LONGITUDE\" REAL," + // 4: longitude
                "\"PROJECT_HREF\" TEXT);"); // 5: projectHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_LIGHT_SAVING_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DayLightSavingInfo entity) {
        stmt.clearBindings();
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(1, eTag);
        }
 
        String href = entity.getHref();
        if (href != null) {
            // Bind index 2 because HREF is the second column; positions run 1 to 6 in the column
            // order of createTable.
            stmt.bindString(2, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Latitude and longitude go into REAL columns as doubles. A null coordinate is skipped
            // and stored as NULL.
            stmt.bindDouble(4, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        String projectHref = entity.getProjectHref();
        if (projectHref != null) {
            stmt.bindString(6, projectHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DayLightSavingInfo entity) {
        stmt.clearBindings();
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(1, eTag);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        String projectHref = entity.getProjectHref();
        if (projectHref != null) {
            stmt.bindString(6, projectHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset + 1, not offset + 0, because E_TAG precedes HREF; with
        // offset 0 that is cursor column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public DayLightSavingInfo readEntity(Cursor cursor, int offset) {
        DayLightSavingInfo entity = new DayLightSavingInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // eTag
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // href
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // projectHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DayLightSavingInfo entity, int offset) {
        // Refreshes an existing object in place, setting every field including ones read as NULL,
        // so stale values do not survive a refresh.
        entity.setETag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setProjectHref(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DayLightSavingInfo entity, long rowId) {
        // The href is the key the caller set, so the SQLite row id is not copied into the entity.
        return entity.getHref();
    }
    
    @Override
    public String getKey(DayLightSavingInfo entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DayLightSavingInfo entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(DayLightSavingInfo entity) {
        super.attachEntity(entity);
        // Passes on the session stored by the two-argument constructor. An entity from a Dao built
        // with only a DaoConfig receives a null session.
        entity.__setDaoSession(daoSession);
    }

    private String selectDeep;

    /**
     * Built once and cached: the entity's six columns under alias T, then the project's under T0.
     * The join is LEFT, so a row whose PROJECT_HREF matches no project still loads, with the
     * project columns NULL. The trailing space lets a WHERE clause be appended.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProjectDao().getAllColumns());
            builder.append(" FROM DAY_LIGHT_SAVING_INFO T");
            builder.append(" LEFT JOIN PROJECT T0 ON T.\"PROJECT_HREF\"=T0.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DayLightSavingInfo loadCurrentDeep(Cursor cursor, boolean lock) {
        DayLightSavingInfo entity = loadCurrent(cursor, 0, lock);
        // Example: this table has 6 columns, so the joined project's columns begin at cursor index
        // 6.
        int offset = getAllColumns().length;

        Project project = loadCurrentOther(daoSession.getProjectDao(), cursor, offset);
        entity.setProject(project);

        return entity;    
    }

    public DayLightSavingInfo loadDeep(String key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the condition on T's primary key column HREF with a ? that keyArray binds.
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
            // lock is true because no outer loop holds the identity scope lock for this single
            // row.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DayLightSavingInfo objects. */
    public List<DayLightSavingInfo> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<DayLightSavingInfo> list = new ArrayList<DayLightSavingInfo>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks once for all rows and reserves room for count entries instead of locking
                // per row, which is why loadCurrentDeep gets lock false. The finally block unlocks
                // even when a row fails to load.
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
    
    protected List<DayLightSavingInfo> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor whether reading succeeds or throws, so callers of queryDeep never
            // have to.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DayLightSavingInfo> queryDeep(String where, String... selectionArg) {
        // where follows the select text directly, so it must begin with WHERE or another clause.
        // For example, WHERE T."PROJECT_HREF"=? takes one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
