/*
 * Converts an unsigned 32-bit integer to and from base-16 text, so 255 is carried as "ff".
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object HexUIntSerializer : KSerializer<UInt> {
    /**
     * The STRING kind makes formats treat the value as text, not as a number.
     */
    override val descriptor = PrimitiveSerialDescriptor("dradalor.Hexadecimal", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): UInt = try {
        // Both "FF" and "ff" give 255, and leading zeros are accepted. A "0x" prefix, a sign, an
        // empty string or a value above UInt.MAX_VALUE, such as "100000000", throws.
        decoder.decodeString().toUInt(radix = 16)
    } catch (e: NumberFormatException) {
        throw SerializationException(e.message)
    } catch (e: IllegalArgumentException) {
        throw SerializationException(e.message)
    }

    /**
     * Writes lowercase digits with no leading zeros, so 10 becomes "a".
     */
    override fun serialize(encoder: Encoder, value: UInt) = encoder.encodeString(value.toString(16))
}
