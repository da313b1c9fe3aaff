/*
 * Writes a Float as an Int when it is whole and inside the Int range, and as a Float otherwise.
 * Decoding always reads a Float.
 */
package com.dradalor.leap.common.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes whole-number Float values as an Int
 */
class FloatSerializer : KSerializer<Float> {
    override fun deserialize(decoder: Decoder): Float {
        return decoder.decodeFloat()
    }

    override fun serialize(encoder: Encoder, value: Float) {
        // Int.MAX_VALUE.toFloat() rounds up to 2147483648f, one past the Int range, so the upper
        // bound is strict. Every whole Float below it fits an Int.
        if (value.isWholeNumber() && value >= Int.MIN_VALUE.toFloat() && value < Int.MAX_VALUE.toFloat()) {
            encoder.encodeInt(value.toInt())
        } else {
            encoder.encodeFloat(value)
        }
    }

    private fun Float.isWholeNumber(): Boolean {
        // NaN and infinities give NaN here, so they fall through to encodeFloat.
        return this % 1 == 0.0f
    }

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("dradalor.Float", PrimitiveKind.FLOAT)
}
