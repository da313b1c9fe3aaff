/*
 * Maps ButtonGroup objects to the BUTTON_GROUP table for greenDAO, using the href string as
 * primary key rather than a row id. The Properties ordinals tie the SQL column order, the bind
 * indexes (ordinal + 1) and the cursor offsets (ordinal) together, so a new column has to be added
 * consistently in createTable, both bindValues, both readEntity variants and the ButtonGroup
 * constructor. attachEntity hands the session to every loaded entity so its lazy relations work.
 * Device's to-many query and the "deep" queries, which join DEVICE to load each group with its
 * device in a single pass, round out the class.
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

/**
 * DAO for table "BUTTON_GROUP".
*/
public class ButtonGroupDao extends AbstractDao<ButtonGroup, String> {

    public static final String TABLENAME = "BUTTON_GROUP";

    /**
     * Properties of entity ButtonGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark href as the primary key column, read at cursor offset 0
         * and bound at index 1.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property ETag = new Property(1, String.class, "eTag", false, "E_TAG");
        public final static Property SortOrder = new Property(2, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property StopIfMoving = new Property(3, String.class, "stopIfMoving", false, "STOP_IF_MOVING");
        public final static Property DeviceHref = new Property(4, String.class, "deviceHref", false, "DEVICE_HREF");
        public final static Property ProgrammingType = new Property(5, String.class, "programmingType", false, "PROGRAMMING_TYPE");
        public final static Property ButtonGroupCategory = new Property(6, String.class, "buttonGroupCategory", false, "BUTTON_GROUP_CATEGORY");
    }

    /**
     * Only set by the two-argument constructor; attachEntity and the deep queries depend on it, so
     * the single-argument constructor leaves them without a session.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and reused; each thread gets its own copy through forCurrentThread.
     */
    private Query<ButtonGroup> device_ButtonGroupsQuery;
    private String selectDeep;

    public ButtonGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ButtonGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the call harmless when the table already exists, for example on
        // repeated schema setup.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUTTON_GROUP\" (" +
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"E_TAG\" TEXT," + // 1: eTag
                "\"SORT_ORDER\" INTEGER," + // 2: sortOrder
                "\"STOP_IF_MOVING\" TEXT," + // 3: stopIfMoving
                "\"DEVICE_HREF\" TEXT," + // 4: deviceHref
                "\"PROGRAMMING_TYPE\" TEXT," + // 5: programmingType
                "\"BUTTON_GROUP_CATEGORY\" TEXT);"); // 6: buttonGroupCategory
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUTTON_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ButtonGroup entity) {
        // Clearing first matters because a null field is skipped below; its parameter then stays
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Bind indexes are one-based, so each is the Properties ordinal plus one.
            stmt.bindString(1, href);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(2, eTag);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(3, sortOrder);
        }
 
        String stopIfMoving = entity.getStopIfMoving();
        if (stopIfMoving != null) {
            stmt.bindString(4, stopIfMoving);
        }
 
        String deviceHref = entity.getDeviceHref();
        if (deviceHref != null) {
            stmt.bindString(5, deviceHref);
        }
 
        String programmingType = entity.getProgrammingType();
        if (programmingType != null) {
            stmt.bindString(6, programmingType);
        }
 
        String buttonGroupCategory = entity.getButtonGroupCategory();
        if (buttonGroupCategory != null) {
            stmt.bindString(7, buttonGroupCategory);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ButtonGroup entity) {
        // Same bindings as the DatabaseStatement variant, for statements on the platform SQLite
        // API; both must stay in step.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(2, eTag);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(3, sortOrder);
        }
 
        String stopIfMoving = entity.getStopIfMoving();
        if (stopIfMoving != null) {
            stmt.bindString(4, stopIfMoving);
        }
 
        String deviceHref = entity.getDeviceHref();
        if (deviceHref != null) {
            stmt.bindString(5, deviceHref);
        }
 
        String programmingType = entity.getProgrammingType();
        if (programmingType != null) {
            stmt.bindString(6, programmingType);
        }
 
        String buttonGroupCategory = entity.getButtonGroupCategory();
        if (buttonGroupCategory != null) {
            stmt.bindString(7, buttonGroupCategory);
        }
    }

    @Override
    protected final void attachEntity(ButtonGroup entity) {
        super.attachEntity(entity);
        // Gives each entity this DAO's session so ButtonGroup's relation getters can query without
        // falling back to the global session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the href column at the start of this entity's columns; offset lets the same
        // reader work inside a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ButtonGroup readEntity(Cursor cursor, int offset) {
        // Each SQL NULL becomes a Java null, so an unset SORT_ORDER gives a null Long rather than
        // 0.
        ButtonGroup entity = new ButtonGroup(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eTag
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sortOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stopIfMoving
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceHref
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // programmingType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // buttonGroupCategory
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ButtonGroup entity, int offset) {
        // Overwrites every column of an existing entity in place, as refresh does.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setETag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortOrder(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStopIfMoving(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProgrammingType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setButtonGroupCategory(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ButtonGroup entity, long rowId) {
        // The key is the href the entity already carries, so the SQLite row id is not used.
        return entity.getHref();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ButtonGroup entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ButtonGroup entity) {
        // An entity with a null href has no key and cannot be located by load, update or delete.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "buttonGroups" to-many relationship of Device. */
    public List<ButtonGroup> _queryDevice_ButtonGroups(String deviceHref) {
        synchronized (this) {
            // eq(null) only reserves parameter 0, which is replaced with the real device href on
            // every call.
            if (device_ButtonGroupsQuery == null) {
                QueryBuilder<ButtonGroup> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DeviceHref.eq(null));
                device_ButtonGroupsQuery = queryBuilder.build();
            }
        }
        // Query objects are not shared between threads, so the cached template is copied for the
        // calling thread before its parameter is set.
        Query<ButtonGroup> query = device_ButtonGroupsQuery.forCurrentThread();
        query.setParameter(0, deviceHref);
        return query.list();
    }

    /** Internal use, testing purposes only. */
    protected String getSelectDeep() {        
        if (selectDeep == null) {
            // The statement is built once and cached, with this table's columns under alias T
            // followed by Device's under alias T0.
            StringBuilder builder = new StringBuilder("SELECT "); 
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDeviceDao().getAllColumns());
            builder.append(" FROM BUTTON_GROUP T"); 

            // A LEFT JOIN keeps groups with no matching device; their device columns come back
            // NULL. The trailing space lets callers append a WHERE clause directly.
            builder.append(" LEFT JOIN DEVICE T0 ON T.\"DEVICE_HREF\"=T0.\"HREF\"");
            builder.append(' '); 
            selectDeep = builder.toString(); 
        } 
        return selectDeep; 
    }
    
    /** Internal use, testing purposes only. */
    protected ButtonGroup loadCurrentDeep(Cursor cursor, boolean lock) {
        ButtonGroup entity = loadCurrent(cursor, 0, lock); 
        // Device columns follow all ButtonGroup columns in the joined row, so their offset equals
        // this table's column count, seven here.
        int offset = getAllColumns().length; 
        Device device = loadCurrentOther(daoSession.getDeviceDao(), cursor, offset);
        entity.setDevice(device); 
        return entity; 
    }

    /** Loads a single ButtonGroup together with its Device, or null if none matches the key. */
    public ButtonGroup loadDeep(String key) {
        assertSinglePk();
        // A null key returns null before any SQL is built.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // An empty cursor means no group has this href.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // More than one row for a primary key fails with the row count rather than returning
            // an arbitrary match.
            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
 
    /** Reads all available rows from the given cursor and returns a list of new ButtonGroup objects. */
    public List<ButtonGroup> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ButtonGroup> list = new ArrayList<ButtonGroup>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for the row count;
            // each row then loads with lock set to false, since the scope is already held.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // do-while is correct here because moveToFirst has already placed the cursor
                    // on the first row.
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
    
    protected List<ButtonGroup> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ButtonGroup> queryDeep(String where, String... selectionArg) {
        // The given text is appended straight after the join, so it has to supply its own WHERE
        // keyword; selectionArg fills its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
