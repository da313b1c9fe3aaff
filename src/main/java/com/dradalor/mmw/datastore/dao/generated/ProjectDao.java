/*
 * Maps Project objects to rows of the PROJECT table and back, keyed by the href string. The column
 * order set by Properties is shared by createTable, both bindValues overloads (1-based bind
 * indices) and the readers (cursor offset plus ordinal), so all of them must change together. Deep
 * loading builds one SELECT that left-joins the day-light-saving-info row and the root area row,
 * then reads the three column blocks from each cursor row in turn. The DaoSession kept here is
 * handed to every attached Project and supplies the two other DAOs used by deep loading.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "PROJECT".
 */
public class ProjectDao extends AbstractDao<Project, String> {

    public static final String TABLENAME = "PROJECT";
    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the cursor offset and the bind index minus one; for example
         * SortOrder, ordinal 6, is read at offset+6 and bound at index 7.
         */
        public static final Property Href = new Property(0, String.class, "href", true, "HREF");
        public static final Property ProductType = new Property(1, String.class, "productType", false, "PRODUCT_TYPE");
        public static final Property ProductVersion = new Property(2, String.class, "productVersion", false, "PRODUCT_VERSION");
        public static final Property ETag = new Property(3, String.class, "eTag", false, "E_TAG");
        public static final Property Name = new Property(4, String.class, "name", false, "NAME");
        public static final Property SystemMode = new Property(5, String.class, "systemMode", false, "SYSTEM_MODE");
        public static final Property SortOrder = new Property(6, Long.class, "sortOrder", false, "SORT_ORDER");
        public static final Property DayLightSavingInfoHref = new Property(7, String.class, "dayLightSavingInfoHref", false, "DAY_LIGHT_SAVING_INFO_HREF");
        public static final Property RootAreaHref = new Property(8, String.class, "rootAreaHref", false, "ROOT_AREA_HREF");
        /**
         * Stored as INTEGER 1 or 0, and read back as true for any non-zero value.
         */
        public static final Property NeedSyncForSchedules = new Property(9, Boolean.class, "needSyncForSchedules", false, "NEED_SYNC_FOR_SCHEDULES");
        /**
         * Stored as INTEGER milliseconds since the epoch, taken from Date.getTime.
         */
        public static final Property ProjectModifiedTimestamp = new Property(10, Date.class, "projectModifiedTimestamp", false, "PROJECT_MODIFIED_TIMESTAMP");
    }

    /**
     * Stays null when the single-argument constructor is used; the deep-loading methods
     * dereference it, so they need an instance built with a session.
     */
    private DaoSession daoSession;


    public ProjectDao(DaoConfig config) {
        super(config);
    }
    
    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PROJECT" (...),
        // so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, since rows are read back by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"PRODUCT_TYPE\" TEXT," + // 1: productType
                "\"PRODUCT_VERSION\" TEXT," + // 2: productVersion
                "\"E_TAG\" TEXT," + // 3: eTag
                "\"NAME\" TEXT," + // 4: name
                "\"SYSTEM_MODE\" TEXT," + // 5: systemMode
                "\"SORT_ORDER\" INTEGER," + // 6: sortOrder
                "\"DAY_LIGHT_SAVING_INFO_HREF\" TEXT," + // 7: dayLightSavingInfoHref
                "\"ROOT_AREA_HREF\" TEXT," + // 8: rootAreaHref
                "\"NEED_SYNC_FOR_SCHEDULES\" INTEGER," + // 9: needSyncForSchedules
                "\"PROJECT_MODIFIED_TIMESTAMP\" INTEGER);"); // 10: projectModifiedTimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Project entity) {
        // Statements are reused across entities, so old bindings are cleared first; any field left
        // unbound below because it is null is then written as SQL NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(2, productType);
        }
 
        String productVersion = entity.getProductVersion();
        if (productVersion != null) {
            stmt.bindString(3, productVersion);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(4, eTag);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String systemMode = entity.getSystemMode();
        if (systemMode != null) {
            stmt.bindString(6, systemMode);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
 
        String dayLightSavingInfoHref = entity.getDayLightSavingInfoHref();
        if (dayLightSavingInfoHref != null) {
            stmt.bindString(8, dayLightSavingInfoHref);
        }
 
        String rootAreaHref = entity.getRootAreaHref();
        if (rootAreaHref != null) {
            stmt.bindString(9, rootAreaHref);
        }
 
        Boolean needSyncForSchedules = entity.getNeedSyncForSchedules();
        if (needSyncForSchedules != null) {
            // A Boolean becomes 1 or 0 because the column is INTEGER.
            stmt.bindLong(10, needSyncForSchedules ? 1L: 0L);
        }
 
        Date projectModifiedTimestamp = entity.getProjectModifiedTimestamp();
        if (projectModifiedTimestamp != null) {
            // The Date is saved as its epoch milliseconds; readEntity rebuilds it with new
            // Date(long).
            stmt.bindLong(11, projectModifiedTimestamp.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Project entity) {
        // Binds exactly as the DatabaseStatement overload does, but for a raw SQLiteStatement;
        // both must stay in step with the column order.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String productType = entity.getProductType();
        if (productType != null) {
            stmt.bindString(2, productType);
        }
 
        String productVersion = entity.getProductVersion();
        if (productVersion != null) {
            stmt.bindString(3, productVersion);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(4, eTag);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String systemMode = entity.getSystemMode();
        if (systemMode != null) {
            stmt.bindString(6, systemMode);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
 
        String dayLightSavingInfoHref = entity.getDayLightSavingInfoHref();
        if (dayLightSavingInfoHref != null) {
            stmt.bindString(8, dayLightSavingInfoHref);
        }
 
        String rootAreaHref = entity.getRootAreaHref();
        if (rootAreaHref != null) {
            stmt.bindString(9, rootAreaHref);
        }
 
        Boolean needSyncForSchedules = entity.getNeedSyncForSchedules();
        if (needSyncForSchedules != null) {
            stmt.bindLong(10, needSyncForSchedules ? 1L: 0L);
        }
 
        Date projectModifiedTimestamp = entity.getProjectModifiedTimestamp();
        if (projectModifiedTimestamp != null) {
            stmt.bindLong(11, projectModifiedTimestamp.getTime());
        }
    }

    @Override
    protected final void attachEntity(Project entity) {
        super.attachEntity(entity);
        // Gives the entity the session so it can resolve its relations and run its own DAO calls;
        // with the config-only constructor this passes null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the href column, the first column of the block that starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order;
        // offset lets the same reader work on a block inside a wider joined row.
        Project entity = new Project( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productVersion
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eTag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // systemMode
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // sortOrder
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dayLightSavingInfoHref
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rootAreaHref
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // needSyncForSchedules
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // projectModifiedTimestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Overwrites every field of an existing instance, including fields that become null when
        // their column is NULL.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setETag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSystemMode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortOrder(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDayLightSavingInfoHref(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRootAreaHref(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Read as a short and compared with 0, so 1 gives true, 0 gives false and NULL gives null.
        entity.setNeedSyncForSchedules(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setProjectModifiedTimestamp(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Project entity, long rowId) {
        // The primary key is the href string the caller supplies, so the SQLite rowId is ignored
        // and the key is unchanged by the insert.
        return entity.getHref();
    } 
    
    /** @inheritdoc */
    @Override
    public String getKey(Project entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Project entity) {
        // Unlike getKey, this dereferences entity, so a null entity is not accepted.
        return entity.getHref() != null;
    }
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The query text depends only on column lists, so it is built once and cached for the life
        // of this DAO.
        if (selectDeep == null) {
            StringBuilder builderDeep = new StringBuilder("SELECT ");
            // Columns are listed as Project (alias T), then DayLightSavingInfo (T0), then Area
            // (T1); loadCurrentDeep reads the blocks in this same order.
            SqlUtils.appendColumns(builderDeep, "T", getAllColumns());
            builderDeep.append(',');
            SqlUtils.appendColumns(builderDeep, "T0", daoSession.getDayLightSavingInfoDao().getAllColumns());
            builderDeep.append(',');
            SqlUtils.appendColumns(builderDeep, "T1", daoSession.getAreaDao().getAllColumns());
            builderDeep.append(" FROM PROJECT T");
            // LEFT JOIN keeps a project whose dayLightSavingInfoHref or rootAreaHref has no
            // matching row; the joined columns of that row come back NULL.
            builderDeep.append(" LEFT JOIN DAY_LIGHT_SAVING_INFO T0 ON T.\"DAY_LIGHT_SAVING_INFO_HREF\"=T0.\"HREF\"");
            builderDeep.append(" LEFT JOIN AREA T1 ON T.\"ROOT_AREA_HREF\"=T1.\"HREF\"");
            // The trailing space lets callers append a WHERE clause directly.
            builderDeep.append(' ');
            selectDeep = builderDeep.toString();
        }
        return selectDeep;
    }
    
    protected Project loadCurrentDeep(Cursor cursor, boolean lock) {
        // The project block starts at offset 0; lock true makes the load take the identity-scope
        // lock itself.
        Project entity = loadCurrent(cursor, 0, lock);
        // The next block starts after the project's columns: with 11 Project columns, the
        // day-light-saving-info columns begin at offset 11.
        int offset = getAllColumns().length;

        DayLightSavingInfo dayLightSavingInfo = loadCurrentOther(daoSession.getDayLightSavingInfoDao(), cursor, offset);
        entity.setDayLightSavingInfo(dayLightSavingInfo);
        // Area columns start after both earlier blocks, at 11 plus the DayLightSavingInfo column
        // count.
        offset += daoSession.getDayLightSavingInfoDao().getAllColumns().length;

        Area area = loadCurrentOther(daoSession.getAreaDao(), cursor, offset);
        entity.setArea(area);

        return entity;    
    }

    public Project loadDeep(String key) {
        // Requires exactly one primary key column; href is the only one here.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a T."HREF"=? condition, bound to the key in the rawQuery call below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result gives null; a second row is treated as an error, since href is
            // unique.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Project objects. */
    public List<Project> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count; an empty cursor yields an empty list and never
        // touches the identity scope.
        int count = cursor.getCount();
        List<Project> list = new ArrayList<Project>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope stays locked for the whole loop, which is why each row is
                // read with lock false; room for count entries is reserved first.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocking in finally keeps an exception while reading a row from leaving the
                    // scope locked.
                    identityScope.unlock();
                }
            }
        }
        // This method does not close the cursor; loadDeepAllAndCloseCursor does that for its
        // callers.
        return list;
    }
    
    protected List<Project> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Project> queryDeep(String where, String... selectionArg) {
        // where is appended as raw text right after the joined SELECT, so it must begin with its
        // own keyword, for example WHERE T."NAME"=?, and may refer to the aliases T, T0 and T1;
        // selectionArg fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
