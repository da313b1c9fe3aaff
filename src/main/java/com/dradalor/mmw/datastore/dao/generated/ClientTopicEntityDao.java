/*
 * Maps ClientTopicEntity topic pairs to the CLIENT_TOPIC table for greenDAO, with an integer _id
 * key. Each topic passes through its own StringPropertyCrypticConverter into a BLOB column and
 * back. AbstractDao calls bindValues for writes and readKey and readEntity for loads. It calls
 * updateKeyAfterInsert to copy SQLite's row id into the entity, and attachEntity to hand the
 * entity the session its own insert, update, refresh and delete methods use.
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
 * DAO for table "CLIENT_TOPIC".
*/
public class ClientTopicEntityDao extends AbstractDao<ClientTopicEntity, Long> {

    public static final String TABLENAME = "CLIENT_TOPIC";

    /**
     * Properties of entity ClientTopicEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both topic properties are typed byte[] to match the BLOB columns that hold converter
         * output. Ordinals 1 and 2 must stay in step with createTable, the bind indexes 2 and 3
         * and the cursor offsets.
         */
        public final static Property RequestTopic = new Property(1, byte[].class, "requestTopic", false, "REQUEST_TOPIC");
        public final static Property ResponseTopic = new Property(2, byte[].class, "responseTopic", false, "RESPONSE_TOPIC");
    }

    private DaoSession daoSession;

    /**
     * Each topic has its own converter, and a value written through one is read back through the
     * same one in readEntity.
     */
    private final StringPropertyCrypticConverter requestTopicConverter = new StringPropertyCrypticConverter();
    private final StringPropertyCrypticConverter responseTopicConverter = new StringPropertyCrypticConverter();


    public ClientTopicEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ClientTopicEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLIENT_TOPIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"REQUEST_TOPIC\" BLOB," + // 1: requestTopic
                "\"RESPONSE_TOPIC\" BLOB);"); // 2: responseTopic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIENT_TOPIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClientTopicEntity entity) {
        // Clearing first matters because the statement is reused and a null topic is skipped. The
        // skipped topic must end up as SQL NULL rather than the previous row's bytes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // getRequestTopic is marked NonNull, but the field can still be null, since readEntity
        // sets it from a NULL column, so the null check stays.
        String requestTopic = entity.getRequestTopic();
        if (requestTopic != null) {
            stmt.bindBlob(2, requestTopicConverter.convertToDatabaseValue(requestTopic));
        }
 
        String responseTopic = entity.getResponseTopic();
        if (responseTopic != null) {
            stmt.bindBlob(3, responseTopicConverter.convertToDatabaseValue(responseTopic));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClientTopicEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String requestTopic = entity.getRequestTopic();
        if (requestTopic != null) {
            stmt.bindBlob(2, requestTopicConverter.convertToDatabaseValue(requestTopic));
        }
 
        String responseTopic = entity.getResponseTopic();
        if (responseTopic != null) {
            stmt.bindBlob(3, responseTopicConverter.convertToDatabaseValue(responseTopic));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ClientTopicEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor. A plain load passes 0, so
        // id, request topic and response topic are read from columns 0, 1 and 2.
        ClientTopicEntity entity = new ClientTopicEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : requestTopicConverter.convertToEntityProperty(cursor.getBlob(offset + 1)), // requestTopic
            cursor.isNull(offset + 2) ? null : responseTopicConverter.convertToEntityProperty(cursor.getBlob(offset + 2)) // responseTopic
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClientTopicEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequestTopic(cursor.isNull(offset + 1) ? null : requestTopicConverter.convertToEntityProperty(cursor.getBlob(offset + 1)));
        entity.setResponseTopic(cursor.isNull(offset + 2) ? null : responseTopicConverter.convertToEntityProperty(cursor.getBlob(offset + 2)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ClientTopicEntity entity, long rowId) {
        // The row id SQLite returns is the AUTOINCREMENT _id. Storing it makes hasKey true and
        // lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClientTopicEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClientTopicEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(ClientTopicEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
