package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.logger.Logger
import com.dradalor.leap.zone.constants.AvailableControlType
import com.dradalor.leap.zone.constants.ZoneCategoryType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("ControlType")
sealed class Zone : IZone {

    abstract override val href: ZoneHref
    abstract override val Name: String
    /**
     * These default to null, so a payload without them still decodes. They sit outside the
     * data-class constructors, so equals, hashCode and toString ignore them.
     */
    override var AvailableControlTypes: Array<AvailableControlType>? = null
    override var AssociatedArea: LeapResource<AreaHref>? = null
    override var Category: ZoneCategory? = null
    override var Device: LeapResource<DeviceHref>? = null

    fun isLight(): Boolean {
        // CCO counts as a light. FanSpeed and all shade types are never lights.
        return when (this) {
            is Switched -> {
                // A switched zone with no category is not treated as a light.
                this.Category?.let { isSwitchedLight(it) } ?: false
            }

            is Dimmed,
            is ColorTune,
            is WhiteTune,
            is SpectrumTune,
            is CCO -> true

            else -> false
        }
    }

    fun isShade(): Boolean {
        return this is Shade || this is ShadeWithTiltOnly || this is ShadeWithTilt || this is ShadeWithTiltWhenClosed
    }

    // A switched zone counts as a light unless its category marks it as a non-light load.
    private fun isSwitchedLight(category: ZoneCategory): Boolean {
        return when (category.Type) {
            // With an unknown type, the category's own IsLight flag decides.
            ZoneCategoryType.Unknown -> {
                Logger.info("Zone Category type is unknown")
                category.IsLight
            }
            // Only these three types exclude a switched zone. Any other known type counts as a
            // light.
            ZoneCategoryType.NotALight,
            ZoneCategoryType.CeilingFan,
            ZoneCategoryType.ExhaustFan -> false
            else -> true
        }
    }

    @SerialName("CCO")
    @Serializable
    data class CCO(
        override val href: ZoneHref,
        override val Name: String,
    ) : Zone()

    @SerialName("Switched")
    @Serializable
    data class Switched(
        override var href: ZoneHref,
        override var Name: String,
    ) : Zone()

    @SerialName("Dimmed")
    @Serializable
    data class Dimmed(
        override var href: ZoneHref,
        override var Name: String,
    ) : Zone()

    @SerialName("ColorTune")
    @Serializable
    data class ColorTune(
        override var href: ZoneHref,
        override var Name: String,
    ) : Zone()

    @SerialName("WhiteTune")
    @Serializable
    data class WhiteTune(
        override var href: ZoneHref,
        override var Name: String,
    ) : Zone()

    @SerialName("SpectrumTune")
    @Serializable
    data class SpectrumTune(
        override var href: ZoneHref,
        override var Name: String,
    ) : Zone()

    @SerialName("Shade")
    @Serializable
    data class Shade(
        override var href: ZoneHref,
        override var Name: String,
    ) : Zone()

    @SerialName("ShadeWithTiltOnly")
    @Serializable
    data class ShadeWithTiltOnly(
        override var href: ZoneHref,
        override var Name: String,
    ) : Zone()

    @SerialName("ShadeWithTilt")
    @Serializable
    data class ShadeWithTilt(
        override var href: ZoneHref,
        override var Name: String,
    ) : Zone()

    @SerialName("ShadeWithTiltWhenClosed")
    @Serializable
    data class ShadeWithTiltWhenClosed(
        override var href: ZoneHref,
        override var Name: String,
    ) : Zone()

    @SerialName("FanSpeed")
    @Serializable
    data class FanSpeed(
        override var href: ZoneHref,
        override var Name: String,
    ) : Zone()
}
