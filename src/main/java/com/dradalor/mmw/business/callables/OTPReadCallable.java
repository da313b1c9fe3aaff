/*
 * Fetches the remote access code integrations for one device MAC address using the given access
 * token. It returns the first code of the first integration, or null when there is none.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.cloudthings.models.RemoteAccessCodeModel;
import com.dradalor.cloudthings.models.RemoteApplicationModel;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * Creates a Callable to read the first remote access code of a device.
 */
public class OTPReadCallable implements TimedCallable {
    private final String mMacAddress;
    private final String mAccessToken;

    public OTPReadCallable(@NonNull String macAddress, @NonNull String accessToken) {
        mMacAddress = macAddress;
        mAccessToken = accessToken;
    }

    @Override
    public RemoteAccessCodeModel call() throws Exception {
        // The lookup result is indexed by MAC address with get, and this device's entry is cast
        // unchecked to a list of RemoteApplicationModel.
        List<RemoteApplicationModel> deviceManagementApplicationModels = (List) DeviceLoginCommunicatorManager.getCommunicator().getRemoteAccessCodeIntegrations(mAccessToken, mMacAddress, true).get(mMacAddress);

        RemoteAccessCodeModel remoteAccessCodeModel = null;
        // Null or empty integrations, or a first integration with no codes, leave the result null
        // instead of throwing.
        if (!CommonUtils.isNullOrEmpty(deviceManagementApplicationModels)) {
            RemoteApplicationModel deviceManagementApplicationModel = deviceManagementApplicationModels.get(0);

            List<RemoteAccessCodeModel> remoteAccessCodeModels = deviceManagementApplicationModel.getRemoteAccessCodes();

            if (!CommonUtils.isNullOrEmpty(remoteAccessCodeModels)) {
                remoteAccessCodeModel = remoteAccessCodeModels.get(0);
            }
        }
        return remoteAccessCodeModel;
    }

    @Override
    public void setParams(List list) {
    }

    @Override
    public int getTimeout() {
        return 5000;
    }
}
