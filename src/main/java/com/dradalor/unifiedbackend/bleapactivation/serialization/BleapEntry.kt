package com.dradalor.unifiedbackend.bleapactivation.serialization

/**
 * Body is written through BleapBodySerializer, not BodyType's own generated serializer.
 */
@kotlinx.serialization.Serializable
data class BleapEntry<BodyType : BleapBody>(
    val CommuniqueType: String,
    val Header: BleapHeader,
    @kotlinx.serialization.Serializable(with = BleapBodySerializer::class)
    val Body: BodyType,
)
