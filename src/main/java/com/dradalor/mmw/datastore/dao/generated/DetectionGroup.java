package com.dradalor.mmw.datastore.dao.generated;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DETECTION_GROUP". A person-detection group of a Nest or Ring service
 * (parentHref): the system action it follows, whether it is enabled, its camera group and its
 * triggers.
 */
public class DetectionGroup extends BaseDO {

    private static final String LOGGER_TAG = DetectionGroup.class.getSimpleName();

    private String href;
    /** Href of the system action this group follows. */
    private String follows;
    private String parentHref;
    private String cameraGroupHref;
    private Boolean enabled;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DetectionGroupDao myDao;

    private CameraGroup cameraGroup;
    private transient String cameraGroup__resolvedKey;

    private List<Trigger> triggers;

    public DetectionGroup() {
    }

    public DetectionGroup(String href) {
        this.href = href;
    }

    public DetectionGroup(String href, String follows, String parentHref, String cameraGroupHref, Boolean enabled) {
        this.href = href;
        this.follows = follows;
        this.parentHref = parentHref;
        this.cameraGroupHref = cameraGroupHref;
        this.enabled = enabled;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDetectionGroupDao() : null;
    }

    /**
     * Upsert keyed by href. A camera group held in memory is written first and linked both ways.
     * Triggers held in memory replace the stored ones.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        if (cameraGroup != null) {
            cameraGroup.setDetectionGroupHref(href);
            cameraGroup.insert();
            setCameraGroup(cameraGroup);
        }

        DetectionGroup stored = myDao.load(href);
        if (stored == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "DetectionGroup inserted " + href);
        } else {
            stored.merge(this);
            stored.update();
            LoggingManager.i(LOGGER_TAG, "DetectionGroup updated " + href);
        }

        if (triggers != null) {
            List<Trigger> newTriggers = triggers;
            deleteStoredTriggers();
            for (Trigger trigger : newTriggers) {
                trigger.setParentHref(href);
                trigger.insert();
            }
            triggers = newTriggers;
        }
    }

    /** Copies the non-null fields of another detection group. */
    @Override
    public void merge(BaseDO baseDO) {
        if (baseDO instanceof DetectionGroup) {
            DetectionGroup other = (DetectionGroup) baseDO;
            if (other.getFollows() != null) {
                setFollows(other.getFollows());
            }
            if (other.getParentHref() != null) {
                setParentHref(other.getParentHref());
            }
            if (other.getCameraGroupHref() != null) {
                setCameraGroupHref(other.getCameraGroupHref());
            }
            if (other.getEnabled() != null) {
                setEnabled(other.getEnabled());
            }
        }
    }

    /** Deletes the group's triggers, then the group. */
    public void delete() {
        __attachIfDetached();
        deleteStoredTriggers();
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "DetectionGroup deleted " + href);
    }

    private void deleteStoredTriggers() {
        resetTriggers();
        for (Trigger trigger : getTriggers()) {
            trigger.delete();
        }
        resetTriggers();
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    @Override
    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getParentHref() {
        return parentHref;
    }

    public void setParentHref(String parentHref) {
        this.parentHref = parentHref;
    }

    public String getCameraGroupHref() {
        return cameraGroupHref;
    }

    public void setCameraGroupHref(String cameraGroupHref) {
        this.cameraGroupHref = cameraGroupHref;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /** To-one relationship, resolved on first access. */
    public CameraGroup getCameraGroup() {
        String __key = this.cameraGroupHref;
        if (cameraGroup__resolvedKey == null || cameraGroup__resolvedKey != __key) {
            __attachIfDetached();
            CameraGroupDao targetDao = daoSession.getCameraGroupDao();
            CameraGroup cameraGroupNew = targetDao.load(__key);
            synchronized (this) {
                cameraGroup = cameraGroupNew;
                cameraGroup__resolvedKey = __key;
            }
        }
        return cameraGroup;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCameraGroup(CameraGroup cameraGroup) {
        synchronized (this) {
            this.cameraGroup = cameraGroup;
            cameraGroupHref = cameraGroup == null ? null : cameraGroup.getHref();
            cameraGroup__resolvedKey = cameraGroupHref;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Trigger> getTriggers() {
        if (triggers == null) {
            __attachIfDetached();
            TriggerDao targetDao = daoSession.getTriggerDao();
            List<Trigger> triggersNew = targetDao._queryDetectionGroup_Triggers(href);
            synchronized (this) {
                if (triggers == null) {
                    triggers = triggersNew;
                }
            }
        }
        return triggers;
    }

    public void setTriggers(List<Trigger> triggers) {
        this.triggers = triggers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTriggers() {
        triggers = null;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
