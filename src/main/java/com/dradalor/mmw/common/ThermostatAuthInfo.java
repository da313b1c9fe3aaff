package com.dradalor.mmw.common;

/**
 * The app's registration with a thermostat cloud: its app id, secret and the URI the sign-in
 * page calls back.
 */
public class ThermostatAuthInfo {
    private final String mAppID;
    private final String mSecret;
    private final String mCallbackURI;

    public ThermostatAuthInfo(String appID, String secret, String callbackURI) {
        mAppID = appID;
        mSecret = secret;
        mCallbackURI = callbackURI;
    }

    public String getAppID() {
        return mAppID;
    }

    public String getSecret() {
        return mSecret;
    }

    public String getCallbackURI() {
        return mCallbackURI;
    }
}
