/*
 * Holds a Kelvin color temperature as a boxed Integer, so it is null when the Kelvin key is absent
 * or never set.
 */
package com.dradalor.leaplib.leapmodel.zone;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WhiteTuningLevel {
    @JsonProperty("Kelvin")
    private Integer mKelvin;

    public Integer getKelvin() {
        return mKelvin;
    }

    public void setKelvin(Integer kelvin) {
        mKelvin = kelvin;
    }
}
