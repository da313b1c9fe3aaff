package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.constants.AvailableControlType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

// MARK: - Zone
@Serializable
@JsonClassDiscriminator("ControlType")
sealed class Zone : IZone {
    /**
     * The null defaults let a zone decode when these keys are absent.
     */
    val AvailableControlTypes: Array<AvailableControlType>? = null
    val AssociatedArea: LeapResource<AreaHref>? = null
    val Category: ZoneCategory? = null
    val Device: LeapResource<DeviceHref>? = null

    abstract val href: ZoneHref
    abstract val Name: String

    /**
     * Chosen when the JSON "ControlType" value is "ShadeWithTiltWhenClosed"; its href and Name
     * keys are required.
     */
    @Serializable
    @SerialName("ShadeWithTiltWhenClosed")
    data class ShadeWithTiltWhenClosed(
        override val href: ZoneHref,
        override val Name: String
    ) : Zone()
}
