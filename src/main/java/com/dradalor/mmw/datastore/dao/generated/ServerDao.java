/*
 * Maps Server entities to the SQLite SERVER table for greenDAO, with the text HREF column as
 * primary key. The nine Properties indexes, the column order in createTable, the 1-based bind
 * positions in both bindValues overloads and the cursor offsets in readKey and readEntity all
 * follow one order, so a column change must be made in each of them. Deep queries extend the plain
 * select with a left join on PAIRING, read the server columns first and the pairing columns after
 * them, and attach the pairing to each loaded server. attachEntity hands the session to each
 * entity so its lazy relations can load.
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

public class ServerDao extends AbstractDao<Server, String> {

    public static final String TABLENAME = "SERVER";

    /**
     * Properties of entity Server.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property index equals column position: ETag is 0 and Href is 1, which is why the key is
         * read at offset + 1.
         */
        public final static Property ETag = new Property(0, String.class, "eTag", false, "E_TAG");
        public final static Property Href = new Property(1, String.class, "href", true, "HREF");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IntegrationHref = new Property(4, String.class, "integrationHref", false, "INTEGRATION_HREF");
        public final static Property EnableState = new Property(5, String.class, "enableState", false, "ENABLE_STATE");
        public final static Property PairingHref = new Property(6, String.class, "pairingHref", false, "PAIRING_HREF");
        public final static Property MajorVersion = new Property(7, Integer.class, "majorVersion", false, "MAJOR_VERSION");
        public final static Property MinorVersion = new Property(8, Integer.class, "minorVersion", false, "MINOR_VERSION");
    }

    /**
     * Null when this DAO is built with the one-argument constructor; deep queries and attachEntity
     * use it, so they need the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Text of the joined SELECT, built once on the first deep query and reused.
     */
    private String selectDeep;

    public ServerDao(DaoConfig config) {
        super(config);
    }

    public ServerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS "SERVER" (...), so it
        // can run on a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERVER\" (" +
                "\"E_TAG\" TEXT," + // 0: eTag
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: href
                "\"MAC_ADDRESS\" TEXT," + // 2: macAddress
                "\"TYPE\" TEXT," + // 3: type
                "\"INTEGRATION_HREF\" TEXT," + // 4: integrationHref
                "\"ENABLE_STATE\" TEXT," + // 5: enableState
                "\"PAIRING_HREF\" TEXT," + // 6: pairingHref
                "\"MAJOR_VERSION\" INTEGER," + // 7: majorVersion
                "\"MINOR_VERSION\" INTEGER);"); // 8: minorVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Same optional-clause pattern as createTable, for DROP TABLE.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Server entity) {
        // Statements are reused, so bindings are cleared first: a null field is left unbound and
        // stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String eTag = entity.getETag();
        if (eTag != null) {
            // Bind positions are property index + 1, e.g. eTag (index 0) at 1 and minorVersion
            // (index 8) at 9.
            stmt.bindString(1, eTag);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String integrationHref = entity.getIntegrationHref();
        if (integrationHref != null) {
            stmt.bindString(5, integrationHref);
        }
 
        String enableState = entity.getEnableState();
        if (enableState != null) {
            stmt.bindString(6, enableState);
        }
 
        String pairingHref = entity.getPairingHref();
        if (pairingHref != null) {
            stmt.bindString(7, pairingHref);
        }
 
        Integer majorVersion = entity.getMajorVersion();
        if (majorVersion != null) {
            // Integer versions are bound as long values.
            stmt.bindLong(8, majorVersion);
        }
 
        Integer minorVersion = entity.getMinorVersion();
        if (minorVersion != null) {
            stmt.bindLong(9, minorVersion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Server entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement; both must stay
        // identical.
        stmt.clearBindings();
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(1, eTag);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String integrationHref = entity.getIntegrationHref();
        if (integrationHref != null) {
            stmt.bindString(5, integrationHref);
        }
 
        String enableState = entity.getEnableState();
        if (enableState != null) {
            stmt.bindString(6, enableState);
        }
 
        String pairingHref = entity.getPairingHref();
        if (pairingHref != null) {
            stmt.bindString(7, pairingHref);
        }
 
        Integer majorVersion = entity.getMajorVersion();
        if (majorVersion != null) {
            stmt.bindLong(8, majorVersion);
        }
 
        Integer minorVersion = entity.getMinorVersion();
        if (minorVersion != null) {
            stmt.bindLong(9, minorVersion);
        }
    }

    @Override
    protected final void attachEntity(Server entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to each entity that is read or inserted, which sets its myDao
        // and lets getPairing and getNetworkInterfaces query related tables.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // HREF is the second column, so the key sits at offset + 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public Server readEntity(Cursor cursor, int offset) {
        // Each column maps to null when it holds SQL NULL, so a missing version comes back as a
        // null Integer, not 0.
        Server entity = new Server(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // eTag
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // href
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // integrationHref
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // enableState
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pairingHref
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // majorVersion
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // minorVersion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Server entity, int offset) {
        // Overwrites every field of an existing instance in place, href included.
        entity.setETag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMacAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntegrationHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnableState(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPairingHref(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMajorVersion(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMinorVersion(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Server entity, long rowId) {
        // The key is the text href, not the SQLite rowId, so the rowId is ignored.
        return entity.getHref();
    }
    
    @Override
    public String getKey(Server entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Server entity) {
        // A Server without an href has no key; the entity itself must be non-null here, unlike in
        // getKey.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Produces SELECT T.<server columns>,T0.<pairing columns> FROM SERVER T LEFT JOIN
            // PAIRING T0 ON T."PAIRING_HREF"=T0."HREF"; the left join keeps servers that have no
            // pairing, whose pairing columns are then NULL.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPairingDao().getAllColumns());
            builder.append(" FROM SERVER T");
            builder.append(" LEFT JOIN PAIRING T0 ON T.\"PAIRING_HREF\"=T0.\"HREF\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Server loadCurrentDeep(Cursor cursor, boolean lock) {
        Server entity = loadCurrent(cursor, 0, lock);
        // Server columns come first, so the pairing columns start right after them, at offset 9
        // for the nine SERVER columns.
        int offset = getAllColumns().length;

        Pairing pairing = loadCurrentOther(daoSession.getPairingDao(), cursor, offset);
        // setPairing also rewrites pairingHref from the joined pairing, so when loadCurrentOther
        // gives null, pairingHref becomes null as well.
        entity.setPairing(pairing);

        return entity;    
    }

    /**
     * The key is compared with the text HREF column. A null key returns null without querying.
     */
    public Server loadDeep(String key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."HREF"=? for the single primary key column, so the key is passed as one bound
        // argument.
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
            // lock set to true makes the load take the identity scope lock for this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Server objects. */
    public List<Server> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // For an empty cursor the list stays empty and the identity scope is never locked.
        List<Server> list = new ArrayList<Server>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch with room reserved for count
            // entries, so each row loads with lock false; the finally block releases the lock even
            // if a row fails.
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
    
    protected List<Server> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed even when reading throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Server> queryDeep(String where, String... selectionArg) {
        // The where string is appended right after the deep select's trailing space, so it must
        // begin with its own keyword and use the T and T0 aliases, e.g. queryDeep("WHERE
        // T.\"TYPE\"=?", "LEAP").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
