/*
 * Maps ZoneScene objects to the ZONE_SCENE table for greenDAO, with the text href as primary key.
 * createTable, the Properties ordinals, both cursor readers and both bindValues overloads share
 * one column order: href, name, zoneHref, sortOrder. Columns are read at cursor offsets 0–3 and
 * bound at statement positions 1–4, because SQL bind indices start at 1. A column change has to be
 * made in all of these places together.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ZoneSceneDao extends AbstractDao<ZoneScene, String> {

    public static final String TABLENAME = "ZONE_SCENE";
    /**
     * Kept so attachEntity can hand it to each loaded entity; it stays null when the
     * single-argument constructor is used.
     */
    private DaoSession daoSession;

    public ZoneSceneDao(DaoConfig config) {
        super(config);
    }

    public ZoneSceneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HREF is a NOT NULL primary key, so SQLite rejects a scene whose href is null; the other
        // three columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ZONE_SCENE\" (" +
                "\"HREF\" TEXT PRIMARY KEY NOT NULL ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"ZONE_HREF\" TEXT," + // 2: zoneHref
                "\"SORT_ORDER\" INTEGER);"); // 3: sortOrder
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZONE_SCENE\"";
        db.execSQL(sql);
    }

    /**
     * Gives each entity this session, so its own delete, update and refresh calls need not look
     * one up.
     */
    @Override
    protected final void attachEntity(ZoneScene entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String getKey(ZoneScene entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ZoneScene entity) {
        // Assumes a non-null entity, unlike getKey.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(ZoneScene entity, long rowId) {
        return entity.getHref();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ZoneScene entity) {
        // Clearing first matters because the statement is reused: a field that is null here is not
        // bound and goes in as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(3, zoneHref);
        }

        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The Integer is widened to long for binding and is read back with getInt.
            stmt.bindLong(4, sortOrder);
        }
    }

    @Override
    public ZoneScene readEntity(Cursor cursor, int offset) {
        // Builds a new object from one row; offset shifts all four column reads by the same
        // amount.
        return new ZoneScene(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zoneHref
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)  // sortOrder
        );
    }

    @Override
    public void readEntity(Cursor cursor, ZoneScene entity, int offset) {
        // Overwrites all four fields of an existing object, and sets a field to null where its
        // column is NULL.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZoneHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZoneScene entity) {
        // Same binding as the SQLiteStatement overload, but for greenDAO's Database wrapper; the
        // two must stay identical.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(3, zoneHref);
        }

        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(4, sortOrder);
        }
    }

    public static class Properties {
        /**
         * The first constructor argument is the column ordinal and the boolean marks the primary
         * key, matching createTable.
         */
        public static final Property Href = new Property(0, String.class, "href", true, "HREF");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property ZoneHref = new Property(2, String.class, "zoneHref", false, "ZONE_HREF");
        public static final Property SortOrder = new Property(3, Integer.class, "sortOrder", false, "SORT_ORDER");
    }
}
