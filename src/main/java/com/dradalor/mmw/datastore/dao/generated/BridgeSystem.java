/*
 * Holds system-level data: an href key, a location as latitude and longitude, a time zone and an
 * entity tag, plus two mode flags kept only on the object. load reads the first stored row, or
 * falls back to an unsaved record with href /system. insert looks the record up by href through
 * BridgeSystemDao. It then either inserts the record or merges the new non-null location and time
 * zone into the stored copy and updates it. Operations attach to the session from DaoHelperHolder
 * when no DAO is set yet.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "BRIDGE_SYSTEM".
 */
public class BridgeSystem extends BaseDO {

    private static final String LOGGER_TAG = BridgeSystem.class.getSimpleName();

    /**
     * Stored in the E_TAG column but not copied by merge, so inserting over an existing href keeps
     * the stored tag.
     */
    private String eTag;

    private String href;

    private Double latitude;

    private Double longitude;

    private String timeZone;

    /** Used for active entity operations. */
    protected transient BridgeSystemDao myDao;

    /**
     * Neither mode flag is a column that BridgeSystemDao binds, so these values are never written
     * to or read from the table.
     */
    private Boolean inAssociationMode;
    private Boolean inShadeLimitSetMode;

    public BridgeSystem() {
    }

    public BridgeSystem(String href) {
        this.href = href;
    }

    public BridgeSystem(String eTag, String href, Double latitude, Double longitude, String timeZone) {
        this.eTag = eTag;
        this.href = href;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = timeZone;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public static BridgeSystem load() {
        // Reads every row and keeps the first, so when several rows are stored, which one comes
        // back depends on the order loadAll gives.
        AbstractDao bridgeSystemDao = DaoHelperHolder.getInstance().getSession().getBridgeSystemDao();
        BridgeSystem bridgeSystem = null;
        try {
            List<BridgeSystem> systemDaoList = bridgeSystemDao.loadAll();
            if (!CommonUtils.isNullOrEmpty(systemDaoList)) {
                bridgeSystem = systemDaoList.get(0);
            }
            LoggingManager.d(LOGGER_TAG, " System fetched from DB");

        } catch (SQLException ex) {
            LoggingManager.e(LOGGER_TAG, ex.getMessage(), ex);
        }
        // When the table is empty or the read failed, returns a new record with href /system that
        // has not been inserted.
        return bridgeSystem == null ? new BridgeSystem("/system") : bridgeSystem;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Only the DAO is kept; a null session leaves myDao null, so the next operation attaches
        // again.
        myDao = daoSession != null ? daoSession.getBridgeSystemDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "System Deleted");
    }

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    @Override
    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setInAssociationMode(Boolean inAssociationMode) {
        this.inAssociationMode = inAssociationMode;
    }

    public Boolean getInAssociationMode() {
        return inAssociationMode;
    }

    public void setInShadeLimitSetMode(Boolean inShadeLimitSetMode) {
        this.inShadeLimitSetMode = inShadeLimitSetMode;
    }

    public Boolean getInShadeLimitSetMode() {
        return inShadeLimitSetMode;
    }

    /**
     * Inserts this entry, or merges it into the stored entry with the same href and updates that.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Looks the record up by its primary key, the href, rather than by the object.
        BridgeSystem currentEntity = myDao.load(href);
        if (null == currentEntity) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "SystemDO Entry inserted " + href);
        } else {
            // Merges into the stored copy, not into this object, so only this object's non-null
            // location and time zone overwrite the stored values, and the stored eTag is kept.
            currentEntity.merge(this);
            currentEntity.update();
            LoggingManager.i(LOGGER_TAG, "SystemDO Entry updated " + href);
        }
    }

    @Override
    public void merge(BaseDO instance) {
        // Only fields that are non-null on the incoming record are copied: an incoming latitude of
        // 51.5 with a null longitude changes the latitude and keeps the stored longitude.
        if (instance instanceof BridgeSystem) {
            BridgeSystem systemDO = (BridgeSystem) instance;
            if (systemDO.getLatitude() != null) {
                setLatitude(systemDO.getLatitude());
            }
            if (systemDO.getLongitude() != null) {
                setLongitude(systemDO.getLongitude());
            }
            if (systemDO.getTimeZone() != null) {
                setTimeZone(systemDO.getTimeZone());
            }
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

}
