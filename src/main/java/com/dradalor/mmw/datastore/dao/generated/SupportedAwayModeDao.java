/*
 * Maps rows of the SUPPORTED_AWAY_MODE table (two nullable TEXT columns, away mode and thermostat
 * id, with no primary key) to SupportedAwayMode objects through greenDAO's AbstractDao. Writes go
 * through bindValues and reads through readEntity, and the session passed at construction is
 * handed to every attached entity. A lazily built, cached query returns the modes for one
 * thermostat id. The "deep" methods share one cached SELECT that left-joins
 * CLOUD_THERMOSTAT_ENTITY on THERMOSTAT_ID, so each row fills a SupportedAwayMode and, when a
 * matching row exists, its linked thermostat.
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

public class SupportedAwayModeDao extends AbstractDao<SupportedAwayMode, Void> {

    public static final String TABLENAME = "SUPPORTED_AWAY_MODE";

    /**
     * Properties of entity SupportedAwayMode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position in the row; readEntity reads
         * AWAY_MODE at offset + 0 and THERMOSTAT_ID at offset + 1 to match.
         */
        public final static Property AwayMode = new Property(0, String.class, "awayMode", false, "AWAY_MODE");
        public final static Property ThermostatId = new Property(1, String.class, "thermostatId", false, "THERMOSTAT_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and getSelectDeep and loadCurrentDeep
     * dereference it to reach the thermostat DAO.
     */
    private DaoSession daoSession;


    public SupportedAwayModeDao(DaoConfig config) {
        super(config);
    }
    
    public SupportedAwayModeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "SUPPORTED_AWAY_MODE" (...), so calling it again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPORTED_AWAY_MODE\" (" +
                "\"AWAY_MODE\" TEXT," + // 0: awayMode
                "\"THERMOSTAT_ID\" TEXT);"); // 1: thermostatId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPORTED_AWAY_MODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupportedAwayMode entity) {
        // Clearing first leaves a null field bound as SQL NULL, instead of whatever value the
        // previous entity left on the reused statement; bind indexes start at 1, so 1 is AWAY_MODE
        // and 2 is THERMOSTAT_ID.
        stmt.clearBindings();
 
        String awayMode = entity.getAwayMode();
        if (awayMode != null) {
            stmt.bindString(1, awayMode);
        }
 
        String thermostatId = entity.getThermostatId();
        if (thermostatId != null) {
            stmt.bindString(2, thermostatId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SupportedAwayMode entity) {
        stmt.clearBindings();
 
        String awayMode = entity.getAwayMode();
        if (awayMode != null) {
            stmt.bindString(1, awayMode);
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
    protected final void attachEntity(SupportedAwayMode entity) {
        // The base class attaches the entity first, then the entity gets this DAO's session so its
        // own relation lookups can use it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The table has no key column, so there is no key to read and every key-related override
     * returns null or false.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public SupportedAwayMode readEntity(Cursor cursor, int offset) {
        SupportedAwayMode entity = new SupportedAwayMode(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // awayMode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // thermostatId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SupportedAwayMode entity, int offset) {
        // Overwrites the fields of an existing object in place rather than creating a new one,
        // reading the same two offsets as the other readEntity.
        entity.setAwayMode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setThermostatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(SupportedAwayMode entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(SupportedAwayMode entity) {
        return null;
    }

    @Override
    public boolean hasKey(SupportedAwayMode entity) {
        return false;
    }

    private Query<SupportedAwayMode> cloudThermostatEntity_SupportedAwayModesQuery;

    /** Internal query to resolve the "supportedAwayModes" to-many relationship of CloudThermostatEntity. */
    public List<SupportedAwayMode> _queryCloudThermostatEntity_SupportedAwayModes(String thermostatId) {
        // Locking only the one-time build keeps two threads from building the shared query at
        // once; later calls skip the block.
        synchronized (this) {
            if (cloudThermostatEntity_SupportedAwayModesQuery == null) {
                QueryBuilder<SupportedAwayMode> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0, which is replaced with the
                // real thermostat id on every call.
                queryBuilder.where(Properties.ThermostatId.eq(null));
                cloudThermostatEntity_SupportedAwayModesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the query, so setting parameter 0
        // here does not change a copy another thread is running.
        Query<SupportedAwayMode> query = cloudThermostatEntity_SupportedAwayModesQuery.forCurrentThread();
        query.setParameter(0, thermostatId);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built once and cached: columns of this table under alias T, then every CloudThermostatEntity
     * column under alias T0.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCloudThermostatEntityDao().getAllColumns());
            builder.append(" FROM SUPPORTED_AWAY_MODE T");

            builder.append(" LEFT JOIN CLOUD_THERMOSTAT_ENTITY T0 ON T.\"THERMOSTAT_ID\"=T0.\"THERMOSTAT_ID\"");

            // The trailing space lets callers append "WHERE ..." or their own clause straight
            // after the FROM/JOIN text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected SupportedAwayMode loadCurrentDeep(Cursor cursor, boolean lock) {
        SupportedAwayMode entity = loadCurrent(cursor, 0, lock);
        // Joined thermostat columns follow this entity's two columns, so with two columns the
        // thermostat is read starting at cursor column 2.
        int offset = getAllColumns().length;

        CloudThermostatEntity thermostat = loadCurrentOther(daoSession.getCloudThermostatEntityDao(), cursor, offset);
        // With no matching thermostat row the LEFT JOIN yields null columns; the entity is then
        // returned without a thermostat set.
        if (thermostat != null) {
            entity.setThermostat(thermostat);
        }

        return entity;    
    }
    
    public SupportedAwayMode loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The numeric key is bound as its decimal string, so a key of 5 binds "5".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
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
    
    /** Reads all available rows from the given cursor and returns a list of new SupportedAwayMode objects. */
    public List<SupportedAwayMode> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<SupportedAwayMode> list = new ArrayList<SupportedAwayMode>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, which is why each row is
            // loaded below with lock set to false; an empty cursor returns an empty list without
            // locking.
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
    
    protected List<SupportedAwayMode> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<SupportedAwayMode> queryDeep(String where, String... selectionArg) {
        // The where text is appended raw after the trailing space of getSelectDeep, so it must
        // include its own WHERE keyword and refer to the T and T0 aliases, with ? placeholders
        // filled from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
