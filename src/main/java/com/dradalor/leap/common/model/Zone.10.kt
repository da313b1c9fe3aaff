package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/*
    The "ControlType" field in the JSON object specifies the type of Zone.
 */
@Serializable
@JsonClassDiscriminator("ControlType")
sealed class Zone : IZone {
    /**
     * Each subclass overrides this and must attach ZoneHrefSerializer to its own property, as
     * Unknown does.
     */
    abstract val href: ZoneHref
    abstract val Name: String

    /*
        Zone whose ControlType is kept as the raw string.
     */
    @Serializable
    data class Unknown(
        @Serializable(ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val Name: String,
        @SerialName("ControlType")
        val ControlType: String) : Zone()
}
