package com.dradalor.unifiedbackend.bleapactivation.serialization

import com.dradalor.leap.common.serializer.BytesBase64Serializer
import com.dradalor.leap.common.serializer.BytesUShortLittleEndianSerializer
import com.dradalor.leap.utility.Bytes
import kotlinx.serialization.Serializable

/**
The link object contains information pertaining to the 802.15.4 network.
 */
@Serializable
data class BleapPegasusLink(
    val Channel: UByte,
    @Serializable(BytesUShortLittleEndianSerializer::class)
    val PANID: Bytes,
    @Serializable(BytesBase64Serializer::class)
    val ExtendedPANID: Bytes,
    val NetworkName: String,
    @Serializable(BytesBase64Serializer::class)
    val NetworkMasterKey: Bytes
)
