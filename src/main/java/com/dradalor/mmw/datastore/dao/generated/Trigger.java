package com.dradalor.mmw.datastore.dao.generated;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "TRIGGER". One trigger of a detection group, identified by its uuid.
 */
public class Trigger {

    private static final String LOGGER_TAG = "Trigger";
    private Long id;
    private String uuid;
    private String parentHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TriggerDao myDao;

    public Trigger() {
    }

    public Trigger(Long id, String uuid, String parentHref) {
        this.id = id;
        this.uuid = uuid;
        this.parentHref = parentHref;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTriggerDao() : null;
    }

    /**
     * Upsert keyed by uuid, which the table keeps UNIQUE: a stored trigger with the same uuid is
     * updated in place and this object takes over its id.
     */
    public void insert() throws DaoException {
        __attachIfDetached();
        List<Trigger> stored = myDao.queryBuilder().where(TriggerDao.Properties.Uuid.eq(uuid)).limit(1).list();
        if (stored.isEmpty()) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Trigger inserted " + uuid);
        } else {
            setId(stored.get(0).getId());
            myDao.update(this);
            LoggingManager.i(LOGGER_TAG, "Trigger updated " + uuid);
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getParentHref() {
        return parentHref;
    }

    public void setParentHref(String parentHref) {
        this.parentHref = parentHref;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
