/*
 * Maps PairingDetail objects to the PAIRING_DETAIL table for greenDAO: creates and drops the
 * table, binds entity fields into statements and rebuilds entities from cursor rows by column
 * position. Column order is fixed by the Properties ordinals, which must match the CREATE TABLE
 * order, the 1-based bind indexes and the cursor offsets. Besides the standard paths it offers
 * deep loads that LEFT JOIN the PAIRING table so each detail comes back with its Pairing already
 * set, and a cached per-pairing query used to resolve a Pairing's detail list.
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

@SuppressWarnings("unused")
public class PairingDetailDao extends AbstractDao<PairingDetail, String> {

    public static final String TABLENAME = "PAIRING_DETAIL";

    /**
     * Properties of entity PairingDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag true; the string href is the entity key rather than
         * a SQLite row id.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property OrganizationName = new Property(1, String.class, "organizationName", false, "ORGANIZATION_NAME");
        public final static Property DeviceUID = new Property(2, String.class, "deviceUID", false, "DEVICE_UID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Dates are held as java.util.Date in the entity but stored as millisecond INTEGER values.
         */
        public final static Property Timestamp = new Property(4, java.util.Date.class, "timestamp", false, "TIMESTAMP");
        public final static Property PairingHref = new Property(5, String.class, "pairingHref", false, "PAIRING_HREF");
    }


    /**
     * Stays null when the one-argument constructor is used; attachEntity and the deep-load methods
     * depend on it, so they need an instance built with the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then reused with a new parameter for each lookup.
     */
    private Query<PairingDetail> pairing_PairingDetailsQuery;

    public PairingDetailDao(DaoConfig config) {
        super(config);
    }
    
    public PairingDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the call does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAIRING_DETAIL\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"ORGANIZATION_NAME\" TEXT," + // 1: organizationName
                "\"DEVICE_UID\" TEXT," + // 2: deviceUID
                "\"NAME\" TEXT," + // 3: name
                "\"TIMESTAMP\" INTEGER," + // 4: timestamp
                "\"PAIRING_HREF\" TEXT);"); // 5: pairingHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAIRING_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PairingDetail entity) {
        // clearBindings runs first because the statement is reused; a null field is then simply
        // left unbound and is written as SQL NULL. Each bind index is the property ordinal plus
        // one.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String organizationName = entity.getOrganizationName();
        if (organizationName != null) {
            stmt.bindString(2, organizationName);
        }
 
        String deviceUID = entity.getDeviceUID();
        if (deviceUID != null) {
            stmt.bindString(3, deviceUID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        java.util.Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp.getTime());
        }
 
        String pairingHref = entity.getPairingHref();
        if (pairingHref != null) {
            stmt.bindString(6, pairingHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PairingDetail entity) {
        // Same binding as the DatabaseStatement overload, for the plain SQLiteStatement path; both
        // must change together when a column is added.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String organizationName = entity.getOrganizationName();
        if (organizationName != null) {
            stmt.bindString(2, organizationName);
        }
 
        String deviceUID = entity.getDeviceUID();
        if (deviceUID != null) {
            stmt.bindString(3, deviceUID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        java.util.Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp.getTime());
        }
 
        String pairingHref = entity.getPairingHref();
        if (pairingHref != null) {
            stmt.bindString(6, pairingHref);
        }
    }

    @Override
    protected final void attachEntity(PairingDetail entity) {
        // Hands the session to each entity the DAO attaches, so its own insert, update and
        // getPairing calls work without going through the global holder.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; offset is non-zero when the entity's columns
        // follow other columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PairingDetail readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order; a
        // NULL TIMESTAMP becomes a null Date rather than epoch zero.
        PairingDetail entity = new PairingDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // organizationName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceUID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // pairingHref
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PairingDetail entity, int offset) {
        // Refills an existing object in place, overwriting every field, including setting to null
        // any field whose column is NULL in the row.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrganizationName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceUID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setPairingHref(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PairingDetail entity, long rowId) {
        // The row id SQLite returns is ignored since the key is the href the entity already
        // carries.
        return entity.getHref();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PairingDetail entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PairingDetail entity) {
        // An entity without an href cannot be keyed, so greenDAO treats it as having no key.
        return entity.getHref() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "pairingDetails" to-many relationship of Pairing. */
    public List<PairingDetail> _queryPairing_PairingDetails(String pairingHref) {
        // The query is created under the DAO lock with a null placeholder; forCurrentThread then
        // yields a per-thread copy, so setting parameter 0 on it does not disturb other threads
        // using the same cached query.
        synchronized (this) {
            if (pairing_PairingDetailsQuery == null) {
                QueryBuilder<PairingDetail> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PairingHref.eq(null));
                pairing_PairingDetailsQuery = queryBuilder.build();
            }
        }
        Query<PairingDetail> query = pairing_PairingDetailsQuery.forCurrentThread();
        query.setParameter(0, pairingHref);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // Cached SQL: the PairingDetail columns under alias T, then the Pairing columns under
        // alias T0. The trailing space lets callers append a WHERE clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPairingDao().getAllColumns());
            builder.append(" FROM PAIRING_DETAIL T");
            builder.append(" LEFT JOIN PAIRING T0 ON T.\"PAIRING_HREF\"=T0.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PairingDetail loadCurrentDeep(Cursor cursor, boolean lock) {
        PairingDetail entity = loadCurrent(cursor, 0, lock);
        // The Pairing columns start right after this entity's columns; with six PairingDetail
        // columns, the Pairing values begin at index 6.
        int offset = getAllColumns().length;

        Pairing pairing = loadCurrentOther(daoSession.getPairingDao(), cursor, offset);
        // setPairing also records the resolved key, so later getPairing calls use this joined
        // Pairing without another query.
        entity.setPairing(pairing);

        return entity;    
    }

    public PairingDetail loadDeep(String key) {
        // Returns null for a null key or no matching row, throws IllegalStateException if more
        // than one row matches, and closes the cursor on every path.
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
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PairingDetail objects. */
    public List<PairingDetail> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PairingDetail> list = new ArrayList<PairingDetail>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and room is reserved for count
            // entries, which is why each row is then loaded with lock set to false.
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
    
    protected List<PairingDetail> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PairingDetail> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the select, so it must start with its own WHERE
        // keyword; the cursor is closed after all rows are read.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
