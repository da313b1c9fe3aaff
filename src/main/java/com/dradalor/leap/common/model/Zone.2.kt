package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.constants.ColorTuningProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The JSON "ControlType" field picks the subclass by its SerialName; an unlisted value fails
 * decoding.
 */
@Serializable
@JsonClassDiscriminator("ControlType")
sealed class Zone : IZone {
    @Serializable
    @SerialName("ColorTune")
    data class ColorTune(
        override val href: ZoneHref,
        override val Name: String,
        val ColorTuningProperties: ColorTuningProperties
    ) : Zone()


    @Serializable
    @SerialName("Dimmed")
    data class Dimmed(
        override val href: ZoneHref,
        override val Name: String
    ) : Zone()


}
