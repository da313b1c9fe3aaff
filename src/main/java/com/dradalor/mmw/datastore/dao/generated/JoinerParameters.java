package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "JOINER_PARAMETERS".
 */
public class JoinerParameters {

    private Long id;
    /**
     * Stored as a BLOB through the DAO's converter, not as a number.
     */
    private java.math.BigInteger joinerId;
    private String secret;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient JoinerParametersDao myDao;

    private static final String LOGGER_TAG = JoinerParametersDao.class.getSimpleName();

    public JoinerParameters() {
    }

    public JoinerParameters(Long id, java.math.BigInteger joinerId, String secret) {
        this.id = id;
        this.joinerId = joinerId;
        this.secret = secret;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getJoinerParametersDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.math.BigInteger getJoinerId() {
        return joinerId;
    }

    public void setJoinerId(java.math.BigInteger joinerId) {
        this.joinerId = joinerId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Snapshot of all available joinerParameters.
     */
    @NonNull
    public static List<JoinerParameters> loadAll() {
        // On SQLException the result is the immutable empty list; it is never null.
        List<JoinerParameters> entities = Collections.emptyList();
        final JoinerParametersDao dao = DaoHelperHolder.getInstance().getSession().getJoinerParametersDao();
        try {
            entities = dao.loadAll();
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, "Failed to load joinerParameters", e);
        }
        return entities;
    }

    /**
     * A null argument is ignored. Only non-null fields are copied, and the id never is.
     */
    public void merge(JoinerParameters joinerParameters) {
        if (joinerParameters == null) {
            return;
        }

        if (joinerParameters.getJoinerId() != null) {
            setJoinerId(joinerParameters.getJoinerId());
        }

        if (joinerParameters.getSecret() != null) {
            setSecret(joinerParameters.getSecret());
        }
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * The entity is attached to the current session first if needed.
    */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * The entity is attached to the current session first if needed.
    */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * The entity is attached to the current session first if needed.
    */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /**
     * Inserts these parameters in the database.
     * If an entry with the same id exists, it takes over the non-null fields of these parameters and is updated.
     */
    public void insert() throws DaoException {
        __attachIfDetached();
        // A null id finds no row, so the entry is inserted and receives a generated id.
        final JoinerParameters entity = myDao.load(id);
        if (entity != null) {
            // The new values win: this object's non-null fields overwrite the stored ones,
            // and the stored entry is then written under the same id.
            entity.merge(this);
            entity.update();
        } else {
            myDao.insert(this);
        }
    }

    /** Attaches this entity to the current session if it is detached. */
    private void __attachIfDetached() {
        if (myDao == null) {
            final IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            __setDaoSession(daoHelper.getSession());
        }
    }
}
