/*
 * Represents one camera group row keyed by href, with an assignment strategy string and the href
 * of a linked DetectionGroup, and lets the object insert, update, refresh and delete itself
 * through greenDAO. Each of these operations first attaches to the shared session from
 * DaoHelperHolder when no DAO is set. insert loads by href and either inserts this object or
 * passes it to merge on the stored copy and then updates that copy. getDetectionGroup loads the
 * linked group on demand and caches it together with the key it was loaded for.
 */
package com.dradalor.mmw.datastore.dao.generated;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import org.greenrobot.greendao.DaoException;

public class CameraGroup extends BaseDO {
    private final static String LOGGER_TAG = CameraGroup.class.getSimpleName();

    private String href;

    private String AssignmentStrategy;

    private String detectionGroupHref;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient CameraGroupDao myDao;

    private DetectionGroup detectionGroup;

    /**
     * Used for {@link #getDetectionGroup()} to resolve a to-one relationship.
     */
    private transient String detectionGroup__resolvedKey;

    public CameraGroup() {
    }

    public CameraGroup(String href, String assignmentStrategy, String detectionGroupHref) {
        this.href = href;
        this.AssignmentStrategy = assignmentStrategy;
        this.detectionGroupHref = detectionGroupHref;
    }

    /**
     * Sets only href; the strategy and the detection group href stay null until set.
     */
    public CameraGroup(String href) {
        this.href = href;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, and the next operation attaches it again to the shared
        // session.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCameraGroupDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    @Override
    public void merge(BaseDO baseDO) {
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Checking by href first turns a repeat insert into an update of the stored row instead of
        // a primary key violation.
        CameraGroup cameraGroup = myDao.load(href);
        if (cameraGroup == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "cameraGroup Entry inserted " + href);
        } else {
            cameraGroup.merge(this);
            // update writes the stored copy that was loaded, not this object.
            cameraGroup.update();
            LoggingManager.i(LOGGER_TAG, "cameraGroup Entry updated " + href);
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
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

    public void setHref(String href) {
        this.href = href;
    }

    public String getAssignmentStrategy() {
        return this.AssignmentStrategy;
    }

    public void setAssignmentStrategy(String AssignmentStrategy) {
        this.AssignmentStrategy = AssignmentStrategy;
    }

    public String getDetectionGroupHref() {
        return this.detectionGroupHref;
    }

    public void setDetectionGroupHref(String detectionGroupHref) {
        this.detectionGroupHref = detectionGroupHref;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public DetectionGroup getDetectionGroup() {
        // Loads the detection group for detectionGroupHref through the session's DetectionGroupDao
        // and caches it with the key it was loaded for.
        String __key = this.detectionGroupHref;
        if (detectionGroup__resolvedKey == null || detectionGroup__resolvedKey != __key) {
            __attachIfDetached();
            DetectionGroupDao targetDao = daoSession.getDetectionGroupDao();
            DetectionGroup detectionGroupNew = targetDao.load(__key);
            // Sets the object and its key together under the lock, so readers never see one
            // without the other.
            synchronized (this) {
                detectionGroup = detectionGroupNew;
                detectionGroup__resolvedKey = __key;
            }
        }
        return detectionGroup;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setDetectionGroup(DetectionGroup detectionGroup) {
        // Sets the href and the cached key from the given group, so the next getDetectionGroup
        // returns it without loading; a null group clears both the href and the cached key.
        synchronized (this) {
            this.detectionGroup = detectionGroup;
            detectionGroupHref = detectionGroup == null ? null : detectionGroup.getHref();
            detectionGroup__resolvedKey = detectionGroupHref;
        }
    }

    /**
     * Attaches only when no DAO is set, so a session the DAO has already supplied is kept.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
