/*
 * Stores one row of lighting-style attributes per zoneHref in a greenDAO table, where level, cct,
 * hue and the three href fields are each a nullable value. insert() performs an upsert: it looks
 * up the row for the same zoneHref with the static load(). If there is none, it inserts this
 * object; otherwise it copies this object's non-null values onto the stored row through merge().
 * The three IsSet flags let a caller push a null href through merge() to clear a stored one.
 * Persistence methods attach lazily to the shared session from DaoHelperHolder, and
 * resetAllAttributesAndSetAllToLevel rewrites every stored row in a single transaction.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SpectrumProperties {

    private final static String LOGGER_TAG = "SpectrumProperties";
    /**
     * Primary key; insert() copies the stored row's id onto this object when it merges into an
     * existing row.
     */
    private Long id;
    /**
     * Lookup key for load(), insert() and deleteFromZone(); the code expects at most one row per
     * zoneHref because load() uses unique().
     */
    private String zoneHref;
    /**
     * For these value fields, null means "not supplied", so merge() skips them and keeps the
     * stored value.
     */
    private Integer level;
    private Integer vibrancy;
    private Integer cct;
    private Float hue;
    private Float saturation;
    private Float x;
    private Float y;
    private String colorMode;

    private EnableStateEnum autoVibrancyState;
    private String curveDimmingHref;
    private String naturalShowHref;
    private String livingSceneHref;

    // KEEP FIELDS - put your custom fields here
    private boolean curveDimmingHrefIsSet = false;
    /**
     * These flags, together with curveDimmingHrefIsSet above, are not taken by the full
     * constructor, so entities built by it start with them false until the matching inform or set
     * method is called.
     */
    private boolean naturalShowHrefIsSet = false;
    private boolean livingSceneHrefIsSet = false;
    // KEEP FIELDS END

    public SpectrumProperties() {
    }

    /**
     * Full constructor covering every persisted field; the IsSet flags keep their false defaults.
     */
    public SpectrumProperties(Long id, String zoneHref, Integer level, Integer vibrancy, Integer cct, Float hue, Float saturation, Float x, Float y, String colorMode, EnableStateEnum autoVibrancyState, String curveDimmingHref, String naturalShowHref, String livingSceneHref) {
        this.id = id;
        this.zoneHref = zoneHref;
        this.level = level;
        this.vibrancy = vibrancy;
        this.cct = cct;
        this.hue = hue;
        this.saturation = saturation;
        this.x = x;
        this.y = y;
        this.colorMode = colorMode;
        this.autoVibrancyState = autoVibrancyState;
        this.curveDimmingHref = curveDimmingHref;
        this.naturalShowHref = naturalShowHref;
        this.livingSceneHref = livingSceneHref;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches the entity's DAO from the session; passing a null session clears it, and the next
        // persistence call then re-attaches.
        myDao = daoSession != null ? daoSession.getSpectrumPropertiesDao() : null;
    }

    /**
     * Creating a new entry in the database or updating an existing one when necessary
     */
    public void insert() throws DaoException {
        // Makes sure myDao is non-null before the insert branch uses it.
        __attachIfDetached();
        // check if an entry for the zoneHref already exists, if so, update it
        SpectrumProperties spectrumProperties = load(this.zoneHref);
        if (spectrumProperties == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Entry inserted " + this.zoneHref + " with level " + this.level);
        }
        else {
            // Example: the stored row has level 50 and cct 3000, and this has level 80 and cct
            // null; after merge the stored row has level 80 and cct 3000, while this object keeps
            // cct null and only receives the stored id.
            spectrumProperties.merge(this);
            setId(spectrumProperties.getId());
            spectrumProperties.update();
            LoggingManager.i(LOGGER_TAG, "updated " + this.zoneHref + " with level " + this.level);
        }
    }

    /**
     * Accepts any Object but ignores anything that is not a SpectrumProperties; id and zoneHref
     * are never copied, so the target keeps its own identity.
     */
    public void merge(Object object) {
        if (object instanceof SpectrumProperties) {
            SpectrumProperties updatedSpectrumProperties = (SpectrumProperties) object;
            if (updatedSpectrumProperties.getLevel() != null) {
                setLevel(updatedSpectrumProperties.getLevel());
            }
            if (updatedSpectrumProperties.getVibrancy() != null) {
                setVibrancy(updatedSpectrumProperties.getVibrancy());
            }
            if (updatedSpectrumProperties.getAutoVibrancyState() != null) {
                setAutoVibrancyState(updatedSpectrumProperties.getAutoVibrancyState());
            }
            if (updatedSpectrumProperties.getCct() != null) {
                setCct(updatedSpectrumProperties.getCct());
            }
            if (updatedSpectrumProperties.getHue() != null) {
                setHue(updatedSpectrumProperties.getHue());
            }
            if (updatedSpectrumProperties.getSaturation() != null) {
                setSaturation(updatedSpectrumProperties.getSaturation());
            }
            if (updatedSpectrumProperties.getX() != null) {
                setX(updatedSpectrumProperties.getX());
            }
            if (updatedSpectrumProperties.getY() != null) {
                setY(updatedSpectrumProperties.getY());
            }
            if (updatedSpectrumProperties.getColorMode() != null) {
                setColorMode(updatedSpectrumProperties.getColorMode());
            }
            // The Curve Dimming HREF is taken over even when null, if the other entity
            // flagged it as set.
            if (updatedSpectrumProperties.curveDimmingHrefIsSet || updatedSpectrumProperties.getCurveDimmingHref() != null) {
                setCurveDimmingHref(updatedSpectrumProperties.getCurveDimmingHref());
            }
            // Natural Show works the same way as Curve Dimming
            if (updatedSpectrumProperties.naturalShowHrefIsSet || updatedSpectrumProperties.getNaturalShowHref() != null) {
                setNaturalShowHref(updatedSpectrumProperties.getNaturalShowHref());
            }
            // Living Scene works the same way as Curve Dimming
            if (updatedSpectrumProperties.livingSceneHrefIsSet || updatedSpectrumProperties.getLivingSceneHref() != null) {
                setLivingSceneHref(updatedSpectrumProperties.getLivingSceneHref());
            }
        }
    }

    /**
     * Returns the single row whose zoneHref equals key, or null when key is null or no row
     * matches.
     */
    public static SpectrumProperties load(String key) {
        SpectrumProperties spectrumProperties = null;
        if (key == null) {
            return spectrumProperties;
        }
        AbstractDao<SpectrumProperties, Long> dao =
                DaoHelperHolder.getInstance().getSession().getSpectrumPropertiesDao();
        try {
            QueryBuilder qb = dao.queryBuilder();
            qb.where(SpectrumPropertiesDao.Properties.ZoneHref.eq(key));
            Query query = qb.build();
            // greenDAO's unique() returns null when nothing matches and throws DaoException for
            // more than one match; that exception is not caught here.
            spectrumProperties = (SpectrumProperties) query.unique();
            LoggingManager.d(LOGGER_TAG, " fetched from DB");
        } catch (SQLException sqle) {
            LoggingManager.d(LOGGER_TAG, sqle.getMessage());
        }
        return spectrumProperties;
    }

    /**
     * Deletes the row for href if one exists; a null or unknown href does nothing.
     */
    public static void deleteFromZone(String href) {
        SpectrumProperties spectrumProperties = load(href);
        if (spectrumProperties != null) {
            spectrumProperties.delete();
            LoggingManager.d(LOGGER_TAG, " deleted from DB for zoneHref=" + href);
        }
    }

    /**
     * Transient, so these fields are not persisted; they are filled by __setDaoSession either
     * directly or through __attachIfDetached.
     */
    private transient DaoSession daoSession;
    private transient SpectrumPropertiesDao myDao;

    public EnableStateEnum getAutoVibrancyState() {
        return autoVibrancyState;
    }

    public void setAutoVibrancyState(EnableStateEnum autoVibrancyState) {
        this.autoVibrancyState = autoVibrancyState;
    }

    public Integer getCct() {
        return cct;
    }

    public void setCct(Integer cct) {
        this.cct = cct;
    }

    public String getColorMode() {
        return colorMode;
    }

    public void setColorMode(String colorMode) {
        this.colorMode = colorMode;
    }

    public String getCurveDimmingHref() {
        return curveDimmingHref;
    }

    public void setCurveDimmingHref(String curveDimmingHref) {
        this.curveDimmingHref = curveDimmingHref;
    }

    public Float getHue() {
        return hue;
    }

    public void setHue(Float hue) {
        this.hue = hue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getLivingSceneHref() {
        return livingSceneHref;
    }

    public void setLivingSceneHref(String livingSceneHref) {
        this.livingSceneHref = livingSceneHref;
    }

    public String getNaturalShowHref() {
        return naturalShowHref;
    }

    public void setNaturalShowHref(String naturalShowHref) {
        this.naturalShowHref = naturalShowHref;
    }

    public Float getSaturation() {
        return saturation;
    }

    public void setSaturation(Float saturation) {
        this.saturation = saturation;
    }

    public Integer getVibrancy() {
        return vibrancy;
    }

    public void setVibrancy(Integer vibrancy) {
        this.vibrancy = vibrancy;
    }

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    public String getZoneHref() {
        return zoneHref;
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Attaching first lets an entity built with the constructor, rather than loaded, still
        // reach the DAO.
        __attachIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Binds to the global session only when no DAO is cached, so an explicitly set session is left
     * in place.
     */
    private void __attachIfDetached() {
        if(myDao == null) {
            DaoSession session = DaoHelperHolder.getInstance().getSession();
            __setDaoSession(session);
        }
    }

    /**
     * Only raises the flag; the next merge() of this object then copies curveDimmingHref even if
     * it is null, which clears the stored href.
     */
    public void informAppCurveDimmingHrefMayHaveChangedAndNeedsUpdate() {
        this.curveDimmingHrefIsSet = true;
    }

    /**
     * Same role as the curve dimming flag, for livingSceneHref in merge().
     */
    public void setLivingSceneHrefIsSet() {
        this.livingSceneHrefIsSet = true;
    }

    /**
     * Same role as the curve dimming flag, for naturalShowHref in merge().
     */
    public void setNaturalShowHrefIsSet() {
        this.naturalShowHrefIsSet = true;
    }

    /**
     * Reset all stored spectrum properties to the specified level and null all other properties.
     * @param level the level to be set on each entry
     */
    static void resetAllAttributesAndSetAllToLevel(final Integer level) {
        LutLog.d(LOGGER_TAG, "Setting level of all to " + level);

        // Running inside runInTx means the query and all per-row updates happen in one transaction
        // on the global session.
        DaoHelperHolder.getInstance().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SpectrumProperties> storedSpectrumPropertiesList =
                        DaoHelperHolder.getInstance().getSession().getSpectrumPropertiesDao().queryBuilder().list();
                // An empty table, or a null list, results in no updates.
                if (!CommonUtils.isNullOrEmpty(storedSpectrumPropertiesList)) {
                    for (SpectrumProperties storedSpectrumProperties : storedSpectrumPropertiesList) {
                        storedSpectrumProperties.setCct(null);
                        storedSpectrumProperties.setHue(null);
                        // Level is the only attribute given a value; every other attribute field
                        // is set to null, while id and zoneHref stay as stored.
                        storedSpectrumProperties.setLevel(level);
                        storedSpectrumProperties.setSaturation(null);
                        storedSpectrumProperties.setX(null);
                        storedSpectrumProperties.setY(null);
                        storedSpectrumProperties.setVibrancy(null);
                        storedSpectrumProperties.setAutoVibrancyState(null);
                        storedSpectrumProperties.setColorMode(null);
                        storedSpectrumProperties.setCurveDimmingHref(null);
                        storedSpectrumProperties.setNaturalShowHref(null);
                        storedSpectrumProperties.setLivingSceneHref(null);
                        // Each row is written back separately through its own update(), which
                        // attaches the loaded entity first if needed.
                        storedSpectrumProperties.update();
                    }
                }
            }
        });
    }

}
