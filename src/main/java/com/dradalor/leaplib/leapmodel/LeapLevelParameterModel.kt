/*
 * Mutable holder for level settings; every property starts null, so only the fields a caller sets
 * carry values.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus

class LeapLevelParameterModel {
    @JsonProperty("AutoVibrancy") var autoVibrancy: EnableStateEnum? = null
    @JsonProperty("ColorTuningStatus") var colorTuningStatus: ColorTuningStatus? = null
    /**
     * Level is a whole number here, unlike the float level in the group parameter model.
     */
    @JsonProperty("Level") var level: Int? = null
    @JsonProperty("Vibrancy") var vibrancy: Int? = null
}
