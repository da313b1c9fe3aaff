/*
 * Maps AvailableControlType entities to the AVAILABLE_CONTROL_TYPE table for greenDAO: it creates
 * and drops the table, binds entity fields to statement parameters and rebuilds entities from
 * cursor rows. The Properties ordinals, the column order in createTable, the bind indexes and the
 * cursor offsets all follow the order id, zone reference, control type, so changing one means
 * changing all of them. Entities it hands out get the DAO's session through attachEntity. A cached
 * query returns the rows of one zone reference.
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

/**
 * DAO for table "AVAILABLE_CONTROL_TYPE".
 */
public class AvailableControlTypeDao extends AbstractDao<AvailableControlType, Long> {

    public static final String TABLENAME = "AVAILABLE_CONTROL_TYPE";
    /**
     * Built once on first use and then reused; each call takes a per-thread copy and sets its zone
     * parameter.
     */
    private Query<AvailableControlType> zone_AvailableControlTypesQuery;

    /**
     * Null when the one-argument constructor is used, in which case attached entities get no DAO
     * and later look the session up themselves.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity AvailableControlType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which matches the column position; true marks _id as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZoneHref = new Property(1, String.class, "zoneHref", false, "ZONE_HREF");
        public final static Property ControlType = new Property(2, String.class, "controlType", false, "CONTROL_TYPE");
    }


    public AvailableControlTypeDao(DaoConfig config) {
        super(config);
    }

    public AvailableControlTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AVAILABLE_CONTROL_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ZONE_HREF\" TEXT," + // 1: zoneHref
                "\"CONTROL_TYPE\" TEXT);"); // 2: controlType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AVAILABLE_CONTROL_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AvailableControlType entity) {
        // Clears earlier bindings so that a field skipped below for being null goes into the row
        // as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are the ordinal plus one, since statement parameters count from 1:
            // id is 1, zone reference 2, control type 3.
            stmt.bindLong(1, id);
        }

        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(2, zoneHref);
        }

        String controlType = entity.getControlType();
        if (controlType != null) {
            stmt.bindString(3, controlType);
        }
    }

    /**
     * Same binding as above, for the plain Android statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AvailableControlType entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(2, zoneHref);
        }

        String controlType = entity.getControlType();
        if (controlType != null) {
            stmt.bindString(3, controlType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at the given offset; a NULL column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AvailableControlType readEntity(Cursor cursor, int offset) {
        // Each column is null-checked, so a NULL column becomes a null field rather than a read
        // value.
        AvailableControlType entity = new AvailableControlType( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zoneHref
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // controlType
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AvailableControlType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoneHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setControlType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(AvailableControlType entity, long rowId) {
        // Writes the new row id back, so after an insert that returned row id 7 the entity's id is
        // 7 and hasKey is true.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(AvailableControlType entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(AvailableControlType entity) {
        // A null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(AvailableControlType entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its own refresh, update and delete work without
        // looking a session up.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Internal query to resolve the "availableControlTypes" to-many relationship of Zone.
     */
    public List<AvailableControlType> _queryZone_AvailableControlTypes(String ZoneHref) {
        // Synchronized so two threads cannot both build the cached query.
        synchronized (this) {
            if (zone_AvailableControlTypesQuery == null) {
                QueryBuilder<AvailableControlType> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real zone reference is set on each call
                // below.
                queryBuilder.where(Properties.ZoneHref.eq(null));
                zone_AvailableControlTypesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not affect other threads.
        Query<AvailableControlType> query = zone_AvailableControlTypesQuery.forCurrentThread();
        query.setParameter(0, ZoneHref);
        return query.list();
    }

}
