/*
 * Maps Preset objects to rows of the PRESET table through greenDAO, keyed by the href string
 * rather than a row id. Writes go through bindValues, which fills statement parameters 1 to 5 in
 * the column order that createTable and Properties declare. Reads go through readKey and
 * readEntity, which take cursor columns at offset plus 0 to 4. The preset type is stored as an
 * integer and converted both ways by a single PresetTypeConverter. Entities handled by this DAO
 * receive the DaoSession passed to the constructor.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.common.enums.PresetTypeEnum;
import com.dradalor.mmw.datastore.dao.converter.PresetTypeConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PresetDao extends AbstractDao<Preset, String> {

    public static final String TABLENAME = "PRESET";

    /**
     * Used by every bind and read to turn PresetTypeEnum into the integer stored in PRESET_TYPE
     * and back.
     */
    private final PresetTypeConverter presetTypeConverter = new PresetTypeConverter();
    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands null
     * to each entity.
     */
    private DaoSession daoSession;

    /**
     * The first Property argument is the column position that readEntity adds to its offset; Href
     * is the only one flagged as the primary key.
     */
    public static class Properties {
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property ETag = new Property(1, String.class, "eTag", false, "E_TAG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ParentHref = new Property(3, String.class, "parentHref", false, "PARENT_HREF");
        public final static Property PresetType = new Property(4, Integer.class, "presetType", false, "PRESET_TYPE");
    }

    public PresetDao(DaoConfig config) {
        super(config);
    }

    public PresetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database database, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is the primary key, so the key is whatever href the caller set and no generated row
        // id is used.
        database.execSQL("CREATE TABLE " + constraint + "\"PRESET\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"E_TAG\" TEXT," + // 1: eTag
                "\"NAME\" TEXT," + // 2: name
                "\"PARENT_HREF\" TEXT," + // 3: parentHref
                "\"PRESET_TYPE\" INTEGER);"); // 4: presetType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database database, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESET\"";
        database.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Preset entity) {
        // Clearing first matters because a reused statement would otherwise keep the previous
        // entity's value for a field that is null now, instead of writing NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Bind indexes are 1-based, so column 0 (HREF) is bound at 1 and column 4
            // (PRESET_TYPE) at 5.
            stmt.bindString(1, href);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(2, eTag);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(4, parentHref);
        }
 
        PresetTypeEnum presetType = entity.getPresetType();
        if (presetType != null) {
            // A null type leaves parameter 5 unbound, which stores NULL; readEntity turns that
            // NULL back into null.
            stmt.bindLong(5, presetTypeConverter.convertToDatabaseValue(presetType));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Preset entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(2, eTag);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String parentHref = entity.getParentHref();
        if (parentHref != null) {
            stmt.bindString(4, parentHref);
        }
 
        PresetTypeEnum presetType = entity.getPresetType();
        if (presetType != null) {
            stmt.bindLong(5, presetTypeConverter.convertToDatabaseValue(presetType));
        }
    }

    @Override
    protected final void attachEntity(Preset entity) {
        super.attachEntity(entity);
        // Passes the session on so the entity's own session-based calls work after it is loaded or
        // inserted.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity starts; with offset 3, href is read from
        // column 3 and presetType from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Preset readEntity(Cursor cursor, int offset) {
        Preset entity = new Preset( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eTag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentHref
            cursor.isNull(offset + 4) ? null : presetTypeConverter.convertToEntityProperty(cursor.getInt(offset + 4)) // presetType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Preset entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setETag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPresetType(cursor.isNull(offset + 4) ? null : presetTypeConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Preset entity, long rowId) {
        // The key is the href already on the entity, so the SQLite row id is ignored.
        return entity.getHref();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Preset entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(Preset entity) {
        // An entity without an href counts as having no key.
        return entity.getHref() != null;
    }

}
