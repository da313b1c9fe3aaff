package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

/**
 * Returns the LeapZone if successfully serialized into that object.  If there is
 * a serialization error, this returns a LeapZone.Unknown object.  This ensures that
 * the result is always a LeapZone, even if it wasn't able to be specifically
 * serialized into the correct LeapZone type.
 */
object LeapZoneSerializer : KSerializer<LeapZone> {

    /**
     * Unknown keys are ignored so extra fields do not fail the parse and force the Unknown
     * fallback.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Shares the generated LeapZone descriptor so both directions describe the same shape.
     */
    override val descriptor: SerialDescriptor = LeapZone.serializer().descriptor

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): LeapZone {
        // Decoding to a JsonElement first lets the same input be parsed a second time if the typed
        // parse fails.
        val jsonElement = decoder.decodeSerializableValue(JsonElement.serializer())

        @Suppress("UNCHECKED_CAST") return try {
            json.decodeFromJsonElement(
                deserializer = json.serializersModule.serializer(typeOf<LeapZone>()),
                element = jsonElement,
            ) as LeapZone
        } catch (serializationException: SerializationException) {
            // Only a SerializationException falls back here; if Unknown also fails to parse, that
            // exception propagates.
            json.decodeFromJsonElement(
                deserializer = json.serializersModule.serializer(typeOf<LeapZone.Unknown>()),
                element = jsonElement,
            ) as LeapZone
        }
    }

    override fun serialize(encoder: Encoder, value: LeapZone) {
        if (value is LeapZone.Unknown) encoder.encodeSerializableValue(LeapZone.Unknown.serializer(), value)
        else encoder.encodeSerializableValue(LeapZone.serializer(), value)
    }
}
