/*
 * Models a LEAP zone's status as a sealed set of variants decoded from JSON. The Serializer reads
 * the raw object's keys to choose one of the two HVAC variants, or falls back to Generic. Dimmed
 * is never picked while decoding. It comes only from transformGenericZoneStatus, which the caller
 * runs afterward with the matching zone.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneHrefSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatus

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Decoding goes through the content-based Serializer below, so the JSON carries no type
 * discriminator field.
 */
@Serializable(with = LeapZoneStatus.Serializer::class)
sealed class LeapZoneStatus : ILeapZoneStatus {
    /**
     * Dimmed JSON has no key that sets it apart from Generic, so it can only be recognised once
     * the zone is known. For example, a dimmed zone with Level 75 becomes Dimmed(zone, 75) and
     * loses Vibrancy. With Level null it stays Generic.
     */
    companion object {
        // A generic status of a dimmed zone that carries a level becomes a Dimmed status.
        fun transformGenericZoneStatus(zoneStatus: Generic, zone: ILeapZone): LeapZoneStatus =
            if (zone is ILeapDimmedZone && zoneStatus.Level != null) Dimmed(zoneStatus.Zone, zoneStatus.Level)
            else zoneStatus
    }

    abstract val Zone: LeapResource<ZoneHref>

    /**
     * Every variant exposes its href through Zone, so callers need not know which subtype they
     * hold.
     */
    override val zoneHref: ZoneHref
        get() = Zone.href

    @Serializable
    data class Generic(
        override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
        val Level: Int? = null,
        val Vibrancy: Int? = null
    ) : LeapZoneStatus()

    @Serializable
    data class Dimmed(
        override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
        @SerialName("Level") override val level: Int
    ) : LeapZoneStatus(), ILeapDimmedStatus

    @Serializable
    data class SingleSetPointHvac(
        override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
        @SerialName(STATUS_KEY)
        override val status: SingleSetPointHvacStatus,
    ) : LeapZoneStatus(), ILeapHvacZoneStatus {
        companion object {
            /**
             * This constant is both the property name for the status and the key the Serializer
             * detects. Renaming it changes both together.
             */
            const val STATUS_KEY = "SingleSetPointHVACStatus"
        }
    }

    @Serializable
    data class DualSetPointHvac(
        override val Zone: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>,
        @SerialName(STATUS_KEY)
        override val status: DualSetPointHvacStatus,
    ) : LeapZoneStatus(), ILeapHvacZoneStatus {
        companion object {
            const val STATUS_KEY = "DualSetPointHVACStatus"
        }
    }

    internal object Serializer :
        JsonContentPolymorphicSerializer<LeapZoneStatus>(LeapZoneStatus::class) {
        // Picks the subtype by which HVAC status key the JSON object carries.
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out LeapZoneStatus> {
            // Single is tested first, so an object carrying both HVAC keys decodes as
            // SingleSetPointHvac.
            return when {
                element.jsonObject.containsKey(SingleSetPointHvac.STATUS_KEY) -> SingleSetPointHvac.serializer()
                element.jsonObject.containsKey(DualSetPointHvac.STATUS_KEY) -> DualSetPointHvac.serializer()
                else -> Generic.serializer()
            }
        }
    }
}
