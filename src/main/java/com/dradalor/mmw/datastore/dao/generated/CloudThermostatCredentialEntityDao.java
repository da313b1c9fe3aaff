/*
 * Maps CloudThermostatCredentialEntity to a four-column table: an autoincrement id, a unique
 * integer service type, the token text, and the expiry as epoch milliseconds. The bindValues
 * overloads write entity fields into statement parameters in column order, and the readEntity
 * overloads build or refill entities from a cursor row starting at a given offset. A single
 * converter translates the service enum in both directions. attachEntity gives every entity it
 * tracks this DAO's session, which the entity's active methods and lazy relations rely on.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.datastore.dao.converter.ThermostatServiceTypeConverter;
import com.dradalor.thermostat.NetThermostatManager;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLOUD_THERMOSTAT_CREDENTIAL_ENTITY".
*/
@SuppressWarnings({"unchecked", "deprecation"})
public class CloudThermostatCredentialEntityDao extends AbstractDao<CloudThermostatCredentialEntity, Long> {

    public static final String TABLENAME = "CLOUD_THERMOSTAT_CREDENTIAL_ENTITY";

    /**
     * Properties of entity CloudThermostatCredentialEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal matches the column position: bindValues binds ordinal plus one,
         * and readEntity reads offset plus ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as Integer because the column holds the converter's output, so query values
         * must be converted first, as loadByServiceType does.
         */
        public final static Property ServiceType = new Property(1, Integer.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property AuthToken = new Property(2, String.class, "authToken", false, "AUTH_TOKEN");
        public final static Property TokenExpireDate = new Property(3, Date.class, "tokenExpireDate", false, "TOKEN_EXPIRE_DATE");
    }

    private DaoSession daoSession;

    // Used both for binding (enum to int) and for reading (int to enum).
    private final ThermostatServiceTypeConverter serviceTypeConverter = new ThermostatServiceTypeConverter();

    public CloudThermostatCredentialEntityDao(DaoConfig config) {
        super(config);
    }
    
    // Keeps the session for attachEntity; the one-argument constructor leaves it null, so entities
    // attached through such a DAO get a null session.
    public CloudThermostatCredentialEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creation on an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_THERMOSTAT_CREDENTIAL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"SERVICE_TYPE\" INTEGER UNIQUE ," + // 1: serviceType
                "\"AUTH_TOKEN\" TEXT," + // 2: authToken
                "\"TOKEN_EXPIRE_DATE\" INTEGER);"); // 3: tokenExpireDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_THERMOSTAT_CREDENTIAL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudThermostatCredentialEntity entity) {
        // The statement is reused, so clearing first makes every skipped null field bind as NULL
        // rather than keep the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id inserts NULL into the INTEGER PRIMARY KEY, and SQLite assigns the next
        // rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        NetThermostatManager.NetThermostatServiceType serviceType = entity.getServiceType();
        if (serviceType != null) {
            stmt.bindLong(2, serviceTypeConverter.convertToDatabaseValue(serviceType));
        }
 
        String authToken = entity.getAuthToken();
        if (authToken != null) {
            stmt.bindString(3, authToken);
        }
 
        Date tokenExpireDate = entity.getTokenExpireDate();
        if (tokenExpireDate != null) {
            // Dates are stored as getTime milliseconds, and readEntity reverses this with new
            // Date(long); for example, a Date of 1000 ms is stored as 1000.
            stmt.bindLong(4, tokenExpireDate.getTime());
        }
    }

    // Same binding for the Android SQLiteStatement path; the two overloads must stay in step with
    // each other and with the column order.
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudThermostatCredentialEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        NetThermostatManager.NetThermostatServiceType serviceType = entity.getServiceType();
        if (serviceType != null) {
            stmt.bindLong(2, serviceTypeConverter.convertToDatabaseValue(serviceType));
        }
 
        String authToken = entity.getAuthToken();
        if (authToken != null) {
            stmt.bindString(3, authToken);
        }
 
        Date tokenExpireDate = entity.getTokenExpireDate();
        if (tokenExpireDate != null) {
            stmt.bindLong(4, tokenExpireDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this read from cursors where the entity's columns do not start at index
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CloudThermostatCredentialEntity readEntity(Cursor cursor, int offset) {
        CloudThermostatCredentialEntity entity = new CloudThermostatCredentialEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // serviceType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // authToken
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // tokenExpireDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CloudThermostatCredentialEntity entity, int offset) {
        // Refill variant used when refreshing an existing instance; every field is overwritten,
        // including with nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceType(cursor.isNull(offset + 1) ? null : serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setAuthToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTokenExpireDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CloudThermostatCredentialEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the rowid is the id, so the new id is written back into
        // the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CloudThermostatCredentialEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean hasKey(CloudThermostatCredentialEntity entity) {
        // True only once an id is assigned, either by insert or by copying it from a stored row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override    
    protected final void attachEntity(CloudThermostatCredentialEntity entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity, giving it the session for getThermostats
        // and the active methods.
        entity.__setDaoSession(daoSession);
    }

}
