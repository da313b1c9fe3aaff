/*
 * Writes a Double as an Int when it is whole and inside the Int range, and as a Double otherwise.
 * Decoding always reads a Double.
 */
package com.dradalor.leap.common.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes whole-number Double values as an Int
 */
class DoubleSerializer : KSerializer<Double> {
    override fun deserialize(decoder: Decoder): Double {
        return decoder.decodeDouble()
    }

    override fun serialize(encoder: Encoder, value: Double) {
        // Both Int bounds are exact as Doubles, so 2147483647.0 is written as an Int. NaN and
        // infinities fail isWholeNumber and stay Doubles.
        if (value.isWholeNumber() && value >= Int.MIN_VALUE.toDouble() && value <= Int.MAX_VALUE.toDouble()) {
            encoder.encodeInt(value.toInt())
        } else {
            encoder.encodeDouble(value)
        }
    }

    private fun Double.isWholeNumber(): Boolean {
        // -0.0 % 1 equals 0.0, so negative zero is written as Int 0.
        return this % 1 == 0.0
    }

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("dradalor.Double", PrimitiveKind.DOUBLE)
}
