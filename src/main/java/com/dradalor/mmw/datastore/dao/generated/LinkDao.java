/*
 * Maps Link entities to the LINK table for greenDAO and reads them back from cursors, including a
 * "deep" load that joins each link to its related PegasusLinkProperties, RfLinkProperties and
 * Device rows in one query. The column order 0 to 5 is shared by Properties, createTable, both
 * bindValues methods (as 1-based bind indexes) and the readEntity methods (as cursor offsets), so
 * all of them must change together. Deep loading depends on getSelectDeep and loadCurrentDeep
 * walking the same four column blocks in the same order. The DaoSession passed to the second
 * constructor is needed by attachEntity, the deep queries and relation resolution.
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

public class LinkDao extends AbstractDao<Link, String> {

    public static final String TABLENAME = "LINK";

    /**
     * Properties of entity Link.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal must equal the column's position in createTable and the cursor offset, and
         * be one less than its bind index; true marks HREF as the primary key.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property LinkType = new Property(1, String.class, "linkType", false, "LINK_TYPE");
        public final static Property PegasusLinkPropertiesId = new Property(2, Long.class, "pegasusLinkPropertiesId", false, "PEGASUS_LINK_PROPERTIES_ID");
        public final static Property RfLinkPropertiesId = new Property(3, Long.class, "rfLinkPropertiesId", false, "RF_LINK_PROPERTIES_ID");
        public final static Property OwningDeviceHref = new Property(4, String.class, "owningDeviceHref", false, "OWNING_DEVICE_HREF");
        public final static Property LinkNumber = new Property(5, Integer.class, "linkNumber", false, "LINK_NUMBER");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity attaches
     * a null session and the deep-loading methods fail when they reach daoSession.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then shared; each caller gets its own per-thread copy before
     * setting the parameter.
     */
    private Query<Link> device_OwnedLinksQuery;


    public LinkDao(DaoConfig config) {
        super(config);
    }

    public LinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes table creation a no-op when LINK already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is a caller-supplied TEXT primary key, so rows have no generated long id and the
        // key must be set before insert.
        db.execSQL("CREATE TABLE " + constraint + "\"LINK\" (" +
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"LINK_TYPE\" TEXT," + // 1: linkType
                "\"PEGASUS_LINK_PROPERTIES_ID\" INTEGER," + // 2: pegasusLinkPropertiesId
                "\"RF_LINK_PROPERTIES_ID\" INTEGER," + // 3: rfLinkPropertiesId
                "\"OWNING_DEVICE_HREF\" TEXT," + // 4: owningDeviceHref
                "\"LINK_NUMBER\" INTEGER);"); // 5: linkNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LINK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Link entity) {
        // Clearing first matters because statements are reused: a null field is simply not bound,
        // so without this it would keep the value bound for the previous entity instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String linkType = entity.getLinkType();
        if (linkType != null) {
            stmt.bindString(2, linkType);
        }
 
        Long pegasusLinkPropertiesId = entity.getPegasusLinkPropertiesId();
        if (pegasusLinkPropertiesId != null) {
            stmt.bindLong(3, pegasusLinkPropertiesId);
        }
 
        Long rfLinkPropertiesId = entity.getRfLinkPropertiesId();
        if (rfLinkPropertiesId != null) {
            stmt.bindLong(4, rfLinkPropertiesId);
        }
 
        String owningDeviceHref = entity.getOwningDeviceHref();
        if (owningDeviceHref != null) {
            stmt.bindString(5, owningDeviceHref);
        }
 
        Integer linkNumber = entity.getLinkNumber();
        if (linkNumber != null) {
            // The Integer is widened to long; index 6 is ordinal 5 plus one.
            stmt.bindLong(6, linkNumber);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Link entity) {
        // Same binding as the DatabaseStatement variant above but for a raw SQLiteStatement; the
        // two must stay identical.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String linkType = entity.getLinkType();
        if (linkType != null) {
            stmt.bindString(2, linkType);
        }
 
        Long pegasusLinkPropertiesId = entity.getPegasusLinkPropertiesId();
        if (pegasusLinkPropertiesId != null) {
            stmt.bindLong(3, pegasusLinkPropertiesId);
        }
 
        Long rfLinkPropertiesId = entity.getRfLinkPropertiesId();
        if (rfLinkPropertiesId != null) {
            stmt.bindLong(4, rfLinkPropertiesId);
        }
 
        String owningDeviceHref = entity.getOwningDeviceHref();
        if (owningDeviceHref != null) {
            stmt.bindString(5, owningDeviceHref);
        }
 
        Integer linkNumber = entity.getLinkNumber();
        if (linkNumber != null) {
            stmt.bindLong(6, linkNumber);
        }
    }

    @Override
    protected final void attachEntity(Link entity) {
        super.attachEntity(entity);
        // Gives the entity the session so its lazy relation getters can load related rows.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row block starting at offset; a NULL HREF yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Link readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; each NULL column becomes null rather than the
        // 0 that getLong or getInt would return.
        Link entity = new Link( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // linkType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // pegasusLinkPropertiesId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // rfLinkPropertiesId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // owningDeviceHref
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // linkNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Link entity, int offset) {
        // Overwrites an existing instance in place from the row at offset, with the same
        // NULL-to-null handling as the constructor path.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLinkType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPegasusLinkPropertiesId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRfLinkPropertiesId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOwningDeviceHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkNumber(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Link entity, long rowId) {
        // The SQLite row id is ignored because the key is the href already present on the entity.
        return entity.getHref();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Link entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Link entity) {
        // A Link whose href is null counts as having no key.
        return entity.getHref() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "ownedLinks" to-many relationship of Device. */
    public List<Link> _queryDevice_OwnedLinks(String owningDeviceHref) {
        // The lock only guards lazy construction of the shared query, so concurrent first calls
        // build it once.
        synchronized (this) {
            if (device_OwnedLinksQuery == null) {
                QueryBuilder<Link> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; its value is supplied per call below, e.g.
                // setParameter(0, "dev1") lists links whose OWNING_DEVICE_HREF is "dev1".
                queryBuilder.where(Properties.OwningDeviceHref.eq(null));
                device_OwnedLinksQuery = queryBuilder.build();
            }
        }
        // Setting the parameter on a per-thread copy keeps concurrent callers from overwriting
        // each other's value.
        Query<Link> query = device_OwnedLinksQuery.forCurrentThread();
        query.setParameter(0, owningDeviceHref);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built once and cached; the column blocks must appear as T, T0, T1, T2 because
     * loadCurrentDeep reads them at increasing offsets in that order.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPegasusLinkPropertiesDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRfLinkPropertiesDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getDeviceDao().getAllColumns());
            // LEFT JOINs keep a link row even when a referenced properties or device row is
            // missing; its columns then come back NULL.
            builder.append(" FROM LINK T");
            builder.append(" LEFT JOIN PEGASUS_LINK_PROPERTIES T0 ON T.\"PEGASUS_LINK_PROPERTIES_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN RF_LINK_PROPERTIES T1 ON T.\"RF_LINK_PROPERTIES_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN DEVICE T2 ON T.\"OWNING_DEVICE_HREF\"=T2.\"HREF\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the LINK block at offset 0, then each joined block at a running offset; for example
     * LINK has 6 columns, so the PegasusLinkProperties block starts at 6 and the RfLinkProperties
     * block at 6 plus that DAO's column count.
     */
    protected Link loadCurrentDeep(Cursor cursor, boolean lock) {
        Link entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        PegasusLinkProperties pegasusLinkProperties = loadCurrentOther(daoSession.getPegasusLinkPropertiesDao(), cursor, offset);
        entity.setPegasusLinkProperties(pegasusLinkProperties);
        offset += daoSession.getPegasusLinkPropertiesDao().getAllColumns().length;

        RfLinkProperties rfLinkProperties = loadCurrentOther(daoSession.getRfLinkPropertiesDao(), cursor, offset);
        entity.setRfLinkProperties(rfLinkProperties);
        offset += daoSession.getRfLinkPropertiesDao().getAllColumns().length;

        Device owningDevice = loadCurrentOther(daoSession.getDeviceDao(), cursor, offset);
        // The device block is last, so no offset advance is needed after it.
        entity.setOwningDevice(owningDevice);

        return entity;    
    }

    public Link loadDeep(String key) {
        // Deep load by key only works for a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a selection argument matching the placeholder that
        // appendColumnsEqValue writes for HREF.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row for the key throws, so the result is unique.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no identity-scope lock is held around this single read.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Link objects. */
    public List<Link> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Link> list = new ArrayList<>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and space for count entries is
            // reserved up front, so each row is read with lock set to false.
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
     * Always closes the cursor, even when reading fails.
     */
    protected List<Link> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Link> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the select and joins, so it must start with its
        // own clause keyword and can refer to the aliases T, T0, T1 and T2; selectionArg values
        // fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
