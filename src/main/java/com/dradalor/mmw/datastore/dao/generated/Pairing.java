package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PAIRING".
 */
public class Pairing extends BaseDO {
    private static final String LOGGER_TAG = "Pairing";

    protected String href;
    private String serverHref;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PairingDao myDao;

    private Server server;
    /**
     * Holds the serverHref that server was last loaded for. getServer reloads whenever this does
     * not match the current serverHref.
     */
    private transient String server__resolvedKey;

    private List<PairingDetail> pairingDetails;

    public Pairing() {
    }

    public Pairing(String href) {
        this.href = href;
    }

    public Pairing(String href, String serverHref) {
        this.href = href;
        this.serverHref = serverHref;
    }

    /**
     * Entities created with new have no session. This falls back to the shared session from
     * DaoHelperHolder, so the active-entity methods work without explicit attaching.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            __setDaoSession(daoSession);
        }
    }

    /**
     * Check if a pairing exists in the database
     *
     * @param href href
     * @return pairing
     */
    @Nullable
    public static Pairing load(final String href) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        // A missing session fails here with NullPointerException instead of returning null as for
        // a missing row.
        Objects.requireNonNull(daoSession);
        AbstractDao dao = daoSession.getPairingDao();

        try {
            // Returns null when no row has this href. A SQLException also yields null, so callers
            // cannot tell the two cases apart.
            Pairing unfetched = (Pairing) dao.load(href);
            LoggingManager.d(LOGGER_TAG, "Pairing fetched from DB");
            return unfetched;
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage(), e);
            return null;
        }
    }

    @NonNull
    public static List<Pairing> loadAll() {
        // Starts as an empty list, so a SQLException still returns a non-null list as @NonNull
        // promises.
        List result = Collections.emptyList();
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(daoSession);
        AbstractDao dao = daoSession.getPairingDao();

        try {
            result = dao.loadAll();
            LoggingManager.d(LOGGER_TAG, "Total of " + result.size() + " Pairings (not details) fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return result;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. The next active-entity call reattaches it through
        // __attachIfDetached.
        myDao = daoSession != null ? daoSession.getPairingDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        __attachIfDetached();

        // Details are deleted before the pairing row. getPairingDetails queries the database if
        // the list was not loaded yet.
        if (!CommonUtils.isNullOrEmpty(this.getPairingDetails())) {
            for (PairingDetail pairingDetail : this.getPairingDetails()) {
                pairingDetail.delete();
            }
        }

        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "Pairing Deleted - " + href);
    }

    @Override
    public String getHref() {
        return href;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PairingDetail> getPairingDetails() {
        if (pairingDetails == null) {
            __attachIfDetached();
            PairingDetailDao targetDao = daoSession.getPairingDetailDao();
            List<PairingDetail> pairingDetailsNew = targetDao._queryPairing_PairingDetails(href);
            // The query runs outside the lock. If two threads race, the first list stored wins and
            // the other is discarded.
            synchronized (this) {
                if (pairingDetails == null) {
                    pairingDetails = pairingDetailsNew;
                }
            }
        }
        return pairingDetails;
    }

    /** To-one relationship, resolved on first access. */
    public Server getServer() {
        String __key = this.serverHref;
        if (server__resolvedKey == null || server__resolvedKey != __key) {
            __attachIfDetached();
            ServerDao targetDao = daoSession.getServerDao();
            Server serverNew = targetDao.load(__key);
            synchronized (this) {
                server = serverNew;
            	server__resolvedKey = __key;
            }
        }
        return server;
    }

    public String getServerHref() {
        return serverHref;
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Inserts when no row has this href. Otherwise the stored row is merged with this object
        // and updated.
        Pairing checkRes = Pairing.load(href);
        if (checkRes == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Pairing Entry inserted " + href);
        } else {
            checkRes.merge(this);
            checkRes.update();
            LoggingManager.i(LOGGER_TAG, "Pairing Entry updated " + href);
        }

        // Details are written only if a list was set or already loaded. Each one is pointed at
        // this href before its own insert.
        if (pairingDetails != null) {
            for (PairingDetail pairingDetail : pairingDetails) {
                pairingDetail.setPairingHref(href);
                pairingDetail.insert();
            }
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPairingDetails() {
        pairingDetails = null;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /** To-many relationship, set new details for 1 Pairing object*/
    public void setPairingDetails(List<PairingDetail> pairingDetails) {
        this.pairingDetails = pairingDetails;
    }

    /** To-one relationship, set new server for 1 Pairing object*/
    public synchronized void setServer(Server server) {
        // Keeps server, serverHref and the resolved key in step, so getServer does not reload the
        // object just set. A null server clears the foreign key.
        this.server = server;
        serverHref = server == null ? null : server.getHref();
        server__resolvedKey = serverHref;
    }

    /**
     * Setting only the foreign key makes getServer reload on its next call.
     */
    public void setServerHref(String serverHref) {
        this.serverHref = serverHref;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

}
