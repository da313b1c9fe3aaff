/*
 * Maps SonosService objects to a four-column SONOS_SERVICE table keyed by a text HREF that the
 * caller supplies. bindValues writes each field at its Properties ordinal plus one, and readEntity
 * reads it at offset plus ordinal. The type goes through ServiceTypeConverter to TEXT on write and
 * back to a ServiceTypeEnum on read. Because the key is text, the row id SQLite returns from an
 * insert is not used as the key. attachEntity passes each entity the session given to the
 * two-argument constructor.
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
 * DAO for table "SONOS_SERVICE".
*/
public class SonosServiceDao extends AbstractDao<SonosService, String> {

    public static final String TABLENAME = "SONOS_SERVICE";

    /**
     * Properties of entity SonosService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * HREF is the primary key, so an href identifies at most one row.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Declared as String because the column holds the converter's text form, while the entity
         * carries a ServiceTypeEnum.
         */
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property FavoriteHousehold = new Property(3, String.class, "favoriteHousehold", false, "FAVORITE_HOUSEHOLD");
    }

    /**
     * Set only by the two-argument constructor and passed to entities in attachEntity; with the
     * one-argument constructor it stays null.
     */
    private DaoSession daoSession;

    /**
     * The same converter writes and reads the type, so a stored value maps back to the enum it
     * came from.
     */
    private final ServiceTypeConverter typeConverter = new ServiceTypeConverter();


    public SonosServiceDao(DaoConfig config) {
        super(config);
    }
    
    public SonosServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of NOT NULL on HREF, an entity whose href is null leaves slot 1 unbound and its
        // insert fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"SONOS_SERVICE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"FAVORITE_HOUSEHOLD\" TEXT);"); // 3: favoriteHousehold
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONOS_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SonosService entity) {
        // Clearing first matters because the statement is reused; otherwise a null field would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        ServiceTypeEnum type = entity.getType();
        if (type != null) {
            // A null type is stored as NULL; otherwise the converter's string is written.
            stmt.bindString(3, typeConverter.convertToDatabaseValue(type));
        }
 
        String favoriteHousehold = entity.getFavoriteHousehold();
        if (favoriteHousehold != null) {
            stmt.bindString(4, favoriteHousehold);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SonosService entity) {
        // Binds exactly as the DatabaseStatement overload does; a column change must be made in
        // both.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        ServiceTypeEnum type = entity.getType();
        if (type != null) {
            stmt.bindString(3, typeConverter.convertToDatabaseValue(type));
        }
 
        String favoriteHousehold = entity.getFavoriteHousehold();
        if (favoriteHousehold != null) {
            stmt.bindString(4, favoriteHousehold);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the HREF text at the given offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SonosService readEntity(Cursor cursor, int offset) {
        // Argument order follows the Properties ordinals, with the type column turned back into an
        // enum by the converter.
        SonosService entity = new SonosService( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 2)), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // favoriteHousehold
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SonosService entity, int offset) {
        // Refills an existing instance in place, with the same columns and null handling as the
        // constructor form.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setFavoriteHousehold(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SonosService entity, long rowId) {
        // rowId is ignored: the key is the href the caller set, returned unchanged, and the entity
        // is not modified.
        return entity.getHref();
    }
    
    @Override
    public String getKey(SonosService entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SonosService entity) {
        // The entity must not be null; the result is true whenever an href is set.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(SonosService entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which is null for a DAO built with the one-argument
        // constructor.
        entity.__setDaoSession(daoSession);
    }

}
