/*
 * Maps NestService to the NEST_SERVICE table for greenDAO: eight TEXT columns keyed by the href
 * string. Writes bind entity getters into statement slots 1 to 8, reads take cursor columns
 * offset+0 to offset+7 in the same order, and the type is stored as text through
 * ServiceTypeConverter in both directions. Entities it attaches receive the DaoSession given at
 * construction and use it to resolve their detection groups.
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
 * DAO for table "NEST_SERVICE".
 */
public class NestServiceDao extends AbstractDao<NestService, String> {

    public static final String TABLENAME = "NEST_SERVICE";
    /**
     * Converts ServiceTypeEnum to its stored text when binding and back when reading. The null
     * checks around it keep null out of the converter.
     */
    private final ServiceTypeConverter typeConverter = new ServiceTypeConverter();
    /**
     * Null when the one-argument constructor was used. Attached entities then get a null session
     * and attach again through DaoHelperHolder on their next operation.
     */
    private DaoSession daoSession;

    public NestServiceDao(DaoConfig config) {
        super(config);
    }

    public NestServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left alone instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column exists for detection groups, errors or nestProperties, so those never come
        // back from reads.
        db.execSQL("CREATE TABLE " + constraint + "\"NEST_SERVICE\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"STRUCTURE_ID\" TEXT," + // 3: structureId
                "\"TOKEN\" TEXT," + // 4: token
                "\"EMERGENCY_ACTION_FOLLOWS\" TEXT," + // 5: emergencyActionFollows
                "\"ARRIVE_ACTION_FOLLOWS\" TEXT," + // 6: arriveActionFollows
                "\"LEAVE_ACTION_FOLLOWS\" TEXT);"); // 7: leaveActionFollows
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEST_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NestService entity) {
        // Clearing first means a null field leaves its slot unbound, so it is written as NULL
        // rather than keeping a value from an earlier entity bound to the reused statement.
        stmt.clearBindings();

        String href = entity.getHref();
        if (href != null) {
            // Slot numbers are 1-based while cursor columns are 0-based, so slot 1 matches column
            // offset+0.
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

        String structureId = entity.getStructureId();
        if (structureId != null) {
            stmt.bindString(4, structureId);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }

        String emergencyActionFollows = entity.getEmergencyActionFollows();
        if (emergencyActionFollows != null) {
            stmt.bindString(6, emergencyActionFollows);
        }

        String arriveActionFollows = entity.getArriveActionFollows();
        if (arriveActionFollows != null) {
            stmt.bindString(7, arriveActionFollows);
        }

        String leaveActionFollows = entity.getLeaveActionFollows();
        if (leaveActionFollows != null) {
            stmt.bindString(8, leaveActionFollows);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NestService entity) {
        // The same binding for the platform SQLiteStatement. Both overloads must follow the column
        // order of createTable.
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

        String structureId = entity.getStructureId();
        if (structureId != null) {
            stmt.bindString(4, structureId);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }

        String emergencyActionFollows = entity.getEmergencyActionFollows();
        if (emergencyActionFollows != null) {
            stmt.bindString(6, emergencyActionFollows);
        }

        String arriveActionFollows = entity.getArriveActionFollows();
        if (arriveActionFollows != null) {
            stmt.bindString(7, arriveActionFollows);
        }

        String leaveActionFollows = entity.getLeaveActionFollows();
        if (leaveActionFollows != null) {
            stmt.bindString(8, leaveActionFollows);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(NestService entity, long rowId) {
        // The key is the href already on the entity, so the SQLite rowId is not used.
        return entity.getHref();
    }

    @Override
    public String getKey(NestService entity) {
        if (entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NestService entity) {
        // A null href counts as having no key. The entity itself must be non-null here, unlike in
        // getKey.
        return entity.getHref() != null;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The href key is the first column of the row, read at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity.
        return true;
    }

    @Override
    protected final void attachEntity(NestService entity) {
        // Passing the session lets the loaded entity call getDetectionGroups() and its other
        // active methods without attaching again.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public NestService readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor. It is 0 for a plain load, so
        // href comes from column 0 and leaveActionFollows from column 7.
        NestService entity = new NestService( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 2)), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // structureId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // token
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emergencyActionFollows
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // arriveActionFollows
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // leaveActionFollows
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NestService entity, int offset) {
        // Overwrites an existing entity in place, for example on refresh. The cached detection
        // groups and nestProperties are not reset here.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setStructureId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmergencyActionFollows(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArriveActionFollows(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLeaveActionFollows(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Properties of entity NestService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals and column names follow createTable. Type is declared as String because the
         * column holds the converter's text form.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property StructureId = new Property(3, String.class, "structureId", false, "STRUCTURE_ID");
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
        public final static Property EmergencyActionFollows = new Property(5, String.class, "emergencyActionFollows", false, "EMERGENCY_ACTION_FOLLOWS");
        public final static Property ArriveActionFollows = new Property(6, String.class, "arriveActionFollows", false, "ARRIVE_ACTION_FOLLOWS");
        public final static Property LeaveActionFollows = new Property(7, String.class, "leaveActionFollows", false, "LEAVE_ACTION_FOLLOWS");
    }

}
