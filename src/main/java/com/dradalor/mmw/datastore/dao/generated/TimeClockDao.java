/*
 * Maps TimeClock entities, keyed by a text HREF, to a four-column table. The key comes from the
 * entity rather than from SQLite, so updateKeyAfterInsert returns href unchanged and an entity
 * with a null href has no key. isExpanded is stored as integer 1 or 0, and enableStateEnum as an
 * integer produced by one EnableStateTypeConverter instance that serves both directions. The
 * column order in Properties, createTable, the bind indexes and the cursor offsets must stay
 * aligned.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.datastore.dao.converter.EnableStateTypeConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TIME_CLOCK".
*/
public class TimeClockDao extends AbstractDao<TimeClock, String> {

    public static final String TABLENAME = "TIME_CLOCK";

    /**
     * Properties of entity TimeClock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Href is the primary key, so rows are found, updated and deleted by this string.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsExpanded = new Property(2, Boolean.class, "isExpanded", false, "IS_EXPANDED");
        /**
         * Declared as Integer because the column holds the converter's integer, while the entity
         * field is an EnableStateEnum.
         */
        public final static Property EnableStateEnum = new Property(3, Integer.class, "enableStateEnum", false, "ENABLE_STATE");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity hands this value to every
     * entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * A single instance handles both binding and reading, so both directions use the same mapping.
     */
    private final EnableStateTypeConverter enableStateEnumConverter = new EnableStateTypeConverter();


    public TimeClockDao(DaoConfig config) {
        super(config);
    }
    
    public TimeClockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating an existing table is a no-op. Unlike SWITCHED_PROPERTIES, this table
        // has no extra index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is NOT NULL. Because bindValues leaves a null href unbound, inserting a TimeClock
        // without an href is rejected by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_CLOCK\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"IS_EXPANDED\" INTEGER," + // 2: isExpanded
                "\"ENABLE_STATE\" INTEGER);"); // 3: enableStateEnum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_CLOCK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeClock entity) {
        // Clears earlier bindings, so a field skipped below is written as NULL rather than as the
        // previous entity's value.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // A null href leaves the parameter NULL, which breaks the NOT NULL key on insert.
            stmt.bindString(1, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isExpanded = entity.getIsExpanded();
        if (isExpanded != null) {
            // true binds 1 and false binds 0, while null binds nothing, so all three states
            // survive a round trip.
            stmt.bindLong(3, isExpanded ? 1L: 0L);
        }
 
        EnableStateEnum enableStateEnum = entity.getEnableStateEnum();
        if (enableStateEnum != null) {
            // The enum is stored as whatever integer the converter returns for it. A null enum
            // skips the converter and stays NULL.
            stmt.bindLong(4, enableStateEnumConverter.convertToDatabaseValue(enableStateEnum));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeClock entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android statement type, so
        // change both together.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isExpanded = entity.getIsExpanded();
        if (isExpanded != null) {
            stmt.bindLong(3, isExpanded ? 1L: 0L);
        }
 
        EnableStateEnum enableStateEnum = entity.getEnableStateEnum();
        if (enableStateEnum != null) {
            stmt.bindLong(4, enableStateEnumConverter.convertToDatabaseValue(enableStateEnum));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is text here, so it is read with getString, not getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TimeClock readEntity(Cursor cursor, int offset) {
        // Any nonzero IS_EXPANDED reads as true, so a stored 1 gives true and 0 gives false. The
        // enum column goes through the converter only when it is not NULL.
        TimeClock entity = new TimeClock( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isExpanded
            cursor.isNull(offset + 3) ? null : enableStateEnumConverter.convertToEntityProperty(cursor.getInt(offset + 3)) // enableStateEnum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimeClock entity, int offset) {
        // Overwrites an existing entity in place from the same column offsets.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsExpanded(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setEnableStateEnum(cursor.isNull(offset + 3) ? null : enableStateEnumConverter.convertToEntityProperty(cursor.getInt(offset + 3)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TimeClock entity, long rowId) {
        // rowId is ignored because the key was set on the entity before the insert. The same href
        // is returned as the key.
        return entity.getHref();
    }
    
    @Override
    public String getKey(TimeClock entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimeClock entity) {
        // A null href means the entity has no key and cannot be looked up or updated by key.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() to rewrite rows matched by HREF.
        return true;
    }
    
    @Override
    protected final void attachEntity(TimeClock entity) {
        // The base class attaches the entity first, and then the entity receives this DAO's
        // session for its own calls.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
