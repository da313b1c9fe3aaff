/*
 * Decodes a zone's status from JSON, picking a subtype by which status key the object holds. The
 * custom Serializer inspects the raw JSON object before decoding and routes it to the
 * single-set-point, dual-set-point or fallback Unknown subtype. Each subtype carries the Zone
 * resource, from which zoneHref is derived.
 */
package com.dradalor.unifiedbackend.leap.zone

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

@Serializable(with = LeapZoneStatus.Serializer::class)
sealed class LeapZoneStatus: ILeapZoneStatus {
    /**
     * zoneHref is computed from Zone on every access, so it always matches the decoded resource.
     */
    override val zoneHref: ZoneHref get() = Zone.href
    abstract val Zone: LeapResource<ZoneHref>

    @Serializable
    data class SingleSetPointHvac(
        @SerialName("Zone")
        override val Zone: LeapResource<@Serializable(ZoneHrefSerializer::class) ZoneHref>,

        @SerialName(STATUS_KEY)
        override val status: SingleSetPointHvacStatus
    ): LeapZoneStatus(), ILeapHvacZoneStatus {
        companion object {
            /**
             * This constant is both the status field's JSON name and the key the Serializer tests,
             * so renaming it changes both together.
             */
            const val STATUS_KEY = "SingleSetPointHVACStatus"
        }
    }

    @Serializable
    data class DualSetPointHvac(
        @SerialName("Zone")
        override val Zone: LeapResource<@Serializable(ZoneHrefSerializer::class) ZoneHref>,

        @SerialName(STATUS_KEY)
        override val status: DualSetPointHvacStatus
    ): LeapZoneStatus(), ILeapHvacZoneStatus {
        companion object {
            const val STATUS_KEY = "DualSetPointHVACStatus"
        }
    }

    /**
     * Unknown holds only the zone, so any object lacking both status keys still has a subtype to
     * decode into, provided it has a Zone field.
     */
    @Serializable
    data class Unknown(
        @SerialName("Zone")
        override val Zone: LeapResource<@Serializable(ZoneHrefSerializer::class) ZoneHref>
    ): LeapZoneStatus()

    object Serializer : JsonContentPolymorphicSerializer<LeapZoneStatus>(LeapZoneStatus::class) {
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out LeapZoneStatus> =
            when {
                // The single-set-point key is tested first, so an object holding both status keys
                // decodes as SingleSetPointHvac.
                element.jsonObject.containsKey(SingleSetPointHvac.STATUS_KEY) ->
                    SingleSetPointHvac.serializer()
                element.jsonObject.containsKey(DualSetPointHvac.STATUS_KEY) ->
                    DualSetPointHvac.serializer()
                else -> Unknown.serializer()
            }
    }
}
