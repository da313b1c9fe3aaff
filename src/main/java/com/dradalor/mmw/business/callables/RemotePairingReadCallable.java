package com.dradalor.mmw.business.callables;

import androidx.annotation.NonNull;

import com.dradalor.cloudthings.helpers.IntegrationHelper;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.integrations.interfaces.IIntegration;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;
import java.util.Locale;

/**
 * A callable to read integrations via remote pairing.
 */
public class RemotePairingReadCallable implements TimedCallable<List<IIntegration>> {

    @NonNull
    private final String mMacAddress;
    @NonNull
    private final String mAccessToken;
    private final boolean mReadAll;

    /**
     * @param macAddress  mac address of current gateway
     * @param accessToken user account authentication token
     */
    public RemotePairingReadCallable(@NonNull String macAddress,
                                     @NonNull String accessToken) {
        // Defaults to reading every integration for the account rather than only this gateway's.
        this(macAddress, accessToken, true);
    }

    /**
     * @param macAddress  mac address of current gateway
     * @param accessToken user account authentication token
     * @param readAll     {@code true} to return global get or {@code false} to return local get only
     */
    public RemotePairingReadCallable(@NonNull String macAddress,
                                     @NonNull String accessToken, boolean readAll) {
        mMacAddress = macAddress;
        mAccessToken = accessToken;
        mReadAll = readAll;
    }

    @Override
    public List<IIntegration> call() throws Exception {
        // Empty strings are rejected as well as null, when the task runs.
        if (CommonUtils.isNullOrEmpty(mMacAddress) || CommonUtils.isNullOrEmpty(mAccessToken)) {
            throw new IllegalArgumentException("No Mac Address or access token provided");
        }

        // The formatted mac is used both as the request filter and as the scope for converting
        // results, so both use the same format.
        String mac = CommonUtils.formatMacAddress(mMacAddress);

        return IntegrationHelper.convertRemoteApplicationModelsToScopedIIntegrations(
                DeviceLoginCommunicatorManager.getCommunicator().getRemoteIntegrations(
                        mAccessToken,
                        Locale.getDefault().getLanguage(),
                        mReadAll ? null : mac),
                mac, true);
    }

    @Override
    public void setParams(List parameters) {
    }

    @Override
    public int getTimeout() {
        return 5000;
    }
}
