/*
 * Maps Led objects to the LED table through greenDAO's AbstractDao. The text href is the primary
 * key, and the state is stored as an integer. Column order is fixed as HREF, STATE, PARENT_HREF.
 * The Properties ordinals, the 1-based bind indexes and the cursor offsets all follow that order.
 * The state passes through LedStatePropertyConverter on write and on read. Entities loaded through
 * a session get that session attached, so their active-entity methods work without a fresh lookup.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.common.enums.LedStateEnum;
import com.dradalor.mmw.datastore.dao.converter.LedStatePropertyConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LED".
 */
public class LedDao extends AbstractDao<Led, String> {

    public static final String TABLENAME = "LED";

    /**
     * Properties of entity Led.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0, 1 and 2 are the cursor offsets used in readEntity; statement bind indexes
         * are these plus one.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        /**
         * Declared as Integer because the enum is stored as the converter's integer value.
         */
        public final static Property State = new Property(1, Integer.class, "state", false, "STATE");
        public final static Property ParentHref = new Property(2, String.class, "parentHref", false, "PARENT_HREF");
    }

    /**
     * One converter instance serves both the bind and the read paths.
     */
    private final LedStatePropertyConverter stateConverter = new LedStatePropertyConverter();

    /**
     * Only set through the two-argument constructor; attachEntity passes it to each entity.
     */
    private DaoSession daoSession;


    public LedDao(DaoConfig config) {
        super(config);
    }

    public LedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an already existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LED\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"STATE\" INTEGER," + // 1: state
                "\"PARENT_HREF\" TEXT);"); // 2: parentHref
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Led entity) {
        // Statements are reused, so clearing first makes a null field bind as SQL NULL rather than
        // keep the previous entity's value.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            // Index 1 is the href column, which is the primary key and must not be NULL.
            stmt.bindString(1, href);
        }

        LedStateEnum state = entity.getState();
        if (state != null) {
            // A null state leaves the STATE column NULL; otherwise the stored integer is whatever
            // the converter returns.
            stmt.bindLong(2, stateConverter.convertToDatabaseValue(state));
        }

        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(3, parentHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Led entity) {
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        LedStateEnum state = entity.getState();
        if (state != null) {
            stmt.bindLong(2, stateConverter.convertToDatabaseValue(state));
        }

        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(3, parentHref);
        }
    }

    @Override
    protected final void attachEntity(Led entity) {
        super.attachEntity(entity);
        // Lets Led.delete, update and refresh use this session directly instead of attaching
        // through DaoHelperHolder.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset allows the key to be read from a cursor whose LED columns do not start at
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Led readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first, so a NULL STATE yields a null state rather than a
        // converted 0.
        Led entity = new Led( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : stateConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // state
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // parentHref
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Led entity, int offset) {
        // Unlike merge, this refill overwrites all three fields, nulls included.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setState(cursor.isNull(offset + 1) ? null : stateConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setParentHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(Led entity, long rowId) {
        return entity.getHref();
    }

    @Override
    public String getKey(Led entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Led entity) {
        // An entity without an href counts as having no key.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh on this entity type.
        return true;
    }

}
