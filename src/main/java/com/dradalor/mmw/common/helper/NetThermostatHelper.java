package com.dradalor.mmw.common.helper;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.ThermostatErrorStatusEnum;
import com.dradalor.mmw.common.enums.ThermostatModeEnum;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostat;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.thermostat.nest.model.AccessToken;
import com.dradalor.uicomponents.utils.ThermostatViewUtils;

public class NetThermostatHelper {

    /**
     * Determine if scheduling on/off is allowed given schedule status. Returns false if schedule status is not present
     */
    public static boolean canTurnScheduleOnOff(CloudThermostatEntity thermostat) {
        // A null thermostat yields false, and so does a schedule status that resolves to NONE.
        return thermostat != null &&
               ThermostatModeEnum.safeValueOf(thermostat.getScheduleStatus()) != ThermostatModeEnum.NONE;
    }

    /**
     * Builds an AccessToken from CloudThermostatCredentialEntity
     */
    public static AccessToken getAccessToken(NetThermostatService type) {
        // Null when no credential is stored for this service type. Otherwise the token is rebuilt
        // on every call from the stored auth token and expiry date.
        CloudThermostatCredentialEntity entity = CloudThermostatCredentialEntity.loadByServiceType(type.getServiceType());
        if (entity == null) {
            return null;
        }

        AccessToken.Builder builder = new AccessToken.Builder();
        builder.setToken(entity.getAuthToken())
               .setExpiryDate(entity.getTokenExpireDate());
        return builder.build();
    }

    /**
     * Get sign out button title based on service type
     */
    public static @StringRes
    int getSignOutButtonTitle(CloudThermostatEntity cloudThermostatEntity) {
        // A missing entity or service type falls back to the generic sign-out label, without
        // querying the manager.
        if (cloudThermostatEntity == null || cloudThermostatEntity.getServiceType() == null) {
            return R.string.btn_title_sign_out;
        }
        // The switch keys on the registered service's type. A type the manager doesn't know gets
        // the generic label.
        NetThermostatService originalService = NetThermostatManager.getInstance().getServiceByType(cloudThermostatEntity.getServiceType());
        if (originalService != null) {
            switch (originalService.getServiceType()) {
                case Nest:
                    return R.string.lbl_sign_out_nest;

                case Carrier:
                    return R.string.lbl_sign_out_carrier;

                case Ecobee:
                    return R.string.lbl_sign_out_ecobee;

                case Honeywell:
                    return R.string.lbl_sign_out_honeywell;

                case HoneywellLyric:
                    return R.string.lbl_sign_out_honeywell_lyric;

                default:
                    return R.string.btn_title_sign_out;
            }
        } else {
            return R.string.btn_title_sign_out;
        }
    }

    /**
     * Determine the increment/decrement step value of temperature that is represented by this thermostat
     */
    public static double getTempIncrementValue(CloudThermostatEntity thermostat) {
        // Only Celsius steps by 0.5. Fahrenheit, a null thermostat, or an unrecognised unit all
        // step by 1.
        if (thermostat != null &&
            ThermostatViewUtils.TemperatureUnit.safeValueOf(thermostat.getTempUnit()) == ThermostatViewUtils.TemperatureUnit.C) {
            return 0.5;
        } else {
            return 1;
        }
    }

    /**
     * Determines if this thermostat is in an error state based on the status field.
     * Returns true if the thermostat does not exist.
     */
    public static boolean isInErrorState(CloudThermostatEntity thermostat) {
        // Beyond this check the stored status is NORMAL, so the result depends on the service and
        // token state.
        if (thermostat == null || ThermostatErrorStatusEnum.safeValueOf(thermostat.getErrorStatus()) != ThermostatErrorStatusEnum.NORMAL) {
            return true;
        }

        ThermostatErrorStatusEnum tstatStatus = null;
        NetThermostatService thermostatService = NetThermostatManager.getInstance()
                                                                     .getServiceByType(thermostat.getServiceType());
        // A registered service with a token object but an empty token string counts as
        // INVALID_LOGIN.
        if (thermostatService != null && thermostatService.getAccessToken() != null) {
            // If there's no token then an invalid login is inferred
            if (CommonUtils.isNullOrEmpty(thermostatService.getAccessToken().getToken())) {
                tstatStatus = ThermostatErrorStatusEnum.INVALID_LOGIN;
            } else {
                tstatStatus = ThermostatErrorStatusEnum.safeValueOf(thermostat.getErrorStatus());
            }
        } else {
            // If there's no thermostat service object then "LOGGED_OUT" error is inferred
            tstatStatus = ThermostatErrorStatusEnum.LOGGED_OUT;
        }

        boolean isInErrorState = true;
        if (tstatStatus != null) {
            switch (tstatStatus) {
                case DISCONNECTED:
                case NO_DEVICE:
                case INVALID_LOGIN:
                case LOGGED_OUT:
                    isInErrorState = true;
                    break;
                default:
                    // Other statuses are not treated as error states
                    isInErrorState = false;
            }
        }
        return isInErrorState;
    }

    /**
     * True when the cool and heat setpoints are closer than the required delta. For example, cool
     * 74, heat 72, delta 3 gives a gap of 2, which is below 3. A null thermostat gives false.
     */
    public static boolean isInTempDeltaViolation(CloudThermostatEntity thermostat) {
        return thermostat != null && (thermostat.getCoolSetPoint() - thermostat.getHeatSetPoint()) < thermostat.getHeatCoolDelta();
    }

    /**
     * The thermostat target and schedule controls should be enabled if:
     * Setpoint can be adjusted when out of away mode
     * or
     * Device supports eco mode
     */
    public static boolean isSetpointAllowedToChangeDueToAwayMode(CloudThermostatEntity thermostatEntity) {
        // The entity must be non-null because it is dereferenced without a check.
        ThermostatModeEnum awayMode = ThermostatModeEnum.safeValueOf(thermostatEntity.getAwayMode());
        // && binds tighter than ||, so ECO support alone allows changes whatever the away mode is.
        return thermostatEntity.isModeSupported(NetThermostat.HvacOperatingMode.ECO) ||
               awayMode != ThermostatModeEnum.AWAY && awayMode != ThermostatModeEnum.AUTOAWAY;
    }
}
