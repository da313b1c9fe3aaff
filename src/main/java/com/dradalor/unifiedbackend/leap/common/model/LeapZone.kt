/*
 * Models a LEAP zone as a sealed hierarchy whose concrete type is picked by the ControlType key.
 * The two HVAC variants expose their own properties object through the shared hvacProperties
 * member. Dimmed holds only href and name. Unknown keeps the raw ControlType string for zones that
 * match no known variant.
 */
package com.dradalor.unifiedbackend.leap.common.model
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneHrefSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacProperties
import com.dradalor.unifiedbackend.leap.zone.hvac.IHvacProperties
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

public const val LEAP_ZONE: String = "Zone"

/**
 * The same key string as the class discriminator declared on LeapZone.
 */
public const val LEAP_ZONE_CONTROL_TYPE: String = "ControlType"

@Serializable
@JsonClassDiscriminator("ControlType")
sealed class LeapZone : ILeapZone {
    /**
     * Chosen when ControlType is exactly "SingleSetPointHVAC"; the properties field has no
     * SerialName, so its Kotlin name is its JSON key.
     */
    @SerialName("SingleSetPointHVAC")
    @Serializable
    data class SingleSetPointHvac(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
        val SingleSetPointHVACProperties: SingleSetPointHvacProperties,
    ) : ILeapHvacZone, LeapZone() {
        /**
         * Lets callers using ILeapHvacZone read the set-point properties without knowing which
         * HVAC variant they hold.
         */
        override val hvacProperties: IHvacProperties
            get() = SingleSetPointHVACProperties
    }

    @SerialName("DualSetPointHVAC")
    @Serializable
    data class DualSetPointHvac(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
        val DualSetPointHVACProperties: DualSetPointHvacProperties,
    ) : ILeapHvacZone, LeapZone() {
        override val hvacProperties: IHvacProperties
            get() = DualSetPointHVACProperties
    }

    @SerialName("Dimmed")
    @Serializable
    data class Dimmed(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String
    ) : ILeapDimmedZone, LeapZone()

    /**
     * Has no SerialName, so no ControlType value selects it; LeapZoneSerializer decodes it
     * directly when the sealed decode fails.
     */
    @Serializable
    data class Unknown(
        @Serializable(with = ZoneHrefSerializer::class)
        override val href: ZoneHref,
        @SerialName("Name")
        override val name: String,
        val ControlType: String,
    ) : LeapZone()
}
