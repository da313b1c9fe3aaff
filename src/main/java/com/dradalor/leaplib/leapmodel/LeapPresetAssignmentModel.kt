/*
 * Maps a preset assignment's JSON keys onto mutable fields that all default to null, linking a
 * parent preset and an affected zone.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapmodel.zone.LeapZoneModel

/**
 * As a data class, its equals, hashCode and toString cover only these six constructor properties,
 * not anything inherited from LeapHrefModel.
 */
data class LeapPresetAssignmentModel(
    @JsonProperty("Name")
    var name: String? = null,
    @JsonProperty("Delay")
    var delay: Int? = null,
    @JsonProperty("Fade")
    var fade: Int? = null,
    @JsonProperty("Level")
    var level: Int? = null,
    @JsonProperty("Parent")
    var parent: LeapPresetModel? = null,
    @JsonProperty("AffectedZone")
    var affectedZone: LeapZoneModel? = null
) : LeapHrefModel()
