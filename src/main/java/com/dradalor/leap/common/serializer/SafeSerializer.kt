package com.dradalor.leap.common.serializer

import com.dradalor.leap.logger.Logger

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** A serializer that catches exceptions when deserializing an incomplete object.
 *
 * Unknown keys are ignored; if deserialization still fails, the result is treated as null.
 **/
open class SafeSerializer<T>(private val serializer: KSerializer<T>) : KSerializer<T> {

    /**
     * Extra fields in the input do not cause a failure.
     */
    private val json = Json {
        this.ignoreUnknownKeys = true
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): T {
        // The whole element is consumed before decoding, so a failed decode still leaves the outer
        // decoder positioned after this value. This requires a JSON-backed decoder.
        val jsonElement = decoder.decodeSerializableValue(JsonElement.serializer())
        return try {
            json.decodeFromJsonElement(serializer, jsonElement)
        } catch (e: Exception) {
            Logger.warning("Treating deserialized object as null: $descriptor encountered $e")
            // Callers receive null even when T is non-null. NonNullListSerializer removes such
            // entries from lists.
            null as T
        }
    }

    override fun serialize(encoder: Encoder, value: T) {
        // Serializing a null value throws a NullPointerException.
        encoder.encodeSerializableValue(serializer, value!!)
    }

    override val descriptor: SerialDescriptor = serializer.descriptor
}
