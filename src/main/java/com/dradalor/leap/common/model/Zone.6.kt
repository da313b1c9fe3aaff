package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.constants.AvailableControlType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Only Switched zones resolve to a URL here; any other subtype reaches error(), which throws
 * IllegalStateException naming the subclass.
 */
internal fun link(zone: Zone, self: ZoneHref): LeapUrl =
  when (zone) {
    is Zone.Switched -> self.asOneZoneStatus()
    else -> {
        error("PrePairing Exception, Unsupported Zone.ControlType: ${zone::class.simpleName}")
    }
  }

/**
 * The JSON "ControlType" field selects the subclass by its SerialName, so an unlisted ControlType
 * value fails to decode.
 */
@Serializable
@JsonClassDiscriminator("ControlType")
sealed class Zone : IZone {
    // Optional fields shared by every zone type; absent in the JSON they stay null.
    val AvailableControlTypes: Array<AvailableControlType>? = null
    val AssociatedArea: LeapResource<AreaHref>? = null
    val Category: ZoneCategory? = null
    val Device: LeapResource<DeviceHref>? = null

    @Serializable
    @SerialName("Switched")
    data class Switched(
        override val href: ZoneHref,
        override val Name: String,
    ) : Zone() {
        override fun toUrl(): LeapUrl = link(this, href)
    }

    @Serializable
    @SerialName("Dimmed")
    data class Dimmed(
        override val href: ZoneHref,
        override val Name: String,
    ) : Zone() {
        override fun toUrl(): LeapUrl = link(this, href)
    }

    @Serializable
    @SerialName("ShadeWithTilt")
    data class ShadeWithTilt(
        override val href: ZoneHref,
        override val Name: String,
    ) : Zone()

    /**
     * The wire value is "Tilt", not the class name, so renaming this class leaves parsing
     * unchanged.
     */
    @Serializable
    @SerialName("Tilt")
    data class ShadeWithTiltOnly(
        override val href: ZoneHref,
        override val Name: String,
    ) : Zone()
}
