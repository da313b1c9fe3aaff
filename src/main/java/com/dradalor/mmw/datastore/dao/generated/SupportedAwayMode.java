/*
 * Holds one supported away mode of one thermostat, identified by the pair of thermostat id and
 * away mode, and runs its own greenDAO operations through a session's SupportedAwayModeDao.
 * Instance operations first attach to the shared session from DaoHelperHolder when no DAO is set,
 * while the static loadAll and deleteAll act on every row of one thermostat. The thermostat
 * relation is loaded lazily and cached against the id it was loaded for.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.NetThermostatBaseDO;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class SupportedAwayMode extends NetThermostatBaseDO {

    private String thermostatId;
    private String awayMode;

    /** Resolved relations */
    private CloudThermostatEntity thermostat;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SupportedAwayModeDao myDao;

    /**
     * The thermostat id that the cached thermostat was loaded for; getThermostat compares it with
     * thermostatId to decide whether to reload.
     */
    private transient String thermostat__resolvedKey;


    public SupportedAwayMode() {
    }

    public SupportedAwayMode(String awayMode, String thermostatId) {
        this.awayMode = awayMode;
        this.thermostatId = thermostatId;
    }



    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next operation reattaches.
        myDao = daoSession != null ? daoSession.getSupportedAwayModeDao() : null;
    }

    /**
     * Deletes the rows matching this entity's thermostat id and away mode.
     */
    public void delete() {
        __attachIfDetached();
        try {
            QueryBuilder<SupportedAwayMode> qb = myDao.queryBuilder();
            // Matches on both columns, so every row with the same pair is deleted, not only the
            // row this instance came from.
            qb.where(qb.and(SupportedAwayModeDao.Properties.ThermostatId.eq(thermostatId), SupportedAwayModeDao.Properties.AwayMode.eq(awayMode)));
            DeleteQuery<SupportedAwayMode> dq = qb.buildDelete();
            dq.executeDeleteWithoutDetachingEntities();
            // The delete leaves cached entities attached, so the session is cleared to keep later
            // loads from returning deleted rows from its identity scopes.
            daoSession.clear();
            LoggingManager.i(sLoggerTag, " SupportedAwayMode deleted from DB");
        } catch (SQLException sqe) {
            LoggingManager.e(sLoggerTag, sqe.getMessage());
            // The exception is logged and rethrown, so callers still see the failure.
            throw sqe;
        }
    }

    public static List<SupportedAwayMode> loadAll(String thermostatId) {
        // Stays null when the query throws SQLException, which is logged but not rethrown; on
        // success the list may be empty.
        List<SupportedAwayMode> list = null;
        SupportedAwayModeDao supportedAwayModeDao = DaoHelperHolder.getInstance().getSession().getSupportedAwayModeDao();
        try {
            QueryBuilder<SupportedAwayMode> qb = supportedAwayModeDao.queryBuilder();
            qb.where(SupportedAwayModeDao.Properties.ThermostatId.eq(thermostatId));
            list = qb.build().list();
            LoggingManager.i(sLoggerTag, " SupportedAwayMode loaded from DB for thermostat: " + thermostatId);
        } catch (SQLException sqe) {
            LoggingManager.e(sLoggerTag, sqe.getMessage());
        }
        return list;
    }

    public static void deleteAll(String thermostatId) {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        // Fails at once with NullPointerException when no session is available.
        Objects.requireNonNull(session);
        AbstractDao supportedAwayModeDao = session.getSupportedAwayModeDao();
        try {
            QueryBuilder<SupportedAwayMode> qb = supportedAwayModeDao.queryBuilder();
            qb.where(SupportedAwayModeDao.Properties.ThermostatId.eq(thermostatId));
            DeleteQuery<SupportedAwayMode> dq = qb.buildDelete();
            dq.executeDeleteWithoutDetachingEntities();
            LoggingManager.i(sLoggerTag, " All SupportedAwayMode deleted from DB for thermostat: " + thermostatId);
        } catch (SQLException sqe) {
            LoggingManager.e(sLoggerTag, sqe.getMessage());
            throw sqe;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Only exact SupportedAwayMode instances compare by thermostat id and away mode; anything
        // else falls back to the superclass equals.
        if (obj != null && obj.getClass().equals(SupportedAwayMode.class)) {
            SupportedAwayMode sam = (SupportedAwayMode) obj;
            // Two instances are equal when thermostat id and away mode match.
            if (Objects.equals(this.thermostatId, sam.getThermostatId()) && Objects.equals(this.awayMode, sam.getAwayMode())) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; for example id "t1" with mode "away" hashes the
        // string "t1away".
        return this.thermostatId.concat(this.awayMode).hashCode();
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        myDao.insert(this);
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            // Binds to the global session on demand, so entities built with new can insert,
            // update, refresh or delete without an explicit session.
            this.__setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    @Override
    public void merge(NetThermostatBaseDO netDO) {

    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public String getAwayMode() {
        return awayMode;
    }

    /** To-one relationship, resolved on first access. */
    public CloudThermostatEntity getThermostat() {
        String __key = this.thermostatId;
        // Reloads when nothing has been resolved yet or when the resolved key is not the same
        // reference as thermostatId; the load runs outside the lock and only the two assignments
        // are synchronized.
        if (thermostat__resolvedKey == null || thermostat__resolvedKey != __key) {
            __attachIfDetached();
            CloudThermostatEntityDao targetDao = daoSession.getCloudThermostatEntityDao();
            CloudThermostatEntity threModeDeviceNew = targetDao.load(__key);
            synchronized (this) {
                thermostat = threModeDeviceNew;
                thermostat__resolvedKey = __key;
            }
        }
        return thermostat;
    }

    public String getThermostatId() {
        return thermostatId;
    }

    public void setAwayMode(String awayMode) {
        this.awayMode = awayMode;
    }

    public void setThermostat(CloudThermostatEntity thermostat) {
        synchronized (this) {
            this.thermostat = thermostat;
            // Keeps thermostatId in step with the related entity and records it as resolved, so
            // getThermostat returns this object without a database load.
            thermostatId = thermostat == null ? null : thermostat.getThermostatID();
            thermostat__resolvedKey = thermostatId;
        }
    }

    public void setThermostatId(String thermostatId) {
        this.thermostatId = thermostatId;
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }
}
