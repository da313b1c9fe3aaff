/*
 * Jackson-bound holder for the IncludeProcessorFiles flag of a log package request; the flag is a
 * boxed Boolean, so it stays null when the key is absent or never set.
 */
package com.dradalor.leaplib.leapmodel.supportlogs;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapLogPackageParametersModel {
    @JsonProperty("IncludeProcessorFiles")
    private Boolean mIncludeProcessorFiles;

    public Boolean getIncludeProcessorFiles() {
        return mIncludeProcessorFiles;
    }

    public void setIncludeProcessorFiles(Boolean includeProcessorFiles) {
        mIncludeProcessorFiles = includeProcessorFiles;
    }
}
