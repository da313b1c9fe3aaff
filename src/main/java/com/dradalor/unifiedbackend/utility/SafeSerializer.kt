/*
 * Wraps another serializer so that input it cannot decode becomes null with a logged warning,
 * while encoding goes straight to the wrapped serializer.
 */
package com.dradalor.unifiedbackend.utility

import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * This serializer deserializes into null if it is not parsable, but will crash
 * while serializing when null.
 */
open class SafeSerializer<T>(private val serializer: KSerializer<T>) : KSerializer<T?> {

    /**
     * Unknown keys are ignored, so extra fields alone never produce null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }
    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): T? {
        // The value is read whole as a JsonElement first, so a failed decode below still leaves
        // the outer decoder past that value.
        val jsonElement = decoder.decodeSerializableValue(JsonElement.serializer())
        return try {
            json.decodeFromJsonElement(serializer, jsonElement)
        } catch (e: Exception) {
            Logger.warning("Treating deserialized object as null: $descriptor\nencountered $e")
            null
        }
    }

    override fun serialize(encoder: Encoder, value: T?) {
        encoder.encodeSerializableValue(serializer, value!!)
    }
}
