/*
 * Maps the SYSTEM_METADATA table to SystemMetadataEntity objects. createTable and dropTable manage
 * the schema. The bindValues overloads turn an entity into insert or update parameters, and the
 * readEntity overloads turn a cursor row back into an entity. The same eight columns appear in one
 * fixed order in the schema, the Properties ordinals, the bind indices and the read offsets, so
 * all four must change together. After an insert, updateKeyAfterInsert writes the generated row id
 * back into the entity.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_METADATA".
*/
public class SystemMetadataEntityDao extends AbstractDao<SystemMetadataEntity, Long> {

    public static final String TABLENAME = "SYSTEM_METADATA";

    /**
     * Properties of entity SystemMetadataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is the column ordinal that readEntity adds to the cursor
         * offset, and the last argument is the SQL column name. Only Id is flagged as the primary
         * key (fourth argument true), and it maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MacAddress = new Property(1, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property Idv2 = new Property(2, String.class, "idv2", false, "IDV2");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property DeviceType = new Property(4, String.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * The three Boolean properties are stored as INTEGER columns holding 1 or 0, or NULL when
         * the entity field is null.
         */
        public final static Property IsDefault = new Property(5, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property HasHomeOwnerInviteSent = new Property(6, Boolean.class, "hasHomeOwnerInviteSent", false, "HAS_HOME_OWNER_INVITE_SENT");
        public final static Property ShouldTryAssociation = new Property(7, Boolean.class, "shouldTryAssociation", false, "SHOULD_TRY_ASSOCIATION");
    }

    /**
     * Session passed to each entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    public SystemMetadataEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SystemMetadataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the 1-based bind indices in both bindValues methods and the
        // 0-based read offsets in readEntity. MAC_ADDRESS is UNIQUE, so inserting a second row
        // with the same non-null MAC address fails, while SQLite allows several rows with a NULL
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_METADATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"MAC_ADDRESS\" TEXT UNIQUE ," + // 1: macAddress
                "\"IDV2\" TEXT," + // 2: idv2
                "\"NAME\" TEXT," + // 3: name
                "\"DEVICE_TYPE\" TEXT," + // 4: deviceType
                "\"IS_DEFAULT\" INTEGER," + // 5: isDefault
                "\"HAS_HOME_OWNER_INVITE_SENT\" INTEGER," + // 6: hasHomeOwnerInviteSent
                "\"SHOULD_TRY_ASSOCIATION\" INTEGER);"); // 7: shouldTryAssociation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_METADATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemMetadataEntity entity) {
        // Clearing first matters because a null field is simply left unbound; without the clear it
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite's AUTOINCREMENT assigns one on insert, and
            // updateKeyAfterInsert then copies it back.
            stmt.bindLong(1, id);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(2, macAddress);
        }
 
        String idv2 = entity.getIdv2();
        if (idv2 != null) {
            stmt.bindString(3, idv2);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(5, deviceType);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            // True is stored as 1 and false as 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(6, isDefault ? 1L: 0L);
        }
 
        Boolean hasHomeOwnerInviteSent = entity.getHasHomeOwnerInviteSent();
        if (hasHomeOwnerInviteSent != null) {
            stmt.bindLong(7, hasHomeOwnerInviteSent ? 1L: 0L);
        }
 
        Boolean shouldTryAssociation = entity.getShouldTryAssociation();
        if (shouldTryAssociation != null) {
            stmt.bindLong(8, shouldTryAssociation ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for the platform SQLiteStatement type;
     * both must keep identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemMetadataEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(2, macAddress);
        }
 
        String idv2 = entity.getIdv2();
        if (idv2 != null) {
            stmt.bindString(3, idv2);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(5, deviceType);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(6, isDefault ? 1L: 0L);
        }
 
        Boolean hasHomeOwnerInviteSent = entity.getHasHomeOwnerInviteSent();
        if (hasHomeOwnerInviteSent != null) {
            stmt.bindLong(7, hasHomeOwnerInviteSent ? 1L: 0L);
        }
 
        Boolean shouldTryAssociation = entity.getShouldTryAssociation();
        if (shouldTryAssociation != null) {
            stmt.bindLong(8, shouldTryAssociation ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(SystemMetadataEntity entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it sits at the offset itself; for
        // example, offset 0 reads column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override    
    public SystemMetadataEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Property ordinal, so with offset 3 isDefault
        // comes from column 8. Each NULL becomes a null field rather than 0 or false.
        SystemMetadataEntity entity = new SystemMetadataEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // macAddress
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idv2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceType
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isDefault
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // hasHomeOwnerInviteSent
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // shouldTryAssociation
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemMetadataEntity entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMacAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdv2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDefault(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHasHomeOwnerInviteSent(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setShouldTryAssociation(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }
     
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SystemMetadataEntity entity, long rowId) {
        // Stores the SQLite row id as the entity's id; with an INTEGER PRIMARY KEY, the row id and
        // _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SystemMetadataEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SystemMetadataEntity entity) {
        // An entity counts as keyed only once id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity.
        return true;
    }
    
}
