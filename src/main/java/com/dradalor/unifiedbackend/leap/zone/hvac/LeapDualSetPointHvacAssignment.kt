/*
 * Holds a dual set-point HVAC assignment decoded with kotlinx.serialization: its href, an optional
 * zone resource and optional heating and cooling set points as Float temperature models.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.DualSetPointHvacAssignmentHref
import com.dradalor.unifiedbackend.leap.common.url.DualSetPointHvacAssignmentHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneHrefSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only href lacks a default and is read from the key "href"; the other fields default to null, so
 * payloads without them still decode, and both href types go through their own serializers.
 */
@Serializable
class LeapDualSetPointHvacAssignment(
    @Serializable(with = DualSetPointHvacAssignmentHrefSerializer::class)
    val href: DualSetPointHvacAssignmentHref,
    @SerialName("AssignableResource")
    val assignableResource: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>? = null,
    @SerialName("HeatingSetPoint")
    val heatingSetPoint: TemperatureScaleModel<Float>? = null,
    @SerialName("CoolingSetPoint")
    val coolingSetPoint: TemperatureScaleModel<Float>? = null,
)
