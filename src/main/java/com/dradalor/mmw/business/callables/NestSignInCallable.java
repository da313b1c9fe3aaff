package com.dradalor.mmw.business.callables;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.common.enums.ThermostatErrorStatusEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.thermostat.nest.model.AccessToken;

import java.util.List;
import java.util.concurrent.Semaphore;

import javax.security.auth.login.LoginException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Creates a Callable to signIn to Nest.
 * Parameter passed to the Callable class can be one of the following:
 * String - Nest PIN
 * AccessToken - Already available AccessToken
 */

public class NestSignInCallable implements TimedCallable<Void> {
    /**
     * Each call() recreates the semaphore, so permits left over from an earlier run never carry
     * over into this one.
     */
    private static final String LOGGER_TAG = NestSignInCallable.class.getSimpleName();
    private Object mParam = null;

    /**
     * Upper bound on the permits call() waits for: one from the sign-in result and one from the
     * thermostat data refresh.
     */
    private static final int MAX_PERMITS = 2;
    /**
     * Read when call() reaches the acquire, so waitForThermostatRefresh() has to be called before
     * that point to take effect.
     */
    private boolean mShouldWaitForThermostatData = false;
    private Semaphore mSemaphore = null;
    private LoginException mException = null;

    @Override
    public Void call() throws Exception {
        if (mParam == null) {
            throw new IllegalArgumentException("No argument provided");
        }

        // Starts with zero permits, so the acquire below blocks until an event handler releases.
        // It is created before registering so the handlers never see a null semaphore.
        mSemaphore = new Semaphore(0);

        try {
            EventBus.getDefault().register(this);

            NetThermostatService nestThermostatService = NetThermostatManager.getInstance().getServiceByType(NetThermostatManager.NetThermostatServiceType.Nest);

            // A parameter that is neither a String nor an AccessToken starts no login. The wait
            // then depends on events posted from elsewhere.
            if (mParam instanceof String) {
                // When using Nest PIN for authentication
                String pin = mParam.toString();
                nestThermostatService.login(pin);
            } else if (mParam instanceof AccessToken) {
                // When using existing Access Token for authentication
                AccessToken accessToken = (AccessToken) mParam;
                nestThermostatService.login(accessToken);
            }

            // Wait until login completed or failed
            mSemaphore.acquire(mShouldWaitForThermostatData ? MAX_PERMITS : 1);

            // Store the credentials on success, otherwise mark the stored credentials as invalid
            if (nestThermostatService.isLoggedIn()) {
                AccessToken accessToken = nestThermostatService.getAccessToken();
                CloudThermostatCredentialEntity cloudThermostatCredentialEntity = new CloudThermostatCredentialEntity(nestThermostatService.getServiceType(), accessToken.getToken(), accessToken.getExpiryDate());
                cloudThermostatCredentialEntity.setThermostatErrorStatus(ThermostatErrorStatusEnum.NORMAL.name());
                cloudThermostatCredentialEntity.insert();
                return null;
            } else {
                // On failure, a credential is marked INVALID_LOGIN only if one is already stored
                // for this service type. Nothing new is created.
                CloudThermostatCredentialEntity cloudThermostatCredentialEntity = CloudThermostatCredentialEntity.loadByServiceType(nestThermostatService.getServiceType());
                if (cloudThermostatCredentialEntity != null) {
                    cloudThermostatCredentialEntity.setThermostatErrorStatus(ThermostatErrorStatusEnum.INVALID_LOGIN.name());
                    cloudThermostatCredentialEntity.insert();
                }
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // Throw a LoginException if login failed
        if (mException != null) {
            throw mException;
        } else {
            // Throw exception when something went wrong but mException is not set
            throw new LoginException("Unable to login to Nest.");
        }
    }

    @Override
    public void setParams(List params) {
        // Only the first element is used. A null or empty list leaves mParam null, and call() then
        // throws IllegalArgumentException.
        if (!CommonUtils.isNullOrEmpty(params)) {
            mParam = params.get(0);
        }
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    /*************************** EventBus Methods *****************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInResultReceived(TaskNotificationEnum result) {
        switch (result) {
            case THERMOSTAT_SIGNED_IN:
                // Used a Sticky event
                EventBus.getDefault().removeStickyEvent(result);
                mSemaphore.release();

                break;
            case THERMOSTAT_SIGN_IN_ERROR:
                // Used a Sticky event
                EventBus.getDefault().removeStickyEvent(result);
                mException = new LoginException("Error Logging in to Nest");
                // Releases MAX_PERMITS so the acquire returns whether call() is waiting for one
                // permit or two.
                mSemaphore.release(MAX_PERMITS);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UINotificationEnum event) {
        if (event == UINotificationEnum.THERMOSTAT_DATA_REFRESHED) {
            LoggingManager.i(LOGGER_TAG, "THERMOSTAT_DATA_REFRESHED");
            EventBus.getDefault().removeStickyEvent(event);
            // Fires on every refresh, but only releases when call() is waiting for data. Any extra
            // permit is discarded because the next call() builds a new semaphore.
            if (mShouldWaitForThermostatData) {
                mSemaphore.release();
            }
        }
    }

    /**
     * Makes call() also wait for THERMOSTAT_DATA_REFRESHED after sign-in, not just for the sign-in
     * result.
     */
    public void waitForThermostatRefresh() {
        mShouldWaitForThermostatData = true;
    }
}
