/*
 * Maps OccupancyGroup entities to the OCCUPANCY_GROUP table through greenDAO, keyed by the text
 * column HREF. Plain reads fill an entity from seven cursor columns starting at a given offset.
 * Writes bind the same seven fields to statement slots 1 to 7 in that same order. The deep queries
 * build one SELECT that left-joins the area, the programming model and two schedule rows.
 * loadCurrentDeep then walks each joined row in that column order to attach the related objects,
 * using the DaoSession given to the two-argument constructor.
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

public class OccupancyGroupDao extends AbstractDao<OccupancyGroup, String> {

    public static final String TABLENAME = "OCCUPANCY_GROUP";

    /**
     * Session used to reach the related DAOs in the deep queries and handed to each attached
     * entity; it stays null when the one-argument constructor is used, so the deep queries need
     * the two-argument one.
     */
    private DaoSession daoSession;


    public OccupancyGroupDao(DaoConfig config) {
        super(config);
    }
    
    public OccupancyGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Gives each entity this DAO's session when the base class attaches it, so the entity can
     * later resolve its relations lazily.
     */
    @Override
    protected final void attachEntity(OccupancyGroup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Properties of entity OccupancyGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 match the cursor offsets used in readEntity and, plus one, the bind
         * indexes in bindValues; only Href is marked as the primary key.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        public final static Property ProgrammingType = new Property(1, String.class, "programmingType", false, "PROGRAMMING_TYPE");
        public final static Property AreaHref = new Property(2, String.class, "areaHref", false, "AREA_HREF");
        public final static Property ProgrammingModelHref = new Property(3, String.class, "programmingModelHref", false, "PROGRAMMING_MODEL_HREF");
        public final static Property OccupancyStatus = new Property(4, String.class, "occupancyStatus", false, "OCCUPANCY_STATUS");
        public final static Property OccupiedScheduleId = new Property(5, Long.class, "occupiedScheduleId", false, "OCCUPIED_SCHEDULE_ID");
        public final static Property UnoccupiedScheduleId = new Property(6, Long.class, "unoccupiedScheduleId", false, "UNOCCUPIED_SCHEDULE_ID");
    }

    @Override
    @SuppressWarnings("Duplicates")
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    @Override
    @SuppressWarnings("Duplicates")
    public String getKey(OccupancyGroup entity) {
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OccupancyGroup entity) {
        return entity.getHref() != null;
    }

    @Override
    @SuppressWarnings("Duplicates")
    protected final String updateKeyAfterInsert(OccupancyGroup entity, long rowId) {
        return entity.getHref();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    @SuppressWarnings("Duplicates")
    public OccupancyGroup readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes a Java null instead of the
        // 0 that getLong would give for the two schedule ids.
        OccupancyGroup entity = new OccupancyGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // programmingType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // areaHref
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // programmingModelHref
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // occupancyStatus
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // occupiedScheduleId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // unoccupiedScheduleId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    @SuppressWarnings("Duplicates")
    public void readEntity(Cursor cursor, OccupancyGroup entity, int offset) {
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProgrammingType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAreaHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProgrammingModelHref(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOccupancyStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOccupiedScheduleId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUnoccupiedScheduleId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    @SuppressWarnings("Duplicates")
    protected final void bindValues(DatabaseStatement stmt, OccupancyGroup entity) {
        // Clearing first matters because a statement can be reused: a null field is simply not
        // bound, and without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String programmingType = entity.getProgrammingType();
        if (programmingType != null) {
            stmt.bindString(2, programmingType);
        }
 
        String areaHref = entity.getAreaHref();
        if (areaHref != null) {
            stmt.bindString(3, areaHref);
        }
 
        String programmingModelHref = entity.getProgrammingModelHref();
        if (programmingModelHref != null) {
            stmt.bindString(4, programmingModelHref);
        }
 
        String occupancyStatus = entity.getOccupancyStatus();
        if (occupancyStatus != null) {
            stmt.bindString(5, occupancyStatus);
        }
 
        Long occupiedScheduleId = entity.getOccupiedScheduleId();
        if (occupiedScheduleId != null) {
            stmt.bindLong(6, occupiedScheduleId);
        }
 
        Long unoccupiedScheduleId = entity.getUnoccupiedScheduleId();
        if (unoccupiedScheduleId != null) {
            stmt.bindLong(7, unoccupiedScheduleId);
        }
    }

    @Override
    @SuppressWarnings("Duplicates")
    protected final void bindValues(SQLiteStatement stmt, OccupancyGroup entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        String programmingType = entity.getProgrammingType();
        if (programmingType != null) {
            stmt.bindString(2, programmingType);
        }
 
        String areaHref = entity.getAreaHref();
        if (areaHref != null) {
            stmt.bindString(3, areaHref);
        }
 
        String programmingModelHref = entity.getProgrammingModelHref();
        if (programmingModelHref != null) {
            stmt.bindString(4, programmingModelHref);
        }
 
        String occupancyStatus = entity.getOccupancyStatus();
        if (occupancyStatus != null) {
            stmt.bindString(5, occupancyStatus);
        }
 
        Long occupiedScheduleId = entity.getOccupiedScheduleId();
        if (occupiedScheduleId != null) {
            stmt.bindLong(6, occupiedScheduleId);
        }
 
        Long unoccupiedScheduleId = entity.getUnoccupiedScheduleId();
        if (unoccupiedScheduleId != null) {
            stmt.bindLong(7, unoccupiedScheduleId);
        }
    }

    /**
     * Column order here defines the positions read by readEntity and bound by bindValues; HREF is
     * the text primary key, and the two schedule ids are nullable INTEGER columns.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OCCUPANCY_GROUP\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"PROGRAMMING_TYPE\" TEXT," + // 1: programmingType
                "\"AREA_HREF\" TEXT," + // 2: areaHref
                "\"PROGRAMMING_MODEL_HREF\" TEXT," + // 3: programmingModelHref
                "\"OCCUPANCY_STATUS\" TEXT," + // 4: occupancyStatus
                "\"OCCUPIED_SCHEDULE_ID\" INTEGER," + // 5: occupiedScheduleId
                "\"UNOCCUPIED_SCHEDULE_ID\" INTEGER);"); // 6: unoccupiedScheduleId
    }

    /**
     * With ifExists false, dropping a table that does not exist makes execSQL throw.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OCCUPANCY_GROUP\"";
        db.execSQL(sql);
    }

    /**
     * Cached text of the deep SELECT, built once on first use by getSelectDeep.
     */
    private String selectDeep;

    @SuppressWarnings("Duplicates")
    protected String getSelectDeep() {
        // Column lists are added in the order group, area, programming model, occupied schedule,
        // unoccupied schedule. loadCurrentDeep reads its offsets in exactly that order, so the two
        // must change together. The text ends with a space so that a WHERE clause can be appended
        // directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAreaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getProgrammingModelDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getScheduleDao().getAllColumns());
            builder.append(',');
            // The schedule table is joined twice under the aliases T2 and T3, once for each
            // schedule id, so its columns appear twice in each row.
            SqlUtils.appendColumns(builder, "T3", daoSession.getScheduleDao().getAllColumns());
            builder.append(" FROM OCCUPANCY_GROUP T");
            builder.append(" LEFT JOIN AREA T0 ON T.\"AREA_HREF\"=T0.\"HREF\"");
            builder.append(" LEFT JOIN PROGRAMMING_MODEL T1 ON T.\"PROGRAMMING_MODEL_HREF\"=T1.\"HREF\"");
            builder.append(" LEFT JOIN SCHEDULE T2 ON T.\"OCCUPIED_SCHEDULE_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN SCHEDULE T3 ON T.\"UNOCCUPIED_SCHEDULE_ID\"=T3.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: the group from offset 0, then each related entity from a running
     * offset. With the group's seven columns, the area block starts at index 7, and each later
     * block starts after the previous DAO's column count. lock applies only to the group's own
     * load.
     */
    protected OccupancyGroup loadCurrentDeep(Cursor cursor, boolean lock) {
        OccupancyGroup entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Area area = loadCurrentOther(daoSession.getAreaDao(), cursor, offset);
        entity.setArea(area);
        offset += daoSession.getAreaDao().getAllColumns().length;

        ProgrammingModel programmingModel = loadCurrentOther(daoSession.getProgrammingModelDao(), cursor, offset);
        entity.setProgrammingModel(programmingModel);
        offset += daoSession.getProgrammingModelDao().getAllColumns().length;

        Schedule occupiedSchedule = loadCurrentOther(daoSession.getScheduleDao(), cursor, offset);
        entity.setOccupiedSchedule(occupiedSchedule);
        offset += daoSession.getScheduleDao().getAllColumns().length;

        // The offset was advanced past the first schedule block, so this second Schedule is read
        // from the T3 columns.
        Schedule unoccupiedSchedule = loadCurrentOther(daoSession.getScheduleDao(), cursor, offset);
        entity.setUnoccupiedSchedule(unoccupiedSchedule);

        return entity;    
    }

    /**
     * Loads one group with its relations by primary key, returning null for a null key or when no
     * row matches.
     */
    public OccupancyGroup loadDeep(String key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a placeholder on the primary-key column of alias T; the
        // single key below fills it.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside an identity scope locked by the
            // caller.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    

    /** Reads all available rows from the given cursor and returns a list of new OccupancyGroup objects. */
    public List<OccupancyGroup> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<OccupancyGroup> list = new ArrayList<OccupancyGroup>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop and sized for count entries,
            // which is why each row is loaded with lock false; the finally block unlocks it even
            // if a row fails.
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
     * Closes the cursor after reading, whether or not the reading throws.
     */
    protected List<OccupancyGroup> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<OccupancyGroup> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
