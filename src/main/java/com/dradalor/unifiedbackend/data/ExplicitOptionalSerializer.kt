/*
 * Serializes ExplicitOptional through the wrapped value's serializer, so a present value is
 * encoded exactly like the plain value.
 */
package com.dradalor.unifiedbackend.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class ExplicitOptionalSerializer<T>(private val valueSerializer: KSerializer<T>):
    KSerializer<ExplicitOptional<T>> {
    /**
     * Reusing the value's descriptor means the wrapper adds no layer of its own to the encoded
     * form.
     */
    final override val descriptor: SerialDescriptor = valueSerializer.descriptor

    final override fun deserialize(decoder: Decoder): ExplicitOptional<T> {
        // Every decoded value becomes Present; this serializer never produces Absent.
        return ExplicitOptional.Present(valueSerializer.deserialize(decoder))
    }

    final override fun serialize(encoder: Encoder, value: ExplicitOptional<T>) {
        when (value) {
            is ExplicitOptional.Present -> valueSerializer.serialize(encoder, value.value)
            // Absent has no encoded form, so any property holding it has to be left out before
            // encoding.
            ExplicitOptional.Absent -> throw SerializationException(
                "Tried to serialize an optional property that had no value present." +
                        " encodeDefaults probably needs to be set to false"
            )
        }
    }
}
