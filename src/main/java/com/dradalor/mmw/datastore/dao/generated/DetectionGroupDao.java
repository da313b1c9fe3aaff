/*
 * Maps DetectionGroup entities to the DETECTION_GROUP table through greenDAO, keyed by the HREF
 * string. It creates and drops the table, binds entity fields to statement parameters in column
 * order, and reads cursor rows back into entities. Entities loaded through a session-aware
 * instance get that session attached, so their relations can resolve. Two lazily built queries
 * fetch groups by parent href for the Nest and Ring service relations. The deep-load methods join
 * CAMERA_GROUP, so a group and its camera group come back from one query.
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
 * DAO for table "DETECTION_GROUP".
*/
public class DetectionGroupDao extends AbstractDao<DetectionGroup, String> {

    public static final String TABLENAME = "DETECTION_GROUP";

    /**
     * Properties of entity DetectionGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals 0 to 4 match the column order in createTable, the bind indexes
         * (ordinal plus one) and the cursor offsets in readEntity, so a new column has to be added
         * to all of them together. Only Href is flagged as the primary key.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Follows = new Property(1, String.class, "follows", false, "FOLLOWS");
        public final static Property ParentHref = new Property(2, String.class, "parentHref", false, "PARENT_HREF");
        public final static Property CameraGroupHref = new Property(3, String.class, "cameraGroupHref", false, "CAMERA_GROUP_HREF");
        public final static Property Enabled = new Property(4, Boolean.class, "enabled", false, "ENABLED");
    }

    /**
     * Set only by the two-argument constructor. attachEntity passes it to entities, and the
     * deep-load methods need it non-null to reach the CameraGroup DAO.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use and then reused. Every call takes a per-thread copy before
     * setting its parameter.
     */
    private Query<DetectionGroup> nestService_DetectionGroupsQuery;
    private Query<DetectionGroup> ringService_DetectionGroupsQuery;


    public DetectionGroupDao(DaoConfig config) {
        super(config);
    }
    
    public DetectionGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DETECTION_GROUP"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DETECTION_GROUP\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"FOLLOWS\" TEXT," + // 1: follows
                "\"PARENT_HREF\" TEXT," + // 2: parentHref
                "\"CAMERA_GROUP_HREF\" TEXT," + // 3: cameraGroupHref
                "\"ENABLED\" INTEGER);"); // 4: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETECTION_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DetectionGroup entity) {
        // Clearing first stops a reused statement from keeping the previous entity's value in any
        // slot whose field is null here. Skipped slots then bind as SQL NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String follows = entity.getFollows();
        if (follows != null) {
            stmt.bindString(2, follows);
        }
 
        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(3, parentHref);
        }
 
        String cameraGroupHref = entity.getCameraGroupHref();
        if (cameraGroupHref != null) {
            stmt.bindString(4, cameraGroupHref);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Booleans are stored as INTEGER 1 or 0, and readEntity turns any non-zero value back
            // into true.
            stmt.bindLong(5, enabled ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type. Both
     * must stay in step with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DetectionGroup entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String follows = entity.getFollows();
        if (follows != null) {
            stmt.bindString(2, follows);
        }
 
        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(3, parentHref);
        }
 
        String cameraGroupHref = entity.getCameraGroupHref();
        if (cameraGroupHref != null) {
            stmt.bindString(4, cameraGroupHref);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(5, enabled ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row segment that starts at offset, so deep queries
        // with other tables' columns after it still read the right value.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DetectionGroup readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first, so NULL TEXT stays null and NULL ENABLED becomes a
        // null Boolean rather than false. For example, ENABLED 0 gives false and 1 gives true.
        DetectionGroup entity = new DetectionGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // follows
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentHref
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cameraGroupHref
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // enabled
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DetectionGroup entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFollows(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCameraGroupHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(DetectionGroup entity, long rowId) {
        // The key is the caller-supplied href, so the SQLite rowId from the insert is not used.
        return entity.getHref();
    }
    
    @Override
    public String getKey(DetectionGroup entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DetectionGroup entity) {
        // Unlike getKey there is no null check on the entity. A group whose href is null counts as
        // having no key.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final void attachEntity(DetectionGroup entity) {
        super.attachEntity(entity);
        // Injects the session so the entity's lazy relation getters can reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "detectionGroups" to-many relationship of NestService. */
    public List<DetectionGroup> _queryNestService_DetectionGroups(String parentHref) {
        synchronized (this) {
            if (nestService_DetectionGroupsQuery == null) {
                QueryBuilder<DetectionGroup> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0. The real parent href is set on each
                // call below.
                queryBuilder.where(Properties.ParentHref.eq(null));
                nestService_DetectionGroupsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance owned by the calling thread, so setting the
        // parameter does not disturb other threads running the same query.
        Query<DetectionGroup> query = nestService_DetectionGroupsQuery.forCurrentThread();
        query.setParameter(0, parentHref);
        return query.list();
    }

    /** Internal query to resolve the "detectionGroups" to-many relationship of RingService. */
    public List<DetectionGroup> _queryRingService_DetectionGroups(String parentHref) {
        synchronized (this) {
            if (ringService_DetectionGroupsQuery == null) {
                QueryBuilder<DetectionGroup> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentHref.eq(null));
                ringService_DetectionGroupsQuery = queryBuilder.build();
            }
        }
        Query<DetectionGroup> query = ringService_DetectionGroupsQuery.forCurrentThread();
        query.setParameter(0, parentHref);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built once and cached, as SELECT T.columns,T0.columns FROM DETECTION_GROUP T LEFT JOIN
     * CAMERA_GROUP T0 ON ... followed by a trailing space, so a WHERE clause can be appended
     * directly. The LEFT JOIN keeps groups with no matching camera group, and their T0 columns
     * come back NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCameraGroupDao().getAllColumns());
            builder.append(" FROM DETECTION_GROUP T");
            builder.append(" LEFT JOIN CAMERA_GROUP T0 ON T.\"CAMERA_GROUP_HREF\"=T0.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DetectionGroup loadCurrentDeep(Cursor cursor, boolean lock) {
        // The group's columns come first in each row and the camera group's start right after
        // them. With five DETECTION_GROUP columns, for example, the camera group is read from
        // index 5.
        DetectionGroup entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        CameraGroup cameraGroup = loadCurrentOther(daoSession.getCameraGroupDao(), cursor, offset);
        entity.setCameraGroup(cameraGroup);

        return entity;    
    }

    public DetectionGroup loadDeep(String key) {
        // Deep loading only supports a single-column primary key, which the WHERE clause built
        // below relies on.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row for a primary key raises an exception. The
            // finally block closes the cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DetectionGroup objects. */
    public List<DetectionGroup> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<DetectionGroup> list = new ArrayList<DetectionGroup>(count);
        
        // Locking the identity scope once for the whole loop and reserving room for count entries
        // lets each row be cached without relocking, which is why loadCurrentDeep gets lock false.
        // An empty cursor skips all this and returns an empty list.
        if (cursor.moveToFirst()) {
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
     * Takes ownership of the cursor and closes it even if reading a row throws.
     */
    protected List<DetectionGroup> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DetectionGroup> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the select, so it must begin with its own
        // clause keyword and use T and T0 as table aliases. selectionArg fills its ? placeholders
        // in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
