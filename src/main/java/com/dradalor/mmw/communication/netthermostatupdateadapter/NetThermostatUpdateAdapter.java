/*
 * Mirrors thermostat service callbacks into the local store and into sticky EventBus
 * notifications, so a later subscriber still gets the last value posted. Each attribute callback
 * loads the stored CloudThermostatEntity by the thermostat's uid, copies one attribute (an enum by
 * its name, a temperature in the thermostat's own unit) and updates the row. It does nothing when
 * no row is stored or the value is null. A full refresh inserts every reported thermostat and,
 * while signed in, deletes stored ones the service no longer reports. Sign-in results, connection
 * losses and recognised error messages become notifications.
 */
package com.dradalor.mmw.communication.netthermostatupdateadapter;

import android.content.Context;

import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.thermostat.NetThermostatAuthorizationListener;
import com.dradalor.thermostat.NetThermostatUpdateListener;
import com.dradalor.thermostat.ecobee.PINCodeAuthorizationException;
import com.dradalor.thermostat.model.EcobeeService;
import com.dradalor.thermostat.model.NetThermostat;
import com.dradalor.thermostat.model.NetThermostatException;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.thermostat.nest.model.AccessToken;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Saves thermostat data changes received from Nest/ecobee services and posts
 * the matching notifications.
 */
public class NetThermostatUpdateAdapter implements NetThermostatUpdateListener,
        NetThermostatAuthorizationListener {

    private static final String LOGGER_TAG = NetThermostatUpdateAdapter.class.getSimpleName();
    /**
     * Substrings looked for in an exception message by onError; a match picks which UI
     * notification is posted.
     */
    private static final String NEST_DATA_RATE_LIMIT_ERROR_TEXT = "blocked";
    /**
     * Read from the ecobee service once, when the class loads.
     */
    private static final String ECOBEE_DATA_RATE_LIMIT_ERROR_TEXT =
            EcobeeService.getDataRateLimitErrorText();
    /**
     * Matched against the raw exception message only.
     */
    private static final String NEST_TSTAT_LOCKED_ERROR_TEXT = "lock temperature";

    private Context mContext;

    public NetThermostatUpdateAdapter(Context context) {
        mContext = context;
    }

    /**
     * Posts the sign-in error in every case, including a null exception; the service type and the
     * exception details are logged only when an exception is given.
     */
    @Override
    public void onAuthenticationFailure(NetThermostatService service, Exception ex) {
        // Authentication failed
        if (ex != null) {
            LoggingManager.e(LOGGER_TAG, "Authentication failure in thermostat service "
                    + service.getServiceType().name() + " : " + ex.getMessage());
            if (ex instanceof NetThermostatException) {
                LoggingManager.d(LOGGER_TAG, "Invalid Login for thermostat");
            } else if (ex instanceof PINCodeAuthorizationException) {
                PINCodeAuthorizationException pinEx = (PINCodeAuthorizationException) ex;
                LoggingManager.d(LOGGER_TAG,
                        "Error authenticating with Ecobee: " + pinEx.getErrorType().name());
            }
        }
        EventBus.getDefault().postSticky(TaskNotificationEnum.THERMOSTAT_SIGN_IN_ERROR);
    }

    /**
     * Posts the signed-in notification first, then saves the service's access token and its expiry
     * as a credential for the service type; with no token, only the notification happens.
     */
    @Override
    public void onAuthenticationSuccess(NetThermostatService service) {
        LoggingManager.i(LOGGER_TAG, "Authentication success for thermostat service "
                + service.getServiceType().name());
        EventBus.getDefault().postSticky(TaskNotificationEnum.THERMOSTAT_SIGNED_IN);
        AccessToken accessToken = service.getAccessToken();
        if (accessToken != null) {
            CloudThermostatCredentialEntity cloudThermostatCredentialEntity =
                    new CloudThermostatCredentialEntity(
                            service.getServiceType(),
                            accessToken.getToken(),
                            accessToken.getExpiryDate());
            cloudThermostatCredentialEntity.insert();
        }
    }

    /**
     * Stores the away mode as its enum name. The fan, operating-mode, schedule and temperature
     * callbacks below follow the same load, copy and update steps, with the same two null guards.
     */
    @Override
    public void onAwayModeChanged(NetThermostat tstat) {
        CloudThermostatEntity cloudThermostatEntity = CloudThermostatEntity.load(tstat.getUid());
        if (cloudThermostatEntity != null && tstat.getCurrentAwayMode() != null) {
            cloudThermostatEntity.setAwayMode(tstat.getCurrentAwayMode().name());
            cloudThermostatEntity.update();
        }
    }

    /**
     * Raises a sticky UI notification only; no stored data changes.
     */
    @Override
    public void onConnectionFailure(NetThermostatService service) {
        EventBus.getDefault().postSticky(UINotificationEnum.THERMOSTAT_SERVER_CONNECTION_ERROR);
    }

    /**
     * Example: message "blocked" on thermostat uid 7 named Hall logs "blocked on thermostat ID 7
     * (Hall)" and posts the rate-limit notification. A null exception or message leaves the text
     * empty, so neither notification is posted.
     */
    @Override
    public void onError(NetThermostat tstat, NetThermostatException ex) {
        // Matching runs on the exception message only. The thermostat id and name are added for
        // logging.
        String errorMessage = "";
        if (ex != null && ex.getMessage() != null) {
            errorMessage = ex.getMessage();
        }
        String exMessage = errorMessage;

        if (tstat != null) {
            errorMessage += " on thermostat ID " + tstat.getUid() + " (" + tstat.getName() + ")";
        }

        LoggingManager.e(LOGGER_TAG, "Net Thermostat error raised : " + errorMessage);
        // The rate-limit check comes first, so a message containing both a rate-limit text and the
        // lock text posts only the rate-limit notification.
        if (exMessage.contains(NEST_DATA_RATE_LIMIT_ERROR_TEXT)
                || exMessage.contains(ECOBEE_DATA_RATE_LIMIT_ERROR_TEXT)) {
            EventBus.getDefault().postSticky(UINotificationEnum.THERMOSTAT_DATA_RATE_LIMIT_ERROR);
        } else if (exMessage.contains(NEST_TSTAT_LOCKED_ERROR_TEXT)) {
            EventBus.getDefault().postSticky(UINotificationEnum.THERMOSTAT_LOCKED_LIMIT_ERROR);
        }
        // Reached after any notification, whether or not a text matched.
        CrashReportingManager.INSTANCE.logHandledException(ex);
    }


    @Override
    public void onFanModeChanged(NetThermostat tstat) {
        CloudThermostatEntity cloudThermostatEntity = CloudThermostatEntity.load(tstat.getUid());
        if (cloudThermostatEntity != null && tstat.getCurrentFanMode() != null) {
            cloudThermostatEntity.setFanMode(tstat.getCurrentFanMode().name());
            cloudThermostatEntity.update();
        }
    }

    @Override
    public void onOperatingModeChanged(NetThermostat tstat) {
        CloudThermostatEntity cloudThermostatEntity = CloudThermostatEntity.load(tstat.getUid());
        if (cloudThermostatEntity != null && tstat.getCurrentOperatingMode() != null) {
            cloudThermostatEntity.setOperatingMode(tstat.getCurrentOperatingMode().name());
            cloudThermostatEntity.update();
        }
    }

    @Override
    public void onScheduleStatusChanged(NetThermostat tstat) {
        CloudThermostatEntity cloudThermostatEntity = CloudThermostatEntity.load(tstat.getUid());
        if (cloudThermostatEntity != null && tstat.getScheduleStatus() != null) {
            cloudThermostatEntity.setScheduleStatus(tstat.getScheduleStatus().name());
            cloudThermostatEntity.update();
        }
    }

    /**
     * Writes the cool and heat setpoints independently, each converted to the thermostat's unit. A
     * null setpoint leaves its stored value as it was, and the row is updated whenever it exists,
     * even if both setpoints were null.
     */
    @Override
    public void onSetpointChanged(NetThermostat tstat) {
        CloudThermostatEntity cloudThermostatEntity = CloudThermostatEntity.load(tstat.getUid());
        if (cloudThermostatEntity != null) {
            if (tstat.getCurrentCoolSetpoint() != null) {
                cloudThermostatEntity.setCoolSetPoint(tstat.getCurrentCoolSetpoint()
                        .getInUnit(tstat.getTempUnit()));
            }
            if (tstat.getCurrentHeatSetpoint() != null) {
                cloudThermostatEntity.setHeatSetPoint(tstat.getCurrentHeatSetpoint()
                        .getInUnit(tstat.getTempUnit()));
            }
            cloudThermostatEntity.update();
        }
    }

    @Override
    public void onTemperatureChanged(NetThermostat tstat) {
        CloudThermostatEntity cloudThermostatEntity = CloudThermostatEntity.load(tstat.getUid());
        if (cloudThermostatEntity != null && tstat.getCurrentTemperature() != null) {
            cloudThermostatEntity.setCurrentTemperature(tstat.getCurrentTemperature()
                    .getInUnit(tstat.getTempUnit()));
            cloudThermostatEntity.update();
        }
    }

    /**
     * Stores nothing; the attribute-specific callbacks above do the saving.
     */
    @Override
    public void onThermostatDataChanged(NetThermostat tstat) {
    }

    /**
     * Synchronized, so two refreshes on this adapter run one after the other and don't interleave
     * inserting and purging rows.
     */
    @Override
    public synchronized void onThermostatDataRefreshed(NetThermostatService service, Exception e) {
        // Starts as every thermostat stored under this service's credential; the loop below
        // removes each one equal to a reported thermostat, leaving only the rows the service no
        // longer reports.
        List<CloudThermostatEntity> entities = CloudThermostatCredentialEntity
                .loadByServiceType(service.getServiceType()).getThermostats();

        // Update saved data for service
        for (NetThermostat updatedTstat : service.getThermostats()) {
            CloudThermostatEntity entity = new CloudThermostatEntity(updatedTstat);
            entity.insert();
            entities.remove(entity);
        }

        // If logged in, the locally saved entities that aren't on this account are deleted
        if (service.isLoggedIn()) {
            // Example: stored A, B and C, with A and C reported while signed in, means A and C are
            // inserted and B is deleted. When not signed in nothing is deleted, so a signed-out
            // service reporting no thermostats keeps the stored ones.
            for (CloudThermostatEntity entity : entities) {
                LoggingManager.d(LOGGER_TAG, "purging saved tstat: " + entity.getThermostatID());
                entity.delete();
            }
        }

        // The error only selects a log message. The refreshed notification below is posted either
        // way, after the stored data has been updated.
        if (e != null) {
            if (e instanceof NetThermostatException) {
                LoggingManager.d(LOGGER_TAG, e.getMessage());
            } else if (e instanceof IOException) {
                LoggingManager.d(LOGGER_TAG, "Timed out while refreshing thermostat");
            }
        } else if (CommonUtils.isNullOrEmpty(service.getThermostats())) {
            // Reached only when there is no error and the thermostat list is null or empty.
            LoggingManager.d(LOGGER_TAG, "Fetched themrostat service, "
                    + "but this account has no thermostats linked");
        }
        EventBus.getDefault().postSticky(UINotificationEnum.THERMOSTAT_DATA_REFRESHED);
    }
}
