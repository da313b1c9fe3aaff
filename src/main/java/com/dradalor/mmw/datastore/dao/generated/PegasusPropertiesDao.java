/*
 * Binds PegasusProperties entities to the PEGASUS_PROPERTIES table on top of greenDAO's
 * AbstractDao. Column positions fixed in Properties drive the statement bindings, with index =
 * ordinal + 1, and the cursor reads, with offset + ordinal. The session passed in is handed to
 * each loaded entity and used to reach the LinkNode, PegasusCredential and UpdateRecord DAOs. The
 * "deep" methods build one SELECT that left-joins all three related tables and fill the entity and
 * its related objects from a single cursor row.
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

/**
 * DAO for table "PEGASUS_PROPERTIES".
*/
public class PegasusPropertiesDao extends AbstractDao<PegasusProperties, Long> {

    public static final String TABLENAME = "PEGASUS_PROPERTIES";

    /**
     * Properties of entity PegasusProperties.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each property is its column position: 0 is the primary key _id, and 4 is
         * IP_V6_ADDRESS.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LinkNodeHref = new Property(1, String.class, "linkNodeHref", false, "LINK_NODE_HREF");
        public final static Property CredentialId = new Property(2, Long.class, "credentialId", false, "CREDENTIAL_ID");
        public final static Property UpdateRecordId = new Property(3, Long.class, "updateRecordId", false, "UPDATE_RECORD_ID");
        public final static Property IpV6Address = new Property(4, String.class, "ipV6Address", false, "IP_V6_ADDRESS");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity and the deep queries rely on it
     * being set.
     */
    private DaoSession daoSession;

    /**
     * Cached deep SELECT text, built on first use by getSelectDeep.
     */
    private String selectDeep;

    public PegasusPropertiesDao(DaoConfig config) {
        super(config);
    }
    
    public PegasusPropertiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PegasusProperties entity) {
        // Clearing first makes every null field reach the database as NULL instead of a value left
        // bound from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes start at 1, so the id at ordinal 0 goes to index 1.
            stmt.bindLong(1, id);
        }
 
        String linkNodeHref = entity.getLinkNodeHref();
        if (linkNodeHref != null) {
            stmt.bindString(2, linkNodeHref);
        }
 
        Long credentialId = entity.getCredentialId();
        if (credentialId != null) {
            stmt.bindLong(3, credentialId);
        }
 
        Long updateRecordId = entity.getUpdateRecordId();
        if (updateRecordId != null) {
            stmt.bindLong(4, updateRecordId);
        }
 
        String ipV6Address = entity.getIpV6Address();
        if (ipV6Address != null) {
            stmt.bindString(5, ipV6Address);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PegasusProperties entity) {
        // Same bindings as the DatabaseStatement version above, for a raw Android SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String linkNodeHref = entity.getLinkNodeHref();
        if (linkNodeHref != null) {
            stmt.bindString(2, linkNodeHref);
        }
 
        Long credentialId = entity.getCredentialId();
        if (credentialId != null) {
            stmt.bindLong(3, credentialId);
        }
 
        Long updateRecordId = entity.getUpdateRecordId();
        if (updateRecordId != null) {
            stmt.bindLong(4, updateRecordId);
        }
 
        String ipV6Address = entity.getIpV6Address();
        if (ipV6Address != null) {
            stmt.bindString(5, ipV6Address);
        }
    }

    @Override
    protected final void attachEntity(PegasusProperties entity) {
        super.attachEntity(entity);
        // Gives each entity the DAO attaches a session, so its lazy getters and insert, update and
        // delete work without looking up the shared session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns at the given offset; a NULL _id gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PegasusProperties readEntity(Cursor cursor, int offset) {
        // Each column maps to null when it is SQL NULL, so a missing value never becomes 0 or an
        // empty string.
        PegasusProperties entity = new PegasusProperties( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // linkNodeHref
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // credentialId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // updateRecordId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // ipV6Address
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PegasusProperties entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLinkNodeHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCredentialId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUpdateRecordId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIpV6Address(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PegasusProperties entity, long rowId) {
        // Stores the id SQLite generated for the new row, which the AUTOINCREMENT key supplies
        // when id was null.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PegasusProperties entity) {
        if(entity != null) {
            return entity.getId();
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
    public boolean hasKey(PegasusProperties entity) {
        // An entity without an id counts as not stored yet.
        return entity.getId() != null;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, both the table and the index are created only if missing, so this can
        // run on a database that already has them.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PEGASUS_PROPERTIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LINK_NODE_HREF\" TEXT," + // 1: linkNodeHref
                "\"CREDENTIAL_ID\" INTEGER," + // 2: credentialId
                "\"UPDATE_RECORD_ID\" INTEGER," + // 3: updateRecordId
                "\"IP_V6_ADDRESS\" TEXT);"); // 4: ipV6Address
        // Makes LINK_NODE_HREF unique, which PegasusProperties.load(String) relies on; SQLite lets
        // several rows have a NULL href under such an index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PEGASUS_PROPERTIES_LINK_NODE_HREF ON \"PEGASUS_PROPERTIES\"" +
                " (\"LINK_NODE_HREF\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PEGASUS_PROPERTIES\"";
        db.execSQL(sql);
    }

    protected String getSelectDeep() {
        // Built once per DAO, after which every deep query reuses the same text.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are listed as this table (T), then LinkNode (T0), PegasusCredential (T1) and
            // UpdateRecord (T2); loadCurrentDeep reads them in exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLinkNodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPegasusCredentialDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getUpdateRecordDao().getAllColumns());
            builder.append(" FROM PEGASUS_PROPERTIES T");
            // LEFT JOINs keep a row even when its href or foreign key has no match; the related
            // columns are then NULL.
            builder.append(" LEFT JOIN LINK_NODE T0 ON T.\"LINK_NODE_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN PEGASUS_CREDENTIAL T1 ON T.\"CREDENTIAL_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN UPDATE_RECORD T2 ON T.\"UPDATE_RECORD_ID\"=T2.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    public List<PegasusProperties> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PegasusProperties> list = new ArrayList<PegasusProperties>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for every row,
            // which is why each row below is read without its own lock.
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
     * Reads the entity and then each related entity at a moving column offset; for example, with 5
     * columns here the LinkNode columns start at offset 5.
     */
    protected PegasusProperties loadCurrentDeep(Cursor cursor, boolean lock) {
        PegasusProperties entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        LinkNode linkNode = loadCurrentOther(daoSession.getLinkNodeDao(), cursor, offset);
        // Setting through the entity's setters also updates the foreign keys and resolved keys, so
        // the lazy getters will not query again.
        entity.setLinkNode(linkNode);
        offset += daoSession.getLinkNodeDao().getAllColumns().length;

        PegasusCredential pegasusCredential = loadCurrentOther(daoSession.getPegasusCredentialDao(), cursor, offset);
        entity.setPegasusCredential(pegasusCredential);
        offset += daoSession.getPegasusCredentialDao().getAllColumns().length;

        UpdateRecord updateRecord = loadCurrentOther(daoSession.getUpdateRecordDao(), cursor, offset);
        entity.setUpdateRecord(updateRecord);

        return entity;    
    }

    public PegasusProperties loadDeep(Long key) {
        // Deep load by key only works for a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the condition on T's primary key column with a placeholder filled from keyArray
        // below.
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
    
    /** Reads all available rows from the given cursor and closes the cursor. */
    protected List<PegasusProperties> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PegasusProperties> queryDeep(String where, String... selectionArg) {
        // The where text is appended unchanged after the deep SELECT, so it must start with WHERE
        // or another clause that fits there; the cursor is closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
