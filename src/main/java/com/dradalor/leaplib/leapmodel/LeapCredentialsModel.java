/*
 * Jackson-mapped credential entry: a CredentialType string plus a nested JoinerParameters block.
 * CredentialType is a plain String, so any value read from JSON is kept without checking.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapCredentialsModel {

    @JsonProperty("CredentialType")
    private String mCredentialType;
    @JsonProperty("JoinerParameters")
    private LeapJoinerParametersModel mJoinerParameters;

    public String getCredentialType() {
        return mCredentialType;
    }

    public LeapJoinerParametersModel getJoinerParameters() {
        return mJoinerParameters;
    }

    public void setCredentialType(String mCredentialType) {
        this.mCredentialType = mCredentialType;
    }

    public void setJoinerParameters(LeapJoinerParametersModel joinerParameters) {
        this.mJoinerParameters = joinerParameters;
    }
}
