package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity for one row of WHITE_TUNING_LEVEL_ASSIGNMENT, keyed by href. It points to one Preset and
 * one Zone through presetHref and zoneHref. The static helpers always use the session held by
 * DaoHelperHolder.
 */
public class WhiteTuningLevelAssignment extends BaseDO implements IAssignment {

    private static final String LOGGER_TAG = "WhiteTuningLevelAssignment";

    private String href;

    private String presetHref;

    private String zoneHref;

    private Integer level;

    private Integer kelvin;

    private String fadeTime;

    private String delayTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WhiteTuningLevelAssignmentDao myDao;

    private Preset preset;

    /** Used for resolving relations */
    private transient String preset__resolvedKey;

    private Zone zone;

    /** Used for resolving relations */
    private transient String zone__resolvedKey;

    public WhiteTuningLevelAssignment() {
        // used by GreenDao
    }

    /**
     * Loads all white tuning level assignments from the database.
     */
    public static List<WhiteTuningLevelAssignment> loadAll() {
        // Starts as an immutable empty list, so a SQLException returns an empty result instead of
        // null. Callers must not add to what comes back.
        List<WhiteTuningLevelAssignment> whiteTuningLevelAssignmentList = Collections.emptyList();
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        // requireNonNull runs before the try, so a missing session throws NullPointerException to
        // the caller rather than returning the empty list.
        AbstractDao whiteTuningLevelAssignmentDao = Objects.requireNonNull(daoSession).getWhiteTuningLevelAssignmentDao();
        try {
            whiteTuningLevelAssignmentList = whiteTuningLevelAssignmentDao.loadAll();
            LutLog.d(LOGGER_TAG, "All fetched from DB");
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return whiteTuningLevelAssignmentList;
    }

    public WhiteTuningLevelAssignment(String href, String presetHref, String zoneHref,
            Integer level, Integer kelvin, String fadeTime, String delayTime) {
        this.href = href;
        this.presetHref = presetHref;
        this.zoneHref = zoneHref;
        this.level = level;
        this.kelvin = kelvin;
        this.fadeTime = fadeTime;
        this.delayTime = delayTime;
    }

    /**
     * Used for loading white tuning level assignments for a particular preset and area
     *
     * @param presetHref preset href for which the white tuning level assignment is loaded
     * @param areaHref Href of area to which preset belongs
     * @return {@link List} list of {@link WhiteTuningLevelAssignment}
     */
    public static List<WhiteTuningLevelAssignment> loadAll(String presetHref, String areaHref) {
        List<WhiteTuningLevelAssignment> whiteTuningLevelAssignmentList = Collections.emptyList();

        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        AbstractDao whiteTuningLevelAssignmentDao = Objects.requireNonNull(daoSession).getWhiteTuningLevelAssignmentDao();

        try {
            QueryBuilder queryBuilder = whiteTuningLevelAssignmentDao.queryBuilder();
            // The join keeps only assignments whose zone belongs to the given area. A row whose
            // zoneHref matches no Zone row is left out.
            queryBuilder.where(WhiteTuningLevelAssignmentDao.Properties.PresetHref.eq(presetHref))
                    .join(WhiteTuningLevelAssignmentDao.Properties.ZoneHref, Zone.class)
                    .where(ZoneDao.Properties.AreaHref.eq(areaHref));

            whiteTuningLevelAssignmentList = queryBuilder.build().list();
            LutLog.d(LOGGER_TAG, "All fetched from DB for preset=" + presetHref + ", associatedArea=" + areaHref);
        }catch (SQLException e){
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return whiteTuningLevelAssignmentList;
    }

    /**
     * Attaches only when no DAO is set. If the holder has no session, myDao stays null and the
     * caller's next DAO call throws NullPointerException.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Deletes all white tuning level assignments of the given zone from the database.
     *
     * @param zoneHref href of the zone
     */
    public static void deleteFromZone(String zoneHref) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        AbstractDao whiteTuningLevelAssignmentDao = Objects.requireNonNull(daoSession).getWhiteTuningLevelAssignmentDao();

        try {
            QueryBuilder queryBuilder = whiteTuningLevelAssignmentDao.queryBuilder();
            queryBuilder.where(WhiteTuningLevelAssignmentDao.Properties.ZoneHref.eq(zoneHref));
            // Loads the matching rows, then deletes them in one transaction. An unknown zoneHref
            // deletes nothing.
            whiteTuningLevelAssignmentDao.deleteInTx(queryBuilder.build().list());
            LutLog.i(LOGGER_TAG, "Deleted from associated Zone=" + zoneHref );
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
            throw e;
        }
    }

    /**
     * Used when a detailed info for a particular white tuning level assignment is needed
     *
     * @param href href of the white tuning level assignment whose information is needed
     * @return {@link WhiteTuningLevelAssignment} loads the object of the given href
     */
    public static WhiteTuningLevelAssignment load(String href) {
        WhiteTuningLevelAssignment whiteTuningLevelAssignment = null;
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        AbstractDao whiteTuningLevelAssignmentDao = Objects.requireNonNull(daoSession).getWhiteTuningLevelAssignmentDao();
        try {
            // Null when no row has this href, or when a SQLException is logged.
            whiteTuningLevelAssignment = (WhiteTuningLevelAssignment) whiteTuningLevelAssignmentDao.load(href);
            LutLog.d(LOGGER_TAG, "Fetched from DB");
        }catch (SQLException e){
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return whiteTuningLevelAssignment;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity from any session.
        myDao = daoSession != null ? daoSession.getWhiteTuningLevelAssignmentDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Attaches to the current session first if needed.
     */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public String getDelayTime() {
        return this.delayTime;
    }

    public String getFadeTime() {
        return this.fadeTime;
    }

    @Nullable
    @Override
    public String getHref() {
        return this.href;
    }

    public Integer getKelvin() {
        return this.kelvin;
    }

    public Integer getLevel() {
        return this.level;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Preset getPreset() {
        String __key = this.presetHref;
        // Reloads when nothing has been resolved yet or the cached key is not the current
        // presetHref. A null presetHref leaves the resolved key null, so every call looks it up
        // again.
        if (preset__resolvedKey == null || !preset__resolvedKey.equals(__key)) {
            __attachIfDetached();
            PresetDao targetDao = daoSession.getPresetDao();
            Preset presetNew = targetDao.load(__key);
            // The load runs outside the lock. Only the pair of assignments is synchronized, so
            // preset and its resolved key always change together.
            synchronized (this) {
                preset = presetNew;
                preset__resolvedKey = __key;
            }
        }
        return preset;
    }

    public String getPresetHref() {
        return this.presetHref;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Zone getZone() {
        String __key = this.zoneHref;
        if (zone__resolvedKey == null || !zone__resolvedKey.equals(__key)) {
            __attachIfDetached();
            ZoneDao targetDao = daoSession.getZoneDao();
            Zone zoneNew = targetDao.load(__key);
            synchronized (this) {
                zone = zoneNew;
                zone__resolvedKey = __key;
            }
        }
        return zone;
    }

    public String getZoneHref() {
        return this.zoneHref;
    }

    /**
     * Inserts this entity, or merges it into the stored one with the same href and updates that.
     * Attaches to the current session first if needed.
     */
    @Override
    public void insert() throws DaoException{
        boolean isPresent = false;
        __attachIfDetached();
        // Looks up by href. If no row exists, this instance is inserted. Otherwise this instance's
        // values are copied into the stored copy, and that copy is written instead of this one.
        WhiteTuningLevelAssignment whiteTuningLevelAssignment = myDao.load(href);
        if(whiteTuningLevelAssignment == null)
            myDao.insert(this);
        else {
            whiteTuningLevelAssignment.merge(this);
            whiteTuningLevelAssignment.update();
            // Turns false into true here; the flag only chooses the log message.
            isPresent = !isPresent;
        }
        LutLog.i(LOGGER_TAG, isPresent ? "Updated " + href: "Inserted " + href);
    }

    /**
     * Copies the values of the given white tuning level assignment into this one.
     * @param newObject the object whose values are taken over
     */
    @Override
    public void merge(BaseDO newObject) {
        // Objects of any other type are ignored without notice.
        if(!(newObject instanceof WhiteTuningLevelAssignment))
            return;

        WhiteTuningLevelAssignment whiteTuningLevelAssignment = (WhiteTuningLevelAssignment) newObject;
        // href is not copied, so the stored entity keeps its own key.
        setLevel(whiteTuningLevelAssignment.getLevel());
        setKelvin(whiteTuningLevelAssignment.getKelvin());
        setFadeTime(whiteTuningLevelAssignment.getFadeTime());
        setDelayTime(whiteTuningLevelAssignment.getDelayTime());

        // Reading the other object's relations may load them from the database. A relation is
        // replaced only when it resolves to a row, so a null or unknown target keeps the current
        // link. setPreset and setZone also overwrite the matching href.
        Preset preset = whiteTuningLevelAssignment.getPreset();
        if(preset != null)
            setPreset(preset);

        Zone zone = whiteTuningLevelAssignment.getZone();
        if(zone != null)
            setZone(zone);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Attaches to the current session first if needed.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setFadeTime(String fadeTime) {
        this.fadeTime = fadeTime;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public void setKelvin(Integer kelvin) {
        this.kelvin = kelvin;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /** Sets the preset and takes over its href as the preset href. */
    public void setPreset(Preset preset) {
        // Object, href and resolved key are set together, so getPreset returns this object without
        // a reload.
        synchronized (this) {
            this.preset = preset;
            presetHref = (preset == null) ? null : preset.getHref();
            this.preset__resolvedKey = presetHref;
        }
    }

    /**
     * Leaves the cached preset in place; getPreset sees the changed key and loads again.
     */
    public void setPresetHref(String presetHref) {
        this.presetHref = presetHref;
    }

    /** Sets the zone and takes over its href as the zone href. */
    public void setZone(Zone zone) {
        // Object, href and resolved key are set together, so getZone returns this object without a
        // reload.
        synchronized (this) {
            this.zone = zone;
            zoneHref = (zone == null) ? null : zone.getHref();
            this.zone__resolvedKey = zoneHref;
        }
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Attaches to the current session first if needed.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }
}
