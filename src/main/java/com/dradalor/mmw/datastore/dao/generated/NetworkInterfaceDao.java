/*
 * Maps NetworkInterface entities to the NETWORK_INTERFACE table through greenDAO. Rows are keyed
 * by a text href rather than a row id and hold eleven other text columns, including SERVER_HREF,
 * which links a row to a SERVER row. Besides the usual bind and read translations, the DAO serves
 * the Server-side list of interfaces through a cached parameterised query. It also offers "deep"
 * loads that join SERVER into the same cursor and attach the Server object to each interface.
 * Every deep path takes its SQL from getSelectDeep and splits each row with loadCurrentDeep, so
 * column order in Properties, the table definition and the joined SELECT must agree.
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
 * DAO for table "NETWORK_INTERFACE".
*/
public class NetworkInterfaceDao extends AbstractDao<NetworkInterface, String> {

    public static final String TABLENAME = "NETWORK_INTERFACE";

    /**
     * Properties of entity NetworkInterface.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * eTag holds ordinal 0, so the primary key href sits at ordinal 1 and every key read uses
         * offset + 1 rather than offset.
         */
        public final static Property ETag = new Property(0, String.class, "eTag", false, "E_TAG");
        public final static Property Href = new Property(1, String.class, "href", true, "HREF");
        public final static Property AdapterType = new Property(2, String.class, "adapterType", false, "ADAPTER_TYPE");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Ip = new Property(4, String.class, "ip", false, "IP");
        public final static Property SubnetMask = new Property(5, String.class, "subnetMask", false, "SUBNET_MASK");
        public final static Property Gateway = new Property(6, String.class, "gateway", false, "GATEWAY");
        public final static Property Dns1 = new Property(7, String.class, "dns1", false, "DNS1");
        public final static Property Dns2 = new Property(8, String.class, "dns2", false, "DNS2");
        public final static Property Dns3 = new Property(9, String.class, "dns3", false, "DNS3");
        public final static Property MacAddress = new Property(10, String.class, "macAddress", false, "MAC_ADDRESS");
        /**
         * This reference is used by the Server relation query and by the LEFT JOIN in
         * getSelectDeep.
         */
        public final static Property ServerHref = new Property(11, String.class, "serverHref", false, "SERVER_HREF");
    }

    /**
     * Used to attach entities and to reach the Server DAO in deep loads; the deep paths
     * dereference it, so they need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and then shared; each caller takes a per-thread copy before setting its
     * parameter.
     */
    private Query<NetworkInterface> server_NetworkInterfacesQuery;


    public NetworkInterfaceDao(DaoConfig config) {
        super(config);
    }
    
    public NetworkInterfaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is "IF NOT EXISTS " when ifNotExists is true, otherwise empty.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is declared TEXT PRIMARY KEY NOT NULL, so an insert with a null href fails with a
        // constraint error instead of receiving a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"NETWORK_INTERFACE\" (" + //
                "\"E_TAG\" TEXT," + // 0: eTag
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: href
                "\"ADAPTER_TYPE\" TEXT," + // 2: adapterType
                "\"TYPE\" TEXT," + // 3: type
                "\"IP\" TEXT," + // 4: ip
                "\"SUBNET_MASK\" TEXT," + // 5: subnetMask
                "\"GATEWAY\" TEXT," + // 6: gateway
                "\"DNS1\" TEXT," + // 7: dns1
                "\"DNS2\" TEXT," + // 8: dns2
                "\"DNS3\" TEXT," + // 9: dns3
                "\"MAC_ADDRESS\" TEXT," + // 10: macAddress
                "\"SERVER_HREF\" TEXT);"); // 11: serverHref
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NETWORK_INTERFACE\"";
        db.execSQL(sql);
    }

    /**
     * Clears old bindings, then binds each non-null field at ordinal plus one, e.g. href at
     * ordinal 1 goes to parameter 2 and serverHref to parameter 12; null fields stay NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NetworkInterface entity) {
        stmt.clearBindings();
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(1, eTag);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String adapterType = entity.getAdapterType();
        if (adapterType != null) {
            stmt.bindString(3, adapterType);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(5, ip);
        }
 
        String subnetMask = entity.getSubnetMask();
        if (subnetMask != null) {
            stmt.bindString(6, subnetMask);
        }
 
        String gateway = entity.getGateway();
        if (gateway != null) {
            stmt.bindString(7, gateway);
        }
 
        String dns1 = entity.getDns1();
        if (dns1 != null) {
            stmt.bindString(8, dns1);
        }
 
        String dns2 = entity.getDns2();
        if (dns2 != null) {
            stmt.bindString(9, dns2);
        }
 
        String dns3 = entity.getDns3();
        if (dns3 != null) {
            stmt.bindString(10, dns3);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(11, macAddress);
        }
 
        String serverHref = entity.getServerHref();
        if (serverHref != null) {
            stmt.bindString(12, serverHref);
        }
    }

    /**
     * Same bindings for a raw SQLiteStatement; both overloads must bind the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NetworkInterface entity) {
        stmt.clearBindings();
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(1, eTag);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(2, href);
        }
 
        String adapterType = entity.getAdapterType();
        if (adapterType != null) {
            stmt.bindString(3, adapterType);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(5, ip);
        }
 
        String subnetMask = entity.getSubnetMask();
        if (subnetMask != null) {
            stmt.bindString(6, subnetMask);
        }
 
        String gateway = entity.getGateway();
        if (gateway != null) {
            stmt.bindString(7, gateway);
        }
 
        String dns1 = entity.getDns1();
        if (dns1 != null) {
            stmt.bindString(8, dns1);
        }
 
        String dns2 = entity.getDns2();
        if (dns2 != null) {
            stmt.bindString(9, dns2);
        }
 
        String dns3 = entity.getDns3();
        if (dns3 != null) {
            stmt.bindString(10, dns3);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(11, macAddress);
        }
 
        String serverHref = entity.getServerHref();
        if (serverHref != null) {
            stmt.bindString(12, serverHref);
        }
    }

    /**
     * The key is column offset + 1 because eTag occupies offset + 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /**
     * Reads twelve consecutive text columns starting at offset, mapping SQL NULL to null.
     */
    @Override
    public NetworkInterface readEntity(Cursor cursor, int offset) {
        NetworkInterface entity = new NetworkInterface( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // eTag
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // href
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // adapterType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ip
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subnetMask
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gateway
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dns1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dns2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dns3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // macAddress
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // serverHref
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance field by field with the same column mapping as the
     * constructing form.
     */
    @Override
    public void readEntity(Cursor cursor, NetworkInterface entity, int offset) {
        entity.setETag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdapterType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubnetMask(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGateway(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDns1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDns2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDns3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMacAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setServerHref(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * The rowid SQLite reports is ignored because the key is the href the caller supplied, which
     * is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(NetworkInterface entity, long rowId) {
        return entity.getHref();
    }
    
    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(NetworkInterface entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /**
     * True only once href is set; an entity with a null href has no key and cannot be inserted
     * under the NOT NULL rule.
     */
    @Override
    public boolean hasKey(NetworkInterface entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Registers the entity with the base DAO, then hands it the session it uses to load its
     * Server.
     */
    @Override
    protected final void attachEntity(NetworkInterface entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "networkInterfaces" to-many relationship of Server. */
    public List<NetworkInterface> _queryServer_NetworkInterfaces(String serverHref) {
        // The lock lets only one thread build and store the shared query, and the null check
        // inside it keeps the query from being built twice.
        synchronized (this) {
            if (server_NetworkInterfacesQuery == null) {
                QueryBuilder<NetworkInterface> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real server href is set on each call
                // below.
                queryBuilder.where(Properties.ServerHref.eq(null));
                server_NetworkInterfacesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter does not
        // disturb other threads using the same query. Passing "a" lists every interface whose
        // SERVER_HREF is "a".
        Query<NetworkInterface> query = server_NetworkInterfacesQuery.forCurrentThread();
        query.setParameter(0, serverHref);
        return query.list();
    }

    /**
     * Holds the text of the joined SELECT once it has been built on first use.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // This table's columns come first under alias T, followed by the Server columns under
            // T0, matching the offsets that loadCurrentDeep uses.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getServerDao().getAllColumns());
            builder.append(" FROM NETWORK_INTERFACE T");
            // A LEFT JOIN keeps interfaces whose SERVER_HREF is null or has no matching server;
            // their T0 columns come back as NULL.
            builder.append(" LEFT JOIN SERVER T0 ON T.\"SERVER_HREF\"=T0.\"HREF\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected NetworkInterface loadCurrentDeep(Cursor cursor, boolean lock) {
        // The interface is read from columns 0 to 11; lock tells loadCurrent whether to lock the
        // identity scope itself.
        NetworkInterface entity = loadCurrent(cursor, 0, lock);
        // Server columns begin right after this table's columns, at index 12 for the twelve
        // properties here.
        int offset = getAllColumns().length;

        Server server = loadCurrentOther(daoSession.getServerDao(), cursor, offset);
        entity.setServer(server);

        return entity;    
    }

    /**
     * Loads one interface by href together with its Server in a single query; returns null for a
     * null key or when no row matches.
     */
    public NetworkInterface loadDeep(String key) {
        // The WHERE clause built below holds one placeholder per primary-key column, and only one
        // key value is supplied to fill it.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's primary-key column with a "?" placeholder, which
        // keyArray fills.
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
            // The cursor sits on the only row, and lock is true because no outer identity-scope
            // lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new NetworkInterface objects. */
    public List<NetworkInterface> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front and tells the identity scope how many entries to
        // expect.
        int count = cursor.getCount();
        List<NetworkInterface> list = new ArrayList<NetworkInterface>(count);
        
        // An empty cursor skips locking entirely and returns an empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop, which is why each row is
                // loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocks even if reading a row throws, so the scope is not left locked.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor after reading, whether or not reading succeeds.
     */
    protected List<NetworkInterface> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NetworkInterface> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the join, so it must start with its own keyword such as
        // "WHERE". Columns should be qualified with T or T0, since both tables have an HREF
        // column. selectionArg fills the placeholders in order, and the cursor is closed after
        // loading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
