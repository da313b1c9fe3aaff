/*
 * Wraps an element serializer in a ListSerializer. Decoding drops elements that come back null,
 * and encoding writes the list unchanged.
 */
package com.dradalor.leap.common.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A serializer for List classes that filters out null values */
open class NonNullListSerializer<T>(serializer: KSerializer<T>) : KSerializer<List<T>> {

    override fun deserialize(decoder: Decoder): List<T> {
        val processed = decoder.decodeSerializableValue(serializer)
        return processed.filterNotNull()
    }

    private val serializer = ListSerializer(serializer)

    override fun serialize(encoder: Encoder, value: List<T>) {
        encoder.encodeSerializableValue(serializer, value)
    }

    /**
     * Must stay below the serializer property, since properties initialise in declaration order
     * and placed earlier this would read it before assignment.
     */
    override val descriptor: SerialDescriptor = this.serializer.descriptor
}
