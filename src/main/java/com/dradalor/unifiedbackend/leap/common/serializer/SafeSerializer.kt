/*
 * Turns a failure to decode a single value into null plus a logged warning, so a list can skip a
 * bad entry instead of failing. Each value is first read whole as a JsonElement, then decoded on
 * its own.
 */
package com.dradalor.unifiedbackend.leap.common.serializer

import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

open class SafeSerializer<T : Any>(private val serializer: KSerializer<T>) : KSerializer<T?> {
    /**
     * This separate Json instance ignores unknown keys no matter how the outer Json is configured.
     */
    private val json = Json { ignoreUnknownKeys = true }
    override val descriptor: SerialDescriptor = serializer.descriptor
    override fun deserialize(decoder: Decoder): T? {
        // Reading the raw element first consumes the whole value even when it does not match T, so
        // the outer decoder stays positioned at the next value. Only a JSON decoder can supply a
        // JsonElement.
        val element = decoder.decodeSerializableValue(JsonElement.serializer())
        return try {
            json.decodeFromJsonElement(serializer, element)
        } catch (e: Exception) {
            // If the element can't be deserialized, return null
            Logger.warning("Treating deserialized object as null: $descriptor encountered $e")
            null
        }
    }

    override fun serialize(encoder: Encoder, value: T?) {
        // Encoding needs a non-null value; a null here throws NullPointerException.
        encoder.encodeSerializableValue(serializer, value!!)
    }
}
