package com.dradalor.mmw.datastore.dao.generated;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PEGASUS_LINK_PROPERTIES". The network settings of a Pegasus link; the
 * Dao stores the network master key encrypted.
 */
public class PegasusLinkProperties {

    private static final String LOGGER_TAG = "PegasusLinkProperties";
    private Long id;
    private Integer channel;
    private Integer panId;
    private String extendedPanId;
    private String networkName;
    private String networkMasterKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PegasusLinkPropertiesDao myDao;

    public PegasusLinkProperties() {
    }

    public PegasusLinkProperties(Long id, Integer channel, Integer panId, String extendedPanId,
                                 String networkName, String networkMasterKey) {
        this.id = id;
        this.channel = channel;
        this.panId = panId;
        this.extendedPanId = extendedPanId;
        this.networkName = networkName;
        this.networkMasterKey = networkMasterKey;
    }

    /**
     * Attaches the entity to the current session if it has no DAO yet.
     */
    private void __attachIfDetached() {
        if(myDao == null){
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPegasusLinkPropertiesDao() : null;
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    /**
     * Upsert keyed by id. A null id finds no row, so the entity is inserted and
     * updateKeyAfterInsert assigns the generated id.
     */
    public void insert() throws DaoException {
        __attachIfDetached();
        PegasusLinkProperties localProperties = myDao.load(id);
        if (localProperties != null) {
            localProperties.merge(this);
            localProperties.update();
            LoggingManager.i(LOGGER_TAG, "Updated "+id);
        } else {
            myDao.insert(this);
            refresh();
            LoggingManager.i(LOGGER_TAG, "Inserted "+id);
        }
    }

    /**
     * Only non-null values overwrite the current ones, so a partial update keeps the old values.
     * The id is never copied.
     */
    public void merge(PegasusLinkProperties newProperties) {
        if (newProperties == null) {
            return;
        }
        if (newProperties.getChannel() != null) {
            this.setChannel(newProperties.getChannel());
        }
        if (newProperties.getPanId() != null) {
            this.setPanId(newProperties.getPanId());
        }
        if (newProperties.getExtendedPanId() != null) {
            this.setExtendedPanId(newProperties.getExtendedPanId());
        }
        if (newProperties.getNetworkName() != null) {
            this.setNetworkName(newProperties.getNetworkName());
        }
        if (newProperties.getNetworkMasterKey() != null) {
            this.setNetworkMasterKey(newProperties.getNetworkMasterKey());
        }
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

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

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Integer getPanId() {
        return panId;
    }

    public void setPanId(Integer panId) {
        this.panId = panId;
    }

    public String getExtendedPanId() {
        return extendedPanId;
    }

    public void setExtendedPanId(String extendedPanId) {
        this.extendedPanId = extendedPanId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkMasterKey() {
        return networkMasterKey;
    }

    public void setNetworkMasterKey(String networkMasterKey) {
        this.networkMasterKey = networkMasterKey;
    }
}
