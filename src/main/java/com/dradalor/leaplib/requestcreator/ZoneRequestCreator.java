package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;
import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapenum.ReceptacleZoneLevelEnum;
import com.dradalor.leaplib.leapenum.SwitchedZoneLevel;
import com.dradalor.leaplib.leapmodel.LeapCCOLevelParameterModel;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapFanSpeedParameterModel;
import com.dradalor.leaplib.leapmodel.LeapGoToSceneParametersModel;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapLevelAndTiltParameterModel;
import com.dradalor.leaplib.leapmodel.LeapLevelParameterModel;
import com.dradalor.leaplib.leapmodel.LeapMixedLevelParameterModel;
import com.dradalor.leaplib.leapmodel.LeapReceptacleLevelParameterModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.LeapSwitchedLevelParameterModel;
import com.dradalor.leaplib.leapmodel.LeapTiltParameterModel;
import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus;
import com.dradalor.leaplib.leapmodel.zone.HSVTuningLevel;
import com.dradalor.leaplib.leapmodel.zone.LeapCurveModel;
import com.dradalor.leaplib.leapmodel.zone.LeapSpectrumTuningLevelParameterModel;
import com.dradalor.leaplib.leapmodel.zone.LeapWhiteTuningLevelParametersModel;
import com.dradalor.leaplib.leapmodel.zone.WhiteTuningLevel;
import com.dradalor.leaplib.leapmodel.zone.XYTuningLevel;

import java.io.IOException;

/**
 * Static factories that build LEAP requests for zones. Command requests go through
 * getBaseCreateRequest with the body key "Command", and each sends a single command type with its
 * matching parameter model.
 */
public class ZoneRequestCreator extends BaseRequestCreator
{
    /**
     * Creates a LEAP request to tune both spectrum and dimmed levels, based on the zone passed in.
     *
     * @param zonePath the zone path to send the request to
     * @param dimmedLevelParameters the model representing the desired spectrum and dimmed levels in the Body field
     * @return a model class representing a GoToDimmedLevel request
     * @throws IOException
     */
    private static LeapRequestResponseModel getGoToDimmedColorTuningRequest(String zonePath, LeapLevelParameterModel dimmedLevelParameters) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToDimmedLevel);
        command.setDimmedLevelParameter(dimmedLevelParameters);

        //noinspection UnnecessaryLocalVariable
        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
        return request;
    }

    /**
     * Builds one GoToMixedLevel command in which every argument is optional. Only the non-null
     * arguments become parameter blocks, so a caller can change any subset of dimmed, switched,
     * spectrum and white tuning in one request.
     */
    @NonNull
    private static LeapRequestResponseModel getGoToMixedLightLevelRequest(@NonNull String zonePath, @Nullable Integer dimmedLevel, @Nullable SwitchedZoneLevel switchedLevel, @Nullable Integer spectrumTuningLevel, @Nullable Integer whiteTuningLevel) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToMixedLevel);

        LeapMixedLevelParameterModel mixedLevelParameters = new LeapMixedLevelParameterModel();

        if (dimmedLevel != null)
        {
            LeapLevelParameterModel dimmedLevelParameterModel = new LeapLevelParameterModel();
            dimmedLevelParameterModel.setLevel(dimmedLevel);
            mixedLevelParameters.setDimmedLevelParameter(dimmedLevelParameterModel);
        }
        // A null switched level and SwitchedZoneLevel.Unaffected are treated the same: the
        // switched block is left out. The enum constant's name() is the value sent, so renaming a
        // constant changes the request.
        if (switchedLevel != null && switchedLevel != SwitchedZoneLevel.Unaffected)
        {
            LeapSwitchedLevelParameterModel switchedLevelParameterModel = new LeapSwitchedLevelParameterModel();
            switchedLevelParameterModel.setSwitchedLevel(switchedLevel.name());
            mixedLevelParameters.setSwitchedLevelParameter(switchedLevelParameterModel);
        }
        if (spectrumTuningLevel != null)
        {
            LeapLevelParameterModel spectrumTuningLevelParameterModel = new LeapLevelParameterModel();
            spectrumTuningLevelParameterModel.setLevel(spectrumTuningLevel);
            mixedLevelParameters.setSpectrumTuningLevelParameter(spectrumTuningLevelParameterModel);
        }
        if (whiteTuningLevel != null)
        {
            LeapLevelParameterModel whiteTuningLevelParameterModel = new LeapLevelParameterModel();
            whiteTuningLevelParameterModel.setLevel(whiteTuningLevel);
            mixedLevelParameters.setWhiteTuningLevelParameters(whiteTuningLevelParameterModel);
        }
        // The mixed parameters are attached even when all four arguments were null, which produces
        // a command with an empty parameter object.
        command.setMixedLevelParameters(mixedLevelParameters);

        // Unlike the other private builders, this one does not append "/commandprocessor". Both
        // public callers pass a complete URL, so adding the suffix here would double it for them.
        return getBaseCreateRequest(zonePath, "Command", command);
    }

    /**
     * Creates a {@link LeapRequestResponseModel} request for the given zone to tune
     * spectrum value
     *
     * @param zonePath the zone path to send the request to
     * @param level desired white tuning level in Kelvin
     * @param hueSaturArr the hue and saturation color values desired
     * @param spectrumTuningLevel the comprehensive spectrum tuning level
     * @param autoVibrancyState the auto-vibrancy state, null if no change is desired
     * @param vibrancy the vibrancy value, used when autoVibrancyState is Disabled
     * @param useCurveDimming whether to enable the default curve dimming, (if curve not specified, (i.e. curveHref is null))
     * @param curveHref the href of the curve dimming to be used, (only effective when useCurveDimming is true)
     * @return a model class representing a GotToSpectrumTuningLevel request
     * @throws IOException
     * @throws IllegalArgumentException
     */
    public static LeapRequestResponseModel getGoToSpectrumTuningRequest(@NonNull String zonePath, @Nullable Integer level, @Nullable @Size(min = 2) float[] hueSaturArr, @Nullable Integer spectrumTuningLevel, @Nullable EnableStateEnum autoVibrancyState, @Nullable Integer vibrancy, boolean useCurveDimming, @Nullable String curveHref) throws IOException, IllegalArgumentException
    {
        // At least one input must be given. useCurveDimming counts as an input on its own, but
        // curveHref does not: a curveHref with useCurveDimming false and everything else null is
        // rejected.
        if (level == null && hueSaturArr == null && spectrumTuningLevel == null && vibrancy == null && autoVibrancyState == null && !useCurveDimming)
            throw new IllegalArgumentException("All spectrum properties are null or empty.");

        // Only indexes 0 (hue) and 1 (saturation) are read later, so a longer array is accepted
        // and its extra values are ignored.
        if (hueSaturArr != null && hueSaturArr.length < 2)
            throw new IllegalArgumentException("Hue Saturation array length is less than 2.");

        LeapSpectrumTuningLevelParameterModel spectrumTuningLevelParameterModel = new LeapSpectrumTuningLevelParameterModel();
        spectrumTuningLevelParameterModel.setLevel(spectrumTuningLevel);
        // The null test must come first because the comparison unboxes the Integer and would throw
        // NullPointerException on null. A level of exactly 0 sends only the Level, so vibrancy,
        // auto-vibrancy and colour arguments are dropped without error.
        if (spectrumTuningLevel == null || spectrumTuningLevel != 0)
        {
            spectrumTuningLevelParameterModel.setAutoVibrancy(autoVibrancyState);
            // Vibrancy is sent whenever auto-vibrancy is not Enabled, including when
            // autoVibrancyState is null. It is left out only when auto-vibrancy is explicitly
            // Enabled.
            if (autoVibrancyState != EnableStateEnum.Enabled)
            {
                spectrumTuningLevelParameterModel.setVibrancy(vibrancy);
            }

            // A ColorTuningStatus is added only when a colour source is given. A request that
            // carries only vibrancy or a level has no colour block.
            if (level != null || hueSaturArr != null || useCurveDimming)
            {
                ColorTuningStatus colorTuningStatus = new ColorTuningStatus();
                // Curve dimming takes precedence, so level and hueSaturArr are ignored whenever
                // useCurveDimming is true. A null curveHref stores a null curve, and an explicit
                // href is wrapped in a LeapCurveModel.
                if (useCurveDimming)
                {
                    // curve dimming is when level, hueSaturArr are specified by curve
                    if (curveHref != null)
                    {
                        LeapHrefModel hrefModel = new LeapHrefModel();
                        hrefModel.setHref(curveHref);

                        LeapCurveModel leapCurveModel = new LeapCurveModel(hrefModel);
                        colorTuningStatus.setCurveDimming(leapCurveModel);
                    } else
                    {
                        // this case is for usecureve = true and curvehref is null,
                        // which means, use the default curve (usecurve = true, meaning ignoreing client defined level & HueSatur wanted & use default curve)
                        colorTuningStatus.setCurveDimming(null);
                    }
                } else
                {
                    // Kelvin takes precedence over hue/saturation. If both are given, only the
                    // white tuning Kelvin is sent and hueSaturArr is silently ignored.
                    if (level != null)
                    {
                        WhiteTuningLevel whiteTuningLevel = new WhiteTuningLevel();
                        whiteTuningLevel.setKelvin(level);
                        colorTuningStatus.setWhiteTuningLevel(whiteTuningLevel);
                    } else if (hueSaturArr != null)
                    {
                        HSVTuningLevel HSVTuningLevel = new HSVTuningLevel();
                        HSVTuningLevel.setHue(hueSaturArr[0]);
                        HSVTuningLevel.setSaturation(hueSaturArr[1]);
                        colorTuningStatus.setHSVTuningLevel(HSVTuningLevel);
                    }
                }

                spectrumTuningLevelParameterModel.setColorTuningStatus(colorTuningStatus);
            }
        }

        // This resolves to the private overload, which appends "/commandprocessor" to zonePath.
        return getGoToSpectrumTuningRequest(zonePath, spectrumTuningLevelParameterModel);
    }

    /**
     * creates the white tuning levels request to turn WW/LED devices to specified level and temperature
     * @return the white tuning request
     * @throws IOException
     */
    public static LeapRequestResponseModel getGoToWhiteTuningRequest(String zonePath, Integer whiteTuningLevel, Integer tuningValueKelvin) throws IOException
    {
        // The Kelvin value is optional. When tuningValueKelvin is null, a null WhiteTuningLevel
        // goes to the model, and only the white tuning level is passed on.
        WhiteTuningLevel kelvinTuningLevel = null;
        if (tuningValueKelvin != null)
        {
            kelvinTuningLevel = new WhiteTuningLevel();
            kelvinTuningLevel.setKelvin(tuningValueKelvin);
        }
        LeapWhiteTuningLevelParametersModel whiteTuningLevelParametersModel = new LeapWhiteTuningLevelParametersModel(whiteTuningLevel, kelvinTuningLevel);
        return getGoToWhiteTuningRequest(zonePath, whiteTuningLevelParametersModel);
    }

    /**
     * Creates a LEAP request to tune both spectrum and dimmed levels, based on the zone passed in.
     *
     * @param zonePath the zone path to send the request to
     * @param spectrumTuningLevel the white tuning level in Kelvin if it needs to be changed, null otherwise
     * @param hsvTuningLevel the HSV tuning level if it needs to be changed, null otherwise
     * @param dimmedLevel the dimmed level if it needs to be changed, null otherwise
     * @param autoVibrancyState the auto-vibrancy state, null if no change is desired
     * @param vibrancy the vibrancy value, used when autoVibrancyState is Disabled
     * @param useCurveDimming whether to enable the default curve dimming, (if curve not specified, (i.e. curveHref is null))
     * @param curveHref the href of the curve dimming to be used, (only effective when useCurveDimming is true)
     * @return a model class representing a GoToDimmedLevel request
     * @throws IOException
     */
    public static LeapRequestResponseModel getGoToDimmedColorTuningRequest(@NonNull String zonePath, @Nullable Integer spectrumTuningLevel, @Nullable @Size(min = 2) float[] hsvTuningLevel, @Nullable Integer dimmedLevel, @Nullable EnableStateEnum autoVibrancyState, @Nullable Integer vibrancy, boolean useCurveDimming, @Nullable String curveHref) throws IOException, IllegalArgumentException
    {
        // This mirrors getGoToSpectrumTuningRequest, but the colour settings are attached to the
        // dimmed level parameter and sent as GoToDimmedLevel. The same all-null guard applies,
        // with dimmedLevel taking the place of the spectrum level.
        if (spectrumTuningLevel == null && hsvTuningLevel == null && dimmedLevel == null && vibrancy == null && autoVibrancyState == null && !useCurveDimming)
            throw new IllegalArgumentException("All spectrum properties are null or empty.");

        // Only indexes 0 and 1 are read, so any extra elements are ignored.
        if (hsvTuningLevel != null && hsvTuningLevel.length < 2)
            throw new IllegalArgumentException("Hue Saturation array length is less than 2.");

        LeapLevelParameterModel dimmedLevelParameterModel = new LeapLevelParameterModel();
        dimmedLevelParameterModel.setLevel(dimmedLevel);
        // The null check must come before the unboxing comparison. A dimmed level of 0 sends only
        // the Level, and vibrancy and colour arguments are discarded.
        if (dimmedLevel == null || dimmedLevel != 0)
        {
            dimmedLevelParameterModel.setAutoVibrancy(autoVibrancyState);
            // Vibrancy is left out only when auto-vibrancy is explicitly Enabled, and it is sent
            // when the state is null or Disabled.
            if (autoVibrancyState != EnableStateEnum.Enabled)
            {
                dimmedLevelParameterModel.setVibrancy(vibrancy);
            }

            if (spectrumTuningLevel != null || hsvTuningLevel != null || useCurveDimming)
            {
                ColorTuningStatus colorTuningStatus = new ColorTuningStatus();
                // Curve dimming overrides both spectrumTuningLevel and hsvTuningLevel. A null
                // curveHref sets a null curve model.
                if (useCurveDimming)
                {
                    // curve dimming is when spectrumTuningLevel, hsvTuningLevel are specified by curve
                    if (curveHref != null)
                    {
                        LeapHrefModel hrefModel = new LeapHrefModel();
                        hrefModel.setHref(curveHref);

                        LeapCurveModel leapCurveModel = new LeapCurveModel(hrefModel);
                        colorTuningStatus.setCurveDimming(leapCurveModel);
                    } else
                    {
                        // this case is for usecureve = true and curvehref is null,
                        // which means, use the default curve (usecurve = true, meaning ignoreing client defined level & HueSatur wanted & use default curve)
                        colorTuningStatus.setCurveDimming(null);
                    }
                } else
                {
                    // spectrumTuningLevel is sent as the white tuning Kelvin value here, not as a
                    // level. It also wins over hsvTuningLevel when both are given.
                    if (spectrumTuningLevel != null)
                    {
                        WhiteTuningLevel whiteTuningLevel = new WhiteTuningLevel();
                        whiteTuningLevel.setKelvin(spectrumTuningLevel);
                        colorTuningStatus.setWhiteTuningLevel(whiteTuningLevel);
                    } else if (hsvTuningLevel != null)
                    {
                        HSVTuningLevel hsvTuningModel = new HSVTuningLevel();
                        hsvTuningModel.setHue(hsvTuningLevel[0]);
                        hsvTuningModel.setSaturation(hsvTuningLevel[1]);
                        colorTuningStatus.setHSVTuningLevel(hsvTuningModel);
                    }
                }

                dimmedLevelParameterModel.setColorTuningStatus(colorTuningStatus);
            }
        }

        // This resolves to the private overload taking a LeapLevelParameterModel, which adds
        // "/commandprocessor".
        return getGoToDimmedColorTuningRequest(zonePath, dimmedLevelParameterModel);
    }

    /**
     * Creates a LEAP request to tune both white tuning level and white tuning temperature
     *
     * @param zonePath the zone path to send the request to
     * @param whiteTuningLevelParametersModel the model representing the desired white tuning levels in the Body field
     * @return a model class representing a GoToWhiteTuningLevel request
     * @throws IOException
     */
    private static LeapRequestResponseModel getGoToWhiteTuningRequest(String zonePath, LeapWhiteTuningLevelParametersModel whiteTuningLevelParametersModel) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToWhiteTuningLevel);
        command.setWhiteTuningLevelParameters(whiteTuningLevelParametersModel);

        return getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
    }

    @NonNull
    public static LeapRequestResponseModel getGoToMixedLightLevelRequest(@Nullable Integer dimmedLevel, @Nullable SwitchedZoneLevel switchedLevel, @Nullable Integer spectrumTuningLevel, @Nullable Integer whiteTuningLevel) throws IOException
    {
        // The URL targets the zone collection rather than a single zone, with a query filter built
        // from "Category.IsLight" and "true". One request therefore applies the mixed levels to
        // every matching zone.
        String url = "/zone/commandprocessor" + BaseRequestCreator.getCommandQueryParameter("Category.IsLight", Boolean.toString(true));
        return getGoToMixedLightLevelRequest(url, dimmedLevel, switchedLevel, spectrumTuningLevel, whiteTuningLevel);
    }

    /**
     * Creates a LEAP request to tune spectrum levels, based on the zone passed in.
     *
     * @param zonePath the zone path to send the request to
     * @param spectrumTuningLevelParameter the model representing the desired spectrum levels in the Body field
     * @return a model class representing a GoToSpectrumTuningLevel request
     * @throws IOException
     */
    private static LeapRequestResponseModel getGoToSpectrumTuningRequest(String zonePath, LeapSpectrumTuningLevelParameterModel spectrumTuningLevelParameter) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToSpectrumTuningLevel);
        command.setSpectrumTuningLevelParameter(spectrumTuningLevelParameter);

        //noinspection UnnecessaryLocalVariable
        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
        return request;
    }

    /**
     * Create a LEAP Request to read the ZoneStatus of an associated zone.
     *
     * @param zonePath the zone id this zone is associated with
     * @return A LEAP request for getting the zone level of an associated zone
     */
    public static LeapRequestResponseModel getAssociatedZoneStatusReadRequest(String zonePath)
    {
        // This reads zonePath + "/associatedzone/status", the associated zone's status without the
        // expanded form.
        return getBaseReadRequest(zonePath + "/associatedzone/status");
    }

    public static LeapRequestResponseModel getBulkZoneRequest()
    {
        return ZoneRequestCreator.getBaseReadRequest("/zone");
    }

    /**
     * Creates a LEAP request to tune a cco zone level, based on the zone passed in.
     *
     * @param zonePath the zone path to send the request to
     * @param cCOZoneLevelEnum the level command to send
     * @return a model class representing a GoToCCOLevel request
     * @throws IOException
     */
    public static LeapRequestResponseModel getGoToCCOLevelRequest(String zonePath, CCOZoneLevelEnum cCOZoneLevelEnum) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToCCOLevel);
        LeapCCOLevelParameterModel cCOLevelParameterModel = new LeapCCOLevelParameterModel();
        // The wire value is the enum constant's name(), so renaming a constant changes the
        // request. A null argument throws NullPointerException here.
        cCOLevelParameterModel.setCCOLevel(cCOZoneLevelEnum.name());
        command.setCCOLevelParameter(cCOLevelParameterModel);

        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
        return request;
    }

    /**
     * Creates a LEAP request to tune a dimmed zone level, based on the zone passed in.
     *
     * @param zonePath the zone path to send the request to
     * @param dimmedLevel the level command to send
     * @return a model class representing a GoToDimmedLevel request
     * @throws IOException
     */
    public static LeapRequestResponseModel getGoToDimmedLevelRequest(String zonePath, int dimmedLevel) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToDimmedLevel);
        LeapLevelParameterModel dimmedLevelParameterModel = new LeapLevelParameterModel();
        dimmedLevelParameterModel.setLevel(dimmedLevel);
        command.setDimmedLevelParameter(dimmedLevelParameterModel);

        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
        return request;
    }


    /**
     * Creates a LEAP request to tune a fan zone level, based on the zone passed in.
     *
     * @param zonePath the zone path to send the request to
     * @param fanSpeed the fan speed command to send
     * @return a model class representing a GoToFanSpeed request
     * @throws IOException
     */
    public static LeapRequestResponseModel getGoToFanSpeedRequest(String zonePath, String fanSpeed) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToFanSpeed);
        LeapFanSpeedParameterModel fanSpeedParameterModel = new LeapFanSpeedParameterModel();
        fanSpeedParameterModel.setFanSpeed(fanSpeed);
        command.setFanSpeedParameter(fanSpeedParameterModel);

        //noinspection UnnecessaryLocalVariable
        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
        return request;
    }

    @NonNull
    public static LeapRequestResponseModel getGoToMixedLevelRequest(@NonNull String zonePath, @Nullable Integer dimmedLevel, @Nullable SwitchedZoneLevel switchedLevel, @Nullable Integer spectrumTuningLevelParameterModel, @Nullable Integer whiteTuningLevelParametersModel) throws IOException
    {
        // The "/commandprocessor" suffix is added here because the private builder does not add
        // it.
        return getGoToMixedLightLevelRequest(zonePath + "/commandprocessor", dimmedLevel, switchedLevel, spectrumTuningLevelParameterModel, whiteTuningLevelParametersModel);
    }

    /**
     * The URL is fixed to "/zone/commandprocessor", so the command always targets the whole zone
     * collection and there is no zone path argument. Null arguments are left out, and four nulls
     * give an empty mixed parameter object.
     */
    @NonNull
    public static LeapRequestResponseModel getGoToMixedShadeLevelRequest(
            @Nullable LeapLevelParameterModel shadeLevelParameter,
            @Nullable LeapTiltParameterModel tiltParameter,
            @Nullable LeapLevelAndTiltParameterModel shadeWithTiltParameter,
            @Nullable LeapLevelAndTiltParameterModel shadeWithTiltWhenClosedParameter) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToMixedLevel);

        LeapMixedLevelParameterModel mixedLevelParameters = new LeapMixedLevelParameterModel();
        if (shadeLevelParameter != null)
        {
            mixedLevelParameters.setShadeLevelParameters(shadeLevelParameter);
        }

        if (tiltParameter != null)
        {
            mixedLevelParameters.setTiltParameters(tiltParameter);
        }

        if (shadeWithTiltParameter != null)
        {
            mixedLevelParameters.setShadeWithTiltLevelParameters(shadeWithTiltParameter);
        }

        if (shadeWithTiltWhenClosedParameter != null)
        {
            mixedLevelParameters.setShadeWithTiltWhenClosedLevelParameters(shadeWithTiltWhenClosedParameter);
        }
        command.setMixedLevelParameters(mixedLevelParameters);

        return getBaseCreateRequest("/zone/commandprocessor", "Command", command);
    }

    /**
     * Creates a LEAP request to tune a receptacle zone level, based on the zone passed in.
     *
     * @param zonePath the zone path to send the request to
     * @param receptacleZoneLevelEnum the level command to send
     * @return a model class representing a GoToReceptacleLevel request
     * @throws IOException
     */
    public static LeapRequestResponseModel getGoToReceptacleLevelRequest(String zonePath, ReceptacleZoneLevelEnum receptacleZoneLevelEnum) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToReceptacleLevel);
        LeapReceptacleLevelParameterModel receptacleLevelParameterModel = new LeapReceptacleLevelParameterModel();
        // The wire value is the enum's name(). A null argument throws NullPointerException.
        receptacleLevelParameterModel.setReceptacleLevel(receptacleZoneLevelEnum.name());
        command.setReceptacleLevelParameter(receptacleLevelParameterModel);

        //noinspection UnnecessaryLocalVariable
        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
        return request;
    }

    public static LeapRequestResponseModel getGoToSceneRequest(@NonNull String zonePath, @NonNull String sceneHref) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToScene);
        LeapHrefModel sceneParameterHrefModel = new LeapHrefModel();
        sceneParameterHrefModel.setHref(sceneHref);
        // The scene is referenced by href only, and sceneHref is wrapped unchanged.
        LeapGoToSceneParametersModel leapGoToSceneParametersModel = new LeapGoToSceneParametersModel(sceneParameterHrefModel);
        command.setLeapGoToSceneParameters(leapGoToSceneParametersModel);

        return getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
    }

    /**
     * Creates a LEAP request to tune a shade zone level, based on the zone passed in.
     *
     * @param zonePath the zone path to send the request to
     * @param shadeLevel the shade level command to send
     * @return a model class representing a GoToShadeLevel request
     * @throws IOException
     */
    public static LeapRequestResponseModel getGoToShadeLevelRequest(String zonePath, int shadeLevel) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToShadeLevel);
        LeapLevelParameterModel shadeLevelParameterModel = new LeapLevelParameterModel();
        shadeLevelParameterModel.setLevel(shadeLevel);
        command.setShadeLevelParameter(shadeLevelParameterModel);

        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
        return request;
    }

    public static LeapRequestResponseModel getGoToShadeLevelWithTiltRequest(String zonePath, Integer shadeLevel, Integer tiltLevel) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToShadeLevelWithTilt);
        LeapLevelAndTiltParameterModel levelAndTiltParameterModel = new LeapLevelAndTiltParameterModel();
        levelAndTiltParameterModel.setLevel(shadeLevel);
        levelAndTiltParameterModel.setTilt(tiltLevel);
        command.setShadeWithTiltLevelParameter(levelAndTiltParameterModel);

        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
        return request;
    }

    /**
     * Set the shade level and Tilt when closed
     */
    public static LeapRequestResponseModel getGoToShadeLevelWithTiltWhenClosedRequest(String zoneHref, int shadeLevel, int tiltLevel) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToShadeLevelWithTiltWhenClosed);
        LeapLevelAndTiltParameterModel levelAndTiltParameterModel = new LeapLevelAndTiltParameterModel();
        levelAndTiltParameterModel.setLevel(shadeLevel);
        levelAndTiltParameterModel.setTilt(tiltLevel);
        command.setShadeWithTiltWhenClosedLevelParameter(levelAndTiltParameterModel);

        LeapRequestResponseModel request = getBaseCreateRequest(zoneHref + "/commandprocessor", "Command", command);
        return request;
    }

    /**
     * The annotations are not enforced, so a null array throws NullPointerException on the length
     * check rather than IllegalArgumentException.
     */
    public static LeapRequestResponseModel getGoToSpectrumHSVTuningRequest(@NonNull String zoneHref, @NonNull @Size(min = 2) float[] hsvTuningLevel, int spectrumTuningLevel) throws IOException, IllegalArgumentException
    {
        if (hsvTuningLevel.length < 2)
            throw new IllegalArgumentException("Hue Saturation array length is less than 2.");

        LeapSpectrumTuningLevelParameterModel spectrumTuningLevelParameterModel = new LeapSpectrumTuningLevelParameterModel();
        // The spectrum level and the HSV colour are sent together in one parameter model. Unlike
        // the general builder, a level of 0 still carries the colour.
        spectrumTuningLevelParameterModel.setLevel(spectrumTuningLevel);
        ColorTuningStatus colorTuningStatus = new ColorTuningStatus();
        HSVTuningLevel HSVTuningLevel = new HSVTuningLevel();
        HSVTuningLevel.setHue(hsvTuningLevel[0]);
        HSVTuningLevel.setSaturation(hsvTuningLevel[1]);
        colorTuningStatus.setHSVTuningLevel(HSVTuningLevel);
        spectrumTuningLevelParameterModel.setColorTuningStatus(colorTuningStatus);

        return getGoToSpectrumTuningRequest(zoneHref, spectrumTuningLevelParameterModel);
    }


    /**
     * Only the colour temperature is sent. No Level is set, so the request asks for a colour
     * change and no level change.
     */
    public static LeapRequestResponseModel getGoToSpectrumTuningCCTRequest(String zoneHref, int cct) throws IOException
    {
        LeapSpectrumTuningLevelParameterModel spectrumTuningLevelParameterModel = new LeapSpectrumTuningLevelParameterModel();
        ColorTuningStatus colorTuningStatus = new ColorTuningStatus();
        WhiteTuningLevel whiteTuningLevel = new WhiteTuningLevel();
        whiteTuningLevel.setKelvin(cct);
        colorTuningStatus.setWhiteTuningLevel(whiteTuningLevel);
        spectrumTuningLevelParameterModel.setColorTuningStatus(colorTuningStatus);

        return getGoToSpectrumTuningRequest(zoneHref, spectrumTuningLevelParameterModel);
    }

    public static LeapRequestResponseModel getGoToSpectrumTuningLevelRequest(String zoneHref, int spectrumTuningLevel) throws IOException
    {
        // Only the Level is set, with no colour, vibrancy or auto-vibrancy.
        LeapSpectrumTuningLevelParameterModel spectrumTuningLevelParameterModel = new LeapSpectrumTuningLevelParameterModel();
        spectrumTuningLevelParameterModel.setLevel(spectrumTuningLevel);
        return getGoToSpectrumTuningRequest(zoneHref, spectrumTuningLevelParameterModel);
    }

    public static LeapRequestResponseModel getGoToSpectrumTuningVibrancyLevelRequest(String zoneHref, int vibrancyLevel) throws IOException
    {
        // Only vibrancy is set. Auto-vibrancy and level are omitted, so they are not part of this
        // request.
        LeapSpectrumTuningLevelParameterModel spectrumTuningLevelParameterModel = new LeapSpectrumTuningLevelParameterModel();
        spectrumTuningLevelParameterModel.setVibrancy(vibrancyLevel);
        return getGoToSpectrumTuningRequest(zoneHref, spectrumTuningLevelParameterModel);
    }

    public static LeapRequestResponseModel getGoToSpectrumXYTuningRequest(@NonNull String zoneHref, @NonNull Float x, @NonNull Float y, int spectrumTuningLevel) throws IOException, IllegalArgumentException
    {
        // Both bounds are inclusive, so 0 and 1 are accepted and 1.01 or -0.01 is rejected. A null
        // x or y throws NullPointerException when unboxed, despite the annotation.
        if (x > 1 || x < 0)
        {
            throw new IllegalArgumentException("X must be between 0 and 1");
        }

        if (y > 1 || y < 0)
        {
            throw new IllegalArgumentException("Y must be between 0 and 1");
        }

        LeapSpectrumTuningLevelParameterModel spectrumTuningLevelParameterModel = new LeapSpectrumTuningLevelParameterModel();
        spectrumTuningLevelParameterModel.setLevel(spectrumTuningLevel);
        ColorTuningStatus colorTuningStatus = new ColorTuningStatus();
        XYTuningLevel xyTuningLevel = new XYTuningLevel(x, y);
        colorTuningStatus.setXYTuningLevel(xyTuningLevel);
        spectrumTuningLevelParameterModel.setColorTuningStatus(colorTuningStatus);

        return getGoToSpectrumTuningRequest(zoneHref, spectrumTuningLevelParameterModel);
    }

    /**
     * Creates a LEAP request to tune a switched zone level, based on the zone passed in.
     *
     * @param zonePath the zone path to send the request to
     * @param switchedZoneLevelEnum the level command to send
     * @return a model class representing a GoToSwitchedLevel request
     * @throws IOException
     */
    public static LeapRequestResponseModel getGoToSwitchedLevelRequest(String zonePath, SwitchedZoneLevel switchedZoneLevelEnum) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToSwitchedLevel);
        LeapSwitchedLevelParameterModel switchedLevelParameterModel = new LeapSwitchedLevelParameterModel();
        // The wire value is the enum's name(). Unaffected is not filtered out here, unlike in the
        // mixed-level builder.
        switchedLevelParameterModel.setSwitchedLevel(switchedZoneLevelEnum.name());
        command.setSwitchedLevelParameter(switchedLevelParameterModel);

        //noinspection UnnecessaryLocalVariable
        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
        return request;
    }

    public static LeapRequestResponseModel getGoToTiltRequest(String zonePath, int tiltLevel) throws IOException
    {
        LeapCommandModel command = new LeapCommandModel();
        command.setCommandType(CommandTypeEnum.GoToTilt);
        LeapTiltParameterModel tiltParameterModel = new LeapTiltParameterModel();
        tiltParameterModel.setTilt(tiltLevel);
        command.setLeapTiltParameterModel(tiltParameterModel);

        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", command);
        return request;
    }

    public static LeapRequestResponseModel getGoToWhiteTuningLevelRequest(String zonePath, int whiteTuningLevel) throws IOException
    {
        // The single-argument constructor carries the level only, with no Kelvin value.
        LeapWhiteTuningLevelParametersModel whiteTuningLevelParametersModel = new LeapWhiteTuningLevelParametersModel(whiteTuningLevel);
        return getGoToWhiteTuningRequest(zonePath, whiteTuningLevelParametersModel);
    }

    public static LeapRequestResponseModel getLevelRequest(String zonePath)
    {
        // A null path falls back to the collection, so this reads "/zone/status" for all zones
        // instead of one zone's status.
        if (zonePath == null)
        {
            zonePath = "/zone";
        }
        return getBaseReadRequest(zonePath + "/status");
    }

    public static LeapRequestResponseModel getOnLightsReadRequest()
    {
        // This is built by hand as a header-only ReadRequest with a query string, without going
        // through getBaseReadRequest.
        LeapRequestResponseModel requestResponseModel = new LeapRequestResponseModel();
        requestResponseModel.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);

        LeapHeaderModel headerModel = new LeapHeaderModel();
        StringBuilder url = new StringBuilder()
                .append("/zone/status/expanded");
        // This produces the URL /zone/status/expanded?where=Level!:0||SwitchedLevel!:"Off". The
        // quotes around Off are part of the string, and the integer 0 is appended as the text "0".
        url.append("?where=")
                .append("Level")
                .append("!:")
                .append(0)
                .append("||")
                .append("SwitchedLevel")
                .append("!:")
                .append("\"Off\"");
        headerModel.setUrl(url.toString());
        requestResponseModel.setHeader(headerModel);
        return requestResponseModel;

    }

    public static LeapRequestResponseModel getRaiseLowerCommandRequest(String zonePath, CommandTypeEnum command) throws IOException
    {
        // Any CommandTypeEnum is accepted and sent with no parameters, so the command type decides
        // what the zone does.
        LeapCommandModel commandModel = new LeapCommandModel();
        commandModel.setCommandType(command);
        LeapRequestResponseModel request = getBaseCreateRequest(zonePath + "/commandprocessor", "Command", commandModel);
        return request;
    }

    public static LeapRequestResponseModel getShadesStatusReadRequest()
    {
        // This is another header-only ReadRequest built by hand, with no body.
        LeapRequestResponseModel requestResponseModel = new LeapRequestResponseModel();
        requestResponseModel.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);

        LeapHeaderModel headerModel = new LeapHeaderModel();
        StringBuilder url = new StringBuilder()
                .append("/zone/status/expanded");
        // This produces
        // /zone/status/expanded?where=Zone.ControlType:"Shade"|"ShadeWithTilt"|"ShadeWithTiltWhenClosed"|"Tilt".
        // Adding a control type means adding another "|" and a quoted name.
        url.append("?where=")
                .append("Zone.ControlType:")
                .append("\"Shade\"")
                .append("|")
                .append("\"ShadeWithTilt\"")
                .append("|")
                .append("\"ShadeWithTiltWhenClosed\"")
                .append("|")
                .append("\"Tilt\"");
        headerModel.setUrl(url.toString());
        requestResponseModel.setHeader(headerModel);

        return requestResponseModel;
    }

    /**
     * Updates the category type for the zone
     * @return request with the appropriate field values set
     */
    public static LeapRequestResponseModel getUpdateZoneCategoryTypeRequest(@NonNull String zoneHref, @NonNull String categoryType)
    {
        LeapRequestResponseModel requestResponseModel = new LeapRequestResponseModel();
        requestResponseModel.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);

        LeapHeaderModel headerModel = new LeapHeaderModel();
        headerModel.setUrl(zoneHref);
        requestResponseModel.setHeader(headerModel);

        // The body is built as a Jackson tree rather than a model class, with the shape
        // {"Zone":{"Category":{"Type":categoryType}}}. The zone href goes in the header URL only.
        ObjectMapper mapper = new ObjectMapper();

        ObjectNode zoneNode = mapper.createObjectNode();
        ObjectNode categoryNode = mapper.createObjectNode();
        ObjectNode bodyNode = mapper.createObjectNode();

        categoryNode.put("Type", categoryType);
        zoneNode.set("Category", categoryNode);

        bodyNode.set("Zone", zoneNode);
        requestResponseModel.setBody(bodyNode);

        return requestResponseModel;
    }

    /**
     * Update the associated facade of a zone
     * @return request with the appropriate field values set
     */
    public static LeapRequestResponseModel getUpdateZoneFacadeRequest(@NonNull String zoneHref, @Nullable String associatedFacadeHref)
    {
        LeapRequestResponseModel requestResponseModel = new LeapRequestResponseModel();
        requestResponseModel.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);

        LeapHeaderModel headerModel = new LeapHeaderModel();
        headerModel.setUrl(zoneHref);
        requestResponseModel.setHeader(headerModel);

        ObjectMapper mapper = new ObjectMapper();

        ObjectNode zoneNode = mapper.createObjectNode();

        // A null href leaves this node null. Jackson's ObjectNode.set stores a JSON null for a
        // null value, so the body becomes {"Zone":{"AssociatedFacade":null}}, which sends the
        // field explicitly as null instead of leaving it out.
        ObjectNode associatedFacadeNode = null;
        if(associatedFacadeHref != null) {
            associatedFacadeNode = mapper.createObjectNode();
            associatedFacadeNode.put("href", associatedFacadeHref);
        }
        ObjectNode bodyNode = mapper.createObjectNode();

        // The field is always present in the body, either as {"href": associatedFacadeHref} or as
        // null.
        zoneNode.set("AssociatedFacade", associatedFacadeNode);

        bodyNode.set("Zone", zoneNode);
        requestResponseModel.setBody(bodyNode);

        return requestResponseModel;
    }

    /**
     * Create a LEAP Request to read the ZoneStatus of a zone, with expanded values.
     *
     * @param zonePath the zone id this zone is associated with
     * @return A LEAP request for getting the zone level of an associated zone
     */
    public static LeapRequestResponseModel getZoneStatusExpandedReadRequest(String zonePath)
    {
        // This reads the associated zone's status with expanded values, not the status of zonePath
        // itself.
        return getBaseReadRequest(zonePath + "/associatedzone/status/expanded");
    }
}
