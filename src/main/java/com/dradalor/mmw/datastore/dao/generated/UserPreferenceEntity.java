/*
 * Holds a set of stored preference values as a greenDAO entity, with active-record methods that
 * reach the database through a DAO taken from a session. load returns the first stored row, or
 * inserts and returns one filled with defaults when the table is empty. insert, update, refresh
 * and delete first attach the entity to the default session from DaoHelperHolder if it has no DAO
 * yet. insert merges into an existing row with the same id rather than overwriting it: only
 * non-null object fields of the incoming entity replace stored values, and primitive fields are
 * never carried over.
 */
package com.dradalor.mmw.datastore.dao.generated;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum;
import com.dradalor.mmw.common.enums.ThemeEnum;
import com.dradalor.mmw.common.enums.UIModeEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.enums.ThemeAccentColorEnum;
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserPreferenceEntity {

    private static final String LOGGER_TAG = UserPreferenceEntity.class.getSimpleName();
    private String homePhotoName;
    private Long id;
    private boolean shouldShowRooms;
    private Boolean showFavorites;
    private boolean isHomeStatusCollapsed;
    private boolean isSceneNotificationEnabled;
    private HomeStatusOrientationEnum homeStatusOrientation;
    /**
     * Primitive, so it reads 0 until set; load writes 0 explicitly for a new row.
     */
    private long bridgeUpdateAlertTimeStamp;
    @Nullable
    private ThemeEnum theme;
    private ThemeAccentColorEnum themeAccentColor;
    private UIModeEnum preferredUIMode;
    private Boolean isFavoritesExpanded;
    private Boolean oneTapToggle;
    private Long lastCcxActivationExitTimestamp;
    private DiscoveryModeType discoveryModeType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserPreferenceEntityDao myDao;

    /**
     * Leaves every object field null and every primitive at false or 0; the entity stays detached
     * until a session is attached.
     */
    public UserPreferenceEntity() {}

    /**
     * Assigns every field including id but attaches no session, so the first active call attaches
     * the default one.
     */
    public UserPreferenceEntity(Long id, boolean isSceneNotificationEnabled, long bridgeUpdateAlertTimeStamp, boolean shouldShowRooms,
                                Boolean showFavorites, HomeStatusOrientationEnum homeStatusOrientation, boolean isHomeStatusCollapsed,
                                String homePhotoName, ThemeEnum theme, ThemeAccentColorEnum themeAccentColor, UIModeEnum preferredUIMode,
                                Boolean isFavoritesExpanded, Boolean oneTapToggle, Long lastCcxActivationExitTimestamp, DiscoveryModeType discoveryModeType) {

        this.id = id;
        this.isSceneNotificationEnabled = isSceneNotificationEnabled;
        this.bridgeUpdateAlertTimeStamp = bridgeUpdateAlertTimeStamp;
        this.shouldShowRooms = shouldShowRooms;
        this.showFavorites = showFavorites;
        this.homeStatusOrientation = homeStatusOrientation;
        this.isHomeStatusCollapsed = isHomeStatusCollapsed;
        this.homePhotoName = homePhotoName;
        this.theme = theme;
        this.themeAccentColor = themeAccentColor;
        this.preferredUIMode = preferredUIMode;
        this.isFavoritesExpanded = isFavoritesExpanded;
        this.oneTapToggle = oneTapToggle;
        this.lastCcxActivationExitTimestamp = lastCcxActivationExitTimestamp;
        this.discoveryModeType = discoveryModeType;
    }

    @Nonnull
    public static UserPreferenceEntity load() {
        // Uses the process-wide session; an unopened database is reported here as
        // IllegalStateException.
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        if (session == null) {
            throw new IllegalStateException("The db is not open for the default system");
        }
        return load(session);
    }

    @Nonnull
    public static UserPreferenceEntity load(DaoSession session) {
        // Reads every row and keeps only the first in list order; any further rows are ignored.
        List<UserPreferenceEntity> entities = session.getUserPreferenceEntityDao().loadAll();
        if (!CommonUtils.isNullOrEmpty(entities)) {
            return entities.get(0);
        }
        // Reached only when the table is empty, so each call creates at most one default row.
        UserPreferenceEntity entity = new UserPreferenceEntity();

        //Set all the default values when the entity is created
        entity.setIsSceneNotificationEnabled(false);
        entity.setShouldShowRooms(true);
        entity.setShowFavorites(null);
        entity.setIsHomeStatusCollapsed(false);
        entity.setHomePhotoName(null);
        entity.setHomeStatusOrientation(null);
        entity.setBridgeUpdateAlertTimeStamp(0);
        entity.setTheme(null);
        entity.setThemeAccentColor(null);
        // oneTapToggle is the only object field given a non-null default here; preferredUIMode and
        // isFavoritesExpanded are not set and stay null from the no-argument constructor.
        entity.setOneTapToggle(Boolean.FALSE);
        entity.setLastCcxActivationExitTimestamp(null);
        entity.setDiscoveryModeType(null);

        // insert stores the new row; refresh then reloads the entity's fields from it through its
        // own DAO, attaching the default session first if none is attached.
        session.getUserPreferenceEntityDao().insert(entity);
        entity.refresh();
        return entity;
    }

    private void __attachIfDetached() {
        // Attach to the default session if this entity has no dao yet.
        if (myDao == null) {
            DaoSession session = DaoHelperHolder.getInstance().getSession();
            // If no default session is open, the null passed here leaves myDao null.
            __setDaoSession(session);
        }
    }

    /**
     * Copies into this stored entity each object-typed field of updatedEntity that is not null, so
     * null means keep the current value. Example: stored theme set and oneTapToggle FALSE,
     * incoming theme null and oneTapToggle TRUE, gives the stored theme unchanged and oneTapToggle
     * TRUE. id and the primitive fields are not copied, and no field can be reset to null through
     * this method.
     */
    private void merge(UserPreferenceEntity updatedEntity) {
        if (updatedEntity.getShowFavorites() != null) {
            setShowFavorites(updatedEntity.getShowFavorites());
        }

        if (updatedEntity.getHomeStatusOrientation() != null) {
            setHomeStatusOrientation(updatedEntity.getHomeStatusOrientation());
        }

        if (updatedEntity.getHomePhotoName() != null) {
            setHomePhotoName(updatedEntity.getHomePhotoName());
        }

        if (updatedEntity.getTheme() != null) {
            setTheme(updatedEntity.getTheme());
        }

        if (updatedEntity.getThemeAccentColor() != null) {
            setThemeAccentColor(updatedEntity.getThemeAccentColor());
        }

        if (updatedEntity.getPreferredUIMode() != null) {
            setPreferredUIMode(updatedEntity.getPreferredUIMode());
        }

        if (updatedEntity.getIsFavoritesExpanded() != null) {
            setIsFavoritesExpanded(updatedEntity.getIsFavoritesExpanded());
        }

        if (updatedEntity.getOneTapToggle() != null) {
            setOneTapToggle(updatedEntity.getOneTapToggle());
        }

        Long timestamp = updatedEntity.getLastCcxActivationExitTimestamp();
        if (timestamp != null) {
            setLastCcxActivationExitTimestamp(timestamp);
        }

        if (updatedEntity.getDiscoveryModeType() != null) {
            setDiscoveryModeType(updatedEntity.getDiscoveryModeType());
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession newSession) {
        daoSession = newSession;
        // A null session also clears myDao, so the next active call reattaches to the default
        // session.
        myDao = daoSession != null ? daoSession.getUserPreferenceEntityDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public long getBridgeUpdateAlertTimeStamp() {
        return bridgeUpdateAlertTimeStamp;
    }

    public DiscoveryModeType getDiscoveryModeType() {
        return discoveryModeType;
    }

    public String getHomePhotoName() {
        return homePhotoName;
    }

    public HomeStatusOrientationEnum getHomeStatusOrientation() {
        return homeStatusOrientation;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsFavoritesExpanded() {
        return isFavoritesExpanded;
    }

    public boolean getIsHomeStatusCollapsed() {
        return isHomeStatusCollapsed;
    }

    public boolean getIsSceneNotificationEnabled() {
        return isSceneNotificationEnabled;
    }

    public Long getLastCcxActivationExitTimestamp() {
        return lastCcxActivationExitTimestamp;
    }

    public Boolean getOneTapToggle() {
        return oneTapToggle;
    }

    public UIModeEnum getPreferredUIMode() {
        return preferredUIMode;
    }

    public boolean getShouldShowRooms() {
        return shouldShowRooms;
    }

    public Boolean getShowFavorites() {
        return showFavorites;
    }

    @Nullable public ThemeEnum getTheme() {
        return theme;
    }

    public ThemeAccentColorEnum getThemeAccentColor() {
        return themeAccentColor;
    }

    /**
     * Inserts this entity, or merges it into the stored entity with the same id.
     */
    public void insert() {
        __attachIfDetached();
        //Check if the entity exists
        UserPreferenceEntity existingEntity = myDao.load(this.id);

        if (existingEntity == null) {
            // No stored row has this id, so this object itself is written as a new row.
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Entity inserted");
        } else {
            // The stored copy is changed and saved, not this object, so this entity keeps its own
            // values after the call.
            existingEntity.merge(this);
            existingEntity.update();
            LutLog.i(LOGGER_TAG, "Entity updated");
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        __attachIfDetached();
        // Overwrites this object's fields with the values stored for its id.
        myDao.refresh(this);
    }

    public void setBridgeUpdateAlertTimeStamp(long bridgeUpdateAlertTimeStamp) {
        this.bridgeUpdateAlertTimeStamp = bridgeUpdateAlertTimeStamp;
    }

    public void setDiscoveryModeType(DiscoveryModeType discoveryModeType) {
        this.discoveryModeType = discoveryModeType;
    }

    public void setHomePhotoName(String homePhotoName) {
        this.homePhotoName = homePhotoName;
    }

    public void setHomeStatusOrientation(HomeStatusOrientationEnum homeStatusOrientation) {
        this.homeStatusOrientation = homeStatusOrientation;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsFavoritesExpanded(Boolean isFavoritesExpanded) {
        this.isFavoritesExpanded = isFavoritesExpanded;
    }

    public void setIsHomeStatusCollapsed(boolean isHomeStatusCollapsed) {
        this.isHomeStatusCollapsed = isHomeStatusCollapsed;
    }

    public void setIsSceneNotificationEnabled(boolean isSceneNotificationEnabled) {
        this.isSceneNotificationEnabled = isSceneNotificationEnabled;
    }

    public void setLastCcxActivationExitTimestamp(Long lastCcxActivationExitTimestamp) {
        this.lastCcxActivationExitTimestamp = lastCcxActivationExitTimestamp;
    }

    public void setOneTapToggle(Boolean oneTapToggle) {
        this.oneTapToggle = oneTapToggle;
    }

    public void setPreferredUIMode(UIModeEnum preferredUIMode) {
        this.preferredUIMode = preferredUIMode;
    }

    public void setShouldShowRooms(boolean shouldShowRooms) {
        this.shouldShowRooms = shouldShowRooms;
    }

    public void setShowFavorites(Boolean showFavorites) {
        this.showFavorites = showFavorites;
    }

    public void setTheme(ThemeEnum theme) {
        this.theme = theme;
    }

    public void setThemeAccentColor(ThemeAccentColorEnum themeAccentColor) {
        this.themeAccentColor = themeAccentColor;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        __attachIfDetached();
        // Writes this object's current fields to the row with its id.
        myDao.update(this);
    }

}
