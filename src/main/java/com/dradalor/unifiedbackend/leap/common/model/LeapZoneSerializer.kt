/*
 * Decodes zone JSON into LeapZone, falling back to Unknown when the sealed decode fails, and
 * encodes through the generated sealed serializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

public object LeapZoneSerializer : KSerializer<LeapZone> {
    /**
     * Ignoring unknown keys lets extra LEAP fields pass both decode attempts.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override val descriptor: SerialDescriptor = LeapZone.serializer().descriptor

    override fun deserialize(decoder: Decoder): LeapZone {
        // Buffering the input as a JsonElement lets it be decoded twice, which needs a Json
        // decoder.
        val jsonElement = decoder.decodeSerializableValue(JsonElement.serializer())
        return try {
            // An unknown ControlType or a missing field throws here; the Unknown decode still
            // fails if href, Name or ControlType is absent.
            json.decodeFromJsonElement<LeapZone>(jsonElement)
        } catch (e: SerializationException) {
            // Fallback to Unknown if known types fail to match or missing properties
            json.decodeFromJsonElement<LeapZone.Unknown>(jsonElement)
        }
    }

    override fun serialize(encoder: Encoder, value: LeapZone) {
        encoder.encodeSerializableValue(LeapZone.serializer(), value)
    }
}
