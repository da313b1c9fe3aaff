/*
 * Serializes URL objects as a single string primitive. It writes their url text and rebuilds
 * instances through a factory that the caller supplies.
 */
package com.dradalor.leap.common.url.base

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class LeapUrlSerializer<T : LeapUrl>(private val factory: (String) -> T) : KSerializer<T> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("dradalor.LeapUrl", PrimitiveKind.STRING)
    /**
     * Decoded text goes straight to the factory without checks, and every subclass shares this one
     * descriptor name.
     */
    override fun deserialize(decoder: Decoder) = factory(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(value.url)
}
