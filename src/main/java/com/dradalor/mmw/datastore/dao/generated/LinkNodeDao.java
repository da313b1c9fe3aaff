/*
 * Maps LinkNode objects to rows of the LINK_NODE table through greenDAO, keyed by the href text
 * column. Writes go through the two bindValues overloads and reads through readKey and readEntity,
 * all of which rely on the column order fixed in Properties. A row points to a Device and a Link
 * by href and to a PegasusProperties row by numeric id. The _query methods fetch the LinkNodes of
 * one Device or Link. getSelectDeep, loadCurrentDeep and the loadDeep and queryDeep methods load a
 * LinkNode together with those three related rows from one joined query, and they need the
 * DaoSession given to the second constructor.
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
 * DAO for table "LINK_NODE".
*/
public class LinkNodeDao extends AbstractDao<LinkNode, String> {

    public static final String TABLENAME = "LINK_NODE";

    /**
     * Properties of entity LinkNode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index in a cursor row and, plus one, its
         * statement bind position; Href is the only one flagged as primary key.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property LinkNodeType = new Property(1, String.class, "linkNodeType", false, "LINK_NODE_TYPE");
        public final static Property Frequency = new Property(2, String.class, "frequency", false, "FREQUENCY");
        public final static Property DeviceHref = new Property(3, String.class, "deviceHref", false, "DEVICE_HREF");
        public final static Property PegasusPropertiesId = new Property(4, Long.class, "pegasusPropertiesId", false, "PEGASUS_PROPERTIES_ID");
        public final static Property LinkHref = new Property(5, String.class, "linkHref", false, "LINK_HREF");
    }

    /**
     * Stays null when the single-argument constructor is used; getSelectDeep and loadCurrentDeep
     * dereference it, so deep loading requires the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use by its _query method and then reused for every later call.
     */
    private Query<LinkNode> device_LinkNodesQuery;
    private Query<LinkNode> link_LinkNodesQuery;

    public LinkNodeDao(DaoConfig config) {
        super(config);
    }
    
    public LinkNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, the bind positions and the
        // readEntity offsets; moving one column without the others shifts every value by one
        // place.
        db.execSQL("CREATE TABLE " + constraint + "\"LINK_NODE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"LINK_NODE_TYPE\" TEXT," + // 1: linkNodeType
                "\"FREQUENCY\" TEXT," + // 2: frequency
                "\"DEVICE_HREF\" TEXT," + // 3: deviceHref
                "\"PEGASUS_PROPERTIES_ID\" INTEGER," + // 4: pegasusPropertiesId
                "\"LINK_HREF\" TEXT);"); // 5: linkHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LINK_NODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LinkNode entity) {
        // The statement is reused, and a null field skips its bind, so without this clear the
        // previous entity's value would stay bound instead of NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Bind positions are 1-based, so each is the Property ordinal plus one: href (ordinal
            // 0) binds at 1 and linkHref (ordinal 5) at 6.
            stmt.bindString(1, href);
        }
 
        String linkNodeType = entity.getLinkNodeType();
        if (linkNodeType != null) {
            stmt.bindString(2, linkNodeType);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(3, frequency);
        }
 
        String deviceHref = entity.getDeviceHref();
        if (deviceHref != null) {
            stmt.bindString(4, deviceHref);
        }
 
        Long pegasusPropertiesId = entity.getPegasusPropertiesId();
        if (pegasusPropertiesId != null) {
            stmt.bindLong(5, pegasusPropertiesId);
        }
 
        String linkHref = entity.getLinkHref();
        if (linkHref != null) {
            stmt.bindString(6, linkHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LinkNode entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must be changed together when columns change.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String linkNodeType = entity.getLinkNodeType();
        if (linkNodeType != null) {
            stmt.bindString(2, linkNodeType);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(3, frequency);
        }
 
        String deviceHref = entity.getDeviceHref();
        if (deviceHref != null) {
            stmt.bindString(4, deviceHref);
        }
 
        Long pegasusPropertiesId = entity.getPegasusPropertiesId();
        if (pegasusPropertiesId != null) {
            stmt.bindLong(5, pegasusPropertiesId);
        }
 
        String linkHref = entity.getLinkHref();
        if (linkHref != null) {
            stmt.bindString(6, linkHref);
        }
    }

    @Override
    protected final void attachEntity(LinkNode entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read relative to offset, so the same code works when the LinkNode columns
        // follow another table's columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LinkNode readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and each column is checked with isNull first so SQL NULL
        // becomes Java null rather than an empty string or 0.
        LinkNode entity = new LinkNode( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // linkNodeType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // frequency
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceHref
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // pegasusPropertiesId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // linkHref
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LinkNode entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLinkNodeType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFrequency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPegasusPropertiesId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLinkHref(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LinkNode entity, long rowId) {
        // The key is the caller-supplied href, not the SQLite rowid, so rowId is ignored and the
        // entity is left unchanged.
        return entity.getHref();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LinkNode entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(LinkNode entity) {
        // An entity with a null href has no key; the NOT NULL primary key means such a row cannot
        // be stored.
        return entity.getHref() != null;
    }

    /** Internal query to resolve the "linkNodes" to-many relationship of Device. */
    public List<LinkNode> _queryDevice_LinkNodes(String deviceHref) {
        // Only creation is synchronized, so two threads calling at once cannot both build the
        // query.
        synchronized (this) {
            if (device_LinkNodesQuery == null) {
                QueryBuilder<LinkNode> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real href is set by setParameter on each
                // call.
                queryBuilder.where(Properties.DeviceHref.eq(null));
                device_LinkNodesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not race with other threads using the same built query.
        Query<LinkNode> query = device_LinkNodesQuery.forCurrentThread();
        query.setParameter(0, deviceHref);
        return query.list();
    }

    /** Internal query to resolve the "linkNodes" to-many relationship of Link. */
    public List<LinkNode> _queryLink_LinkNodes(String linkHref) {
        // Same build-once and per-thread parameter pattern as _queryDevice_LinkNodes, filtering on
        // LINK_HREF instead of DEVICE_HREF.
        synchronized (this) {
            if (link_LinkNodesQuery == null) {
                QueryBuilder<LinkNode> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LinkHref.eq(null));
                link_LinkNodesQuery = queryBuilder.build();
            }
        }
        Query<LinkNode> query = link_LinkNodesQuery.forCurrentThread();
        query.setParameter(0, linkHref);
        return query.list();
    }

    /**
     * Cached SQL text from getSelectDeep, built on first use and reused for every deep load.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column lists go in the order T, T0, T1, T2 (LinkNode, Device, PegasusProperties,
            // Link), which is the order loadCurrentDeep reads them back; changing one requires
            // changing the other.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDeviceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPegasusPropertiesDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getLinkDao().getAllColumns());
            // LEFT JOINs keep a LinkNode row even when a reference is null or matches no row; the
            // related columns then come back NULL.
            builder.append(" FROM LINK_NODE T");
            builder.append(" LEFT JOIN DEVICE T0 ON T.\"DEVICE_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN PEGASUS_PROPERTIES T1 ON T.\"PEGASUS_PROPERTIES_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN LINK T2 ON T.\"LINK_HREF\"=T2.\"HREF\"");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LinkNode loadCurrentDeep(Cursor cursor, boolean lock) {
        LinkNode entity = loadCurrent(cursor, 0, lock);
        // Offsets advance by each table's column count: LinkNode has six columns, so Device
        // columns start at 6, PegasusProperties at 6 plus Device's count, and Link after those.
        int offset = getAllColumns().length;

        entity.setDevice(loadCurrentOther(daoSession.getDeviceDao(), cursor, offset));
        offset += daoSession.getDeviceDao().getAllColumns().length;

        entity.setPegasusProperties(loadCurrentOther(daoSession.getPegasusPropertiesDao(), cursor, offset));
        offset += daoSession.getPegasusPropertiesDao().getAllColumns().length;

        entity.setLink(loadCurrentOther(daoSession.getLinkDao(), cursor, offset));

        return entity;    
    }

    public LinkNode loadDeep(String key) {
        // Throws unless the entity has exactly one primary key column, which the single-parameter
        // WHERE below relies on.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T.HREF equality with one placeholder, filled by the key array.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row throws with the count, e.g. "count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this path holds no identity-scope lock itself, unlike
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LinkNode objects. */
    public List<LinkNode> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the row count; an empty cursor returns an empty list.
        List<LinkNode> list = new ArrayList<LinkNode>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entries, so
            // each row loads with lock false; the finally releases it even if a row fails.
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
    
    protected List<LinkNode> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor even when loading throws, so callers of queryDeep never own it.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LinkNode> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT, so it must begin with its own
        // keyword such as WHERE and use the T, T0, T1, T2 aliases; selectionArg fills its
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
