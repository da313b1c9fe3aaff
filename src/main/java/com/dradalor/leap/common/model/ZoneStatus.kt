/*
 * Decodes a zone's status JSON into one of several sealed subtypes, each holding the zone
 * reference plus one kind of reading: HVAC set points, fan speed, tilt, color tuning or level. The
 * nested Serializer checks which status key the object contains and hands decoding to that
 * subtype's generated serializer, falling back to Unknown. Every subtype exposes its zone through
 * zoneHref, which reads the href of the Zone resource.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.color.ColorTuningStatus
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import com.dradalor.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.leap.zone.loadcontroller.FanSpeedEnum

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

@Serializable(with = ZoneStatus.Serializer::class)
public sealed class ZoneStatus : IZoneStatus {
    /**
     * Each subtype overrides this, so the zone resource is a constructor field read from the JSON
     * name Zone, with its href decoded by ZoneHrefSerializer.
     */
    public abstract val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>
    override val zoneHref: ZoneHref
        get() = Zone.href

    public companion object {
        public const val SINGLE_HVAC_KEY: String = "SingleSetPointHVACStatus"
        public const val DUAL_HVAC_KEY: String = "DualSetPointHVACStatus"
        public const val LEVEL_KEY: String = "Level"
        public const val FAN_SPEED_KEY: String = "FanSpeed"
        public const val TILT_KEY: String = "Tilt"
        public const val COLOR_TUNING_STATUS_KEY: String = "ColorTuningStatus"
    }

    internal object Serializer :
            JsonContentPolymorphicSerializer<ZoneStatus>(ZoneStatus::class) {
        // Picks the subtype by which status key the JSON object carries.
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ZoneStatus> =
                when {
                    // jsonObject throws if the element is not a JSON object. The checks run in
                    // order and the first match wins, which matters because Tilt and ColorTuning
                    // objects may also carry Level.
                    SINGLE_HVAC_KEY in element.jsonObject -> SingleSetPointHvac.serializer()
                    DUAL_HVAC_KEY in element.jsonObject -> DualSetPointHvac.serializer()
                    FAN_SPEED_KEY in element.jsonObject -> FanSpeed.serializer()
                    TILT_KEY in element.jsonObject -> Tilt.serializer()
                    COLOR_TUNING_STATUS_KEY in element.jsonObject -> ColorTuning.serializer()
                    // Level is tested last, so that, for example, {"Tilt":30,"Level":50} is
                    // decoded as Tilt, not Level. Only objects with none of the earlier keys reach
                    // this branch.
                    LEVEL_KEY in element.jsonObject -> Level.serializer()
                    else -> Unknown.serializer()
                }
    }

    /**
     * Chosen when no known status key is present; it keeps only the zone reference.
     */
    @Serializable
    public data class Unknown(
            override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
    ) : ZoneStatus()

    @Serializable
    public data class FanSpeed(
            override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
            @SerialName(FAN_SPEED_KEY) override val fanSpeed: FanSpeedEnum,
    ) : ZoneStatus(), IFanSpeedStatus

    @Serializable
    public data class SingleSetPointHvac(
            override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
            @SerialName(SINGLE_HVAC_KEY) override val status: SingleSetPointHvacStatus,
    ) : ZoneStatus(), IHvacZoneStatus

    @Serializable
    public data class DualSetPointHvac(
            override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
            @SerialName(DUAL_HVAC_KEY) override val status: DualSetPointHvacStatus,
    ) : ZoneStatus(), IHvacZoneStatus

    @Serializable
    public data class Level(
            override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
            @SerialName(LEVEL_KEY) override val level: Int,
    ) : ZoneStatus(), ILevelStatus

    /**
     * Level defaults to null, so a tilt object without a Level key still decodes.
     */
    @Serializable
    public data class Tilt(
            override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
            @SerialName(TILT_KEY) override val tilt: Int,
            @SerialName(LEVEL_KEY) override val level: Int? = null,
    ) : ZoneStatus(), ITiltStatus, ILevelOptionalStatus

    @Serializable
    public data class ColorTuning(
            override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
            @SerialName("Level") override val level: Int? = null,
            @SerialName(COLOR_TUNING_STATUS_KEY) override val colorTuningStatus: ColorTuningStatus
    ) : ZoneStatus(), IColorTuningStatus
}
