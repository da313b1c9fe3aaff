/*
 * Models a zone status that arrives with its full zone object embedded, as one of three known zone
 * kinds or an Unknown fallback. Decoding goes through Serializer, which reads the nested Zone's
 * ControlType and hands the whole object to the matching subtype's generated serializer. The HVAC
 * subtypes then read their status key with their own expanded status serializers. Every subtype
 * exposes zoneHref through the shared zone property, so callers can key statuses by zone without
 * knowing the subtype.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatusExpandedSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatusExpandedSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable(with = LeapZoneStatusExpanded.Serializer::class)
@Suppress("Unused")
sealed class LeapZoneStatusExpanded : ILeapZoneStatus {
    abstract val zone: LeapZone

    /**
     * Computed from the zone rather than stored, so it always matches the href of the zone the
     * subtype carries, and it is not written as a JSON field of its own.
     */
    override val zoneHref: ZoneHref
        get() = zone.href

    @Serializable
    data class SingleSetPointHvac(
        @SerialName("Zone") override val zone: LeapZone.SingleSetPointHvac,
        @SerialName(STATUS_KEY)
        @Serializable(with = SingleSetPointHvacStatusExpandedSerializer::class)
        override val status: SingleSetPointHvacStatus
    ) : LeapZoneStatusExpanded(), ILeapHvacZoneStatusExpanded {
        companion object {
            /**
             * JSON key this subtype's status object is read from; the serializer on status decides
             * the layout inside it.
             */
            const val STATUS_KEY = "SingleSetPointHVACStatus"
        }
    }

    @Serializable
    data class DualSetPointHvac(
        @SerialName("Zone") override val zone: LeapZone.DualSetPointHvac,
        @SerialName(STATUS_KEY)
        @Serializable(with = DualSetPointHvacStatusExpandedSerializer::class)
        override val status: DualSetPointHvacStatus
    ) : LeapZoneStatusExpanded(), ILeapHvacZoneStatusExpanded {
        companion object {
            const val STATUS_KEY = "DualSetPointHVACStatus"
        }
    }

    @Serializable
    data class Dimmed(
        @SerialName("Zone") override val zone: LeapZone.Dimmed,
        @SerialName("Level") override val level: Int,
    ) : LeapZoneStatusExpanded(), ILeapDimmedStatusExpanded

    /**
     * Fallback for any ControlType the serializer does not match, including a missing Zone or
     * ControlType; only the zone is kept.
     */
    @Serializable
    data class Unknown(
        @SerialName("Zone") override val zone: LeapZone.Unknown
    ) : LeapZoneStatusExpanded()

    object Serializer : JsonContentPolymorphicSerializer<LeapZoneStatusExpanded>(LeapZoneStatusExpanded::class) {
        // Picks the concrete subtype from the nested Zone's ControlType
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out LeapZoneStatusExpanded> {
            // A missing Zone or ControlType gives null and falls through to Unknown, but a Zone
            // that is not an object, or a ControlType that is an object or array, throws instead.
            return when (element.jsonObject["Zone"]?.jsonObject?.get("ControlType")?.jsonPrimitive) {
                // Each candidate is a string primitive built from the enum's toString, so only a
                // quoted value with that exact text matches. For example,
                // {"Zone":{"ControlType":"Dimmed"}} selects Dimmed, while an unquoted number never
                // matches any of the three.
                JsonPrimitive(ZoneControlType.SingleSetPointHVAC.toString()) -> SingleSetPointHvac.serializer()
                JsonPrimitive(ZoneControlType.DualSetPointHVAC.toString()) -> DualSetPointHvac.serializer()
                JsonPrimitive(ZoneControlType.Dimmed.toString()) -> Dimmed.serializer()
                else -> Unknown.serializer()
            }
        }
    }
}
