/*
 * Maps Zone objects to and from the ZONE SQLite table through greenDAO's AbstractDao, with the
 * HREF text column as the String key. Writes use bindValues, which fills statement parameters 1 to
 * 20 in the column order of Properties and createTable. Reads use readEntity, which takes cursor
 * columns offset+0 to offset+19 in that same order. The deep-load path builds one SELECT that
 * joins ZONE with two FAVORITE rows, AREA, TUNING_SETTING, PHASE_SETTING and FACADE, then reads
 * each result row as consecutive column blocks, one per joined DAO. The deep path, attachEntity
 * and the three cached relation queries for Area, Device and Facade all use the session passed to
 * the two-argument constructor.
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
 * DAO for table "ZONE".
*/
public class ZoneDao extends AbstractDao<Zone, String> {

    /**
     * Table name that the DDL in createTable and dropTable must match.
     */
    public static final String TABLENAME = "ZONE";

    /**
     * Properties of entity Zone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position: bindValues binds ordinal+1 and readEntity reads
         * offset+ordinal. Reordering an entry must therefore be matched in createTable, in both
         * bindValues methods and in both readEntity methods.
         */
        public final static Property ControlType = new Property(0, String.class, "controlType", false, "CONTROL_TYPE");
        public final static Property ETag = new Property(1, String.class, "eTag", false, "E_TAG");
        /**
         * Href is the only property flagged as primary key (fourth argument true), matching the
         * HREF TEXT PRIMARY KEY column and the String key type of this DAO.
         */
        public final static Property Href = new Property(2, String.class, "href", true, "HREF");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property LockedPreset = new Property(4, String.class, "lockedPreset", false, "LOCKED_PRESET");
        public final static Property OccupiedLevel = new Property(5, Integer.class, "occupiedLevel", false, "OCCUPIED_LEVEL");
        public final static Property SortOrder = new Property(6, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property UnoccupiedLevel = new Property(7, Integer.class, "unoccupiedLevel", false, "UNOCCUPIED_LEVEL");
        public final static Property ProjectHref = new Property(8, String.class, "projectHref", false, "PROJECT_HREF");
        public final static Property ZoneCategoryType = new Property(9, String.class, "zoneCategoryType", false, "ZONE_CATEGORY_TYPE");
        public final static Property TuningSettingHref = new Property(10, String.class, "tuningSettingHref", false, "TUNING_SETTING_HREF");
        public final static Property PhaseSettingHref = new Property(11, String.class, "phaseSettingHref", false, "PHASE_SETTING_HREF");
        public final static Property FacadeHref = new Property(12, String.class, "facadeHref", false, "FACADE_HREF");
        public final static Property Availability = new Property(13, String.class, "availability", false, "AVAILABILITY");
        public final static Property AreaHref = new Property(14, String.class, "areaHref", false, "AREA_HREF");
        /**
         * Declared Boolean but stored in an INTEGER column. bindValues writes 1 or 0, and
         * readEntity treats any non-zero value as true.
         */
        public final static Property IsLight = new Property(15, Boolean.class, "isLight", false, "IS_LIGHT");
        /**
         * DeviceFavoriteId and WidgetZoneFavoriteId hold FAVORITE._id values; getSelectDeep joins
         * FAVORITE twice, once on each of them.
         */
        public final static Property DeviceFavoriteId = new Property(16, Long.class, "deviceFavoriteId", false, "DEVICE_FAVORITE_ID");
        public final static Property WidgetZoneFavoriteId = new Property(17, Long.class, "widgetZoneFavoriteId", false, "WIDGET_ZONE_FAVORITE_ID");
        public final static Property MinWhiteTuneLevel = new Property(18, Integer.class, "minWhiteTuneLevel", false, "MIN_WHITE_TUNE_LEVEL");
        public final static Property MaxWhiteTuneLevel = new Property(19, Integer.class, "maxWhiteTuneLevel", false, "MAX_WHITE_TUNE_LEVEL");
    };

    /**
     * Only the two-argument constructor sets this, so with the one-argument constructor it stays
     * null. getSelectDeep, attachEntity and loadCurrentDeep all dereference it.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once on first use under synchronized(this) and then reused. Every call
     * takes a per-thread copy before setting its parameter.
     */
    private Query<Zone> area_ZonesQuery;
    private Query<Zone> device_ZonesQuery;
    private Query<Zone> facade_ZonesQuery;
    /**
     * SQL prefix for deep loads, built on the first call to getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    /**
     * The column blocks appear in the order T, T0 to T5, and loadCurrentDeep walks its offsets in
     * exactly that order. LEFT JOIN keeps zones whose foreign key is null or matches no row; the
     * joined block is then all NULL. The string ends with a space so callers can append a WHERE
     * clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // T0 and T1 both use the FAVORITE column set but under separate aliases, so two
            // different favorite rows can be read from one result row.
            SqlUtils.appendColumns(builder, "T0", daoSession.getFavoriteDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getFavoriteDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getAreaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getTuningSettingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getPhaseSettingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getFacadeDao().getAllColumns());
            builder.append(" FROM ZONE T");
            builder.append(" LEFT JOIN FAVORITE T0 ON T.\"DEVICE_FAVORITE_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN FAVORITE T1 ON T.\"WIDGET_ZONE_FAVORITE_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN AREA T2 ON T.\"AREA_HREF\"=T2.\"HREF\"");
            builder.append(" LEFT JOIN TUNING_SETTING T3 ON T.\"TUNING_SETTING_HREF\"=T3.\"HREF\"");
            builder.append(" LEFT JOIN PHASE_SETTING T4 ON T.\"PHASE_SETTING_HREF\"=T4.\"HREF\"");
            builder.append(" LEFT JOIN FACADE T5 ON T.\"FACADE_HREF\"=T5.\"HREF\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    public ZoneDao(DaoConfig config) {
        super(config);
    }
    
    public ZoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix makes CREATE fail if the table already exists; "IF NOT EXISTS " makes
        // the call a no-op in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is the only NOT NULL column, so every other field may be stored as NULL. The
        // trailing numbers repeat the property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"ZONE\" (" + //
                "\"CONTROL_TYPE\" TEXT," + // 0: controlType
                "\"E_TAG\" TEXT," + // 1: eTag
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 2: href
                "\"NAME\" TEXT," + // 3: name
                "\"LOCKED_PRESET\" TEXT," + // 4: lockedPreset
                "\"OCCUPIED_LEVEL\" INTEGER," + // 5: occupiedLevel
                "\"SORT_ORDER\" INTEGER," + // 6: sortOrder
                "\"UNOCCUPIED_LEVEL\" INTEGER," + // 7: unoccupiedLevel
                "\"PROJECT_HREF\" TEXT," + // 8: projectHref
                "\"ZONE_CATEGORY_TYPE\" TEXT," + // 9: zoneCategoryType
                "\"TUNING_SETTING_HREF\" TEXT," + // 10: tuningSettingHref
                "\"PHASE_SETTING_HREF\" TEXT," + // 11: phaseSettingHref
                "\"FACADE_HREF\" TEXT," + // 12: facadeHref
                "\"AVAILABILITY\" TEXT," + // 13: availability
                "\"AREA_HREF\" TEXT," + // 14: areaHref
                "\"IS_LIGHT\" INTEGER," + // 15: isLight
                "\"DEVICE_FAVORITE_ID\" INTEGER," + // 16: deviceFavoriteId
                "\"WIDGET_ZONE_FAVORITE_ID\" INTEGER," + // 17: widgetZoneFavoriteId
                "\"MIN_WHITE_TUNE_LEVEL\" INTEGER," + // 18: minWhiteTuneLevel
                "\"MAX_WHITE_TUNE_LEVEL\" INTEGER);"); // 19: maxWhiteTuneLevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises a SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZONE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Zone entity) {
        // The statement is reused across entities, and a null field skips its bind. Without
        // clearing, a null field would keep the previous entity's value; after clearing, unbound
        // parameters are NULL.
        stmt.clearBindings();
 
        String controlType = entity.getControlType();
        if (controlType != null) {
            stmt.bindString(1, controlType);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(2, eTag);
        }
 
        String href = entity.getHref();
        if (href != null) {
            // If href is null, parameter 3 stays NULL, and SQLite rejects the row because HREF is
            // declared NOT NULL.
            stmt.bindString(3, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String lockedPreset = entity.getLockedPreset();
        if (lockedPreset != null) {
            stmt.bindString(5, lockedPreset);
        }
 
        Integer occupiedLevel = entity.getOccupiedLevel();
        if (occupiedLevel != null) {
            // The Integer is unboxed and widened to long, since SQLite stores all integers as
            // 64-bit.
            stmt.bindLong(6, occupiedLevel);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
 
        Integer unoccupiedLevel = entity.getUnoccupiedLevel();
        if (unoccupiedLevel != null) {
            stmt.bindLong(8, unoccupiedLevel);
        }
 
        String projectHref = entity.getProjectHref();
        if (projectHref != null) {
            stmt.bindString(9, projectHref);
        }
 
        String zoneCategoryType = entity.getZoneCategoryType();
        if (zoneCategoryType != null) {
            stmt.bindString(10, zoneCategoryType);
        }
 
        String tuningSettingHref = entity.getTuningSettingHref();
        if (tuningSettingHref != null) {
            stmt.bindString(11, tuningSettingHref);
        }
 
        String phaseSettingHref = entity.getPhaseSettingHref();
        if (phaseSettingHref != null) {
            stmt.bindString(12, phaseSettingHref);
        }
 
        String facadeHref = entity.getFacadeHref();
        if (facadeHref != null) {
            stmt.bindString(13, facadeHref);
        }
 
        String availability = entity.getAvailability();
        if (availability != null) {
            stmt.bindString(14, availability);
        }
 
        String areaHref = entity.getAreaHref();
        if (areaHref != null) {
            stmt.bindString(15, areaHref);
        }
 
        Boolean isLight = entity.getIsLight();
        if (isLight != null) {
            // The boolean becomes 1 or 0 so it fits the INTEGER column IS_LIGHT.
            stmt.bindLong(16, isLight ? 1L: 0L);
        }
 
        Long deviceFavoriteId = entity.getDeviceFavoriteId();
        if (deviceFavoriteId != null) {
            stmt.bindLong(17, deviceFavoriteId);
        }
 
        Long widgetZoneFavoriteId = entity.getWidgetZoneFavoriteId();
        if (widgetZoneFavoriteId != null) {
            stmt.bindLong(18, widgetZoneFavoriteId);
        }
 
        Integer minWhiteTuneLevel = entity.getMinWhiteTuneLevel();
        if (minWhiteTuneLevel != null) {
            stmt.bindLong(19, minWhiteTuneLevel);
        }
 
        Integer maxWhiteTuneLevel = entity.getMaxWhiteTuneLevel();
        if (maxWhiteTuneLevel != null) {
            stmt.bindLong(20, maxWhiteTuneLevel);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for Android's SQLiteStatement. Any change
     * to one must be made to the other so that both paths write identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Zone entity) {
        stmt.clearBindings();
 
        String controlType = entity.getControlType();
        if (controlType != null) {
            stmt.bindString(1, controlType);
        }
 
        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(2, eTag);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(3, href);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String lockedPreset = entity.getLockedPreset();
        if (lockedPreset != null) {
            stmt.bindString(5, lockedPreset);
        }
 
        Integer occupiedLevel = entity.getOccupiedLevel();
        if (occupiedLevel != null) {
            stmt.bindLong(6, occupiedLevel);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
 
        Integer unoccupiedLevel = entity.getUnoccupiedLevel();
        if (unoccupiedLevel != null) {
            stmt.bindLong(8, unoccupiedLevel);
        }
 
        String projectHref = entity.getProjectHref();
        if (projectHref != null) {
            stmt.bindString(9, projectHref);
        }
 
        String zoneCategoryType = entity.getZoneCategoryType();
        if (zoneCategoryType != null) {
            stmt.bindString(10, zoneCategoryType);
        }
 
        String tuningSettingHref = entity.getTuningSettingHref();
        if (tuningSettingHref != null) {
            stmt.bindString(11, tuningSettingHref);
        }
 
        String phaseSettingHref = entity.getPhaseSettingHref();
        if (phaseSettingHref != null) {
            stmt.bindString(12, phaseSettingHref);
        }
 
        String facadeHref = entity.getFacadeHref();
        if (facadeHref != null) {
            stmt.bindString(13, facadeHref);
        }
 
        String availability = entity.getAvailability();
        if (availability != null) {
            stmt.bindString(14, availability);
        }
 
        String areaHref = entity.getAreaHref();
        if (areaHref != null) {
            stmt.bindString(15, areaHref);
        }
 
        Boolean isLight = entity.getIsLight();
        if (isLight != null) {
            stmt.bindLong(16, isLight ? 1L: 0L);
        }
 
        Long deviceFavoriteId = entity.getDeviceFavoriteId();
        if (deviceFavoriteId != null) {
            stmt.bindLong(17, deviceFavoriteId);
        }
 
        Long widgetZoneFavoriteId = entity.getWidgetZoneFavoriteId();
        if (widgetZoneFavoriteId != null) {
            stmt.bindLong(18, widgetZoneFavoriteId);
        }
 
        Integer minWhiteTuneLevel = entity.getMinWhiteTuneLevel();
        if (minWhiteTuneLevel != null) {
            stmt.bindLong(19, minWhiteTuneLevel);
        }
 
        Integer maxWhiteTuneLevel = entity.getMaxWhiteTuneLevel();
        if (maxWhiteTuneLevel != null) {
            stmt.bindLong(20, maxWhiteTuneLevel);
        }
    }

    @Override
    protected final void attachEntity(Zone entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so that the entity can use it later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the HREF column, at position 2 relative to the start of this entity's block.
        // It must move if Properties.Href's ordinal changes.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    @Override
    public Zone readEntity(Cursor cursor, int offset) {
        // Every column is null-checked, so SQL NULL becomes Java null rather than 0, false or an
        // empty string. Arguments follow ordinal order 0 to 19.
        Zone entity = new Zone( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // controlType
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eTag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // href
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lockedPreset
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // occupiedLevel
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // sortOrder
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // unoccupiedLevel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // projectHref
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // zoneCategoryType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tuningSettingHref
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // phaseSettingHref
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // facadeHref
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // availability
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // areaHref
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isLight
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // deviceFavoriteId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // widgetZoneFavoriteId
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // minWhiteTuneLevel
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // maxWhiteTuneLevel
        );
        return entity;
    }

     
    /**
     * Refreshes an existing instance in place with the same column mapping as the constructing
     * overload.
     */
    @Override
    public void readEntity(Cursor cursor, Zone entity, int offset) {
        entity.setControlType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setETag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHref(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLockedPreset(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOccupiedLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSortOrder(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUnoccupiedLevel(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setProjectHref(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setZoneCategoryType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTuningSettingHref(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhaseSettingHref(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFacadeHref(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAvailability(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAreaHref(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // getShort(...) != 0 means a stored 1 (or any non-zero value) reads as true and 0 reads as
        // false; NULL stays null.
        entity.setIsLight(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setDeviceFavoriteId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setWidgetZoneFavoriteId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setMinWhiteTuneLevel(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setMaxWhiteTuneLevel(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    /**
     * The key is the entity's own href, so the SQLite rowId produced by the insert is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(Zone entity, long rowId) {
        return entity.getHref();
    }
    
    @Override
    public String getKey(Zone entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Zone entity) {
        // Unlike getKey, this dereferences entity directly, so the entity must be non-null.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Example: ZONE has 20 columns, so the device-favorite block starts at 20. If FAVORITE has f
     * columns, the widget-favorite block starts at 20+f, AREA starts at 20+2f, and so on. The lock
     * flag is passed to loadCurrent: loadDeep passes true, while loadAllDeepFromCursor passes
     * false because it already holds the identity-scope lock.
     */
    protected Zone loadCurrentDeep(Cursor cursor, boolean lock) {
        Zone entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Favorite deviceFavorite = loadCurrentOther(daoSession.getFavoriteDao(), cursor, offset);
        entity.setDeviceFavorite(deviceFavorite);
        // The offset advances by the column count of the block just read. No advance follows the
        // last block (FACADE) because nothing is read after it.
        offset += daoSession.getFavoriteDao().getAllColumns().length;

        Favorite widgetZoneFavorite = loadCurrentOther(daoSession.getFavoriteDao(), cursor, offset);
        entity.setWidgetZoneFavorite(widgetZoneFavorite);
        offset += daoSession.getFavoriteDao().getAllColumns().length;

        Area area = loadCurrentOther(daoSession.getAreaDao(), cursor, offset);
        entity.setArea(area);
        offset += daoSession.getAreaDao().getAllColumns().length;

        TuningSetting tuningSetting = loadCurrentOther(daoSession.getTuningSettingDao(), cursor, offset);
        entity.setTuningSetting(tuningSetting);
        offset += daoSession.getTuningSettingDao().getAllColumns().length;

        PhaseSetting phaseSetting = loadCurrentOther(daoSession.getPhaseSettingDao(), cursor, offset);
        entity.setPhaseSetting(phaseSetting);
        offset += daoSession.getPhaseSettingDao().getAllColumns().length;

        Facade facade = loadCurrentOther(daoSession.getFacadeDao(), cursor, offset);
        entity.setFacade(facade);

        return entity;    
    }

    public Zone loadDeep(String key) {
        // Deep loading by key requires exactly one primary-key column, which here is HREF.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder on alias T's primary-key column, filled from
        // keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null, and more than one row throws IllegalStateException
            // with the row count. The finally block closes the cursor in every case.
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
    
    /** Reads all available rows from the given cursor and returns a list of new Zone objects. */
    public List<Zone> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is sized to the row count in advance; an empty cursor returns it empty without
        // touching the identity scope.
        List<Zone> list = new ArrayList<Zone>(count);
        
        if (cursor.moveToFirst()) {
            // The scope lock is taken once for the whole loop, and room is reserved for count
            // entries. That is why each loadCurrentDeep call passes lock=false. The finally block
            // unlocks even if reading a row throws.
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
     * Closes the cursor whether loading succeeds or throws, so callers must not use it afterwards.
     */
    protected List<Zone> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Zone> queryDeep(String where, String... selectionArg) {
        // The where argument is appended straight after getSelectDeep's trailing space. It must
        // begin with a clause such as WHERE and refer to zone columns through alias T, for example
        // WHERE T."NAME"=?. Each ? is filled from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /** Internal query to resolve the "zones" to-many relationship of Area. */
    public List<Zone> _queryArea_Zones(String areaHref) {
        // The lock guards only the lazy build. Properties.AreaHref.eq(null) leaves a placeholder
        // that each call fills with its own areaHref.
        synchronized (this) {
            if (area_ZonesQuery == null) {
                QueryBuilder<Zone> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AreaHref.eq(null));
                area_ZonesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to this thread, so setParameter on one thread does
        // not change the value another thread is running with.
        Query<Zone> query = area_ZonesQuery.forCurrentThread();
        query.setParameter(0, areaHref);
        return query.list();
    }

    /** Internal query to resolve the "zones" to-many relationship of Device. */
    public List<Zone> _queryDevice_Zones(String deviceHref) {
        synchronized (this) {
            if (device_ZonesQuery == null) {
                QueryBuilder<Zone> queryBuilder = queryBuilder();
                // Matches Zone's key against JoinZoneWithDevice.ZoneHref and filters the join rows
                // by DeviceHref. The built query is cached, and each call sets parameter 0 to its
                // deviceHref before listing.
                queryBuilder.join(JoinZoneWithDevice.class, JoinZoneWithDeviceDao.Properties.ZoneHref)
                    .where(JoinZoneWithDeviceDao.Properties.DeviceHref.eq(deviceHref));
                device_ZonesQuery = queryBuilder.build();
            }
        }
        Query<Zone> query = device_ZonesQuery.forCurrentThread();
        query.setParameter(0, deviceHref);
        return query.list();
    }

    /** Internal query to resolve the "zones" to-many relationship of Facade. */
    public List<Zone> _queryFacade_Zones(String facadeHref) {
        synchronized (this) {
            if (facade_ZonesQuery == null) {
                QueryBuilder<Zone> queryBuilder = queryBuilder();
                // Same lazy, cached pattern as the Area relation: the placeholder in the
                // FACADE_HREF test is filled with facadeHref on each call.
                queryBuilder.where(Properties.FacadeHref.eq(null));
                facade_ZonesQuery = queryBuilder.build();
            }
        }
        Query<Zone> query = facade_ZonesQuery.forCurrentThread();
        query.setParameter(0, facadeHref);
        return query.list();
    }

}
