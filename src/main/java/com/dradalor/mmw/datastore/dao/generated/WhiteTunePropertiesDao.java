/*
 * Maps WhiteTuneProperties to a table keyed by an autoincrement _id, with a unique index on
 * ZONE_HREF that lets WhiteTuneProperties.load expect at most one row per zone. bindValues writes
 * the fields in column order, and the two readEntity methods read them back the same way. After an
 * insert, updateKeyAfterInsert copies SQLite's new row id into the entity, so later update and
 * delete calls, which go by id, find the row. attachEntity hands the session to each entity so
 * that its active methods reach this DAO.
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
 * DAO for table "WHITE_TUNE_PROPERTIES".
*/
public class WhiteTunePropertiesDao extends AbstractDao<WhiteTuneProperties, Long> {

    public static final String TABLENAME = "WHITE_TUNE_PROPERTIES";

    /**
     * Properties of entity WhiteTuneProperties.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key; the others follow the CREATE TABLE order and are the
         * offsets readEntity reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZoneHref = new Property(1, String.class, "zoneHref", false, "ZONE_HREF");
        public final static Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
        public final static Property Kelvin = new Property(3, Integer.class, "kelvin", false, "KELVIN");
        public final static Property CurveDimmingHref = new Property(4, String.class, "curveDimmingHref", false, "CURVE_DIMMING_HREF");
        public final static Property DefaultDimCurveHref = new Property(5, String.class, "defaultDimCurveHref", false, "DEFAULT_DIM_CURVE_HREF");
    }

    private DaoSession daoSession;



    /**
     * Leaves daoSession null, so entities attached through this DAO get no session and fall back
     * to the shared one in their own methods.
     */
    public WhiteTunePropertiesDao(DaoConfig config) {
        super(config);
    }
    
    public WhiteTunePropertiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means SQLite never reuses an id, even after the row with the highest id is
        // deleted. The index is created with the same IF NOT EXISTS prefix, so a repeated create
        // skips an existing index too. A unique index in SQLite still allows several rows whose
        // ZONE_HREF is NULL, because NULLs count as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"WHITE_TUNE_PROPERTIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ZONE_HREF\" TEXT," + // 1: zoneHref
                "\"LEVEL\" INTEGER," + // 2: level
                "\"KELVIN\" INTEGER," + // 3: kelvin
                "\"CURVE_DIMMING_HREF\" TEXT," + // 4: curveDimmingHref
                "\"DEFAULT_DIM_CURVE_HREF\" TEXT);"); // 5: defaultDimCurveHref
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WHITE_TUNE_PROPERTIES_ZONE_HREF ON \"WHITE_TUNE_PROPERTIES\"" +
                " (\"ZONE_HREF\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also drops its ZONE_HREF index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHITE_TUNE_PROPERTIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WhiteTuneProperties entity) {
        // Cleared first because the statement is reused; a null id then stays NULL, which on
        // insert lets SQLite assign the next id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(2, zoneHref);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
 
        // kelvin, like level, is an Integer bound as a long only when it is set; a null leaves the
        // column NULL, which resetAllAttributesAndSetAllToLevel relies on.
        Integer kelvin = entity.getKelvin();
        if (kelvin != null) {
            stmt.bindLong(4, kelvin);
        }
 
        String curveDimmingHref = entity.getCurveDimmingHref();
        if (curveDimmingHref != null) {
            stmt.bindString(5, curveDimmingHref);
        }
 
        String defaultDimCurveHref = entity.getDefaultDimCurveHref();
        if (defaultDimCurveHref != null) {
            stmt.bindString(6, defaultDimCurveHref);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WhiteTuneProperties entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zoneHref = entity.getZoneHref();
        if (zoneHref != null) {
            stmt.bindString(2, zoneHref);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
 
        Integer kelvin = entity.getKelvin();
        if (kelvin != null) {
            stmt.bindLong(4, kelvin);
        }
 
        String curveDimmingHref = entity.getCurveDimmingHref();
        if (curveDimmingHref != null) {
            stmt.bindString(5, curveDimmingHref);
        }
 
        String defaultDimCurveHref = entity.getDefaultDimCurveHref();
        if (defaultDimCurveHref != null) {
            stmt.bindString(6, defaultDimCurveHref);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is read with getLong, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WhiteTuneProperties readEntity(Cursor cursor, int offset) {
        WhiteTuneProperties entity = new WhiteTuneProperties( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zoneHref
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // level
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // kelvin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // curveDimmingHref
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // defaultDimCurveHref
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WhiteTuneProperties entity, int offset) {
        // Overwrites every field of the existing instance, including id and zoneHref, with the
        // row's values; NULL columns become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZoneHref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setKelvin(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCurveDimmingHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDefaultDimCurveHref(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * For example, an insert that SQLite gives row id 42 sets the entity's id to 42 and returns 42
     * as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(WhiteTuneProperties entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WhiteTuneProperties entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WhiteTuneProperties entity) {
        // Returns false for an entity whose id is null, such as one built with new and not yet
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(WhiteTuneProperties entity) {
        // Gives the entity this DAO's session, so WhiteTuneProperties.__attachIfDetached finds
        // myDao already set and skips fetching the shared session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
