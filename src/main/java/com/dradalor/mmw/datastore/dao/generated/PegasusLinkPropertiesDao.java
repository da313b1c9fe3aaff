/*
 * Stores PegasusLinkProperties objects in the PEGASUS_LINK_PROPERTIES table through greenDAO's
 * AbstractDao, with no relations and no deep queries. bindValues copies the six fields into
 * parameters 1 to 6, and readEntity reads them back from the cursor at an offset. The network
 * master key is the only field converted in both directions: networkMasterKeyConverter turns the
 * entity's String into the BLOB column ENCRYPTED_NETWORK_MASTER_KEY and back. Keys are SQLite row
 * ids assigned on insert and copied back into the entity.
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
 * DAO for table "PEGASUS_LINK_PROPERTIES".
*/
public class PegasusLinkPropertiesDao extends AbstractDao<PegasusLinkProperties, Long> {

    public static final String TABLENAME = "PEGASUS_LINK_PROPERTIES";

    /**
     * Properties of entity PegasusLinkProperties.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Channel = new Property(1, Integer.class, "channel", false, "CHANNEL");
        public final static Property PanId = new Property(2, Integer.class, "panId", false, "PAN_ID");
        public final static Property ExtendedPanId = new Property(3, String.class, "extendedPanId", false, "EXTENDED_PAN_ID");
        public final static Property NetworkName = new Property(4, String.class, "networkName", false, "NETWORK_NAME");
        /**
         * Declared as byte[] because that is the stored form of the column, while the entity holds
         * the value as a String; the column name also differs from the field name.
         */
        public final static Property NetworkMasterKey = new Property(5, byte[].class, "networkMasterKey", false, "ENCRYPTED_NETWORK_MASTER_KEY");
    }

    private DaoSession daoSession;

    /**
     * One converter per DAO, used by both bindValues overloads and both readEntity methods, so the
     * same conversion applies on write and on read.
     */
    private final StringPropertyCrypticConverter networkMasterKeyConverter = new StringPropertyCrypticConverter();


    public PegasusLinkPropertiesDao(DaoConfig config) {
        super(config);
    }
    
    public PegasusLinkPropertiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can hand the session to each loaded or inserted entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the bind indices; adding a
        // column means updating all three.
        db.execSQL("CREATE TABLE " + constraint + "\"PEGASUS_LINK_PROPERTIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL\" INTEGER," + // 1: channel
                "\"PAN_ID\" INTEGER," + // 2: panId
                "\"EXTENDED_PAN_ID\" TEXT," + // 3: extendedPanId
                "\"NETWORK_NAME\" TEXT," + // 4: networkName
                "\"ENCRYPTED_NETWORK_MASTER_KEY\" BLOB);"); // 5: networkMasterKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PEGASUS_LINK_PROPERTIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PegasusLinkProperties entity) {
        // Clearing first means any field skipped below because it is null ends up NULL, not the
        // value bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer channel = entity.getChannel();
        if (channel != null) {
            // Integer values are widened to long for bindLong and read back with getInt; a channel
            // of 15 is stored as the INTEGER 15.
            stmt.bindLong(2, channel);
        }
 
        Integer panId = entity.getPanId();
        if (panId != null) {
            stmt.bindLong(3, panId);
        }
 
        String extendedPanId = entity.getExtendedPanId();
        if (extendedPanId != null) {
            stmt.bindString(4, extendedPanId);
        }
 
        String networkName = entity.getNetworkName();
        if (networkName != null) {
            stmt.bindString(5, networkName);
        }
 
        String networkMasterKey = entity.getNetworkMasterKey();
        if (networkMasterKey != null) {
            // Only a non-null key is converted; a null key is written as NULL and never passed to
            // the converter.
            stmt.bindBlob(6, networkMasterKeyConverter.convertToDatabaseValue(networkMasterKey));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PegasusLinkProperties entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement; the two must bind the same
        // indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer channel = entity.getChannel();
        if (channel != null) {
            stmt.bindLong(2, channel);
        }
 
        Integer panId = entity.getPanId();
        if (panId != null) {
            stmt.bindLong(3, panId);
        }
 
        String extendedPanId = entity.getExtendedPanId();
        if (extendedPanId != null) {
            stmt.bindString(4, extendedPanId);
        }
 
        String networkName = entity.getNetworkName();
        if (networkName != null) {
            stmt.bindString(5, networkName);
        }
 
        String networkMasterKey = entity.getNetworkMasterKey();
        if (networkMasterKey != null) {
            stmt.bindBlob(6, networkMasterKeyConverter.convertToDatabaseValue(networkMasterKey));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PegasusLinkProperties readEntity(Cursor cursor, int offset) {
        // The isNull test comes before conversion, so a NULL blob yields a null key without
        // calling convertToEntityProperty.
        PegasusLinkProperties entity = new PegasusLinkProperties( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // channel
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // panId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // extendedPanId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // networkName
            cursor.isNull(offset + 5) ? null : networkMasterKeyConverter.convertToEntityProperty(cursor.getBlob(offset + 5)) // networkMasterKey
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PegasusLinkProperties entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannel(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPanId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setExtendedPanId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNetworkName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Reads into an existing instance, using the same converter path as the constructor form
        // above.
        entity.setNetworkMasterKey(cursor.isNull(offset + 5) ? null : networkMasterKeyConverter.convertToEntityProperty(cursor.getBlob(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PegasusLinkProperties entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so SQLite's rowId equals the new key and is stored into
        // the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PegasusLinkProperties entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PegasusLinkProperties entity) {
        // A null id marks an entity that has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(PegasusLinkProperties entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity receives the session, so its own
        // load, update, refresh and delete methods can reach this DAO.
        entity.__setDaoSession(daoSession);
    }

}
