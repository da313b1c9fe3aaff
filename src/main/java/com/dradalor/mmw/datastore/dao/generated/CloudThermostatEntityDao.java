/*
 * Maps CloudThermostatEntity objects to rows of the CLOUD_THERMOSTAT_ENTITY SQLite table through
 * greenDAO, keyed by the text THERMOSTAT_ID column. Writes go through bindValues, which puts each
 * non-null field into a statement parameter numbered by its Properties ordinal plus one. Reads go
 * through readEntity, which takes the same 24 columns from a cursor starting at a given offset.
 * The deep-loading methods join each row to its credential row and read the credential columns
 * from the offset just past this table's columns. The Properties order, the CREATE TABLE column
 * order and the bind and read methods must therefore stay in step, and the deep loads,
 * attachEntity and the relation query all need the DaoSession passed to the two-argument
 * constructor.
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
 * DAO for table "CLOUD_THERMOSTAT_ENTITY".
*/
public class CloudThermostatEntityDao extends AbstractDao<CloudThermostatEntity, String> {

    /**
     * Table name used by greenDAO when it builds SQL for this DAO; the quoted names written out in
     * createTable, dropTable and getSelectDeep must match it.
     */
    public static final String TABLENAME = "CLOUD_THERMOSTAT_ENTITY";

    /**
     * Properties of entity CloudThermostatEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the column's position in the table and in every cursor this
         * DAO reads, so reordering entries without moving the matching bind and read code would
         * shift every value into the wrong field.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        /**
         * Only this property passes true as the primary-key flag, which makes the nullable-looking
         * text thermostatID the single key that getKey, readKey and loadDeep use.
         */
        public final static Property ThermostatID = new Property(1, String.class, "thermostatID", true, "THERMOSTAT_ID");
        public final static Property CurrentTemperature = new Property(2, Double.class, "currentTemperature", false, "CURRENT_TEMPERATURE");
        public final static Property HeatSetPoint = new Property(3, Double.class, "heatSetPoint", false, "HEAT_SET_POINT");
        public final static Property MinHeatSetPoint = new Property(4, Double.class, "minHeatSetPoint", false, "MIN_HEAT_SET_POINT");
        public final static Property MaxHeatSetPoint = new Property(5, Double.class, "maxHeatSetPoint", false, "MAX_HEAT_SET_POINT");
        public final static Property CoolSetPoint = new Property(6, Double.class, "coolSetPoint", false, "COOL_SET_POINT");
        public final static Property MinCoolSetPoint = new Property(7, Double.class, "minCoolSetPoint", false, "MIN_COOL_SET_POINT");
        public final static Property MaxCoolSetPoint = new Property(8, Double.class, "maxCoolSetPoint", false, "MAX_COOL_SET_POINT");
        public final static Property OperatingMode = new Property(9, String.class, "operatingMode", false, "OPERATING_MODE");
        public final static Property FanMode = new Property(10, String.class, "fanMode", false, "FAN_MODE");
        public final static Property AwayMode = new Property(11, String.class, "awayMode", false, "AWAY_MODE");
        public final static Property TempUnit = new Property(12, String.class, "tempUnit", false, "TEMP_UNIT");
        public final static Property ScheduleStatus = new Property(13, String.class, "scheduleStatus", false, "SCHEDULE_STATUS");
        public final static Property ErrorStatus = new Property(14, String.class, "errorStatus", false, "ERROR_STATUS");
        public final static Property HeatCoolDelta = new Property(15, Double.class, "heatCoolDelta", false, "HEAT_COOL_DELTA");
        public final static Property SortOrder = new Property(16, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property WatchSortOrder = new Property(17, Long.class, "watchSortOrder", false, "WATCH_SORT_ORDER");
        /**
         * Boolean properties have no SQLite type of their own; bindValues stores them as INTEGER 1
         * or 0 and readEntity turns any non-zero value back into true.
         */
        public final static Property ShowInWatch = new Property(18, Boolean.class, "showInWatch", false, "SHOW_IN_WATCH");
        public final static Property ShowOnHomeScreen = new Property(19, Boolean.class, "showOnHomeScreen", false, "SHOW_ON_HOME_SCREEN");
        public final static Property StructureId = new Property(20, String.class, "structureId", false, "STRUCTURE_ID");
        public final static Property EcoHeatSetPoint = new Property(21, Double.class, "ecoHeatSetPoint", false, "ECO_HEAT_SET_POINT");
        public final static Property EcoCoolSetPoint = new Property(22, Double.class, "ecoCoolSetPoint", false, "ECO_COOL_SET_POINT");
        /**
         * Holds the foreign value that getSelectDeep joins against the credential table's _id
         * column and that the relation query filters on.
         */
        public final static Property CloudThermostatCredentialId = new Property(23, Long.class, "cloudThermostatCredentialId", false, "CLOUD_THERMOSTAT_CREDENTIAL_ID");
    }

    /**
     * Set only by the two-argument constructor; it stays null when the one-argument constructor is
     * used, and the deep-loading methods, attachEntity and their callers read it.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call of the relation query and then reused; the synchronized block there
     * ensures only one thread creates it.
     */
    private Query<CloudThermostatEntity> cloudThermostatCredentialEntity_ThermostatsQuery;
    /**
     * Cached SELECT text for the deep join, built lazily by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // The check is not synchronized, but the builder always produces the same text, so two
        // threads that race here just store equal strings.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCloudThermostatCredentialEntityDao().getAllColumns());
            builder.append(" FROM CLOUD_THERMOSTAT_ENTITY T");
            // LEFT JOIN keeps thermostats whose credential id is NULL or matches no credential
            // row; for those rows the T0 columns come back NULL.
            builder.append(" LEFT JOIN CLOUD_THERMOSTAT_CREDENTIAL_ENTITY T0 ON T.\"CLOUD_THERMOSTAT_CREDENTIAL_ID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." or any other clause directly, as
            // loadDeep and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CloudThermostatEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        CloudThermostatEntity entity = loadCurrent(cursor, 0, lock);
        // The credential columns follow this table's 24 columns in the joined SELECT, so they
        // start at offset 24.
        int offset = getAllColumns().length;

        // Reads the credential from the columns after offset through the credential DAO, so its
        // column order must match that DAO's own getAllColumns.
        CloudThermostatCredentialEntity cloudThermostatCredential = loadCurrentOther(daoSession.getCloudThermostatCredentialEntityDao(), cursor, offset);
        entity.setCloudThermostatCredential(cloudThermostatCredential);

        return entity;    
    }

    public CloudThermostatEntity loadDeep(String key) {
        // Throws unless the entity has exactly one primary-key column, which holds here because
        // only ThermostatID is flagged as key.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is already a String, so toString returns it unchanged; it is bound as the single
        // placeholder value that appendColumnsEqValue wrote for the key column on alias T.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result, meaning no thermostat with that id, returns null rather than
            // throwing.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load does not already hold the identity-scope
            // lock, unlike the loop in loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    

    /** Reads all available rows from the given cursor and returns a list of new CloudThermostatEntity objects. */
    public List<CloudThermostatEntity> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list up front and tells the identity scope how many entries to
        // reserve.
        int count = cursor.getCount();
        List<CloudThermostatEntity> list = new ArrayList<CloudThermostatEntity>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop instead of once per row; the
            // finally block always releases it, even if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false because the lock is already held above; the cursor is not
                    // closed here, so its owner must close it.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list and never takes the lock.
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor so the cursor is closed whether reading succeeds or throws.
     */
    protected List<CloudThermostatEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CloudThermostatEntity> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the joined SELECT, so it must start with its
        // own keyword, for example "WHERE T.\"STRUCTURE_ID\"=?" with one selection argument;
        // column names should carry the T or T0 alias, and values should go in selectionArg rather
        // than into the string.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Leaves daoSession null, so only the plain load and save paths of the base class are usable
     * with this instance.
     */
    public CloudThermostatEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because getSelectDeep, loadCurrentDeep, attachEntity
     * and the relation query reach the credential DAO and the entity through it.
     */
    public CloudThermostatEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties ordinal order, as the trailing index comments show;
        // THERMOSTAT_ID is a NOT NULL text primary key, so every saved entity needs a thermostat
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_THERMOSTAT_ENTITY\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"THERMOSTAT_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: thermostatID
                "\"CURRENT_TEMPERATURE\" REAL," + // 2: currentTemperature
                "\"HEAT_SET_POINT\" REAL," + // 3: heatSetPoint
                "\"MIN_HEAT_SET_POINT\" REAL," + // 4: minHeatSetPoint
                "\"MAX_HEAT_SET_POINT\" REAL," + // 5: maxHeatSetPoint
                "\"COOL_SET_POINT\" REAL," + // 6: coolSetPoint
                "\"MIN_COOL_SET_POINT\" REAL," + // 7: minCoolSetPoint
                "\"MAX_COOL_SET_POINT\" REAL," + // 8: maxCoolSetPoint
                "\"OPERATING_MODE\" TEXT," + // 9: operatingMode
                "\"FAN_MODE\" TEXT," + // 10: fanMode
                "\"AWAY_MODE\" TEXT," + // 11: awayMode
                "\"TEMP_UNIT\" TEXT," + // 12: tempUnit
                "\"SCHEDULE_STATUS\" TEXT," + // 13: scheduleStatus
                "\"ERROR_STATUS\" TEXT," + // 14: errorStatus
                "\"HEAT_COOL_DELTA\" REAL," + // 15: heatCoolDelta
                "\"SORT_ORDER\" INTEGER," + // 16: sortOrder
                "\"WATCH_SORT_ORDER\" INTEGER," + // 17: watchSortOrder
                "\"SHOW_IN_WATCH\" INTEGER," + // 18: showInWatch
                "\"SHOW_ON_HOME_SCREEN\" INTEGER," + // 19: showOnHomeScreen
                "\"STRUCTURE_ID\" TEXT," + // 20: structureId
                "\"ECO_HEAT_SET_POINT\" REAL," + // 21: ecoHeatSetPoint
                "\"ECO_COOL_SET_POINT\" REAL," + // 22: ecoCoolSetPoint
                "\"CLOUD_THERMOSTAT_CREDENTIAL_ID\" INTEGER);"); // 23: cloudThermostatCredentialId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; otherwise dropping an absent table
        // makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_THERMOSTAT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudThermostatEntity entity) {
        // Clearing first matters because the statement is reused; without it a field that is now
        // null would keep the value bound for the previous entity instead of being written as
        // NULL.
        stmt.clearBindings();
 
        // Parameter indices are 1-based, so each one is the Properties ordinal plus one; name with
        // ordinal 0 goes to index 1, and every null field is simply skipped and stays NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String thermostatID = entity.getThermostatID();
        if (thermostatID != null) {
            stmt.bindString(2, thermostatID);
        }
 
        Double currentTemperature = entity.getCurrentTemperature();
        if (currentTemperature != null) {
            stmt.bindDouble(3, currentTemperature);
        }
 
        Double heatSetPoint = entity.getHeatSetPoint();
        if (heatSetPoint != null) {
            stmt.bindDouble(4, heatSetPoint);
        }
 
        Double minHeatSetPoint = entity.getMinHeatSetPoint();
        if (minHeatSetPoint != null) {
            stmt.bindDouble(5, minHeatSetPoint);
        }
 
        Double maxHeatSetPoint = entity.getMaxHeatSetPoint();
        if (maxHeatSetPoint != null) {
            stmt.bindDouble(6, maxHeatSetPoint);
        }
 
        Double coolSetPoint = entity.getCoolSetPoint();
        if (coolSetPoint != null) {
            stmt.bindDouble(7, coolSetPoint);
        }
 
        Double minCoolSetPoint = entity.getMinCoolSetPoint();
        if (minCoolSetPoint != null) {
            stmt.bindDouble(8, minCoolSetPoint);
        }
 
        Double maxCoolSetPoint = entity.getMaxCoolSetPoint();
        if (maxCoolSetPoint != null) {
            stmt.bindDouble(9, maxCoolSetPoint);
        }
 
        String operatingMode = entity.getOperatingMode();
        if (operatingMode != null) {
            stmt.bindString(10, operatingMode);
        }
 
        String fanMode = entity.getFanMode();
        if (fanMode != null) {
            stmt.bindString(11, fanMode);
        }
 
        String awayMode = entity.getAwayMode();
        if (awayMode != null) {
            stmt.bindString(12, awayMode);
        }
 
        String tempUnit = entity.getTempUnit();
        if (tempUnit != null) {
            stmt.bindString(13, tempUnit);
        }
 
        String scheduleStatus = entity.getScheduleStatus();
        if (scheduleStatus != null) {
            stmt.bindString(14, scheduleStatus);
        }
 
        String errorStatus = entity.getErrorStatus();
        if (errorStatus != null) {
            stmt.bindString(15, errorStatus);
        }
 
        Double heatCoolDelta = entity.getHeatCoolDelta();
        if (heatCoolDelta != null) {
            stmt.bindDouble(16, heatCoolDelta);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(17, sortOrder);
        }
 
        Long watchSortOrder = entity.getWatchSortOrder();
        if (watchSortOrder != null) {
            stmt.bindLong(18, watchSortOrder);
        }
 
        Boolean showInWatch = entity.getShowInWatch();
        if (showInWatch != null) {
            // A TRUE value is bound as 1 and FALSE as 0 at index 19, which is ordinal 18 plus one.
            stmt.bindLong(19, showInWatch ? 1L: 0L);
        }
 
        Boolean showOnHomeScreen = entity.getShowOnHomeScreen();
        if (showOnHomeScreen != null) {
            stmt.bindLong(20, showOnHomeScreen ? 1L: 0L);
        }
 
        String structureId = entity.getStructureId();
        if (structureId != null) {
            stmt.bindString(21, structureId);
        }
 
        Double ecoHeatSetPoint = entity.getEcoHeatSetPoint();
        if (ecoHeatSetPoint != null) {
            stmt.bindDouble(22, ecoHeatSetPoint);
        }
 
        Double ecoCoolSetPoint = entity.getEcoCoolSetPoint();
        if (ecoCoolSetPoint != null) {
            stmt.bindDouble(23, ecoCoolSetPoint);
        }
 
        Long cloudThermostatCredentialId = entity.getCloudThermostatCredentialId();
        if (cloudThermostatCredentialId != null) {
            // Index 24 is the last one and matches the 24th column,
            // CLOUD_THERMOSTAT_CREDENTIAL_ID.
            stmt.bindLong(24, cloudThermostatCredentialId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudThermostatEntity entity) {
        // Does the same work as the DatabaseStatement overload above for Android's own
        // SQLiteStatement; both must bind identical indices, or entities written through the two
        // paths would differ.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String thermostatID = entity.getThermostatID();
        if (thermostatID != null) {
            stmt.bindString(2, thermostatID);
        }
 
        Double currentTemperature = entity.getCurrentTemperature();
        if (currentTemperature != null) {
            stmt.bindDouble(3, currentTemperature);
        }
 
        Double heatSetPoint = entity.getHeatSetPoint();
        if (heatSetPoint != null) {
            stmt.bindDouble(4, heatSetPoint);
        }
 
        Double minHeatSetPoint = entity.getMinHeatSetPoint();
        if (minHeatSetPoint != null) {
            stmt.bindDouble(5, minHeatSetPoint);
        }
 
        Double maxHeatSetPoint = entity.getMaxHeatSetPoint();
        if (maxHeatSetPoint != null) {
            stmt.bindDouble(6, maxHeatSetPoint);
        }
 
        Double coolSetPoint = entity.getCoolSetPoint();
        if (coolSetPoint != null) {
            stmt.bindDouble(7, coolSetPoint);
        }
 
        Double minCoolSetPoint = entity.getMinCoolSetPoint();
        if (minCoolSetPoint != null) {
            stmt.bindDouble(8, minCoolSetPoint);
        }
 
        Double maxCoolSetPoint = entity.getMaxCoolSetPoint();
        if (maxCoolSetPoint != null) {
            stmt.bindDouble(9, maxCoolSetPoint);
        }
 
        String operatingMode = entity.getOperatingMode();
        if (operatingMode != null) {
            stmt.bindString(10, operatingMode);
        }
 
        String fanMode = entity.getFanMode();
        if (fanMode != null) {
            stmt.bindString(11, fanMode);
        }
 
        String awayMode = entity.getAwayMode();
        if (awayMode != null) {
            stmt.bindString(12, awayMode);
        }
 
        String tempUnit = entity.getTempUnit();
        if (tempUnit != null) {
            stmt.bindString(13, tempUnit);
        }
 
        String scheduleStatus = entity.getScheduleStatus();
        if (scheduleStatus != null) {
            stmt.bindString(14, scheduleStatus);
        }
 
        String errorStatus = entity.getErrorStatus();
        if (errorStatus != null) {
            stmt.bindString(15, errorStatus);
        }
 
        Double heatCoolDelta = entity.getHeatCoolDelta();
        if (heatCoolDelta != null) {
            stmt.bindDouble(16, heatCoolDelta);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(17, sortOrder);
        }
 
        Long watchSortOrder = entity.getWatchSortOrder();
        if (watchSortOrder != null) {
            stmt.bindLong(18, watchSortOrder);
        }
 
        Boolean showInWatch = entity.getShowInWatch();
        if (showInWatch != null) {
            stmt.bindLong(19, showInWatch ? 1L: 0L);
        }
 
        Boolean showOnHomeScreen = entity.getShowOnHomeScreen();
        if (showOnHomeScreen != null) {
            stmt.bindLong(20, showOnHomeScreen ? 1L: 0L);
        }
 
        String structureId = entity.getStructureId();
        if (structureId != null) {
            stmt.bindString(21, structureId);
        }
 
        Double ecoHeatSetPoint = entity.getEcoHeatSetPoint();
        if (ecoHeatSetPoint != null) {
            stmt.bindDouble(22, ecoHeatSetPoint);
        }
 
        Double ecoCoolSetPoint = entity.getEcoCoolSetPoint();
        if (ecoCoolSetPoint != null) {
            stmt.bindDouble(23, ecoCoolSetPoint);
        }
 
        Long cloudThermostatCredentialId = entity.getCloudThermostatCredentialId();
        if (cloudThermostatCredentialId != null) {
            stmt.bindLong(24, cloudThermostatCredentialId);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that existing rows of this entity may be changed in place
        // through update calls.
        return true;
    }
    
    @Override
    public String getKey(CloudThermostatEntity entity) {
        // The key is the thermostat id itself; a null entity yields a null key instead of
        // throwing.
        if(entity != null) {
            return entity.getThermostatID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudThermostatEntity entity) {
        // An entity whose thermostat id is still null counts as having no key.
        return entity.getThermostatID() != null;
    }

    @Override    
    protected final String updateKeyAfterInsert(CloudThermostatEntity entity, long rowId) {
        return entity.getThermostatID();
    }
    
    /** @inheritdoc */
    @Override
    public CloudThermostatEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity from 24 consecutive columns starting at offset; for example with
        // offset 24 in a wider row the thermostat id is read from column 25. Each NULL column
        // becomes a null field, and the two boolean columns are true for any non-zero value.
        CloudThermostatEntity entity = new CloudThermostatEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // thermostatID
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // currentTemperature
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // heatSetPoint
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // minHeatSetPoint
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // maxHeatSetPoint
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // coolSetPoint
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // minCoolSetPoint
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // maxCoolSetPoint
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // operatingMode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fanMode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // awayMode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tempUnit
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // scheduleStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // errorStatus
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // heatCoolDelta
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // sortOrder
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // watchSortOrder
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // showInWatch
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // showOnHomeScreen
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // structureId
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // ecoHeatSetPoint
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // ecoCoolSetPoint
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23) // cloudThermostatCredentialId
        );
        // The new entity is returned without a session or credential; attaching and the credential
        // lookup are handled by the callers in the base class and loadCurrentDeep.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CloudThermostatEntity entity, int offset) {
        // Overwrites every field of an existing entity from the cursor using the same column
        // layout as the constructor form, so both readEntity methods must change together.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setThermostatID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrentTemperature(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setHeatSetPoint(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setMinHeatSetPoint(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMaxHeatSetPoint(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCoolSetPoint(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setMinCoolSetPoint(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setMaxCoolSetPoint(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setOperatingMode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFanMode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAwayMode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTempUnit(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setScheduleStatus(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setErrorStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHeatCoolDelta(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setSortOrder(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setWatchSortOrder(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        // Reads the stored 1 or 0 as a short and compares with zero, so a stored 2 would also read
        // as true.
        entity.setShowInWatch(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setShowOnHomeScreen(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setStructureId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEcoHeatSetPoint(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setEcoCoolSetPoint(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setCloudThermostatCredentialId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
     }
        
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at offset plus one, not at offset, because name has ordinal 0 and
        // thermostatID ordinal 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }  
    
    /** @inheritdoc */
    @Override
    protected final void attachEntity(CloudThermostatEntity entity) {
        // The base class registers the entity first; the session is then handed to the entity so
        // it can reach this session's DAOs later.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
    /** Internal query to resolve the "thermostats" to-many relationship of CloudThermostatCredentialEntity. */
    public List<CloudThermostatEntity> _queryCloudThermostatCredentialEntity_Thermostats(Long cloudThermostatCredentialId) {
        // Synchronizing on this DAO makes sure the shared query is built only once even when
        // several threads call this method at the same time.
        synchronized (this) {
            if (cloudThermostatCredentialEntity_ThermostatsQuery == null) {
                QueryBuilder<CloudThermostatEntity> queryBuilder = queryBuilder();
                // The null here only creates the placeholder for the credential id; the real value
                // is set on each call below.
                queryBuilder.where(Properties.CloudThermostatCredentialId.eq(null));
                // Results are sorted by thermostat name in descending order, referring to the
                // column through the T alias that queryBuilder uses.
                queryBuilder.orderRaw("T.'NAME' DESC");
                cloudThermostatCredentialEntity_ThermostatsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy bound to the calling thread, so setting the parameter
        // below does not disturb a query another thread is running.
        Query<CloudThermostatEntity> query = cloudThermostatCredentialEntity_ThermostatsQuery.forCurrentThread();
        // Parameter 0 is the placeholder from the where clause above; the list then holds every
        // thermostat whose credential id equals this value.
        query.setParameter(0, cloudThermostatCredentialId);
        return query.list();
    }

}
