/*
 * Extends the shared service model with an AlexaProperties object, reusing PropertiesModel, the
 * same type the Google Home service holds, so its Configuration link is read as an href string.
 */
package com.dradalor.leaplib.leapmodel.voicealias.alexa;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapBaseServiceModel;
import com.dradalor.leaplib.leapmodel.voicealias.PropertiesModel;

public class AlexaServiceModel extends LeapBaseServiceModel {

    @JsonProperty("AlexaProperties")
    private PropertiesModel mAlexaProperties;

    public PropertiesModel getAlexaProperties() {
        return mAlexaProperties;
    }

    public void setAlexaProperties(PropertiesModel alexaProperties) {
        mAlexaProperties = alexaProperties;
    }
}
