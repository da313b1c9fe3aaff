/*
 * Extends the base service model with the service's "Name" and its nested
 * "AutoProgrammerProperties" object, which Jackson builds as an
 * AutomaticProgrammingPropertiesModel.
 */
package com.dradalor.leaplib.leapmodel.automaticprogramming;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapBaseServiceModel;

public class AutomaticProgrammingServiceModel extends LeapBaseServiceModel {

    @JsonProperty(value = "AutoProgrammerProperties")
    private AutomaticProgrammingPropertiesModel mAutomaticProgrammingPropertiesModel;

    @JsonProperty(value = "Name")
    private String mName;

    /**
     * May return null if the JSON had no "AutoProgrammerProperties" key, so callers checking
     * isEnabled on the result should test for that first.
     */
    public AutomaticProgrammingPropertiesModel getAutomaticProgrammingProperties() {
        return mAutomaticProgrammingPropertiesModel;
    }

    public String getName() {
        return mName;
    }

    public void setAutomaticProgrammingProperties(AutomaticProgrammingPropertiesModel automaticProgrammingPropertiesModel) {
        mAutomaticProgrammingPropertiesModel = automaticProgrammingPropertiesModel;
    }

    public void setName(String name) {
        mName = name;
    }
}
