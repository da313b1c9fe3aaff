/*
 * Maps AreaScene objects to and from rows of the AREA_SCENE table, a four-column SQLite table
 * keyed by a text href, through greenDAO's AbstractDao. bindValues writes name, parent href and
 * preset href alongside the key into statement slots 1 to 4, and readKey and readEntity read them
 * back from a cursor at a given offset. Entities read from the table are handed the session given
 * at construction through attachEntity.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AreaSceneDao extends AbstractDao<AreaScene, String> {

    public static final String TABLENAME = "AREA_SCENE";

    /**
     * Properties of entity AreaScene.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order in createTable; bind slots are ordinal plus one and
         * cursor reads are offset plus ordinal, so Name is bound at 2 and read from offset + 1.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ParentHref = new Property(2, String.class, "parentHref", false, "PARENT_HREF");
        public final static Property PresetHref = new Property(3, String.class, "presetHref", false, "PRESET_HREF");
    }

    /**
     * Null if the one-argument constructor was used, in which case attachEntity hands null to
     * entities.
     */
    private DaoSession daoSession;


    public AreaSceneDao(DaoConfig config) {
        super(config);
    }

    public AreaSceneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HREF is the only constrained column; the other three accept NULL, which is how
        // bindValues stores a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"AREA_SCENE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT_HREF\" TEXT," + // 2: parentHref
                "\"PRESET_HREF\" TEXT);"); // 3: presetHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA_SCENE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AreaScene entity) {
        // Clears old bindings first so a skipped null field is stored as NULL rather than the
        // value left over from the previous use of the statement.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(3, parentHref);
        }

        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(4, presetHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AreaScene entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; keep the two
        // slot orders identical.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(3, parentHref);
        }

        String presetHref = entity.getPresetHref();
        if (presetHref != null) {
            stmt.bindString(4, presetHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AreaScene readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, e.g. with offset 4 the href is column 4 and
        // presetHref column 7.
        AreaScene entity = new AreaScene( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentHref
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // presetHref
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AreaScene entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPresetHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(AreaScene entity, long rowId) {
        // Returns the caller-set href since the table's key is text; the insert's rowId is
        // ignored.
        return entity.getHref();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AreaScene entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AreaScene entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO these entities may be refilled in place through the
        // three-argument readEntity.
        return true;
    }

    @Override
    protected final void attachEntity(AreaScene entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to each attached entity.
        entity.__setDaoSession(daoSession);
    }

}
