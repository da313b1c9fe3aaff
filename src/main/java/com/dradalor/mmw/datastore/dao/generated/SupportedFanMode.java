/*
 * Holds one supported fan mode for one thermostat, with both values stored as plain strings and a
 * to-one link to the CloudThermostatEntity whose id matches thermostatId. The object reaches the
 * database through SupportedFanModeDao, taken from the session handed in by that DAO or, when none
 * was set, from the global session held by DaoHelperHolder. Static helpers delete or load every
 * mode for a thermostat id, and instance methods insert, update, refresh or delete this one row.
 * Equality is by thermostat id and fan mode together.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.NetThermostatBaseDO;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "SUPPORTED_FAN_MODE".
 */
public class SupportedFanMode extends NetThermostatBaseDO {

    private String fanMode;
    private String thermostatId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SupportedFanModeDao myDao;

    private CloudThermostatEntity thermostat;
    /**
     * Remembers which thermostatId the cached thermostat was loaded for, so getThermostat reloads
     * only when the id has changed.
     */
    private transient String thermostat__resolvedKey;


    public SupportedFanMode() {
    }

    public SupportedFanMode(String fanMode, String thermostatId) {
        this.fanMode = fanMode;
        this.thermostatId = thermostatId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes the next active operation attach to the
        // global session.
        myDao = daoSession != null ? daoSession.getSupportedFanModeDao() : null;
    }

    public String getFanMode() {
        return fanMode;
    }

    public void setFanMode(String fanMode) {
        this.fanMode = fanMode;
    }

    public String getThermostatId() {
        return thermostatId;
    }

    public void setThermostatId(String thermostatId) {
        this.thermostatId = thermostatId;
    }

    /** To-one relationship, resolved on first access. */
    public CloudThermostatEntity getThermostat() {
        String __key = this.thermostatId;
        // The key is compared by reference, so a different String object with equal text still
        // triggers a reload from the thermostat DAO.
        if (thermostat__resolvedKey == null || thermostat__resolvedKey != __key) {
            __attachIfDetached();
            CloudThermostatEntity thermostatNew = daoSession.getCloudThermostatEntityDao().load(__key);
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
            // Keeps the foreign key and the resolved key in step with the new thermostat, so a
            // following getThermostat returns this object without a database lookup; a null
            // thermostat clears both.
            thermostatId = thermostat == null ? null : thermostat.getThermostatID();
            thermostat__resolvedKey = thermostatId;
        }
    }

    public static void deleteAll(String thermostatId) {
        DaoSession mSession = DaoHelperHolder.getInstance().getSession();
        SupportedFanModeDao mSupportedFanModeDao = mSession.getSupportedFanModeDao();
        try {
            QueryBuilder<SupportedFanMode> queryBuilder;
            queryBuilder = mSupportedFanModeDao.queryBuilder();
            queryBuilder.where(SupportedFanModeDao.Properties.ThermostatId.eq(thermostatId));
            DeleteQuery<SupportedFanMode> deleteQuery = queryBuilder.buildDelete();
            // Removes every row for the thermostat id in one statement without removing matching
            // objects from the session's cache; a SQLException is logged and then rethrown to the
            // caller.
            deleteQuery.executeDeleteWithoutDetachingEntities();
            LoggingManager.i(sLoggerTag, " SupportedFanModeDao deleted from DB for thermostat: " + thermostatId);
        } catch (SQLException e) {
            LoggingManager.e(sLoggerTag, e.getMessage());
            throw e;
        }
    }

    public static List<SupportedFanMode> loadAll(String thermostatId) {
        DaoSession mSession = DaoHelperHolder.getInstance().getSession();
        AbstractDao<SupportedFanMode, Void> mSupportedFanModeDao = mSession.getSupportedFanModeDao();
        List<SupportedFanMode> mSupportedFanModeList = null;
        try {
            QueryBuilder<SupportedFanMode> queryBuilder;
            queryBuilder = mSupportedFanModeDao.queryBuilder();
            queryBuilder.where(SupportedFanModeDao.Properties.ThermostatId.eq(thermostatId));
            mSupportedFanModeList = queryBuilder.build().list();
            LoggingManager.i(sLoggerTag, " SupportedFanModeDao loaded from DB for thermostat: " + thermostatId);
        } catch (SQLException e) {
            LoggingManager.e(sLoggerTag, e.getMessage());
        }
        // Stays null when the query throws a SQLException, which is logged and not rethrown, so
        // callers must handle a null list as well as an empty one.
        return mSupportedFanModeList;
    }

    @Override
    public void merge(NetThermostatBaseDO mergeFrom) {
        // Nothing to merge
    }

    public void delete() {
        __attachIfDetached();
        try {
            QueryBuilder<SupportedFanMode> queryBuilder = myDao.queryBuilder();
            // With no key column, the row is found by both fields, so every row sharing this
            // thermostat id and fan mode is deleted, not just one.
            queryBuilder.where(queryBuilder.and(SupportedFanModeDao.Properties.ThermostatId.eq(thermostatId),
                    SupportedFanModeDao.Properties.FanMode.eq(fanMode)));
            DeleteQuery<SupportedFanMode> deleteQuery = queryBuilder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();
            // Clears the session's cached objects after the bulk delete, since the delete itself
            // left them in place.
            daoSession.clear();
            LoggingManager.i(sLoggerTag, " SupportedOperatingMode deleted from DB");
        } catch (SQLException e) {
            LoggingManager.e(sLoggerTag, e.getMessage());
            throw e;
        }
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        myDao.insert(this);
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal when they are exactly this class and their thermostat ids and fan
        // modes each match, with null matching null; otherwise the result falls to the superclass
        // check.
        if (obj != null && obj.getClass().equals(SupportedFanMode.class)) {
            SupportedFanMode that = (SupportedFanMode) obj;
            if ((this.getThermostatId() == null ? that.getThermostatId() == null : this.getThermostatId().equals(that.getThermostatId()))
                    && (this.getFanMode() == null ? that.getFanMode() == null : this.getFanMode().equals(that.getFanMode()))) {
                return true;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Built from both fields equals compares, so equal objects hash alike; for example "T1"
        // and "AUTO" hash as the string "T1AUTO".
        return this.getThermostatId().concat(this.getFanMode()).hashCode();
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            DaoSession session = DaoHelperHolder.getInstance().getSession();
            __setDaoSession(session);
        }
    }

}
