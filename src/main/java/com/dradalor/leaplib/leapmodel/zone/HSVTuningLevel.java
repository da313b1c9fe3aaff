/*
 * Hue and saturation pair for HSV tuning. Both are primitive floats, so an unset value reads as
 * 0.0 rather than null, unlike the boxed Kelvin in WhiteTuningLevel.
 */
package com.dradalor.leaplib.leapmodel.zone;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HSVTuningLevel {
    @JsonProperty("Hue")
    private float mHue;

    @JsonProperty("Saturation")
    private float mSaturation;

    public float getHue() {
        return mHue;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public void setHue(float hue) {
        mHue = hue;
    }

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }
}
