/*
 * Entity for one FAN_SPEED_PROPERTIES row, with static helpers that find rows by zoneHref through
 * the session held by DaoHelperHolder. Instance operations attach the entity to that session first
 * if it has no DAO yet. insert behaves as an upsert on zoneHref: it copies non-null fields into
 * any existing row and takes that row's id. setAllToSpeed rewrites the speed of every row inside
 * one transaction.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "FAN_SPEED_PROPERTIES".
 */
public class FanSpeedProperties {
    private static final String LOGGER_TAG = "FanSpeedProperties";

    /**
     * Null until insert, when the DAO's updateKeyAfterInsert or the upsert branch fills it in.
     */
    private Long id;
    private String zoneHref;
    private String fanSpeed;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FanSpeedPropertiesDao myDao;

    public FanSpeedProperties() {
    }

    public FanSpeedProperties(Long id, String zoneHref, String fanSpeed) {
        this.id = id;
        this.zoneHref = zoneHref;
        this.fanSpeed = fanSpeed;
    }
    /**
     * Lets an entity made with new, and never loaded, still call delete, update, refresh or insert
     * through the shared session.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    static String getLoggerTag() {
        return LOGGER_TAG;
    }

    /**
     * Does nothing when zoneHref is null or no row matches it.
     */
    public static void deleteFromZone(String zoneHref) {
        FanSpeedProperties fanSpeedProperties = FanSpeedProperties.load(zoneHref);
        if (fanSpeedProperties != null) {
            fanSpeedProperties.delete();
            LoggingManager.d(FanSpeedProperties.getLoggerTag(), " deleted from DB for zoneHref=" + zoneHref);
        }
    }

    /**
     * A null zoneHref returns null without querying.
     */
    public static FanSpeedProperties load(String zoneHref) {
        if (zoneHref == null) {
            return null;
        }
        FanSpeedProperties fanSpeedProperties;
        FanSpeedPropertiesDao fanSpeedPropertieDao = DaoHelperHolder.getInstance().getSession().getFanSpeedPropertiesDao();

        try {
            // unique() gives null when no row matches. An SQLException is logged and also turns
            // into null, so callers see a failure the same way as an absent row.
            fanSpeedProperties = fanSpeedPropertieDao.queryBuilder().where(FanSpeedPropertiesDao.Properties.ZoneHref.eq(zoneHref)).build().unique();
            LoggingManager.d(FanSpeedProperties.getLoggerTag(), " fetched from DB");
        } catch (SQLException e) {
            fanSpeedProperties = null;
            LoggingManager.d(FanSpeedProperties.getLoggerTag(), e.getMessage());
        }

        return fanSpeedProperties;
    }

    /**
     * runInTx applies all of the updates as one transaction.
     */
    static void setAllToSpeed(final String fanSpeed) {
        LutLog.d(FanSpeedProperties.getLoggerTag(), "Setting speed of all to " + fanSpeed);
        DaoHelperHolder.getInstance().getSession().runInTx( new Runnable() {
            @Override
            public void run() {
                LoggingManager.d(FanSpeedProperties.getLoggerTag(), "Resetting speed of all.");
                // Loads every row of the table, with no filter.
                List<FanSpeedProperties> list = DaoHelperHolder.getInstance().getSession().getFanSpeedPropertiesDao()
                        .queryBuilder()
                        .list();

                // An empty table or a null result leaves everything unchanged.
                if (!CommonUtils.isNullOrEmpty(list)) {
                    for (FanSpeedProperties fanSpeedProperties : list) {
                        fanSpeedProperties.setFanSpeed(fanSpeed);
                        fanSpeedProperties.update();
                    }
                }
            }
        });
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next instance operation attaches to the shared
        // session again.
        myDao = daoSession != null ? daoSession.getFanSpeedPropertiesDao() : null;
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public String getFanSpeed() {
        return fanSpeed;
    }

    public Long getId() {
        return id;
    }

    public String getZoneHref() {
        return zoneHref;
    }

    public void insert() throws DaoException {
        __attachIfDetached();

        // Looks for an existing row by zoneHref; a null zoneHref makes load return null, so the
        // entity goes to a plain insert.
        FanSpeedProperties fanSpeedProperties = FanSpeedProperties.load(this.zoneHref);
        if (fanSpeedProperties == null) {
            myDao.insert(this);
            LoggingManager.i(FanSpeedProperties.getLoggerTag(), "Entry inserted "+this.zoneHref+" with fan speed "+this.fanSpeed);
        } else {
            // For example, if row 7 holds zone "z" with speed "LOW" and this object has zone "z",
            // speed "HIGH" and a null id, row 7 is updated to "HIGH" and this.id becomes 7.
            fanSpeedProperties.merge(this);
            fanSpeedProperties.update();
            setId(fanSpeedProperties.getId());
            LoggingManager.i(FanSpeedProperties.getLoggerTag(), "updated "+this.zoneHref+" with fan speed "+this.fanSpeed);
        }
    }

    /**
     * Only non-null fanSpeed and zoneHref values are copied; id is never copied, and an argument
     * of any other type is ignored.
     */
    public void merge(Object newObject) {
        if (newObject instanceof FanSpeedProperties) {
            FanSpeedProperties tempObj = (FanSpeedProperties) newObject;
            if (tempObj.getFanSpeed() != null) {
                this.setFanSpeed(tempObj.getFanSpeed());
            }
            if(tempObj.getZoneHref() != null) {
                this.setZoneHref(tempObj.getZoneHref());
            }
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setFanSpeed(String fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __attachIfDetached();
        // update finds the row by id, so id must already be set.
        myDao.update(this);
    }

}
