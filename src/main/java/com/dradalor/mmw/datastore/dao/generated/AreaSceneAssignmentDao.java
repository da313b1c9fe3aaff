/*
 * Maps AreaSceneAssignment objects to and from rows of a four-column SQLite table keyed by a text
 * href, on top of greenDAO's AbstractDao. Writes go through bindValues, which copies the entity's
 * strings into statement slots 1 to 4. Reads go through readKey and readEntity, which pull the
 * same columns from a cursor starting at a given offset, and attachEntity then hands each entity
 * the session. A cached per-thread query lists the assignments whose parent href equals a given
 * preset href.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class AreaSceneAssignmentDao extends AbstractDao<AreaSceneAssignment, String> {

    public static final String TABLENAME = "AREA_SCENE_ASSIGNMENT";

    /**
     * Properties of entity AreaSceneAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the column's position in createTable and is one less than its bind
         * slot, so Href (0) is bound at slot 1 and read from offset + 0; keep all three in step
         * when adding a column.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property ParentHref = new Property(1, String.class, "parentHref", false, "PARENT_HREF");
        public final static Property AssignableResourceHref = new Property(2, String.class, "assignableResourceHref", false, "ASSIGNABLE_RESOURCE_HREF");
        public final static Property AreaSceneHref = new Property(3, String.class, "areaSceneHref", false, "AREA_SCENE_HREF");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * every entity.
     */
    private DaoSession daoSession;

    private Query<AreaSceneAssignment> preset_AreaSceneAssignmentsQuery;

    public AreaSceneAssignmentDao(DaoConfig config) {
        super(config);
    }

    public AreaSceneAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AREA_SCENE_ASSIGNMENT\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"PARENT_HREF\" TEXT," + // 1: parentHref
                "\"ASSIGNABLE_RESOURCE_HREF\" TEXT," + // 2: assignableResourceHref
                "\"AREA_SCENE_HREF\" TEXT);"); // 3: areaSceneHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA_SCENE_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AreaSceneAssignment entity) {
        // Clearing first matters because the statement may be reused: a null field is skipped
        // below, so without this it would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(2, parentHref);
        }

        String assignableResourceHref = entity.getAssignableResourceHref();
        if (assignableResourceHref != null) {
            stmt.bindString(3, assignableResourceHref);
        }

        String areaSceneHref = entity.getAreaSceneHref();
        if (areaSceneHref != null) {
            stmt.bindString(4, areaSceneHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AreaSceneAssignment entity) {
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(2, parentHref);
        }

        String assignableResourceHref = entity.getAssignableResourceHref();
        if (assignableResourceHref != null) {
            stmt.bindString(3, assignableResourceHref);
        }

        String areaSceneHref = entity.getAreaSceneHref();
        if (areaSceneHref != null) {
            stmt.bindString(4, areaSceneHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the href in the first column of the row segment; a NULL column gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AreaSceneAssignment readEntity(Cursor cursor, int offset) {
        // The offset lets these columns start anywhere in the cursor, e.g. with offset 3 href
        // comes from column 3 and areaSceneHref from column 6.
        AreaSceneAssignment entity = new AreaSceneAssignment( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentHref
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // assignableResourceHref
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // areaSceneHref
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AreaSceneAssignment entity, int offset) {
        // Refills an existing object in place using the same column order as the constructor-based
        // overload above.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssignableResourceHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAreaSceneHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(AreaSceneAssignment entity, long rowId) {
        // The key is the text href supplied by the caller, so the SQLite rowId produced by the
        // insert is not used.
        return entity.getHref();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AreaSceneAssignment entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AreaSceneAssignment entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(AreaSceneAssignment entity) {
        super.attachEntity(entity);
        // Gives every attached entity a reference to the session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "AreaSceneAssignments" to-many relationship of Preset. */
    public List<AreaSceneAssignment> _queryPreset_AreaSceneAssignments(String parentHref) {
        // The query is built once, on the first lookup, and reused afterwards; the lock stops two
        // threads from building and storing it at the same time.
        synchronized (this) {
            if (preset_AreaSceneAssignmentsQuery == null) {
                QueryBuilder<AreaSceneAssignment> queryBuilder = queryBuilder();
                // The null is a placeholder that setParameter below replaces with the real parent
                // href on each call.
                queryBuilder.where(Properties.ParentHref.eq(null));
                preset_AreaSceneAssignmentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so setting the parameter
        // here does not disturb the same query in use on another thread.
        Query<AreaSceneAssignment> query = preset_AreaSceneAssignmentsQuery.forCurrentThread();
        query.setParameter(0, parentHref);
        return query.list();
    }

}
