/*
 * Stores one assignment row of level, vibrancy, hue, saturation, cct, fade and delay values in
 * greenDAO, keyed by href and linked to a preset and a zone through their href strings. The static
 * loaders fetch rows through the shared session from DaoHelperHolder, while insert, update, delete
 * and refresh act on this row and attach it to that session on first use. insert works as an
 * upsert: it loads the stored row by href and either inserts this object or merges this object's
 * values into the stored copy and updates it. getPreset and getZone load their targets lazily and
 * cache them against the key they were loaded with.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity whose to-one links to Preset and Zone are kept both as href keys and as cached objects;
 * the keys are what gets stored and what queries filter on.
 */
public class SpectrumTuningLevelAssignment extends BaseDO implements IAssignment {

    private static final String LOGGER_TAG = SpectrumTuningLevelAssignment.class.getSimpleName();
    private Integer level;
    private Integer vibrancy;
    private Float hue;
    private Float saturation;
    private Integer cct;
    private String fade;
    private String delay;
    private String presetHref;
    /**
     * Matched against the Zone key in the join in loadAll, so a row whose zoneHref names no zone
     * never appears in those results.
     */
    private String zoneHref;

    private EnableStateEnum autoVibrancyState;
    /**
     * Primary key: the DAO is typed with a String key, and load, insert and the upsert check all
     * look rows up by this value.
     */
    private String href;
    private String curveDimmingHref;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient SpectrumTuningLevelAssignmentDao myDao;
    /**
     * Cached result of getPreset; only trusted while preset__resolvedKey equals presetHref.
     */
    private Preset preset;
    private transient String preset__resolvedKey;
    private Zone zone;
    private transient String zone__resolvedKey;

    /**
     * Builds a detached object with no session; the first active call such as insert or update
     * attaches it.
     */
    public SpectrumTuningLevelAssignment(String href, Integer level, Integer vibrancy, Float hue, Float saturation, Integer cct, String fade, String delay, String presetHref, String zoneHref, EnableStateEnum autoVibrancyState, String curveDimmingHref) {
        this.href = href;
        this.level = level;
        this.vibrancy = vibrancy;
        this.hue = hue;
        this.saturation = saturation;
        this.cct = cct;
        this.fade = fade;
        this.delay = delay;
        this.presetHref = presetHref;
        this.zoneHref = zoneHref;
        this.autoVibrancyState = autoVibrancyState;
        this.curveDimmingHref = curveDimmingHref;
    }

    public SpectrumTuningLevelAssignment() {
    }

    /**
     * Same as the three-argument loadAll, with the zone control type fixed to SpectrumTune.
     */
    public static List<SpectrumTuningLevelAssignment> loadAll(@NonNull Preset preset, @NonNull Area area) {
        return loadAll(preset, area, ZoneControlTypeEnum.SpectrumTune);
    }

    /**
     * Returns rows for the preset whose zone lies in the area and has the given control type. It
     * returns null, not an empty list, when an SQLException is caught. A null session makes
     * requireNonNull throw NullPointerException, which this catch does not handle.
     */
    public static List<SpectrumTuningLevelAssignment> loadAll(@NonNull Preset preset, @NonNull Area area, @NonNull ZoneControlTypeEnum zcte) {
        List<SpectrumTuningLevelAssignment> spectrumTuningLevelAssignmentList = null;
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();

        try {
            AbstractDao<SpectrumTuningLevelAssignment, String> dao = Objects.requireNonNull(daoHelper.getSession()).getSpectrumTuningLevelAssignmentDao();
            QueryBuilder<SpectrumTuningLevelAssignment> queryBuilder = dao.queryBuilder();
            queryBuilder.where(SpectrumTuningLevelAssignmentDao.Properties.PresetHref.eq(preset.getHref()));
            // greenDAO joins zoneHref to the Zone primary key, and both where clauses then filter
            // on columns of the joined Zone, not of this entity.
            queryBuilder.join(SpectrumTuningLevelAssignmentDao.Properties.ZoneHref, Zone.class).where(ZoneDao.Properties.AreaHref.eq(area.getHref()))
                    .where(ZoneDao.Properties.ControlType.eq(zcte.name())); // Condition for filter zones
            spectrumTuningLevelAssignmentList = queryBuilder.build().list();
            LoggingManager.d(LOGGER_TAG, " All SpectrumTuningLevelAssignments fetched from DB for preset=" + preset.getHref() + ", and area=" + area.getHref());
        } catch (SQLException exception) {
            LoggingManager.d(LOGGER_TAG, exception.getMessage());
        }
        // Null here means the query failed, while an empty list means no row matched.
        return spectrumTuningLevelAssignmentList;
    }

    /**
     * Attaches only when myDao is still null, so an object already bound to a session keeps it. If
     * the holder returns a null session, myDao stays null.
     */
    private void __attachIfDetached() {
        if (this.myDao == null) {
            this.__setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Returns null both when no row has this href and when an SQLException was caught and logged.
     */
    public static SpectrumTuningLevelAssignment load(String href) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();

        SpectrumTuningLevelAssignment spectrumTuningLevelAssignment = null;
        try {
            AbstractDao<SpectrumTuningLevelAssignment, String> dao = Objects.requireNonNull(daoHelper.getSession()).getSpectrumTuningLevelAssignmentDao();
            spectrumTuningLevelAssignment = dao.load(href);
            LoggingManager.d(LOGGER_TAG, "fetched from DB");
        } catch (SQLException exception) {
            LoggingManager.d(LOGGER_TAG, exception.getMessage());
        }
        return spectrumTuningLevelAssignment;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Keeps myDao tied to daoSession, so passing null detaches both and the next active call
        // attaches again.
        myDao = daoSession != null ? daoSession.getSpectrumTuningLevelAssignmentDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     */
    public void delete() {
        __attachIfDetached();
        // Deletes by this object's href.
        myDao.delete(this);
    }

    public EnableStateEnum getAutoVibrancyState() {
        return autoVibrancyState;
    }

    public Integer getCct() {
        return cct;
    }

    public String getCurveDimmingHref() {
        return curveDimmingHref;
    }

    public String getDelay() {
        return delay;
    }

    public String getFade() {
        return fade;
    }

    @Nullable
    @Override
    public String getHref() {
        return href;
    }

    public Float getHue() {
        return hue;
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Preset getPreset() {
        String __key = this.presetHref;
        // Reloads when nothing has been resolved yet or the resolved key does not equal
        // presetHref. A null presetHref leaves the resolved key null, so every call loads
        // again.
        if (preset__resolvedKey == null || !preset__resolvedKey.equals(__key)) {
            __attachIfDetached();
            Preset presetNew = daoSession.getPresetDao().load(__key);
            // Assigns the object and its key under one lock, so a reader never sees a preset
            // paired with another preset's key.
            synchronized (this) {
                preset = presetNew;
                preset__resolvedKey = __key;
            }
        }
        return preset;
    }

    public String getPresetHref() {
        return presetHref;
    }

    public Float getSaturation() {
        return saturation;
    }

    public Integer getVibrancy() {
        return vibrancy;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Zone getZone() {
        String __key = this.zoneHref;
        // Same rule as getPreset: reloads when the resolved key is null or does not equal
        // zoneHref.
        if (zone__resolvedKey == null || !zone__resolvedKey.equals(__key)) {
            __attachIfDetached();
            // A null zoneHref is passed through to the load call, and zone is then cached with a
            // null key, which the check above treats as not resolved.
            Zone zoneNew = daoSession.getZoneDao().load(__key);
            synchronized (this) {
                zone = zoneNew;
                zone__resolvedKey = __key;
            }
        }
        return zone;
    }

    public String getZoneHref() {
        return zoneHref;
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Looks for a stored row first; if one exists, this object is merged into it and that
        // loaded copy, not this one, is written back.
        SpectrumTuningLevelAssignment spectrumTuningLevelAssignment = myDao.load(this.href);
        if (spectrumTuningLevelAssignment == null) {
            this.myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Inserted " + this.href);
        } else {
            // Values are copied onto the stored copy. Example: stored zoneHref "z1", this object's
            // zoneHref null, level 50; after the merge, level is 50 and zoneHref stays "z1".
            spectrumTuningLevelAssignment.merge(this);
            LoggingManager.i(LOGGER_TAG, "Updates " + this.href);
            spectrumTuningLevelAssignment.update();
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // A BaseDO of any other type is ignored and nothing changes.
        if (baseDO instanceof SpectrumTuningLevelAssignment) {
            SpectrumTuningLevelAssignment spectrumTuningLevelAssignment = (SpectrumTuningLevelAssignment) baseDO;
            // These fields are copied even when null, so a null level or hue clears the stored
            // value.
            this.setLevel(spectrumTuningLevelAssignment.getLevel());
            this.setVibrancy(spectrumTuningLevelAssignment.getVibrancy());
            this.setAutoVibrancyState(spectrumTuningLevelAssignment.getAutoVibrancyState());
            this.setHue(spectrumTuningLevelAssignment.getHue());
            this.setSaturation(spectrumTuningLevelAssignment.getSaturation());
            this.setCct(spectrumTuningLevelAssignment.getCct());
            this.setFade(spectrumTuningLevelAssignment.getFade());
            this.setDelay(spectrumTuningLevelAssignment.getDelay());
            // Null zone and preset hrefs are skipped, so a merge never removes an existing link,
            // unlike the plain value fields.
            if (spectrumTuningLevelAssignment.getZoneHref() != null) {
                this.setZoneHref(spectrumTuningLevelAssignment.getZoneHref());
            }
            if (spectrumTuningLevelAssignment.getPresetHref() != null) {
                this.setPresetHref(spectrumTuningLevelAssignment.getPresetHref());
            }
            // curveDimmingHref is copied even when null, unlike the two links above.
            this.setCurveDimmingHref(spectrumTuningLevelAssignment.getCurveDimmingHref());
        }
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        __attachIfDetached();
        // Overwrites this object's fields with the stored row for its href.
        myDao.refresh(this);
    }

    public void setAutoVibrancyState(EnableStateEnum autoVibrancyState) {
        this.autoVibrancyState = autoVibrancyState;
    }

    public void setCct(Integer cct) {
        this.cct = cct;
    }

    public void setCurveDimmingHref(String curveDimmingHref) {
        this.curveDimmingHref = curveDimmingHref;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setFade(String fade) {
        this.fade = fade;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public void setHue(Float hue) {
        this.hue = hue;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * To-one relationship, set key on this entity
     */
    public void setPreset(Preset preset) {
        // Sets the resolved key together with the key, so the next getPreset returns this object
        // without a load. setPreset(null) clears both.
        synchronized (this) {
            this.preset = preset;
            presetHref = preset == null ? null : preset.getHref();
            preset__resolvedKey = presetHref;
        }
    }

    /**
     * Leaves the cached preset and its resolved key as they are; because the key now differs, the
     * next getPreset reloads.
     */
    public void setPresetHref(String presetHref) {
        this.presetHref = presetHref;
    }

    public void setSaturation(Float saturation) {
        this.saturation = saturation;
    }

    public void setVibrancy(Integer vibrancy) {
        this.vibrancy = vibrancy;
    }

    /**
     * To-one relationship, set key on this entity
     */
    public void setZone(Zone zone) {
        // Same pairing as setPreset: the zone, zoneHref and resolved key change together so
        // getZone returns this zone without a load.
        synchronized (this) {
            this.zone = zone;
            zoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = zoneHref;
        }
    }

    /**
     * Does not clear the cached zone; getZone notices the changed key and loads again.
     */
    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     */
    public void update() {
        // Writes all fields to the row that has this href.
        __attachIfDetached();
        myDao.update(this);
    }

}
