package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity for an area scene.
 */
public class AreaScene extends BaseDO {

    private final static String LOGGER_TAG = "AreaScene";

    public AreaScene(String href, String name, String parentHref, String presetHref) {
        this.href = href;
        this.name = name;
        this.parentHref = parentHref;
        this.presetHref = presetHref;
    }

    /**
     * Default constructor
     */
    public AreaScene() {
    }

    private void __attachIfDetached() {
        // Entities made with new have no DAO. The shared session from DaoHelperHolder is attached
        // on first use.
        if (myDao == null) {
            IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            __setDaoSession(daoHelper.getSession());
        }
    }

    /**
     * Removes all entries from DB belonging to this table
     */
    public static void deleteAll() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        // Failures are only logged, so callers cannot tell whether rows were deleted.
        try {
            daoHelper.getSession().getAreaSceneDao().deleteAll();
            LoggingManager.d(LOGGER_TAG, " All Area Scenes deleted from DB");
        } catch (SQLException sqlException) {
            LoggingManager.d(LOGGER_TAG, sqlException.getMessage());
        }
    }

    /**
     * Returns the count of scenes for Area
     */
    public static long getAreaSceneCount(@NonNull String parentAreaHref) {
        long count = 0;
        try {
            DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            QueryBuilder<AreaScene> queryBuilder = daoSession.getAreaSceneDao().queryBuilder();
            queryBuilder.where(AreaSceneDao.Properties.ParentHref.eq(parentAreaHref));
            // Counts scenes whose parentHref equals the area href. A SQLException yields 0, the
            // same result as an area with no scenes.
            count = queryBuilder.count();
        } catch (SQLException ex) {
            LutLog.e(LOGGER_TAG, ex.getMessage());
        }
        return count;
    }

    /**
     * Load an entity by primary key
     */
    @Nullable
    public static AreaScene load(String href) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        return daoSession.getAreaSceneDao().load(href);
    }

    /**
     * Loads all of the Area Scene for the Area passed as parameter from the db.
     */
    public static List<AreaScene> loadAllForArea(@NonNull String areaHref) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        QueryBuilder<AreaScene> queryBuilder = daoSession.getAreaSceneDao().queryBuilder();
        queryBuilder.where(AreaSceneDao.Properties.ParentHref.eq(areaHref));
        return queryBuilder.list();
    }

    /**
     * Loads a single area scene for a specific preset link in area
     */
    @Nullable
    public static AreaScene loadAreaSceneWithParentAndPresetHref(@NonNull String areaHref, @NonNull String presetHref) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        QueryBuilder<AreaScene> areaSceneQueryBuilder = daoSession.getAreaSceneDao().queryBuilder();
        areaSceneQueryBuilder.where(AreaSceneDao.Properties.ParentHref.eq(areaHref));
        // Joins each scene to assignments whose areaSceneHref equals the scene's primary key. This
        // keeps only scenes assigned under the given preset.
        Join<AreaScene, AreaSceneAssignment> sceneAssignmentQueryBuilder = areaSceneQueryBuilder
                .join(AreaSceneAssignment.class, AreaSceneAssignmentDao.Properties.AreaSceneHref);
        sceneAssignmentQueryBuilder.where(AreaSceneAssignmentDao.Properties.ParentHref.eq(presetHref));
        List<AreaScene> areaSceneList = areaSceneQueryBuilder.list();
        // No match gives null. With several matches only the first is returned, in whatever order
        // the query yields.
        if (CommonUtils.isNullOrEmpty(areaSceneList)) {
            return null;
        }
        return areaSceneList.get(0);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. The next active call then reattaches to the shared
        // session.
        myDao = daoSession != null ? daoSession.getAreaSceneDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object entity)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    @Override
    public String getHref() {
        return href;
    }

    public String getName() {
        return name;
    }

    public String getParentHref() {
        return parentHref;
    }

    public String getPresetHref() {
        return presetHref;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#insert(Object entity)}.
     * Entity must attached to an entity context.
     *
     * @throws DaoException
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Works as an upsert. A new href is inserted; an existing row is merged into the managed
        // copy and updated, so repeated inserts of the same href never fail on the primary key.
        AreaScene managedEntity = myDao.load(this.href);
        if (managedEntity == null) {
            myDao.insert(this);
        } else {
            managedEntity.merge(this);
            managedEntity.update();
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Only non-null fields overwrite. A null in the incoming scene can never clear a stored
        // value, and href is never changed. Input of another type is ignored.
        if (baseDO instanceof AreaScene) {
            AreaScene areaScene = (AreaScene) baseDO;
            if (areaScene.getName() != null)
                setName(areaScene.getName());
            if (areaScene.getParentHref() != null)
                setParentHref(areaScene.getParentHref());
            if (areaScene.getPresetHref() != null)
                setPresetHref(areaScene.getPresetHref());
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object entity)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentHref(String parentHref) {
        this.parentHref = parentHref;
    }

    public void setPresetHref(String presetHref) {
        this.presetHref = presetHref;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object entity)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /* Fields as defined in the schema */
    private String href;
    private String name;
    private String parentHref;
    private String presetHref;

    /** Used for active entity operations. */
    private transient AreaSceneDao myDao;
    private transient DaoSession daoSession;
}
