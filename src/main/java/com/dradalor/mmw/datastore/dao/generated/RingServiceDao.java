/*
 * Maps RingService entities to the RING_SERVICE table, keyed by the href text rather than a
 * generated row id. The service type is held as a ServiceTypeEnum on the entity and stored as
 * text, going through one converter when binding and when reading. Since the key is the href,
 * inserts never change it, and an entity counts as keyed as soon as its href is set. Attaching an
 * entity hands it this DAO's session, which the entity uses to load and write its detection
 * groups.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.ServiceTypeEnum;
import com.dradalor.mmw.datastore.dao.converter.ServiceTypeConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RING_SERVICE".
*/
public class RingServiceDao extends AbstractDao<RingService, String> {

    public static final String TABLENAME = "RING_SERVICE";

    /**
     * Properties of entity RingService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        /**
         * Declared as String because the column holds the converter's text, not the enum itself.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
    }

    /**
     * Set only by the two-argument constructor and passed to each attached entity.
     */
    private DaoSession daoSession;

    /**
     * One converter instance serves every bind and read of the TYPE column.
     */
    private final ServiceTypeConverter typeConverter = new ServiceTypeConverter();


    public RingServiceDao(DaoConfig config) {
        super(config);
    }
    
    public RingServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF has no default and cannot be NULL, so an entity must carry its href before it is
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"RING_SERVICE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL ," + // 0: href
                "\"TYPE\" TEXT);"); // 1: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RING_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RingService entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Leaving slot 1 NULL for a missing href makes the insert fail the NOT NULL rule.
            stmt.bindString(1, href);
        }
 
        ServiceTypeEnum type = entity.getType();
        if (type != null) {
            // A null type is never passed to the converter; the column stays NULL.
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RingService entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        ServiceTypeEnum type = entity.getType();
        if (type != null) {
            stmt.bindString(2, typeConverter.convertToDatabaseValue(type));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RingService readEntity(Cursor cursor, int offset) {
        RingService entity = new RingService( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RingService entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RingService entity, long rowId) {
        // The rowid is ignored because the href the caller set is already the key.
        return entity.getHref();
    }
    
    @Override
    public String getKey(RingService entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RingService entity) {
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(RingService entity) {
        super.attachEntity(entity);
        // With the session set, the entity does not fall back to the session from DaoHelperHolder.
        entity.__setDaoSession(daoSession);
    }

}
