package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

// Zone kinds are told apart by the "ControlType" field in JSON.
@Serializable
@JsonClassDiscriminator(discriminator = "ControlType")
sealed class Zone : IZone {
    abstract val href: ZoneHref

    /**
     * Capitalized so the property name matches the JSON key directly.
     */
    abstract val Name: String

    /**
     * JSON decodes into this class only when "ControlType" is "Receptacle"; values matching no
     * subclass fail decoding.
     */
    @Serializable
    @SerialName("Receptacle")
    data class Receptacle(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        override val Name: String,
    ) : Zone()

    @Serializable
    @SerialName("Shade")
    data class Shade(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        override val Name: String,
    ) : Zone()
}
