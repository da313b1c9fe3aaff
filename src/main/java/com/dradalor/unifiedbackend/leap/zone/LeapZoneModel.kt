/*
 * Models a zone decoded with kotlinx.serialization from capitalized keys, where the control type
 * decides which of two nullable HVAC property objects hvacProperties returns.
 */
package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.common.LeapHrefModel
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacProperties
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacPropertiesSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.HvacProperties
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacProperties
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacPropertiesSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields but href default to null, so a payload holding only href still decodes.
 */
@Serializable
class LeapZoneModel (
    override val href: String,
    @SerialName("Name") val name: String? = null,
    @SerialName("ControlType") val controlType: ZoneControlType? = null,
    @SerialName("SingleSetPointHVACProperties")
    @Serializable(with = SingleSetPointHvacPropertiesSerializer::class)
    val singleSetPointHvacProperties: SingleSetPointHvacProperties? = null,
    @SerialName("DualSetPointHVACProperties")
    @Serializable(with = DualSetPointHvacPropertiesSerializer::class)
    val dualSetPointHvacProperties: DualSetPointHvacProperties? = null,
) : LeapHrefModel {
    /**
     * A null or non-HVAC controlType gives null even when a property field is set; a
     * DualSetPointHVAC zone whose payload holds only SingleSetPointHVACProperties also returns
     * null.
     */
    fun hvacProperties() : HvacProperties? {
        return when(controlType) {
            ZoneControlType.SingleSetPointHVAC -> singleSetPointHvacProperties
            ZoneControlType.DualSetPointHVAC -> dualSetPointHvacProperties
            else -> null
        }
    }
}
