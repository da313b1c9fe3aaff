/*
 * Represents one "system away" scene row in a greenDAO store, keyed by href, with schedule times,
 * visibility flags and per-surface sort orders. Static load methods read rows through the shared
 * session from DaoHelperHolder. Instance methods insert, update, refresh and delete through a DAO
 * that is attached lazily before each operation. insert works as an upsert: if a row with this
 * href exists, it fills that row's missing sort orders, merges this object's non-null fields into
 * it and updates it. Affected resources are a to-many relation, queried by parent href and cached
 * until reset; delete and insert cascade to them.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.content.Context;
import android.database.SQLException;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.business.asynctask.SystemAwayStatusUpdateAsyncTask;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.datastore.dao.model.BaseScene;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.jetbrains.annotations.NotNull;

public class SystemAway extends BaseScene {

    private static final String LOGGER_TAG = "SystemAway";

    /**
     * Primary key: load(String) looks rows up by it, and getAffectedResources matches children
     * whose ParentHref equals it.
     */
    private String href;
    /**
     * May hold null; getEnableState reports null as Disabled, but isActive and trigger compare
     * this field directly.
     */
    private EnableStateEnum enableState;
    private Boolean notificationPref;
    private Boolean showInWatch;
    private Boolean showOnHomeScreen;
    private Boolean showInWidget;
    private Boolean showInNotification;
    private Long sortOrder;
    private Long watchSortOrder;
    private Long widgetSortOrder;
    private Long notificationSortOrder;
    /**
     * Start and end times are stored as separate hour and minute parts; merge copies each part
     * only when it is non-null, so a partial source keeps the stored parts.
     */
    private Integer startTimeHours;
    private Integer startTimeMinutes;
    private Integer endTimeHours;
    private Integer endTimeMinutes;


    /**
     * Cached relation; null means "not fetched yet", which makes the next getAffectedResources run
     * a query.
     */
    private List<AffectedResource> affectedResources;

    /**
     * Only its own getter and setter touch this; the full constructor and merge leave it alone.
     */
    private String activeState;

    /** Used for active-entity operations. */
    private transient SystemAwayDao myDao;

    public SystemAway() {
    }

    /**
     * Returns null when no row has this key or when an SQLException is caught and logged; the
     * "fetched" log line is written even when the result is null.
     */
    public static SystemAway load(String href) {
        SystemAway systemAway = null;
        IDaoHelper helper = DaoHelperHolder.getInstance();
        try {
            AbstractDao systemAwayDao = Objects.requireNonNull(helper.getSession()).getSystemAwayDao();
            systemAway = (SystemAway) systemAwayDao.load(href);
            LoggingManager.d(LOGGER_TAG, " SystemAway " + href + " fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return systemAway;
    }

    public SystemAway(String href) {
        this.href = href;
    }

    public SystemAway(String href, EnableStateEnum enableState, Boolean notificationPref, Boolean showInWatch, Boolean showOnHomeScreen, Boolean showInWidget, Boolean showInNotification, Long sortOrder, Long watchSortOrder, Long widgetSortOrder, Long notificationSortOrder, Integer startTimeHours, Integer startTimeMinutes, Integer endTimeHours, Integer endTimeMinutes) {
        this.href = href;
        this.enableState = enableState;
        this.notificationPref = notificationPref;
        this.showInWatch = showInWatch;
        this.showOnHomeScreen = showOnHomeScreen;
        this.showInWidget = showInWidget;
        this.showInNotification = showInNotification;
        this.sortOrder = sortOrder;
        this.watchSortOrder = watchSortOrder;
        this.widgetSortOrder = widgetSortOrder;
        this.notificationSortOrder = notificationSortOrder;
        this.startTimeHours = startTimeHours;
        this.startTimeMinutes = startTimeMinutes;
        this.endTimeHours = endTimeHours;
        this.endTimeMinutes = endTimeMinutes;
    }

    /**
     * Returns the first row from loadAll, or null when the table is empty or the query throws
     * SQLException; a null session fails in requireNonNull before the try block.
     */
    public static SystemAway load() {
        List<SystemAway> systemAways;
        SystemAway systemAway = null;
        IDaoHelper mDaoHelper = DaoHelperHolder.getInstance();
        AbstractDao systemAwayDao = Objects.requireNonNull(mDaoHelper.getSession()).getSystemAwayDao();
        try {
            systemAways = systemAwayDao.loadAll();
            if (!CommonUtils.isNullOrEmpty(systemAways)) {
                systemAway = systemAways.get(0);
            }
            LoggingManager.d(LOGGER_TAG, " First SystemAway object fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return systemAway;
    }

    /**
     * Must run before each myDao use; if the global session is null, myDao stays null.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.myDao = daoSession != null ? daoSession.getSystemAwayDao() : null;
    }

    /**
     * The result can be null (SQLException caught) as well as empty, so callers must handle both.
     */
    public static List<SystemAway> loadAll() {
        List<SystemAway> systemAways = null;
        IDaoHelper mDaoHelper = DaoHelperHolder.getInstance();
        AbstractDao systemAwayDao = Objects.requireNonNull(mDaoHelper.getSession()).getSystemAwayDao();
        try {
            LoggingManager.d(LOGGER_TAG, "All SystemAway objects fetched from DB");
            systemAways = systemAwayDao.loadAll();
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return systemAways;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Children are deleted before this row; getAffectedResources queries them first if the
        // cache is empty.
        __attachIfDetached();
        if (!CommonUtils.isNullOrEmpty(getAffectedResources())) {
            for (AffectedResource resource : affectedResources) {
                resource.delete();
            }
        }
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "System Away entry deleted " + this.href);
    }


    public String getActiveState() {
        return activeState;
    }

    /**
     * Returns null only when getAffectedResources returns null. Otherwise it holds one Device per
     * resource whose child href resolves; for example, 3 resources with one unresolved child give
     * 2 devices.
     */
    public List<Device> getAffectedDevices() {
        List<Device> devices = null;
        if (null != getAffectedResources()) {
            devices = new ArrayList<>(affectedResources.size());
            for (AffectedResource affectedResource : affectedResources) {
                Device device = Device.loadFromZone(affectedResource.getChildHref());
                if (device != null) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AffectedResource> getAffectedResources() {
        // Double-checked fill: the query runs without the lock, and the result is stored only if
        // no other thread stored one meanwhile, so the first stored list wins. On SQLException the
        // field stays null and null is returned.
        if (affectedResources == null) {
            IDaoHelper mDaoHelper = DaoHelperHolder.getInstance();
            AbstractDao affectedResourceDao = Objects.requireNonNull(mDaoHelper.getSession()).getAffectedResourceDao();
            try {
                QueryBuilder<AffectedResource> queryBuilder = affectedResourceDao.queryBuilder();
                queryBuilder.where(AffectedResourceDao.Properties.ParentHref.eq(href));
                List<AffectedResource> list = queryBuilder.build().list();
                // Shares this object's monitor with resetAffectedResources, so a reset cannot
                // interleave with the null check and the assignment.
                synchronized (this) {
                    if (affectedResources == null) {
                        affectedResources = list;
                    }
                    LoggingManager.d(LOGGER_TAG, String.format(Locale.ENGLISH, " All affectedResources for SystemAway %s have been fetched. There are %d affectedResources", href, affectedResources.size()));
                }
            } catch (SQLException e) {
                LoggingManager.d(LOGGER_TAG, e.getMessage());
            }
        }
        return affectedResources;
    }

    /**
     * Same shape as getAffectedDevices, but each child href is resolved with Zone.load; unresolved
     * zones are skipped.
     */
    public List<Zone> getAffectedZones() {
        List<Zone> affectedZones = null;
        if (null != getAffectedResources()) {
            affectedZones = new ArrayList<>(affectedResources.size());
            for (AffectedResource resource : affectedResources) {
                Zone zone = Zone.load(resource.getChildHref());
                if (zone != null) {
                    affectedZones.add(zone);
                }
            }
        }
        return affectedZones;
    }

    @Override
    public EnableStateEnum getEnableState() {
        // An unset state reads as Disabled, so callers of this getter never see null.
        if (enableState == null) {
            return EnableStateEnum.Disabled;
        }
        return enableState;
    }

    public Integer getEndTimeHours() {
        return endTimeHours;
    }

    public Integer getEndTimeMinutes() {
        return endTimeMinutes;
    }

    @NonNull
    @Override
    public String getHomeScreenIcon() {
        return getIcon();
    }

    @Override
    public long getHomeScreenSortOrder() {
        //Default sort order for home screen entities is the current system time
        Long order = getSortOrder();
        // The fallback is not stored, so while sortOrder is null each call returns a new
        // current-time value.
        return order != null ? order : System.currentTimeMillis();
    }

    @Override
    @NotNull
    public String getHref() {
        return href;
    }

    @Override
    public String getIcon() {
        // The icon is the same for every instance and does not depend on any field.
        return IconHelper.getSystemAwayIcon().toString();
    }

    @Override
    public String getName() {
        // No name is kept; setName ignores its argument.
        return null;
    }

    public Boolean getNotificationPref() {
        return notificationPref;
    }

    @Override
    public Long getNotificationSortOrder() {
        return notificationSortOrder;
    }

    @Override
    public Boolean getShowInNotification() {
        return showInNotification;
    }

    public Boolean getShowInWatch() {
        return showInWatch;
    }

    @Override
    public boolean getShowInWidget() {
        // Null counts as false here; shouldShowInWidget gives the raw value, null included.
        return Boolean.TRUE.equals(showInWidget);
    }

    @Override
    public boolean getShowOnHomeScreen() {
        return Boolean.TRUE.equals(showOnHomeScreen);
    }

    @Override
    public Long getSortOrder() {
        return sortOrder;
    }

    public Integer getStartTimeHours() {
        return startTimeHours;
    }

    public Integer getStartTimeMinutes() {
        return startTimeMinutes;
    }

    public Long getWatchSortOrder() {
        return watchSortOrder;
    }

    @NonNull
    @Override
    public String getWidgetIcon() {
        return getIcon();
    }

    @Override
    public Long getWidgetSortOrder() {
        return widgetSortOrder;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#insert(Object)}. */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Decides between inserting a new row and updating the stored one, by looking up this
        // href.
        SystemAway systemAway = load(this.href);
        if (systemAway == null) {
            //Default sort order for home screen entities is the current system time
            if (getSortOrder() == null) {
                setSortOrder(System.currentTimeMillis());
            }
            //Default sort order for watch entities is the current system time
            if (getWatchSortOrder() == null) {
                setWatchSortOrder(System.currentTimeMillis());
            }
            //Default sort order for widget entities is the current system time
            if (getWidgetSortOrder() == null) {
                setWidgetSortOrder(System.currentTimeMillis());
            }
            //Default sort order for notification entities is the current system time
            if (getNotificationSortOrder() == null) {
                setNotificationSortOrder(System.currentTimeMillis());
            }
            // New rows always get home screen on, notification off and widget off, overwriting
            // whatever was set on this object.
            setShowOnHomeScreen(true);
            setShowInNotification(false);
            setShowInWidget(false);
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "SystemAway inserted to db " + href);
        } else {
            // Existing row: its missing sort orders are filled first, then merge lets any non-null
            // value on this object overwrite them. For example, a stored null sortOrder becomes
            // the current time and is then replaced by this object's 5. Only the stored copy is
            // updated; this object is not attached or changed.
            if (systemAway.getSortOrder() == null) {
                systemAway.setSortOrder(System.currentTimeMillis());
            }
            if (systemAway.getWatchSortOrder() == null) {
                systemAway.setWatchSortOrder(System.currentTimeMillis());
            }
            if (systemAway.getWidgetSortOrder() == null) {
                systemAway.setWidgetSortOrder(System.currentTimeMillis());
            }
            if (systemAway.getNotificationSortOrder() == null) {
                systemAway.setNotificationSortOrder(System.currentTimeMillis());
            }
            systemAway.merge(this);
            systemAway.update();
            LoggingManager.i(LOGGER_TAG, "SystemAway updated to db " + href);
        }
        // Children are inserted only when this object already holds a list; insert never queries
        // them, so a null cache skips the cascade.
        if (null != affectedResources) {
            for (AffectedResource resource : affectedResources) {
                resource.insert();
            }
        }
    }

    @Override
    public boolean isActive() {
        // A null state counts as inactive.
        return EnableStateEnum.Enabled.equals(enableState);
    }

    public boolean isProgrammed() {
        // Clears the cache so the check below queries fresh rows instead of trusting an older
        // list.
        resetAffectedResources();
        if (!CommonUtils.isNullOrEmpty(getAffectedResources())) {
            return true;
        } else {
            // Fallback with no direct resources: follows the first detection group's "follows" id
            // to a SystemAction, then to its ResourceGroup. It returns true only if that group has
            // zone resources; a missing link at any step gives false.
            NestService nestService = NestService.load();
            if (nestService != null) {
                List<DetectionGroup> detectionGroups = nestService.getDetectionGroups();
                if (!CommonUtils.isNullOrEmpty(detectionGroups)) {
                    String[] systemAwayIDs = new String[1];
                    //Fetch the system away ID followed by the first detection group
                    systemAwayIDs[0] = detectionGroups.get(0).getFollows();
                    if (!CommonUtils.isNullOrEmpty(systemAwayIDs)) {
                        SystemAction action = SystemAction.load(systemAwayIDs[0]);
                        if (action != null) {
                            ResourceGroup resourceGroup = ResourceGroup.load(action.getResourceGroupHref());
                            if (resourceGroup != null) {
                                // Forces a fresh zone-resource query, for the same reason as the
                                // reset above.
                                resourceGroup.resetZoneResources();
                                return !CommonUtils.isNullOrEmpty(resourceGroup.getZoneResources());
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void merge(BaseDO baseDO) {
        // A source of any other type is ignored and nothing changes.
        if (baseDO instanceof SystemAway) {
            SystemAway away = (SystemAway) baseDO;
            String[] endTime = new String[1];
            endTime[0] = away.getHref();
            if (!CommonUtils.isNullOrEmpty(endTime)) {
                this.setHref(away.getHref());
            }
            // Reads the field: getEnableState gives Disabled for an unset state, and a source with
            // no state keeps the stored one.
            if (away.enableState != null) {
                this.setEnableState(away.getEnableState());
            }
            if (away.getNotificationPref() != null) {
                this.setNotificationPref(away.getNotificationPref());
            }
            // Uses the Boolean-returning shouldShow method, because getShowOnHomeScreen turns null
            // into false and an unset source would then overwrite the stored flag.
            if (away.shouldShowOnHomeScreen() != null) {
                this.setShowOnHomeScreen(away.shouldShowOnHomeScreen());
            }
            if (away.getShowInNotification() != null) {
                this.setShowInNotification(away.getShowInNotification());
            }
            if (away.getShowInWatch() != null) {
                this.setShowInWatch(away.getShowInWatch());
            }
            // Same reason as for the home-screen flag: getShowInWidget would turn null into false.
            if (away.shouldShowInWidget() != null) {
                this.setShowInWidget(away.shouldShowInWidget());
            }
            // Sort orders follow the same rule: a null in the source never clears a stored value.
            if (away.getSortOrder() != null) {
                this.setSortOrder(away.getSortOrder());
            }
            if (away.getNotificationSortOrder() != null) {
                this.setNotificationSortOrder(away.getNotificationSortOrder());
            }
            if (away.getWatchSortOrder() != null) {
                this.setWatchSortOrder(away.getWatchSortOrder());
            }
            if (away.getWidgetSortOrder() != null) {
                this.setWidgetSortOrder(away.getWidgetSortOrder());
            }
            if (away.getStartTimeHours() != null) {
                this.setStartTimeHours(away.getStartTimeHours());
            }
            if (away.getStartTimeMinutes() != null) {
                this.setStartTimeMinutes(away.getStartTimeMinutes());
            }
            if (away.getEndTimeHours() != null) {
                this.setEndTimeHours(away.getEndTimeHours());
            }
            if (away.getEndTimeMinutes() != null) {
                this.setEndTimeMinutes(away.getEndTimeMinutes());
            }
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() throws DaoException {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAffectedResources() {
        // Synchronized with the block in getAffectedResources; the next get call queries again.
        affectedResources = null;
    }

    @Override
    public void setActive(boolean isActive) {
        // Always stores a non-null state, so isActive and getEnableState agree after this call.
        enableState = (isActive ? EnableStateEnum.Enabled : EnableStateEnum.Disabled);
    }

    public void setActiveState(String activeState) {
        this.activeState = activeState;
    }

    public void setAffectedResources(List<AffectedResource> affectedResources) {
        this.affectedResources = affectedResources;
    }

    @Override
    public void setEnableState(EnableStateEnum enableState) {
        // Null is stored as Disabled, so after this setter the field is never null.
        this.enableState = enableState == null ? EnableStateEnum.Disabled : enableState;
    }

    public void setEndTimeHours(Integer endTimeHours) {
        this.endTimeHours = endTimeHours;
    }

    public void setEndTimeMinutes(Integer endTimeMinutes) {
        this.endTimeMinutes = endTimeMinutes;
    }

    /**
     * No-op: the icon comes from getIcon and cannot be set.
     */
    @Override
    public void setHomeScreenIcon(@NonNull String icon) {

    }

    @Override
    public void setHomeScreenSortOrder(long sortOrder) {
        // Writes the same field as setSortOrder, so the home-screen order and sortOrder are the
        // same value.
        this.sortOrder = sortOrder;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    @Override
    public void setName(String name) {

    }

    public void setNotificationPref(Boolean notificationPref) {
        this.notificationPref = notificationPref;
    }

    @Override
    public void setNotificationSortOrder(Long notificationSortOrder) {
        this.notificationSortOrder = notificationSortOrder;
    }

    @Override
    public void setShowInNotification(Boolean showInNotification) {
        this.showInNotification = showInNotification;
    }

    public void setShowInWatch(Boolean showInWatch) {
        this.showInWatch = showInWatch;
    }

    /**
     * Accepts null, which getShowInWidget reads as false and merge treats as "no change".
     */
    public void setShowInWidget(Boolean showInWidget) {
        this.showInWidget = showInWidget;
    }

    /**
     * This primitive overload always stores a non-null value.
     */
    @Override
    public void setShowInWidget(boolean showInWidget) {
        this.showInWidget = showInWidget;
    }

    /**
     * Accepts null, which getShowOnHomeScreen reads as false and merge treats as "no change".
     */
    public void setShowOnHomeScreen(Boolean showOnHomeScreen) {
        this.showOnHomeScreen = showOnHomeScreen;
    }

    @Override
    public void setShowOnHomeScreen(boolean showOnHomeScreen) {
        this.showOnHomeScreen = showOnHomeScreen;
    }

    @Override
    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStartTimeHours(Integer startTimeHours) {
        this.startTimeHours = startTimeHours;
    }

    public void setStartTimeMinutes(Integer startTimeMinutes) {
        this.startTimeMinutes = startTimeMinutes;
    }

    public void setWatchSortOrder(Long watchSortOrder) {
        this.watchSortOrder = watchSortOrder;
    }

    @Override
    public void setWidgetIcon(@NonNull String icon) {
    }

    @Override
    public void setWidgetSortOrder(Long widgetSortOrder) {
        this.widgetSortOrder = widgetSortOrder;
    }

    /**
     * Raw value including null; merge relies on this to tell "unset" apart from false.
     */
    public Boolean shouldShowInWidget() {
        return showInWidget;
    }

    /**
     * Raw value including null; merge needs it to tell "unset" apart from false.
     */
    public Boolean shouldShowOnHomeScreen() {
        return showOnHomeScreen;
    }

    @Override
    public void trigger(Context context) {
        // Toggles the state: only an explicit Enabled turns off, and both Disabled and null turn
        // on.
        if (EnableStateEnum.Enabled.equals(enableState)) {
            this.turnOff(context);
        } else {
            this.turnOn(context);
        }
    }

    public void turnOff(Context context) {
        EnableStateEnum statusToSet = EnableStateEnum.Disabled;
        // The status update runs on AsyncTask's thread pool, and the local state changes at once
        // without waiting for its result. Nothing here writes the new state to the database.
        new SystemAwayStatusUpdateAsyncTask(context, href, statusToSet).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        this.enableState = statusToSet;
    }

    public void turnOn(Context context) {
        EnableStateEnum statusToSet = EnableStateEnum.Enabled;
        // Mirrors turnOff: starts the async update with Enabled, then sets the local state at
        // once.
        new SystemAwayStatusUpdateAsyncTask(context, href, statusToSet).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        this.enableState = statusToSet;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() throws DaoException {
        __attachIfDetached();
        myDao.update(this);
    }
}
