/*
 * Holds one tuning setting row, keyed by its href, with two trim values and a link to a Zone
 * through zoneHref, and persists itself through TuningSettingDao. Methods that touch the database
 * first attach a session from DaoHelperHolder when none is set, so an entity made with new can
 * call insert, update, delete or refresh directly. insert acts as an upsert: an existing row with
 * the same href receives this object's non-null fields and is updated. getZone loads the zone
 * lazily and caches it against the zoneHref it was loaded for.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import java.util.Objects;

import org.greenrobot.greendao.DaoException;

public class TuningSetting extends BaseDO {

    /**
     * The zoneHref that the cached zone was loaded for; when it differs from zoneHref, getZone
     * loads again.
     */
    private transient String zone__resolvedKey;

    private static final String LOGGER_TAG = "TuningSetting";
    private String href;
    private Double highEndTrim;
    private Double lowEndTrim;
    private String zoneHref;
    private transient DaoSession daoSession;
    private transient TuningSettingDao myDao;
    private Zone zone;    public TuningSetting() {
    }
    public TuningSetting(String href) {
        this.href = href;
    }
    public TuningSetting(String href, Double highEndTrim, Double lowEndTrim, String zoneHref) {
        this.href = href;
        this.highEndTrim = highEndTrim;
        this.lowEndTrim = lowEndTrim;
        this.zoneHref = zoneHref;
    }

    /**
     * Does nothing once myDao is set, so an entity that already has a session keeps it.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            DaoSession session = DaoHelperHolder.getInstance().getSession();
            __setDaoSession(session);
        }
    }

    /**
     * Try finding the tuning setting in DB
     * @param href Tuning setting's Href.
     * @return POJO of type TuningSetting.
     */
    public static TuningSetting load(String href) {
        // requireNonNull throws NullPointerException right away when no session is available.
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        TuningSettingDao tuningSettingDao = Objects.requireNonNull(session).getTuningSettingDao();
        TuningSetting tuningSetting = null;
        try {
            tuningSetting = tuningSettingDao.load(href);
            LoggingManager.d(LOGGER_TAG, " Tuning Setting fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        // Null both when no row has this href and when the load threw an SQLException, which is
        // only logged.
        return tuningSetting;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTuningSettingDao() : null;
    }    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public Double getHighEndTrim() {
        return highEndTrim;
    }

    @Override
    public String getHref() {
        return href;
    }

    public Double getLowEndTrim() {
        return lowEndTrim;
    }    /** To-one relationship, resolved on first access. */
    public Zone getZone() {
        String __key = this.zoneHref;
        // When zoneHref is null the resolved key is also null after loading, so this check passes
        // and the load runs again on every call.
        if (zone__resolvedKey == null || !zone__resolvedKey.equals(__key)) {
            __attachIfDetached();
            ZoneDao targetDao = daoSession.getZoneDao();
            Zone zoneNew = targetDao.load(__key);
            // Writes the zone and its key together under the lock so a concurrent setZone cannot
            // leave a zone from one call paired with a key from another.
            synchronized (this) {
                zone = zoneNew;
            	zone__resolvedKey = __key;
            }
        }
        return zone;
    }

    public String getZoneHref() {
        return zoneHref;
    }    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Looks up the stored row with the same href to decide between inserting this object and
        // updating the stored one.
        TuningSetting entry = myDao.load(href);
        if (Objects.isNull(entry)) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG,"TuningSetting Entry inserted " + href);
        } else {
            // The stored entry is updated, not this object: only non-null trims and zoneHref
            // replace stored values, e.g. stored lowEndTrim 0.5 merged with an incoming null
            // lowEndTrim and highEndTrim 1.2 keeps 0.5 and takes 1.2.
            entry.merge(this);
            entry.update();
            LoggingManager.i(LOGGER_TAG,"TuningSetting Entry updated " + href);
        }
    }


    @Override
    public void merge(BaseDO baseDO) {
        // Any other BaseDO type is ignored; href is never copied, so the merged entity keeps its
        // own key.
        if (baseDO instanceof TuningSetting) {
            TuningSetting entity = (TuningSetting)baseDO;
            if (entity.getHighEndTrim() != null)
                setHighEndTrim(entity.getHighEndTrim());
            if (entity.getLowEndTrim() != null)
                setLowEndTrim(entity.getLowEndTrim());
            if (entity.getZoneHref() != null)
                setZoneHref(entity.getZoneHref());
        }
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }    public void setHighEndTrim(Double highEndTrim) {
        this.highEndTrim = highEndTrim;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setLowEndTrim(Double lowEndTrim) {
        this.lowEndTrim = lowEndTrim;
    }    /** To-one relationship, set method for resolved on first access (call this method for best performance). */
    public void setZone(Zone zone) {
        synchronized (this) {
            this.zone = zone;
            // Setting the href and the resolved key together means the next getZone returns this
            // zone without a database load.
            zoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = zoneHref;
        }
    }

    public void setZoneHref(String zoneHref) {
        // Changes only the key; the cached zone stays until getZone sees the mismatch and reloads.
        this.zoneHref = zoneHref;
    }    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

}
