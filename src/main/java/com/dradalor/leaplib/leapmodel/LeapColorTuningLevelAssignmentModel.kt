/*
 * Jackson-mapped model of a color tuning level assignment, inheriting LeapHrefModel and holding
 * tuning status, level, fade and delay times, and references to its parent and assignable
 * resource.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus

class LeapColorTuningLevelAssignmentModel : LeapHrefModel() {

    @JsonProperty("ColorTuningStatus")
    var colorTuningStatus: ColorTuningStatus? = null

    @JsonProperty("Level")
    var level: Int? = null

    @JsonProperty("FadeTime")
    var fadeTime: String? = null

    @JsonProperty("DelayTime")
    var delayTime: String? = null

    /**
     * Include.ALWAYS writes Parent even when null, as does AssignableResource below.
     */
    @JsonProperty("Parent")
    @JsonInclude(JsonInclude.Include.ALWAYS)
    var parent: LeapHrefModel? = null

    @JsonProperty("AssignableResource")
    @JsonInclude(JsonInclude.Include.ALWAYS)
    var assignableResource: LeapHrefModel? = null
}
