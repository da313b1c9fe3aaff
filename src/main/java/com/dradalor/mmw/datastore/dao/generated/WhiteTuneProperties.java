package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "WHITE_TUNE_PROPERTIES". The level, color temperature and dimming curves
 * of one white-tune zone, one row per zone.
 */
public class WhiteTuneProperties {

    private static final String LOGGER_TAG = WhiteTuneProperties.class.getSimpleName();
    private Long id;
    private String zoneHref;
    private Integer level;
    private Integer kelvin;
    private String curveDimmingHref;
    private String defaultDimCurveHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WhiteTunePropertiesDao myDao;

    /**
     * Not a column. Set by informAppCurveDimmingHrefMayHaveChangedAndNeedsUpdate so that merge()
     * takes over curveDimmingHref even when it is null, which lets a caller clear it.
     */
    private boolean curveDimmingHrefIsSet = false;

    public WhiteTuneProperties() {
    }

    public WhiteTuneProperties(Long id, String zoneHref, Integer level, Integer kelvin, String curveDimmingHref,
                               String defaultDimCurveHref) {
        this.id = id;
        this.zoneHref = zoneHref;
        this.level = level;
        this.kelvin = kelvin;
        this.curveDimmingHref = curveDimmingHref;
        this.defaultDimCurveHref = defaultDimCurveHref;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWhiteTunePropertiesDao() : null;
    }

    /**
     * Does nothing when zoneHref is null or no row has that zone.
     */
    public static void deleteFromZone(String zoneHref) {
        WhiteTuneProperties properties = load(zoneHref);
        if (properties != null)
            properties.delete();
    }

    /**
     * Returns null for a null zoneHref, for no matching row, or when an SQLException is caught,
     * which is only logged. The unique index on ZONE_HREF keeps unique() to at most one match.
     */
    public static WhiteTuneProperties load(String zoneHref) {
        if (zoneHref == null)
            return null;

        WhiteTuneProperties whiteTuneProperties = null;
        AbstractDao<WhiteTuneProperties, Long> propertiesDao = DaoHelperHolder.getInstance().getSession().getWhiteTunePropertiesDao();
        try {
            QueryBuilder<WhiteTuneProperties> queryBuilder = propertiesDao.queryBuilder();
            queryBuilder.where(WhiteTunePropertiesDao.Properties.ZoneHref.eq(zoneHref));
            Query<WhiteTuneProperties> query = queryBuilder.build();
            whiteTuneProperties = query.unique();
            LoggingManager.d(LOGGER_TAG, " fetched from DB");
        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }

        return whiteTuneProperties;
    }

    /**
     * Sets every row to the level and clears its color temperature and curve dimming, in one
     * transaction. The zone and its default dimming curve are kept.
     */
    static void resetAllAttributesAndSetAllToLevel(final Integer level) {
        LutLog.d(LOGGER_TAG, "Setting level of all to " + level);
        DaoHelperHolder.getInstance().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<WhiteTuneProperties> storedList =
                        DaoHelperHolder.getInstance().getSession().getWhiteTunePropertiesDao().queryBuilder().list();
                if (!CommonUtils.isNullOrEmpty(storedList)) {
                    for (WhiteTuneProperties stored : storedList) {
                        stored.setLevel(level);
                        stored.setKelvin(null);
                        stored.setCurveDimmingHref(null);
                        stored.update();
                    }
                }
            }
        });
    }

    /**
     * Creating a new entry in the database or updating the one stored for this zone.
     */
    public void insert() throws DaoException {
        __attachIfDetached();
        WhiteTuneProperties whiteTuneProperties = load(zoneHref);

        if (whiteTuneProperties == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Entry inserted " + zoneHref + " with level " + level);
        } else {
            whiteTuneProperties.merge(this);
            this.setId(whiteTuneProperties.getId());
            whiteTuneProperties.update();
            LoggingManager.i(LOGGER_TAG, "updated " + zoneHref + " with level " + level);
        }
    }

    /**
     * Objects of other types are ignored. Null fields never overwrite existing values, except
     * curveDimmingHref once the source was flagged by
     * informAppCurveDimmingHrefMayHaveChangedAndNeedsUpdate.
     */
    public void merge(Object obj) {
        if (obj instanceof WhiteTuneProperties) {
            final WhiteTuneProperties that = (WhiteTuneProperties) obj;
            if (that.getLevel() != null)
                this.setLevel(that.getLevel());
            if (that.getKelvin() != null)
                this.setKelvin(that.getKelvin());
            if (that.curveDimmingHrefIsSet || that.getCurveDimmingHref() != null)
                this.setCurveDimmingHref(that.getCurveDimmingHref());
            if (that.getDefaultDimCurveHref() != null)
                this.setDefaultDimCurveHref(that.getDefaultDimCurveHref());
            if (that.getZoneHref() != null)
                this.setZoneHref(that.getZoneHref());
        }
    }

    /**
     * After this, merge() takes over curveDimmingHref even when it is null.
     */
    public void informAppCurveDimmingHrefMayHaveChangedAndNeedsUpdate() {
        this.curveDimmingHrefIsSet = true;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getZoneHref() {
        return zoneHref;
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getKelvin() {
        return kelvin;
    }

    public void setKelvin(Integer kelvin) {
        this.kelvin = kelvin;
    }

    public String getCurveDimmingHref() {
        return curveDimmingHref;
    }

    public void setCurveDimmingHref(String curveDimmingHref) {
        this.curveDimmingHref = curveDimmingHref;
    }

    public String getDefaultDimCurveHref() {
        return defaultDimCurveHref;
    }

    public void setDefaultDimCurveHref(String defaultDimCurveHref) {
        this.defaultDimCurveHref = defaultDimCurveHref;
    }

    /**
     * Entities built with new have no session until this binds them to the shared one.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
