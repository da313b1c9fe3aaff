/*
 * Maps a phase setting, keyed by its href, to a row stored through PhaseSettingDao, with a lazily
 * loaded link to a Zone by zone href. Like the other entities, it attaches itself to the shared
 * session from DaoHelperHolder before any DAO operation. insert() either adds a new row or merges
 * the non-null direction and zone href into the row already stored under the same href. Most write
 * operations log through LoggingManager.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class PhaseSetting extends BaseDO {

    private static final String LOGGER_TAG = "PhaseSetting";
    private String href;
    private String direction;
    private String zoneHref;
    private Zone zone;
    /**
     * Zone href the cached zone was loaded for; getZone reloads whenever it differs from zoneHref.
     */
    private transient String zone__resolvedKey;

    /** Used for active entity operations. */
    private transient PhaseSettingDao myDao;
    private transient DaoSession daoSession;

    public PhaseSetting() {
    }

    public PhaseSetting(String href) {
        this.href = href;
    }

    public PhaseSetting(String href, String direction, String zoneHref) {
        this.href = href;
        this.direction = direction;
        this.zoneHref = zoneHref;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            this.__setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Loads by href through the DAO and returns null if nothing is found or the read throws
     * android.database.SQLException, which is only logged.
     */
    public static PhaseSetting load(String href) {
        PhaseSetting daoObj = null;
            AbstractDao objDao = DaoHelperHolder.getInstance().getSession().getPhaseSettingDao();
            try {
                daoObj = (PhaseSetting) objDao.load(href);
                LoggingManager.d(LOGGER_TAG,"PhaseSetting fetched from DB");
            } catch (SQLException e) {
                LoggingManager.d(LOGGER_TAG, e.getMessage());
            }
        return daoObj;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPhaseSettingDao() : null;
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
        // Logged after the DAO call returns, so a delete that throws is not logged here.
        LoggingManager.i(LOGGER_TAG,"PhaseSetting entry deleted "+this.href);
    }

    public String getDirection() {
        return direction;
    }

    @Override
    public String getHref() {
        return href;
    }

    /** To-one relationship, resolved on first access. */
    public Zone getZone() {
        String zoneHref = this.zoneHref;
        // A null zoneHref never becomes a resolved key, so the lookup repeats on each call while
        // it is null.
        if (zone__resolvedKey == null || !zone__resolvedKey.equals(zoneHref)) {
            __attachIfDetached();
            ZoneDao targetDao = daoSession.getZoneDao();
            Zone zoneNew = targetDao.load(zoneHref);
            synchronized (this) {
                zone = zoneNew;
            	zone__resolvedKey = zoneHref;
            }
        }
        return zone;
    }

    public String getZoneHref() {
        return zoneHref;
    }

    /** Inserts this entity, or merges it into the stored entry with the same href. */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The stored copy, not this object, receives the merged values and the update, so this
        // entity's own fields are left unchanged in that case.
        PhaseSetting phaseSetting = myDao.load(this.href);
        if(phaseSetting == null){
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG,"PhaseSetting Entry inserted "+this.href);
        } else {
            phaseSetting.merge(this);
            phaseSetting.update();
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Any other BaseDO type is ignored, and a null argument fails the instanceof test and does
        // nothing.
        if (baseDO instanceof PhaseSetting) {
            final PhaseSetting newPhaseSetting = (PhaseSetting) baseDO;

            // Only non-null direction and zoneHref are copied; href is never changed by a merge.
            if (newPhaseSetting.getDirection() != null) {
                this.setDirection(newPhaseSetting.getDirection());
            }

            if (newPhaseSetting.getZoneHref() != null) {
                this.setZoneHref(newPhaseSetting.getZoneHref());
            }
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
        LoggingManager.i(LOGGER_TAG,"PhaseSetting entry refreshed "+this.href);
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /** To-one relationship, set zone and its href. */
    public void setZone(Zone zone) {
        synchronized (this) {
            this.zone = zone;
            // Derives zoneHref from the zone and marks it resolved, so getZone returns this object
            // without a database read.
            zoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = zoneHref;
        }
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
        LoggingManager.i(LOGGER_TAG,"PhaseSetting entry updated "+this.href);
    }

}
