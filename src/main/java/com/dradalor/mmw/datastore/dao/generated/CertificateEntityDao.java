/*
 * Maps CertificateEntity objects to rows of the CERTIFICATE table for greenDAO. The id goes to the
 * integer _id column. The pem string passes through a StringPropertyCrypticConverter into bytes
 * kept in a BLOB column, and back again on reads. AbstractDao drives the flow: it calls bindValues
 * when writing and readKey and readEntity when loading. It calls updateKeyAfterInsert once SQLite
 * has assigned a row id, and attachEntity so the entity can run its own insert, update, refresh
 * and delete.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.datastore.dao.converter.StringPropertyCrypticConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CERTIFICATE".
*/
public class CertificateEntityDao extends AbstractDao<CertificateEntity, Long> {

    public static final String TABLENAME = "CERTIFICATE";

    /**
     * Properties of entity CertificateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as byte[] because the column holds the converter's output, while the entity
         * keeps a String. The ordinal 1 must match the column position in createTable and the
         * cursor index in readEntity.
         */
        public final static Property Pem = new Property(1, byte[].class, "pem", false, "PEM");
    }

    private DaoSession daoSession;

    /**
     * Used in both directions: convertToDatabaseValue when binding and convertToEntityProperty
     * when reading. A stored pem only comes back as text through that same conversion.
     */
    private final StringPropertyCrypticConverter pemConverter = new StringPropertyCrypticConverter();


    public CertificateEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CertificateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CERTIFICATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"PEM\" BLOB);"); // 1: pem
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CERTIFICATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CertificateEntity entity) {
        // Statements are reused between entities. Clearing first makes any skipped null field bind
        // as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the AUTOINCREMENT column assigns the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pem = entity.getPem();
        if (pem != null) {
            stmt.bindBlob(2, pemConverter.convertToDatabaseValue(pem));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CertificateEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pem = entity.getPem();
        if (pem != null) {
            stmt.bindBlob(2, pemConverter.convertToDatabaseValue(pem));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CertificateEntity readEntity(Cursor cursor, int offset) {
        CertificateEntity entity = new CertificateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : pemConverter.convertToEntityProperty(cursor.getBlob(offset + 1)) // pem
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CertificateEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPem(cursor.isNull(offset + 1) ? null : pemConverter.convertToEntityProperty(cursor.getBlob(offset + 1)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CertificateEntity entity, long rowId) {
        // Since _id is an INTEGER PRIMARY KEY, SQLite's row id is the id itself. Writing it back
        // lets a new entity, inserted with a null id, find its row on a later update or delete.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CertificateEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CertificateEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(CertificateEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
