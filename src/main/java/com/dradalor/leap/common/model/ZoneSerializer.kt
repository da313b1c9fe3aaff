/*
 * Decodes Zone leniently: the input is read once as a raw JsonElement and tried against the
 * generated Zone serializer. If that throws, the same element is decoded as Zone.Unknown instead.
 * Encoding uses the generated serializer.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

object ZoneSerializer : KSerializer<Zone> {
    /**
     * Fields in the input that the target type lacks are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    override val descriptor: SerialDescriptor = Zone.serializer().descriptor

    override fun deserialize(decoder: Decoder): Zone {
        // Holding the element in memory lets it be decoded a second time.
        val jsonElement = decoder.decodeSerializableValue(JsonElement.serializer())
        // Falls back to Zone.Unknown when the element doesn't match a known zone type
        return try {
            json.decodeFromJsonElement(Zone.serializer(), jsonElement)
        } catch (e: SerializationException) {
            // If this decode also fails, the exception is not caught.
            json.decodeFromJsonElement(Zone.Unknown.serializer(), jsonElement)
        }
    }

    override fun serialize(encoder: Encoder, value: Zone) {
        encoder.encodeSerializableValue(Zone.serializer(), value)
    }
}
