/*
 * Maps rows of the AFFECTED_ZONE table (a text primary key HREF plus the text columns
 * BUTTON_GROUP_HREF and AFFECTED_ZONE_HREF) to AffectedZone objects for greenDAO's AbstractDao.
 * The base class calls bindValues on writes and readKey or readEntity on reads, using the column
 * order fixed by Properties and createTable. Attached entities receive the DaoSession so they can
 * resolve their ButtonGroup and Zone relations. A lazily built shared query lists the rows of one
 * button group. The deep-load methods read an affected zone with its button group and zone in one
 * joined SELECT, which is cached, and split each row by column offsets in that SELECT's order.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "AFFECTED_ZONE".
*/
public class AffectedZoneDao extends AbstractDao<AffectedZone, String> {

    public static final String TABLENAME = "AFFECTED_ZONE";

    /**
     * Properties of entity AffectedZone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index used by readEntity, and the fourth is
         * the SQL column name; true marks HREF as the primary key.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property ButtonGroupHref = new Property(1, String.class, "buttonGroupHref", false, "BUTTON_GROUP_HREF");
        public final static Property AffectedZoneHref = new Property(2, String.class, "affectedZoneHref", false, "AFFECTED_ZONE_HREF");
    }

    /**
     * Stays null when the one-argument constructor is used, and then attachEntity and the deep
     * loads have no session to use.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryButtonGroup_AffectedZones and reused after that; only its
     * parameter changes per call.
     */
    private Query<AffectedZone> buttonGroup_AffectedZonesQuery;


    public AffectedZoneDao(DaoConfig config) {
        super(config);
    }
    
    public AffectedZoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AFFECTED_ZONE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"BUTTON_GROUP_HREF\" TEXT," + // 1: buttonGroupHref
                "\"AFFECTED_ZONE_HREF\" TEXT);"); // 2: affectedZoneHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AFFECTED_ZONE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AffectedZone entity) {
        // Clearing first matters because a null field is never bound, so its column is written as
        // SQL NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Bind indexes are 1-based, one above the Properties ordinal: href is ordinal 0 and
            // parameter 1.
            stmt.bindString(1, href);
        }
 
        String buttonGroupHref = entity.getButtonGroupHref();
        if (buttonGroupHref != null) {
            stmt.bindString(2, buttonGroupHref);
        }
 
        String affectedZoneHref = entity.getAffectedZoneHref();
        if (affectedZoneHref != null) {
            stmt.bindString(3, affectedZoneHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AffectedZone entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String buttonGroupHref = entity.getButtonGroupHref();
        if (buttonGroupHref != null) {
            stmt.bindString(2, buttonGroupHref);
        }
 
        String affectedZoneHref = entity.getAffectedZoneHref();
        if (affectedZoneHref != null) {
            stmt.bindString(3, affectedZoneHref);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, so offset points past any columns
        // that belong to other tables in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AffectedZone readEntity(Cursor cursor, int offset) {
        AffectedZone entity = new AffectedZone( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // buttonGroupHref
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // affectedZoneHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AffectedZone entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setButtonGroupHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAffectedZoneHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(AffectedZone entity, long rowId) {
        // The key is the text href, so the SQLite rowId is ignored and the entity's own href is
        // returned.
        return entity.getHref();
    }
    
    @Override
    public String getKey(AffectedZone entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AffectedZone entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws a
        // NullPointerException.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(AffectedZone entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity, so every entity this DAO hands out can
        // reach the other DAOs through the session.
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "affectedZones" to-many relationship of ButtonGroup. */
    public List<AffectedZone> _queryButtonGroup_AffectedZones(String buttonGroupHref) {
        // The lock only guards the one-time build, so two threads cannot each build and store the
        // shared query.
        synchronized (this) {
            if (buttonGroup_AffectedZonesQuery == null) {
                QueryBuilder<AffectedZone> queryBuilder = queryBuilder();
                // The null is a placeholder: it creates parameter 0, which each call fills in
                // later.
                queryBuilder.where(Properties.ButtonGroupHref.eq(null));
                buttonGroup_AffectedZonesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setParameter here cannot change the
        // argument of a list call running on another thread.
        Query<AffectedZone> query = buttonGroup_AffectedZonesQuery.forCurrentThread();
        query.setParameter(0, buttonGroupHref);
        return query.list();
    }

    /**
     * A lazily built cache that is not synchronized; two threads may both build it, but they
     * produce the same string.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order is T, then T0, then T1, and loadCurrentDeep depends on it to find where
            // each entity's columns begin.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getButtonGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getZoneDao().getAllColumns());
            builder.append(" FROM AFFECTED_ZONE T");
            builder.append(" LEFT JOIN BUTTON_GROUP T0 ON T.\"BUTTON_GROUP_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN ZONE T1 ON T.\"AFFECTED_ZONE_HREF\"=T1.\"HREF\"");
            // The trailing space lets loadDeep append WHERE and lets queryDeep append a clause
            // directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AffectedZone loadCurrentDeep(Cursor cursor, boolean lock) {
        AffectedZone entity = loadCurrent(cursor, 0, lock);
        // The button group's columns start right after this table's three, so offset is 3 here.
        int offset = getAllColumns().length;

        ButtonGroup buttonGroup = loadCurrentOther(daoSession.getButtonGroupDao(), cursor, offset);
        entity.setButtonGroup(buttonGroup);
        // Moves past all button group columns, so the zone is read from offset 3 plus the number
        // of ButtonGroupDao columns.
        offset += daoSession.getButtonGroupDao().getAllColumns().length;

        Zone zone = loadCurrentOther(daoSession.getZoneDao(), cursor, offset);
        entity.setZone(zone);

        return entity;    
    }

    public AffectedZone loadDeep(String key) {
        // The WHERE clause built below matches a single key column, so this check comes before any
        // SQL is built.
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
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because this is a single load that is not already holding the identity
            // scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new AffectedZone objects. */
    public List<AffectedZone> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AffectedZone> list = new ArrayList<AffectedZone>(count);
        
        // An empty cursor skips the block and returns the empty list without taking the lock.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch, with room reserved for count
                // entries, so each row below passes false instead of locking again.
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
    
    protected List<AffectedZone> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // loadAllDeepFromCursor leaves the cursor open, so closing it here in finally covers
            // both a normal return and an exception.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AffectedZone> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the SELECT, so it must start with WHERE or a similar
        // keyword and refer to columns as T, T0 or T1; each ? is filled from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
