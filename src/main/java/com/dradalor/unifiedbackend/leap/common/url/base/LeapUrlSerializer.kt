/*
 * Generic string serializer for URL types: decoding hands the raw string to the factory, and
 * encoding writes the value's url back out.
 */
package com.dradalor.unifiedbackend.leap.common.url.base

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class LeapUrlSerializer<T : LeapUrl>(private val factory: (String) -> T) : KSerializer<T> {
    /**
     * All subtypes share this one descriptor name and appear as plain strings.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("dradalor.LeapUrl", PrimitiveKind.STRING)

    /**
     * No validation happens here; whatever string the factory receives becomes the URL.
     */
    override fun deserialize(decoder: Decoder) = factory(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(value.url)
    }
}
