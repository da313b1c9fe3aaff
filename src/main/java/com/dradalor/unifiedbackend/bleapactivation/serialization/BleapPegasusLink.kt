package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import com.dradalor.leap.common.serializer.BytesBase64Serializer
import com.dradalor.leap.common.serializer.BytesUShortLittleEndianSerializer
import com.dradalor.leap.utility.Bytes
import kotlinx.serialization.Serializable

/**
The link object contains information pertaining to the 802.15.4 network.
 */
@Serializable
data class BleapPegasusLink(
    @SerialName("Channel") val channel: UByte,
    @Serializable(BytesUShortLittleEndianSerializer::class)
    @SerialName("PANID") val pANID: Bytes,
    @Serializable(BytesBase64Serializer::class)
    @SerialName("ExtendedPANID") val extendedPANID: Bytes,
    @SerialName("NetworkName") val networkName: String,
    @Serializable(BytesBase64Serializer::class)
    @SerialName("NetworkMasterKey") val networkMasterKey: Bytes
)
