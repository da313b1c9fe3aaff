/*
 * Holds one favorite row, an id and a sort order, and assembles the scene lists shown on the
 * widget and the home screen. The static loaders combine virtual-button favorites, widget buttons
 * and the system-away scene into lists of IScene. The system-away scene is included only when it
 * exists, is programmed and is flagged for that surface, and the widget lists are sorted with the
 * shared widget comparator. Icon reads and writes go through the Button loaded for this favorite
 * and its href. The active methods (delete, refresh, update, insert) attach the entity to the
 * session from DaoHelperHolder on first use, so a favorite built with new can call them directly.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseScene;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.favorite.FavoriteWidgetSceneHelper;
import com.dradalor.mmw.interfaces.IScene;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "FAVORITE".
 */
public class Favorite {

    private static final String LOGGER_TAG = "Favorite";

    private Long id;

    /**
     * Insert fills a null value with the current time in milliseconds, so a newly stored favorite
     * gets a larger value than those stored before it.
     */
    private Long sortOrder;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FavoriteDao myDao;

    public Favorite(Long id, Long sortOrder) {
        this.id = id;
        this.sortOrder = sortOrder;
    }

    public Favorite() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is the handle every active method uses; a null session clears it, and the next
        // call through __attachIfDetached fetches the shared session again.
        myDao = daoSession != null ? daoSession.getFavoriteDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * The system-away scene joins the virtual-button favorites only when its widget flag is
     * exactly TRUE; a null flag counts as false here.
     */
    public static List<IScene> loadWidgetFavoriteVirtualButtons() {
        final List<VirtualButton> virtualButtons = VirtualButton.loadWidgetFavorites();
        final SystemAway systemAway = SystemAway.load();
        final List<IScene> favorites = new ArrayList<>(virtualButtons);
        if (systemAway != null && systemAway.isProgrammed()
                && Boolean.TRUE.equals(systemAway.shouldShowInWidget())) {
            // The sort order is used as a list index when it is below the current size; otherwise
            // the scene goes first. With 3 virtual buttons, a sort order of 1 puts it at index 1
            // and a sort order of 7 puts it at index 0.
            if (systemAway.getSortOrder() < favorites.size()) {
                favorites.add(systemAway.getSortOrder().intValue(), systemAway);
            } else {
                favorites.add(0, systemAway);
            }
        }
        // The final order comes from the widget comparator, which reorders the whole list,
        // including the scene placed above.
        Collections.sort(favorites, BaseScene.sWidgetComparator);
        return favorites;
    }

    public static List<IScene> loadWidgetFavoriteButtons() {
        final FavoriteWidgetSceneHelper widgetSceneHelper = new FavoriteWidgetSceneHelper();
        // The helper's buttons are copied into a new ArrayList, so the sort below works on this
        // copy.
        final List<IScene> buttons = new ArrayList<>(widgetSceneHelper.getWidgetFavoriteButtons());
        Collections.sort(buttons, BaseScene.sWidgetComparator);
        return buttons;
    }

    /**
     * Builds the list the same way as the widget virtual-button list, but from home-screen
     * favorites and the home-screen flag; no sort is applied, so the order is the insertion order.
     */
    public static List<IScene> loadCasetaHomeScreenFavorites() {
        final List<VirtualButton> virtualButtons = VirtualButton.loadHomeScreenFavorites();
        final List<IScene> favorites = new ArrayList<>(virtualButtons);
        final SystemAway systemAway = SystemAway.load();
        // The null check comes before the last condition because that condition unboxes the
        // Boolean flag.
        if (systemAway != null
                && systemAway.isProgrammed()
                && systemAway.shouldShowOnHomeScreen() != null
                && systemAway.shouldShowOnHomeScreen()) {
            if (systemAway.getSortOrder() < favorites.size()) {
                favorites.add(systemAway.getSortOrder().intValue(), systemAway);
            } else {
                favorites.add(0, systemAway);
            }
        }
        return favorites;
    }

    /**
     * Virtual-button favorites come before widget buttons. Each group is sorted on its own, and
     * the combined list is not sorted again, so the two groups stay apart.
     */
    public static List<IScene> loadAllWidgetFavorites() {
        List<IScene> favorites = new ArrayList<>();
        favorites.addAll(loadWidgetFavoriteVirtualButtons());
        favorites.addAll(loadWidgetFavoriteButtons());
        return favorites;
    }

    /**
     * A missing button or an empty href is logged as an error, but the value is still returned,
     * possibly null or empty.
     */
    private String buttonHref() {
        final Button button = Button.loadButtonFrom(this);
        final String href = button != null ? button.getHref() : null;
        if (CommonUtils.isNullOrEmpty(href)) {
            LutLog.e(LOGGER_TAG, "Failed to find href for favorite (that shouldn't be possible)");
        }
        return href;
    }

    public String getIcon() {
        final String href = buttonHref();
        // Falls back to the default scene icon both when there is no href and when the helper has
        // no icon for it.
        String iconName = href != null ? IconHelper.getDOIconByName(href) : null;
        if (iconName == null) {
            iconName = IconHelper.getDefaultSceneIconName();
        }
        return iconName;
    }

    public void setIcon(String iconName) {
        final String href = buttonHref();
        // Without an href there is nothing to key the icon on, so the call does nothing.
        if (href != null) {
            IconHelper.setDOIconByName(href, iconName);
        }
    }

    /**
     * Only a non-null sort order is copied; the id is never taken from the other favorite.
     */
    public void merge(Favorite favorite) {
        if (favorite.getSortOrder() != null) {
            setSortOrder(favorite.getSortOrder());
        }
    }

    @Override
    public boolean equals(Object obj) {
        final Favorite otherFavorite = obj instanceof Favorite ? (Favorite) obj : null;
        // The ternary binds last, so ids are compared only when obj is a Favorite and this id is
        // set; otherwise Object's identity check applies. Two unsaved favorites are therefore
        // equal only if they are the same object.
        return otherFavorite != null && getId() != null ? getId()
                .equals(otherFavorite.getId()) : super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: a favorite with an id hashes by that id, and one without an id hashes by
        // identity.
        return getId() != null ? getId().hashCode() : super.hashCode();
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * The entity is attached to the current session first if needed.
    */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "Favorite Entry deleted " + id);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * The entity is attached to the current session first if needed.
    */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * The entity is attached to the current session first if needed.
    */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /**
     * Inserts this favorite in the database.
     * If a favorite with the same id exists, this favorite's non-null fields are merged into it and it is updated.
     * A missing sort order is set to the current time.
     */
    public void insert() throws DaoException {
        __attachIfDetached();
        // Looks up an existing row under this id to choose between a plain insert and a
        // merge-update. With a null id, greenDAO's load returns null, so the favorite takes the
        // insert branch.
        final Favorite entity = myDao.load(id);
        if (entity == null) {
            if (getSortOrder() == null) {
                setSortOrder(System.currentTimeMillis());
            }
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Favorite Inserted " + id);
        } else {
            // The stored row gets a time-based sort order only if it has none, and merge then
            // overwrites it with this favorite's sort order when that is set. Stored null with
            // incoming 5 ends at 5; stored 3 with incoming null stays 3.
            if (entity.getSortOrder() == null) {
                entity.setSortOrder(System.currentTimeMillis());
            }
            entity.merge(this);
            // entity is the stored copy, so update writes the merged values under the existing id;
            // this object itself is left unchanged in this branch.
            entity.update();
            LoggingManager.i(LOGGER_TAG, "Favorite Updated " + id);
        }
    }

    /**
    * Load an entity by primary key.
    *
    * @param primaryKey key of the entity
    * @return Favorite
    */
    public static Favorite load(Long primaryKey) {
        // An SQLException is logged and null is returned, the same result a caller sees when no
        // row has this key.
        final IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        Favorite entity = null;
        try {
            entity = daoHelper.getSession().getFavoriteDao().load(primaryKey);
            LutLog.d(LOGGER_TAG, " Favorite fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return entity;
    }

    /** Attaches this entity to the current session if it is detached. */
    private void __attachIfDetached() {
        // Only an entity without a DAO fetches a session; one that already holds a DAO keeps it.
        if (myDao == null) {
            final IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            __setDaoSession(daoHelper.getSession());
        }
    }
}
