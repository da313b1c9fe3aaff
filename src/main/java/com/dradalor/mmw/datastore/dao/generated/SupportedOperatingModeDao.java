/*
 * greenDAO access object for SupportedOperatingMode rows, stored in a table of two nullable text
 * columns with no primary key. It creates and drops the table, binds entity fields into
 * statements, builds entities from cursor columns, and hands its session to each entity it
 * attaches so the entity's active methods and lazy relation work. Every key hook reports that no
 * key exists. It also offers a cached per-thread query listing the rows of one thermostat id, and
 * deep loading that left-joins CLOUD_THERMOSTAT_ENTITY so each row comes back with its thermostat
 * already set.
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
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SUPPORTED_OPERATING_MODE".
*/
public class SupportedOperatingModeDao extends AbstractDao<SupportedOperatingMode, Void> {

    public static final String TABLENAME = "SUPPORTED_OPERATING_MODE";

    /**
     * Session used to attach entities and to reach the CloudThermostatEntity DAO for deep loads;
     * it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity SupportedOperatingMode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and the cursor offset used by
         * readEntity; the column names feed QueryBuilder conditions.
         */
        public final static Property OperatingMode = new Property(0, String.class, "operatingMode", false, "OPERATING_MODE");
        public final static Property ThermostatId = new Property(1, String.class, "thermostatId", false, "THERMOSTAT_ID");
    }

    /**
     * Built once on first use and then shared, with each thread taking its own copy.
     */
    private Query<SupportedOperatingMode> cloudThermostatEntity_SupportedOperatingModesQuery;

    public SupportedOperatingModeDao(DaoConfig config) {
        super(config);
    }
    
    public SupportedOperatingModeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example ifNotExists true gives CREATE TABLE IF NOT EXISTS "SUPPORTED_OPERATING_MODE"
        // (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY, UNIQUE or NOT NULL clause, so duplicate pairs and null values are both
        // accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPORTED_OPERATING_MODE\" (" + //
                "\"OPERATING_MODE\" TEXT," + // 0: operatingMode
                "\"THERMOSTAT_ID\" TEXT);"); // 1: thermostatId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPORTED_OPERATING_MODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupportedOperatingMode entity) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite reads as
        // NULL, instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        String operatingMode = entity.getOperatingMode();
        if (operatingMode != null) {
            // Statement parameters are 1-based, so column 0 binds at index 1 and column 1 at index
            // 2.
            stmt.bindString(1, operatingMode);
        }
 
        String thermostatId = entity.getThermostatId();
        if (thermostatId != null) {
            stmt.bindString(2, thermostatId);
        }
    }

    /**
     * Same binding as the variant above, for the platform SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SupportedOperatingMode entity) {
        stmt.clearBindings();
 
        String operatingMode = entity.getOperatingMode();
        if (operatingMode != null) {
            stmt.bindString(1, operatingMode);
        }
 
        String thermostatId = entity.getThermostatId();
        if (thermostatId != null) {
            stmt.bindString(2, thermostatId);
        }
    }

    @Override
    protected final void attachEntity(SupportedOperatingMode entity) {
        super.attachEntity(entity);
        // Gives each attached entity this DAO's session so its update, delete and getThermostat
        // need no fallback lookup.
        entity.__setDaoSession(daoSession);
    }

    /**
     * The table has no primary key, so this hook and the two below report none: no key read, no
     * key value, and hasKey false.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Void getKey(SupportedOperatingMode entity) {
        return null;
    }
    
    @Override
    public boolean hasKey(SupportedOperatingMode entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final Void updateKeyAfterInsert(SupportedOperatingMode entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override    
    public SupportedOperatingMode readEntity(Cursor cursor, int offset) {
        // Reads columns at offset and offset plus one in Properties order; a NULL column becomes a
        // null field, not an empty string.
        SupportedOperatingMode entity = new SupportedOperatingMode( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // operatingMode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // thermostatId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SupportedOperatingMode entity, int offset) {
        // Fills an existing entity in place from the same columns, as refresh needs.
        entity.setOperatingMode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setThermostatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /**
     * Lists the rows of one thermostat id; the query is built once with a placeholder, and each
     * call binds the id as parameter 0 on a per-thread copy so concurrent callers do not overwrite
     * each other's parameter.
     */
    public List<SupportedOperatingMode> _queryCloudThermostatEntity_SupportedOperatingModes(String thermostatId) {
        synchronized (this) {
            if (cloudThermostatEntity_SupportedOperatingModesQuery == null) {
                QueryBuilder<SupportedOperatingMode> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0; the real id is set for each call
                // below.
                queryBuilder.where(Properties.ThermostatId.eq(null));
                cloudThermostatEntity_SupportedOperatingModesQuery = queryBuilder.build();
            }
        }
        Query<SupportedOperatingMode> query = cloudThermostatEntity_SupportedOperatingModesQuery.forCurrentThread();
        query.setParameter(0, thermostatId);
        return query.list();
    }

    private String selectDeep;

    /**
     * Builds and caches the SELECT prefix for deep loads: all columns of this table as T, then all
     * thermostat columns as T0, left-joined on THERMOSTAT_ID so rows without a matching thermostat
     * still come back, with T0 columns NULL; the trailing space lets a WHERE clause be appended
     * directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCloudThermostatEntityDao().getAllColumns());
            builder.append(" FROM SUPPORTED_OPERATING_MODE T");
            builder.append(" LEFT JOIN CLOUD_THERMOSTAT_ENTITY T0 ON T.\"THERMOSTAT_ID\"=T0.\"THERMOSTAT_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SupportedOperatingMode loadCurrentDeep(Cursor cursor, boolean lock) {
        SupportedOperatingMode entity = loadCurrent(cursor, 0, lock);
        // Thermostat columns start right after this table's two columns, so the offset here is 2.
        int offset = getAllColumns().length;

        CloudThermostatEntity thermostat = loadCurrentOther(daoSession.getCloudThermostatEntityDao(), cursor, offset);
        // When no thermostat is read, the relation is left unresolved so getThermostat can still
        // load it later.
        if (thermostat != null) {
            entity.setThermostat(thermostat);
        }

        return entity;    
    }

    public SupportedOperatingMode loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Adds a WHERE on the primary key columns of alias T, with the key passed as the only
        // argument.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Returns null for no row and throws if more than one row comes back; the finally
            // closes the cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new SupportedOperatingMode objects. */
    public List<SupportedOperatingMode> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the row count, locks the identity scope once for the whole loop and
        // reserves room for count entries, then unlocks in finally even if a row fails;
        // loadCurrentDeep gets lock false because the lock is already held.
        int count = cursor.getCount();
        List<SupportedOperatingMode> list = new ArrayList<SupportedOperatingMode>(count);
        
        if (cursor.moveToFirst()) {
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
    
    protected List<SupportedOperatingMode> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even when reading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SupportedOperatingMode> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the deep SELECT prefix, so it has to start with its own
        // clause such as WHERE, name columns through alias T or T0, and use ? placeholders for
        // selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
