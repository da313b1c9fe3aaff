/*
 * Maps Area entities to and from rows of the AREA table for greenDAO's AbstractDao, with the text
 * HREF column as the key. Writes go through bindValues, which copies the ten entity fields into
 * statement slots 1 to 10 in column order. Reads go through readEntity, which takes the same
 * columns back from a cursor starting at a given offset. Deep loading builds one SELECT that
 * left-joins the parent area, project and occupancy group rows, and loadCurrentDeep walks the
 * cursor columns in that same order to fill those relations. The DaoSession passed to the
 * constructor is handed to each attached entity and is used to reach the other DAOs for deep
 * queries.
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
 * DAO for table "AREA".
 */
public class AreaDao extends AbstractDao<Area, String> {

    /**
     * greenDAO's table name for this entity; createTable, dropTable and getSelectDeep write AREA
     * literally in their SQL.
     */
    public static final String TABLENAME = "AREA";

    /**
     * Properties of entity Area.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index, and the bind slot is that index plus one; Href
         * is the only property flagged as primary key, so it is the key used by load, getKey and
         * readKey.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property AreaCategoryType = new Property(2, String.class, "areaCategoryType", false, "AREA_CATEGORY_TYPE");
        /**
         * SortOrder is the only Long property; it is stored as INTEGER and read with getLong.
         */
        public final static Property SortOrder = new Property(3, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property ParentAreaHref = new Property(4, String.class, "parentAreaHref", false, "PARENT_AREA_HREF");
        public final static Property ProjectHref = new Property(5, String.class, "projectHref", false, "PROJECT_HREF");
        /**
         * Boolean properties live in INTEGER columns holding 1 or 0, written as 1L/0L in
         * bindValues and read back as getShort != 0.
         */
        public final static Property IsExpanded = new Property(6, Boolean.class, "isExpanded", false, "IS_EXPANDED");
        public final static Property OccupancyGroupHref = new Property(7, String.class, "occupancyGroupHref", false, "OCCUPANCY_GROUP_HREF");
        public final static Property IsLeaf = new Property(8, Boolean.class, "isLeaf", false, "IS_LEAF");
        public final static Property NeedsSync = new Property(9, Boolean.class, "needsSync", false, "NEEDS_SYNC");
    }

    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep dereference it,
     * so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Built once by _queryArea_ChildAreas and reused for every call; each thread works on its own
     * copy obtained through forCurrentThread.
     */
    private Query<Area> area_ChildAreasQuery;

    public AreaDao(DaoConfig config) {
        super(config);
    }

    public AreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false this is empty, giving a plain CREATE TABLE that SQLite rejects
        // if AREA already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property indexes and the bind slots; only HREF is NOT
        // NULL, and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AREA\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"AREA_CATEGORY_TYPE\" TEXT," + // 2: areaCategoryType
                "\"SORT_ORDER\" INTEGER," + // 3: sortOrder
                "\"PARENT_AREA_HREF\" TEXT," + // 4: parentAreaHref
                "\"PROJECT_HREF\" TEXT," + // 5: projectHref
                "\"IS_EXPANDED\" INTEGER," + // 6: isExpanded
                "\"OCCUPANCY_GROUP_HREF\" TEXT," + // 7: occupancyGroupHref
                "\"IS_LEAF\" INTEGER," + // 8: isLeaf
                "\"NEEDS_SYNC\" INTEGER);"); // 9: needsSync
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "AREA".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Area entity) {
        // The statement is reused across entities, and a null field skips its bind; without this
        // clear, that column would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // Bind slots are 1-based, so href, at column index 0, goes to slot 1.
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String areaCategoryType = entity.getAreaCategoryType();
        if (areaCategoryType != null) {
            stmt.bindString(3, areaCategoryType);
        }

        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(4, sortOrder);
        }

        String parentAreaHref = entity.getParentAreaHref();
        if (parentAreaHref != null) {
            stmt.bindString(5, parentAreaHref);
        }

        String projectHref = entity.getProjectHref();
        if (projectHref != null) {
            stmt.bindString(6, projectHref);
        }

        Boolean isExpanded = entity.getIsExpanded();
        if (isExpanded != null) {
            // true is stored as 1 and false as 0, while null leaves the column NULL.
            stmt.bindLong(7, isExpanded ? 1L : 0L);
        }

        String occupancyGroupHref = entity.getOccupancyGroupHref();
        if (occupancyGroupHref != null) {
            stmt.bindString(8, occupancyGroupHref);
        }

        Boolean isLeaf = entity.getIsLeaf();
        if (isLeaf != null) {
            stmt.bindLong(9, isLeaf ? 1L : 0L);
        }

        Boolean needsSync = entity.getNeedsSync();
        if (needsSync != null) {
            stmt.bindLong(10, needsSync ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Area entity) {
        // Repeats the DatabaseStatement overload for the platform SQLiteStatement type; a new
        // column has to be bound in both overloads.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String areaCategoryType = entity.getAreaCategoryType();
        if (areaCategoryType != null) {
            stmt.bindString(3, areaCategoryType);
        }

        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(4, sortOrder);
        }

        String parentAreaHref = entity.getParentAreaHref();
        if (parentAreaHref != null) {
            stmt.bindString(5, parentAreaHref);
        }

        String projectHref = entity.getProjectHref();
        if (projectHref != null) {
            stmt.bindString(6, projectHref);
        }

        Boolean isExpanded = entity.getIsExpanded();
        if (isExpanded != null) {
            stmt.bindLong(7, isExpanded ? 1L : 0L);
        }

        String occupancyGroupHref = entity.getOccupancyGroupHref();
        if (occupancyGroupHref != null) {
            stmt.bindString(8, occupancyGroupHref);
        }

        Boolean isLeaf = entity.getIsLeaf();
        if (isLeaf != null) {
            stmt.bindLong(9, isLeaf ? 1L : 0L);
        }

        Boolean needsSync = entity.getNeedsSync();
        if (needsSync != null) {
            stmt.bindLong(10, needsSync ? 1L : 0L);
        }
    }

    @Override
    protected final void attachEntity(Area entity) {
        // After the base-class hook runs, the entity receives this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String getKey(Area entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Area entity) {
        // The key is the href, so an entity whose href is unset counts as having no key.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity.
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Area readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so that SQL NULL becomes Java null rather than 0 or
        // false; the offset lets a row start mid-cursor, so a parent area joined at offset 10 has
        // its href read from column 10.
        Area entity = new Area( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // areaCategoryType
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sortOrder
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parentAreaHref
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // projectHref
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isExpanded
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // occupancyGroupHref
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isLeaf
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // needsSync
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Area entity, int offset) {
        // Overwrites every field of the given instance from the row, href included, instead of
        // constructing a new object.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAreaCategoryType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setParentAreaHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProjectHref(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsExpanded(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setOccupancyGroupHref(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsLeaf(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setNeedsSync(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the HREF column, which sits at the same position as readEntity's first value.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(Area entity, long rowId) {
        // The key is the href that was set before the insert, so the SQLite rowId is ignored.
        return entity.getHref();
    }

    /**
     * Internal query to resolve the "childAreas" to-many relationship of Area.
     */
    public List<Area> _queryArea_ChildAreas(String parentAreaHref) {
        // The lock keeps two threads from both building the shared query on first use.
        synchronized (this) {
            if (area_ChildAreasQuery == null) {
                QueryBuilder<Area> queryBuilder = queryBuilder();
                // eq(null) only reserves the parameter; the real value is set on each call at
                // index 0 below.
                queryBuilder.where(Properties.ParentAreaHref.eq(null));
                area_ChildAreasQuery = queryBuilder.build();
            }
        }
        // The copy is bound to the current thread, so setParameter here does not change the query
        // another thread is running.
        Query<Area> query = area_ChildAreasQuery.forCurrentThread();
        query.setParameter(0, parentAreaHref);
        // Runs one SELECT per call; an href with no children yields an empty list.
        return query.list();
    }

    /**
     * Deep SELECT text, built on first use and then reused for loadDeep and queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column groups are appended in the order T, T0, T1, T2, and loadCurrentDeep computes
            // its offsets from this same order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAreaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProjectDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getOccupancyGroupDao().getAllColumns());
            builder.append(" FROM AREA T");
            // LEFT JOINs keep areas whose parent, project or occupancy group is missing; the
            // joined columns are NULL in that case.
            builder.append(" LEFT JOIN AREA T0 ON T.\"PARENT_AREA_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN PROJECT T1 ON T.\"PROJECT_HREF\"=T1.\"HREF\"");
            builder.append(" LEFT JOIN OCCUPANCY_GROUP T2 ON T.\"OCCUPANCY_GROUP_HREF\"=T2.\"HREF\"");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Area loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the main area's columns from offset 0; the lock flag decides whether the identity
        // scope is locked for this row.
        Area entity = loadCurrent(cursor, 0, lock);
        // With AREA's ten columns, the parent area's columns start at index 10, and the project's
        // start at 10 plus the area column count, which is 20.
        int offset = getAllColumns().length;

        // In greenDAO, loadCurrentOther returns null when the joined key column is NULL, so an
        // area without a parent gets a null parentArea.
        Area parentArea = loadCurrentOther(daoSession.getAreaDao(), cursor, offset);
        entity.setParentArea(parentArea);
        offset += daoSession.getAreaDao().getAllColumns().length;

        Project project = loadCurrentOther(daoSession.getProjectDao(), cursor, offset);
        entity.setProject(project);
        offset += daoSession.getProjectDao().getAllColumns().length;

        OccupancyGroup occupancyGroup = loadCurrentOther(daoSession.getOccupancyGroupDao(), cursor, offset);
        entity.setOccupancyGroup(occupancyGroup);

        return entity;
    }

    public Area loadDeep(String key) {
        // Deep loading by key works only with a single-column primary key, which HREF is.
        assertSinglePk();
        // A null key returns at once without querying the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=? so that the key is bound as an argument rather than pasted into the
        // SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row returns null, and more than one row throws IllegalStateException carrying the
            // row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path: a found row, no row, or an exception.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new Area objects.
     */
    public List<Area> loadAllDeepFromCursor(Cursor cursor) {
        // getCount sizes the list up front; an empty cursor skips the loop and returns an empty
        // list.
        int count = cursor.getCount();
        List<Area> list = new ArrayList<Area>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, with room reserved for count
            // entries, so each row is then loaded with lock false.
            IdentityScope<String, Area> scope = identityScope;
            if (scope != null) {
                scope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failing row from leaving the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * This method owns the cursor and closes it whether reading succeeds or throws.
     */
    protected List<Area> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<Area> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the deep SELECT, so it has to begin with a clause
        // keyword and can use the aliases T, T0, T1 and T2; for example, "WHERE T.PROJECT_HREF=?"
        // with one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
