/*
 * Holds a PIN code and an auth token, fixed at construction because no setters exist; neither
 * value is checked for null.
 */
package com.dradalor.thermostat.ecobee;

public class PINAuthorizationObject {
    private String mPINCode;
    private String mAuthToken;

    public PINAuthorizationObject(String pinCode, String authToken) {
        mPINCode = pinCode;
        mAuthToken = authToken;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public String getPINCode() {
        return mPINCode;
    }
}
