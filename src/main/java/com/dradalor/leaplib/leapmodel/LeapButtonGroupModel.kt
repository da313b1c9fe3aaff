package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * the model class mapped to a button group
 * for a device in a LEAP bridge.
 */
data class LeapButtonGroupModel(
    @field:JsonProperty("SortOrder")
    var sortOrder: Long? = null,

    @field:JsonProperty("StopIfMoving")
    var stopIfMoving: String? = null,

    @field:JsonProperty("ProgrammingType")
    var programmingType: String? = null,

    @field:JsonProperty("Parent")
    var device: LeapDeviceModel? = null,

    @field:JsonProperty("Buttons")
    var buttons: List<LeapButtonModel>? = null,

    @field:JsonProperty("AffectedZones")
    var affectedZones: List<LeapAffectedZoneModel>? = null,
) : LeapHrefModel()
