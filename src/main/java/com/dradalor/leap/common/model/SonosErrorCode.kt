/*
 * Maps integer error codes from JSON to enum entries through a custom serializer that reads a
 * plain int. A code with no matching entry decodes as Unknown instead of failing, and encoding is
 * refused.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = SonosErrorCode.SonosErrorCodeSerializer::class)
enum class SonosErrorCode(val value: Int) {
    Unknown(0),
    AccessTokenExpired(1),
    AccessTokenRejected(2),
    AccessTokenMissing(3),
    RefreshTokenRejected(4),
    RefreshTokenMissing(5),;

    companion object {
        /**
         * Linear search over entries: 4 gives RefreshTokenRejected, while 9 or any other unlisted
         * value gives Unknown.
         */
        fun fromErrorCode(errorCode: Int): SonosErrorCode =
            SonosErrorCode.entries.firstOrNull { it.value == errorCode } ?: Unknown
    }

    class SonosErrorCodeSerializer : KSerializer<SonosErrorCode> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ErrorCode", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): SonosErrorCode {
            val value = decoder.decodeInt()
            return SonosErrorCode.fromErrorCode(value)
        }

        /**
         * Decode-only: any attempt to encode a SonosErrorCode throws, and so does encoding a
         * SonosError that holds one.
         */
        override fun serialize(encoder: Encoder, value: SonosErrorCode): Nothing {
            throw UnsupportedOperationException("Cannot serialize a SonosErrorCode")
        }
    }
}
