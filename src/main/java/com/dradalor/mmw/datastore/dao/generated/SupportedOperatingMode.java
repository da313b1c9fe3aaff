/*
 * Active entity for one row of a two-column table pairing a thermostat id with an operating mode
 * string; the table has no primary key, so the pair itself identifies a row. Instance operations
 * first attach to a DAO, falling back to the shared session from DaoHelperHolder when the entity
 * was not loaded through one, and then insert, update, refresh or delete. Static deleteAll and
 * loadAll act on every row of one thermostat id. getThermostat lazily loads the linked
 * CloudThermostatEntity by thermostatId and caches it with the key it was resolved for, and
 * setThermostat keeps the cached object, id and key in step.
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

/**
 * Entity mapped to table "SUPPORTED_OPERATING_MODE".
 */
public class SupportedOperatingMode extends NetThermostatBaseDO {

    /**
     * Columns 0 and 1 of the table; together they are what delete and equals match on, since no
     * key column exists.
     */
    private String operatingMode;
    private String thermostatId;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SupportedOperatingModeDao myDao;

    /**
     * Cached result of getThermostat, valid only while thermostat__resolvedKey still matches
     * thermostatId.
     */
    private CloudThermostatEntity thermostat;
    private transient String thermostat__resolvedKey;

    public SupportedOperatingMode() {
    }

    /**
     * Argument order matches the column order that the DAO's readEntity reads from the cursor.
     */
    public SupportedOperatingMode(String operatingMode, String thermostatId) {
        this.operatingMode = operatingMode;
        this.thermostatId = thermostatId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next active call reattaches through
        // __attachIfDetached.
        myDao = daoSession != null ? daoSession.getSupportedOperatingModeDao() : null;
    }

    /**
     * Every active operation calls this first; an entity built with new has no DAO until it
     * borrows the session held by DaoHelperHolder.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public String getOperatingMode() {
        return operatingMode;
    }

    public void setOperatingMode(String operatingMode) {
        this.operatingMode = operatingMode;
    }

    public String getThermostatId() {
        return thermostatId;
    }

    public void setThermostatId(String thermostatId) {
        this.thermostatId = thermostatId;
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Adds a row without checking for an existing one, and the table has no unique constraint,
        // so inserting the same pair twice stores two rows.
        myDao.insert(this);
    }

    @Override
    public void merge(NetThermostatBaseDO object) {
        // do nothing
    }

    /**
     * Deletes by matching both columns rather than by key, so every row with this thermostatId and
     * operatingMode goes, not only the one this object was read from.
     */
    public void delete() {
        __attachIfDetached();

        try {
            QueryBuilder queryBuilder = myDao.queryBuilder();
            queryBuilder.where(queryBuilder.and(SupportedOperatingModeDao.Properties.ThermostatId.eq(thermostatId),
                                    SupportedOperatingModeDao.Properties.OperatingMode.eq(operatingMode)));

            DeleteQuery deleteQuery = queryBuilder.buildDelete();
            // The rows are removed without detaching matching entities first; the session clear
            // that follows is the step that discards cached copies.
            deleteQuery.executeDeleteWithoutDetachingEntities();
            daoSession.clear();

            LoggingManager.i(sLoggerTag, " SupportedOperatingMode deleted from DB");
        } catch (SQLException e) {
            LoggingManager.e(sLoggerTag, e.getMessage());
            // Rethrown after logging so the caller still sees the failure, unlike loadAll, which
            // swallows it.
            throw e;
        }
    }

    /**
     * Removes every row for one thermostat id in a single statement; unlike delete it does not
     * clear the session afterwards.
     */
    public static void deleteAll(String thermostatId) {
        AbstractDao<SupportedOperatingMode, Void> dao =
                DaoHelperHolder.getInstance().getSession().getSupportedOperatingModeDao();

        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where(SupportedOperatingModeDao.Properties.ThermostatId.eq(thermostatId));
            DeleteQuery deleteQuery = queryBuilder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();

            LoggingManager.i(sLoggerTag, " All SupportedOperatingModeDao deleted from DB for thermostat: " + thermostatId);
        } catch (SQLException e) {
            LoggingManager.e(sLoggerTag, e.getMessage());
            throw e;
        }
    }

    /**
     * Returns the rows for one thermostat id, an empty list when there are none, or null when a
     * SQLException was logged.
     */
    public static List<SupportedOperatingMode> loadAll(String thermostatId) {
        AbstractDao<SupportedOperatingMode, Void> dao =
                DaoHelperHolder.getInstance().getSession().getSupportedOperatingModeDao();
        List<SupportedOperatingMode> supportedOperatingModesList = null;

        try {
            QueryBuilder queryBuilder = dao.queryBuilder();
            queryBuilder.where(SupportedOperatingModeDao.Properties.ThermostatId.eq(thermostatId));
            supportedOperatingModesList = queryBuilder.build().list();

            LoggingManager.i(sLoggerTag, " SupportedOperatingModeDao loaded from DB for thermostat: " + thermostatId);
        } catch (SQLException e) {
            LoggingManager.e(sLoggerTag, e.getMessage());
        }

        return supportedOperatingModesList;
    }

    /** To-one relationship, resolved on first access. */
    public CloudThermostatEntity getThermostat() {
        String __key = thermostatId;
        // Queries only on first access or after thermostatId has changed since the last resolve;
        // with a null thermostatId the resolved key stays null, so every call queries again.
        if (thermostat__resolvedKey == null || thermostat__resolvedKey != __key) {
            __attachIfDetached();
            CloudThermostatEntityDao target = daoSession.getCloudThermostatEntityDao();
            CloudThermostatEntity thermostatNew = target.load(__key);
            // The load runs outside the lock; only the object and its key are swapped together so
            // readers never see one without the other.
            synchronized (this) {
                thermostat = thermostatNew;
            	thermostat__resolvedKey = __key;
            }
        }
        return thermostat;
    }

    public void setThermostat(CloudThermostatEntity thermostat) {
        synchronized (this) {
            this.thermostat = thermostat;
            // Setting the relation also rewrites the thermostatId column value, which reaches the
            // database only on a later insert or update.
            thermostatId = thermostat == null ? null : thermostat.getThermostatID();
            thermostat__resolvedKey = thermostatId;
        }
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}.
     Data changes in the database will be propagated into the entity properties.
     The opposite direction is not supported (propagating entity changes to the database) - use update in this case.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    @Override
    public boolean equals(Object object) {
        // Equal when both are this exact class (subclasses never match) and thermostatId and
        // operatingMode match; otherwise falls back to the superclass check.
        if (object != null && object.getClass().equals(SupportedOperatingMode.class)) {
            SupportedOperatingMode mode = (SupportedOperatingMode) object;
            if (Objects.equals(thermostatId, mode.getThermostatId()) && Objects.equals(operatingMode, mode.getOperatingMode())) {
                return true;
            }
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Hashes the joined pair, for example "t1" and "heat" hash as "t1heat".
        return thermostatId.concat(operatingMode).hashCode();
    }
}
