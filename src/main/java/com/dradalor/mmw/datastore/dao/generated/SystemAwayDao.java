/*
 * Maps SystemAway objects to rows of the SYSTEM_AWAY table and back for greenDAO's AbstractDao,
 * keyed by the text href column. createTable and dropTable manage the table, bindValues writes an
 * entity into a statement by 1-based parameter index, and the readEntity methods read a row back
 * by 0-based cursor column. Column order in createTable, the Properties ordinals, the bind indexes
 * (ordinal plus one) and the cursor offsets (ordinal) must agree, so a new column needs adding
 * everywhere, in both bindValues overloads. Null fields are stored as SQL NULL, Booleans as 0 or
 * 1, and the enable state as the converter's integer.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.datastore.dao.converter.EnableStateTypeConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_AWAY".
*/
public class SystemAwayDao extends AbstractDao<SystemAway, String> {

    /**
     * Must match the quoted table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "SYSTEM_AWAY";
    /**
     * One converter instance serves every bind and read; it turns an EnableStateEnum into the
     * integer kept in ENABLE_STATE and back again.
     */
    private final EnableStateTypeConverter enableStateConverter = new EnableStateTypeConverter();

    /**
     * Properties of entity SystemAway.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is href and is the only property flagged as the primary key (fourth argument
         * true). Each ordinal equals its cursor offset in readEntity and is one less than its bind
         * index.
         */
        public final static Property Href = new Property(0, String.class, "href", true, "HREF");
        /**
         * Declared as Integer because the column holds the converter's integer, while the entity
         * field itself is an EnableStateEnum.
         */
        public final static Property EnableState = new Property(1, Integer.class, "enableState", false, "ENABLE_STATE");
        /**
         * The five Boolean properties live in INTEGER columns holding 1 or 0.
         */
        public final static Property NotificationPref = new Property(2, Boolean.class, "notificationPref", false, "NOTIFICATION_PREF");
        public final static Property ShowInWatch = new Property(3, Boolean.class, "showInWatch", false, "SHOW_IN_WATCH");
        public final static Property ShowOnHomeScreen = new Property(4, Boolean.class, "showOnHomeScreen", false, "SHOW_ON_HOME_SCREEN");
        public final static Property ShowInWidget = new Property(5, Boolean.class, "showInWidget", false, "SHOW_IN_WIDGET");
        public final static Property ShowInNotification = new Property(6, Boolean.class, "showInNotification", false, "SHOW_IN_NOTIFICATION");
        /**
         * The four sort orders are Long, bound and read with bindLong and getLong with no
         * conversion.
         */
        public final static Property SortOrder = new Property(7, Long.class, "sortOrder", false, "SORT_ORDER");
        public final static Property WatchSortOrder = new Property(8, Long.class, "watchSortOrder", false, "WATCH_SORT_ORDER");
        public final static Property WidgetSortOrder = new Property(9, Long.class, "widgetSortOrder", false, "WIDGET_SORT_ORDER");
        public final static Property NotificationSortOrder = new Property(10, Long.class, "notificationSortOrder", false, "NOTIFICATION_SORT_ORDER");
        /**
         * The start and end times are split into separate hour and minute Integer columns.
         */
        public final static Property StartTimeHours = new Property(11, Integer.class, "startTimeHours", false, "START_TIME_HOURS");
        public final static Property StartTimeMinutes = new Property(12, Integer.class, "startTimeMinutes", false, "START_TIME_MINUTES");
        public final static Property EndTimeHours = new Property(13, Integer.class, "endTimeHours", false, "END_TIME_HOURS");
        public final static Property EndTimeMinutes = new Property(14, Integer.class, "endTimeMinutes", false, "END_TIME_MINUTES");
    }


    public SystemAwayDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form also hands the DAO a DaoSession besides its config.
     */
    public SystemAwayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HREF is the only NOT NULL column; every other column accepts NULL, which is how unset
        // entity fields end up stored.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_AWAY\" (" + //
                "\"HREF\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: href
                "\"ENABLE_STATE\" INTEGER," + // 1: enableState
                "\"NOTIFICATION_PREF\" INTEGER," + // 2: notificationPref
                "\"SHOW_IN_WATCH\" INTEGER," + // 3: showInWatch
                "\"SHOW_ON_HOME_SCREEN\" INTEGER," + // 4: showOnHomeScreen
                "\"SHOW_IN_WIDGET\" INTEGER," + // 5: showInWidget
                "\"SHOW_IN_NOTIFICATION\" INTEGER," + // 6: showInNotification
                "\"SORT_ORDER\" INTEGER," + // 7: sortOrder
                "\"WATCH_SORT_ORDER\" INTEGER," + // 8: watchSortOrder
                "\"WIDGET_SORT_ORDER\" INTEGER," + // 9: widgetSortOrder
                "\"NOTIFICATION_SORT_ORDER\" INTEGER," + // 10: notificationSortOrder
                "\"START_TIME_HOURS\" INTEGER," + // 11: startTimeHours
                "\"START_TIME_MINUTES\" INTEGER," + // 12: startTimeMinutes
                "\"END_TIME_HOURS\" INTEGER," + // 13: endTimeHours
                "\"END_TIME_MINUTES\" INTEGER);"); // 14: endTimeMinutes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_AWAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemAway entity) {
        // Needed because the statement is reused: a null field is skipped below, and without the
        // clear it would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            // Parameter indexes are 1-based, so href, property ordinal 0, binds at index 1.
            stmt.bindString(1, href);
        }
 
        EnableStateEnum enableState = entity.getEnableState();
        if (enableState != null) {
            // bindLong receives whatever integer the converter returns for this enum value.
            stmt.bindLong(2, enableStateConverter.convertToDatabaseValue(enableState));
        }
 
        Boolean notificationPref = entity.getNotificationPref();
        if (notificationPref != null) {
            // true binds 1 and false binds 0; on reading, any nonzero value turns back into true.
            stmt.bindLong(3, notificationPref ? 1L: 0L);
        }
 
        Boolean showInWatch = entity.getShowInWatch();
        if (showInWatch != null) {
            stmt.bindLong(4, showInWatch ? 1L: 0L);
        }
 
        Boolean showOnHomeScreen = entity.getShowOnHomeScreen();
        if (showOnHomeScreen != null) {
            stmt.bindLong(5, showOnHomeScreen ? 1L: 0L);
        }
 
        Boolean showInWidget = entity.getShowInWidget();
        if (showInWidget != null) {
            stmt.bindLong(6, showInWidget ? 1L: 0L);
        }
 
        Boolean showInNotification = entity.getShowInNotification();
        if (showInNotification != null) {
            stmt.bindLong(7, showInNotification ? 1L: 0L);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The sort orders bind unchanged at indexes 8 through 11.
            stmt.bindLong(8, sortOrder);
        }
 
        Long watchSortOrder = entity.getWatchSortOrder();
        if (watchSortOrder != null) {
            stmt.bindLong(9, watchSortOrder);
        }
 
        Long widgetSortOrder = entity.getWidgetSortOrder();
        if (widgetSortOrder != null) {
            stmt.bindLong(10, widgetSortOrder);
        }
 
        Long notificationSortOrder = entity.getNotificationSortOrder();
        if (notificationSortOrder != null) {
            stmt.bindLong(11, notificationSortOrder);
        }
 
        Integer startTimeHours = entity.getStartTimeHours();
        if (startTimeHours != null) {
            // The Integer time parts widen to long for binding; no range check is made, so any int
            // value is stored as given.
            stmt.bindLong(12, startTimeHours);
        }
 
        Integer startTimeMinutes = entity.getStartTimeMinutes();
        if (startTimeMinutes != null) {
            stmt.bindLong(13, startTimeMinutes);
        }
 
        Integer endTimeHours = entity.getEndTimeHours();
        if (endTimeHours != null) {
            stmt.bindLong(14, endTimeHours);
        }
 
        Integer endTimeMinutes = entity.getEndTimeMinutes();
        if (endTimeMinutes != null) {
            stmt.bindLong(15, endTimeMinutes);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android SQLiteStatement; both
     * overloads must keep identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemAway entity) {
        stmt.clearBindings();
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(1, href);
        }
 
        EnableStateEnum enableState = entity.getEnableState();
        if (enableState != null) {
            stmt.bindLong(2, enableStateConverter.convertToDatabaseValue(enableState));
        }
 
        Boolean notificationPref = entity.getNotificationPref();
        if (notificationPref != null) {
            stmt.bindLong(3, notificationPref ? 1L: 0L);
        }
 
        Boolean showInWatch = entity.getShowInWatch();
        if (showInWatch != null) {
            stmt.bindLong(4, showInWatch ? 1L: 0L);
        }
 
        Boolean showOnHomeScreen = entity.getShowOnHomeScreen();
        if (showOnHomeScreen != null) {
            stmt.bindLong(5, showOnHomeScreen ? 1L: 0L);
        }
 
        Boolean showInWidget = entity.getShowInWidget();
        if (showInWidget != null) {
            stmt.bindLong(6, showInWidget ? 1L: 0L);
        }
 
        Boolean showInNotification = entity.getShowInNotification();
        if (showInNotification != null) {
            stmt.bindLong(7, showInNotification ? 1L: 0L);
        }
 
        Long sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(8, sortOrder);
        }
 
        Long watchSortOrder = entity.getWatchSortOrder();
        if (watchSortOrder != null) {
            stmt.bindLong(9, watchSortOrder);
        }
 
        Long widgetSortOrder = entity.getWidgetSortOrder();
        if (widgetSortOrder != null) {
            stmt.bindLong(10, widgetSortOrder);
        }
 
        Long notificationSortOrder = entity.getNotificationSortOrder();
        if (notificationSortOrder != null) {
            stmt.bindLong(11, notificationSortOrder);
        }
 
        Integer startTimeHours = entity.getStartTimeHours();
        if (startTimeHours != null) {
            stmt.bindLong(12, startTimeHours);
        }
 
        Integer startTimeMinutes = entity.getStartTimeMinutes();
        if (startTimeMinutes != null) {
            stmt.bindLong(13, startTimeMinutes);
        }
 
        Integer endTimeHours = entity.getEndTimeHours();
        if (endTimeHours != null) {
            stmt.bindLong(14, endTimeHours);
        }
 
        Integer endTimeMinutes = entity.getEndTimeMinutes();
        if (endTimeMinutes != null) {
            stmt.bindLong(15, endTimeMinutes);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only column offset+0 is read, because the key is href.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SystemAway readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so offset+N feeds property ordinal N. Each column is
        // checked with isNull first, so a NULL gives a null field rather than 0 or false; with
        // offset 0, href is column 0 and endTimeMinutes column 14.
        SystemAway entity = new SystemAway( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // href
            cursor.isNull(offset + 1) ? null : enableStateConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // enableState
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // notificationPref
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // showInWatch
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // showOnHomeScreen
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // showInWidget
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // showInNotification
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // sortOrder
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // watchSortOrder
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // widgetSortOrder
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // notificationSortOrder
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // startTimeHours
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // startTimeMinutes
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // endTimeHours
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // endTimeMinutes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SystemAway entity, int offset) {
        // Overwrites every field of an existing instance in place, nulls included, so a field
        // whose column is NULL is cleared rather than kept.
        entity.setHref(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEnableState(cursor.isNull(offset + 1) ? null : enableStateConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        // Example: a stored 1 gives getShort 1, so 1 != 0 sets true; a stored 0 sets false.
        entity.setNotificationPref(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setShowInWatch(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setShowOnHomeScreen(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setShowInWidget(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setShowInNotification(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSortOrder(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setWatchSortOrder(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setWidgetSortOrder(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setNotificationSortOrder(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // getInt reads the stored value back as an int, the reverse of the widening done when
        // binding.
        entity.setStartTimeHours(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setStartTimeMinutes(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setEndTimeHours(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setEndTimeMinutes(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SystemAway entity, long rowId) {
        // rowId is ignored: the key is the text href the entity already carries, not SQLite's
        // numeric row id.
        return entity.getHref();
    }
    
    @Override
    public String getKey(SystemAway entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getHref();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemAway entity) {
        // An entity whose href is null reports that it has no key.
        return entity.getHref() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations for this entity type.
        return true;
    }
    
}
