package com.dradalor.mmw.business.request;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.converter.ZoneLevelConverter;
import com.dradalor.mmw.datastore.dao.generated.AvailableControlType;
import com.dradalor.mmw.datastore.dao.generated.Zone;

import java.io.IOException;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Static helpers only. The private constructor blocks instances.
 */
public class GoToLevelRequestFactory {

    private GoToLevelRequestFactory() {
    }

    /**
     * Builds a go-to-level request from the zone's stored state. A missing href always fails first
     * with IllegalArgumentException, whichever path is taken next.
     */
    public static LeapRequestResponseModel getGoToZoneLevelRequest(
            @NonNull Zone zone) throws IOException {

        final String zoneHref = zone.getHref();
        if (zoneHref == null) {
            throw new IllegalArgumentException("Missing zone href");
        }

        // If reading the control types throws DaoException, the request is built from the control
        // type alone, as if Dimmed were not offered.
        try {
            List<AvailableControlType> availableControlTypes = zone.getAvailableControlTypes();
            // The dimmed request is used only when the feature flag is on and the zone lists
            // Dimmed among its control types. Otherwise the control-type switch decides.
            if (FeatureEngine.INSTANCE.colorTuningDimmedLevelSupport().isEnabled() &&
                    AvailableControlType.containsDimmed(availableControlTypes)) {
                final Integer level = zone.getLevel();
                // A null level throws here instead of falling back to the switch, because the
                // catch only handles DaoException.
                if (level == null) {
                    throw new IllegalArgumentException("Missing zone level from zone properties");
                }
                return ZoneRequestCreator.getGoToDimmedLevelRequest(zoneHref, level);
            } else {
                return getSwitchedRequestNew(zone);
            }
        } catch (DaoException dbe) {
            return getSwitchedRequestNew(zone);
        }
    }

    private static final String LOGGER_TAG = Zone.class.getSimpleName();

    /**
     * Gets a "GO TO LEVEL" request for a zone based on the zone control type.
     * <p>
     * Uses the {@link ZoneControlTypeEnum} and zone href to build the appropriate request.
     * Switched, CCO and receptacle levels are converted with {@link ZoneLevelConverter}.
     *
     * @param zone the zone for which request needs to be created.
     * @return the request model for the zone's control type.
     * @throws IllegalArgumentException if the href, the needed level, tilt or fan speed is missing,
     *                                  or the control type is invalid.
     * @see ZoneRequestCreator#getGoToDimmedLevelRequest for dimmed.
     * @see ZoneRequestCreator#getGoToSwitchedLevelRequest for switched.
     * @see ZoneRequestCreator#getGoToCCOLevelRequest for CCO.
     * @see ZoneRequestCreator#getGoToReceptacleLevelRequest for receptacle.
     * @see ZoneRequestCreator#getGoToShadeLevelRequest for shade.
     * @see ZoneRequestCreator#getGoToShadeLevelWithTiltRequest for shade with tilt.
     * @see ZoneRequestCreator#getGoToShadeLevelWithTiltWhenClosedRequest for shade with tilt when closed.
     * @see ZoneRequestCreator#getGoToFanSpeedRequest for fan.
     * @see ZoneRequestCreator#getGoToTiltRequest for tilt.
     * @see ZoneRequestCreator#getGoToSpectrumTuningLevelRequest for Spectrum/Color Tune.
     * @see ZoneRequestCreator#getGoToWhiteTuningLevelRequest for White Tune.
     */
    private static LeapRequestResponseModel getSwitchedRequestNew(@NonNull Zone zone) throws IOException {

        // Check required parameters
        final String zoneHref = zone.getHref();
        if (zoneHref == null) {
            throw new IllegalArgumentException("Missing zone href");
        }

        // Read once for the early cases. Later cases read the same getter again.
        Integer currentLevel = zone.getLevel();
        // Any control type without its own case falls to default and throws.
        ZoneControlTypeEnum zcte = ZoneControlTypeEnum.safeValueOf(zone.getControlType());
        // Create the request for the control type
        switch (zcte) {
            // Dimmed, Shade and the tuning cases send the stored level unchanged.
            case Dimmed:
                if (currentLevel == null) {
                    throw new IllegalArgumentException("Missing dimmed zone level");
                }

                return ZoneRequestCreator.getGoToDimmedLevelRequest(zoneHref, currentLevel);

            // Switched, CCO and Receptacle levels go through ZoneLevelConverter before being sent.
            case Switched:
                if (currentLevel == null) {
                    throw new IllegalArgumentException("Missing switched zone level");
                }
                // Get the request
                return ZoneRequestCreator.getGoToSwitchedLevelRequest(zoneHref, ZoneLevelConverter.toSwitchedLevel(
                        currentLevel));

            case CCO:
                currentLevel = zone.getLevel();
                if (currentLevel == null) {
                    throw new IllegalArgumentException("Missing CCO zone level");
                }
                // Get the request
                return ZoneRequestCreator.getGoToCCOLevelRequest(zoneHref, ZoneLevelConverter.toCCOLevel(
                        currentLevel));

            case Receptacle:
                currentLevel = zone.getLevel();
                if (currentLevel == null) {
                    throw new IllegalArgumentException("Missing receptacle zone level");
                }
                // Get the request
                return ZoneRequestCreator.getGoToReceptacleLevelRequest(zoneHref, ZoneLevelConverter.toReceptacleLevel(
                        currentLevel));

            case Shade:
                currentLevel = zone.getLevel();
                if (currentLevel == null) {
                    throw new IllegalArgumentException("Missing shade zone level");
                }
                // Get the request
                return ZoneRequestCreator.getGoToShadeLevelRequest(zoneHref, currentLevel);
            // Fails only when both level and tilt are null. If just one is null, it is passed on
            // as null.
            case ShadeWithTilt:
                Integer currentTilt = zone.getTilt();

                if ((currentLevel == null) && (currentTilt == null)) {
                    throw new IllegalArgumentException("Missing shadeWithTilt zone level or tilt");
                }

                // Get the request
                return ZoneRequestCreator.getGoToShadeLevelWithTiltRequest(zoneHref, currentLevel, currentTilt);

            // Unlike ShadeWithTilt, this case needs both level and tilt.
            case ShadeWithTiltWhenClosed:
                currentLevel = zone.getLevel();
                currentTilt = zone.getTilt();

                if ((currentLevel == null) || (currentTilt == null)) {
                    throw new IllegalArgumentException(
                            "Missing shadeWithTiltWhenClosed zone level or tilt");
                }

                // Get the request
                return ZoneRequestCreator.getGoToShadeLevelWithTiltWhenClosedRequest(zoneHref, currentLevel,
                        currentTilt);

            // Fan speed is sent as the stored string, not as a level.
            case FanSpeed:
                String fanSpeed = zone.getFanSpeed();
                if (fanSpeed == null) {
                    throw new IllegalArgumentException("Missing zone fan speed");
                }

                // Get the request
                return ZoneRequestCreator.getGoToFanSpeedRequest(zoneHref, fanSpeed);

            case Tilt:
                currentTilt = zone.getTilt();
                if (currentTilt == null) {
                    throw new IllegalArgumentException("Missing zone tilt");
                }
                // Get the request
                return ZoneRequestCreator.getGoToTiltRequest(zoneHref, currentTilt);

            // Spectrum and Color Tune share one request builder.
            case SpectrumTune:
            case ColorTune:
                currentLevel = zone.getLevel();
                if (currentLevel == null) {
                    throw new IllegalArgumentException("Missing Spectrum/Color Tune Zone level");
                }
                return ZoneRequestCreator.getGoToSpectrumTuningLevelRequest(zoneHref, currentLevel);

            case WhiteTune:
                currentLevel = zone.getLevel();
                if (currentLevel == null) {
                    throw new IllegalArgumentException("Missing White Zone level");
                }
                return ZoneRequestCreator.getGoToWhiteTuningLevelRequest(zoneHref, currentLevel);

            default:
                throw new IllegalArgumentException("Invalid or missing zone control type");
        }
    }
}
