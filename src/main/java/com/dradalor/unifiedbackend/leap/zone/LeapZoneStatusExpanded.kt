/*
 * Models a zone together with its HVAC status as decoded from JSON. A content-based serializer
 * looks at which status key the raw object has and routes it to the single-set-point variant, the
 * dual-set-point variant, or Unknown. Every variant exposes zoneHref through its embedded zone.
 */
package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatusExpandedSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatusExpandedSerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

@Serializable(with = LeapZoneStatusExpanded.Serializer::class)
sealed class LeapZoneStatusExpanded : ILeapZoneStatus {
    abstract val zone: LeapZone

    /**
     * Derived from zone, so subclasses only need to supply zone to satisfy ILeapZoneStatus.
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
             * The same constant names the serialized field and drives the serializer's key check,
             * so the two cannot drift apart.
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

    /**
     * Fallback when neither status key is present; it carries only the zone.
     */
    @Serializable
    data class Unknown(
        @SerialName("Zone") override val zone: LeapZone.Unknown,
    ) : LeapZoneStatusExpanded()

    // Picks the concrete status type by which status key the JSON object carries.
    object Serializer :
        JsonContentPolymorphicSerializer<LeapZoneStatusExpanded>(LeapZoneStatusExpanded::class) {

        /**
         * element.jsonObject throws if the element is not a JSON object, so arrays or primitives
         * never reach a variant.
         */
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<out LeapZoneStatusExpanded> {
            // Order matters: an object carrying both keys decodes as SingleSetPointHvac, because
            // that check runs first.
            return when {
                SingleSetPointHvac.STATUS_KEY in element.jsonObject -> SingleSetPointHvac.serializer()
                DualSetPointHvac.STATUS_KEY in element.jsonObject -> DualSetPointHvac.serializer()
                else -> Unknown.serializer()
            }
        }
    }

    companion object
}
