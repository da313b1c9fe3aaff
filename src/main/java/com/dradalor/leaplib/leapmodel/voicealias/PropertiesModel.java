/*
 * Holds two resource links, exposing Configuration as a bare href string while DataSummary stays a
 * full LeapHrefModel.
 */
package com.dradalor.leaplib.leapmodel.voicealias;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

public class PropertiesModel {
    @JsonProperty("Configuration")
    private LeapHrefModel mConfiguration;

    @JsonProperty("DataSummary")
    private LeapHrefModel mDataSummary;

    public String getConfiguration() {
        // Returns an empty string rather than null when no Configuration object exists yet.
        return mConfiguration != null ? mConfiguration.getHref() : "";
    }

    public LeapHrefModel getDataSummary() {
        return mDataSummary;
    }

    public void setConfiguration(String configuration) {
        // Creates the holder on first use, so an href can be stored even on a fresh instance;
        // later calls reuse that object and only overwrite its href.
        if (mConfiguration == null) {
            mConfiguration = new LeapHrefModel();
        }

        this.mConfiguration.setHref(configuration);
    }

    public void setDataSummary(LeapHrefModel dataSummary) {
        mDataSummary = dataSummary;
    }
}
