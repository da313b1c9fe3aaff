/*
 * Holds one optional level-parameter block per JSON key, each left null until Jackson sets it from
 * a payload. A payload carrying only DimmedLevelParameters, for example, leaves the other seven
 * fields null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

class LeapMixedLevelParameterModel {
    @JsonProperty("DimmedLevelParameters")
    var dimmedLevelParameter: LeapLevelParameterModel? = null

    @JsonProperty("ShadeLevelParameters")
    var shadeLevelParameters: LeapLevelParameterModel? = null

    /**
     * The two tilt variants share one model type and differ only in the JSON key that fills them.
     */
    @JsonProperty("ShadeWithTiltLevelParameters")
    var shadeWithTiltLevelParameters: LeapLevelAndTiltParameterModel? = null

    @JsonProperty("ShadeWithTiltWhenClosedLevelParameters")
    var shadeWithTiltWhenClosedLevelParameters: LeapLevelAndTiltParameterModel? = null

    @JsonProperty("SpectrumTuningLevelParameters")
    var spectrumTuningLevelParameter: LeapLevelParameterModel? = null

    @JsonProperty("SwitchedLevelParameters")
    var switchedLevelParameter: LeapSwitchedLevelParameterModel? = null

    @JsonProperty("TiltParameters")
    var tiltParameters: LeapTiltParameterModel? = null

    @JsonProperty("WhiteTuningLevelParameters")
    var whiteTuningLevelParameters: LeapLevelParameterModel? = null
}
