package com.dradalor.leaplib.leapmodel.supportlogs;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The session of a log package: the token that the upload is made with.
 */
public class LeapGenerateLogPackageSessionModel {

    @JsonProperty("Token")
    private String mToken;

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
