/*
 * Maps JoinerParameters objects to the JOINER_PARAMETERS table: the id is an integer key, the
 * joiner id is a BLOB and the secret is text. The BigInteger joiner id passes through a converter
 * on every write and read, so the column holds bytes rather than the number. Null fields are left
 * unbound on writes and come back as null on reads, since neither the BLOB column nor the text
 * column is NOT NULL. The greenDAO contract is the same as in JoinZoneWithDeviceDao: the key is
 * written back after insert, and attachEntity hands over the session.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.datastore.dao.converter.ByteArrayToUnsignedBigIntegerConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "JOINER_PARAMETERS".
*/
public class JoinerParametersDao extends AbstractDao<JoinerParameters, Long> {

    public static final String TABLENAME = "JOINER_PARAMETERS";

    /**
     * Properties of entity JoinerParameters.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property type is byte[], the stored form, while the entity field is a BigInteger.
         */
        public final static Property JoinerId = new Property(1, byte[].class, "joinerId", false, "JOINER_ID");
        public final static Property Secret = new Property(2, String.class, "secret", false, "SECRET");
    }

    /**
     * One converter instance per DAO serves every bind and read of the joiner id.
     */
    private final ByteArrayToUnsignedBigIntegerConverter joinerIdConverter = new ByteArrayToUnsignedBigIntegerConverter();
    private DaoSession daoSession;


    public JoinerParametersDao(DaoConfig config) {
        super(config);
    }
    
    public JoinerParametersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key column is constrained, and there is no unique index, so several rows may
        // hold the same joiner id or a NULL one.
        db.execSQL("CREATE TABLE " + constraint + "\"JOINER_PARAMETERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JOINER_ID\" BLOB," + // 1: joinerId
                "\"SECRET\" TEXT);"); // 2: secret
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOINER_PARAMETERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinerParameters entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null joiner id is skipped rather than converted; after clearBindings, its slot stays
        // NULL in the row.
        java.math.BigInteger joinerId = entity.getJoinerId();
        if (joinerId != null) {
            stmt.bindBlob(2, joinerIdConverter.convertToDatabaseValue(joinerId));
        }
 
        // A null secret is likewise left unbound and stored as NULL.
        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(3, secret);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinerParameters entity) {
        // Same rules as the overload above, but for the raw Android statement; the two overloads
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.math.BigInteger joinerId = entity.getJoinerId();
        if (joinerId != null) {
            stmt.bindBlob(2, joinerIdConverter.convertToDatabaseValue(joinerId));
        }
 
        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(3, secret);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JoinerParameters readEntity(Cursor cursor, int offset) {
        JoinerParameters entity = new JoinerParameters( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : joinerIdConverter.convertToEntityProperty(cursor.getBlob(offset + 1)), // joinerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // secret
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JoinerParameters entity, int offset) {
        // In-place version of the read above, with the same null checks and the same converter.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJoinerId(cursor.isNull(offset + 1) ? null : joinerIdConverter.convertToEntityProperty(cursor.getBlob(offset + 1)));
        entity.setSecret(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(JoinerParameters entity, long rowId) {
        // Stores the assigned row id in the entity, so a later load by id, as in
        // JoinerParameters.insert, finds this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JoinerParameters entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JoinerParameters entity) {
        // No id means save inserts; a set id means save updates.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(JoinerParameters entity) {
        super.attachEntity(entity);
        // Hands the session to the entity, so its delete, update and refresh calls use this DAO
        // without a new lookup.
        entity.__setDaoSession(daoSession);
    }
    
}
