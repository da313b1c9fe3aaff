/*
 * Maps the same JSON keys as the expanded zone status model onto LeapZoneStatusBaseModel, but the
 * HVAC statuses go through the plain custom serializers.
 */
package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatusSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatusSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Differs from LeapZoneStatusExpandedModel only in the serializer classes, so the class chosen for
 * decoding picks the HVAC serializers. A missing Zone or HVAC key yields null, and href stays
 * mandatory.
 */
@Serializable
class LeapZoneStatusModel(
    override val href: String,
    @SerialName("Zone") override val zone: LeapZoneModel? = null,
    // Use the custom serializers here (can be null)
    @SerialName("SingleSetPointHVACStatus")
    @Serializable(with = SingleSetPointHvacStatusSerializer::class)
    override val singleSetPointHvacStatus: SingleSetPointHvacStatus? = null,

    @SerialName("DualSetPointHVACStatus")
    @Serializable(with = DualSetPointHvacStatusSerializer::class)
    override val dualSetPointHvacStatus: DualSetPointHvacStatus? = null
) : LeapZoneStatusBaseModel()
