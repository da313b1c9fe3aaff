/*
 * Maps AffectedResource objects to rows of the AFFECTED_RESOURCE table for greenDAO: it creates
 * and drops the table, binds the three String fields to statement parameters, reads them back from
 * cursor columns, and exposes href as the primary key. Column positions are shared by Properties,
 * createTable, bindValues and readEntity, so all of them must change together. A lazily built,
 * cached query returns the rows for one parentHref.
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

public class AffectedResourceDao extends AbstractDao<AffectedResource, String> {

    public static final String TABLENAME = "AFFECTED_RESOURCE";

    /**
     * Properties of entity AffectedResource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 equal the cursor offsets used in readEntity and, plus one, the bind
         * indices in bindValues; the true flag marks Href as the primary key.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property ParentHref = new Property(1, String.class, "parentHref", false, "PARENT_HREF");
        public final static Property ChildHref = new Property(2, String.class, "childHref", false, "CHILD_HREF");
    }

    /**
     * Built once under the DAO lock and then reused, with a per-thread copy for each call.
     */
    private Query<AffectedResource> voiceAssistantConfig_AssociatedAliasesQuery;

    public AffectedResourceDao(DaoConfig config) {
        super(config);
    }

    public AffectedResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both statements, so ifNotExists also guards the index
        // creation.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AFFECTED_RESOURCE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"PARENT_HREF\" TEXT," + // 1: parentHref
                "\"CHILD_HREF\" TEXT);"); // 2: childHref
        // Because the index is unique, inserting a second row with the same non-null parent and
        // child fails with a constraint error even when its href differs.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_AFFECTED_RESOURCE_PARENT_HREF_CHILD_HREF ON \"AFFECTED_RESOURCE\"" +
                " (\"PARENT_HREF\" ASC,\"CHILD_HREF\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AFFECTED_RESOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AffectedResource entity) {
        // Clearing first matters because null fields skip binding: cleared parameters are bound as
        // NULL instead of keeping the value left from the previous entity on a reused statement.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(2, parentHref);
        }

        String childHref = entity.getChildHref();
        if (childHref != null) {
            stmt.bindString(3, childHref);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AffectedResource entity) {
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }

        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(2, parentHref);
        }

        String childHref = entity.getChildHref();
        if (childHref != null) {
            stmt.bindString(3, childHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, which lets a joined query read this entity from
        // a later column range.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AffectedResource readEntity(Cursor cursor, int offset) {
        AffectedResource entity = new AffectedResource( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentHref
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // childHref
        );
        return entity;
    }

    /**
     * Refills an existing object in place, as refresh needs, instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, AffectedResource entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChildHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(AffectedResource entity, long rowId) {
        return entity.getHref();
    }

    @Override
    public String getKey(AffectedResource entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AffectedResource entity) {
        // An entity whose href is null counts as having no key.
        return entity.getHref() != null;
    }

    /**
     * Query for entities whose parentHref matches the given href.
     */
    public List<AffectedResource> _queryVoiceAssistantConfig_AssociatedAliases(String parentHref) {
        // The lock guards only the lazy construction; the null in the where clause is a
        // placeholder that setParameter replaces on every call.
        synchronized (this) {
            if (voiceAssistantConfig_AssociatedAliasesQuery == null) {
                QueryBuilder<AffectedResource> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentHref.eq(null));
                voiceAssistantConfig_AssociatedAliasesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to this thread, so setting parameter 0 here does
        // not disturb other threads sharing the cached query.
        Query<AffectedResource> query = voiceAssistantConfig_AssociatedAliasesQuery.forCurrentThread();
        query.setParameter(0, parentHref);
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update calls through this DAO proceed.
        return true;
    }
}
