package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import com.dradalor.leap.zone.hvac.DualSetPointHvacProperties
import com.dradalor.leap.zone.hvac.IHvacProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("ControlType")
sealed class Zone : IZone {

    /**
     * Chosen when the JSON "ControlType" field equals "DualSetPointHVAC"; that field picks the
     * subtype instead of the default "type".
     */
    @Serializable
    @SerialName("DualSetPointHVAC")
    data class DualSetPointHvac(
        @Serializable(with = ZoneHrefSerializer::class) override val href: ZoneHref,
        override val Name: String,
        val DualSetPointHVACProperties: DualSetPointHvacProperties,
    ) : Zone(), IHvacZone {
        /**
         * Lets callers read properties through IHvacZone without knowing the control type.
         */
        override val hvacProperties: IHvacProperties
            get() = DualSetPointHVACProperties
    }

}
