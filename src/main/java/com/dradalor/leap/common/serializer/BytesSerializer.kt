package com.dradalor.leap.common.serializer

import com.dradalor.leap.utility.Bytes

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a Bytes object into the byte array, and delegates array serialization to the given serializer
 *
 * @see Bytes
 */
@OptIn(ExperimentalSerializationApi::class)
open class BytesSerializer(private val serializer: KSerializer<ByteArray>) :
    KSerializer<Bytes> {

    /**
     * Wraps whatever array the delegate produces, so length and content rules come from it.
     */
    override fun deserialize(decoder: Decoder): Bytes {
        val bytes: ByteArray = decoder.decodeSerializableValue(serializer)
        return Bytes(bytes)
    }

    override fun serialize(encoder: Encoder, value: Bytes) {
        encoder.encodeSerializableValue(serializer, value.array)
    }

    /**
     * This is final so subclasses always expose the delegate's shape under the name
     * "dradalor.Bytes".
     */
    final override val descriptor: SerialDescriptor = serializer.descriptor.let {
        when (val kind = it.kind) {
            is PrimitiveKind -> {
                PrimitiveSerialDescriptor("dradalor.Bytes", kind)
            }
            else -> {
                // A structured delegate, such as a list of shorts, keeps its element layout under
                // the new name.
                SerialDescriptor("dradalor.Bytes", it)
            }
        }
    }
}
