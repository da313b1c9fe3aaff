/*
 * Decodes and encodes a zone status whose JSON keys "Zone", "SingleSetPointHVACStatus" and
 * "DualSetPointHVACStatus" map onto the nullable overrides of LeapZoneStatusBaseModel, with href
 * required. Both HVAC statuses go through the Expanded serializer variants instead of the type
 * defaults.
 */
package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatusExpandedSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatusExpandedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property but href defaults to null, so a payload holding only href still decodes, and a
 * key that is absent comes back as null.
 */
@Serializable
class LeapZoneStatusExpandedModel(
    override val href: String,
    @SerialName("Zone") override val zone: LeapZoneModel? = null,
    // Use the expanded custom serializers here (can be null)
    @SerialName("SingleSetPointHVACStatus")
    @Serializable(with = SingleSetPointHvacStatusExpandedSerializer::class)
    override val singleSetPointHvacStatus: SingleSetPointHvacStatus? = null,

    @SerialName("DualSetPointHVACStatus")
    @Serializable(with = DualSetPointHvacStatusExpandedSerializer::class)
    override val dualSetPointHvacStatus: DualSetPointHvacStatus? = null
) : LeapZoneStatusBaseModel()
