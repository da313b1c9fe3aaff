/*
 * Maps VirtualButton entities to and from the VIRTUAL_BUTTON SQLite table through greenDAO, keyed
 * by the HREF text column. Writes go through bindValues, which copies the 19 entity fields into
 * statement parameters, and plain reads go through readEntity, which rebuilds them from cursor
 * columns in the same order. Deep loads build one SELECT that left-joins the row to two Favorite
 * rows, a Project, an Area and a ProgrammingModel, then cut the joined cursor row into per-table
 * blocks by column count. The to-many helpers at the end let Project and Area fetch their buttons
 * through cached parameterised queries. Deep loading and relation resolution need the DaoSession
 * given to the second constructor.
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
 * DAO for table "VIRTUAL_BUTTON".
 */
public class VirtualButtonDao extends AbstractDao<VirtualButton, String> {

    /**
     * SQL in this class spells the table name out literally instead of using this constant, so
     * renaming the table means editing the constant, createTable, dropTable and getSelectDeep
     * together.
     */
    public static final String TABLENAME = "VIRTUAL_BUTTON";

    /**
     * Properties of entity VirtualButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal equals the column's position in createTable, its cursor offset in
         * readEntity and its bind index minus one; changing one of these means changing all of
         * them.
         */
        public final static Property IsProgrammed = new Property(0, Boolean.class, "isProgrammed", false, "IS_PROGRAMMED");
        /**
         * The fourth argument, true, marks HREF as the primary key, and it is the only property
         * marked that way.
         */
        public final static Property Href = new Property(1, String.class, "href", true, "HREF");
        public final static Property ETag = new Property(2, String.class, "eTag", false, "E_TAG");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ButtonNumber = new Property(4, Integer.class, "buttonNumber", false, "BUTTON_NUMBER");
        public final static Property ShowOnHomeScreen = new Property(5, Boolean.class, "showOnHomeScreen", false, "SHOW_ON_HOME_SCREEN");
        public final static Property SortOrder = new Property(6, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property NotificationSortOrder = new Property(7, Long.class, "notificationSortOrder", false, "NOTIFICATION_SORT_ORDER");
        public final static Property WatchSortOrder = new Property(8, Long.class, "watchSortOrder", false, "WATCH_SORT_ORDER");
        public final static Property ShowInNotification = new Property(9, Boolean.class, "showInNotification", false, "SHOW_IN_NOTIFICATION");
        public final static Property ShowInWatch = new Property(10, Boolean.class, "showInWatch", false, "SHOW_IN_WATCH");
        public final static Property IsActive = new Property(11, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property ParentProjectHref = new Property(12, String.class, "parentProjectHref", false, "PARENT_PROJECT_HREF");
        public final static Property ParentAreaHref = new Property(13, String.class, "parentAreaHref", false, "PARENT_AREA_HREF");
        public final static Property ProgrammingModelHref = new Property(14, String.class, "programmingModelHref", false, "PROGRAMMING_MODEL_HREF");
        public final static Property CategoryType = new Property(15, String.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property CategorySubType = new Property(16, String.class, "categorySubType", false, "CATEGORY_SUB_TYPE");
        public final static Property AppSceneFavoriteId = new Property(17, Long.class, "appSceneFavoriteId", false, "APP_SCENE_FAVORITE_ID");
        public final static Property WidgetSceneFavoriteId = new Property(18, Long.class, "widgetSceneFavoriteId", false, "WIDGET_SCENE_FAVORITE_ID");
    }

    /**
     * Stays null when the single-argument constructor is used, and getSelectDeep, loadCurrentDeep
     * and attachEntity all read it.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT prefix, built on first use by getSelectDeep and then reused.
     */
    private String selectDeep;

    public VirtualButtonDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session so the deep-load code can reach the Favorite,
     * Project, Area and ProgrammingModel DAOs.
     */
    public VirtualButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Booleans are stored as INTEGER 0/1 and every column except HREF allows NULL; HREF is
        // TEXT PRIMARY KEY NOT NULL, so an insert without an href fails.
        db.execSQL("CREATE TABLE " + constraint + "\"VIRTUAL_BUTTON\" (" + //
                "\"IS_PROGRAMMED\" INTEGER," + // 0: isProgrammed
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: href
                "\"E_TAG\" TEXT," + // 2: eTag
                "\"NAME\" TEXT," + // 3: name
                "\"BUTTON_NUMBER\" INTEGER," + // 4: buttonNumber
                "\"SHOW_ON_HOME_SCREEN\" INTEGER," + // 5: showOnHomeScreen
                "\"SORT_ORDER\" INTEGER," + // 6: sortOrder
                "\"NOTIFICATION_SORT_ORDER\" INTEGER," + // 7: notificationSortOrder
                "\"WATCH_SORT_ORDER\" INTEGER," + // 8: watchSortOrder
                "\"SHOW_IN_NOTIFICATION\" INTEGER," + // 9: showInNotification
                "\"SHOW_IN_WATCH\" INTEGER," + // 10: showInWatch
                "\"IS_ACTIVE\" INTEGER," + // 11: isActive
                "\"PARENT_PROJECT_HREF\" TEXT," + // 12: parentProjectHref
                "\"PARENT_AREA_HREF\" TEXT," + // 13: parentAreaHref
                "\"PROGRAMMING_MODEL_HREF\" TEXT," + // 14: programmingModelHref
                "\"CATEGORY_TYPE\" TEXT," + // 15: categoryType
                "\"CATEGORY_SUB_TYPE\" TEXT," + // 16: categorySubType
                "\"APP_SCENE_FAVORITE_ID\" INTEGER," + // 17: appSceneFavoriteId
                "\"WIDGET_SCENE_FAVORITE_ID\" INTEGER);"); // 18: widgetSceneFavoriteId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIRTUAL_BUTTON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VirtualButton entity) {
        // Statements are reused from row to row, and null fields below are skipped instead of
        // bound, so clearing first is what turns a skipped field into NULL; without it a value
        // from the previous entity would be written.
        stmt.clearBindings();

        Boolean isProgrammed = entity.getIsProgrammed();
        if (isProgrammed != null) {
            // true is stored as 1 and false as 0; a null Boolean leaves the parameter unbound,
            // which is NULL.
            stmt.bindLong(1, isProgrammed ? 1L: 0L);
        }

        String href = entity.getHref();
        if (href != null) {
            // Bind indexes are 1-based, so href with ordinal 1 goes to parameter 2.
            stmt.bindString(2, href);
        }

        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(3, eTag);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        Integer buttonNumber = entity.getButtonNumber();
        if (buttonNumber != null) {
            // The Integer is unboxed and widened to long, since the statement binds only longs for
            // integer columns.
            stmt.bindLong(5, buttonNumber);
        }

        Boolean showOnHomeScreen = entity.getShowOnHomeScreen();
        if (showOnHomeScreen != null) {
            stmt.bindLong(6, showOnHomeScreen ? 1L: 0L);
        }

        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }

        Long notificationSortOrder = entity.getNotificationSortOrder();
        if (notificationSortOrder != null) {
            stmt.bindLong(8, notificationSortOrder);
        }

        Long watchSortOrder = entity.getWatchSortOrder();
        if (watchSortOrder != null) {
            stmt.bindLong(9, watchSortOrder);
        }

        Boolean showInNotification = entity.getShowInNotification();
        if (showInNotification != null) {
            stmt.bindLong(10, showInNotification ? 1L: 0L);
        }

        Boolean showInWatch = entity.getShowInWatch();
        if (showInWatch != null) {
            stmt.bindLong(11, showInWatch ? 1L: 0L);
        }

        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(12, isActive ? 1L: 0L);
        }

        String parentProjectHref = entity.getParentProjectHref();
        if (parentProjectHref != null) {
            stmt.bindString(13, parentProjectHref);
        }

        String parentAreaHref = entity.getParentAreaHref();
        if (parentAreaHref != null) {
            stmt.bindString(14, parentAreaHref);
        }

        String programmingModelHref = entity.getProgrammingModelHref();
        if (programmingModelHref != null) {
            stmt.bindString(15, programmingModelHref);
        }

        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(16, categoryType);
        }

        String categorySubType = entity.getCategorySubType();
        if (categorySubType != null) {
            stmt.bindString(17, categorySubType);
        }

        Long appSceneFavoriteId = entity.getAppSceneFavoriteId();
        if (appSceneFavoriteId != null) {
            stmt.bindLong(18, appSceneFavoriteId);
        }

        Long widgetSceneFavoriteId = entity.getWidgetSceneFavoriteId();
        if (widgetSceneFavoriteId != null) {
            stmt.bindLong(19, widgetSceneFavoriteId);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the Android SQLiteStatement type; the
     * two must keep identical indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VirtualButton entity) {
        stmt.clearBindings();

        Boolean isProgrammed = entity.getIsProgrammed();
        if (isProgrammed != null) {
            stmt.bindLong(1, isProgrammed ? 1L: 0L);
        }

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }

        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(3, eTag);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        Integer buttonNumber = entity.getButtonNumber();
        if (buttonNumber != null) {
            stmt.bindLong(5, buttonNumber);
        }

        Boolean showOnHomeScreen = entity.getShowOnHomeScreen();
        if (showOnHomeScreen != null) {
            stmt.bindLong(6, showOnHomeScreen ? 1L: 0L);
        }

        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }

        Long notificationSortOrder = entity.getNotificationSortOrder();
        if (notificationSortOrder != null) {
            stmt.bindLong(8, notificationSortOrder);
        }

        Long watchSortOrder = entity.getWatchSortOrder();
        if (watchSortOrder != null) {
            stmt.bindLong(9, watchSortOrder);
        }

        Boolean showInNotification = entity.getShowInNotification();
        if (showInNotification != null) {
            stmt.bindLong(10, showInNotification ? 1L: 0L);
        }

        Boolean showInWatch = entity.getShowInWatch();
        if (showInWatch != null) {
            stmt.bindLong(11, showInWatch ? 1L: 0L);
        }

        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(12, isActive ? 1L: 0L);
        }

        String parentProjectHref = entity.getParentProjectHref();
        if (parentProjectHref != null) {
            stmt.bindString(13, parentProjectHref);
        }

        String parentAreaHref = entity.getParentAreaHref();
        if (parentAreaHref != null) {
            stmt.bindString(14, parentAreaHref);
        }

        String programmingModelHref = entity.getProgrammingModelHref();
        if (programmingModelHref != null) {
            stmt.bindString(15, programmingModelHref);
        }

        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(16, categoryType);
        }

        String categorySubType = entity.getCategorySubType();
        if (categorySubType != null) {
            stmt.bindString(17, categorySubType);
        }

        Long appSceneFavoriteId = entity.getAppSceneFavoriteId();
        if (appSceneFavoriteId != null) {
            stmt.bindLong(18, appSceneFavoriteId);
        }

        Long widgetSceneFavoriteId = entity.getWidgetSceneFavoriteId();
        if (widgetSceneFavoriteId != null) {
            stmt.bindLong(19, widgetSceneFavoriteId);
        }
    }

    @Override
    protected final void attachEntity(VirtualButton entity) {
        super.attachEntity(entity);
        // Gives the loaded or inserted entity the session, which its relation getters use to
        // resolve related objects later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String getKey(VirtualButton entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VirtualButton entity) {
        // Unlike getKey this reads entity directly, so a null argument throws
        // NullPointerException; an entity with no href reports false.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }

    /**
     * The key is the href chosen by the caller, not the SQLite rowid, so rowId is ignored and the
     * entity's own href is returned as stored.
     */
    @Override
    protected final String updateKeyAfterInsert(VirtualButton entity, long rowId) {
        // Unchanged key property return it
        return entity.getHref();
    }


    @Override
    public VirtualButton readEntity(Cursor cursor, int offset) {
        // offset lets this read one table's block out of a wider joined row: offset 0 reads
        // columns 0 to 18, while loadCurrentDeep uses offset 0 for the T block of the deep SELECT.
        // A NULL column becomes null, and a boolean is true for any nonzero value, so a stored 2
        // reads as true.
        VirtualButton entity = new VirtualButton( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // isProgrammed
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // href
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eTag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // buttonNumber
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // showOnHomeScreen
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // sortOrder
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // notificationSortOrder
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // watchSortOrder
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // showInNotification
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // showInWatch
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isActive
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // parentProjectHref
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // parentAreaHref
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // programmingModelHref
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // categoryType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // categorySubType
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // appSceneFavoriteId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // widgetSceneFavoriteId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VirtualButton entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the
        // constructor-based readEntity, which lets a cached entity be refreshed without allocating
        // a new one.
        entity.setIsProgrammed(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0);
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setETag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setButtonNumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setShowOnHomeScreen(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSortOrder(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setNotificationSortOrder(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setWatchSortOrder(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setShowInNotification(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setShowInWatch(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsActive(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setParentProjectHref(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setParentAreaHref(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProgrammingModelHref(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCategoryType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCategorySubType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAppSceneFavoriteId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setWidgetSceneFavoriteId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // HREF is column 1 of the block, so the key sits at offset + 1, not at offset.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    public VirtualButton loadDeep(String key) {
        // Throws when the entity has other than one primary key column; here that is only HREF.
        assertSinglePk();
        // A null key returns null without querying the database.
        if (key == null) {
            return null;
        }

        // Produces the deep SELECT followed by WHERE T."HREF"=?, with the key filled in through
        // the placeholder as a bound argument.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no button with that href, so null is returned; more than one row raises
            // IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true makes the identity-scope locking happen around this one row, since no
            // outer lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new VirtualButton objects. */
    public List<VirtualButton> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front and tells the identity scope how many entries to
        // reserve.
        int count = cursor.getCount();
        List<VirtualButton> list = new ArrayList<VirtualButton>(count);
        
        // An empty cursor skips the loop and returns an empty list without touching the identity
        // scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and loadCurrentDeep is called
            // with lock false, which avoids locking per row; the finally block releases it even
            // when a row fails.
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
    
    /**
     * Same as loadAllDeepFromCursor, but closes the cursor after reading, even if reading throws.
     */
    protected List<VirtualButton> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<VirtualButton> queryDeep(String where, String... selectionArgs) {
        // where is appended straight after the select prefix, which ends in a space, so it must
        // begin with a clause keyword such as WHERE and name this table through alias T, for
        // example "WHERE T.\"IS_ACTIVE\"=?" with args "1".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArgs);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    protected String getSelectDeep() {
        // Built once per DAO instance and cached; every later deep query reuses the same string.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // FAVORITE is joined twice, as T0 for the app scene and T1 for the widget scene, so
            // two blocks of Favorite columns follow the VIRTUAL_BUTTON block.
            SqlUtils.appendColumns(builder, "T0", daoSession.getFavoriteDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getFavoriteDao().getAllColumns());
            builder.append(',');
            // The order of column blocks here, T then T0 to T4, must match the order in which
            // loadCurrentDeep advances its offset, or fields would be read from the wrong table.
            SqlUtils.appendColumns(builder, "T2", daoSession.getProjectDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getAreaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getProgrammingModelDao().getAllColumns());
            builder.append(" FROM VIRTUAL_BUTTON T");
            // LEFT JOIN keeps the button row when a reference column is NULL or points to no row;
            // the joined columns then come back NULL.
            builder.append(" LEFT JOIN FAVORITE T0 ON T.\"APP_SCENE_FAVORITE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN FAVORITE T1 ON T.\"WIDGET_SCENE_FAVORITE_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN PROJECT T2 ON T.\"PARENT_PROJECT_HREF\"=T2.\"HREF\"");
            builder.append(" LEFT JOIN AREA T3 ON T.\"PARENT_AREA_HREF\"=T3.\"HREF\"");
            builder.append(" LEFT JOIN PROGRAMMING_MODEL T4 ON T.\"PROGRAMMING_MODEL_HREF\"=T4.\"HREF\"");
            // Trailing space keeps the WHERE text appended by loadDeep or queryDeep separate from
            // the last join condition.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected VirtualButton loadCurrentDeep(Cursor cursor, boolean lock) {
        // The button itself is read from the first block, starting at column 0.
        VirtualButton entity = loadCurrent(cursor, 0, lock);
        // The offset then moves past this table's 19 columns, so the first Favorite block starts
        // at index 19 and each later block starts after the previous one's column count.
        int offset = getAllColumns().length;

        Favorite appSceneFavorite = loadCurrentOther(daoSession.getFavoriteDao(), cursor, offset);
        entity.setAppSceneFavorite(appSceneFavorite);
        offset += daoSession.getFavoriteDao().getAllColumns().length;

        // Same Favorite DAO and column count as above, read one block further along for the T1
        // join.
        Favorite widgetSceneFavorite = loadCurrentOther(daoSession.getFavoriteDao(), cursor, offset);
        entity.setWidgetSceneFavorite(widgetSceneFavorite);
        offset += daoSession.getFavoriteDao().getAllColumns().length;

        // Project, Area and ProgrammingModel follow in the same order as their joins in
        // getSelectDeep.
        Project project = loadCurrentOther(daoSession.getProjectDao(), cursor, offset);
        entity.setProject(project);
        offset += daoSession.getProjectDao().getAllColumns().length;

        Area area = loadCurrentOther(daoSession.getAreaDao(), cursor, offset);
        entity.setArea(area);
        offset += daoSession.getAreaDao().getAllColumns().length;

        ProgrammingModel programmingModel = loadCurrentOther(daoSession.getProgrammingModelDao(), cursor, offset);
        entity.setProgrammingModel(programmingModel);

        // The returned entity carries its five related objects already set, so reading them later
        // needs no further query.
        return entity;    
    }

    /**
     * Built on first use and reused; one query per relationship, shared by all callers.
     */
    private Query<VirtualButton> project_VirtualButtonsQuery;
    private Query<VirtualButton> area_VirtualButtonsQuery;
    
    /** Internal query to resolve the "_VirtualButtons" to-many relationship of Project. */
    public List<VirtualButton> _queryProject_VirtualButtons(String parentProjectHref) {
        // Only the lazy build is synchronized; after that forCurrentThread hands each thread its
        // own query copy, so setting the parameter does not affect other threads.
        synchronized (this) {
            if (project_VirtualButtonsQuery == null) {
                QueryBuilder<VirtualButton> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder; the real parent href is bound later
                // through setParameter(0, ...).
                queryBuilder.where(Properties.ParentProjectHref.eq(null));
                project_VirtualButtonsQuery = queryBuilder.build();
            }
        }
        Query<VirtualButton> query = project_VirtualButtonsQuery.forCurrentThread();
        // Parameter 0 is the single WHERE placeholder, filled with the project's href so only its
        // buttons are returned.
        query.setParameter(0, parentProjectHref);
        // Runs the query and returns the matching buttons, an empty list when none match.
        return query.list();
    }

    /** Internal query to resolve the "_VirtualButtons" to-many relationship of Area. */
    public List<VirtualButton> _queryArea_VirtualButtons(String parentAreaHref) {
        // Same lazy build under the DAO lock as the Project query, here filtering on
        // PARENT_AREA_HREF.
        synchronized (this) {
            if (area_VirtualButtonsQuery == null) {
                QueryBuilder<VirtualButton> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentAreaHref.eq(null));
                area_VirtualButtonsQuery = queryBuilder.build();
            }
        }
        // A per-thread copy again, so two threads asking for different areas do not overwrite each
        // other's parameter.
        Query<VirtualButton> query = area_VirtualButtonsQuery.forCurrentThread();
        query.setParameter(0, parentAreaHref);
        return query.list();
    }

}
