package com.dradalor.mmw.datastore.dao.generated;

import com.dradalor.leaplib.leapenum.ServiceTypeEnum;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.datastore.dao.model.BaseService;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "RING_SERVICE". The bridge's Ring integration service and, through
 * PARENT_HREF, its person-detection groups.
 */
public class RingService extends BaseService {

    private static final String LOGGER_TAG = "RingService";
    private String href;
    private ServiceTypeEnum type;

    private List<DetectionGroup> detectionGroups;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RingServiceDao myDao;

    public RingService() {
    }

    public RingService(String href, ServiceTypeEnum type) {
        this.href = href;
        this.type = type;
    }

    /**
     * Upsert keyed by href. The detection groups held in memory are written after the service,
     * each under this service's href.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        RingService stored = myDao.load(href);
        if (stored == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "RingService inserted " + href);
        } else {
            stored.merge(this);
            stored.update();
            LoggingManager.i(LOGGER_TAG, "RingService updated " + href);
        }

        if (detectionGroups != null) {
            for (DetectionGroup detectionGroup : detectionGroups) {
                detectionGroup.setParentHref(href);
                detectionGroup.insert();
            }
        }
    }

    /**
     * Takes over the type of another Ring service. The stored detection groups are replaced by
     * the other service's groups when that service's group list is set.
     */
    @Override
    public void merge(BaseDO entity) {
        if (entity instanceof RingService) {
            RingService another = (RingService) entity;
            if (another.getType() != null) {
                setType(another.getType());
            }

            List<DetectionGroup> alreadyPresentGroups = another.detectionGroups != null ? getDetectionGroups() : null;
            if (alreadyPresentGroups != null) {
                for (DetectionGroup detectionGroup : alreadyPresentGroups) {
                    detectionGroup.delete();
                }
            }
            setDetectionGroups(another.detectionGroups);
        }
    }

    /** Deletes this service and its stored detection groups. */
    public void delete() {
        __attachIfDetached();
        List<DetectionGroup> groups = getDetectionGroups();
        if (groups != null) {
            for (DetectionGroup detectionGroup : groups) {
                detectionGroup.delete();
            }
        }
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "RingService Entry deleted " + href);
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DetectionGroup> getDetectionGroups() {
        if (detectionGroups == null) {
            __attachIfDetached();
            DetectionGroupDao targetDao = daoSession.getDetectionGroupDao();
            List<DetectionGroup> detectionGroupsNew = targetDao._queryRingService_DetectionGroups(href);
            synchronized (this) {
                if (detectionGroups == null) {
                    detectionGroups = detectionGroupsNew;
                }
            }
        }
        return detectionGroups;
    }

    public void setDetectionGroups(List<DetectionGroup> detectionGroups) {
        this.detectionGroups = detectionGroups;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDetectionGroups() {
        detectionGroups = null;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    @Override
    public ServiceTypeEnum getType() {
        return this.type;
    }

    @Override
    public void setType(ServiceTypeEnum type) {
        this.type = type;
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRingServiceDao() : null;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
