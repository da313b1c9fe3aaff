/*
 * Models one message as a type string, a header and a body of any BleapBody subtype.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName

/**
 * The body is encoded with BleapBodySerializer, not the type parameter's own serializer.
 */
@kotlinx.serialization.Serializable
data class BleapEntry<BodyType : BleapBody>(
    @SerialName("CommuniqueType") val communiqueType: String,
    @SerialName("Header") val header: BleapHeader,
    @kotlinx.serialization.Serializable(with = BleapBodySerializer::class)
    @SerialName("Body") val body: BodyType,
)
