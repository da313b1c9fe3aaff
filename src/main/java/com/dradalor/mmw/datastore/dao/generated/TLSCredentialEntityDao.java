/*
 * Maps TLSCredentialEntity objects to rows of the TLS_CREDENTIAL table for greenDAO. It creates
 * and drops the table, binds an entity's four fields into statements by column position, and
 * rebuilds entities from cursor columns starting at a given offset. The private key is stored as a
 * BLOB by passing it through PrivateKeyCrypticConverter in both directions. Deep loading builds
 * one SELECT that left-joins the certificate table twice, then reads the credential columns, the
 * app certificate columns and the bridge certificate columns from the same row in that order. The
 * session given at construction is handed to entities this DAO attaches and supplies the
 * certificate DAO for the joins.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.datastore.dao.converter.PrivateKeyCrypticConverter;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "TLS_CREDENTIAL".
*/
public class TLSCredentialEntityDao extends AbstractDao<TLSCredentialEntity, Long> {

    public static final String TABLENAME = "TLS_CREDENTIAL";

    /**
     * Leaves daoSession null, so attachEntity hands entities a null session and the deep-loading
     * methods, which call daoSession, need the two-argument constructor instead.
     */
    public TLSCredentialEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * One converter instance serves both binding and reading, so the stored blob format matches
     * what convertToEntityProperty expects back.
     */
    private final PrivateKeyCrypticConverter appSystemKeyConverter = new PrivateKeyCrypticConverter();


    /**
     * Properties of entity TLSCredentialEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 3 match the column order in createTable, the 1-based bind
         * positions 1 to 4, and the cursor offsets +0 to +3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppSystemKey = new Property(1, byte[].class, "appSystemKey", false, "APP_SYSTEM_KEY");
        public final static Property AppCertId = new Property(2, Long.class, "appCertId", false, "APP_CERT_ID");
        public final static Property BridgeCertId = new Property(3, Long.class, "bridgeCertId", false, "BRIDGE_CERT_ID");
    }

    private DaoSession daoSession;

    public TLSCredentialEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    // region Drop and Create table
    /** Creates the underlying database table with proper schema. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, calling this against an existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TLS_CREDENTIAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"APP_SYSTEM_KEY\" BLOB," + // 1: appSystemKey
                "\"APP_CERT_ID\" INTEGER," + // 2: appCertId
                "\"BRIDGE_CERT_ID\" INTEGER);"); // 3: bridgeCertId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TLS_CREDENTIAL\"";
        db.execSQL(sql);
    }
    // endregion Drop and Create table
    // region Binding to Database Streams

    @Override
    protected final void bindValues(DatabaseStatement stmt, TLSCredentialEntity entity) {
        // Null fields are skipped below rather than bound, so clearing first keeps a reused
        // statement from carrying over values from the previous entity; skipped columns go in as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound so SQLite's AUTOINCREMENT assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        PrivateKey appSystemKey = entity.getAppSystemKey();
        if (appSystemKey != null) {
            stmt.bindBlob(2, appSystemKeyConverter.convertToDatabaseValue(appSystemKey));
        }

        Long appCertId = entity.getAppCertId();
        if (appCertId != null) {
            stmt.bindLong(3, appCertId);
        }
 
        Long bridgeCertId = entity.getBridgeCertId();
        if (bridgeCertId != null) {
            stmt.bindLong(4, bridgeCertId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TLSCredentialEntity entity) {
        // Same binding as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        PrivateKey appSystemKey = entity.getAppSystemKey();
        if (appSystemKey != null) {
            stmt.bindBlob(2, appSystemKeyConverter.convertToDatabaseValue(appSystemKey));
        }

        Long appCertId = entity.getAppCertId();
        if (appCertId != null) {
            stmt.bindLong(3, appCertId);
        }
 
        Long bridgeCertId = entity.getBridgeCertId();
        if (bridgeCertId != null) {
            stmt.bindLong(4, bridgeCertId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key is the first of this table's columns, so it sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    // region readEntity & readEntity overloaded
    @Override
    public TLSCredentialEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, for example 0 for a plain load.
        TLSCredentialEntity entity = new TLSCredentialEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : appSystemKeyConverter.convertToEntityProperty(cursor.getBlob(offset + 1)), // appSystemKey
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // appCertId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // bridgeCertId
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, TLSCredentialEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, including setting absent values
        // back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppSystemKey(cursor.isNull(offset + 1) ? null : appSystemKeyConverter.convertToEntityProperty(cursor.getBlob(offset + 1)));
        entity.setAppCertId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBridgeCertId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    // endregion readEntity & readEntity overloaded
    
    @Override
    protected final Long updateKeyAfterInsert(TLSCredentialEntity entity, long rowId) {
        // Copies the generated row id into the entity, so hasKey is true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    // endregion Binding to Database Streams
    
    // region HasKey / GetKey
    @Override
    public Long getKey(TLSCredentialEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    /**
     * Unlike getKey, this does not check the entity for null.
     */
    @Override
    public boolean hasKey(TLSCredentialEntity entity) {
        return entity.getId() != null;
    }
    // endregion HasKey / GetKey

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities may be refreshed and updated in place.
        return true;
    }


    /** @inheritdoc */
    @Override    
    protected final void attachEntity(TLSCredentialEntity entity) {
        super.attachEntity(entity);
        // Gives the entity the session so its relations can be resolved later.
        entity.__setDaoSession(daoSession);
    }
    
    
    // region DB RelJoins
    private String selectDeep;

    /**
     * Joins the app certificate (T0) and the bridge certificate (T1).
    */    
    protected String getSelectDeep() {
        // The SQL is built once and cached in selectDeep for later calls.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order is T, then T0, then T1; loadCurrentDeep computes its offsets from this
            // order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCertificateEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCertificateEntityDao().getAllColumns());
            builder.append(" FROM TLS_CREDENTIAL T");
            // LEFT JOIN keeps credential rows whose certificate ids are null or match nothing; the
            // certificate columns are then NULL.
            builder.append(" LEFT JOIN CERTIFICATE T0 ON T.\"APP_CERT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN CERTIFICATE T1 ON T.\"BRIDGE_CERT_ID\"=T1.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
            
    /** Loads the entity together with its joined certificates. */
    public TLSCredentialEntity loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the condition on T's primary key column with a placeholder; the key is passed as
        // its string form.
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
            // lock is true because this single-row read does not hold the identity scope lock
            // already.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TLSCredentialEntity objects. */
    public List<TLSCredentialEntity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<TLSCredentialEntity> list = new ArrayList<TLSCredentialEntity>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and room is reserved for count
            // entries, so each row is read with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Releases the batch lock even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected TLSCredentialEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        TLSCredentialEntity entity = loadCurrent(cursor, 0, lock);
        // The certificate columns start after this table's four; with N certificate columns the
        // app certificate is read from 4 to 3+N and the bridge certificate from 4+N.
        int offset = getAllColumns().length;

        // The app certificate is read from the same row by the certificate DAO.
        CertificateEntity appCert = loadCurrentOther(daoSession.getCertificateEntityDao(), cursor, offset);
        entity.setAppCert(appCert);
        offset += daoSession.getCertificateEntityDao().getAllColumns().length;

        CertificateEntity bridgeCert = loadCurrentOther(daoSession.getCertificateEntityDao(), cursor, offset);
        entity.setBridgeCert(bridgeCert);

        return entity;    
    }


    
    /** Reads all available rows from the given cursor and closes the cursor. */
    protected List<TLSCredentialEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TLSCredentialEntity> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the join, so it must begin with WHERE or another clause and
        // may refer to the aliases T, T0 and T1; selectionArg fills its placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    // endregion DB RelJoins
}
