package com.dradalor.mmw.datastore.dao.generated;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CERTIFICATE". Holds one PEM certificate; the Dao stores it encrypted.
 */
public class CertificateEntity {

    private static final String LOGGER_TAG = CertificateEntity.class.getSimpleName();

    private Long id;
    private String pem;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CertificateEntityDao myDao;

    public CertificateEntity() {
    }

    public CertificateEntity(Long id, String pem) {
        this.id = id;
        this.pem = pem;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCertificateEntityDao() : null;
    }

    /**
     * Inserts this certificate, or updates the stored row with the same id. A new certificate
     * gets its id from the insert.
     */
    public void insert() throws DaoException {
        __attachIfDetached();
        if (myDao.load(id) == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Certificate inserted " + id);
        } else {
            myDao.update(this);
            LoggingManager.i(LOGGER_TAG, "Certificate updated " + id);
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

    public String getPem() {
        return pem;
    }

    public void setPem(String pem) {
        this.pem = pem;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
