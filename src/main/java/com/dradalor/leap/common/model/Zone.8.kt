package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import com.dradalor.leap.zone.hvac.IHvacProperties
import com.dradalor.leap.zone.hvac.SingleSetPointHvacProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("ControlType")
sealed class Zone : IZone {
    /**
     * JSON whose "ControlType" field is "SingleSetPointHVAC" decodes to this subclass; renaming
     * the SerialName breaks that mapping.
     */
    @Serializable
    @SerialName("SingleSetPointHVAC")
    data class SingleSetPointHvac(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        override val Name: String,
        val SingleSetPointHVACProperties: SingleSetPointHvacProperties,
    ) : Zone(), IHvacZone {
        /**
         * Exposes the properties through IHvacZone without copying them.
         */
        override val hvacProperties: IHvacProperties get() = SingleSetPointHVACProperties
    }
}
