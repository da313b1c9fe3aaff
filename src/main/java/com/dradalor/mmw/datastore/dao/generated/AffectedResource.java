/*
 * Represents one stored link between a parent href and a child href, keyed by its own href, and
 * wraps the greenDAO calls that read and write it. Static loaders fetch a DaoSession from
 * DaoHelperHolder on each call and look rows up by primary key, by the parent/child pair, or by
 * child alone. Instance methods first attach the entity to the AffectedResourceDao of the current
 * session, so objects built with new can be written directly. insert acts as an upsert keyed on
 * href.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class AffectedResource extends BaseDO {
    private String href;
    private String parentHref;
    private String childHref;
    private static final String LOGGER_TAG = "AffectedResource";

    /**
     * Marked transient so it is excluded from Java serialization; it stays null until
     * __attachIfDetached or __setDaoSession assigns the DAO of a session.
     */
    private transient AffectedResourceDao myDao;

    public AffectedResource() {
    }

    public AffectedResource(String href) {
        this.href = href;
    }

    public AffectedResource(String href, String parentHref, String childHref) {
        this.href = href;
        this.parentHref = parentHref;
        this.childHref = childHref;
    }

    /**
     * Looks a row up by primary key and returns null when none matches or when an SQLException is
     * caught and logged. A null session makes requireNonNull throw NullPointerException, which is
     * not caught here.
     */
    public static AffectedResource load(String href) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        AffectedResource affectedResource = null;

        try {
            DaoSession daoSession = daoHelper.getSession();
            affectedResource = Objects.requireNonNull(daoSession).getAffectedResourceDao().load(href);
            LoggingManager.d(LOGGER_TAG, " AffectedResource " + href + " fetched from DB");
        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }

        return affectedResource;
    }

    /**
     * Returns the first row whose parent and child both match, or null. The unique index on
     * (PARENT_HREF, CHILD_HREF) lets at most one row match non-null values, so taking element 0
     * loses nothing. The session is fetched outside the try, so a missing session propagates as
     * NullPointerException.
     */
    public static AffectedResource load(String parentHref, String childHref) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        AffectedResource affectedResource = null;

        DaoSession daoSession = daoHelper.getSession();
        AffectedResourceDao affectedResourceDao = Objects.requireNonNull(daoSession).getAffectedResourceDao();

        try {
            QueryBuilder<AffectedResource> queryBuilder = affectedResourceDao.queryBuilder();
            queryBuilder.where(AffectedResourceDao.Properties.ParentHref.eq(parentHref), AffectedResourceDao.Properties.ChildHref.eq(childHref));
            List<AffectedResource> result = queryBuilder.build().list();

            if (!CommonUtils.isNullOrEmpty(result)) {
                affectedResource = result.get(0);
                LoggingManager.d(LOGGER_TAG, " AffectedResource  " + affectedResource.href + " fetched from DB.");
            } else {
                LoggingManager.d(LOGGER_TAG, "Could not fetch AffectedResource with parent " + parentHref + " and child " + childHref + " from DB");
            }

        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }

        return affectedResource;
    }

    /**
     * Returns every row with the given child href, possibly an empty list; the result stays null
     * only when an SQLException is caught, so callers must handle both empty and null.
     */
    public static List<AffectedResource> loadForChild(@NonNull String childHref) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        List<AffectedResource> result = null;

        DaoSession daoSession = daoHelper.getSession();
        AffectedResourceDao affectedResourceDao = Objects.requireNonNull(daoSession).getAffectedResourceDao();

        try {
            QueryBuilder<AffectedResource> queryBuilder = affectedResourceDao.queryBuilder();
            queryBuilder.where(AffectedResourceDao.Properties.ChildHref.eq(childHref));
            result = queryBuilder.build().list();

            LoggingManager.d(LOGGER_TAG, "Total AffectedResources fetched from DB: " + result.size());
        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }

        return result;
    }

    /**
     * Attaches first so an object created with new can still be deleted; greenDAO deletes by the
     * href key.
     */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "AffectedResource deleted " + this.href);
    }

    public String getChildHref() {
        return childHref;
    }

    @Override
    public String getHref() {
        return href;
    }

    public String getParentHref() {
        return parentHref;
    }

    /**
     * Inserts this entity via {@link AbstractDao#insert(Object)}, or updates it
     * if an entity with the same href is already stored.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The existence check by href chooses the operation: with no stored row update would
        // change nothing, so insert is used. For example, if href "a" is already stored, update
        // overwrites its parentHref and childHref with this object's values.
        AffectedResource affectedResource = load(this.href);
        if (affectedResource == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "AffectedResource inserted to db " + this.href);
        } else {
            myDao.update(this);
            LoggingManager.i(LOGGER_TAG, "AffectedResource updated to db " + this.href);
        }
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Attaches lazily only when myDao is unset, so a DAO already assigned by greenDAO when the
     * entity was loaded is kept.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session leaves the entity detached, so the next call to __attachIfDetached tries
        // again.
        myDao = daoSession != null ? daoSession.getAffectedResourceDao() : null;
    }

    public void setChildHref(String childHref) {
        this.childHref = childHref;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setParentHref(String parentHref) {
        this.parentHref = parentHref;
    }

    @Override
    public void merge(BaseDO object) {
    }
}
