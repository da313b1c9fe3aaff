/*
 * Reads, edits and writes scene programming for presets. Stored assignments become
 * SceneDeviceHolder lists or IPresetAssignment models, selectable devices become sectioned
 * checkable view models, and chosen holders become task-framework callables. An edit can run from
 * getSceneDeviceHolders through getProgrammableSectionedDevices and getSelection to
 * getProgrammingToUpdate. That method returns the PresetAssignmentEditViewModel that
 * getTaskToProgramScene turns into delete, update and create callables. Reading a preset's
 * programming goes through injectZoneAssignmentsForPresetTask, which puts parallel assignment
 * reads on a TaskComposer ahead of the assigned-resource read. Every method is static and keeps no
 * state between calls; they share only the datastore, whose cached relations several reset before
 * reading and whose zone-less assignments some delete.
 */
package com.dradalor.mmw.helper.programminghelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapenum.SwitchedZoneLevel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel;
import com.dradalor.mmw.adapter.viewmodel.PresetAssignmentEditViewModel;
import com.dradalor.mmw.adapter.viewmodel.PresetAssignmentViewModel;
import com.dradalor.mmw.adapter.viewmodel.ProgrammingViewModel;
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.DimmedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.FanSpeedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.ILevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.SwitchedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.SceneDeviceHolderVisitor;
import com.dradalor.mmw.business.callables.AssignedResourceReadCallable;
import com.dradalor.mmw.business.callables.CCOLevelAssignmentReadCallable;
import com.dradalor.mmw.business.callables.ColorTuningLevelAssignmentReadCallable;
import com.dradalor.mmw.business.callables.DimmedLevelAssignmentReadCallable;
import com.dradalor.mmw.business.callables.FanSpeedAssignmentCreateCallable;
import com.dradalor.mmw.business.callables.PresetAssignmentCreateCallable;
import com.dradalor.mmw.business.callables.PresetAssignmentDeleteCallable;
import com.dradalor.mmw.business.callables.PresetAssignmentUpdateCallable;
import com.dradalor.mmw.business.callables.SceneProgrammingUpdateCallable;
import com.dradalor.mmw.business.callables.ShadeLevelAssignmentReadCallable;
import com.dradalor.mmw.business.callables.ShadeLevelWithTiltAssignmentCreateCallable;
import com.dradalor.mmw.business.callables.ShadeWithTiltAssignmentReadCallable;
import com.dradalor.mmw.business.callables.SonosProgrammingUpdateCallable;
import com.dradalor.mmw.business.callables.SpectrumTuningLevelAssignmentReadCallable;
import com.dradalor.mmw.business.callables.SwitchedLevelAssignmentReadCallable;
import com.dradalor.mmw.business.callables.TiltAssignmentCreateCallable;
import com.dradalor.mmw.business.callables.TiltAssignmentReadCallable;
import com.dradalor.mmw.business.callables.WarmDimAssignmentsReadCallable;
import com.dradalor.mmw.business.callables.WhiteTuningLevelAssignmentsReadCallable;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.enums.ActionTypeEnum;
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.common.utils.AreaUtils;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.SpectrumUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper;
import com.dradalor.mmw.communication.model.SceneDeviceHolder;
import com.dradalor.mmw.communication.model.SceneSonosHolder;
import com.dradalor.mmw.datastore.dao.converter.SpectrumValueConverter;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.AreaScene;
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment;
import com.dradalor.mmw.datastore.dao.generated.CCOLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.SwitchedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.generated.WarmDimAssignment;
import com.dradalor.mmw.datastore.dao.generated.WhiteTuningLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.dao.generated.ZoneScene;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.AreaSceneHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.interfaces.IAssignment;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory;
import com.dradalor.model.CCOAssignment;
import com.dradalor.model.DimmedAssignment;
import com.dradalor.model.ShadeAssignment;
import com.dradalor.model.ShadeWithTiltAssignment;
import com.dradalor.model.ShadeWithTiltWhenClosedAssignment;
import com.dradalor.model.SpectrumTuningAssignment;
import com.dradalor.model.SwitchedAssignment;
import com.dradalor.model.TiltOnlyAssignment;
import com.dradalor.model.WarmDimmingAssignment;
import com.dradalor.model.WhiteTuningAssignment;
import com.dradalor.model.ZoneSceneDO;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimedCallables;
import com.dradalor.uicomponents.utils.KelvinToHSVHelper;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.Period;

/**
 * Holds only static methods and constants, so no instance is needed; each method works from its
 * arguments and from entities it loads by href.
 */
public class SceneProgrammingHelper {
    /**
     * Tag for LutLog output, taken from the class's simple name.
     */
    private static final String LOGGER_TAG = SceneProgrammingHelper.class.getSimpleName();

    /**
     * The four-argument Joda Period constructor takes hours, minutes, seconds and milliseconds, so
     * this is a two-second fade; getDefaultPresetAssignment uses it for new dimmed, spectrum or
     * color tuning, and white-tune assignments.
     */
    private static final Period DEFAULT_FADE_PERIOD = new Period(0, 0, 2, 0);
    /**
     * Zero-length delay given to every default assignment that sets a delay, so a newly added zone
     * acts at once when the scene runs.
     */
    private static final Period DEFAULT_DELAY_PERIOD = new Period(0, 0, 0, 0);
    /**
     * Curve href given to new spectrum and color tuning assignments; it holds null, so
     * setDimmingCurveHref receives null for those defaults.
     */
    private static final String DEFAULT_DIMMING_CURVE_HREF = null;

    /**
     * Rebuilds the holder list of a stored preset from five assignment kinds, in this order:
     * preset level assignments, fan speed, audio, shade level with tilt, then tilt. A null preset
     * gives an empty list. Any assignment whose zone href no longer loads is deleted from the
     * store while reading, so calling this changes stored data.
     */
    @NonNull
    public static List<SceneDeviceHolder> getSceneDeviceHolders(Context context, Preset preset) {
        List<SceneDeviceHolder> sceneDeviceHolders = new ArrayList<>();
        if (preset != null) {
            List<PresetAssignment> presetAssignments;
            // Resetting before the getter makes it read the currently stored assignments instead
            // of a list cached on the entity by an earlier call; each block below does the same
            // for its kind.
            preset.resetPresetAssignments();
            presetAssignments = preset.getPresetAssignments();

            if (!CommonUtils.isNullOrEmpty(presetAssignments)) {
                for (PresetAssignment assignment : presetAssignments) {
                    Zone zone = Zone.load(assignment.getZoneHref());
                    // An assignment pointing at a zone that no longer loads cannot be shown, so it
                    // is deleted and skipped; it then neither appears in the result nor remains in
                    // the store.
                    if (zone == null) {
                        assignment.delete();
                        continue;
                    }
                    SceneDeviceHolder sceneDeviceHolder = new SceneDeviceHolder();
                    sceneDeviceHolder.setLevel(assignment.getLevel());
                    // Stored fade and delay are whole seconds, and normalizedStandard spreads them
                    // into larger fields; for example, 90 becomes 1 minute 30 seconds, which
                    // getProgrammingToUpdate turns back into 90 through toStandardSeconds.
                    sceneDeviceHolder.setFade(new Period().withSeconds(assignment.getFade()).normalizedStandard());
                    sceneDeviceHolder.setDelay(new Period().withSeconds(assignment.getDelay()).normalizedStandard());
                    Device device = Device.load(zone.getDeviceHref());
                    // A preset level assignment is listed only when its zone's device also loads;
                    // the stored assignment is kept either way.
                    if (device != null) {
                        sceneDeviceHolder.setDevice(device);
                        sceneDeviceHolders.add(sceneDeviceHolder);
                    }
                }
            }

            List<FanSpeedAssignment> fanSpeedAssignments;
            preset.resetFanSpeedAssignments();
            fanSpeedAssignments = preset.getFanSpeedAssignments();

            if (!CommonUtils.isNullOrEmpty(fanSpeedAssignments)) {
                for (FanSpeedAssignment assignment : fanSpeedAssignments) {
                    Zone zone = Zone.load(assignment.getZoneHref());
                    if (zone == null) {
                        assignment.delete();
                        continue;
                    }
                    SceneDeviceHolder sceneDeviceHolder = new SceneDeviceHolder();
                    // Fan holders carry only a speed, with no level, fade or delay; safeValueOf
                    // turns the stored speed name into a FanSpeedEnum value.
                    sceneDeviceHolder.setFanSpeed(FanSpeedEnum.safeValueOf(assignment.getSpeed()));

                    sceneDeviceHolder.setDevice(Device.load(zone.getDeviceHref()));

                    sceneDeviceHolders.add(sceneDeviceHolder);
                }
            }

            List<AudioAssignment> audioAssignments;
            preset.resetAudioAssignments();
            audioAssignments = preset.getAudioAssignments();
            if(!CommonUtils.isNullOrEmpty(audioAssignments)) {
                // All audio assignments of the preset are folded into one audio holder by the
                // conversion helper, so the result holds at most one audio entry however many
                // audio assignments are stored.
                SceneSonosHolder sceneSonosHolder = PresetAssignmentConversionHelper.getAudioProgrammingForScenePresetFromDB(context.getApplicationContext(), audioAssignments);
                sceneDeviceHolders.add(sceneSonosHolder);
            }

            List<ShadeLevelWithTiltAssignment> shadeLevelWithTiltAssignments;
            preset.resetShadeLevelWithTiltAssignments();
            shadeLevelWithTiltAssignments = preset.getShadeLevelWithTiltAssignments();

            if (!CommonUtils.isNullOrEmpty(shadeLevelWithTiltAssignments)) {
                for (ShadeLevelWithTiltAssignment assignment : shadeLevelWithTiltAssignments) {
                    Zone zone = Zone.load(assignment.getZoneHref());
                    if (zone == null) {
                        assignment.delete();
                        continue;
                    }
                    SceneDeviceHolder sceneDeviceHolder = new SceneDeviceHolder();
                    sceneDeviceHolder.setLevel(assignment.getLevel());
                    // Shade-with-tilt holders get both level and tilt from the stored assignment,
                    // but no fade or delay.
                    sceneDeviceHolder.setTilt(assignment.getTilt());
                    sceneDeviceHolder.setDevice(Device.load(zone.getDeviceHref()));
                    sceneDeviceHolders.add(sceneDeviceHolder);
                }
            }

            List<TiltAssignment> tiltAssignments;
            preset.resetTiltAssignments();
            tiltAssignments = preset.getTiltAssignments();

            if (!CommonUtils.isNullOrEmpty(tiltAssignments)) {
                for (TiltAssignment assignment : tiltAssignments) {
                    Zone zone = Zone.load(assignment.getZoneHref());
                    if (zone == null) {
                        assignment.delete();
                        continue;
                    }
                    SceneDeviceHolder sceneDeviceHolder = new SceneDeviceHolder();
                    // Tilt-only holders get just the tilt value; no level, fade or delay is set on
                    // them here.
                    sceneDeviceHolder.setTilt(assignment.getTilt());
                    sceneDeviceHolder.setDevice(Device.load(zone.getDeviceHref()));
                    sceneDeviceHolders.add(sceneDeviceHolder);
                }
            }
        }
        return sceneDeviceHolders;
    }

    /**
     * Copies the stored area scene assignment's href, parent href, assignable resource href and
     * area scene href into a new model. getExistingPresetAssignments uses this overload for area
     * scene assignments, which need no zone lookup.
     */
    @Nullable
    public static IPresetAssignment getPresetAssignment(@NonNull AreaSceneAssignment assignment) {
        com.dradalor.model.AreaSceneAssignment areaSceneAssignment = new com.dradalor.model.AreaSceneAssignment(assignment.getHref());
        areaSceneAssignment.setParentHref(assignment.getParentHref());
        areaSceneAssignment.setAssignableResourceHref(assignment.getAssignableResourceHref());
        areaSceneAssignment.setAreaSceneHref(assignment.getAreaSceneHref());
        return areaSceneAssignment;
    }

    /**
     * Converts a stored zone assignment into the transfer model for the given zone control type.
     * The assignment is cast to that type's entity class, so the caller must pass the control type
     * of the assignment's own zone; a mismatched pair throws ClassCastException. Fade and delay
     * strings are parsed into Periods. Control types without a case here, such as FanSpeed, return
     * null.
     */
    @Nullable
    public static IPresetAssignment getPresetAssignment(@NonNull Context context, @NonNull ZoneControlTypeEnum zoneControlType,
                                                        @NonNull IAssignment assignment) {
        switch (zoneControlType) {
            case Dimmed: {
                DimmedLevelAssignment levelAssignment = (DimmedLevelAssignment) assignment;
                DimmedAssignment dimmedAssignment = new DimmedAssignment(levelAssignment.getHref());
                dimmedAssignment.setLevel(levelAssignment.getLevel());
                dimmedAssignment.setFade(Utils.parsePeriodFromString(levelAssignment.getFade()));
                dimmedAssignment.setDelay(Utils.parsePeriodFromString(levelAssignment.getDelay()));
                dimmedAssignment.setZoneHref(levelAssignment.getZoneHref());
                dimmedAssignment.setPresetHref(levelAssignment.getPresetHref());
                return dimmedAssignment;
            }
            case Switched: {
                SwitchedLevelAssignment levelAssignment = (SwitchedLevelAssignment) assignment;
                SwitchedAssignment switchedAssignment = new SwitchedAssignment(levelAssignment.getHref());
                // Switched and CCO models keep no fade, only a boolean state and a delay; the enum
                // helper maps the stored level to that boolean.
                switchedAssignment.setSwitchedState(SwitchedZoneLevel.convertToBooleanState(levelAssignment.getLevel()));
                switchedAssignment.setDelay(Utils.parsePeriodFromString(levelAssignment.getDelay()));
                switchedAssignment.setZoneHref(levelAssignment.getZoneHref());
                switchedAssignment.setPresetHref(levelAssignment.getPresetHref());
                return switchedAssignment;
            }
            case CCO: {
                CCOLevelAssignment levelAssignment = (CCOLevelAssignment) assignment;
                CCOAssignment ccoAssignment = new CCOAssignment(levelAssignment.getHref());
                // Same mapping as the switched case, done through the CCO level enum, yielding the
                // open flag.
                ccoAssignment.setCCOStateOpen(CCOZoneLevelEnum.convertToBooleanState(levelAssignment.getLevel()));
                ccoAssignment.setDelay(Utils.parsePeriodFromString(levelAssignment.getDelay()));
                ccoAssignment.setZoneHref(levelAssignment.getZoneHref());
                ccoAssignment.setPresetHref(levelAssignment.getPresetHref());
                return ccoAssignment;
            }
            case Shade: {
                ShadeLevelAssignment levelAssignment = (ShadeLevelAssignment) assignment;
                ShadeAssignment shadeAssignment = new ShadeAssignment(levelAssignment.getHref());
                shadeAssignment.setZoneHref(levelAssignment.getZoneHref());
                shadeAssignment.setPresetHref(levelAssignment.getPresetHref());
                ZoneScene zoneScene = levelAssignment.getZoneScene();
                // When the shade assignment points at a zone scene, only that scene's href and
                // name are copied, and level and delay stay unset on the model. Otherwise level
                // and delay are copied, and a null or empty delay string gives a null delay
                // instead of being parsed.
                if (zoneScene != null) {
                    shadeAssignment.setZoneScene(new ZoneSceneDO(zoneScene.getHref(), zoneScene.getName()));
                } else {
                    shadeAssignment.setLevel(levelAssignment.getLevel());
                    shadeAssignment.setDelay(!CommonUtils.isNullOrEmpty(levelAssignment.getDelay())
                            ? Utils.parsePeriodFromString(levelAssignment.getDelay()) : null);
                }
                return shadeAssignment;
            }
            case ShadeWithTilt: {
                ShadeLevelWithTiltAssignment levelAssignment = (ShadeLevelWithTiltAssignment) assignment;
                ShadeWithTiltAssignment shadeWithTiltAssignment = new ShadeWithTiltAssignment(levelAssignment.getHref());
                shadeWithTiltAssignment.setZoneHref(levelAssignment.getZoneHref());
                shadeWithTiltAssignment.setPresetHref(levelAssignment.getPresetHref());
                ZoneScene zoneScene = levelAssignment.getZoneScene();
                // Same zone-scene-or-values split as the shade case; without a zone scene, tilt is
                // copied along with level and delay.
                if (zoneScene != null) {
                    shadeWithTiltAssignment.setZoneScene(new ZoneSceneDO(zoneScene.getHref(), zoneScene.getName()));
                } else {
                    shadeWithTiltAssignment.setLevel(levelAssignment.getLevel());
                    shadeWithTiltAssignment.setTilt(levelAssignment.getTilt());
                    shadeWithTiltAssignment.setDelay(!CommonUtils.isNullOrEmpty(levelAssignment.getDelay())
                            ? Utils.parsePeriodFromString(levelAssignment.getDelay()) : null);
                }
                return shadeWithTiltAssignment;
            }
            case ShadeWithTiltWhenClosed: {
                ShadeLevelWithTiltAssignment levelAssignment = (ShadeLevelWithTiltAssignment) assignment;
                ShadeWithTiltWhenClosedAssignment shadeWithTiltWhenClosedAssignment =
                        new ShadeWithTiltWhenClosedAssignment(levelAssignment.getHref());
                shadeWithTiltWhenClosedAssignment.setZoneHref(levelAssignment.getZoneHref());
                shadeWithTiltWhenClosedAssignment.setPresetHref(levelAssignment.getPresetHref());
                ZoneScene zoneScene = levelAssignment.getZoneScene();
                // Same split again for the tilt-when-closed variant, which reads the same
                // ShadeLevelWithTiltAssignment entity as the case above.
                if (zoneScene != null) {
                    shadeWithTiltWhenClosedAssignment.setZoneScene(new ZoneSceneDO(zoneScene.getHref(), zoneScene.getName()));
                } else {
                    shadeWithTiltWhenClosedAssignment.setLevel(levelAssignment.getLevel());
                    shadeWithTiltWhenClosedAssignment.setTilt(levelAssignment.getTilt());
                    shadeWithTiltWhenClosedAssignment.setDelay(!CommonUtils.isNullOrEmpty(levelAssignment.getDelay())
                            ? Utils.parsePeriodFromString(levelAssignment.getDelay()) : null);
                }
                return shadeWithTiltWhenClosedAssignment;
            }
            case Tilt: {
                TiltAssignment levelAssignment = (TiltAssignment) assignment;
                TiltOnlyAssignment tiltOnlyAssignment = new TiltOnlyAssignment(levelAssignment.getHref());
                tiltOnlyAssignment.setZoneHref(levelAssignment.getZoneHref());
                tiltOnlyAssignment.setPresetHref(levelAssignment.getPresetHref());
                ZoneScene zoneScene = levelAssignment.getZoneScene();
                // Tilt-only assignments copy tilt and delay when no zone scene is set, and only
                // the scene reference otherwise.
                if (zoneScene != null) {
                    tiltOnlyAssignment.setZoneScene(new ZoneSceneDO(zoneScene.getHref(), zoneScene.getName()));
                } else {
                    tiltOnlyAssignment.setTilt(levelAssignment.getTilt());
                    tiltOnlyAssignment.setDelay(!CommonUtils.isNullOrEmpty(levelAssignment.getDelay())
                            ? Utils.parsePeriodFromString(levelAssignment.getDelay()) : null);
                }
                return tiltOnlyAssignment;
            }
            // Spectrum and color tuning share one entity and one model class; the control type's
            // string is stored on the model, so the two can still be told apart later.
            case SpectrumTune:
            case ColorTune: {
                SpectrumTuningLevelAssignment levelAssignment = (SpectrumTuningLevelAssignment) assignment;
                SpectrumTuningAssignment spectrumTuningAssignment = new SpectrumTuningAssignment(levelAssignment.getHref());
                spectrumTuningAssignment.setLevel(levelAssignment.getLevel());
                // Auto vibrancy travels as the enum constant's name, or null when the entity has
                // no state set.
                spectrumTuningAssignment.setAutoVibrancyState(levelAssignment.getAutoVibrancyState() != null
                        ? levelAssignment.getAutoVibrancyState().name() : null);
                spectrumTuningAssignment.setVibrancy(levelAssignment.getVibrancy());
                // A CCT that is missing or outside the zone's bounds is sent as null rather than
                // clamped to the nearest bound.
                Integer cct = levelAssignment.getCct();
                // Only keep the CCT if it lies within the zone's supported range
                spectrumTuningAssignment.setCct(cct != null
                        && SpectrumUtils.isCCTInBounds(context, cct.intValue(), levelAssignment.getZone()) ? cct : null);
                spectrumTuningAssignment.setHue(levelAssignment.getHue());
                spectrumTuningAssignment.setSaturation(levelAssignment.getSaturation());
                spectrumTuningAssignment.setDimmingCurveHref(levelAssignment.getCurveDimmingHref());
                spectrumTuningAssignment.setFade(Utils.parsePeriodFromString(levelAssignment.getFade()));
                spectrumTuningAssignment.setDelay(Utils.parsePeriodFromString(levelAssignment.getDelay()));
                spectrumTuningAssignment.setZoneHref(levelAssignment.getZoneHref());
                spectrumTuningAssignment.setPresetHref(levelAssignment.getPresetHref());
                spectrumTuningAssignment.setIsColorTuningAssignment(zoneControlType.toString());
                return spectrumTuningAssignment;
            }
            case WhiteTune: {
                // A white-tune zone's assignment takes the warm-dim branch only when its href
                // contains the warm-dim path segment and the warm-dim feature flag is on. In every
                // other case it is cast to WhiteTuningLevelAssignment below.
                if (assignment.getHref() != null && assignment.getHref().contains("/warmdimassignment")
                        && FeatureEngine.INSTANCE.hydraWhiteTuneZoneWarmDim().isEnabled()) {
                    WarmDimAssignment warmDimAssignment = (WarmDimAssignment) assignment;
                    WarmDimmingAssignment warmDimmingAssignment = new WarmDimmingAssignment(warmDimAssignment.getHref());
                    warmDimmingAssignment.setPresetHref(warmDimAssignment.getPresetHref());
                    warmDimmingAssignment.setZoneHref(warmDimAssignment.getZoneHref());
                    warmDimmingAssignment.setLevel(warmDimAssignment.getLevel());
                    warmDimmingAssignment.setCurveDimmingHref(warmDimAssignment.getCurveDimmingHref());
                    // Warm-dim and white-tuning entities expose fade and delay through FadeTime
                    // and DelayTime getters, which are parsed the same way as the other kinds.
                    warmDimmingAssignment.setFade(Utils.parsePeriodFromString(warmDimAssignment.getFadeTime()));
                    warmDimmingAssignment.setDelay(Utils.parsePeriodFromString(warmDimAssignment.getDelayTime()));
                    return warmDimmingAssignment;
                }
                WhiteTuningLevelAssignment levelAssignment = (WhiteTuningLevelAssignment) assignment;
                WhiteTuningAssignment whiteTuningAssignment = new WhiteTuningAssignment(levelAssignment.getHref());
                whiteTuningAssignment.setPresetHref(levelAssignment.getPresetHref());
                whiteTuningAssignment.setZoneHref(levelAssignment.getZoneHref());
                whiteTuningAssignment.setLevel(levelAssignment.getLevel());
                // White tuning carries a Kelvin value instead of the hue and saturation used by
                // spectrum tuning.
                whiteTuningAssignment.setKelvin(levelAssignment.getKelvin());
                whiteTuningAssignment.setFade(Utils.parsePeriodFromString(levelAssignment.getFadeTime()));
                whiteTuningAssignment.setDelay(Utils.parsePeriodFromString(levelAssignment.getDelayTime()));
                return whiteTuningAssignment;
            }
            // Any control type not handled above has no model and yields null.
            default:
                return null;
        }
    }

    /**
     * Returns the holders of checked items in list order, skipping unchecked ones; an empty list
     * gives an empty result. The same holder objects are returned, so edits made to them later
     * also show in the view models.
     */
    public static List<SceneDeviceHolder> getSelection(List<CommonCheckableViewModel<ConfigureDependentViewModel>> list) {
        List<SceneDeviceHolder> selection = new ArrayList<>();
        for (CommonCheckableViewModel<ConfigureDependentViewModel> item : list) {
            if (item.isChecked()) {
                selection.add(item.getData().getSceneDeviceHolder());
            }
        }
        return selection;
    }

    /**
     * Flattens the checked holders of every section in the map's iteration order. With the
     * LinkedHashMap built by getProgrammableSectionedDevices, that order is the section display
     * order.
     */
    public static List<SceneDeviceHolder> getSelection(@NonNull Map<SectionViewModel<?>,
            List<CommonCheckableViewModel<ConfigureDependentViewModel>>> selectedDevices) {
        Collection<List<CommonCheckableViewModel<ConfigureDependentViewModel>>> values = selectedDevices.values();
        List<SceneDeviceHolder> selection = new ArrayList<>();
        for (List<CommonCheckableViewModel<ConfigureDependentViewModel>> itemList : values) {
            selection.addAll(getSelection(itemList));
        }

        return selection;
    }

    /**
     * Checks whether fade programming is allowed, based on the project's UI strategy and the stored fade programming
     * preference.
     *
     * @return the flag of fading programming.
     */
    public static boolean allowFadeProgramming(@NonNull Context context, Project project) {
        // Both conditions must hold, so a project whose UI strategy lacks the fade option never
        // allows fade programming, whatever the stored preference says.
        return UIHelperStrategyFactory.getStrategy(project).supportsFadeProgrammingOption()
                && ApplicationCache.getFadeProgrammingPreference(context);
    }

    /**
     * Returns true as soon as one light device has a level above 0; for example, a dimmer at 1
     * counts but one at 0 does not, and an empty list returns false. Every holder must have a
     * device. Because of the short-circuit, the level is read only for light devices, but it must
     * be set for those.
     */
    public static boolean containsLightsOnProgramming(@NonNull List<SceneDeviceHolder> devices) {
        for (SceneDeviceHolder info : devices) {
            if (DeviceUtils.isLightDevice(info.getDevice().getDeviceType()) && info.getLevel().intValue() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the area's view models from finished read callables and returns them as one callable
     * wrapping the combined list, so the list can feed the next step of a task chain. If any
     * callable failed, the error is logged, ZoneHelper gets an empty list instead of the
     * callables, and area scene view models are left out, so zones are still listed.
     */
    public static List convertAssignableHrefsToViewModels(@NonNull Context context, @NonNull Area area, @NonNull String
            presetHref, List callables) {
        List combinedViewModels = new ArrayList<>();

        Exception firstException = Utils.getFirstException(callables);
        if (firstException == null) {
            combinedViewModels.addAll(ZoneHelper.loadZonePresetEntityViewModels(context, area, presetHref,
                    callables, SharedIOManager.Companion.getInstance().getSystem().features));
            combinedViewModels.addAll(AreaSceneHelper.loadAreaSceneViewModels(area, presetHref, callables));
        } else {
            LutLog.e(LOGGER_TAG, "Error occurred while fetching assignable resources.", firstException);
            combinedViewModels.addAll(ZoneHelper.loadZonePresetEntityViewModels(context, area, presetHref,
                    Collections.emptyList(), SharedIOManager.Companion.getInstance().getSystem().features));
        }

        // The list is raw-typed, so zone view models and area scene view models of different
        // classes share it.
        return Collections.singletonList(TimedCallables.forResult(combinedViewModels));
    }

    /**
     * Picks the level info class from the device type, checking dimmers first, then switches, then
     * fans; any other type returns null. Each branch casts, so dimmer and switch assignments must
     * be PresetAssignments and fan ones FanSpeedAssignments. A null stored fade gives a null fade.
     * Otherwise the fade is that many seconds, not normalized, so 90 stays 90 seconds.
     */
    public static ILevelInfo convertPresetAssignmentToConcreteLevelInfo(@NonNull IAssignment assignment, @NonNull DeviceTypeEnum type) {
        if (DeviceUtils.isDimmer(type)) {
            PresetAssignment presetAssignment = (PresetAssignment) assignment;
            DimmedLevelInfo info = new DimmedLevelInfo();
            info.setLevel(presetAssignment.getLevel());
            if (presetAssignment.getFade() != null) {
                info.setFade(new Period().withSeconds(presetAssignment.getFade()));
            } else {
                info.setFade(null);
            }
            return info;
        } else if (DeviceUtils.isSwitch(type)) {
            PresetAssignment presetAssignment = (PresetAssignment) assignment;
            SwitchedLevelInfo info = new SwitchedLevelInfo();
            info.setLevel(presetAssignment.getLevel());
            if (presetAssignment.getFade() != null) {
                info.setFade(new Period().withSeconds(presetAssignment.getFade()));
            } else {
                info.setFade(null);
            }
            return info;
        } else if (DeviceUtils.isFanDevice(type)) {
            FanSpeedAssignment fanSpeedPresetAssignment = (FanSpeedAssignment) assignment;
            FanSpeedLevelInfo fanInfo = new FanSpeedLevelInfo();
            fanInfo.setLevel(FanSpeedEnum.safeValueOf(fanSpeedPresetAssignment.getSpeed()));
            return fanInfo;
        }

        return null;
    }

    /**
     * Groups preset assignment view models, checked or not, by the preset they belong to. Every
     * preset that loads gets an entry even when all its items are skipped, so a preset can map to
     * an empty list. Items whose preset does not load, or whose level info or level is null, add
     * nothing. The HashMap is keyed on Preset, so grouping relies on that entity's equals and
     * hashCode.
     */
    public static Map<Preset, List<SceneDeviceHolder>> convertToSceneDeviceHolders(List<ProgrammingViewModel> viewModels) {
        Map<Preset, List<SceneDeviceHolder>> deviceMap = new HashMap<>();
        SceneDeviceHolderVisitor sceneDeviceHolderVisitor = new SceneDeviceHolderVisitor();
        for (ProgrammingViewModel viewModel : viewModels) {
            for (CommonCheckableViewModel<PresetAssignmentViewModel> assignmentViewModel : viewModel.getPresetAssignmentViewModels()) {
                PresetAssignmentViewModel data = assignmentViewModel.getData();
                Preset preset = Preset.load(data.getPresetHref());

                // The containsKey check keeps the list already gathered for a preset met in an
                // earlier item instead of replacing it.
                if (preset != null && !deviceMap.containsKey(preset)) {
                    deviceMap.put(preset, new ArrayList<SceneDeviceHolder>());
                }

                ILevelInfo levelInfo = data.getLevelInfo();
                if (preset == null || levelInfo == null || levelInfo.getLevel() == null) {
                    continue;
                }

                // The visitor builds a holder suited to the level info's concrete class; the
                // device is then loaded again by href, so the holder refers to the stored entity.
                SceneDeviceHolder sceneDevice = levelInfo.accept(sceneDeviceHolderVisitor);
                sceneDevice.setDevice(Device.load(viewModel.getDeviceViewModel().getDevice().getHref()));

                // get cannot return null here, because an entry was put above whenever the preset
                // is non-null.
                deviceMap.get(preset).add(sceneDevice);
            }
        }
        return deviceMap;
    }

    /**
     * Copies href, name and sort order; the inline conversions in getPresetAssignment pass only
     * href and name.
     */
    @NonNull
    public static ZoneSceneDO convertZoneSceneToZoneSceneDO(@NonNull ZoneScene zoneScene) {
        ZoneSceneDO zoneSceneDO = new ZoneSceneDO(zoneScene.getHref(), zoneScene.getName());
        zoneSceneDO.setSortOrder(zoneScene.getSortOrder());
        return zoneSceneDO;
    }

    /**
     * Appends one AssignedResourceReadCallable for the preset and area as the composer's next
     * step, so it runs after whatever steps the composer already holds.
     */
    @VisibleForTesting
    public static void fetchAssignedResources(Context context, TaskComposer composer, Preset preset, Area area) {
        AssignedResourceReadCallable assignedResources = new AssignedResourceReadCallable(context, preset, area);

        composer.followWith(false, assignedResources);
    }

    /**
     * Keeps only dimmed and switched holders whose programmed level differs from the zone's
     * current level; for example, programmed 75 with the zone at 40 is kept, while 75 with 75 is
     * dropped. A null zone level never equals a programmed level, so such zones count as unsynced.
     * Holders without a device, zone or level are left out, and so are zones of any other control
     * type.
     */
    @NonNull
    public static List<SceneDeviceHolder> filterUnsyncedLights(@NonNull List<SceneDeviceHolder> input) {
        List<SceneDeviceHolder> unsyncedLights = new ArrayList<>();

        for (SceneDeviceHolder info : input) {
            Device device = info.getDevice();
            Zone deviceZone = device != null ? device.getZone() : null;
            Integer level = info.getLevel();

            if (deviceZone != null && level != null) {
                ZoneControlTypeEnum zoneControlType = ZoneControlTypeEnum.safeValueOf(deviceZone.getControlType());
                switch (zoneControlType) {
                    case Dimmed:
                    case Switched:
                        // equals compares the Integer values, so a programmed 50 matches a stored
                        // 50 even when they are different Integer objects.
                        if (!level.equals(deviceZone.getLevel())) {
                            unsyncedLights.add(info);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return unsyncedLights;
    }

    /**
     * Lists read callables for the light-zone assignments of one preset and area. Dimmed,
     * switched, CCO and spectrum tuning reads are always included. The white tuning read depends
     * on the system's feature set, while warm dim and color tuning depend on feature flags.
     * injectZoneAssignmentsForPresetTask runs these in one parallel step, so list order does not
     * set run order.
     */
    static List<TimedCallable> getAllLightZoneAssignmentsReadCallables(@NonNull Context context, @NonNull Preset preset, @NonNull Area area) {
        List<TimedCallable> readCallables = new ArrayList<>();

        readCallables.add(new DimmedLevelAssignmentReadCallable(context, preset, area));
        readCallables.add(new SwitchedLevelAssignmentReadCallable(context, preset, area));
        readCallables.add(new CCOLevelAssignmentReadCallable(context, preset, area));
        readCallables.add(new SpectrumTuningLevelAssignmentReadCallable(context, preset, area));

        if (SharedIOManager.Companion.getInstance().getSystem().features.whiteTuning.satisfied()) {
            readCallables.add(new WhiteTuningLevelAssignmentsReadCallable(context, preset, area));
        }

        FeatureEngine featureEngine = FeatureEngine.INSTANCE;
        if (featureEngine.hydraWhiteTuneZoneWarmDim().isEnabled()) {
            readCallables.add(new WarmDimAssignmentsReadCallable(context, preset, area));
        }
        if (featureEngine.colorTuningDimmedLevelSupport().isEnabled()) {
            readCallables.add(new ColorTuningLevelAssignmentReadCallable(context, preset, area));
        }

        return readCallables;
    }

    /**
     * Lists shade-related read callables for shade level, shade with tilt, shade with tilt when
     * closed, and tilt. When the system cannot read shade assignments, the list is empty and no
     * shade reads run.
     */
    static List<TimedCallable> getAllShadeLevelAssignmentsReadCallables(@NonNull
                                                                                Context context, @NonNull Preset preset, @NonNull Area area) {
        List<TimedCallable> readCallables = new ArrayList<>();
        // Shade assignments are only read when the system supports reading them
        if (SharedIOManager.Companion.getInstance().getSystem().features.getReadingShadeAssignments().satisfied()) {
            readCallables.add(new ShadeLevelAssignmentReadCallable(context, preset, area));
            // The tilt-capable readers receive the preset through setParams rather than the
            // constructor; one reader class serves both tilt shade types, told apart by the
            // control type passed in.
            TimedCallable<List<ShadeLevelWithTiltAssignment>> shadeWithTiltReadCallable = new
                    ShadeWithTiltAssignmentReadCallable
                    (context, ZoneControlTypeEnum.ShadeWithTilt, area);
            shadeWithTiltReadCallable.setParams(Collections.singletonList(preset));
            readCallables.add(shadeWithTiltReadCallable);
            TimedCallable<List<ShadeLevelWithTiltAssignment>> shadeWithTiltWhenClosedReadCallable = new
                    ShadeWithTiltAssignmentReadCallable
                    (context, ZoneControlTypeEnum.ShadeWithTiltWhenClosed, area);
            shadeWithTiltWhenClosedReadCallable.setParams(Collections.singletonList(preset));
            readCallables.add(shadeWithTiltWhenClosedReadCallable);
            TimedCallable<List<TiltAssignment>> tiltReadCallable = new TiltAssignmentReadCallable(context, area);
            tiltReadCallable.setParams(Collections.singletonList(preset));
            readCallables.add(tiltReadCallable);
        }
        return readCallables;
    }

    /**
     * Builds a fresh assignment model with default values for a zone newly added to a preset,
     * choosing the class from the zone's control type. assignmentHref may be null for an
     * assignment not yet stored. Control types without a case, such as FanSpeed, return null.
     */
    @Nullable
    public static IPresetAssignment getDefaultPresetAssignment(@NonNull Zone deviceZone, @NonNull String presetHref, @Nullable String
            assignmentHref) {
        ZoneControlTypeEnum zoneControlTypeEnum = ZoneControlTypeEnum.safeValueOf(deviceZone.getControlType());

        // Light levels default to full, 100.
        Integer defaultDimmedLevel = 100;

        // Default color temperature in Kelvin, used for the spectrum CCT and for white tuning.
        Integer defaultWhiteTuningKelvin = 3000;
        String defaultAutoVibrancyState = null;

        // Holds the same 3000 as the Kelvin default; it feeds the HSV conversion and the
        // white-tune range check below.
        int spectralRange = 3000;
        switch (zoneControlTypeEnum) {
            // A dimmed zone starts at level 100 with the two-second fade and no delay.
            case Dimmed:
                DimmedAssignment dimmedAssignment = new DimmedAssignment(assignmentHref);
                dimmedAssignment.setLevel(defaultDimmedLevel);
                dimmedAssignment.setFade(DEFAULT_FADE_PERIOD);
                dimmedAssignment.setDelay(DEFAULT_DELAY_PERIOD);
                dimmedAssignment.setZoneHref(deviceZone.getHref());
                dimmedAssignment.setPresetHref(presetHref);

                return dimmedAssignment;
            case Switched:
                SwitchedAssignment switchedAssignment = new SwitchedAssignment(assignmentHref);
                // When scene programming, a switch defaults to on.
                switchedAssignment.setSwitchedState(true);
                switchedAssignment.setDelay(DEFAULT_DELAY_PERIOD);
                switchedAssignment.setZoneHref(deviceZone.getHref());
                switchedAssignment.setPresetHref(presetHref);

                return switchedAssignment;
            case CCO:
                CCOAssignment ccoAssignment = new CCOAssignment(assignmentHref);
                // A CCO assignment defaults to an open relay, making the checkbox initially checked.
                ccoAssignment.setCCOStateOpen(true);
                ccoAssignment.setDelay(DEFAULT_DELAY_PERIOD);
                ccoAssignment.setZoneHref(deviceZone.getHref());
                ccoAssignment.setPresetHref(presetHref);

                return ccoAssignment;
            // Shade kinds get only zone and preset hrefs; level, tilt and delay are not set here.
            case Shade:
                ShadeAssignment shadeAssignment = new ShadeAssignment(assignmentHref);

                shadeAssignment.setZoneHref(deviceZone.getHref());
                shadeAssignment.setPresetHref(presetHref);

                return shadeAssignment;
            case ShadeWithTilt:
                ShadeWithTiltAssignment shadeWithTiltAssignment = new ShadeWithTiltAssignment(assignmentHref);

                shadeWithTiltAssignment.setZoneHref(deviceZone.getHref());
                shadeWithTiltAssignment.setPresetHref(presetHref);

                return shadeWithTiltAssignment;
            case ShadeWithTiltWhenClosed:
                ShadeWithTiltWhenClosedAssignment shadeWithTiltWhenClosedAssignment = new ShadeWithTiltWhenClosedAssignment(assignmentHref);

                shadeWithTiltWhenClosedAssignment.setZoneHref(deviceZone.getHref());
                shadeWithTiltWhenClosedAssignment.setPresetHref(presetHref);

                return shadeWithTiltWhenClosedAssignment;
            case Tilt:
                TiltOnlyAssignment tiltOnlyAssignment = new TiltOnlyAssignment(assignmentHref);

                tiltOnlyAssignment.setZoneHref(deviceZone.getHref());
                tiltOnlyAssignment.setPresetHref(presetHref);

                return tiltOnlyAssignment;
            case SpectrumTune:
            case ColorTune:
                SpectrumTuningAssignment spectrumTuningAssignment = new SpectrumTuningAssignment(assignmentHref);

                spectrumTuningAssignment.setLevel(defaultDimmedLevel);

                // Auto vibrancy is Enabled only for SpectrumTune; ColorTune keeps null.
                defaultAutoVibrancyState = zoneControlTypeEnum == ZoneControlTypeEnum.SpectrumTune ? EnableStateEnum.Enabled
                        .name() : defaultAutoVibrancyState;
                spectrumTuningAssignment.setAutoVibrancyState(defaultAutoVibrancyState);

                spectrumTuningAssignment.setCct(defaultWhiteTuningKelvin);
                // The 3000 K value is converted to HSV, where index 0 is hue and index 1 is
                // saturation; the saturation is then converted by SpectrumValueConverter into the
                // value the assignment stores.
                float[] hsvValue = KelvinToHSVHelper.getHSV(spectralRange);
                spectrumTuningAssignment.setHue(hsvValue[0]);
                spectrumTuningAssignment.setSaturation(SpectrumValueConverter.toLeapSaturationValue(hsvValue[1]));

                spectrumTuningAssignment.setDimmingCurveHref(DEFAULT_DIMMING_CURVE_HREF);
                spectrumTuningAssignment.setFade(DEFAULT_FADE_PERIOD);
                spectrumTuningAssignment.setDelay(DEFAULT_DELAY_PERIOD);
                spectrumTuningAssignment.setZoneHref(deviceZone.getHref());
                spectrumTuningAssignment.setPresetHref(presetHref);
                spectrumTuningAssignment.setIsColorTuningAssignment(zoneControlTypeEnum.toString());

                return spectrumTuningAssignment;
            case WhiteTune:
                WhiteTuningAssignment whiteTuningAssignment = new WhiteTuningAssignment(assignmentHref);
                whiteTuningAssignment.setPresetHref(presetHref);
                whiteTuningAssignment.setZoneHref(deviceZone.getHref());
                whiteTuningAssignment.setLevel(defaultDimmedLevel);

                // Use the default Kelvin if the zone supports it, otherwise the middle of the zone's range
                if (deviceZone.getMinWhiteTuneLevel() != null && deviceZone.getMaxWhiteTuneLevel() != null) {
                    // For example, a zone spanning 2700 to 6500 keeps 3000, while one spanning
                    // 3500 to 5000 gets (3500 + 5000) / 2 = 4250. Integer division drops the
                    // remainder, so 4000 to 5001 gives 4500.
                    if (spectralRange >= deviceZone.getMinWhiteTuneLevel() && spectralRange <=
                            deviceZone.getMaxWhiteTuneLevel()) {
                        whiteTuningAssignment.setKelvin(defaultWhiteTuningKelvin);
                    } else {
                        whiteTuningAssignment.setKelvin((deviceZone.getMinWhiteTuneLevel() + deviceZone.getMaxWhiteTuneLevel()) / 2);
                    }
                } else {
                    // With no known range on the zone, the default 3000 is used without checking.
                    whiteTuningAssignment.setKelvin(defaultWhiteTuningKelvin);
                }

                whiteTuningAssignment.setFade(DEFAULT_FADE_PERIOD);
                whiteTuningAssignment.setDelay(DEFAULT_DELAY_PERIOD);

                return whiteTuningAssignment;
            default:
                break;
        }

        return null;
    }

    /**
     * Indexes item view models by their device's zone href across all sections. Items whose holder
     * has no device, or whose device has no zone, are skipped. If two items share a zone href, the
     * later one in iteration order replaces the earlier.
     */
    @NonNull
    public static Map<String, CommonCheckableViewModel<ConfigureDependentViewModel>> getDeviceItemModelByZoneMap(Collection<List<CommonCheckableViewModel<ConfigureDependentViewModel>>> values) {
        Map<String, CommonCheckableViewModel<ConfigureDependentViewModel>> deviceMapByZone = new HashMap<>();
        for (List<CommonCheckableViewModel<ConfigureDependentViewModel>> list : values) {
            for (CommonCheckableViewModel<ConfigureDependentViewModel> vm : list) {
                Device device = vm.getData().getSceneDeviceHolder().getDevice();

                if (device != null && device.getZone() != null) {
                    deviceMapByZone.put(device.getZone().getHref(), vm);
                }
            }
        }

        return deviceMapByZone;
    }

    /**
     * Wraps each device in an unchecked, collapsed, non-editable item, with a fresh holder. When a
     * preselected holder has an equal device, the item becomes checked, expanded and editable, and
     * the fresh holder is filled from the preselected one. The matching entry is removed from
     * preselectedDevices, so that list is changed in place and each entry can check at most one
     * item.
     */
    private static List<CommonCheckableViewModel<ConfigureDependentViewModel>> getDeviceViewModels(@NonNull List<Device> list, @Nullable List<SceneDeviceHolder> preselectedDevices) {
        List<CommonCheckableViewModel<ConfigureDependentViewModel>> children = new ArrayList<>();
        for (Device device : list) {
            CommonCheckableViewModel<ConfigureDependentViewModel> itemModel = new CommonCheckableViewModel<>();

            SceneDeviceHolder existingDevice = new SceneDeviceHolder();
            existingDevice.setDevice(device);

            ConfigureDependentViewModel dependentViewModel = new ConfigureDependentViewModel();
            dependentViewModel.setSceneDeviceHolder(existingDevice);

            itemModel.setData(dependentViewModel);
            dependentViewModel.setExpanded(false);
            itemModel.setChecked(false);
            existingDevice.setEditable(false);

            if (!CommonUtils.isNullOrEmpty(preselectedDevices)) {
                // Check the device if it was preselected, consuming the first matching entry
                Iterator<SceneDeviceHolder> iterator = preselectedDevices.iterator();
                while (iterator.hasNext()) {
                    SceneDeviceHolder preDevice = iterator.next();
                    if (device.equals(preDevice.getDevice())) {
                        // The fresh holder is filled from the preselected one through setWith
                        // rather than replaced by it.
                        existingDevice.setWith(preDevice);
                        itemModel.getData().setSceneDeviceHolder(existingDevice);
                        itemModel.setChecked(true);
                        dependentViewModel.setExpanded(true);
                        existingDevice.setEditable(true);
                        // Removing the match and then breaking lets each preselected entry check
                        // at most one item and shortens later searches.
                        iterator.remove();
                        break;
                    }
                }
            }

            children.add(itemModel);
        }

        return children;
    }

    /**
     * Gathers every stored zone and area scene assignment of the preset in the area as transfer
     * models. Cached relations are reset first so the loads see current data. Each zone assignment
     * is converted through getPresetAssignment with its zone's control type; one whose zone no
     * longer loads is deleted instead. The result lists dimmed, spectrum, color, switched, CCO,
     * shade, shade-with-tilt, tilt, white tuning, area scene, then warm dim models.
     */
    @NonNull
    public static List<IPresetAssignment> getExistingPresetAssignments(@NonNull Context context, @NonNull Preset preset,
                                                                       @NonNull Area area) {
        List<IPresetAssignment> transactionData = new ArrayList<>();

        preset.resetDimmedLevelAssignments();
        preset.resetSwitchedLevelAssignments();
        preset.resetCcoLevelAssignments();
        preset.resetShadeLevelAssignments();
        preset.resetShadeLevelWithTiltAssignments();
        preset.resetSpectrumTuningLevelAssignments();
        preset.resetColorTuningLevelAssignments();
        preset.resetWhiteTuningLevelAssignments();
        preset.resetAreaSceneAssignments();
        preset.resetTiltAssignments();
        preset.resetWarmDimAssignments();

        // If the area has an area scene for this preset, dimmed, switched, spectrum, color, white
        // tuning and warm dim assignments are read from that area scene's preset. CCO, shade,
        // shade-with-tilt, area scene and tilt assignments are always read from the preset passed
        // in.
        AreaScene areaScene = AreaScene.loadAreaSceneWithParentAndPresetHref(area.getHref(), preset.getHref());
        Preset fetchingPreset = areaScene == null ? preset : Preset.load(areaScene.getPresetHref());

        List<DimmedLevelAssignment> dimmedLevelAssignments = DimmedLevelAssignment.loadAll(fetchingPreset, area);
        List<SwitchedLevelAssignment> switchedLevelAssignments = SwitchedLevelAssignment.loadAll(fetchingPreset, area);
        List<CCOLevelAssignment> ccoLevelAssignments = CCOLevelAssignment.loadAll(preset, area);
        List<ShadeLevelAssignment> shadeLevelAssignments = ShadeLevelAssignment.loadAll(preset, area);
        List<ShadeLevelWithTiltAssignment> shadeWithTiltAssignments = ShadeLevelWithTiltAssignment.loadAll(preset, area);
        List<SpectrumTuningLevelAssignment> spectrumTuningLevelAssignments = SpectrumTuningLevelAssignment.loadAll(fetchingPreset, area);
        // Color tuning assignments use the spectrum entity class, filtered by the ColorTune
        // control type.
        List<SpectrumTuningLevelAssignment> colorTuningLevelAssignments = SpectrumTuningLevelAssignment.loadAll(fetchingPreset, area, ZoneControlTypeEnum.ColorTune);
        // White tuning and warm dim assignments are loaded by href strings rather than by
        // entities.
        List<WhiteTuningLevelAssignment> whiteTuningLevelAssignments = WhiteTuningLevelAssignment.loadAll(fetchingPreset.getHref(), area.getHref());
        List<AreaSceneAssignment> areaSceneAssignments = AreaSceneAssignment.loadAll(preset, area);
        List<TiltAssignment> tiltAssignments = TiltAssignment.loadAll(preset, area);
        List<WarmDimAssignment> warmDimAssignments = WarmDimAssignment.loadAll(fetchingPreset.getHref(), area.getHref());

        if (!CommonUtils.isNullOrEmpty(dimmedLevelAssignments)) {
            for (DimmedLevelAssignment assignment : dimmedLevelAssignments) {
                Zone zone = Zone.load(assignment.getZoneHref());
                // clean up assignments with a null zone reference
                if (zone == null) {
                    assignment.delete();
                    continue;
                }
                // The zone's current control type picks the model class, and getPresetAssignment
                // casts to the matching entity, so the zone type and the assignment's entity class
                // must agree.
                IPresetAssignment presetAssignment = getPresetAssignment(context, ZoneControlTypeEnum.safeValueOf(zone.getControlType())
                        , assignment);
                transactionData.add(presetAssignment);
            }
        }

        if (!CommonUtils.isNullOrEmpty(spectrumTuningLevelAssignments)) {
            for (SpectrumTuningLevelAssignment assignment : spectrumTuningLevelAssignments) {
                Zone zone = Zone.load(assignment.getZoneHref());
                // clean up assignments with a null zone reference
                if (zone == null) {
                    assignment.delete();
                    continue;
                }
                IPresetAssignment presetAssignment = getPresetAssignment(context, ZoneControlTypeEnum.safeValueOf(zone.getControlType())
                        , assignment);
                transactionData.add(presetAssignment);
            }
        }

        if (!CommonUtils.isNullOrEmpty(colorTuningLevelAssignments)) {
            for (SpectrumTuningLevelAssignment assignment : colorTuningLevelAssignments) {
                Zone zone = Zone.load(assignment.getZoneHref());
                // clean up assignments with a null zone reference
                if (zone == null) {
                    assignment.delete();
                    continue;
                }
                IPresetAssignment presetAssignment = getPresetAssignment(context, ZoneControlTypeEnum.safeValueOf(zone.getControlType())
                        , assignment);
                transactionData.add(presetAssignment);
            }
        }

        if (!CommonUtils.isNullOrEmpty(switchedLevelAssignments)) {
            for (SwitchedLevelAssignment assignment : switchedLevelAssignments) {
                Zone zone = Zone.load(assignment.getZoneHref());
                // clean up assignments with a null zone reference
                if (zone == null) {
                    assignment.delete();
                    continue;
                }
                IPresetAssignment presetAssignment = getPresetAssignment(context, ZoneControlTypeEnum.safeValueOf(zone.getControlType())
                        , assignment);
                transactionData.add(presetAssignment);
            }
        }

        if (!CommonUtils.isNullOrEmpty(ccoLevelAssignments)) {
            for (CCOLevelAssignment assignment : ccoLevelAssignments) {
                Zone zone = Zone.load(assignment.getZoneHref());
                // clean up assignments with a null zone reference
                if (zone == null) {
                    assignment.delete();
                    continue;
                }
                IPresetAssignment presetAssignment = getPresetAssignment(context, ZoneControlTypeEnum.safeValueOf(zone.getControlType())
                        , assignment);
                transactionData.add(presetAssignment);
            }
        }

        if (!CommonUtils.isNullOrEmpty(shadeLevelAssignments)) {
            for (ShadeLevelAssignment assignment : shadeLevelAssignments) {
                Zone zone = Zone.load(assignment.getZoneHref());
                // clean up assignments with a null zone reference
                if (zone == null) {
                    assignment.delete();
                    continue;
                }
                IPresetAssignment presetAssignment = getPresetAssignment(context, ZoneControlTypeEnum.safeValueOf(zone.getControlType())
                        , assignment);
                transactionData.add(presetAssignment);
            }
        }

        if (!CommonUtils.isNullOrEmpty(shadeWithTiltAssignments)) {
            for (ShadeLevelWithTiltAssignment assignment : shadeWithTiltAssignments) {
                Zone zone = Zone.load(assignment.getZoneHref());
                // clean up assignments with a null zone reference
                if (zone == null) {
                    assignment.delete();
                    continue;
                }
                IPresetAssignment presetAssignment = getPresetAssignment(context, ZoneControlTypeEnum.safeValueOf(zone.getControlType())
                        , assignment);
                transactionData.add(presetAssignment);
            }
        }

        if (!CommonUtils.isNullOrEmpty(tiltAssignments)) {
            for (TiltAssignment assignment : tiltAssignments) {
                Zone zone = Zone.load(assignment.getZoneHref());
                // clean up assignments with a null zone reference
                if (zone == null) {
                    assignment.delete();
                    continue;
                }
                IPresetAssignment presetAssignment = getPresetAssignment(context, ZoneControlTypeEnum.safeValueOf(zone.getControlType())
                        , assignment);
                transactionData.add(presetAssignment);
            }
        }

        if (!CommonUtils.isNullOrEmpty(whiteTuningLevelAssignments)) {
            for (WhiteTuningLevelAssignment assignment : whiteTuningLevelAssignments) {
                Zone zone = Zone.load(assignment.getZoneHref());
                // clean up assignments with a null zone reference
                if (zone == null) {
                    assignment.delete();
                    continue;
                }
                IPresetAssignment presetAssignment = getPresetAssignment(context, ZoneControlTypeEnum.safeValueOf(zone.getControlType())
                        , assignment);
                transactionData.add(presetAssignment);
            }
        }

        if (!CommonUtils.isNullOrEmpty(areaSceneAssignments)) {
            // Area scene assignments have no zone, so they skip the orphan check and use the
            // one-argument overload.
            for (AreaSceneAssignment assignment : areaSceneAssignments) {
                IPresetAssignment presetAssignment = getPresetAssignment(assignment);
                transactionData.add(presetAssignment);
            }
        }

        if (!CommonUtils.isNullOrEmpty(warmDimAssignments)) {
            for (WarmDimAssignment assignment : warmDimAssignments) {
                Zone zone = Zone.load(assignment.getZoneHref());
                // clean up assignments with a null zone reference
                if (zone == null) {
                    assignment.delete();
                    continue;
                }
                IPresetAssignment iPresetAssignment = getPresetAssignment(context,
                        ZoneControlTypeEnum.safeValueOf(zone.getControlType()), assignment);
                transactionData.add(iPresetAssignment);
            }
        }

        return transactionData;
    }

    /**
     * Depending on whether the system includes Sonos Service, get a single audio configurable
     * for programming scenes.
     *
     * @return a list that optionally includes the sonos audio programmable device
     */
    private static List<CommonCheckableViewModel<ConfigureDependentViewModel>> getProgrammableAudioDevice(Context context, @Nullable List<SceneDeviceHolder> preselectedItems) {
        // With the audio service present, returns a one-item list holding the audio item;
        // otherwise it returns null, which getProgrammableSectionedDevices treats as no audio
        // section.
        if (SonosService.hasSonos()) {
            CommonCheckableViewModel<ConfigureDependentViewModel> itemModel = new CommonCheckableViewModel<>();

            SceneSonosHolder sceneDeviceItem = new SceneSonosHolder();
            sceneDeviceItem.setDevice(Device.getFakeSonosDevice(context));

            ConfigureDependentViewModel holder = new ConfigureDependentViewModel();
            holder.setSceneDeviceHolder(sceneDeviceItem);

            itemModel.setData(holder);

            holder.setExpanded(false);
            sceneDeviceItem.setEditable(false);
            itemModel.setChecked(false);
            // Check the audio device if a Sonos holder was preselected, consuming the first one
            if (!CommonUtils.isNullOrEmpty(preselectedItems)) {
                // Matching is by holder class rather than by device, since there is only one audio
                // item.
                Iterator<SceneDeviceHolder> iterator = preselectedItems.iterator();
                while (iterator.hasNext()) {
                    SceneDeviceHolder preselectedItem = iterator.next();
                    if (preselectedItem instanceof SceneSonosHolder) {
                        sceneDeviceItem.setWith(preselectedItem);
                        itemModel.getData().setSceneDeviceHolder(sceneDeviceItem);

                        holder.setExpanded(true);
                        sceneDeviceItem.setEditable(true);
                        itemModel.setChecked(true);
                        iterator.remove();
                        break;
                    }
                }
            }

            // singletonList is immutable, so callers cannot add items to the returned list.
            return Collections.singletonList(itemModel);
        } else {
            return null;
        }
    }

    /**
     * Finds the scene of a system action by loading the action by name. Returns null when the
     * action is missing or has no scene href; otherwise returns the virtual button loaded from
     * that href.
     */
    public static IProgrammable getProgrammableForSystemActionName(SystemActionName systemActionName) {
        SystemAction systemAction = SystemAction.loadWithName(systemActionName);
        if (systemAction == null) {
            return null;
        }

        String scene = systemAction.getSceneHref();
        if (CommonUtils.isNullOrEmpty(scene)) {
            // if no scene exists for this preset, return null
            return null;
        }

        return VirtualButton.load(scene);
    }

    /**
     * Maps the programming model type to the action whose preset is returned: single-action models
     * use PRESS_RELEASE, dual-action models PRESS, and advanced toggle models PRIMARY. Other or
     * unknown types return null, and so does a model whose action map has no entry for that
     * action.
     */
    @Nullable
    public static Preset getProgrammablePreset(@NonNull ProgrammingModel model) {
        ProgrammingModelTypeEnum type = ProgrammingModelTypeEnum.safeValueOf(model.getProgrammingModelType());
        ActionTypeEnum action;
        switch (type) {
            case SingleActionProgrammingModel:
                action = ActionTypeEnum.PRESS_RELEASE;
                break;
            case DualActionProgrammingModel:
                action = ActionTypeEnum.PRESS;
                break;
            case AdvancedToggleProgrammingModel:
                action = ActionTypeEnum.PRIMARY;
                break;
            default:
                return null;
        }
        return model.getPresetActionMap().get(action);
    }

    /**
     * Builds the checkable device list for scene programming, with one section per area and an
     * optional audio section last. The preselected holders are copied first because matching
     * removes entries, so the caller's list is left untouched and each entry checks at most one
     * item across all sections. Areas with no devices get no section.
     */
    public static Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> getProgrammableSectionedDevices(Context
                                                                                                                                               context, List<SceneDeviceHolder> preselectedDevices) {
        List<SceneDeviceHolder> preselectedList = null;
        if (preselectedDevices != null) {
            preselectedList = new ArrayList<>(preselectedDevices);
        }

        // The returned list gets the root area added to it below, so it must be mutable.
        List<Area> areas = Area.loadAllAreasWithControllableDevices();
        Area root = Area.load(Project.load().getRootAreaHref());

        if (root != null) {
            areas.add(root);
        }

        // Sorting before filling the LinkedHashMap fixes the section order, which the map then
        // keeps.
        Collections.sort(areas, Area.getAreaComparator());

        Map<SectionViewModel<?>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> sectionedDeviceMap = new LinkedHashMap<>();

        // Loop through the sorted areas
        Iterator<Area> iterator = areas.iterator();
        while (iterator.hasNext()) {
            Area area = iterator.next();
            SectionViewModel<Area> sectionViewModel = new SectionViewModel<>();
            if (!area.isRoot()) {
                sectionViewModel.setTitle(area.getName());
            } else {
                // For the root, the area is cleared, so loadAllZoneDevices is called with null,
                // and the section title comes from AreaUtils instead of the area's name.
                area = null;
                sectionViewModel.setTitle(AreaUtils.getAreaNameForOrphanDevices(context));
            }

            List<Device> devices = Device.loadAllZoneDevices(area);

            if (!CommonUtils.isNullOrEmpty(devices)) {
                Collections.sort(devices, Device.getDeviceAreaComparator());

                List<CommonCheckableViewModel<ConfigureDependentViewModel>> items = getDeviceViewModels(devices, preselectedList);

                sectionedDeviceMap.put(sectionViewModel, items);
            }
        }

        // Runs after every area section, so the audio item only sees preselected entries that no
        // device item has already consumed.
        List<CommonCheckableViewModel<ConfigureDependentViewModel>> audioDevices = getProgrammableAudioDevice(context, preselectedList);
        if (!CommonUtils.isNullOrEmpty(audioDevices)) {
            SectionViewModel<Area> sectionViewModel = new SectionViewModel<>();

            sectionViewModel.setTitle(context.getString(R.string.header_sonos_rooms));
            sectionedDeviceMap.put(sectionViewModel, audioDevices);
        }
        return sectionedDeviceMap;
    }

    /**
     * Compares the holders currently programmed on the preset with the selected holders and fills
     * three lists. The first starts with every stored preset, audio, fan, shade-with-tilt and tilt
     * assignment, and loses each one whose device matches a selection. The second gets a new
     * entity for each matched zone whose values changed. The third starts with all selected
     * holders and loses each matched non-audio holder. If preselectedDevices is null, all three
     * stay empty.
     */
    public static PresetAssignmentEditViewModel getProgrammingToUpdate(Context context, List<SceneDeviceHolder> input, List<SceneDeviceHolder>
            preselectedDevices, Preset preset) {

        List<IAssignment> presetAssignmentsToKeep = new ArrayList<>();
        List<IAssignment> presetAssignmentstoUpdate = new ArrayList<>();
        List<SceneDeviceHolder> sceneDeviceHoldersToAdd = new ArrayList<>();

        // Resetting every relation makes the getters below read the stored assignments, not lists
        // cached before the last change.
        preset.resetAllAssignments();
        presetAssignmentstoUpdate.clear();

        List<PresetAssignment> presetAssignments;
        List<AudioAssignment> audioAssignments;
        List<FanSpeedAssignment> fanSpeedAssignments;
        List<ShadeLevelWithTiltAssignment> shadeWithTiltAssignments;
        List<TiltAssignment> tiltAssignments;
        presetAssignments = preset.getPresetAssignments();
        audioAssignments = preset.getAudioAssignments();
        fanSpeedAssignments = preset.getFanSpeedAssignments();
        shadeWithTiltAssignments = preset.getShadeLevelWithTiltAssignments();
        tiltAssignments = preset.getTiltAssignments();
        List<SceneDeviceHolder> currentProgrammedDeviceList = input;

        // A null input means the current programming is rebuilt from the store, which also deletes
        // assignments whose zone no longer loads.
        if (currentProgrammedDeviceList == null) {
            currentProgrammedDeviceList = getSceneDeviceHolders(context, preset);
        }

        // With selections given, every selected holder is first treated as new and every stored
        // assignment as unmatched; the loops below remove whatever matches.
        if (preselectedDevices != null) {
            sceneDeviceHoldersToAdd.addAll(preselectedDevices);
            presetAssignmentsToKeep.addAll(presetAssignments);
            presetAssignmentsToKeep.addAll(audioAssignments);
            presetAssignmentsToKeep.addAll(fanSpeedAssignments);
            presetAssignmentsToKeep.addAll(shadeWithTiltAssignments);
            presetAssignmentsToKeep.addAll(tiltAssignments);
        }

        // Nothing is matched when either list is null or empty. With selections but no current
        // programming, every selected holder stays in the add list and every stored assignment
        // stays in the first list.
        if (!CommonUtils.isNullOrEmpty(currentProgrammedDeviceList) && !CommonUtils.isNullOrEmpty(preselectedDevices)) {
            for (SceneDeviceHolder programmedDevice : currentProgrammedDeviceList) {

                for (SceneDeviceHolder providedDevice : preselectedDevices) {

                    if (programmedDevice.equals(providedDevice)) {
                        Device device = providedDevice.getDevice();
                        // For the audio device, every audio assignment leaves the first list at
                        // once. The holder is not removed from the add list, so
                        // getTaskToProgramScene builds its audio programming from it again.
                        if(device.getDeviceType() == DeviceTypeEnum.Sonos) {
                            presetAssignmentsToKeep.removeAll(audioAssignments);
                        } else {
                            // Each stored preset assignment whose zone loads and belongs to this
                            // device is matched; it leaves the first list even when its values are
                            // unchanged.
                            for (PresetAssignment presetAssignment : presetAssignments) {

                                Zone zone = Zone.load(presetAssignment.getZoneHref());

                                if (zone != null && device.equals(Device.load(zone.getDeviceHref()))) {
                                    presetAssignmentsToKeep.remove(presetAssignment);

                                    // An update is queued only when level, fade or delay differ.
                                    // Objects.equals treats two nulls as equal and does not
                                    // dereference either side.
                                    if (!Objects.equals(programmedDevice.getLevel(), providedDevice.getLevel())
                                            || !Objects.equals(programmedDevice.getFade(), providedDevice.getFade())
                                            || !Objects.equals(programmedDevice.getDelay(), providedDevice.getDelay())) {

                                        PresetAssignment toUpdate = new PresetAssignment();
                                        toUpdate.setHref(presetAssignment.getHref());

                                        if(zone.getControlType().equals(ZoneControlTypeEnum.Shade.name())){
                                            // Shades are always programmed with a fade of 0
                                            toUpdate.setFade(0);
                                        } else {
                                            // Fade and delay are stored as whole seconds; for
                                            // example, a fade of 1 minute 30 seconds becomes 90.
                                            toUpdate.setFade(providedDevice.getFade().toStandardSeconds().getSeconds());
                                        }
                                        toUpdate.setDelay(providedDevice.getDelay().toStandardSeconds().getSeconds());
                                        toUpdate.setLevel(providedDevice.getLevel());
                                        // The update entity gets a Zone built from the device's
                                        // zone href rather than the zone loaded above.
                                        toUpdate.setZone(new Zone(device.getZoneHref()));
                                        presetAssignmentstoUpdate.add(toUpdate);
                                    }
                                }
                            }

                            // Fan, tilt and shade-with-tilt assignments are matched the same way,
                            // each by loading its zone and comparing that zone's device with the
                            // selected one.
                            for (FanSpeedAssignment fanSpeedAssignment : fanSpeedAssignments) {
                                Zone fanZone = Zone.load(fanSpeedAssignment.getZoneHref());
                                if (fanZone != null && device.equals(Device.load(fanZone.getDeviceHref()))) {
                                    presetAssignmentsToKeep.remove(fanSpeedAssignment);
                                    // FanSpeedEnum values are compared by identity, which is exact
                                    // for enum constants; a change queues an update holding only
                                    // the new speed's name and the zone.
                                    if (programmedDevice.getFanSpeed() != providedDevice.getFanSpeed()) {
                                        FanSpeedAssignment toUpdate = new FanSpeedAssignment();
                                        toUpdate.setHref(fanSpeedAssignment.getHref());
                                        toUpdate.setSpeed(providedDevice.getFanSpeed().name());
                                        toUpdate.setZone(new Zone(device.getZoneHref()));
                                        presetAssignmentstoUpdate.add(toUpdate);
                                    }
                                }
                            }

                            for (TiltAssignment tiltAssignment : tiltAssignments) {
                                Zone tiltZone = Zone.load(tiltAssignment.getZoneHref());
                                if (tiltZone != null && device.equals(Device.load(tiltZone.getDeviceHref()))) {
                                    presetAssignmentsToKeep.remove(tiltAssignment);
                                    // The tilt comparison calls equals on the programmed holder's
                                    // tilt, so that value must be set for a matched tilt device.
                                    if (!programmedDevice.getTilt().equals(providedDevice.getTilt())) {
                                        TiltAssignment toUpdate = new TiltAssignment(tiltAssignment.getHref());
                                        toUpdate.setTilt(providedDevice.getTilt());
                                        toUpdate.setZone(new Zone(device.getZoneHref()));
                                        presetAssignmentstoUpdate.add(toUpdate);
                                    }
                                }
                            }

                            for (ShadeLevelWithTiltAssignment shadeWithTiltAssignment : shadeWithTiltAssignments) {
                                Zone zone = Zone.load(shadeWithTiltAssignment.getZoneHref());
                                if (zone != null && device.equals(Device.load(zone.getDeviceHref()))) {
                                    presetAssignmentsToKeep.remove(shadeWithTiltAssignment);
                                    // A change in either tilt or level queues one update that
                                    // rewrites both values.
                                    if (!Objects.equals(programmedDevice.getTilt(), providedDevice.getTilt())
                                            || !Objects.equals(programmedDevice.getLevel(), providedDevice.getLevel())) {
                                        ShadeLevelWithTiltAssignment toUpdate = new ShadeLevelWithTiltAssignment();
                                        toUpdate.setHref(shadeWithTiltAssignment.getHref());
                                        toUpdate.setTilt(providedDevice.getTilt());
                                        toUpdate.setLevel(providedDevice.getLevel());
                                        Zone newZone = new Zone(device.getZoneHref());
                                        // The zone's control type is copied onto the new Zone, so
                                        // the update entity still says which shade-with-tilt type
                                        // the zone is.
                                        newZone.setControlType(zone.getControlType());
                                        toUpdate.setZone(newZone);
                                        presetAssignmentstoUpdate.add(toUpdate);
                                    }
                                }
                            }
                            // Removing the matched holder stops it from also being created as a
                            // new assignment; unmatched selections stay in the add list.
                            sceneDeviceHoldersToAdd.remove(providedDevice);
                        }
                    }
                }
            }
        }

        // The constructor receives, in this order, the reduced stored-assignment list, the updates
        // and the holders to add.
        PresetAssignmentEditViewModel vm = new PresetAssignmentEditViewModel(presetAssignmentsToKeep, presetAssignmentstoUpdate,
                sceneDeviceHoldersToAdd);
        return vm;
    }

    /**
     * Builds a composer with one SceneProgrammingUpdateCallable per holder, run as a single
     * parallel step with the scene passed in a one-item list alongside them. An empty holder list
     * still gives a composer, whose parallel step has no callables.
     */
    public static TaskComposer getSceneProgrammingComposer(Context applicationContext,
                                                           VirtualButton scene, List<SceneDeviceHolder> sceneDeviceHolders) {
        TaskComposer composer = new TaskComposer();

        List<TimedCallable> commandCallables = new ArrayList<>(sceneDeviceHolders.size());

        for (SceneDeviceHolder sceneDeviceHolder : sceneDeviceHolders) {
            SceneProgrammingUpdateCallable command = new SceneProgrammingUpdateCallable
                    (applicationContext, sceneDeviceHolder);
            commandCallables.add(command);
        }

        composer.followInParallel(false, Collections.singletonList(scene), null, commandCallables);
        return composer;
    }

    /**
     * Turns an edit model into one parallel step of delete, update and create callables. Returns
     * null when all three lists are empty, so callers must check the result before running it.
     * Creation depends on the device: audio holders become an audio update callable, fan speed
     * zones a fan speed create, tilt zones a tilt create, shade-with-tilt types a create that also
     * gets the control type, and every other zone a preset assignment create.
     */
    @Nullable
    public static TaskComposer getTaskToProgramScene(Context context, Preset preset, PresetAssignmentEditViewModel
            presetAssignmentEditViewModel) {

        TaskComposer composer = new TaskComposer();

        // The array is sized to the exact sum of the three list sizes, so each loop must fill one
        // slot per element. For example, 1 delete, 2 updates and 3 adds fill slot 0, then slots 1
        // to 2, then slots 3 to 5.
        int batchSize = presetAssignmentEditViewModel.getPresetAssignmentsToDelete().size() +
                presetAssignmentEditViewModel.getPresetAssignmentsToUpdate().size() +
                presetAssignmentEditViewModel.getDevicesToAdd().size();

        if (batchSize == 0) {
            return null;
        }

        TimedCallable[] callables = new TimedCallable[batchSize];
        int counter = 0;

        // Deletes come first in the array, then updates, then creates; since all run in one
        // parallel step, this order does not sequence them.
        for (IAssignment assignment : presetAssignmentEditViewModel.getPresetAssignmentsToDelete()) {
            callables[counter] = new PresetAssignmentDeleteCallable(context,
                    assignment);
            counter++;
        }

        for (IAssignment assignment : presetAssignmentEditViewModel.getPresetAssignmentsToUpdate()) {
            callables[counter] = new PresetAssignmentUpdateCallable(context, preset,
                    assignment);
            counter++;
        }

        for (SceneDeviceHolder deviceInfo : presetAssignmentEditViewModel.getDevicesToAdd()) {
            // Each holder to add must have a device, and every non-audio device must have a zone,
            // because its control type is read up to three times below.
            Device device = deviceInfo.getDevice();
            if(device.getDeviceType() == DeviceTypeEnum.Sonos) {
                SceneSonosHolder holder = (SceneSonosHolder) deviceInfo;
                // The audio holder is converted into preset assignment models for this preset
                // before its callable is built.
                List<IPresetAssignment> audioAssignments = PresetAssignmentConversionHelper.getAssignmentsForSonosScene(preset.getHref(), holder);
                callables[counter] = new SonosProgrammingUpdateCallable(context, preset, audioAssignments);
            }
            else if (!device.getZone().getControlType().equals(ZoneControlTypeEnum.FanSpeed.name())) {
                if (!device.getZone().getControlType().equals(ZoneControlTypeEnum.Tilt.name())) {
                    if (ZoneHelper.isShadeWithTiltType(device.getZone().getControlType())) {
                        callables[counter] = new ShadeLevelWithTiltAssignmentCreateCallable(context, preset, deviceInfo, device.getZone()
                                .getControlType());
                    } else {
                        callables[counter] = new PresetAssignmentCreateCallable(context, preset, deviceInfo);
                    }
                } else {
                    callables[counter] = new TiltAssignmentCreateCallable(context, preset, deviceInfo);
                }
            } else {
                callables[counter] = new FanSpeedAssignmentCreateCallable(context, preset, deviceInfo);
            }
            counter++;
        }
        composer.followInParallel(false, callables);
        return composer;
    }

    /**
     * Adds the reads for a preset's assignments in the area to the given composer and returns that
     * same composer. Light-zone reads use subsequentPreset when it is given and primaryPreset
     * otherwise, while shade reads always use primaryPreset. All reads run as one parallel step,
     * and the assigned-resource read is appended after it for the same preset as the light reads.
     */
    @NonNull
    public static TaskComposer injectZoneAssignmentsForPresetTask(@NonNull Context context, @NonNull Area area,
                                                                  @NonNull Preset primaryPreset,
                                                                  @Nullable Preset subsequentPreset,
                                                                  @NonNull TaskComposer taskComposer) {
        List<TimedCallable> readCallables = new ArrayList<>();

        if (subsequentPreset != null) {
            readCallables.addAll(getAllLightZoneAssignmentsReadCallables(context, subsequentPreset, area));
        } else {
            readCallables.addAll(getAllLightZoneAssignmentsReadCallables(context, primaryPreset, area));
        }
        readCallables.addAll(getAllShadeLevelAssignmentsReadCallables(context, primaryPreset, area));

        // Read light & shade zone assignments
        taskComposer.followInParallel(false, null, null, readCallables);

        // Then fetch the assigned resources
        if (subsequentPreset != null) {
            fetchAssignedResources(context, taskComposer, subsequentPreset, area);
        } else {
            fetchAssignedResources(context, taskComposer, primaryPreset, area);
        }


        return taskComposer;
    }

    /**
     * Resets a holder to defaults. A dimmed or switched zone takes the zone's current level, so a
     * dimmer now at 60 gets 60. Any other holder, including one without a device or zone, gets
     * level 0. Fan speed is always set to Off and tilt to 0, whatever the device type.
     */
    public static void setDefaultLevel(SceneDeviceHolder deviceHolder) {
        Device device = deviceHolder.getDevice();
        Zone zone = device != null ? device.getZone() : null;
        // The control type is null only when there is no device or zone; safeValueOf handles the
        // conversion otherwise.
        ZoneControlTypeEnum controlType = zone != null ? ZoneControlTypeEnum.safeValueOf(zone.getControlType()) : null;
        if (controlType != null && (controlType == ZoneControlTypeEnum.Dimmed || controlType == ZoneControlTypeEnum.Switched)) {
            deviceHolder.setLevel(deviceHolder.getDevice().getZone().getLevel());
        } else {
            deviceHolder.setLevel(0);
        }
        deviceHolder.setFanSpeed(FanSpeedEnum.Off);
        deviceHolder.setTilt(0);

    }
}
