/*
 * Maps one preset row, keyed by its href, onto a greenDAO entity that saves, loads and deletes
 * itself. The relation lists for each kind of assignment are loaded lazily through the session's
 * DAOs on the first getter call, and stay cached until the matching reset method sets them back to
 * null. Every method that touches the database first binds the entity to the session held by
 * DaoHelperHolder if it has no DAO yet. insert writes the row or merges it into the stored copy,
 * then cascades the assignment lists already held in fields. delete loads every relation and
 * deletes each child before removing the row; getAssignedProgramming condenses loaded assignments
 * into counts held by the nested AssignedProgramming value.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.PresetTypeEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.interfaces.IAssignment;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Represents preset response from server
 *
 */

public class Preset extends BaseDO {

    /***************************** Fields **************************************/

    private static final String LOGGER_TAG = "Preset";

    /**
     * Primary key passed to PresetDao.load, and the value each child DAO query matches as the
     * preset's foreign key, so changing it through setHref points the object at a different row
     * and different children.
     */
    private String href;
    /**
     * merge does not copy this field, so when insert finds an already stored preset, the stored
     * eTag is kept and this object's value is not written.
     */
    private String eTag;
    private String name;
    /**
     * merge copies this field only when the incoming value is non-null, so a null here never
     * clears a stored parent.
     */
    private String parentHref;
    /**
     * merge replaces this field whenever CommonUtils.safeEquals reports the incoming type as
     * different.
     */
    private PresetTypeEnum presetType;

    /***************************** End Fields **********************************/

    /***************************** Relationships *******************************/

    private List<DimmedLevelAssignment> dimmedLevelAssignments;

    private List<SwitchedLevelAssignment> switchedLevelAssignments;

    private List<ShadeLevelAssignment> shadeLevelAssignments;

    private List<AudioAssignment> audioAssignments;

    private List<FanSpeedAssignment> fanSpeedAssignments;

    /**
     * Source of the light and shade counts in getAssignedProgramming, and one of the five lists
     * that insert cascades to the database.
     */
    private List<PresetAssignment> presetAssignments;

    private List<ShadeLevelWithTiltAssignment> shadeLevelWithTiltAssignments;

    private List<TiltAssignment> tiltAssignments;

    private List<CCOLevelAssignment> ccoLevelAssignments;

    /**
     * Filled from the same SpectrumTuningLevelAssignment query as colorTuningLevelAssignments, but
     * keeps only assignments whose zone control type is SpectrumTune.
     */
    private List<SpectrumTuningLevelAssignment> spectrumTuningLevelAssignments;

    /**
     * Same element type and same query as spectrumTuningLevelAssignments, filtered to zones whose
     * control type is ColorTune, so each assignment lands in at most one of the two lists.
     */
    private List<SpectrumTuningLevelAssignment> colorTuningLevelAssignments;

    private List<WhiteTuningLevelAssignment> whiteTuningLevelAssignments;

    private List<ReceptacleLevelAssignment> receptacleLevelAssignments;

    /**
     * Deleted before any assignment in delete; cleanUp does not read this cache but queries the
     * association DAO directly.
     */
    private List<ProgrammingModelPresetAssociation> programmingModelPresetAssociations;

    private List<AreaSceneAssignment> areaSceneAssignments;

    /**
     * Loaded only through getWarmDimAssignments, which requires a session already set rather than
     * attaching one.
     */
    private List<WarmDimAssignment> warmDimAssignments;
    /***************************** End Relationships ***************************/

    /** Used for active entity operations. */
    private transient PresetDao myDao;
    /**
     * Set together with myDao in __setDaoSession; the relation getters use it to reach each child
     * DAO.
     */
    private transient DaoSession daoSession;

    /**
     * Leaves every relation list null, so each getter queries its children the first time it is
     * called.
     */
    public Preset(String href, String eTag, String name, String parentHref, PresetTypeEnum presetType) {
        this.href = href;
        this.eTag = eTag;
        this.name = name;
        this.parentHref = parentHref;
        this.presetType = presetType;
    }

    /**
     * Leaves all fields null; relations can only be resolved once href is set, because every child
     * query matches on it.
     */
    public Preset() {
    }

    /**
     * Sets only the key. Because merge skips a null name and a null parentHref, inserting this
     * shell over an existing row keeps the stored name and parent.
     */
    public Preset(String href) {
        this.href = href;
    }

    /**
     * Acts only while myDao is null, so an entity that is already attached keeps its session. If
     * the holder returns a null session, __setDaoSession leaves myDao null as well.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            IDaoHelper dbHelper = DaoHelperHolder.getInstance();
            DaoSession daoSession = dbHelper.getSession();

            __setDaoSession(daoSession);
        }
    }

    /**
     * Deletes every stored preset that no programming model association references, at the cost of
     * one association query per preset. Removal goes through delete, so each orphan's assignments
     * go too. Example: three presets where only the first has associations means two calls to
     * delete.
     */
    public static void cleanUp() {
        IDaoHelper dbHelper = DaoHelperHolder.getInstance();
        DaoSession daoSession = dbHelper.getSession();

        // Throws NullPointerException before any row is read when no session is open.
        Objects.requireNonNull(daoSession);
        List<Preset> presets = daoSession.getPresetDao().loadAll();

        AbstractDao programmingModePresetAssociationDao = daoSession.getProgrammingModelPresetAssociationDao();

        for (Preset preset: presets) {
            // A new builder for each preset keeps every query to the single href condition added
            // below.
            QueryBuilder programmingModelPresetQueryBuilder = programmingModePresetAssociationDao.queryBuilder();
            programmingModelPresetQueryBuilder.where(
                    ProgrammingModelPresetAssociationDao.Properties.PresetHref.eq(preset.getHref()));
            List<ProgrammingModelPresetAssociation> associations =
                    (List<ProgrammingModelPresetAssociation>) programmingModelPresetQueryBuilder.build().list();
            // A null or empty result marks the preset as orphaned.
            if (CommonUtils.isNullOrEmpty(associations)) {
                preset.delete();
            }
        }
    }

    /**
     * Compares the zone's control type string with the enum constant's name; the assignment must
     * have a zone, or getZone().getControlType() fails.
     */
    private boolean filterColorTuningLevelAssignment(SpectrumTuningLevelAssignment assignment) {
        return assignment.getZone().getControlType().equals(ZoneControlTypeEnum.ColorTune.name());
    }

    private boolean filterSpectrumTuningLevelAssignment(SpectrumTuningLevelAssignment assignment) {
        return assignment.getZone().getControlType().equals(ZoneControlTypeEnum.SpectrumTune.name());
    }

    /**
     * Returns null when no row has this href, or when an SQLException is caught and logged; the
     * debug log line is written even when nothing was found.
     */
    public static Preset load(String href) {
        IDaoHelper dbHelper = DaoHelperHolder.getInstance();
        Preset preset = null;
        try {
            DaoSession daoSession = dbHelper.getSession();

            // The NullPointerException thrown here is not caught, because the catch below handles
            // only SQLException.
            Objects.requireNonNull(daoSession);
            preset = daoSession.getPresetDao().load(href);
            LoggingManager.d(LOGGER_TAG," Preset fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return preset;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both references, which makes the next __attachIfDetached bind to the
        // holder's session again.
        myDao = daoSession != null ? daoSession.getPresetDao() : null;
    }

    /**
     * Removes children before the row: associations first, then each assignment kind, and the
     * preset last. Each getter queries when its cache is null, so a preset freshly returned by
     * load still has its children removed.
     */
    public void delete() {
        __attachIfDetached();
        // The getter in the condition fills the cache, and the loops below read that cached list.
        if (!CommonUtils.isNullOrEmpty(getProgrammingModelPresetAssociations())) {
            for (ProgrammingModelPresetAssociation association : getProgrammingModelPresetAssociations()) {
                association.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getPresetAssignments())) {
            // Reading the field is valid here because getPresetAssignments in the condition has
            // just set it.
            for (PresetAssignment assignment : presetAssignments) {
                assignment.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getDimmedLevelAssignments())) {
            for (DimmedLevelAssignment assignment : dimmedLevelAssignments) {
                assignment.delete();
            }
        }

	    if (!CommonUtils.isNullOrEmpty(getSwitchedLevelAssignments())) {
            for (SwitchedLevelAssignment assignment : switchedLevelAssignments) {
                assignment.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getShadeLevelAssignments())) {
            for (ShadeLevelAssignment assignment : shadeLevelAssignments) {
                assignment.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getAudioAssignments())) {
            for (AudioAssignment assignment : audioAssignments) {
                assignment.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getFanSpeedAssignments())) {
            for (FanSpeedAssignment assignment : fanSpeedAssignments) {
                assignment.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getShadeLevelWithTiltAssignments())) {
            for (ShadeLevelWithTiltAssignment assignment : shadeLevelWithTiltAssignments) {
                assignment.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getTiltAssignments())) {
            for (TiltAssignment assignment : tiltAssignments) {
                assignment.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getCcoLevelAssignments())) {
            for (CCOLevelAssignment assignment : ccoLevelAssignments) {
                assignment.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getSpectrumTuningLevelAssignments())) {
            for (SpectrumTuningLevelAssignment assignment : spectrumTuningLevelAssignments) {
                assignment.delete();
            }
        }

        // The spectrum and color lists come from one query filtered by two different control
        // types, so an assignment whose zone is of neither type is reached by neither loop.
        if (!CommonUtils.isNullOrEmpty(getColorTuningLevelAssignments())) {
            for (SpectrumTuningLevelAssignment assignment : colorTuningLevelAssignments) {
                assignment.delete();
            }
        }

        // The lists are held in locals from here on; they are the same objects the getters cached.
        List<WhiteTuningLevelAssignment> assignmentList = getWhiteTuningLevelAssignments();
        if (!CommonUtils.isNullOrEmpty(assignmentList)) {
            for (WhiteTuningLevelAssignment assignment : assignmentList) {
                assignment.delete();
            }
        }

        if (!CommonUtils.isNullOrEmpty(getReceptacleLevelAssignments())) {
            for (ReceptacleLevelAssignment assignment : receptacleLevelAssignments) {
                assignment.delete();
            }
        }

        List<AreaSceneAssignment> areaSceneAssignmentList = getAreaSceneAssignments();
        if (!CommonUtils.isNullOrEmpty(areaSceneAssignmentList)) {
            for (AreaSceneAssignment assignment : areaSceneAssignmentList) {
                assignment.delete();
            }
        }

        // getWarmDimAssignments does not attach by itself, but __attachIfDetached at the top of
        // this method has already set the session when the holder had one.
        List<WarmDimAssignment> warmDimAssignmentList = getWarmDimAssignments();
        if (!CommonUtils.isNullOrEmpty(warmDimAssignmentList)) {
            for (WarmDimAssignment assignment : warmDimAssignmentList) {
                assignment.delete();
            }
        }
        // The row goes last, after its children; myDao must be non-null at this point.
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "Preset deleted " + getHref());
    }

    /**
     * Collects only preset, audio, fan speed, shade-with-tilt and tilt assignments, in that order.
     * Each getter may run a query, and the result is a new list, so adding to or removing from it
     * leaves the caches unchanged.
     */
    public List<IAssignment> getAllAssignments() {
        List<IAssignment> assignments = new ArrayList<>();
        assignments.addAll(getPresetAssignments());
        assignments.addAll(getAudioAssignments());
        assignments.addAll(getFanSpeedAssignments());
        assignments.addAll(getShadeLevelWithTiltAssignments());
        assignments.addAll(getTiltAssignments());
        return assignments;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<AreaSceneAssignment> getAreaSceneAssignments() {
        // The query runs outside the lock and only the assignment is guarded. If two threads both
        // see null, both query, and the first to enter the block keeps its list while the other
        // result is dropped.
        if (areaSceneAssignments == null) {
            __attachIfDetached();
            AreaSceneAssignmentDao targetDao = daoSession.getAreaSceneAssignmentDao();
            List<AreaSceneAssignment> areaSceneAssignmentsNew = targetDao
                    ._queryPreset_AreaSceneAssignments(href);
            synchronized (this) {
                if (areaSceneAssignments == null) {
                    areaSceneAssignments = areaSceneAssignmentsNew;
                }
            }
        }
        return areaSceneAssignments;
    }

    /**
     * Counts lights and shades from preset assignments by zone type, sums speakers over audio
     * assignments, counts fan speed assignments, and adds tilt-capable assignments to shades.
     * Example: preset assignments with zones Dimmed, Switched and Shade, audio assignments with 4
     * and 2 speakers, one fan speed and one tilt assignment give lights 2, shades 2, speakers 6,
     * fans 1.
     */
    public AssignedProgramming getAssignedProgramming() {
        int lights = 0;
        int shades = 0;
        int speakers = 0;
        int fans;

        List<PresetAssignment> presetAssignments = getPresetAssignments();
        int iSize = presetAssignments.size();

        for (int i = 0; i < iSize; ++i) {
            // Refreshing the zone first means the control type is read from the database rather
            // than from a stale cached zone.
            presetAssignments.get(i).getZone().refresh();
            String controlType = presetAssignments.get(i).getZone().getControlType();
            if (controlType != null) {
                // Control types other than Switched, Dimmed and Shade fall through the switch and
                // are not counted.
                switch (ZoneControlTypeEnum.safeValueOf(controlType)) {
                    case Switched:
                    case Dimmed :
                        lights++;
                        break;
                    case Shade:
                        shades++;
                        break;
                }
            }
        }

        List<AudioAssignment> audioAssignments = getAudioAssignments();
        iSize = audioAssignments.size();
        for (int i = 0; i < iSize; ++i) {
            // Speakers are summed over assignments, not counted, so one audio assignment can add
            // several.
            speakers += audioAssignments.get(i).getSpeakersCount();
        }


        // Each fan speed assignment counts as one fan.
        fans = getFanSpeedAssignments().size();

        // Shade-with-tilt and tilt assignments are added as shades on top of the Shade zones
        // counted above.
        shades += getShadeLevelWithTiltAssignments().size() + getTiltAssignments().size();
        return new AssignedProgramming(lights, shades, speakers, fans);
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<AudioAssignment> getAudioAssignments() {
        if (audioAssignments == null) {
            __attachIfDetached();
            AudioAssignmentDao targetDao = daoSession.getAudioAssignmentDao();
            List<AudioAssignment> audioAssignmentsNew = targetDao._queryPreset_AudioAssignments(href);
            synchronized (this) {
                if (audioAssignments == null) {
                    audioAssignments = audioAssignmentsNew;
                }
            }
        }
        return audioAssignments;
    }

    public List<CCOLevelAssignment> getCcoLevelAssignments() {
        if (ccoLevelAssignments == null) {
            __attachIfDetached();
            CCOLevelAssignmentDao targetDao = daoSession.getCCOLevelAssignmentDao();
            List<CCOLevelAssignment> ccoLevelAssignmentsNew = targetDao
                    ._queryPreset_CcoLevelAssignments(href);
            synchronized (this) {
                if (ccoLevelAssignments == null) {
                    ccoLevelAssignments = ccoLevelAssignmentsNew;
                }
            }
        }
        return ccoLevelAssignments;
    }

    /**
     * Runs the same DAO query as getSpectrumTuningLevelAssignments but keeps a separately filtered
     * copy.
     */
    public List<SpectrumTuningLevelAssignment> getColorTuningLevelAssignments() {
        if (colorTuningLevelAssignments == null) {
            __attachIfDetached();
            SpectrumTuningLevelAssignmentDao targetDao = daoSession.getSpectrumTuningLevelAssignmentDao();
            List<SpectrumTuningLevelAssignment> colorTuningLevelAssignmentsNew =
                    targetDao._queryPreset_SpectrumTuningLevelAssignments(href);
            synchronized (this) {
                if (colorTuningLevelAssignments == null) {
                    // The filter runs once, when the list is cached; call
                    // resetColorTuningLevelAssignments to have it run again on fresh rows.
                    colorTuningLevelAssignments = colorTuningLevelAssignmentsNew.stream()
                            .filter(assignment -> this.filterColorTuningLevelAssignment(assignment))
                            .collect(Collectors.toList());
                }
            }
        }
        return colorTuningLevelAssignments;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DimmedLevelAssignment> getDimmedLevelAssignments() {
        if (dimmedLevelAssignments == null) {
            __attachIfDetached();
            DimmedLevelAssignmentDao targetDao = daoSession.getDimmedLevelAssignmentDao();
            List<DimmedLevelAssignment> dimmedLevelAssignmentsNew = targetDao
                    ._queryPreset_DimmedLevelAssignments(href);
            synchronized (this) {
                if (dimmedLevelAssignments == null) {
                    dimmedLevelAssignments = dimmedLevelAssignmentsNew;
                }
            }
        }
        return dimmedLevelAssignments;
    }

    public String getETag() {
        return this.eTag;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<FanSpeedAssignment> getFanSpeedAssignments() {
        if (fanSpeedAssignments == null) {
            __attachIfDetached();
            FanSpeedAssignmentDao targetDao = daoSession.getFanSpeedAssignmentDao();
            List<FanSpeedAssignment> fanSpeedAssignmentsNew = targetDao
                    ._queryPreset_FanSpeedAssignments(href);
            synchronized (this) {
                if (fanSpeedAssignments == null) {
                    fanSpeedAssignments = fanSpeedAssignmentsNew;
                }
            }
        }
        return fanSpeedAssignments;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    /**
     * Null means unset, and merge relies on that to leave the stored name alone.
     */
    @Nullable
    public String getName() {
        return this.name;
    }

    public String getParentHref() {
        return this.parentHref;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PresetAssignment> getPresetAssignments() {
        if (presetAssignments == null) {
            __attachIfDetached();
            PresetAssignmentDao targetDao = daoSession.getPresetAssignmentDao();
            List<PresetAssignment> presetAssignmentsNew = targetDao
                    ._queryPreset_PresetAssignments(href);
            synchronized (this) {
                if (presetAssignments == null) {
                    presetAssignments = presetAssignmentsNew;
                }
            }
        }
        return presetAssignments;
    }

    public PresetTypeEnum getPresetType() {
        return this.presetType;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProgrammingModelPresetAssociation> getProgrammingModelPresetAssociations() {
        if (programmingModelPresetAssociations == null) {
            __attachIfDetached();
            ProgrammingModelPresetAssociationDao targetDao = daoSession
                    .getProgrammingModelPresetAssociationDao();
            List<ProgrammingModelPresetAssociation> programmingModelPresetAssociationsNew = targetDao
                    ._queryPreset_ProgrammingModelPresetAssociations(href);
            synchronized (this) {
                if (programmingModelPresetAssociations == null) {
                    programmingModelPresetAssociations = programmingModelPresetAssociationsNew;
                }
            }
        }
        return programmingModelPresetAssociations;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ReceptacleLevelAssignment> getReceptacleLevelAssignments() {
        if (receptacleLevelAssignments == null) {
            __attachIfDetached();
            ReceptacleLevelAssignmentDao targetDao = daoSession.getReceptacleLevelAssignmentDao();
            List<ReceptacleLevelAssignment> receptacleLevelAssignmentsNew = targetDao
                    ._queryPreset_ReceptacleLevelAssignments(href);
            synchronized (this) {
                if (receptacleLevelAssignments == null) {
                    receptacleLevelAssignments = receptacleLevelAssignmentsNew;
                }
            }
        }
        return receptacleLevelAssignments;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ShadeLevelAssignment> getShadeLevelAssignments() {
        if (shadeLevelAssignments == null) {
            __attachIfDetached();
            ShadeLevelAssignmentDao targetDao = daoSession.getShadeLevelAssignmentDao();
            List<ShadeLevelAssignment> shadeLevelAssignmentsNew = targetDao
                    ._queryPreset_ShadeLevelAssignments(href);
            synchronized (this) {
                if (shadeLevelAssignments == null) {
                    shadeLevelAssignments = shadeLevelAssignmentsNew;
                }
            }
        }
        return shadeLevelAssignments;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ShadeLevelWithTiltAssignment> getShadeLevelWithTiltAssignments() {
        if (shadeLevelWithTiltAssignments == null) {
            __attachIfDetached();
            ShadeLevelWithTiltAssignmentDao targetDao = daoSession
                    .getShadeLevelWithTiltAssignmentDao();
            List<ShadeLevelWithTiltAssignment> shadeLevelWithTiltAssignmentsNew = targetDao
                    ._queryPreset_ShadeLevelWithTiltAssignments(href);
            synchronized (this) {
                if (shadeLevelWithTiltAssignments == null) {
                    shadeLevelWithTiltAssignments = shadeLevelWithTiltAssignmentsNew;
                }
            }
        }
        return shadeLevelWithTiltAssignments;
    }

    public List<SpectrumTuningLevelAssignment> getSpectrumTuningLevelAssignments() {
        if (spectrumTuningLevelAssignments == null) {
            __attachIfDetached();
            SpectrumTuningLevelAssignmentDao targetDao = daoSession.getSpectrumTuningLevelAssignmentDao();
            List<SpectrumTuningLevelAssignment> spectrumTuningLevelAssignmentsNew =
                    targetDao._queryPreset_SpectrumTuningLevelAssignments(href);
            synchronized (this) {
                if (spectrumTuningLevelAssignments == null) {
                    // Keeps only SpectrumTune zones; the result is a new list built from the query
                    // result.
                    spectrumTuningLevelAssignments  = spectrumTuningLevelAssignmentsNew.stream()
                            .filter(assignment -> this.filterSpectrumTuningLevelAssignment(assignment))
                            .collect(Collectors.toList());
                }
            }
        }
        return spectrumTuningLevelAssignments;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SwitchedLevelAssignment> getSwitchedLevelAssignments() {
        if (switchedLevelAssignments == null) {
            __attachIfDetached();
            SwitchedLevelAssignmentDao targetDao = daoSession.getSwitchedLevelAssignmentDao();
            List<SwitchedLevelAssignment> switchedLevelAssignmentsNew = targetDao
                    ._queryPreset_SwitchedLevelAssignments(href);
            synchronized (this) {
                if (switchedLevelAssignments == null) {
                    switchedLevelAssignments = switchedLevelAssignmentsNew;
                }
            }
        }
        return switchedLevelAssignments;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TiltAssignment> getTiltAssignments() {
        if (tiltAssignments == null) {
            __attachIfDetached();
            TiltAssignmentDao targetDao = daoSession.getTiltAssignmentDao();
            List<TiltAssignment> tiltAssignmentsNew = targetDao._queryPreset_TiltAssignments(href);
            synchronized (this) {
                if (tiltAssignments == null) {
                    tiltAssignments = tiltAssignmentsNew;
                }
            }
        }
        return tiltAssignments;
    }

    /**
     * Unlike the other relation getters, this one does not attach to the holder's session. It
     * throws DaoException when no session has been set, for example on a newly constructed object
     * that no other method has attached yet.
     */
    public List<WarmDimAssignment> getWarmDimAssignments() {
        if (warmDimAssignments == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WarmDimAssignmentDao targetDao = daoSession.getWarmDimAssignmentDao();
            List<WarmDimAssignment> warmDimAssignmentsNew = targetDao._queryPreset_WarmDimAssignments(href);
            synchronized (this) {
                if (warmDimAssignments == null) {
                    warmDimAssignments = warmDimAssignmentsNew;
                }
            }
        }
        return warmDimAssignments;
    }

    /**
     * Same lazy-load pattern as the other getters, written with the opening brace of the null
     * check on the signature line.
     */
    public List<WhiteTuningLevelAssignment> getWhiteTuningLevelAssignments() { if (whiteTuningLevelAssignments == null) {
        __attachIfDetached();
        WhiteTuningLevelAssignmentDao targetDao = daoSession.getWhiteTuningLevelAssignmentDao();
        List<WhiteTuningLevelAssignment> whiteTuningLevelAssignmentsNew = targetDao
                ._queryPreset_WhiteTuningLevelAssignments(href);
        synchronized (this) {
            if (whiteTuningLevelAssignments == null) {
                whiteTuningLevelAssignments = whiteTuningLevelAssignmentsNew;
            }
        }
    }
        return whiteTuningLevelAssignments;
    }

    /**
     * Works as an upsert by key. Example: if no row has this href, the object itself is inserted;
     * otherwise the stored copy absorbs it through merge and is updated. Either way, the
     * assignment lists cascade afterwards.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The load by key decides between the insert and update branches.
        Preset dbPreset = myDao.load(getHref());
        if (dbPreset == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Preset Entry inserted");
        } else {
            // In this branch only the loaded copy is written, so whatever merge skips, such as
            // eTag or a null name, keeps its stored value.
            dbPreset.merge(this);
            dbPreset.update();
        }

        // Only lists already held in fields are cascaded, and a null field is skipped without a
        // query. Dimmed, switched, shade, receptacle, tuning, warm dim and the other kinds are
        // never written by insert.
        if (null != audioAssignments) {
            for (AudioAssignment audioAssignment : audioAssignments) {
                // Each child is stamped with this preset's href before its own insert, which ties
                // it to this row as its foreign key.
                audioAssignment.setPresetHref(getHref());
                audioAssignment.insert();
            }
        }

        if (null != presetAssignments) {
            for (PresetAssignment presetAssignment : presetAssignments) {
                presetAssignment.setPresetHref(getHref());
                presetAssignment.insert();
            }
        }

        if (null != fanSpeedAssignments) {
            for (FanSpeedAssignment fanSpeedAssignment: fanSpeedAssignments) {
                fanSpeedAssignment.setPresetHref(getHref());
                fanSpeedAssignment.insert();
            }
        }

        if (null != shadeLevelWithTiltAssignments) {
            for (ShadeLevelWithTiltAssignment assignment : shadeLevelWithTiltAssignments) {
                assignment.setPresetHref(getHref());
                assignment.insert();
            }
        }

        if (null != tiltAssignments) {
            for (TiltAssignment assignment : tiltAssignments) {
                assignment.setPresetHref(getHref());
                assignment.insert();
            }
        }
    }

    @Override
    public void merge(BaseDO obj) {
        // Objects that are not a Preset are ignored without error.
        if (obj instanceof Preset) {
            Preset preset = (Preset) obj;
            if(null != preset.getName()) {
                setName(preset.getName());
            }
            if(null != preset.getParentHref()) {
                setParentHref(preset.getParentHref());
            }
            // The type is replaced only when the two values differ according to
            // CommonUtils.safeEquals.
            if(!CommonUtils.safeEquals(preset.getPresetType(), getPresetType())) {
                setPresetType(preset.getPresetType());
            }
        }
    }

    /**
     * Refreshes this entity from the database using the current identity scope.
     */
    public void refresh() {
        // Attaching first gives myDao a value for the reload below.
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Clears fourteen relation caches so the next getter calls query fresh rows; area scene
     * assignments and programming model associations keep their cached lists. It locks the same
     * monitor as the getters' assignment blocks.
     */
    public synchronized void resetAllAssignments() {

        resetFanSpeedAssignments();
        resetPresetAssignments();
        resetDimmedLevelAssignments();
        resetSwitchedLevelAssignments();
        resetShadeLevelAssignments();
        resetAudioAssignments();
        resetShadeLevelWithTiltAssignments();
        resetTiltAssignments();
        resetReceptacleLevelAssignments();
        resetCcoLevelAssignments();
        resetSpectrumTuningLevelAssignments();
        resetColorTuningLevelAssignments();
        resetWhiteTuningLevelAssignments();

        resetWarmDimAssignments();

    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAreaSceneAssignments() {
        // No query runs here; the next getAreaSceneAssignments call reloads the list.
        areaSceneAssignments = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAudioAssignments() {
        audioAssignments = null;
    }

    public synchronized void resetCcoLevelAssignments() {
        ccoLevelAssignments = null;
    }

    public synchronized void resetColorTuningLevelAssignments() {
        // The ColorTune filter is applied again on the next getColorTuningLevelAssignments call.
        colorTuningLevelAssignments = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDimmedLevelAssignments() {
        dimmedLevelAssignments = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFanSpeedAssignments() {
        fanSpeedAssignments = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPresetAssignments() {
        presetAssignments = null;
    }

    public synchronized void resetProgrammingModelPresetAssociations() {
        // resetAllAssignments does not call this, so only an explicit call makes delete and the
        // getter query associations again.
        programmingModelPresetAssociations = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetReceptacleLevelAssignments() {
        receptacleLevelAssignments = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetShadeLevelAssignments() {
        shadeLevelAssignments = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetShadeLevelWithTiltAssignments() {
        shadeLevelWithTiltAssignments = null;
    }

    public synchronized void resetSpectrumTuningLevelAssignments() {
        spectrumTuningLevelAssignments = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSwitchedLevelAssignments() {
        switchedLevelAssignments = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTiltAssignments() {
        tiltAssignments = null;
    }

    public synchronized void resetWarmDimAssignments() {
        warmDimAssignments = null;
    }

    public synchronized void resetWhiteTuningLevelAssignments() {
        whiteTuningLevelAssignments = null;
    }

    public void setAudioAssignments(List<AudioAssignment> audioList) {
        // Replaces the cache. The getter will not query while this is non-null, and insert
        // cascades exactly this list with this preset's href stamped on each element.
        audioAssignments = audioList;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentHref(String parentHref) {
        this.parentHref = parentHref;
    }

    public void setPresetAssignments(List<PresetAssignment> presetAssignments) {
        // Same contract as setAudioAssignments: a non-null list here bypasses the database query
        // and is what insert cascades.
        this.presetAssignments = presetAssignments;
    }

    public void setPresetType(PresetTypeEnum presetType) {
        this.presetType = presetType;
    }

    /**
     * Writes the current scalar fields to the row with this href; no child list is written.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
        LoggingManager.i(LOGGER_TAG, "Preset Entry updated");
    }

    /**
     * Immutable holder of the four counts produced by getAssignedProgramming.
     */
    public static class AssignedProgramming {

        /**
         * Shared all-zero instance, usable where there are no assignments to count.
         */
        public final static AssignedProgramming EMPTY = new AssignedProgramming(0, 0, 0, 0);
        /**
         * The counts are set only by the constructor and read only through the getters below.
         */
        private int mNumberOfLights, mNumberOfShades, mNumberOfSpeakers, mNumberOfFans;


        public AssignedProgramming(int numberOfLights, int numberOfShades, int numberOfSpeakers, int numberOfFans) {
            this.mNumberOfLights = numberOfLights;
            this.mNumberOfShades = numberOfShades;
            this.mNumberOfSpeakers = numberOfSpeakers;
            this.mNumberOfFans = numberOfFans;
        }

        public int getFansCount() {
            return this.mNumberOfFans;
        }

        public int getLightsCount() {
            return this.mNumberOfLights;
        }

        public int getShadesCount() {
            return this.mNumberOfShades;
        }

        public int getSpeakersCount() {
            return this.mNumberOfSpeakers;
        }
    }

}
