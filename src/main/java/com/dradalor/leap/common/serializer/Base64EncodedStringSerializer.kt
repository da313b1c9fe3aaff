/*
 * Converts between a byte array and its Base64 text so binary fields travel as plain JSON strings.
 */
package com.dradalor.leap.common.serializer

import java.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A byte array written as a Base64 string.
 */
object Base64EncodedStringSerializer : KSerializer<ByteArray> {

    /**
     * Declared as a string primitive, so formats write the value as a bare string and not as an
     * object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("dradalor.Base64ByteArray", PrimitiveKind.STRING)

    /**
     * Uses the basic alphabet with no line breaks; other characters or bad padding make decode
     * throw IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): ByteArray = Base64.getDecoder().decode(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: ByteArray) {
        // Output is padded with '=' to a multiple of four characters, so 4 bytes become 8
        // characters.
        encoder.encodeString(Base64.getEncoder().encodeToString(value))
    }
}
