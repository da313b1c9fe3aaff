package com.dradalor.mmw.datastore.dao.generated;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.model.interfaces.ITopicPair;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CLIENT_TOPIC". The MQTT request and response topics of one credential;
 * the Dao stores both encrypted.
 */
public class ClientTopicEntity implements ITopicPair {

    private static final String LOGGER_TAG = ClientTopicEntity.class.getSimpleName();

    private Long id;
    private String requestTopic;
    private String responseTopic;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ClientTopicEntityDao myDao;

    public ClientTopicEntity() {
    }

    public ClientTopicEntity(Long id, String requestTopic, String responseTopic) {
        this.id = id;
        this.requestTopic = requestTopic;
        this.responseTopic = responseTopic;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getClientTopicEntityDao() : null;
    }

    /**
     * Inserts this topic pair, or updates the stored row with the same id. A new pair gets its id
     * from the insert.
     */
    public void insert() throws DaoException {
        __attachIfDetached();
        if (myDao.load(id) == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Client topic inserted " + id);
        } else {
            myDao.update(this);
            LoggingManager.i(LOGGER_TAG, "Client topic updated " + id);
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

    @NonNull
    @Override
    public String getRequestTopic() {
        return requestTopic;
    }

    @Override
    public void setRequestTopic(@NonNull String requestTopic) {
        this.requestTopic = requestTopic;
    }

    @NonNull
    @Override
    public String getResponseTopic() {
        return responseTopic;
    }

    @Override
    public void setResponseTopic(@NonNull String responseTopic) {
        this.responseTopic = responseTopic;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
