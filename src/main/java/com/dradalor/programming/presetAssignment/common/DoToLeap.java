/*
 * Converts domain preset assignments (dimmed, switched, CCO, area scene, shade, tilt-only,
 * spectrum, white tuning and warm dim) into the matching LEAP request models. Each static method
 * builds a new model, copies the assignment's own href, and turns the optional delay and fade
 * durations into strings with the shared hour-minute-second formatter, leaving them null when
 * absent. The shade and tilt converters either reference a zone scene or carry raw level, tilt and
 * delay values, never both. The two spectrum converters give color tuning the same precedence:
 * dimming curve first, then CCT, then hue with saturation. No state is kept, so the methods can be
 * called in any order.
 */
package com.dradalor.programming.presetAssignment.common;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.constant.LeapConstant;
import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapenum.SwitchedZoneLevel;
import com.dradalor.leaplib.leapmodel.AreaSceneAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapCCOLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapColorTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapDimmedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSpectrumTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapSwitchedLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapWarmDimAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapWhiteTuningLevelAssignmentModel;
import com.dradalor.leaplib.leapmodel.LeapZoneSceneModel;
import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus;
import com.dradalor.leaplib.leapmodel.zone.HSVTuningLevel;
import com.dradalor.leaplib.leapmodel.zone.LeapCurveModel;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;
import com.dradalor.leaplib.leapmodel.zone.WhiteTuningLevel;
import com.dradalor.model.AreaSceneAssignment;
import com.dradalor.model.CCOAssignment;
import com.dradalor.model.DimmedAssignment;
import com.dradalor.model.DradalorDomainObjectBase;
import com.dradalor.model.ShadeAssignment;
import com.dradalor.model.ShadeWithTiltAssignment;
import com.dradalor.model.ShadeWithTiltWhenClosedAssignment;
import com.dradalor.model.SpectrumTuningAssignment;
import com.dradalor.model.SwitchedAssignment;
import com.dradalor.model.TiltOnlyAssignment;
import com.dradalor.model.WarmDimmingAssignment;
import com.dradalor.model.WhiteTuningAssignment;

import static com.dradalor.programming.protocol.leap.ILeapRequestCreator.HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT;
import static com.dradalor.sharedutils.CommonUtils.isNullOrEmpty;

/**
 * Stateless holder of overloaded static converters; callers pick the overload by the static type
 * of the assignment they pass.
 */
public class DoToLeap {

    @NonNull
    public static LeapDimmedLevelAssignmentModel from(@NonNull DimmedAssignment doAssignment) {
        LeapDimmedLevelAssignmentModel leapAssignment = new LeapDimmedLevelAssignmentModel();
        leapAssignment.setHref(doAssignment.getHref());
        leapAssignment.setLevel(doAssignment.getLevel());
        // A missing delay or fade stays null in the model instead of being formatted, so absent
        // and zero durations remain distinct.
        leapAssignment.setDelayTime(doAssignment.getDelay() != null
                ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getDelay())
                : null);
        leapAssignment.setFadeTime(doAssignment.getFade() != null
                ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getFade())
                : null);
        return leapAssignment;
    }

    @NonNull
    public static LeapSwitchedLevelAssignmentModel from(@NonNull SwitchedAssignment doAssignment) {
        LeapSwitchedLevelAssignmentModel leapAssignment = new LeapSwitchedLevelAssignmentModel();
        leapAssignment.setHref(doAssignment.getHref());
        // The stored switched state is mapped through SwitchedZoneLevel's converter; this model
        // gets a delay but never a fade time.
        leapAssignment.setSwitchedLevel(SwitchedZoneLevel.convertToSwitchedZoneLevel(doAssignment.getSwitchedState()));
        leapAssignment.setDelayTime(doAssignment.getDelay() != null
                ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getDelay())
                : null);
        return leapAssignment;
    }

    @NonNull
    public static LeapCCOLevelAssignmentModel from(CCOAssignment doAssignment) {
        LeapCCOLevelAssignmentModel leapAssignment = new LeapCCOLevelAssignmentModel();
        leapAssignment.setHref(doAssignment.getHref());
        // The boolean open state is mapped through CCOZoneLevelEnum; like the switched case, only
        // a delay is carried, with no fade.
        leapAssignment.setLevel(CCOZoneLevelEnum.convertToCCOZoneLevel(doAssignment.isCCOStateOpen()));
        leapAssignment.setDelayTime(doAssignment.getDelay() != null
                ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getDelay())
                : null);
        return leapAssignment;
    }

    @NonNull
    public static AreaSceneAssignmentModel from(AreaSceneAssignment doAssignment) {
        // Parent, assignable resource and area scene hrefs are each wrapped in their own
        // LeapHrefModel, while the assignment's own href is passed to the constructor as a plain
        // string.
        LeapHrefModel parentHrefModel = new LeapHrefModel();
        parentHrefModel.setHref(doAssignment.getParentHref());

        LeapHrefModel assignableResourceHrefModel = new LeapHrefModel();
        assignableResourceHrefModel.setHref(doAssignment.getAssignableResourceHref());

        LeapHrefModel areaSceneHrefModel = new LeapHrefModel();
        areaSceneHrefModel.setHref(doAssignment.getAreaSceneHref());
        return new AreaSceneAssignmentModel(doAssignment.getHref(),
                parentHrefModel,
                assignableResourceHrefModel,
                areaSceneHrefModel
        );
    }

    @NonNull
    public static LeapShadeLevelAssignmentModel from(@NonNull ShadeAssignment doShadeAssignment) {
        LeapShadeLevelAssignmentModel leapAssignment = new LeapShadeLevelAssignmentModel();
        leapAssignment.setHref(doShadeAssignment.getHref());
        // A linked zone scene takes priority: only the scene's name and href are sent, and level
        // and delay stay unset. Otherwise the raw level and formatted delay are copied.
        DradalorDomainObjectBase zoneScene = doShadeAssignment.getZoneScene();
        if (zoneScene != null) {
            // Only the scene name is given to the constructor; the href is set afterwards.
            LeapZoneSceneModel leapZoneSceneModel = new LeapZoneSceneModel(
                    zoneScene.getName(), null, null);
            leapZoneSceneModel.setHref(zoneScene.getHref());
            leapAssignment.setZoneScene(leapZoneSceneModel);
        } else {
            leapAssignment.setLevel(doShadeAssignment.getLevel());
            leapAssignment.setDelayTime(doShadeAssignment.getDelay() != null
                    ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doShadeAssignment.getDelay())
                    : null);
        }
        return leapAssignment;
    }

    @NonNull
    public static LeapShadeLevelWithTiltAssignmentModel from(@NonNull ShadeWithTiltAssignment doShadeAssignment) {
        // Same scene-or-values choice as the plain shade converter, with tilt also copied in the
        // values branch.
        LeapShadeLevelWithTiltAssignmentModel leapAssignment = new LeapShadeLevelWithTiltAssignmentModel();
        leapAssignment.setHref(doShadeAssignment.getHref());
        DradalorDomainObjectBase zoneScene = doShadeAssignment.getZoneScene();
        if (zoneScene != null) {
            LeapZoneSceneModel leapZoneSceneModel = new LeapZoneSceneModel(
                    zoneScene.getName(), null, null);
            leapZoneSceneModel.setHref(zoneScene.getHref());
            leapAssignment.setZoneScene(leapZoneSceneModel);
        } else {
            leapAssignment.setLevel(doShadeAssignment.getLevel());
            leapAssignment.setTilt(doShadeAssignment.getTilt());
            leapAssignment.setDelayTime(doShadeAssignment.getDelay() != null
                    ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doShadeAssignment.getDelay())
                    : null);
        }
        return leapAssignment;
    }

    @NonNull
    public static LeapShadeLevelWithTiltAssignmentModel from(@NonNull ShadeWithTiltWhenClosedAssignment doShadeAssignment) {
        // Maps into the same with-tilt model as ShadeWithTiltAssignment, so the result carries
        // nothing that tells the two domain types apart.
        LeapShadeLevelWithTiltAssignmentModel leapAssignment = new LeapShadeLevelWithTiltAssignmentModel();
        leapAssignment.setHref(doShadeAssignment.getHref());
        DradalorDomainObjectBase zoneScene = doShadeAssignment.getZoneScene();
        if (zoneScene != null) {
            LeapZoneSceneModel leapZoneSceneModel = new LeapZoneSceneModel(
                    zoneScene.getName(), null, null);
            leapZoneSceneModel.setHref(zoneScene.getHref());
            leapAssignment.setZoneScene(leapZoneSceneModel);
        } else {
            leapAssignment.setLevel(doShadeAssignment.getLevel());
            leapAssignment.setTilt(doShadeAssignment.getTilt());
            leapAssignment.setDelayTime(doShadeAssignment.getDelay() != null
                    ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doShadeAssignment.getDelay())
                    : null);
        }
        return leapAssignment;
    }

    @NonNull
    public static LeapTiltAssignmentModel from(@NonNull TiltOnlyAssignment doAssignment) {
        LeapTiltAssignmentModel leapAssignment = new LeapTiltAssignmentModel();
        leapAssignment.setHref(doAssignment.getHref());

        // When a zone scene is present, the tilt and delay are dropped and only the scene
        // reference is sent.
        DradalorDomainObjectBase zoneScene = doAssignment.getZoneScene();
        if (zoneScene != null) {
            LeapZoneSceneModel leapZoneSceneModel = new LeapZoneSceneModel(
                    zoneScene.getName(), null, null);
            leapZoneSceneModel.setHref(zoneScene.getHref());
            leapAssignment.setZoneScene(leapZoneSceneModel);
        } else {
            // This model's setter is setDelay rather than setDelayTime, unlike the other
            // converters.
            leapAssignment.setDelay(doAssignment.getDelay() != null
                    ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getDelay())
                    : null);
            leapAssignment.setTilt(doAssignment.getTilt());
        }

        return leapAssignment;
    }

    @NonNull
    public static LeapSpectrumTuningLevelAssignmentModel from(@NonNull SpectrumTuningAssignment doAssignment) {
        LeapSpectrumTuningLevelAssignmentModel leapAssignment = new LeapSpectrumTuningLevelAssignmentModel();
        leapAssignment.setHref(doAssignment.getHref());
        leapAssignment.setLevel(doAssignment.getLevel());
        // The stored auto-vibrancy value is parsed with safeValueOf only when present; a null
        // value leaves the enum null.
        EnableStateEnum autoVibrancyStateEnum = doAssignment.getAutoVibrancyState() != null
                ? EnableStateEnum.safeValueOf(doAssignment.getAutoVibrancyState())
                : null;
        // With auto vibrancy Enabled, the stored vibrancy is replaced by
        // LeapConstant.UNSET_INTEGER_VALUE. For example, Enabled with vibrancy 40 sends the unset
        // value. Any other state, including null, copies the stored vibrancy unchanged.
        if (autoVibrancyStateEnum == EnableStateEnum.Enabled) {
            leapAssignment.setVibrancy(LeapConstant.UNSET_INTEGER_VALUE);
        } else {
            leapAssignment.setVibrancy(doAssignment.getVibrancy());
        }
        leapAssignment.setAutoVibrancyState(autoVibrancyStateEnum);

        // Only one color source is sent, in a fixed order of precedence. A dimming curve href wins
        // over CCT, and CCT wins over hue and saturation. For example, with both a curve href and
        // a CCT of 3000 set, only the curve is sent and the CCT is dropped. Hue needs saturation
        // too, and if no source applies the status stays null.
        ColorTuningStatus colorTuningStatus = null;
        if (doAssignment.getDimmingCurveHref() != null) {
            colorTuningStatus = new ColorTuningStatus();
            LeapHrefModel dimmingCurveHrefModel = new LeapHrefModel();
            dimmingCurveHrefModel.setHref(doAssignment.getDimmingCurveHref());
            colorTuningStatus.setCurveDimming(new LeapCurveModel(dimmingCurveHrefModel));
        } else if (doAssignment.getCct() != null) {
            colorTuningStatus = new ColorTuningStatus();
            WhiteTuningLevel whiteTuningLevel = new WhiteTuningLevel();
            whiteTuningLevel.setKelvin(doAssignment.getCct());
            colorTuningStatus.setWhiteTuningLevel(whiteTuningLevel);
        } else if (doAssignment.getHue() != null && doAssignment.getSaturation() != null) {
            colorTuningStatus = new ColorTuningStatus();
            HSVTuningLevel hsvTuningLevel = new HSVTuningLevel();
            hsvTuningLevel.setHue(doAssignment.getHue());
            hsvTuningLevel.setSaturation(doAssignment.getSaturation());
            colorTuningStatus.setHSVTuningLevel(hsvTuningLevel);
        }
        leapAssignment.setColorTuningStatus(colorTuningStatus);

        // Fade and delay are formatted independently, so either one can be present without the
        // other.
        leapAssignment.setFadeTime(doAssignment.getFade() != null
                ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getFade())
                : null);
        leapAssignment.setDelayTime(doAssignment.getDelay() != null
                ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getDelay())
                : null);

        return leapAssignment;
    }

    @NonNull
    public static LeapWhiteTuningLevelAssignmentModel from(@NonNull WhiteTuningAssignment doAssignment) {
        // The preset href is wrapped only when it is neither null nor empty, so an empty string
        // yields no preset reference.
        LeapHrefModel leapPresetHrefModel = null;
        String presetHref = doAssignment.getPresetHref();
        if (!isNullOrEmpty(presetHref)) {
            leapPresetHrefModel = new LeapHrefModel();
            leapPresetHrefModel.setHref(presetHref);
        }

        LeapHrefModel leapHrefModel = null;
        // Unlike the preset href, the zone href is checked only for null, so an empty string is
        // still wrapped.
        String href = doAssignment.getZoneHref();
        if (href != null) {
            leapHrefModel = new LeapHrefModel();
            leapHrefModel.setHref(href);
        }

        WhiteTuningLevel leapTuningLevel = null;
        // A null kelvin leaves the white tuning level null instead of creating an empty one.
        if (doAssignment.getKelvin() != null) {
            leapTuningLevel = new WhiteTuningLevel();
            leapTuningLevel.setKelvin(doAssignment.getKelvin());
        }

        String fadeTime = null;
        if (doAssignment.getFade() != null) {
            fadeTime = HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getFade());
        }
        String delayTime = null;
        if (doAssignment.getDelay() != null) {
            delayTime = HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getDelay());
        }

        // All parts are built first because the constructor takes them together; the assignment's
        // own href is set afterwards, since it is not a constructor argument.
        LeapWhiteTuningLevelAssignmentModel  leapAssignment = new LeapWhiteTuningLevelAssignmentModel(
                        leapPresetHrefModel,
                        leapHrefModel,
                        doAssignment.getLevel(),
                        leapTuningLevel,
                        fadeTime,
                        delayTime);
        leapAssignment.setHref(doAssignment.getHref());
        return leapAssignment;
    }

    @NonNull
    public static LeapWarmDimAssignmentModel from(@NonNull WarmDimmingAssignment doAssignment) {
        LeapHrefModel leapPresetHrefModel = null;
        String presetHref = doAssignment.getPresetHref();
        // Same preset-href rule as white tuning: null or empty means no preset reference.
        if (!isNullOrEmpty(presetHref)) {
            leapPresetHrefModel = new LeapHrefModel();
            leapPresetHrefModel.setHref(presetHref);
        }
        LeapHrefModel leapHrefModel = null;
        String href = doAssignment.getZoneHref();
        // Only null is rejected here, so an empty zone href is still wrapped.
        if (href != null) {
            leapHrefModel = new LeapHrefModel();
            leapHrefModel.setHref(href);
        }
        String fadeTime = null;
        if (doAssignment.getFade() != null) {
            fadeTime = HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getFade());
        }
        String delayTime = null;
        if (doAssignment.getDelay() != null) {
            delayTime = HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getDelay());
        }
        LeapHrefModel curveDimmingHref = null;
        if (doAssignment.getCurveDimmingHref() != null) {
            curveDimmingHref = new LeapHrefModel();
            curveDimmingHref.setHref(doAssignment.getCurveDimmingHref());
        }
        // A curve model is always created, even when no curve href exists, in which case it wraps
        // a null href.
        LeapCurveModel curve = new LeapCurveModel(curveDimmingHref);

        // The warm-dim model carries no kelvin value; its color behaviour comes only from the
        // curve.
        LeapWarmDimAssignmentModel leapAssignment =
                new LeapWarmDimAssignmentModel(
                        leapPresetHrefModel,
                        leapHrefModel,
                        doAssignment.getLevel(),
                        fadeTime,
                        delayTime,
                        curve);
        leapAssignment.setHref(doAssignment.getHref());
        return leapAssignment;
    }

    /**
     * Alternative mapping of a SpectrumTuningAssignment into the color-tuning model, which cannot
     * hold vibrancy. Callers must send assignments that carry vibrancy data through
     * from(SpectrumTuningAssignment) instead.
     */
    @NonNull
    public static LeapColorTuningLevelAssignmentModel colorTuneFrom(@NonNull SpectrumTuningAssignment doAssignment) {
        LeapColorTuningLevelAssignmentModel leapAssignment = new LeapColorTuningLevelAssignmentModel();
        leapAssignment.setHref(doAssignment.getHref());
        leapAssignment.setLevel(doAssignment.getLevel());

        // Either vibrancy field being non-null makes the method throw IllegalArgumentException,
        // even if the other is null. The partly filled model is then discarded.
        if (doAssignment.getAutoVibrancyState() != null
                || doAssignment.getVibrancy() != null) {
            throw new IllegalArgumentException("LeapColorTuningLevelAssignmentModel does not support Vibrancy or AutoVibrancy");
        }

        // Uses the same precedence as from(SpectrumTuningAssignment): curve, then CCT, then hue
        // with saturation; otherwise null.
        ColorTuningStatus colorTuningStatus = null;
        if (doAssignment.getDimmingCurveHref() != null) {
            colorTuningStatus = new ColorTuningStatus();
            LeapHrefModel dimmingCurveHrefModel = new LeapHrefModel();
            dimmingCurveHrefModel.setHref(doAssignment.getDimmingCurveHref());
            colorTuningStatus.setCurveDimming(new LeapCurveModel(dimmingCurveHrefModel));
        } else if (doAssignment.getCct() != null) {
            colorTuningStatus = new ColorTuningStatus();
            WhiteTuningLevel whiteTuningLevel = new WhiteTuningLevel();
            whiteTuningLevel.setKelvin(doAssignment.getCct());
            colorTuningStatus.setWhiteTuningLevel(whiteTuningLevel);
        } else if (doAssignment.getHue() != null && doAssignment.getSaturation() != null) {
            colorTuningStatus = new ColorTuningStatus();
            HSVTuningLevel hsvTuningLevel = new HSVTuningLevel();
            hsvTuningLevel.setHue(doAssignment.getHue());
            hsvTuningLevel.setSaturation(doAssignment.getSaturation());
            colorTuningStatus.setHSVTuningLevel(hsvTuningLevel);
        }
        leapAssignment.setColorTuningStatus(colorTuningStatus);

        leapAssignment.setFadeTime(doAssignment.getFade() != null
                ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getFade())
                : null);
        // Delay is formatted the same way as fade; a null duration leaves the delay time null.
        leapAssignment.setDelayTime(doAssignment.getDelay() != null
                ? HOUR_MINUTE_SECOND_WITH_OPTIONAL_MILLISECOND_FORMAT.print(doAssignment.getDelay())
                : null);
        return leapAssignment;
    }
}
