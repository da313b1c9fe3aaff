/*
 * Holds a credential type keyed by a Long id and linked to a JoinerParameters row through
 * joinerParametersId, with active insert, update, delete and refresh that attach to the global
 * session on demand. insert saves the linked JoinerParameters first so its id can be stored, then
 * updates an existing row with the same id or inserts a new one. delete removes the linked
 * JoinerParameters before the credential itself.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class PegasusCredential {
    private static final String LOGGER_TAG = "PegasusCredential";

    private Long id;

    private String credentialType;

    public PegasusCredential(Long id, String credentialType, Long joinerParametersId) {
        this.id = id;
        this.credentialType = credentialType;
        this.joinerParametersId = joinerParametersId;
    }

    public PegasusCredential() {
    }

    public String getCredentialType() {
        return this.credentialType;
    }

    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Lets objects built with a constructor use myDao by binding them to the shared session on
     * first use.
     */
    private void __attachIfDetached() {
        // Check for detached state
        if (myDao == null) {
            // Attach the entity
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    private Long joinerParametersId;

    private JoinerParameters joinerParameters;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PegasusCredentialDao myDao;

    @NonNull
    public static List<PegasusCredential> loadAll() {
        // Stays an empty immutable list if loading throws SQLException.
        List<PegasusCredential> deviceCredentials = Collections.emptyList();
        AbstractDao<PegasusCredential, Long> dao = DaoHelperHolder.getInstance().getSession().getPegasusCredentialDao();
        try {
            deviceCredentials = dao.loadAll();
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, "Failed to load credentials", e);
        }
        return deviceCredentials;
    }


    public void delete() {
        __attachIfDetached();
        // Calls getJoinerParameters rather than reading the field, so the link is resolved from
        // joinerParametersId before it is deleted.
        if (this.getJoinerParameters() != null) {
            joinerParameters.delete();
        }
        myDao.delete(this);
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void insert() throws DaoException {
        __attachIfDetached();
        // Insert order matters: the JoinerParameters id must exist before it is copied into
        // joinerParametersId and written with this row.
        if (joinerParameters != null) {
            joinerParameters.insert();
            setJoinerParametersId(joinerParameters.getId());
        }
        PegasusCredential pegasusCredential = myDao.load(id);
        if (pegasusCredential != null) {
            // On an existing id the stored copy receives this object's non-null values and is
            // updated; this object is not inserted.
            pegasusCredential.merge(this);
            pegasusCredential.update();
        } else {
            myDao.insert(this);
        }
    }

    public void merge(PegasusCredential pegasusCredential) {
        // Only non-null credentialType and joinerParametersId are copied; id is never changed.
        // Example: an incoming type of null keeps the stored type.
        if (pegasusCredential == null) {
            return;
        }
        if (pegasusCredential.getCredentialType() != null) {
            this.setCredentialType(pegasusCredential.getCredentialType());
        }
        if (pegasusCredential.getJoinerParametersId() != null) {
            this.setJoinerParametersId(pegasusCredential.getJoinerParametersId());
        }
    }

    /** To-one relationship, resolved on first access. */
    public JoinerParameters getJoinerParameters() {
        Long __key = this.joinerParametersId;
        // Compares the Long key with equals, so a cached JoinerParameters is reused only for the
        // same id value; the load runs outside the lock and both cached fields are assigned under
        // it.
        if (joinerParameters__resolvedKey == null
                || !joinerParameters__resolvedKey.equals(__key)) {
            __attachIfDetached();
            JoinerParametersDao targetDao = daoSession.getJoinerParametersDao();
            JoinerParameters joinerParametersNew = targetDao.load(__key);
            synchronized (this) {
                joinerParameters = joinerParametersNew;
                joinerParameters__resolvedKey = __key;
            }
        }
        return joinerParameters;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setJoinerParameters(@Nullable JoinerParameters joinerParameters) {
        // Keeps joinerParametersId and the resolved key in step with the given object so
        // getJoinerParameters does not reload it.
        synchronized (this) {
            this.joinerParameters = joinerParameters;
            joinerParametersId = joinerParameters == null ? null : joinerParameters.getId();
            joinerParameters__resolvedKey = joinerParametersId;
        }
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPegasusCredentialDao() : null;
    }

    /**
     * Id the cached joinerParameters was loaded for; null forces a load on the next
     * getJoinerParameters call.
     */
    private transient Long joinerParameters__resolvedKey;

    public Long getJoinerParametersId() {
        return this.joinerParametersId;
    }

    public void setJoinerParametersId(Long joinerParametersId) {
        this.joinerParametersId = joinerParametersId;
    }
}
