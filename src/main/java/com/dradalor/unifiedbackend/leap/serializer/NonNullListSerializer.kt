package com.dradalor.unifiedbackend.leap.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * We have some lists of objects, where the objects throw errors during serialization. But we
 * should still be able to return the list (albeit without those objects). This class helps with
 * that.
 *
 * Although the deserialize method filters out null objects, all objects were valid when being
 * serialized, so all of them are emitted.
 */
open class NonNullListSerializer<T : Any>(
    serializer: KSerializer<T?>,
) :
    KSerializer<List<T>>
{
    private val delegateSerializer = ListSerializer(serializer)
    override val descriptor: SerialDescriptor = delegateSerializer.descriptor

    /**
     * Null elements are dropped, so the list can be shorter than the JSON array; an empty array
     * gives an empty list.
     */
    override fun deserialize(decoder: Decoder): List<T> =
        decoder.decodeSerializableValue(delegateSerializer).filterNotNull()

    override fun serialize(encoder: Encoder, value: List<T>) {

        // Every element is encoded as given; nothing is filtered on the way out.
        encoder.encodeSerializableValue(delegateSerializer, value)
    }
}
