/*
 * Lets a list survive bad entries by decoding it as a list of nullable items and then removing the
 * nulls. Encoding is left to the same list serializer, so input and output share one list shape.
 */
package com.dradalor.unifiedbackend.leap.common.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Creates a serializer for a list of items of a type that filters out nullable items
open class NonNullListSerializer<T : Any>(serializer: KSerializer<T?>) :
    KSerializer<List<T>> {
    private val delegateSerializer = ListSerializer(serializer)
    /**
     * Reusing the delegate's descriptor makes the schema a list of nullable items, even though the
     * decoded type holds no nulls.
     */
    override val descriptor: SerialDescriptor = delegateSerializer.descriptor
    override fun deserialize(decoder: Decoder): List<T> {
        // For example, three entries whose middle one decodes to null come back as a two-item
        // list, and an empty array gives an empty list.
        return decoder.decodeSerializableValue(delegateSerializer).filterNotNull()
    }

    override fun serialize(encoder: Encoder, value: List<T>) =
        encoder.encodeSerializableValue(delegateSerializer, value)
}
