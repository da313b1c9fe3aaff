package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * model class mapped to a button for a device
 * in a LEAP bridge.
 */
data class LeapButtonModel(
    @field:JsonProperty("ButtonNumber")
    var buttonNumber: Long? = null,

    @field:JsonProperty("Parent")
    var parent: LeapHrefModel? = null,

    @field:JsonProperty("ProgrammingModel")
    var programmingModel: LeapProgrammingModel? = null,

    @field:JsonProperty("Engraving")
    var engraving: LeapButtonEngravingModel? = null,

    @field:JsonProperty("AssociatedLED")
    var associatedLED: LeapHrefModel? = null,
) : LeapHrefModel()
