/*
 * Maps UserPreferenceEntity objects to rows of the USER_PREFERENCE SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. The Properties ordinals, the column order in createTable,
 * the 1-based bind indexes in both bindValues overloads and the cursor offsets in readEntity all
 * follow one numbering from 0 to 14, so they must change together. Writing turns booleans into 0/1
 * integers, enum-typed fields into integers through one converter instance per enum field, and
 * null optional fields into SQL NULL. Reading reverses this, and after an insert the generated row
 * id is written back into the entity.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum;
import com.dradalor.mmw.common.enums.ThemeEnum;
import com.dradalor.mmw.common.enums.UIModeEnum;
import com.dradalor.mmw.datastore.dao.converter.DiscoveryModeTypeConverter;
import com.dradalor.mmw.datastore.dao.converter.HomeStatusOrientationConverter;
import com.dradalor.mmw.datastore.dao.converter.ThemeAccentColorEnumConverter;
import com.dradalor.mmw.datastore.dao.converter.ThemeEnumConverter;
import com.dradalor.mmw.datastore.dao.converter.UIModeConverter;
import com.dradalor.uicomponents.enums.ThemeAccentColorEnum;
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserPreferenceEntityDao extends AbstractDao<UserPreferenceEntity, Long> {

    /**
     * The CREATE and DROP statements below spell this table name out themselves rather than using
     * this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "USER_PREFERENCE";

    /**
     * Properties of entity UserPreferenceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: the cursor offset is offset plus ordinal, and the
         * bind index is ordinal plus one. The true flag marks this as the primary key, stored in
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive boolean type pairs with a NOT NULL column, so this value is always bound and
         * read without a null check.
         */
        public final static Property IsSceneNotificationEnabled = new Property(1, boolean.class, "isSceneNotificationEnabled", false, "IS_SCENE_NOTIFICATION_ENABLED");
        public final static Property BridgeUpdateAlertTimeStamp = new Property(2, long.class, "bridgeUpdateAlertTimeStamp", false, "BRIDGE_UPDATE_ALERT_TIME_STAMP");
        public final static Property ShouldShowRooms = new Property(3, boolean.class, "shouldShowRooms", false, "SHOULD_SHOW_ROOMS");
        /**
         * A boxed Boolean pairs with a nullable column, so null stays distinct from false on both
         * write and read.
         */
        public final static Property ShowFavorites = new Property(4, Boolean.class, "showFavorites", false, "SHOW_FAVORITES");
        /**
         * Typed Integer because the column holds the converter's integer output, while the entity
         * field is a HomeStatusOrientationEnum.
         */
        public final static Property HomeStatusOrientation = new Property(5, Integer.class, "homeStatusOrientation", false, "HOME_STATUS_ORIENTATION");
        public final static Property IsHomeStatusCollapsed = new Property(6, boolean.class, "isHomeStatusCollapsed", false, "IS_HOME_STATUS_COLLAPSED");
        public final static Property HomePhotoName = new Property(7, String.class, "homePhotoName", false, "HOME_PHOTO_NAME");
        public final static Property Theme = new Property(8, Integer.class, "theme", false, "THEME");
        public final static Property ThemeAccentColor = new Property(9, Integer.class, "themeAccentColor", false, "THEME_ACCENT_COLOR");
        /**
         * The column name is PREFERRED_UIMODE, with no underscore between UI and MODE, unlike the
         * field name's casing.
         */
        public final static Property PreferredUIMode = new Property(10, Integer.class, "preferredUIMode", false, "PREFERRED_UIMODE");
        public final static Property IsFavoritesExpanded = new Property(11, Boolean.class, "isFavoritesExpanded", false, "IS_FAVORITES_EXPANDED");
        public final static Property OneTapToggle = new Property(12, Boolean.class, "oneTapToggle", false, "ONE_TAP_TOGGLE");
        /**
         * A boxed Long, so an unset timestamp is stored as NULL rather than zero.
         */
        public final static Property LastCcxActivationExitTimestamp = new Property(13, Long.class, "lastCcxActivationExitTimestamp", false, "LAST_CCX_ACTIVATION_EXIT_TIMESTAMP");
        /**
         * Like the other enum-backed properties, the DISCOVERY_MODE_TYPE column stores the integer
         * produced by the converter.
         */
        public final static Property DiscoveryModeType = new Property(14, Integer.class, "discoveryModeType", false, "DISCOVERY_MODE_TYPE");
    }

    /**
     * The converters are created once per DAO and shared by both bindValues overloads and both
     * readEntity methods, so each enum field uses the same mapping whether it is written or read.
     */
    private final HomeStatusOrientationConverter homeStatusOrientationConverter = new HomeStatusOrientationConverter();
    private final ThemeEnumConverter themeConverter = new ThemeEnumConverter();
    private final ThemeAccentColorEnumConverter themeAccentColorConverter = new ThemeAccentColorEnumConverter();
    private final UIModeConverter preferredUIModeConverter = new UIModeConverter();
    private final DiscoveryModeTypeConverter discoveryModeTypeConverter = new DiscoveryModeTypeConverter();

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity hands that null to each entity.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so attached entities receive no session.
     */
    public UserPreferenceEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can give it to every entity this DAO attaches.
     */
    public UserPreferenceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // \"USER_PREFERENCE\" (", so it does nothing when the table already exists; with false it
        // fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive-backed columns (ordinals 1, 2, 3 and 6) are NOT NULL, and the rest accept
        // NULL. Booleans and converted enums are stored as INTEGER, and only HOME_PHOTO_NAME is
        // TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PREFERENCE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
                "\"IS_SCENE_NOTIFICATION_ENABLED\" INTEGER NOT NULL ," + // 1: isSceneNotificationEnabled
                "\"BRIDGE_UPDATE_ALERT_TIME_STAMP\" INTEGER NOT NULL ," + // 2: bridgeUpdateAlertTimeStamp
                "\"SHOULD_SHOW_ROOMS\" INTEGER NOT NULL ," + // 3: shouldShowRooms
                "\"SHOW_FAVORITES\" INTEGER," + // 4: showFavorites
                "\"HOME_STATUS_ORIENTATION\" INTEGER," + // 5: homeStatusOrientation
                "\"IS_HOME_STATUS_COLLAPSED\" INTEGER NOT NULL ," + // 6: isHomeStatusCollapsed
                "\"HOME_PHOTO_NAME\" TEXT," + // 7: homePhotoName
                "\"THEME\" INTEGER," + // 8: theme
                "\"THEME_ACCENT_COLOR\" INTEGER," + // 9: themeAccentColor
                "\"PREFERRED_UIMODE\" INTEGER," + // 10: preferredUIMode
                "\"IS_FAVORITES_EXPANDED\" INTEGER," + // 11: isFavoritesExpanded
                "\"ONE_TAP_TOGGLE\" INTEGER," + // 12: oneTapToggle
                "\"LAST_CCX_ACTIVATION_EXIT_TIMESTAMP\" INTEGER," + // 13: lastCcxActivationExitTimestamp
                "\"DISCOVERY_MODE_TYPE\" INTEGER);"); // 14: discoveryModeType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "USER_PREFERENCE", which does
        // nothing when the table is absent; with false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PREFERENCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPreferenceEntity entity) {
        // Clearing first matters because greenDAO reuses statements. Every parameter returns to
        // NULL, so skipping a null field below stores NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // When the id is null, parameter 1 stays NULL, and the INTEGER PRIMARY KEY AUTOINCREMENT
        // column has SQLite pick a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite parameters are 1-based, so ordinal 1 binds at index 2. True becomes 1 and false
        // becomes 0.
        stmt.bindLong(2, entity.getIsSceneNotificationEnabled() ? 1L: 0L);
        stmt.bindLong(3, entity.getBridgeUpdateAlertTimeStamp());
        stmt.bindLong(4, entity.getShouldShowRooms() ? 1L: 0L);
 
        // A null Boolean leaves index 5 NULL, true binds 1 and false binds 0, which keeps the
        // three states apart.
        Boolean showFavorites = entity.getShowFavorites();
        if (showFavorites != null) {
            stmt.bindLong(5, showFavorites ? 1L: 0L);
        }
 
        // The enum is stored as the integer the converter returns for it, and a null enum leaves
        // the column NULL.
        HomeStatusOrientationEnum homeStatusOrientation = entity.getHomeStatusOrientation();
        if (homeStatusOrientation != null) {
            stmt.bindLong(6, homeStatusOrientationConverter.convertToDatabaseValue(homeStatusOrientation));
        }
        stmt.bindLong(7, entity.getIsHomeStatusCollapsed() ? 1L: 0L);
 
        String homePhotoName = entity.getHomePhotoName();
        if (homePhotoName != null) {
            // The only text column, so it uses bindString instead of bindLong.
            stmt.bindString(8, homePhotoName);
        }
 
        ThemeEnum theme = entity.getTheme();
        if (theme != null) {
            stmt.bindLong(9, themeConverter.convertToDatabaseValue(theme));
        }
 
        ThemeAccentColorEnum themeAccentColor = entity.getThemeAccentColor();
        if (themeAccentColor != null) {
            stmt.bindLong(10, themeAccentColorConverter.convertToDatabaseValue(themeAccentColor));
        }
 
        UIModeEnum preferredUIMode = entity.getPreferredUIMode();
        if (preferredUIMode != null) {
            stmt.bindLong(11, preferredUIModeConverter.convertToDatabaseValue(preferredUIMode));
        }
 
        Boolean isFavoritesExpanded = entity.getIsFavoritesExpanded();
        if (isFavoritesExpanded != null) {
            stmt.bindLong(12, isFavoritesExpanded ? 1L: 0L);
        }
 
        Boolean oneTapToggle = entity.getOneTapToggle();
        if (oneTapToggle != null) {
            stmt.bindLong(13, oneTapToggle ? 1L: 0L);
        }
 
        // The boxed timestamp is unboxed for bindLong only after the null check, so a missing
        // value is stored as NULL.
        Long lastCcxActivationExitTimestamp = entity.getLastCcxActivationExitTimestamp();
        if (lastCcxActivationExitTimestamp != null) {
            stmt.bindLong(14, lastCcxActivationExitTimestamp);
        }
 
        // Index 15 is the last parameter, matching ordinal 14 and the final column in createTable.
        DiscoveryModeType discoveryModeType = entity.getDiscoveryModeType();
        if (discoveryModeType != null) {
            stmt.bindLong(15, discoveryModeTypeConverter.convertToDatabaseValue(discoveryModeType));
        }
    }

    /**
     * Android SQLiteStatement overload that binds exactly the same values and indexes as the
     * DatabaseStatement version above. Any change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPreferenceEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsSceneNotificationEnabled() ? 1L: 0L);
        stmt.bindLong(3, entity.getBridgeUpdateAlertTimeStamp());
        stmt.bindLong(4, entity.getShouldShowRooms() ? 1L: 0L);
 
        Boolean showFavorites = entity.getShowFavorites();
        if (showFavorites != null) {
            stmt.bindLong(5, showFavorites ? 1L: 0L);
        }
 
        HomeStatusOrientationEnum homeStatusOrientation = entity.getHomeStatusOrientation();
        if (homeStatusOrientation != null) {
            stmt.bindLong(6, homeStatusOrientationConverter.convertToDatabaseValue(homeStatusOrientation));
        }
        stmt.bindLong(7, entity.getIsHomeStatusCollapsed() ? 1L: 0L);
 
        String homePhotoName = entity.getHomePhotoName();
        if (homePhotoName != null) {
            stmt.bindString(8, homePhotoName);
        }
 
        ThemeEnum theme = entity.getTheme();
        if (theme != null) {
            stmt.bindLong(9, themeConverter.convertToDatabaseValue(theme));
        }
 
        ThemeAccentColorEnum themeAccentColor = entity.getThemeAccentColor();
        if (themeAccentColor != null) {
            stmt.bindLong(10, themeAccentColorConverter.convertToDatabaseValue(themeAccentColor));
        }
 
        UIModeEnum preferredUIMode = entity.getPreferredUIMode();
        if (preferredUIMode != null) {
            stmt.bindLong(11, preferredUIModeConverter.convertToDatabaseValue(preferredUIMode));
        }
 
        Boolean isFavoritesExpanded = entity.getIsFavoritesExpanded();
        if (isFavoritesExpanded != null) {
            stmt.bindLong(12, isFavoritesExpanded ? 1L: 0L);
        }
 
        Boolean oneTapToggle = entity.getOneTapToggle();
        if (oneTapToggle != null) {
            stmt.bindLong(13, oneTapToggle ? 1L: 0L);
        }
 
        Long lastCcxActivationExitTimestamp = entity.getLastCcxActivationExitTimestamp();
        if (lastCcxActivationExitTimestamp != null) {
            stmt.bindLong(14, lastCcxActivationExitTimestamp);
        }
 
        DiscoveryModeType discoveryModeType = entity.getDiscoveryModeType();
        if (discoveryModeType != null) {
            stmt.bindLong(15, discoveryModeTypeConverter.convertToDatabaseValue(discoveryModeType));
        }
    }

    @Override
    protected final void attachEntity(UserPreferenceEntity entity) {
        // Runs greenDAO's own attach step first, then links the entity to this DAO's session.
        super.attachEntity(entity);
        // Passes null here when the DAO was built with the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset + 0, and a
        // NULL id returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserPreferenceEntity readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row. With offset 0, column
        // 5 holds homeStatusOrientation, and with offset 3 it would be column 8. Constructor
        // arguments must stay in ordinal order.
        UserPreferenceEntity entity = new UserPreferenceEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isSceneNotificationEnabled
            cursor.getLong(offset + 2), // bridgeUpdateAlertTimeStamp
            cursor.getShort(offset + 3) != 0, // shouldShowRooms
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // showFavorites
            cursor.isNull(offset + 5) ? null : homeStatusOrientationConverter.convertToEntityProperty(cursor.getInt(offset + 5)), // homeStatusOrientation
            cursor.getShort(offset + 6) != 0, // isHomeStatusCollapsed
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // homePhotoName
            cursor.isNull(offset + 8) ? null : themeConverter.convertToEntityProperty(cursor.getInt(offset + 8)), // theme
            cursor.isNull(offset + 9) ? null : themeAccentColorConverter.convertToEntityProperty(cursor.getInt(offset + 9)), // themeAccentColor
            cursor.isNull(offset + 10) ? null : preferredUIModeConverter.convertToEntityProperty(cursor.getInt(offset + 10)), // preferredUIMode
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isFavoritesExpanded
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // oneTapToggle
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // lastCcxActivationExitTimestamp
            cursor.isNull(offset + 14) ? null : discoveryModeTypeConverter.convertToEntityProperty(cursor.getInt(offset + 14)) // discoveryModeType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserPreferenceEntity entity, int offset) {
        // Refreshes an existing instance in place using the same offsets and null rules as the
        // constructor path, so the two readEntity methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Columns declared NOT NULL are read without an isNull check. Any nonzero value becomes
        // true.
        entity.setIsSceneNotificationEnabled(cursor.getShort(offset + 1) != 0);
        entity.setBridgeUpdateAlertTimeStamp(cursor.getLong(offset + 2));
        entity.setShouldShowRooms(cursor.getShort(offset + 3) != 0);
        entity.setShowFavorites(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHomeStatusOrientation(cursor.isNull(offset + 5) ? null : homeStatusOrientationConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setIsHomeStatusCollapsed(cursor.getShort(offset + 6) != 0);
        entity.setHomePhotoName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTheme(cursor.isNull(offset + 8) ? null : themeConverter.convertToEntityProperty(cursor.getInt(offset + 8)));
        entity.setThemeAccentColor(cursor.isNull(offset + 9) ? null : themeAccentColorConverter.convertToEntityProperty(cursor.getInt(offset + 9)));
        entity.setPreferredUIMode(cursor.isNull(offset + 10) ? null : preferredUIModeConverter.convertToEntityProperty(cursor.getInt(offset + 10)));
        entity.setIsFavoritesExpanded(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setOneTapToggle(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setLastCcxActivationExitTimestamp(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        // NULL yields a null enum, and otherwise the stored integer goes back through the
        // converter that produced it.
        entity.setDiscoveryModeType(cursor.isNull(offset + 14) ? null : discoveryModeTypeConverter.convertToEntityProperty(cursor.getInt(offset + 14)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserPreferenceEntity entity, long rowId) {
        // Copies SQLite's new row id into the entity, so a later update or delete of the same
        // object targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserPreferenceEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserPreferenceEntity entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO run update operations on existing rows.
        return true;
    }
    
}
