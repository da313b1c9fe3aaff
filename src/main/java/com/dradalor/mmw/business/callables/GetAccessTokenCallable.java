/*
 * Exchanges the OAuth token given at construction for an access token through the device login
 * communicator, returning the string it produces.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class GetAccessTokenCallable implements TimedCallable<String> {

    private String mOauthToken;

    public GetAccessTokenCallable(final String oauthToken) {
        mOauthToken = oauthToken;
    }

    @Override
    public void setParams(final List params) {
    }

    @Override
    public int getTimeout() {
        return 5000;
    }

    @Override
    public String call() throws Exception {
        // The communicator's result or exception passes straight to the caller, with no check on
        // either.
        return DeviceLoginCommunicatorManager.getCommunicator().fetchAccessToken(mOauthToken);
    }
}
