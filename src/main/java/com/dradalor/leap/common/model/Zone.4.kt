package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The JSON field "ControlType" picks the subclass by its SerialName, so a value other than
 * "FanSpeed" or "OpenCloseStop" fails decoding.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "ControlType")
sealed class Zone : IZone {
    @Serializable
    @SerialName("FanSpeed")
    data class FanSpeed(
            @Serializable(with = ZoneHrefSerializer::class)
            override val href: ZoneHref,
            override val Name: String
    ) : Zone()

    @Serializable
    @SerialName("OpenCloseStop")
    data class OpenCloseStop(
            @Serializable(with = ZoneHrefSerializer::class)
            override val href: ZoneHref,
            override val Name: String
    ) : Zone()
}
