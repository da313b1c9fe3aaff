/*
 * Adds nullable, mutable button group and zone fields, both defaulting to null, to the href model
 * it extends.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapmodel.zone.LeapZoneModel

data class LeapAffectedZoneModel(
        @field:JsonProperty("ButtonGroup")
        var buttonGroup: LeapButtonGroupModel? = null,

        @field:JsonProperty("Zone")
        var zone: LeapZoneModel? = null
) : LeapHrefModel()
