/*
 * Renames the default home: with no access token it only sets the name locally, otherwise it sends
 * the name to the cloud through the device login communicator. The local name is changed only if
 * the cloud accepts it. The returned Boolean reports whether the new name was kept, and a missing
 * default home throws before any token is read.
 */
package com.dradalor.mmw.business.callables;

import androidx.annotation.NonNull;

import com.dradalor.cloudthings.DeviceLoginCommunicator;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class HomeNameUpdateCallable implements TimedCallable<Boolean> {
    private static final String LOGGER_TAG = HomeNameUpdateCallable.class.getSimpleName();

    private final String mMacAddress;
    private final String mNewName;

    @Override
    public Boolean call() throws Exception {
        IConnectable system = AppHelper.getDefaultSystem();
        if(system == null) {
            throw new IllegalArgumentException("No default home found");
        }

        // Blocks the calling thread until the auth store yields the token, so call() has to run
        // off the main thread; a null or empty token selects the local-only branch.
        String accessToken = SessionManager.getInstance().getSession().getAuthStore().getAccessToken().blockingGet().get();
        if(CommonUtils.isNullOrEmpty(accessToken)) {
            system.setName(mNewName);
            LutLog.d(LOGGER_TAG, "Access token is unavailable, hence just saving name in persistence.");
            return true;
        } else {
            DeviceLoginCommunicator communicator = DeviceLoginCommunicatorManager.getCommunicator();
            // A false result leaves the local name unchanged, so the local and cloud names stay in
            // step.
            boolean result = communicator.setSystemName(accessToken, mMacAddress, mNewName);
            LutLog.d(LOGGER_TAG, "Result of name save - " + result);
            if(result) {
                system.setName(mNewName);
            }
            return result;
        }
    }

    @Override
    public int getTimeout() {
        return 5000;
    }

    @Override
    public void setParams(List params) {
        // NA
    }

    /**
     * Both values are fixed here; setParams ignores whatever it is given.
     */
    public HomeNameUpdateCallable(@NonNull String macAddress, @NonNull String newName) {
        mMacAddress = macAddress;
        mNewName = newName;
    }
}
