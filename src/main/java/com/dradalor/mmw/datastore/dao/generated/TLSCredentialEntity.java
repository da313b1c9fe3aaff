/*
 * Stores a TLS credential as one row: a private key plus foreign keys to two CertificateEntity
 * rows, one for the client (app) certificate and one for the server (bridge) certificate. The PEM
 * getters and setters behind ITLSCredential go through lazily resolved to-one relations. insert
 * writes the certificates before this row so that their ids can be stored in it, and delete
 * removes them before this row. Operations that need a DAO first attach to the shared session from
 * DaoHelperHolder if the entity is detached. The static load and deleteAll helpers treat the table
 * as holding the current credential in its first row.
 */
package com.dradalor.mmw.datastore.dao.generated;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.model.interfaces.ITLSCredential;
import com.dradalor.sharedutils.CommonUtils;

import java.security.PrivateKey;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.greendao.DaoException;

public class TLSCredentialEntity implements ITLSCredential {
    private static final String LOGGER_TAG = TLSCredentialEntity.class.getSimpleName();

    private Long id;

    /**
     * Private key returned by getClientKey; setClientKey and setAppSystemKey both write it.
     */
    private PrivateKey appSystemKey;

    /**
     * Foreign key into the certificate table; getAppCert loads the certificate by this id.
     */
    private Long appCertId;

    private Long bridgeCertId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TLSCredentialEntityDao myDao;

    /**
     * Key the cached appCert was resolved for; getAppCert reloads when this is null or differs
     * from appCertId.
     */
    private transient Long appCert__resolvedKey;
    private CertificateEntity appCert;

    private transient Long bridgeCert__resolvedKey;
    private CertificateEntity bridgeCert;

    public TLSCredentialEntity() {
    }

    public TLSCredentialEntity(Long id, PrivateKey appSystemKey, Long appCertId, Long bridgeCertId) {
        this.id = id;
        this.appSystemKey = appSystemKey;
        this.appCertId = appCertId;
        this.bridgeCertId = bridgeCertId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, leaving the entity detached.
        myDao = daoSession != null ? daoSession.getTLSCredentialEntityDao() : null;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            // Attaches only when no DAO is set, so a session that is already set is kept.
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public static void deleteAll(@NonNull DaoSession session) {
        // Each row is deleted through its own delete method so that its linked certificates are
        // removed as well.
        List<TLSCredentialEntity> allTlsEntries = session.getTLSCredentialEntityDao().loadAll();
        for (TLSCredentialEntity tlsCredentialEntity: allTlsEntries) {
            if (tlsCredentialEntity != null) {
                tlsCredentialEntity.delete();
            }
        }
        LutLog.i(LOGGER_TAG, "Deleted all the local creds");
    }

    @Nullable
    public static TLSCredentialEntity load(@NonNull DaoSession session) {
        // Returns the first row, or null when the table is empty; any further rows are ignored.
        List<TLSCredentialEntity> allTlsEntries = session.getTLSCredentialEntityDao().loadAll();
        TLSCredentialEntity currentTlsCredentialEntity = null;
        if (!CommonUtils.isNullOrEmpty(allTlsEntries)) {
            currentTlsCredentialEntity = allTlsEntries.get(0);
            LutLog.i(LOGGER_TAG, "Loaded the local cred");
        } else {
            LutLog.i(LOGGER_TAG, "No local cred found");
        }

        return currentTlsCredentialEntity;
    }

    public void delete() {
        // Certificates are deleted before this row. getAppCert throws DaoException if the session
        // is still null after attaching.
        __attachIfDetached();
        CertificateEntity appCert = getAppCert();
        if (appCert != null) {
            appCert.delete();
        }

        CertificateEntity bridgeCert = getBridgeCert();
        if (bridgeCert != null) {
            bridgeCert.delete();
        }

        myDao.delete(this);
    }

    /** To-one relationship, resolved on first access. */
    public CertificateEntity getAppCert() {
        Long __key = this.appCertId;
        // With appCertId 5 and no cached key, this loads row 5 and caches it under key 5. Later
        // calls return the cache until appCertId changes.
        if (appCert__resolvedKey == null || !appCert__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CertificateEntityDao targetDao = daoSession.getCertificateEntityDao();
            CertificateEntity appCertNew = targetDao.load(__key);
            // Sets the cached entity and its key together under the object lock, the same lock
            // setAppCert takes.
            synchronized (this) {
                appCert = appCertNew;
                appCert__resolvedKey = __key;
            }
        }
        return appCert;
    }

    public Long getAppCertId() {
        return appCertId;
    }

    public PrivateKey getAppSystemKey() {
        return appSystemKey;
    }

    /** To-one relationship, resolved on first access. */
    public CertificateEntity getBridgeCert() {
        Long __key = this.bridgeCertId;
        if (bridgeCert__resolvedKey == null || !bridgeCert__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CertificateEntityDao targetDao = daoSession.getCertificateEntityDao();
            CertificateEntity bridgeCertNew = targetDao.load(__key);
            synchronized (this) {
                bridgeCert = bridgeCertNew;
                bridgeCert__resolvedKey = __key;
            }
        }
        return bridgeCert;
    }

    public Long getBridgeCertId() {
        return bridgeCertId;
    }

    @Override
    public String getClientCertPEM() {
        // Returns null when no app certificate exists.
        CertificateEntity appCertEntity = getAppCert();
        return appCertEntity == null ? null : appCertEntity.getPem();
    }

    @Override
    public PrivateKey getClientKey() {
        return appSystemKey;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String getServerCertPEM() {
        // Like getClientCertPEM, this goes through the lazy relation, so it needs a session unless
        // a non-null cached key already matches.
        CertificateEntity bridgeCertEntity = getBridgeCert();
        return bridgeCertEntity == null ? null : bridgeCertEntity.getPem();
    }

    public void insert() {
        __attachIfDetached();
        // Certificates are inserted first so that their ids exist before being copied into
        // appCertId and bridgeCertId, which this row then stores.
        if (appCert != null) {
            appCert.__setDaoSession(daoSession);
            appCert.insert();
            // setAppCertId leaves appCert__resolvedKey unchanged, so the next getAppCert reloads
            // the certificate by its new id.
            setAppCertId(appCert.getId());
        }

        if (bridgeCert != null) {
            bridgeCert.__setDaoSession(daoSession);
            bridgeCert.insert();
            setBridgeCertId(bridgeCert.getId());
        }

        // Insert (if not exists) or update (if already exists) this object into the local database.
        TLSCredentialEntity existingEntry = myDao.load(id);
        // The load just above decides the path: no row with this id means insert, and an existing
        // row means update.
        if (existingEntry == null) {
            myDao.insert(this);
        } else {
            myDao.update(this);
        }
    }

    /** Reloads this entity's values from the database. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Sets the relationship-holder. Also sets the foreign key field appCertId
     * to the appCert's primary-key value.
     */
    public void setAppCert(CertificateEntity appCert) {
        synchronized (this) {
            this.appCert = appCert;
            // Sets the foreign key from the certificate's id and marks the cache as resolved for
            // that key; a null certificate clears both.
            appCertId = appCert == null ? null : appCert.getId();
            appCert__resolvedKey = appCertId;
        }
    }

    public void setAppCertId(Long appCertId) {
        this.appCertId = appCertId;
    }

    public void setAppSystemKey(PrivateKey appSystemKey) {
        this.appSystemKey = appSystemKey;
    }

    /**
     * Sets the relationship-holder. Also sets the foreign key field bridgeCertId
     * to the bridgeCert's primary-key value.
     */
    public void setBridgeCert(CertificateEntity bridgeCert) {
        synchronized (this) {
            this.bridgeCert = bridgeCert;
            bridgeCertId = bridgeCert == null ? null : bridgeCert.getId();
            bridgeCert__resolvedKey = bridgeCertId;
        }
    }

    public void setBridgeCertId(Long bridgeCertId) {
        this.bridgeCertId = bridgeCertId;
    }

    @Override
    public void setClientCertPEM(String clientCert) {
        // Wraps the PEM in a new CertificateEntity and links it; nothing reaches the database
        // until insert.
        CertificateEntity appCertEntity = new CertificateEntity(null, clientCert);
        setAppCert(appCertEntity);
    }

    @Override
    public void setClientKey(@Nullable PrivateKey clientKey) {
        this.appSystemKey = clientKey;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setServerCertPEM(@Nullable String serverCertificate) {
        // Same as setClientCertPEM, but for the server certificate relation.
        CertificateEntity bridgeCertEntity = new CertificateEntity(null, serverCertificate);
        setBridgeCert(bridgeCertEntity);
    }

    public void update() {
        __attachIfDetached();
        // Writes only this row; unlike insert, it does not write the linked certificates.
        myDao.update(this);
    }

}
