/*
 * Extends the shared command model with two nested objects, which Jackson maps from the
 * GenerateLogPackageParameters and GenerateLogPackageSession keys. The getters and setters only
 * read and replace these references, with no checks or defaults, so either one may be null and a
 * caller must test it before reaching into it.
 */
package com.dradalor.leaplib.leapmodel.supportlogs;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;

public class LeapSupportLogCommandModel extends LeapCommandModel {
    @JsonProperty("GenerateLogPackageParameters")
    private LeapLogPackageParametersModel mGenerateLogPackageParameters;

    @JsonProperty("GenerateLogPackageSession")
    private LeapGenerateLogPackageSessionModel mGenerateLogPackageSession;

    public LeapLogPackageParametersModel getGenerateLogPackageParameters() {
        return mGenerateLogPackageParameters;
    }

    public LeapGenerateLogPackageSessionModel getGenerateLogPackageSession() {
        return mGenerateLogPackageSession;
    }

    public void setGenerateLogPackageParameters(LeapLogPackageParametersModel generateLogPackageParameters) {
        mGenerateLogPackageParameters = generateLogPackageParameters;
    }

    public void setGenerateLogPackageSession(LeapGenerateLogPackageSessionModel generateLogPackageSession) {
        mGenerateLogPackageSession = generateLogPackageSession;
    }
}
