/*
 * Defines a sealed family of zone types that kotlinx.serialization decodes from JSON, choosing the
 * subclass from the "ControlType" field. Each subclass carries its own href and name as
 * constructor properties, and some add tuning or HVAC properties. The optional area, device,
 * category and control-type fields live on the base class and are shared by every subclass.
 * isLight and isShade classify a decoded zone by its subclass, and for a Switched zone by its
 * category too. link supplies the status URL that Switched and Dimmed zones expose through toUrl.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.logger.Logger
import com.dradalor.leap.zone.constants.AvailableControlType
import com.dradalor.leap.zone.constants.ColorTuningProperties
import com.dradalor.leap.zone.constants.ZoneCategoryType
import com.dradalor.leap.zone.hvac.DualSetPointHvacProperties
import com.dradalor.leap.zone.hvac.IHvacProperties
import com.dradalor.leap.zone.hvac.SingleSetPointHvacProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

const val LEAP_ZONE = "Zone"
const val LEAP_ZONE_CONTROL_TYPE = "ControlType"

/**
 * Only Switched and Dimmed zones resolve to a URL here; any other subtype reaches error(), which throws
 * IllegalStateException naming the subclass.
 */
internal fun link(zone: Zone, self: ZoneHref): LeapUrl =
  when (zone) {
    is Zone.Switched, is Zone.Dimmed -> self.status
    else -> {
        error("PrePairing Exception, Unsupported Zone.ControlType: ${zone::class.simpleName}")
    }
  }

/**
 * The JSON "ControlType" field picks the subclass by its SerialName; a value that no subclass
 * lists fails here, and ZoneSerializer then decodes the zone as [Unknown].
 */
@Serializable
@JsonClassDiscriminator("ControlType")
sealed class Zone : IZone {

    /**
     * Each subclass overrides href and name in its primary constructor, so these two take part in
     * the generated equals, hashCode and copy.
     */
    abstract override val href: ZoneHref
    abstract override val name: String
    /**
     * The four var fields below sit in the class body rather than in any constructor, so
     * data-class equality and copy ignore them. Because they default to null, a JSON object
     * without these keys still decodes and leaves them null.
     */
    @SerialName("AvailableControlTypes")
    override var availableControlTypes: Array<AvailableControlType>? = null
    @SerialName("AssociatedArea")
    override var associatedArea: LeapResource<AreaHref>? = null
    @SerialName("Category")
    override var category: ZoneCategory? = null
    @SerialName("Device")
    override var device: LeapResource<DeviceHref>? = null

    /**
     * Switched depends on its category. Dimmed, the three tune types and CCO are always lights,
     * and every other subclass, Unknown included, is not.
     */
    fun isLight(): Boolean {
        return when (this) {
            is Switched -> {
                // A Switched zone with no Category is not a light. For example, category Type
                // CeilingFan gives false, while Type Unknown with IsLight true gives true.
                this.category?.let { isSwitchedLight(it) } ?: false
            }

            is Dimmed,
            is ColorTune,
            is WhiteTune,
            is SpectrumTune,
            is CCO -> true

            else -> false
        }
    }

    /**
     * Counts the four shade subclasses, including the "Tilt" one; OpenCloseStop is not a shade
     * here.
     */
    fun isShade(): Boolean {
        return this is Shade || this is ShadeWithTiltOnly || this is ShadeWithTilt || this is ShadeWithTiltWhenClosed
    }

    // A switched zone counts as a light unless its category marks it as a non-light load.
    private fun isSwitchedLight(category: ZoneCategory): Boolean {
        return when (category.Type) {
            // With no usable type, the decision falls back to the category's own IsLight flag and
            // logs the fact.
            ZoneCategoryType.Unknown -> {
                Logger.info("Zone Category type is unknown")
                category.IsLight
            }
            // Fan loads are excluded explicitly; any other known type counts as a light.
            ZoneCategoryType.NotALight,
            ZoneCategoryType.CeilingFan,
            ZoneCategoryType.ExhaustFan -> false
            else -> true
        }
    }

    /**
     * CCO counts as a light in isLight but has no toUrl.
     */
    @SerialName("CCO")
    @Serializable
    data class CCO(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
    ) : Zone()

    @SerialName("Switched")
    @Serializable
    data class Switched(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
    ) : Zone() {
        /**
         * Passing this class to link always takes its first branch, so the result is href.status
         * and the error path is never reached from here.
         */
        fun toUrl(): LeapUrl = link(this, href)
    }

    @SerialName("Dimmed")
    @Serializable
    data class Dimmed(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
    ) : Zone() {
        /**
         * Like Switched, this hits link's Switched/Dimmed branch and returns href.status.
         */
        fun toUrl(): LeapUrl = link(this, href)
    }

    /**
     * ColorTuningProperties has no default, so a ColorTune object whose JSON lacks that key fails
     * to decode.
     */
    @SerialName("ColorTune")
    @Serializable
    data class ColorTune(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
        @SerialName("ColorTuningProperties")
        val colorTuningProperties: ColorTuningProperties,
    ) : Zone()

    @SerialName("WhiteTune")
    @Serializable
    data class WhiteTune(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
        @SerialName("ColorTuningProperties")
        val colorTuningProperties: ColorTuningProperties,
    ) : Zone()

    @SerialName("SpectrumTune")
    @Serializable
    data class SpectrumTune(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
        @SerialName("ColorTuningProperties")
        val colorTuningProperties: ColorTuningProperties,
    ) : Zone()

    /**
     * JSON decodes into this class only when "ControlType" is "Receptacle".
     */
    @SerialName("Receptacle")
    @Serializable
    data class Receptacle(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
    ) : Zone()

    /**
     * This is one of the four classes that isShade accepts.
     */
    @SerialName("Shade")
    @Serializable
    data class Shade(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
    ) : Zone()

    /**
     * A JSON "ControlType" of "Tilt", not "ShadeWithTiltOnly", selects this class.
     */
    @SerialName("Tilt")
    @Serializable
    data class ShadeWithTiltOnly(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
    ) : Zone()

    @SerialName("ShadeWithTilt")
    @Serializable
    data class ShadeWithTilt(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
    ) : Zone()

    @SerialName("ShadeWithTiltWhenClosed")
    @Serializable
    data class ShadeWithTiltWhenClosed(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
    ) : Zone()

    /**
     * FanSpeed is neither a light nor a shade under isLight and isShade.
     */
    @SerialName("FanSpeed")
    @Serializable
    data class FanSpeed(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
    ) : Zone()

    /**
     * OpenCloseStop is not a shade for isShade, despite the other shade types.
     */
    @SerialName("OpenCloseStop")
    @Serializable
    data class OpenCloseStop(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
    ) : Zone()

    @SerialName("SingleSetPointHVAC")
    @Serializable
    data class SingleSetPointHvac(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
        val SingleSetPointHVACProperties: SingleSetPointHvacProperties,
    ) : Zone(), IHvacZone {
        // Exposes the single-set-point properties through the common IHvacZone view, so callers
        // can read them without checking the subclass.
        override val hvacProperties: IHvacProperties get() = SingleSetPointHVACProperties
    }

    /**
     * Chosen when the JSON "ControlType" field equals "DualSetPointHVAC".
     */
    @SerialName("DualSetPointHVAC")
    @Serializable
    data class DualSetPointHvac(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
        val DualSetPointHVACProperties: DualSetPointHvacProperties,
    ) : Zone(), IHvacZone {
        /**
         * As in SingleSetPointHvac, the JSON key is the property name DualSetPointHVACProperties,
         * and this getter returns it as IHvacProperties.
         */
        override val hvacProperties: IHvacProperties
            get() = DualSetPointHVACProperties
    }

    /*
        Zone whose ControlType is kept as the raw string.
     */
    @Serializable
    data class Unknown(
        @Serializable(ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
        @SerialName("ControlType")
        val ControlType: String) : Zone()
}
