/*
 * Extends the shared service model with a GoogleHomeProperties object of the same PropertiesModel
 * type the Alexa service holds, so both expose Configuration as an href string that falls back to
 * an empty string.
 */
package com.dradalor.leaplib.leapmodel.voicealias.googleHome;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapBaseServiceModel;
import com.dradalor.leaplib.leapmodel.voicealias.PropertiesModel;

public class GoogleHomeServiceModel extends LeapBaseServiceModel {

    @JsonProperty("GoogleHomeProperties")
    private PropertiesModel mGoogleHomeProperties;

    public PropertiesModel getGoogleHomeProperties() {
        return mGoogleHomeProperties;
    }

    public void setGoogleHomeProperties(PropertiesModel googleHomeProperties) {
        mGoogleHomeProperties = googleHomeProperties;
    }
}
