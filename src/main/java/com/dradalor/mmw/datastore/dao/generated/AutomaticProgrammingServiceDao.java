/*
 * greenDAO mapping between AutomaticProgrammingService objects and the four-column
 * AUTOMATIC_PROGRAMMING_SERVICE table, keyed by the text HREF column. The service type enum is
 * stored as text through ServiceTypeConverter, and the Boolean flag as an INTEGER. In every
 * column, NULL stands for a null field. bindValues fills statement slots 1 to 4 and readEntity
 * reads cursor columns offset to offset+3, so both follow the order of Properties and createTable.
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
 * DAO for table "AUTOMATIC_PROGRAMMING_SERVICE".
 */
public class AutomaticProgrammingServiceDao extends AbstractDao<AutomaticProgrammingService, String> {

    public static final String TABLENAME = "AUTOMATIC_PROGRAMMING_SERVICE";
    /**
     * One converter per DAO translates the type both ways: to a string when binding and back to
     * the enum when reading.
     */
    private final ServiceTypeConverter typeConverter = new ServiceTypeConverter();

    /**
     * Properties of entity AutomaticProgrammingService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Declared as String because the column holds the converter's text form, not the enum
         * itself.
         */
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property AutomaticProgrammingEnabled = new Property(3, Boolean.class, "automaticProgrammingEnabled", false, "AUTOMATIC_PROGRAMMING_ENABLED");
    }

    public AutomaticProgrammingServiceDao(DaoConfig config) {
        super(config);
    }

    public AutomaticProgrammingServiceDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class, and there is no attachEntity override here.
        // Loaded entities therefore get a session only when their own methods call
        // __attachIfDetached.
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true. With false, an existing table
        // makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTOMATIC_PROGRAMMING_SERVICE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"AUTOMATIC_PROGRAMMING_ENABLED\" INTEGER);"); // 3: automaticProgrammingEnabled
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTOMATIC_PROGRAMMING_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AutomaticProgrammingService entity) {
        // Clearing first leaves a slot NULL whenever its field is null, instead of keeping the
        // previous entity's value.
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
            // The enum is bound as the converter's string. A null type leaves slot 3 NULL without
            // calling the converter.
            stmt.bindString(3, typeConverter.convertToDatabaseValue(type));
        }

        Boolean automaticProgrammingEnabled = entity.getAutomaticProgrammingEnabled();
        if (automaticProgrammingEnabled != null) {
            // true binds 1 and false binds 0, matching the INTEGER column; Boolean.FALSE stores 0.
            stmt.bindLong(4, automaticProgrammingEnabled ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AutomaticProgrammingService entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; both must
        // fill the same slots in the same way.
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

        Boolean automaticProgrammingEnabled = entity.getAutomaticProgrammingEnabled();
        if (automaticProgrammingEnabled != null) {
            stmt.bindLong(4, automaticProgrammingEnabled ? 1L : 0L);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String getKey(AutomaticProgrammingService entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AutomaticProgrammingService entity) {
        // Dereferences the entity, so unlike getKey a null entity throws NullPointerException.
        return entity.getHref() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(AutomaticProgrammingService entity, long rowId) {
        // The key is the href the caller set, so the row id from the insert is not used.
        return entity.getHref();
    }

    /**
     * @inheritdoc
     */
    @Override
    public AutomaticProgrammingService readEntity(Cursor cursor, int offset) {
        // Column 2 goes through the converter only when it is not NULL, and column 3 reads as true
        // for any nonzero value. A row (h1, n, NULL, 0) gives type null and flag false, while NULL
        // in column 3 gives a null flag.
        AutomaticProgrammingService entity = new AutomaticProgrammingService( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 2)), // type
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // automaticProgrammingEnabled
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AutomaticProgrammingService entity, int offset) {
        // Overwrites every field of the given instance in place, using the same conversions as the
        // constructor path.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setAutomaticProgrammingEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
