/*
 * Turns a JSON value that the wrapped serializer cannot decode into null and a logged warning,
 * instead of failing the whole parse; encoding passes straight through.
 */
package com.dradalor.unifiedbackend.leap.serializer

import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Decodes to null instead of failing when the element cannot be deserialized. */
open class SafeSerializer<T : Any>(
    private val serializer: KSerializer<T>,
) :
    KSerializer<T?>
{
    /**
     * This instance is separate from the caller's Json settings; it ignores unknown keys, so extra
     * fields alone never cause a null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): T? {
        // Reading the whole element first moves the outer decoder past it, so a failure below
        // still leaves the surrounding document readable.
        val element = decoder.decodeSerializableValue(JsonElement.serializer())
        return try {
            json.decodeFromJsonElement(serializer, element)
        } catch (e: Exception) {
            Logger.warning("Treating deserialized object as null: ${descriptor} encountered $e")
            null
        }
    }

    override fun serialize(encoder: Encoder, value: T?) {
        encoder.encodeSerializableValue(serializer, value!!)
    }
}
