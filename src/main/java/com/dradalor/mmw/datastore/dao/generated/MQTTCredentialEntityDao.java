/*
 * Maps MQTTCredentialEntity objects to and from rows of the MQTT_CREDENTIAL table through
 * greenDAO's AbstractDao. Twelve columns keep one fixed order across Properties, createTable,
 * bindValues (1-based bind indexes) and readEntity (0-based cursor offsets). Converters turn the
 * broker type enum into an integer column and the username, client identifier, password and
 * private key into blob columns, and turn them back on read. The deep methods build one cached
 * SELECT that left-joins the client topic and two certificate rows. loadCurrentDeep then reads
 * those columns in the same order, using the daoSession set by the two-argument constructor.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.datastore.dao.converter.BrokerTypeConverter;
import com.dradalor.mmw.datastore.dao.converter.PrivateKeyCrypticConverter;
import com.dradalor.mmw.datastore.dao.converter.StringPropertyCrypticConverter;
import com.dradalor.model.enums.MQTTBrokerTypeEnum;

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
 * DAO for table "MQTT_CREDENTIAL".
*/
public class MQTTCredentialEntityDao extends AbstractDao<MQTTCredentialEntity, Long> {

    /**
     * Must match the quoted table name used in createTable, dropTable and the deep SELECT.
     */
    public static final String TABLENAME = "MQTT_CREDENTIAL";

    /**
     * Properties of entity MQTTCredentialEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset in readEntity and its bind index minus
         * one; only Id is flagged as primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ETag = new Property(1, String.class, "eTag", false, "E_TAG");
        public final static Property Priority = new Property(2, Integer.class, "priority", false, "PRIORITY");
        public final static Property BrokerIdentifier = new Property(3, String.class, "brokerIdentifier", false, "BROKER_IDENTIFIER");
        public final static Property BrokerType = new Property(4, Integer.class, "brokerType", false, "BROKER_TYPE");
        /**
         * Declared as byte[] because the column holds the converter's blob output, while the
         * entity exposes a String.
         */
        public final static Property Username = new Property(5, byte[].class, "username", false, "USERNAME");
        public final static Property ClientIdentifier = new Property(6, byte[].class, "clientIdentifier", false, "CLIENT_IDENTIFIER");
        public final static Property Password = new Property(7, byte[].class, "password", false, "PASSWORD");
        public final static Property ClientTopicId = new Property(8, Long.class, "clientTopicId", false, "CLIENT_TOPIC_ID");
        public final static Property PrivateKey = new Property(9, byte[].class, "privateKey", false, "PRIVATE_KEY");
        public final static Property ClientCertificateId = new Property(10, Long.class, "clientCertificateId", false, "CLIENT_CERTIFICATE_ID");
        public final static Property RootCertificateId = new Property(11, Long.class, "rootCertificateId", false, "ROOT_CERTIFICATE_ID");
    }

    /**
     * One converter instance per converted column, reused by every bind and read this DAO
     * performs.
     */
    private final BrokerTypeConverter brokerTypeConverter = new BrokerTypeConverter();
    private final StringPropertyCrypticConverter usernameConverter = new StringPropertyCrypticConverter();
    private final StringPropertyCrypticConverter clientIdentifierConverter = new StringPropertyCrypticConverter();
    private final StringPropertyCrypticConverter passwordConverter = new StringPropertyCrypticConverter();
    private final PrivateKeyCrypticConverter privateKeyConverter = new PrivateKeyCrypticConverter();

    /**
     * Stays null when the one-argument constructor is used; attachEntity and all deep methods read
     * it.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on the first call to getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    public MQTTCredentialEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MQTTCredentialEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals. The UNIQUE on BROKER_IDENTIFIER
        // makes SQLite reject a second row with the same non-null identifier.
        db.execSQL("CREATE TABLE " + constraint + "\"MQTT_CREDENTIAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"E_TAG\" TEXT," + // 1: eTag
                "\"PRIORITY\" INTEGER," + // 2: priority
                "\"BROKER_IDENTIFIER\" TEXT UNIQUE ," + // 3: brokerIdentifier
                "\"BROKER_TYPE\" INTEGER," + // 4: brokerType
                "\"USERNAME\" BLOB," + // 5: username
                "\"CLIENT_IDENTIFIER\" BLOB," + // 6: clientIdentifier
                "\"PASSWORD\" BLOB," + // 7: password
                "\"CLIENT_TOPIC_ID\" INTEGER," + // 8: clientTopicId
                "\"PRIVATE_KEY\" BLOB," + // 9: privateKey
                "\"CLIENT_CERTIFICATE_ID\" INTEGER," + // 10: clientCertificateId
                "\"ROOT_CERTIFICATE_ID\" INTEGER);"); // 11: rootCertificateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MQTT_CREDENTIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MQTTCredentialEntity entity) {
        // The statement is reused between entities and null fields are skipped below, so clearing
        // first makes every unbound column NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id the column stays NULL, so SQLite assigns a fresh row id for the INTEGER
        // PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(2, eTag);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(3, priority);
        }
 
        String brokerIdentifier = entity.getBrokerIdentifier();
        if (brokerIdentifier != null) {
            stmt.bindString(4, brokerIdentifier);
        }
 
        MQTTBrokerTypeEnum brokerType = entity.getBrokerType();
        if (brokerType != null) {
            // The enum is stored as the number the converter returns, bound with bindLong.
            stmt.bindLong(5, brokerTypeConverter.convertToDatabaseValue(brokerType));
        }
 
        String username = entity.getUsername();
        if (username != null) {
            // Username, client identifier, password and private key are each stored as the blob
            // their converter produces.
            stmt.bindBlob(6, usernameConverter.convertToDatabaseValue(username));
        }
 
        String clientIdentifier = entity.getClientIdentifier();
        if (clientIdentifier != null) {
            stmt.bindBlob(7, clientIdentifierConverter.convertToDatabaseValue(clientIdentifier));
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindBlob(8, passwordConverter.convertToDatabaseValue(password));
        }
 
        Long clientTopicId = entity.getClientTopicId();
        if (clientTopicId != null) {
            stmt.bindLong(9, clientTopicId);
        }
 
        PrivateKey privateKey = entity.getPrivateKey();
        if (privateKey != null) {
            stmt.bindBlob(10, privateKeyConverter.convertToDatabaseValue(privateKey));
        }
 
        Long clientCertificateId = entity.getClientCertificateId();
        if (clientCertificateId != null) {
            stmt.bindLong(11, clientCertificateId);
        }
 
        Long rootCertificateId = entity.getRootCertificateId();
        if (rootCertificateId != null) {
            stmt.bindLong(12, rootCertificateId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
     * overloads must use the same indexes and converters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MQTTCredentialEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(2, eTag);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(3, priority);
        }
 
        String brokerIdentifier = entity.getBrokerIdentifier();
        if (brokerIdentifier != null) {
            stmt.bindString(4, brokerIdentifier);
        }
 
        MQTTBrokerTypeEnum brokerType = entity.getBrokerType();
        if (brokerType != null) {
            stmt.bindLong(5, brokerTypeConverter.convertToDatabaseValue(brokerType));
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindBlob(6, usernameConverter.convertToDatabaseValue(username));
        }
 
        String clientIdentifier = entity.getClientIdentifier();
        if (clientIdentifier != null) {
            stmt.bindBlob(7, clientIdentifierConverter.convertToDatabaseValue(clientIdentifier));
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindBlob(8, passwordConverter.convertToDatabaseValue(password));
        }
 
        Long clientTopicId = entity.getClientTopicId();
        if (clientTopicId != null) {
            stmt.bindLong(9, clientTopicId);
        }
 
        PrivateKey privateKey = entity.getPrivateKey();
        if (privateKey != null) {
            stmt.bindBlob(10, privateKeyConverter.convertToDatabaseValue(privateKey));
        }
 
        Long clientCertificateId = entity.getClientCertificateId();
        if (clientCertificateId != null) {
            stmt.bindLong(11, clientCertificateId);
        }
 
        Long rootCertificateId = entity.getRootCertificateId();
        if (rootCertificateId != null) {
            stmt.bindLong(12, rootCertificateId);
        }
    }

    @Override
    protected final void attachEntity(MQTTCredentialEntity entity) {
        super.attachEntity(entity);
        // Hands the entity the session this DAO holds once the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id value in the first column of this entity's block, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override    
    public MQTTCredentialEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+11. Each isNull check keeps a NULL column as null rather
        // than a number, and converters only run on non-null values.
        MQTTCredentialEntity entity = new MQTTCredentialEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eTag
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // priority
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brokerIdentifier
            cursor.isNull(offset + 4) ? null : brokerTypeConverter.convertToEntityProperty(cursor.getInt(offset + 4)), // brokerType
            cursor.isNull(offset + 5) ? null : usernameConverter.convertToEntityProperty(cursor.getBlob(offset + 5)), // username
            cursor.isNull(offset + 6) ? null : clientIdentifierConverter.convertToEntityProperty(cursor.getBlob(offset + 6)), // clientIdentifier
            cursor.isNull(offset + 7) ? null : passwordConverter.convertToEntityProperty(cursor.getBlob(offset + 7)), // password
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // clientTopicId
            cursor.isNull(offset + 9) ? null : privateKeyConverter.convertToEntityProperty(cursor.getBlob(offset + 9)), // privateKey
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // clientCertificateId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // rootCertificateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MQTTCredentialEntity entity, int offset) {
        // Overwrites every field of an existing entity from the current row, in the same column
        // order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setETag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPriority(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBrokerIdentifier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrokerType(cursor.isNull(offset + 4) ? null : brokerTypeConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
        entity.setUsername(cursor.isNull(offset + 5) ? null : usernameConverter.convertToEntityProperty(cursor.getBlob(offset + 5)));
        entity.setClientIdentifier(cursor.isNull(offset + 6) ? null : clientIdentifierConverter.convertToEntityProperty(cursor.getBlob(offset + 6)));
        entity.setPassword(cursor.isNull(offset + 7) ? null : passwordConverter.convertToEntityProperty(cursor.getBlob(offset + 7)));
        entity.setClientTopicId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPrivateKey(cursor.isNull(offset + 9) ? null : privateKeyConverter.convertToEntityProperty(cursor.getBlob(offset + 9)));
        entity.setClientCertificateId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setRootCertificateId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MQTTCredentialEntity entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite treats as the row id, so the id returned by
        // the insert becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MQTTCredentialEntity entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MQTTCredentialEntity entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column blocks come in the order T (this table), T0 (client topic), T1 (client
            // certificate), T2 (root certificate). CERTIFICATE appears twice under different
            // aliases so both certificates can be read from one row.
            StringBuilder builder = new StringBuilder( "SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getClientTopicEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCertificateEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCertificateEntityDao().getAllColumns());

            builder.append(" FROM MQTT_CREDENTIAL T");
        
            // LEFT JOINs keep a credential whose foreign id is NULL or unmatched; that row's
            // joined columns come back NULL.
            builder.append(" LEFT JOIN CLIENT_TOPIC T0 ON T.\"CLIENT_TOPIC_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN CERTIFICATE T1 ON T.\"CLIENT_CERTIFICATE_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CERTIFICATE T2 ON T.\"ROOT_CERTIFICATE_ID\"=T2.\"_id\"");
            // The trailing space lets callers append a clause such as "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
        
    protected MQTTCredentialEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // This entity's twelve columns start at 0, then each joined block starts where the
        // previous one ends. For example, with 3 topic columns and 4 certificate columns, the
        // blocks start at 12, 15 and 19, matching the alias order in getSelectDeep.
        MQTTCredentialEntity entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setClientTopic(loadCurrentOther(daoSession.getClientTopicEntityDao(), cursor, offset));
        offset += daoSession.getClientTopicEntityDao().getAllColumns().length;

        entity.setClientCertificate(loadCurrentOther(daoSession.getCertificateEntityDao(), cursor, offset));
        offset += daoSession.getCertificateEntityDao().getAllColumns().length;

        entity.setRootCertificate(loadCurrentOther(daoSession.getCertificateEntityDao(), cursor, offset));

        return entity;    
    }

    public MQTTCredentialEntity loadDeep(Long key) {
        // Checks through the base class that there is a single primary-key column, since the WHERE
        // clause compares only one key.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for T's key column, filled by keyArray
        // below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null; more than one row throws IllegalStateException, reporting
            // the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because this single load holds no identity-scope lock of its
            // own.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the early null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MQTTCredentialEntity objects. */
    public List<MQTTCredentialEntity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<MQTTCredentialEntity> list = new ArrayList<MQTTCredentialEntity>(count);
        
        // An empty cursor skips the loop and returns an empty list, without locking.
        if (cursor.moveToFirst()) {
            // Takes the identity-scope lock once for the whole loop and reserves room for count
            // entries; loadCurrentDeep is then called with lock false because the lock is already
            // held.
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
     * Wraps loadAllDeepFromCursor so the cursor is always closed, even if reading a row throws.
     */
    protected List<MQTTCredentialEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MQTTCredentialEntity> queryDeep(String where, String... selectionArgs) {
        // where is appended right after the SELECT text, so it must contain the whole clause, for
        // example queryDeep("WHERE T.\"PRIORITY\" > ?", "3"). Columns need an alias such as T
        // because every joined table also has an _id column.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArgs);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
