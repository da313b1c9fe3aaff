/*
 * Stores scenes as rows keyed by href in a greenDAO table and supplies the static queries that
 * pick them for the home screen, widget, notification and watch lists, along with the scene-limit
 * check run before a scene is added. Each instance binds to the global DaoSession when it first
 * needs it. It resolves its programming model, project, area and two favorites on demand and
 * caches each one against the key it was loaded for. insert() works as an upsert: a new row gets
 * default sort orders and visibility flags, and an existing stored row takes the non-null fields
 * of this object through merge(); the programming model and favorites are saved afterwards.
 * delete() removes the linked model, favorites and icon before the row itself, while softDelete()
 * blanks the scene but keeps its row, so loadNext() can hand that row out again.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.ApplicationExceptionHandler;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.datastore.dao.model.BaseScene;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.mmw.interfaces.IProgrammableVisitor;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Serves as both the persisted row and the IProgrammable that the UI lists work with. The
 * home-screen, notification and watch flags are stored here, while home-screen and widget ordering
 * are read from the linked Favorite rows.
 */
public class VirtualButton extends BaseScene implements IProgrammable {

    private static final String LOGGER_TAG = VirtualButton.class.getSimpleName();
    /**
     * Primary key of the table, since the DAO is typed with a String key and load(getHref()) finds
     * rows by it. The icon store and the button-press request are also keyed by this value.
     */
    private String href;
    private String eTag;
    private String name;
    /**
     * Used only for ordering in loadAllVirtualButtonsWithParentAndType.
     */
    private Integer buttonNumber;
    private Boolean showOnHomeScreen;
    /**
     * Ascending order for loadAll, loadAllProgrammed and loadAllUserFacingScenes. insert() fills
     * it with the current time in milliseconds when it is missing, so newer scenes sort after
     * older ones.
     */
    private Long sortOrder;
    private Long notificationSortOrder;
    private Long watchSortOrder;
    private Boolean showInNotification;
    private Boolean showInWatch;
    /**
     * Stays null until it is set. getIsActive() reads null as false, and merge() copies this field
     * only when the incoming field is non-null.
     */
    private Boolean isActive;
    private String programmingModelHref;
    /**
     * A scene normally has only one of these two parents. A null area parent is one of the
     * conditions for a scene to count as user-facing.
     */
    private String parentProjectHref;
    private String parentAreaHref;
    private String categoryType;
    private String categorySubType;
    /**
     * A non-null id means the scene has a Favorite row in that list. The raw favorite queries join
     * on these ids, and shouldShowInWidget() is derived from the widget id alone.
     */
    private Long appSceneFavoriteId;
    private Long widgetSceneFavoriteId;
    /**
     * Programmed scenes are the ones users see. Unprogrammed rows that have a project parent are
     * free slots for loadNext().
     */
    private Boolean isProgrammed;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient VirtualButtonDao myDao;

    private ProgrammingModel programmingModel;
    /**
     * Each __resolvedKey field records the key its cached relation object was loaded for, so the
     * getter can tell when the foreign key has changed and the object must be reloaded.
     */
    private transient String programmingModel__resolvedKey;

    private Project project;
    private transient String project__resolvedKey;

    private Area area;
    private transient String area__resolvedKey;

    private  Favorite appSceneFavorite;
    private  transient Long appSceneFavorite__resolvedKey;

    private Favorite widgetSceneFavorite;
    private transient Long widgetSceneFavorite__resolvedKey;

    public VirtualButton() {
    }

    public VirtualButton(String href) {
        this.href = href;
    }

    /**
     * The arguments are not in field order: isProgrammed comes first, and the project, area and
     * programming-model hrefs come in that order after isActive. Callers must follow this order
     * exactly, because neighbouring parameters share a type.
     */
    public VirtualButton(Boolean isProgrammed, String href, String eTag, String name, Integer buttonNumber, Boolean showOnHomeScreen, Long sortOrder, Long notificationSortOrder, Long watchSortOrder, Boolean showInNotification,Boolean showInWatch, Boolean isActive, String parentProjectHref, String parentAreaHref, String programmingModelHref, String categoryType, String categorySubType, Long appSceneFavoriteId, Long widgetSceneFavoriteId) {
        this.isProgrammed = isProgrammed;
        this.href = href;
        this.eTag = eTag;
        this.name = name;
        this.buttonNumber = buttonNumber;
        this.showOnHomeScreen = showOnHomeScreen;
        this.sortOrder = sortOrder;
        this.notificationSortOrder = notificationSortOrder;
        this.watchSortOrder = watchSortOrder;
        this.showInNotification = showInNotification;
        this.showInWatch = showInWatch;
        this.isActive = isActive;
        this.parentProjectHref = parentProjectHref;
        this.parentAreaHref = parentAreaHref;
        this.programmingModelHref = programmingModelHref;
        this.categoryType = categoryType;
        this.categorySubType = categorySubType;
        this.appSceneFavoriteId = appSceneFavoriteId;
        this.widgetSceneFavoriteId = widgetSceneFavoriteId;
    }

    /**
     * Hides the scene bound to the Emergency system action, when that action exists and has a
     * scene href. If it does not, no condition is added and every row passes.
     */
    private static void addConditionsToEliminateFeatureScenesThatShouldBeHidden(QueryBuilder queryBuilder) {
        SystemAction emergency = SystemAction.loadWithName(SystemActionName.Emergency);
        if (emergency != null && CommonUtils.isNotNullOrEmpty(emergency.getSceneHref())) {
            queryBuilder.where(VirtualButtonDao.Properties.Href.notEq(emergency.getSceneHref()));
        }
    }

    /**
     * Defines a user-facing scene: programmed, with no area parent, and not the Emergency scene.
     * QueryBuilder joins all of these conditions with AND.
     */
    private static void addUserFacingSceneConditions(QueryBuilder queryBuilder) {
        queryBuilder.where(VirtualButtonDao.Properties.IsProgrammed.eq(true),
                VirtualButtonDao.Properties.ParentAreaHref.isNull());
        addConditionsToEliminateFeatureScenesThatShouldBeHidden(queryBuilder);
    }

    /**
     * String form of the Emergency exclusion for raw SQL. sqlEscapeString quotes the href and
     * doubles any quotes inside it, so the value is a literal and is not read as SQL.
     */
    private static void addConditionsToEliminateFeatureScenesThatShouldBeHidden(StringBuilder queryString) {
        SystemAction emergency = SystemAction.loadWithName(SystemActionName.Emergency);
        if (emergency != null && CommonUtils.isNotNullOrEmpty(emergency.getSceneHref())) {
            queryString.append("AND T.HREF != " + DatabaseUtils.sqlEscapeString(emergency.getSceneHref()));
        }
    }

    private static void addUserFacingSceneConditions(StringBuilder queryString) {
        // Begins with AND, so the caller must already have written a clause for it to extend. The
        // trailing space keeps the next appended fragment apart from this one.
        queryString.append("AND T.IS_PROGRAMMED = 1 AND T.PARENT_AREA_HREF IS NULL ");
        addConditionsToEliminateFeatureScenesThatShouldBeHidden(queryString);
    }

    /**
     * Shows the error dialog when a check fails.
     */
    public static boolean canAddMoreScene(Context context) {
        return canAddMoreScene(context, true);
    }

    /**
     * The checks run in a fixed order and only the first failure is reported. For example, with
     * 100 counted scenes the max-limit alert appears even if no devices exist. With 40 scenes and
     * no devices, the no-device alert appears instead.
     */
    public static boolean canAddMoreScene(Context context, boolean shouldShowErrorDialog) {
        boolean canAddScene = false;
        // The count includes unprogrammed system-action scenes (see getProgrammedScenesCount), so
        // reserved Arrive, Leave and Emergency scenes also take slots under this limit.
        if (getProgrammedScenesCount() >= 100) {
            canAddScene = false;
            if (shouldShowErrorDialog) {
                ApplicationExceptionHandler.handleServerException(null, R.string.alert_message_scene_max_limit_reached);
            }
            LutLog.d(LOGGER_TAG, " Maximum count 100reached");
        } else if (Device.getDevicesForScenes(context).size() == 0) {
            canAddScene = false;
            if (shouldShowErrorDialog) {
                ApplicationExceptionHandler.handleServerException(null, R.string.alert_message_no_device_exist);
            }
            LutLog.d(LOGGER_TAG, " No Device exist");

        } else if (VirtualButton.loadNext() == null) {
            canAddScene = false;
            if (shouldShowErrorDialog) {
                ApplicationExceptionHandler.handleServerException(null, R.string.timeout_default_message);
                LutLog.d(LOGGER_TAG, " No scene downloaded");
            }
        } else {
            canAddScene = true;
        }
        return canAddScene;
    }

    /**
     * Returns the first programmed scene whose name matches exactly. It returns null when none
     * matches or when an SQLException is caught and logged.
     */
    public static VirtualButton loadWithName(String sceneName) {
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        VirtualButton scene = null;

        try {
            QueryBuilder<VirtualButton> query = virtualButtonDao.queryBuilder();
            query.where(VirtualButtonDao.Properties.IsProgrammed.eq(true));
            query.where(VirtualButtonDao.Properties.Name.eq(sceneName));

            List<VirtualButton> scenes = query.build().list();
            if (!CommonUtils.isNullOrEmpty(scenes)) {
                scene = scenes.get(0);
            }
            LutLog.i(LOGGER_TAG, "Scene loaded by name "+sceneName);
        } catch (SQLException e) {
            LutLog.e(LOGGER_TAG, e.getMessage());
        }
        return scene;
    }

    /**
     * Matches rows whose project parent or area parent equals parentHref. The result is null, not
     * an empty list, if an SQLException is caught.
     */
    public static List<VirtualButton> loadAll(String parentHref) {
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        List<VirtualButton> virtualButtons = null;

        try {
            QueryBuilder<VirtualButton> query = virtualButtonDao.queryBuilder();
            query.whereOr(VirtualButtonDao.Properties.ParentProjectHref.eq(parentHref),
                    VirtualButtonDao.Properties.ParentAreaHref.eq(parentHref));
            virtualButtons = query.build().list();
            LutLog.i(LOGGER_TAG, "Scenes loaded by parent "+parentHref+" .");
        } catch (SQLException e) {
            LutLog.e(LOGGER_TAG, e.getMessage());
        }
        return virtualButtons;
    }

    /**
     * The OR group over the two parent columns is ANDed with the category filter, so both must
     * hold. Results are ordered by button number.
     */
    public static List<VirtualButton> loadAllVirtualButtonsWithParentAndType(String parentHref, String categoryType) {
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        List<VirtualButton> virtualButtons = null;

        try {
            QueryBuilder<VirtualButton> query = virtualButtonDao.queryBuilder();
            query.whereOr(VirtualButtonDao.Properties.ParentProjectHref.eq(parentHref),
                    VirtualButtonDao.Properties.ParentAreaHref.eq(parentHref));
            query.where(VirtualButtonDao.Properties.CategoryType.eq(categoryType));
            query.orderAsc(VirtualButtonDao.Properties.ButtonNumber);
            virtualButtons = query.build().list();
            LutLog.i(LOGGER_TAG, "Scenes loaded by parent " + parentHref + " and type " + categoryType);
        } catch (SQLException e) {
            LutLog.e(LOGGER_TAG, e.getMessage());
        }
        return virtualButtons;
    }

    /**
     * Finds a free scene row for a new scene: one that is not programmed, has a project parent,
     * and is not bound to the Emergency, Arrive or Leave system action.
     */
    @Nullable
    public static VirtualButton loadNext() {

        VirtualButton sceneSys = null;
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        try {
            QueryBuilder<VirtualButton> query = virtualButtonDao.queryBuilder();
            // Under SQL comparison rules, a row whose IS_PROGRAMMED column is NULL does not
            // satisfy this not-equal test and is never returned.
            query.where(VirtualButtonDao.Properties.IsProgrammed.notEq(true),
                    VirtualButtonDao.Properties.ParentProjectHref.isNotNull());

            addConditionsToEliminateFeatureScenesThatShouldBeHidden(query);

            // Scenes held by the Arrive and Leave actions are excluded only here, not in the
            // user-facing filter, so they are never handed out as free slots.
            SystemAction arriveAction = SystemAction.loadWithName(SystemActionName.Arrive);
            if(arriveAction!=null && CommonUtils.isNotNullOrEmpty(arriveAction.getSceneHref())) {
                query.where(VirtualButtonDao.Properties.Href.notEq(arriveAction.getSceneHref()));
            }

            SystemAction leaveAction = SystemAction.loadWithName(SystemActionName.Leave);
            if(leaveAction!=null && CommonUtils.isNotNullOrEmpty(leaveAction.getSceneHref())) {
                query.where(VirtualButtonDao.Properties.Href.notEq(leaveAction.getSceneHref()));
            }

            List<VirtualButton> scenes = query.build().list();

            if (CommonUtils.isNullOrEmpty(scenes)) {
                LutLog.d(LOGGER_TAG, " No available scene found in DB");
            } else {
                // No ORDER BY is applied, so the row chosen is whichever the database returns
                // first.
                sceneSys = scenes.get(0);
                LutLog.d(LOGGER_TAG, " Next available scene from DB " + sceneSys.getHref());
            }
        } catch (SQLException exception) {
            LutLog.e(LOGGER_TAG, exception.getMessage());
        }
        return sceneSys;
    }

    /**
     * Primary-key lookup by href. It returns null when no row has that key, and also when an
     * SQLException is caught.
     */
    public static VirtualButton load(String href) {
        IDaoHelper instance = DaoHelperHolder.getInstance();
        VirtualButton virtualButton = null;
        try {
            virtualButton = instance.getSession().getVirtualButtonDao().load(href);
            LutLog.d(LOGGER_TAG, "The VirtualButton fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return virtualButton;
    }

    public static List<VirtualButton> loadAllProgrammed() {
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        List<VirtualButton> virtualButton = null;
        try {
            QueryBuilder<VirtualButton> query = virtualButtonDao.queryBuilder();
            query.where(VirtualButtonDao.Properties.IsProgrammed.eq(true));
            query.orderAsc(VirtualButtonDao.Properties.SortOrder);
            virtualButton = query.build().list();
            LutLog.d(LOGGER_TAG, " All Virtual Buttons fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return virtualButton;
    }

    /**
     * Unlike the other loaders, this one checks for a missing session first and returns null in
     * that case, so it does not query without a session.
     */
    public static List loadAllUserFacingScenes() {
        IDaoHelper instance = DaoHelperHolder.getInstance();
        List virtualButton = null;
        if (instance.getSession() != null) {
            AbstractDao<VirtualButton, String> virtualButtonDao = instance.getSession().getVirtualButtonDao();
            try {
                QueryBuilder<VirtualButton> query = virtualButtonDao.queryBuilder();
                addUserFacingSceneConditions(query);
                query.orderAsc(VirtualButtonDao.Properties.SortOrder);
                virtualButton = query.build().list();
                LutLog.d(LOGGER_TAG, " All Programmed Virtual Buttons fetched from DB");
            } catch (SQLException e) {
                LutLog.d(LOGGER_TAG, e.getMessage());
            }
        }
        return virtualButton;
    }

    /**
     * Narrows the user-facing scenes to those flagged for the watch, ordered by watchSortOrder.
     */
    public static List<VirtualButton> loadAllForWatch() {
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        List<VirtualButton> virtualButton = null;
        try {
            QueryBuilder<VirtualButton> query = virtualButtonDao.queryBuilder();
            addUserFacingSceneConditions(query);
            query.where(VirtualButtonDao.Properties.ShowInWatch.eq(true));
            query.orderAsc(VirtualButtonDao.Properties.WatchSortOrder);
            virtualButton = query.build().list();
            LutLog.d(LOGGER_TAG, " All Virtual Buttons fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return virtualButton;
    }

    /**
     * Returns every row, including unprogrammed and system-action scenes, ordered by sortOrder.
     */
    public static List<VirtualButton> loadAll() {
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        List<VirtualButton> virtualButton = null;
        try {
            QueryBuilder<VirtualButton> query = virtualButtonDao.queryBuilder();
            query.orderAsc(VirtualButtonDao.Properties.SortOrder);
            virtualButton = query.build().list();
            LutLog.d(LOGGER_TAG, " All Virtual Buttons fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return virtualButton;
    }

    /**
     * sceneName is wrapped in % wildcards, so any programmed user-facing scene whose name contains
     * it can match, and the first returned row wins. A % or _ inside sceneName also acts as a
     * wildcard. SQLite LIKE ignores case for ASCII letters.
     */
    public static VirtualButton loadWithNameLike(String sceneName) {
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        VirtualButton scene = null;
        try {
            QueryBuilder<VirtualButton> query = virtualButtonDao.queryBuilder();
            addUserFacingSceneConditions(query);
            query.where(VirtualButtonDao.Properties.Name.like("%"+sceneName+"%"));
            List<VirtualButton> scenes = query.build().list();
            if (!CommonUtils.isNullOrEmpty(scenes)) {
                scene = scenes.get(0);
            }
            LutLog.i(LOGGER_TAG, " All Widget scenes fetched from DB");
        }
        catch (SQLException e) {
            LutLog.e(LOGGER_TAG,e.getMessage());
        }
        return scene;
    }

    /**
     * greenDAO appends this string after its SELECT of all columns FROM the table aliased T. That
     * is why the fragment begins with a JOIN and refers to the scene columns as T.
     */
    public static List<VirtualButton> loadHomeScreenFavorites() {
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        List<VirtualButton> scenes = null;
        try {
            StringBuilder sql = new StringBuilder();
            // The inner join keeps only scenes whose app favorite row exists. The result is
            // ordered by the favorite's sort order, not by the scene's sortOrder.
            sql.append("INNER JOIN FAVORITE F " +
                    "ON T.APP_SCENE_FAVORITE_ID = F._ID " +
                    "AND T.APP_SCENE_FAVORITE_ID NOT NULL ");
            // The user-facing conditions are appended straight after the ON clause and become part
            // of it. For an inner join this filters rows the same way a WHERE clause would.
            addUserFacingSceneConditions(sql);
            sql.append(" ORDER BY F.SORT_ORDER ASC");

            Query<VirtualButton> favoritesQuery = virtualButtonDao.queryRawCreate(sql.toString());
            scenes = favoritesQuery.list();
            LutLog.i(LOGGER_TAG, " All Favorite App VirtualButtons fetched from DB");
        } catch (SQLException ex) {
            LutLog.e(LOGGER_TAG, ex.getMessage());
        }
        return scenes;
    }

    /**
     * Starts as an empty list, so a caught SQLException gives the caller an empty list, where the
     * home-screen variant returns null.
     */
    public static List<VirtualButton> loadWidgetFavorites() {
        List<VirtualButton> widgetScenes = Collections.emptyList();
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INNER JOIN FAVORITE F " +
                    "ON T.WIDGET_SCENE_FAVORITE_ID = F._ID " +
                    "AND T.WIDGET_SCENE_FAVORITE_ID NOT NULL ");
            addUserFacingSceneConditions(sql);
            sql.append(" ORDER BY F.SORT_ORDER ASC");

            Query<VirtualButton> favoritesQuery = virtualButtonDao.queryRawCreate(sql.toString());
            widgetScenes = favoritesQuery.list();
            LutLog.d(LOGGER_TAG, " All Favorite Widget VirtualButtons fetched from DB");

        } catch (SQLException ex) {
            LutLog.d(LOGGER_TAG, ex.getMessage());
        }
        return widgetScenes;
    }

    /**
     * Narrows the user-facing scenes to those with showInNotification true, ordered by
     * notificationSortOrder.
     */
    public static List loadNotificationFavorites() {
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        List notificationScenes = null;
        try {
            QueryBuilder<VirtualButton> query = virtualButtonDao.queryBuilder();
            addUserFacingSceneConditions(query);
            query.where(VirtualButtonDao.Properties.ShowInNotification.eq(true));
            query.orderAsc(VirtualButtonDao.Properties.NotificationSortOrder);
            notificationScenes = query.build().list();
            LutLog.d(LOGGER_TAG, " All Virtual Buttons fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return notificationScenes;
    }

    /**
     * Binds the entity to a session and caches that session's VirtualButtonDao. Passing null
     * clears both, and the next __attachIfDetached() call then rebinds to the global session.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVirtualButtonDao() : null;
    }

    /**
     * Every persistence method and relation getter calls this first, so an instance built with new
     * or deserialized still reaches the global session.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public Integer getButtonNumber() {
        return this.buttonNumber;
    }

    public void setButtonNumber(Integer buttonNumber) {
        this.buttonNumber = buttonNumber;
    }

    public String getETag() {
        return this.eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    /**
     * Returns the raw Boolean, with null kept. insert() and merge() depend on seeing null to tell
     * that the flag has not been set.
     */
    public Boolean shouldShowOnHomeScreen() {
        return this.showOnHomeScreen;
    }

    /**
     * An unset showOnHomeScreen reads as false. insert() defaults it to true only for new rows.
     */
    @Override
    public boolean getShowOnHomeScreen() {
        return Boolean.TRUE.equals(showOnHomeScreen);
    }

    /**
     * Autoboxes the primitive, so after this call the field is never null.
     */
    @Override
    public void setShowOnHomeScreen(boolean showOnHomeScreen) {
        this.showOnHomeScreen = showOnHomeScreen;
    }

    public void setShowOnHomeScreen(Boolean showOnHomeScreen) {
        this.showOnHomeScreen = showOnHomeScreen;
    }

    @Override
    public Long getSortOrder() {
        return this.sortOrder;
    }

    @Override
    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public Long getNotificationSortOrder() {
        return this.notificationSortOrder;
    }

    @Override
    public void setNotificationSortOrder(Long notificationSortOrder) {
        this.notificationSortOrder = notificationSortOrder;
    }

    public Long getWatchSortOrder() {
        return this.watchSortOrder;
    }

    public void setWatchSortOrder(Long watchSortOrder) {
        this.watchSortOrder = watchSortOrder;
    }

    @Override
    public Boolean getShowInNotification() {
        return this.showInNotification;
    }

    @Override
    public void setShowInNotification(Boolean isEnabled) {
        this.showInNotification = isEnabled;
    }


    /** To resolve a to-one relationship, which is initially lazy-loaded. */
    @Override
    public ProgrammingModel getProgrammingModel() {
        String   __key = this.programmingModelHref;
        // Reloads when no key has been resolved yet or when the current href is not the resolved
        // key. Otherwise the cached object is returned without a query.
        if (programmingModel__resolvedKey == null || programmingModel__resolvedKey != __key) {
            __attachIfDetached();
            ProgrammingModelDao targetDao = daoSession.getProgrammingModelDao();
            ProgrammingModel programmingModelNew = targetDao.load(__key);
            // The load happens outside the lock. Only the paired write of the object and its key
            // is synchronized, so other threads never see one updated without the other.
            synchronized (this) {
                programmingModel = programmingModelNew;
            	programmingModel__resolvedKey = __key;
            }
        }
        return programmingModel;
    }

    /** To resolve a to-one relationship, which is initially lazy-loaded. */
    public Project getProject() {
        String   __key = this.parentProjectHref;
        if (project__resolvedKey == null || project__resolvedKey != __key) {
            __attachIfDetached();
            ProjectDao targetDao = daoSession.getProjectDao();
            Project projectNew = targetDao.load(__key);
            synchronized (this) {
                project = projectNew;
            	project__resolvedKey = __key;
            }
        }
        return project;
    }

    /**
     * Sets the object and derives the foreign key from its href. It marks that key as resolved, so
     * the next getProject() returns this object without loading.
     */
    public void setProject(Project project) {
        synchronized (this) {
            this.project = project;
            parentProjectHref = project == null ? null : project.getHref();
            project__resolvedKey = parentProjectHref;
        }
    }

    /** To resolve a to-one relationship, which is initially lazy-loaded. */
    public Area getArea() {
        String   __key = this.parentAreaHref;
        if (area__resolvedKey == null || area__resolvedKey != __key) {
            __attachIfDetached();
            AreaDao targetDao = daoSession.getAreaDao();
            Area areaNew = targetDao.load(__key);
            synchronized (this) {
                area = areaNew;
            	area__resolvedKey = __key;
            }
        }
        return area;
    }

    /**
     * Same pattern as setProject: the area's href becomes parentAreaHref and the resolved key, and
     * a null area clears both.
     */
    public void setArea(Area area) {
        synchronized (this) {
            this.area = area;
            parentAreaHref = area == null ? null : area.getHref();
            area__resolvedKey = parentAreaHref;
        }
    }

    /**
     * Setting a model also sets programmingModelHref and marks it resolved. insert() later saves
     * this model along with a back-reference to the scene.
     */
    public void setProgrammingModel(ProgrammingModel programmingModel) {
        synchronized (this) {
            this.programmingModel = programmingModel;
            programmingModelHref = programmingModel == null ? null : programmingModel.getHref();
            programmingModel__resolvedKey = programmingModelHref;
        }
    }

    /**
     * Upserts by href. Attached relation objects take precedence over stored foreign keys, so
     * their hrefs are copied in before the row is written.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        if (programmingModel != null) {
            programmingModelHref = programmingModel.getHref();
        }
        if (project != null) {
            parentProjectHref = project.getHref();
        }
        if (area != null) {
            parentAreaHref = area.getHref();
        }

        // Looking up the stored row decides between the insert path and the merge-and-update path.
        VirtualButton virtualButton = myDao.load(getHref());
        if (virtualButton == null) {
            // Each missing sort order gets its own currentTimeMillis call. A new scene therefore
            // sorts after every existing scene, and the three values may differ by a millisecond.
            if (this.getSortOrder() == null) {
                this.setSortOrder(System.currentTimeMillis());
            }
            if (this.getNotificationSortOrder() == null) {
                this.setNotificationSortOrder(System.currentTimeMillis());
            }
            if (this.getWatchSortOrder() == null) {
                this.setWatchSortOrder(System.currentTimeMillis());
            }
            // Only new rows receive these defaults: shown on the home screen, hidden from
            // notifications.
            if (this.shouldShowOnHomeScreen() == null) {
                this.setShowOnHomeScreen(true);
            }
            if (this.getShowInNotification() == null) {
                this.setShowInNotification(false);
            }
            // A new row always starts inactive, whatever isActive was set on this object.
            setIsActive(false);
            myDao.insert(this);
            LutLog.i(this.getClass().getSimpleName(), "Virtual Button " + getName() + " Widget Order " + getWidgetSortOrder());
            LutLog.i(LOGGER_TAG, "Virtual Button Inserted " + getHref());
        } else {
            // On the update path, missing defaults are filled on the stored copy, because that
            // copy is the object written back.
            if (virtualButton.getSortOrder() == null) {
                virtualButton.setSortOrder(System.currentTimeMillis());
            }
            if (virtualButton.getNotificationSortOrder() == null) {
                virtualButton.setNotificationSortOrder(System.currentTimeMillis());
            }
            if (virtualButton.getWatchSortOrder() == null) {
                virtualButton.setWatchSortOrder(System.currentTimeMillis());
            }
            if (virtualButton.getShowInNotification() == null) {
                virtualButton.setShowInNotification(false);
            }
            // Visibility is decided only while the stored row is not yet programmed. A scene held
            // by a system action is hidden, and one being programmed now is shown. merge() runs
            // afterwards, so a non-null showOnHomeScreen on this object still overrides the
            // choice.
            if (!Boolean.TRUE.equals(virtualButton.getIsProgrammed())) {
                if (SystemAction.isSceneInAction(getHref())) {
                    virtualButton.setShowOnHomeScreen(false);
                } else if(Boolean.TRUE.equals(getIsProgrammed())) {
                    virtualButton.setShowOnHomeScreen(true);
                }
            }
            // Fields that are null on this object leave the stored values untouched. Only the
            // stored copy is updated, not this instance.
            virtualButton.merge(this);
            virtualButton.update();
            LutLog.i(this.getClass().getSimpleName(), "Scene " + virtualButton.getName() + " Order " + virtualButton.getWidgetSortOrder());
            LutLog.i(LOGGER_TAG, "Virtual Button Updated " + getHref());
        }
        // The back-reference is set before the model is inserted, so the model is saved already
        // linked to this scene.
        if (programmingModel != null) {
            programmingModel.setVirtualButton(this);
            programmingModel.insert();
        }
        if (appSceneFavorite != null) {
            appSceneFavorite.insert();
        }
        if (widgetSceneFavorite != null) {
            widgetSceneFavorite.insert();
        }
    }

    /**
     * Copies every non-null field of another VirtualButton onto this one. href and eTag are not
     * copied, and only favorite ids move, not Favorite objects. Any other BaseDO type is ignored.
     */
    @Override
    public void merge(BaseDO baseDO) {
        if (baseDO instanceof VirtualButton) {
            VirtualButton newVirtualButton = (VirtualButton) baseDO;
            if (newVirtualButton.getName() != null) {
                setName(newVirtualButton.getName());
            }
            if (newVirtualButton.getIsProgrammed() != null) {
                setIsProgrammed(newVirtualButton.getIsProgrammed());
            }
            if (newVirtualButton.getProgrammingModelHref() != null) {
                setProgrammingModelHref(newVirtualButton.getProgrammingModelHref());
            }
            if (newVirtualButton.getButtonNumber() != null) {
                setButtonNumber(newVirtualButton.getButtonNumber());
            }
            if (newVirtualButton.shouldShowOnHomeScreen() != null) {
                setShowOnHomeScreen(newVirtualButton.shouldShowOnHomeScreen());
            }
            if (newVirtualButton.getSortOrder() != null) {
                setSortOrder(newVirtualButton.getSortOrder());
            }
            if (newVirtualButton.getWatchSortOrder() != null) {
                setWatchSortOrder(newVirtualButton.getWatchSortOrder());
            }


            if (newVirtualButton.getNotificationSortOrder() != null) {
                setNotificationSortOrder(newVirtualButton.getNotificationSortOrder());
            }

            if (newVirtualButton.getShowInNotification() != null) {
                setShowInNotification(newVirtualButton.getShowInNotification());
            }

            if (newVirtualButton.getShowInWatch() != null) {
                setShowInWatch(newVirtualButton.getShowInWatch());
            }

            if (newVirtualButton.getCategoryType() != null) {
                setCategoryType(newVirtualButton.getCategoryType());
            }
            if (newVirtualButton.getCategorySubType() != null) {
                setCategorySubType(newVirtualButton.getCategorySubType());
            }
            if (newVirtualButton.getParentAreaHref() != null) {
                setParentAreaHref(newVirtualButton.getParentAreaHref());
            }
            if (newVirtualButton.getParentProjectHref() != null) {
                setParentProjectHref(newVirtualButton.getParentProjectHref());
            }
            if (newVirtualButton.getAppSceneFavoriteId() != null) {
                setAppSceneFavoriteId(newVirtualButton.getAppSceneFavoriteId());
            }
            if (newVirtualButton.getWidgetSceneFavoriteId() != null) {
                setWidgetSceneFavoriteId(newVirtualButton.getWidgetSceneFavoriteId());
            }

            // Reads the field directly, because getIsActive() turns null into false and would
            // overwrite a stored true.
            if (newVirtualButton.isActive != null)
                setIsActive(newVirtualButton.getIsActive());

        }
    }

    /**
     * Two scenes are equal only when the base-class equality holds and their isProgrammed values
     * also match, with null compared safely. For non-VirtualButton objects the base result stands.
     */
    @Override
    public boolean equals(Object obj) {

        boolean isUserDefinedEqual = super.equals(obj);
        if (obj instanceof VirtualButton) {
            VirtualButton vButton = (VirtualButton) obj;
            return isUserDefinedEqual && CommonUtils.safeEquals(getIsProgrammed(), vButton.getIsProgrammed());
        }
        return isUserDefinedEqual;
    }

    /**
     * Writes this instance's current fields over the stored row with the same href.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Linked rows are deleted first, through the lazy getters, which need the session that
     * __attachIfDetached provides. The scene row itself goes last.
     */
    public void delete() {
        __attachIfDetached();
        if (getProgrammingModel() != null)
            getProgrammingModel().delete();

        if (getAppSceneFavorite() != null)
            getAppSceneFavorite().delete();

        if (getWidgetSceneFavorite() != null)
            getWidgetSceneFavorite().delete();

        // The icon preference is keyed by href, so it must be removed before the row, while
        // getHref() still names this scene.
        IconHelper.removeIconPref(getHref());

        myDao.delete(this);
        LutLog.i(LOGGER_TAG, "VirtualButton deleted " + getHref());
    }

    @Override
    public String getHref() {
        return this.href;
    }

    @Override
    public void setHref(String Href) {
        this.href = Href;
    }

    /**
     * Widget membership is derived only from whether a widget favorite id exists.
     */
    public Boolean shouldShowInWidget() {
        return widgetSceneFavoriteId != null;
    }

    @Override
    public boolean getShowInWidget() {
        return shouldShowInWidget();
    }

    /**
     * Widget visibility follows the widget favorite id, so the flag passed here is not stored.
     * Change it through setWidgetSceneFavorite or setWidgetSceneFavoriteId instead.
     */
    @Override
    public void setShowInWidget(boolean showInWidget) {
    }

    public void setShowInWidget(Boolean b) {

    }

    /**
     * Blanks the scene's user data and its list memberships but keeps the row with its href,
     * parents and button number. The row then matches loadNext() again as a free slot.
     */
    public void softDelete() {
        __attachIfDetached();
        setName(null);
        setIsProgrammed(false);
        setShowOnHomeScreen(false);
        setIcon(null);
        setSortOrder(null);
        setNotificationSortOrder(null);
        setWatchSortOrder(null);
        setWidgetSortOrder(null);
        setShowInNotification(false);
        setShowInWatch(false);
        // The programming model row is deleted, but programmingModelHref is left as it was on this
        // object.
        if (getProgrammingModel() != null)
            getProgrammingModel().delete();
        myDao.update(this);
        LutLog.i(LOGGER_TAG, "VirtualButton soft deleted. " + getHref());
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String type) {
        this.categoryType = type;
    }

    public String getCategorySubType() {
        return categorySubType;
    }

    public void setCategorySubType(String subType) {
        this.categorySubType = subType;
    }


    /**
     * Looks up the icon by href and falls back to the default scene icon, so the result is never
     * null as long as the default is not null.
     */
    @Override
    public String getIcon() {
        String iconName = IconHelper.getDOIconByName(getHref());
        return iconName == null ? IconHelper.getDefaultSceneIconName() : iconName;
    }

    /**
     * The icon lives in IconHelper's store keyed by href, not in this table, so update() does not
     * save it.
     */
    public void setIcon(String iconName) {
        IconHelper.setDOIconByName(getHref(), iconName);
    }

    public String getParentAreaHref() {
        return parentAreaHref;
    }

    public void setParentAreaHref(String parentHref) {
        this.parentAreaHref = parentHref;
    }

    public String getProgrammingModelHref() {
        return programmingModelHref;
    }

    public void setProgrammingModelHref(String modelHref) {
        this.programmingModelHref = modelHref;
    }

    public String getParentProjectHref() {
        return parentProjectHref;
    }

    public void setParentProjectHref(String parentHref) {
        this.parentProjectHref = parentHref;
    }

    /**
     * Sorts an href of unknown type into the project or area column. Both are cleared first, so a
     * null href or one that matches neither leaves the scene with no parent.
     */
    public void setParentHrefWithoutKnowingResourceType(String parentHref) {
        parentProjectHref = null;
        parentAreaHref = null;

        if (parentHref == null) {
            return;
        }

        // The project is checked first. If parentHref equals the project's href, the area lookup
        // is skipped. For any other href, the area with that href must exist and its href must
        // match before the area column is set.
        Project prj = Project.load();
        Area area = null;

        if(prj != null
                && prj.getHref() != null
                && prj.getHref().equals(parentHref)) {
            parentProjectHref = parentHref;
            return;
        }

        area = Area.load(parentHref);

        if(area != null
                && area.getHref() != null
                &&  area.getHref().equals(parentHref)) {
            parentAreaHref = parentHref;
        }
    }

    public Long getAppSceneFavoriteId() {
        return appSceneFavoriteId;
    }

    public void setAppSceneFavoriteId(Long appSceneFavoriteId) {
        this.appSceneFavoriteId = appSceneFavoriteId;
    }

    public Long getWidgetSceneFavoriteId() {
        return widgetSceneFavoriteId;
    }

    public void setWidgetSceneFavoriteId(Long widgetSceneFavoriteId) {
        this.widgetSceneFavoriteId = widgetSceneFavoriteId;
    }

    public Boolean getShowInWatch() {
        return showInWatch;
    }

    public void setShowInWatch(Boolean showInWatch) {
        this.showInWatch = showInWatch;
    }

    /** To resolve a to-one relationship, which is initially lazy-loaded. */
    public Favorite getAppSceneFavorite() {
        // Favorite ids are Long values, so this getter compares them with equals. A null id is
        // never recorded as resolved, so each call with a null id runs the load again.
        Long   __key = this.appSceneFavoriteId;
        if (appSceneFavorite__resolvedKey == null || !appSceneFavorite__resolvedKey.equals(__key)) {
            __attachIfDetached();
            FavoriteDao targetDao = daoSession.getFavoriteDao();
            Favorite appSceneFavoriteNew = targetDao.load(__key);
            synchronized (this) {
                appSceneFavorite = appSceneFavoriteNew;
            	appSceneFavorite__resolvedKey = __key;
            }
        }
        return appSceneFavorite;
    }

    /**
     * Copies the favorite's id into appSceneFavoriteId and marks it resolved. The same id drives
     * the home-screen join and getHomeScreenSortOrder.
     */
    public void setAppSceneFavorite(Favorite appSceneFavorite) {
        synchronized (this) {
            this.appSceneFavorite = appSceneFavorite;
            appSceneFavoriteId = appSceneFavorite == null ? null : appSceneFavorite.getId();
            appSceneFavorite__resolvedKey = appSceneFavoriteId;
        }
    }

    /** To resolve a to-one relationship, which is initially lazy-loaded. */
     public Favorite getWidgetSceneFavorite() {
         Long   __key = this.widgetSceneFavoriteId;
         if (widgetSceneFavorite__resolvedKey == null || !widgetSceneFavorite__resolvedKey.equals(__key)) {
             __attachIfDetached();
             FavoriteDao targetDao = daoSession.getFavoriteDao();
             Favorite widgetSceneFavoriteNew = targetDao.load(__key);
             synchronized (this) {
                 widgetSceneFavorite = widgetSceneFavoriteNew;
                 widgetSceneFavorite__resolvedKey = __key;
             }
         }
         return widgetSceneFavorite;
     }

    /**
     * Same pattern for the widget favorite. Setting it, or clearing it with null, is also what
     * changes shouldShowInWidget().
     */
    public void setWidgetSceneFavorite(Favorite widgetSceneFavorite) {
        synchronized (this) {
            this.widgetSceneFavorite = widgetSceneFavorite;
            widgetSceneFavoriteId = widgetSceneFavorite == null ? null : widgetSceneFavorite.getId();
            widgetSceneFavorite__resolvedKey = widgetSceneFavoriteId;
        }
    }

    public Boolean getIsProgrammed() {
        return isProgrammed;
    }

    public void setIsProgrammed(Boolean isProgrammed) {
        this.isProgrammed = isProgrammed;
    }

    @Override
    public void accept(IProgrammableVisitor visitor) {
        visitor.visited(this);
    }

    /**
     * Never returns null, so callers such as getEnableState can unbox the result directly.
     */
    public Boolean getIsActive() {
        return isActive == null ? false : isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Requires a programming model, because getProgrammingModel() is dereferenced without a check.
     * A scene with a model but no single-action preset yields an empty list.
     */
    public List<Zone> getAssociatedZones() {
        List<Zone> associatedZones = new ArrayList<>();

        Preset preset = getProgrammingModel().getSingleActionPreset();
        if(preset != null) {
            // Light zones
            preset.resetPresetAssignments();
            List<PresetAssignment> presetAssignments = preset.getPresetAssignments();
            if (!CommonUtils.isNullOrEmpty(presetAssignments)) {
                for (PresetAssignment presetAssignment : presetAssignments) {
                    // Zones are added from the light, fan and shade assignments in that order with
                    // no de-duplication, so a zone named in two lists appears twice.
                    associatedZones.add(Zone.load(presetAssignment.getZoneHref()));
                }
            }

            preset.resetFanSpeedAssignments();
            List<FanSpeedAssignment> fanSpeedAssignments = preset.getFanSpeedAssignments();
            if (!CommonUtils.isNullOrEmpty(fanSpeedAssignments)) {
                for (FanSpeedAssignment fanSpeedAssignment : fanSpeedAssignments) {
                    associatedZones.add(Zone.load(fanSpeedAssignment.getZoneHref()));
                }
            }

            preset.resetShadeLevelWithTiltAssignments();
            List<ShadeLevelWithTiltAssignment> shadeLevelWithTiltAssignments = preset.getShadeLevelWithTiltAssignments();
            if (!CommonUtils.isNullOrEmpty(shadeLevelWithTiltAssignments)) {
                for (ShadeLevelWithTiltAssignment shadeLevelWithTiltAssignment : shadeLevelWithTiltAssignments) {
                    associatedZones.add(Zone.load(shadeLevelWithTiltAssignment.getZoneHref()));
                }
            }
        }

        return associatedZones;
    }

    /**
     * Covers light preset assignments only, not fan or shade assignments. The same
     * programming-model precondition applies.
     */
    public List<Zone> getAssociatedLightZonesThatTurnOn() {
        List<Zone> associatedLightZonesThatTurnOn = new ArrayList<>();

        Preset preset = getProgrammingModel().getSingleActionPreset();
        if(preset != null) {
            preset.resetPresetAssignments();
            List<PresetAssignment> presetAssignments = preset.getPresetAssignments();
            if (!CommonUtils.isNullOrEmpty(presetAssignments)) {
                for (PresetAssignment presetAssignment : presetAssignments) {
                    // Only positive levels count as turning a zone on. For example, levels 0, 25
                    // and 100 add the second and third zones.
                    if (presetAssignment.getLevel() > 0) {
                        associatedLightZonesThatTurnOn.add(Zone.load(presetAssignment.getZoneHref()));
                    }
                }
            }
        }

        return associatedLightZonesThatTurnOn;
    }

    /**
     * Sends a press-and-release for this scene's href and marks the instance active in memory.
     * This method does not persist the flag.
     */
    @Override
    public void trigger(Context context) {
        new RequestHandler().requestButtonPressAndRelease(this.getHref());
        setIsActive(true);
    }

    @Override
    public EnableStateEnum getEnableState() {
        // Maps the Boolean active flag onto the two enable states, with null already read as
        // false.
        return getIsActive() ? EnableStateEnum.Enabled : EnableStateEnum.Disabled;
    }

    @Override
    public void setEnableState(EnableStateEnum enableState) {
        // Any state other than Enabled stores false.
        setIsActive(enableState == EnableStateEnum.Enabled ? true : false);
    }

    /**
     * isActive and setActive route through the enable-state mapping, so both pairs of accessors
     * stay consistent.
     */
    @Override
    public boolean isActive() {
        return getEnableState().equals(EnableStateEnum.Enabled);
    }

    @Override
    public void setActive(boolean isActive) {
        setEnableState(isActive ? EnableStateEnum.Enabled : EnableStateEnum.Disabled);
    }

    @NonNull
    @Override
    public String getHomeScreenIcon() {
        return getIcon();
    }

    @Override
    public void setHomeScreenIcon(@NonNull String icon) {
        setIcon(icon);
    }

    /**
     * The sort order comes from the app favorite, not from this row's sortOrder. This matches the
     * ordering used by the home-screen favorites query.
     */
    @NonNull
    @Override
    public long getHomeScreenSortOrder() {
        Favorite favorite = getAppSceneFavorite();
        // Place at end of list if no associated Favorite exists
        return favorite != null ? favorite.getSortOrder() : Long.MAX_VALUE;
    }

    @Override
    public void setHomeScreenSortOrder(long sortOrder) {
        // Without an app favorite there is nowhere to store the value, so the call changes
        // nothing. It edits the Favorite object only and does not save it.
        Favorite favorite = getAppSceneFavorite();
        if (favorite != null)
            favorite.setSortOrder(sortOrder);
    }

    @NonNull
    @Override
    public String getWidgetIcon() {
        return getIcon();
    }

    @Override
    public void setWidgetIcon(@NonNull String icon) {
        setIcon(icon);
    }

    /**
     * Read from the widget favorite when one exists. A scene with no widget favorite gets
     * Long.MAX_VALUE and sorts after every real favorite.
     */
    @NonNull
    @Override
    public Long getWidgetSortOrder() {
        Favorite favorite = getWidgetSceneFavorite();
        if (favorite != null) {
            return favorite.getSortOrder();
        }
        // Place at end of list if no associated Favorite exists
        return Long.MAX_VALUE;
    }

    @Override
    public void setWidgetSortOrder(Long sortOrder) {
        // Used by softDelete with null. It changes the favorite's in-memory sort order only when a
        // widget favorite exists.
        Favorite favorite = getWidgetSceneFavorite();
        if (favorite != null)
            favorite.setSortOrder(sortOrder);
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * Counts the scene slots in use: programmed scenes with a project parent, plus each Arrive,
     * Leave or Emergency scene that exists but is not yet programmed. A system action's scene uses
     * a slot even before it is programmed.
     */
    public static int getProgrammedScenesCount() {
        List<VirtualButton> combinedList = new ArrayList<>();
        AbstractDao<VirtualButton, String> virtualButtonDao = DaoHelperHolder.getInstance().getSession().getVirtualButtonDao();
        QueryBuilder<VirtualButton> builder = virtualButtonDao.queryBuilder();
        builder.where(VirtualButtonDao.Properties.IsProgrammed.eq(true),
                VirtualButtonDao.Properties.ParentProjectHref.isNotNull());
        // A programmed system-action scene is counted here, so the checks below add only the
        // unprogrammed ones.
        combinedList.addAll(builder.build().list());

        QueryBuilder<VirtualButton> builder1 = virtualButtonDao.queryBuilder();
        SystemAction arriveAction = SystemAction.loadWithName(SystemActionName.Arrive);
        if (arriveAction != null && CommonUtils.isNotNullOrEmpty(arriveAction.getSceneHref())) {
            // Loads by primary key, so the href query below returns at most one row. The row is
            // added only when the scene exists and is not programmed.
            VirtualButton arriveVB = VirtualButton.load(arriveAction.getSceneHref());
            if (arriveVB != null && !Boolean.TRUE.equals(arriveVB.getIsProgrammed())) {
                builder1.where(VirtualButtonDao.Properties.Href.eq(arriveAction.getSceneHref()));
                combinedList.addAll(builder1.build().list());
            }
        }

        QueryBuilder<VirtualButton> builder2 = virtualButtonDao.queryBuilder();
        SystemAction leaveAction = SystemAction.loadWithName(SystemActionName.Leave);
        if (leaveAction != null && CommonUtils.isNotNullOrEmpty(leaveAction.getSceneHref())) {
            VirtualButton leaveVB = VirtualButton.load(leaveAction.getSceneHref());
            if (leaveVB != null && !Boolean.TRUE.equals(leaveVB.getIsProgrammed())) {
                builder2.where(VirtualButtonDao.Properties.Href.eq(leaveAction.getSceneHref()));
                combinedList.addAll(builder2.build().list());
            }
        }

        QueryBuilder<VirtualButton> builder3 = virtualButtonDao.queryBuilder();
        SystemAction emAction = SystemAction.loadWithName(SystemActionName.Emergency);
        if (emAction != null && CommonUtils.isNotNullOrEmpty(emAction.getSceneHref())) {
            VirtualButton emVB = VirtualButton.load(emAction.getSceneHref());
            if (emVB != null && !Boolean.TRUE.equals(emVB.getIsProgrammed())) {
                builder3.where(VirtualButtonDao.Properties.Href.eq(emAction.getSceneHref()));
                combinedList.addAll(builder3.build().list());
            }
        }
        // For example, 97 programmed scenes plus unprogrammed Arrive and Leave scenes and a
        // missing Emergency action give 99, so canAddMoreScene allows exactly one more.
        return combinedList.size();
    }

}
