/*
 * Stores links that tie an area scene to an assignable resource under a parent href, reading and
 * writing them through AreaSceneAssignmentDao. The static lookups fetch the session from
 * DaoHelperHolder on each call and log any SQLException they catch. Instance operations first
 * attach the entity to that session if it has no DAO yet. insert works as an upsert: it loads any
 * stored row with the same href and merges the non-null fields into it, and otherwise inserts this
 * object.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity for an area scene assignment.
 */
public class AreaSceneAssignment extends BaseDO implements IAssignment {

    private final static String LOGGER_TAG = "AreaSceneAssignment";

    /**
     * Only sets fields; no session is attached until an instance operation calls
     * __attachIfDetached.
     */
    public AreaSceneAssignment(String href, String parentHref, String assignableResourceHref, String areaSceneHref) {
        this.href = href;
        this.parentHref = parentHref;
        this.assignableResourceHref = assignableResourceHref;
        this.areaSceneHref = areaSceneHref;
    }

    /**
     * Default constructor
     */
    public AreaSceneAssignment() {
    }

    /**
     * Lets entities built with a constructor still run DAO calls; nothing happens if myDao is
     * already set.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Load an entity by primary key
     */
    @Nullable
    public static AreaSceneAssignment load(String href) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        AreaSceneAssignment areaSceneAssignment = null;
        // Returns null both when no row has this href and when an SQLException is caught and
        // logged.
        try {
            areaSceneAssignment = daoSession.getAreaSceneAssignmentDao().load(href);
            LutLog.d(LOGGER_TAG, "Fetched from DB");
        } catch (SQLException sqlException) {
            LutLog.d(LOGGER_TAG, sqlException.getMessage());
        }

        return areaSceneAssignment;
    }

    /**
     * Loads the area scene assignments of the given preset that are assigned to the given area.
     */
    public static List<AreaSceneAssignment> loadAll(@NonNull Preset preset, @NonNull Area area) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        List<AreaSceneAssignment> areaSceneAssignmentList = null;
        try {
            QueryBuilder<AreaSceneAssignment> queryBuilder = daoSession
                    .getAreaSceneAssignmentDao().queryBuilder();
            // Keeps assignments whose parentHref is the preset's href, then joins AREA on
            // assignableResourceHref and keeps only the given area's href; for example, preset P
            // and area A match rows with parentHref P and assignableResourceHref equal to A's
            // href.
            queryBuilder.where(AreaSceneAssignmentDao.Properties.ParentHref.eq(preset.getHref()));
            Join<AreaSceneAssignment, Area> areaQueryBuilder = queryBuilder.join(AreaSceneAssignmentDao.Properties.AssignableResourceHref, Area.class);
            areaQueryBuilder.where(AreaDao.Properties.Href.eq(area.getHref()));
            Query<AreaSceneAssignment> query = queryBuilder.build();
            areaSceneAssignmentList = query.list();
            LutLog.d(LOGGER_TAG, " All AreaSceneAssignments fetched from DB for preset=" + preset.getHref() + ", and area=" + area.getHref());
        } catch (SQLException sqlException) {
            LutLog.d(LOGGER_TAG, sqlException.getMessage());
        }
        // Null only after a caught SQLException; no match gives an empty list.
        return areaSceneAssignmentList;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, so the next instance operation reattaches through the
        // holder.
        myDao = daoSession != null ? daoSession.getAreaSceneAssignmentDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object entity)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public String getAreaSceneHref() {
        return areaSceneHref;
    }

    public String getAssignableResourceHref() {
        return assignableResourceHref;
    }

    @Override
    public String getHref() {
        return href;
    }

    public String getParentHref() {
        return parentHref;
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
        // An existing row with this href is merged and updated instead of being inserted a second
        // time.
        AreaSceneAssignment areaSceneAssignment = myDao.load(this.href);
        if (areaSceneAssignment == null) {
            myDao.insert(this);
        } else {
            // Only the non-null fields of this object overwrite the stored ones, so a partly
            // filled object keeps the stored values for its unset fields.
            areaSceneAssignment.merge(this);
            areaSceneAssignment.update();
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Other BaseDO types are ignored, and href is never copied because both objects already
        // share it.
        if (baseDO instanceof AreaSceneAssignment) {
            AreaSceneAssignment othAreaSceneAssignment = (AreaSceneAssignment) baseDO;
            if (othAreaSceneAssignment.getParentHref() != null)
                setParentHref(othAreaSceneAssignment.getParentHref());
            if (othAreaSceneAssignment.getAssignableResourceHref() != null)
                setAssignableResourceHref(othAreaSceneAssignment.getAssignableResourceHref());
            if (othAreaSceneAssignment.getAreaSceneHref() != null)
                setAreaSceneHref(othAreaSceneAssignment.getAreaSceneHref());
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

    public void setAreaSceneHref(String areaSceneHref) {
        this.areaSceneHref = areaSceneHref;
    }

    public void setAssignableResourceHref(String assignableResourceHref) {
        this.assignableResourceHref = assignableResourceHref;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public void setParentHref(String parentHref) {
        this.parentHref = parentHref;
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
    /**
     * loadAll compares parentHref with a preset href and joins assignableResourceHref to an area
     * href.
     */
    private String parentHref;
    private String assignableResourceHref;
    private String areaSceneHref;

    /** Used for active entity operations. */
    private transient AreaSceneAssignmentDao myDao;
    /**
     * Transient, so the session link is not serialized and is restored on demand by
     * __attachIfDetached.
     */
    private transient DaoSession daoSession;
}
