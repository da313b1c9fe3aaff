/*
 * Models the live status of one zone as read from JSON, with the zone's own description nested
 * under the "Zone" key. Decoding happens in two steps. First, Serializer reads Zone.ControlType to
 * choose a subclass. Then that subclass's generated serializer decodes the whole object, reading
 * Zone again into the matching Zone subtype. Subclasses differ only in which status fields they
 * carry (Level, Tilt, FanSpeed, ColorTuningStatus or an HVAC status) and in which interfaces
 * expose those fields. A new zone type needs both a subclass and a branch in selectDeserializer,
 * or it decodes as Unknown.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.color.ColorTuningStatus
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.leap.zone.hvac.DualSetPointHvacStatusExpandedSerializer
import com.dradalor.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.leap.zone.hvac.SingleSetPointHvacStatusExpandedSerializer
import com.dradalor.leap.zone.loadcontroller.FanSpeedEnum

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Status of a zone together with its expanded [Zone] object.
 *
 * The [ZoneStatusExpanded] class is the base class for all zone statuses, with subclasses
 * for different types of zones (e.g. [Shade], [Dimmed], [SpectrumTune], etc.).
 *
 * It is deserialized polymorphically by [Serializer], whose [Serializer.selectDeserializer] picks
 * the subclass from the "ControlType" property of the "Zone" object within the JSON element.
 */
@Serializable(ZoneStatusExpanded.Serializer::class)
sealed class ZoneStatusExpanded : IZoneStatusExpanded {
    /**
     * Each subclass narrows this to its own Zone subtype, so the nested Zone must decode as the
     * type matching the ControlType that chose the subclass.
     */
    abstract override val zone: Zone

    /**
     * The HVAC status is decoded with the expanded serializer named in the annotation, not the
     * status type's default serializer.
     */
    @Serializable
    data class SingleSetPointHvac(
        @SerialName("Zone") override val zone: Zone.SingleSetPointHvac,
        @SerialName("SingleSetPointHVACStatus")
        @Serializable(SingleSetPointHvacStatusExpandedSerializer::class)
        override val status: SingleSetPointHvacStatus,
    ) : ZoneStatusExpanded(), IHvacZoneStatusExpanded {
        companion object {
            /**
             * Holds the same key as the SerialName on status above, so changing one without the
             * other makes them disagree.
             */
            const val STATUS_KEY = "SingleSetPointHVACStatus"
        }
    }

    @Serializable
    data class DualSetPointHvac(
        @SerialName("Zone") override val zone: Zone.DualSetPointHvac,
        @SerialName("DualSetPointHVACStatus")
        @Serializable(DualSetPointHvacStatusExpandedSerializer::class)
        override val status: DualSetPointHvacStatus,
    ) : ZoneStatusExpanded(), IHvacZoneStatusExpanded {
        companion object {
            /**
             * Must stay equal to the SerialName on status above, as with the single set point
             * constant.
             */
            const val STATUS_KEY = "DualSetPointHVACStatus"
        }
    }

    /**
     * Level is taken as a plain Int; no range is enforced here.
     */
    @Serializable
    data class Dimmed(@SerialName("Zone") override val zone: Zone.Dimmed, @SerialName("Level") override val level: Int) :
        ZoneStatusExpanded(), ILevelStatus

    @Serializable
    data class ColorTune(
        @SerialName("Zone") override val zone: Zone.ColorTune,
        @SerialName("Level") override val level: Int,
        @SerialName("ColorTuningStatus") override val colorTuningStatus: ColorTuningStatus,
    ) : ZoneStatusExpanded(), ILevelStatus, IColorTuningStatus

    @Serializable
    data class Switched(@SerialName("Zone") override val zone: Zone.Switched, @SerialName("Level") override val level: Int) :
        ZoneStatusExpanded(), ILevelStatus

    @Serializable
    data class SpectrumTune(
        @SerialName("Zone") override val zone: Zone.SpectrumTune,
        @SerialName("Level") override val level: Int,
        @SerialName("ColorTuningStatus") override val colorTuningStatus: ColorTuningStatus,
    ) : ZoneStatusExpanded(), ILevelStatus, IColorTuningStatus

    /**
     * A CCO zone carries no status field besides its Zone.
     */
    @Serializable data class CCO(@SerialName("Zone") override val zone: Zone.CCO) : ZoneStatusExpanded()

    @Serializable
    data class WhiteTune(
        @SerialName("Zone") override val zone: Zone.WhiteTune,
        @SerialName("Level") override val level: Int,
        @SerialName("ColorTuningStatus") override val colorTuningStatus: ColorTuningStatus,
    ) : ZoneStatusExpanded(), ILevelStatus, IColorTuningStatus

    @Serializable
    data class Shade(@SerialName("Zone") override val zone: Zone.Shade, @SerialName("Level") override val level: Int) :
        ZoneStatusExpanded(), ILevelStatus

    /**
     * Unlike ShadeWithTilt, this has Tilt but no Level, and its zone is Zone.ShadeWithTiltOnly,
     * chosen when ControlType matches ZoneControlType.Tilt.
     */
    @Serializable
    data class Tilt(@SerialName("Zone") override val zone: Zone.ShadeWithTiltOnly, @SerialName("Tilt") override val tilt: Int) :
        ZoneStatusExpanded(), ITiltStatus

    /**
     * The "FanSpeed" value must decode as a FanSpeedEnum constant for this subclass to be built.
     */
    @Serializable
    data class FanSpeed(@SerialName("Zone") override val zone: Zone.FanSpeed, @SerialName("FanSpeed") override val fanSpeed: FanSpeedEnum) :
        ZoneStatusExpanded(), IFanSpeedStatus

    /** Similar to [Shade], but also includes blade tilt. */
    @Serializable
    data class ShadeWithTilt(
        @SerialName("Zone") override val zone: Zone.ShadeWithTilt,
        @SerialName("Level") override val level: Int,
        @SerialName("Tilt") override val tilt: Int,
    ) : ZoneStatusExpanded(), ILevelStatus, ITiltStatus

    /** Same fields as [ShadeWithTilt], for the ShadeWithTiltWhenClosed control type. */
    @Serializable
    data class ShadeWithTiltWhenClosed(
        @SerialName("Zone") override val zone: Zone.ShadeWithTiltWhenClosed,
        @SerialName("Level") override val level: Int,
        @SerialName("Tilt") override val tilt: Int,
    ) : ZoneStatusExpanded(), ILevelStatus, ITiltStatus

    /** Fallback case for when the zone type is unknown */
    @Serializable data class Unknown(@SerialName("Zone") override val zone: Zone.Unknown) : ZoneStatusExpanded()

    /**
     * Every subclass has a Zone, so zoneHref is always taken from zone.href.
     */
    override val zoneHref: ZoneHref get() = zone.href

    /**
     * Picks the concrete type from the JSON content itself, so the input needs no separate class
     * discriminator field.
     */
    object Serializer : JsonContentPolymorphicSerializer<ZoneStatusExpanded>(ZoneStatusExpanded::class) {
        /**
         * If the element is not a JSON object, or its "Zone" value is present but not an object,
         * jsonObject throws instead of falling back. If "Zone" or its "ControlType" is missing,
         * the chain yields null and the else branch picks Unknown.
         */
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out ZoneStatusExpanded> =
            when (element.jsonObject["Zone"]?.jsonObject?.get("ControlType")?.jsonPrimitive) {
                // Branches compare JsonPrimitive values, and equality checks both the content and
                // whether it was a quoted string. For example, a ControlType of the quoted string
                // form of ZoneControlType.Dimmed matches the Dimmed branch, but the same text
                // given unquoted falls to Unknown.
                JsonPrimitive(ZoneControlType.SingleSetPointHVAC.toString()) -> SingleSetPointHvac.serializer()
                JsonPrimitive(ZoneControlType.DualSetPointHVAC.toString()) -> DualSetPointHvac.serializer()
                JsonPrimitive(ZoneControlType.Dimmed.toString()) -> Dimmed.serializer()
                JsonPrimitive(ZoneControlType.ColorTune.toString()) -> ColorTune.serializer()
                JsonPrimitive(ZoneControlType.Switched.toString()) -> Switched.serializer()
                JsonPrimitive(ZoneControlType.SpectrumTune.toString()) -> SpectrumTune.serializer()
                JsonPrimitive(ZoneControlType.CCO.toString()) -> CCO.serializer()
                JsonPrimitive(ZoneControlType.WhiteTune.toString()) -> WhiteTune.serializer()
                JsonPrimitive(ZoneControlType.Shade.toString()) -> Shade.serializer()
                JsonPrimitive(ZoneControlType.Tilt.toString()) -> Tilt.serializer()
                JsonPrimitive(ZoneControlType.FanSpeed.toString()) -> FanSpeed.serializer()
                JsonPrimitive(ZoneControlType.ShadeWithTilt.toString()) -> ShadeWithTilt.serializer()
                // This is the last explicit branch. Any other ControlType text goes to Unknown,
                // which still needs a decodable "Zone" because that field has no default.
                JsonPrimitive(ZoneControlType.ShadeWithTiltWhenClosed.toString()) ->
                    ShadeWithTiltWhenClosed.serializer()
                else -> Unknown.serializer()
            }
    }
}
