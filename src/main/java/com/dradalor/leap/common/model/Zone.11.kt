package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import com.dradalor.leap.zone.constants.ColorTuningProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Decoded polymorphically: the JSON "ControlType" field, not the default "type", picks the
 * subclass.
 */
@Serializable
@JsonClassDiscriminator("ControlType")
sealed class Zone : IZone {
    /**
     * Selected when "ControlType" equals "WhiteTune"; href is read through ZoneHrefSerializer.
     */
    @Serializable
    @SerialName("WhiteTune")
    data class WhiteTune(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
        @SerialName("ColorTuningProperties")
        val colorTuningProperties: ColorTuningProperties,
    ) : Zone()
}
