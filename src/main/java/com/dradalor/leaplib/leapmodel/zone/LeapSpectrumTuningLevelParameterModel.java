/*
 * Parameters for a spectrum tuning level request: an AutoVibrancy enable state, a nested
 * ColorTuningStatus and boxed Level and Vibrancy integers. Because Level and Vibrancy are Integer,
 * null means the value was absent or never set, and a caller must check for it before unboxing. No
 * ranges are enforced here; each setter stores exactly what it receives.
 */
package com.dradalor.leaplib.leapmodel.zone;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.EnableStateEnum;

public class LeapSpectrumTuningLevelParameterModel {

    @JsonProperty("AutoVibrancy")
    private EnableStateEnum mAutoVibrancy;

    @JsonProperty("ColorTuningStatus")
    private ColorTuningStatus mColorTuningStatus;

    @JsonProperty("Level")
    private Integer mLevel;

    @JsonProperty("Vibrancy")
    private Integer mVibrancy;

    public EnableStateEnum getAutoVibrancy() {
        return mAutoVibrancy;
    }

    public ColorTuningStatus getColorTuningStatus() {
        return mColorTuningStatus;
    }

    public Integer getLevel() { return mLevel; }

    public Integer getVibrancy() { return mVibrancy; }

    public void setAutoVibrancy(EnableStateEnum autoVibrancy) {
        mAutoVibrancy = autoVibrancy;
    }

    public void setColorTuningStatus(ColorTuningStatus colorTuningStatus) {
        mColorTuningStatus = colorTuningStatus;
    }

    public void setLevel(Integer level) { mLevel = level;}

    public void setVibrancy(Integer vibrancy) { mVibrancy = vibrancy;}
}
