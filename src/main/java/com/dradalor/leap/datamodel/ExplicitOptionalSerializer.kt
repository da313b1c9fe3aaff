/*
 * Serializes an ExplicitOptional as its bare inner value: decoding always yields Present, and
 * encoding writes Present through but throws on Absent, so Absent must be left out rather than
 * encoded.
 */
package com.dradalor.leap.datamodel

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class ExplicitOptionalSerializer<T>(private val valueSerializer: KSerializer<T>) :
    KSerializer<ExplicitOptional<T>> {
    /**
     * Reusing the inner descriptor leaves no trace of the wrapper in the encoded form.
     */
    final override val descriptor: SerialDescriptor = valueSerializer.descriptor

    final override fun deserialize(decoder: Decoder): ExplicitOptional<T> =
        ExplicitOptional.Present(valueSerializer.deserialize(decoder))

    final override fun serialize(encoder: Encoder, value: ExplicitOptional<T>) {
        // Absent has no encoded form, so writing it fails instead of emitting a placeholder.
        if (value == ExplicitOptional.Absent) {
            throw SerializationException("Tried to serialize an optional property that had no value present. encodeDefaults probably needs to be set to false")
        }
        if (value is ExplicitOptional.Present) {
            valueSerializer.serialize(encoder, value.value)
        }
    }
}
