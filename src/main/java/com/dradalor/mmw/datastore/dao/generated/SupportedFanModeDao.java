/*
 * Maps rows of the SUPPORTED_FAN_MODE table (two nullable TEXT columns, fan mode and thermostat
 * id, with no primary key) to SupportedFanMode objects through greenDAO's AbstractDao. Inserts and
 * updates bind both fields with bindValues, and reads build or refill objects with readEntity;
 * attachEntity passes this DAO's session to each entity so its relation and active methods work. A
 * cached query returns the modes for one thermostat id. The deep methods share one cached SELECT
 * that left-joins CLOUD_THERMOSTAT_ENTITY on THERMOSTAT_ID, filling each entity and its thermostat
 * from one cursor row.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SupportedFanModeDao extends AbstractDao<SupportedFanMode, Void> {

    public static final String TABLENAME = "SUPPORTED_FAN_MODE";

    /**
     * Properties of entity SupportedFanMode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The index argument is the column's position; readEntity reads FAN_MODE at offset + 0 and
         * THERMOSTAT_ID at offset + 1 to match.
         */
        public final static Property FanMode = new Property(0, String.class, "fanMode", false, "FAN_MODE");
        public final static Property ThermostatId = new Property(1, String.class, "thermostatId", false, "THERMOSTAT_ID");
    }

    /**
     * Only the two-argument constructor sets this; the deep queries and attachEntity need it to
     * reach the thermostat DAO and to give entities a session.
     */
    private DaoSession daoSession;


    public SupportedFanModeDao(DaoConfig config) {
        super(config);
    }
    
    public SupportedFanModeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true gives CREATE TABLE IF NOT EXISTS, so calling it again on an existing table
        // does not fail; the table has no key or unique constraint, so identical rows can coexist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPORTED_FAN_MODE\" (" +
                "\"FAN_MODE\" TEXT," + // 0: fanMode
                "\"THERMOSTAT_ID\" TEXT);"); // 1: thermostatId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPORTED_FAN_MODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupportedFanMode entity) {
        // Clearing the reused statement first means a null field stays SQL NULL rather than
        // keeping the previous entity's value; index 1 is FAN_MODE and index 2 is THERMOSTAT_ID.
        stmt.clearBindings();
 
        String fanMode = entity.getFanMode();
        if (fanMode != null) {
            stmt.bindString(1, fanMode);
        }
 
        String thermostatId = entity.getThermostatId();
        if (thermostatId != null) {
            stmt.bindString(2, thermostatId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SupportedFanMode entity) {
        // Same binding for a raw Android SQLiteStatement.
        stmt.clearBindings();
 
        String fanMode = entity.getFanMode();
        if (fanMode != null) {
            stmt.bindString(1, fanMode);
        }
 
        String thermostatId = entity.getThermostatId();
        if (thermostatId != null) {
            stmt.bindString(2, thermostatId);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(SupportedFanMode entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity, so the entity ends up holding this DAO's
        // session and this DAO through SupportedFanMode.__setDaoSession.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public SupportedFanMode readEntity(Cursor cursor, int offset) {
        SupportedFanMode entity = new SupportedFanMode(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fanMode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // thermostatId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SupportedFanMode entity, int offset) {
        // Refills an existing object in place through its setters, using the same offsets as the
        // constructor-based readEntity.
        entity.setFanMode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setThermostatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(SupportedFanMode entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(SupportedFanMode entity) {
        return null;
    }

    @Override
    public boolean hasKey(SupportedFanMode entity) {
        return false;
    }

    private Query<SupportedFanMode> cloudThermostatEntity_SupportedFanModesQuery;

    /** Internal query to resolve the "SupportedFanModes" to-many relationship of CloudThermostatEntity. */
    public List<SupportedFanMode> _queryCloudThermostatEntity_SupportedFanModes(String thermostatId) {
        // Only the lazy build is synchronized; once built, the shared query is reused and never
        // rebuilt.
        synchronized (this) {
            if (cloudThermostatEntity_SupportedFanModesQuery == null) {
                QueryBuilder<SupportedFanMode> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0; each call sets it to the requested
                // thermostat id before running.
                queryBuilder.where(Properties.ThermostatId.eq(null));
                cloudThermostatEntity_SupportedFanModesQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets concurrent callers set different thermostat ids without
        // overwriting each other's parameter.
        Query<SupportedFanMode> query = cloudThermostatEntity_SupportedFanModesQuery.forCurrentThread();
        query.setParameter(0, thermostatId);
        return query.list();
    }

    private String selectDeep;

    /**
     * Cached after the first call: T holds this table's columns and T0 holds all
     * CloudThermostatEntity columns, joined by thermostat id.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCloudThermostatEntityDao().getAllColumns());
            builder.append(" FROM SUPPORTED_FAN_MODE T");

            builder.append(" LEFT JOIN CLOUD_THERMOSTAT_ENTITY T0 ON T.\"THERMOSTAT_ID\"=T0.\"THERMOSTAT_ID\"");

            // Ends with a space so a WHERE clause can be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SupportedFanMode loadCurrentDeep(Cursor cursor, boolean lock) {
        SupportedFanMode entity = loadCurrent(cursor, 0, lock);
        // Thermostat columns start right after this table's columns; with FAN_MODE and
        // THERMOSTAT_ID at 0 and 1, the thermostat begins at column 2.
        int offset = getAllColumns().length;

        CloudThermostatEntity thermostat = loadCurrentOther(daoSession.getCloudThermostatEntityDao(), cursor, offset);
        // setThermostat also sets thermostatId from the joined thermostat, so it is skipped when
        // the thermostat row is absent.
        if (thermostat != null) {
            entity.setThermostat(thermostat);
        }

        return entity;    
    }
    
    public SupportedFanMode loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal string; a key of 12 binds "12".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Locking is requested here because only one row is read, unlike the batch loader,
            // which holds the lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SupportedFanMode objects. */
    public List<SupportedFanMode> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<SupportedFanMode> list = new ArrayList<SupportedFanMode>(count);
        
        if (cursor.moveToFirst()) {
            // One lock and one reserveRoom call cover the whole batch, so each row below is loaded
            // with lock set to false; an empty cursor skips this and returns an empty list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even when loading throws, so callers of queryDeep never handle the cursor.
     */
    protected List<SupportedFanMode> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SupportedFanMode> queryDeep(String where, String... selectionArg) {
        // The caller's text follows the trailing space of the deep SELECT as is, so it needs its
        // own WHERE and the T or T0 aliases; for example "WHERE T.\"THERMOSTAT_ID\"=?" with one
        // argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
