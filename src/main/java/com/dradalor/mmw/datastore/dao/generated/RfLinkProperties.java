/*
 * Holds the channel settings of an RF link as a row keyed by a numeric id. The entity methods bind
 * to the DAO of the session from DaoHelperHolder on first use. insert acts as an upsert: an
 * existing row with the same id absorbs this instance's non-null fields through merge and is
 * updated, otherwise this instance is inserted and then refreshed from the database.
 */
package com.dradalor.mmw.datastore.dao.generated;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "RF_LINK_PROPERTIES".
 */
public class RfLinkProperties {

    private static final String LOGGER_TAG = "RfLinkProperties";
    private Long id;
    private Integer channel;
    private Integer defaultChannel;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RfLinkPropertiesDao myDao;

    public RfLinkProperties() {
    }
    public RfLinkProperties(Long id, Integer channel, Integer defaultChannel) {
        this.id = id;
        this.channel = channel;
        this.defaultChannel = defaultChannel;
    }

    /**
     * Attaches the entity to the current session if it has no DAO yet.
     */
    private void __attachIfDetached() {
        if(myDao == null){
            // If the holder has no session, myDao stays null and the caller's DAO call fails.
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRfLinkPropertiesDao() : null;
    }

    public void delete() {
        __attachIfDetached();

        myDao.delete(this);
    }

    public Integer getChannel() {
        return channel;
    }

    public Integer getDefaultChannel() {
        return defaultChannel;
    }

    public Long getId() {
        return id;
    }

    public void insert() throws DaoException {
        __attachIfDetached();
        // The lookup by id decides between updating the stored copy and inserting this object; in
        // the update branch this instance itself is neither written nor refreshed.
        RfLinkProperties localRfLinkProperties = myDao.load(id);
        if (localRfLinkProperties != null) {
            localRfLinkProperties.merge(this);
            localRfLinkProperties.update();
            LoggingManager.i(LOGGER_TAG, "Updated "+id);
        } else {
            myDao.insert(this);
            // Reloads this instance's columns from the stored row right after the insert.
            refresh();
            LoggingManager.i(LOGGER_TAG, "Inserted "+id);
        }
    }

    public void merge(RfLinkProperties newProperties) {
        // A null field means keep the current value: with a stored channel 11 and default 15,
        // merging channel null and default 20 leaves channel 11 and sets default 20, so fields
        // cannot be cleared this way.
        if (newProperties == null) {
            return;
        }

        if (newProperties.getChannel() != null) {
            this.setChannel(newProperties.getChannel());
        }

        if (newProperties.getDefaultChannel() != null) {
            this.setDefaultChannel(newProperties.getDefaultChannel());
        }
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setDefaultChannel(Integer defaultChannel) {
        this.defaultChannel = defaultChannel;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }
}
