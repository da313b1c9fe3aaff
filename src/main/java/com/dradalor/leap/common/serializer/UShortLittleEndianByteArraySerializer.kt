/*
 * Maps a ByteArray to one integer that holds an unsigned 16-bit value, with the array in
 * little-endian byte order. Decoding range-checks the integer and splits it into two bytes.
 * Encoding joins the first two bytes back together.
 */
package com.dradalor.leap.common.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UShortLittleEndianByteArraySerializer : KSerializer<ByteArray> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("dradalor.ByteArray", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): ByteArray {
        val ushort = decoder.decodeInt()
        // Rejecting values outside 0..65535 keeps the two-byte split lossless; 4660 (0x1234)
        // becomes [0x34, 0x12].
        if (ushort < 0 || ushort > 65535) {
            throw IllegalArgumentException("Failed to parse $ushort as 'ushort' value")
        }
        // Low byte first
        return byteArrayOf(
            ushort.toByte(),
            (ushort shr 8).toByte()
        )
    }

    override fun serialize(encoder: Encoder, value: ByteArray) {
        // toUByte stops sign extension, so byte 0xFF counts as 255 rather than -1; bytes past
        // index 1 are ignored.
        encoder.encodeInt(
            (value[1].toUByte().toInt() shl 8) + (value[0].toUByte().toInt())
        )
    }

}
