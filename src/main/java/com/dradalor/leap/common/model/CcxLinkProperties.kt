/*
 * Holds a link's channel, PAN identifiers, network name and master key as one serializable value.
 * Its capitalized property names are used as the JSON keys, and each byte field goes through the
 * custom serializer named on it.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.BytesBase64Serializer
import com.dradalor.leap.common.serializer.BytesUShortLittleEndianSerializer
import com.dradalor.leap.utility.Bytes
import kotlinx.serialization.Serializable

@Serializable
data class CcxLinkProperties(
    val Channel: UByte,
    @Serializable(BytesUShortLittleEndianSerializer::class) val PANID: Bytes,
    @Serializable(BytesBase64Serializer::class) val ExtendedPANID: Bytes,
    val NetworkName: String,
    @Serializable(BytesBase64Serializer::class) val NetworkMasterKey: Bytes,
)
