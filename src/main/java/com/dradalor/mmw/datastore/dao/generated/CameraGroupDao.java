/*
 * Maps rows of the CAMERA_GROUP table (a text primary key HREF plus the text columns
 * ASSIGNMENT_STRATEGY and DETECTION_GROUP_HREF) to CameraGroup objects for greenDAO's AbstractDao.
 * The base class calls bindValues on writes and readKey or readEntity on reads, using the column
 * order fixed by Properties and createTable. Attached entities receive the DaoSession so they can
 * resolve their DetectionGroup. The deep-load methods read a camera group and its detection group
 * from one LEFT JOIN whose SELECT is built once and cached, then split each row at this table's
 * column count.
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
 * DAO for table "CAMERA_GROUP".
*/
public class CameraGroupDao extends AbstractDao<CameraGroup, String> {

    public static final String TABLENAME = "CAMERA_GROUP";

    /**
     * Properties of entity CameraGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that readEntity reads, and the last is the SQL
         * column name used in createTable.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property AssignmentStrategy = new Property(1, String.class, "assignmentStrategy", false, "ASSIGNMENT_STRATEGY");
        public final static Property DetectionGroupHref = new Property(2, String.class, "detectionGroupHref", false, "DETECTION_GROUP_HREF");
    }

    /**
     * Needed by attachEntity and by every deep load to reach DetectionGroupDao; it is null if the
     * one-argument constructor was used.
     */
    private DaoSession daoSession;



    public CameraGroupDao(DaoConfig config) {
        super(config);
    }
    
    public CameraGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAMERA_GROUP\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"ASSIGNMENT_STRATEGY\" TEXT," + // 1: assignmentStrategy
                "\"DETECTION_GROUP_HREF\" TEXT);"); // 2: detectionGroupHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMERA_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CameraGroup entity) {
        // Columns whose value is null are never bound, so clearing first ensures they go to SQLite
        // as NULL instead of keeping an earlier entity's value.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Bind indexes start at 1, so each column's parameter is its Properties ordinal plus
            // one.
            stmt.bindString(1, href);
        }
 
        String assignmentStrategy = entity.getAssignmentStrategy();
        if (assignmentStrategy != null) {
            stmt.bindString(2, assignmentStrategy);
        }
 
        String detectionGroupHref = entity.getDetectionGroupHref();
        if (detectionGroupHref != null) {
            stmt.bindString(3, detectionGroupHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CameraGroup entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String assignmentStrategy = entity.getAssignmentStrategy();
        if (assignmentStrategy != null) {
            stmt.bindString(2, assignmentStrategy);
        }
 
        String detectionGroupHref = entity.getDetectionGroupHref();
        if (detectionGroupHref != null) {
            stmt.bindString(3, detectionGroupHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin, which lets the same code read a plain row
        // and a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CameraGroup readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null rather than an empty string, so the stored fields keep the
        // difference between missing and empty.
        CameraGroup entity = new CameraGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // assignmentStrategy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // detectionGroupHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CameraGroup entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAssignmentStrategy(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetectionGroupHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CameraGroup entity, long rowId) {
        // The key is the text href, so the database rowId plays no part in it.
        return entity.getHref();
    }
    
    @Override
    public String getKey(CameraGroup entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CameraGroup entity) {
        // Dereferences the entity, so unlike getKey a null argument throws.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(CameraGroup entity) {
        super.attachEntity(entity);
        // The base class registers the entity first; then the session is stored so the entity can
        // resolve its detection group.
        entity.__setDaoSession(daoSession);
    }

    /**
     * A cache filled on first call to getSelectDeep; the fill is not synchronized, but every build
     * yields the same string.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This table's columns must come first under alias T, because loadCurrentDeep reads
            // the camera group from offset 0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDetectionGroupDao().getAllColumns());
            builder.append(" FROM CAMERA_GROUP T");
            // A LEFT JOIN keeps camera groups with no matching detection group, whose joined
            // columns then come back as NULL.
            builder.append(" LEFT JOIN DETECTION_GROUP T0 ON T.\"DETECTION_GROUP_HREF\"=T0.\"HREF\"");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CameraGroup loadCurrentDeep(Cursor cursor, boolean lock) {
        CameraGroup entity = loadCurrent(cursor, 0, lock);
        // The detection group's columns begin right after this table's three, so offset is 3.
        int offset = getAllColumns().length;

        DetectionGroup detectionGroup = loadCurrentOther(daoSession.getDetectionGroupDao(), cursor, offset);
        entity.setDetectionGroup(detectionGroup);

        return entity;    
    }

    public CameraGroup loadDeep(String key) {
        // The WHERE built below matches a single key column, so the check comes before any SQL is
        // built.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key goes in as a bound argument for the ? that appendColumnsEqValue writes, not into
        // the SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because this single load does not already hold the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every case, including the early null return and the
            // exception above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CameraGroup objects. */
    public List<CameraGroup> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<CameraGroup> list = new ArrayList<CameraGroup>(count);
        
        // An empty cursor skips everything, returning an empty list without touching the identity
        // scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locking once for the whole batch and reserving count entries lets each row below
                // pass false instead of locking per row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Each row yields a new CameraGroup with its detection group already set from
                    // the joined columns.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here; loadDeepAllAndCloseCursor is the variant that closes it.
        return list;
    }
    
    protected List<CameraGroup> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CameraGroup> queryDeep(String where, String... selectionArg) {
        // where follows the cached SELECT directly, so it must start with WHERE or a similar
        // keyword and refer to columns through the aliases T and T0; the cursor is closed once the
        // rows are read.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
