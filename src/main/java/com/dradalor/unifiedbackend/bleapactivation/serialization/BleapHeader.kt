/*
 * Decodes a header whose capitalized JSON keys map to three required strings; a missing key fails
 * deserialization.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BleapHeader(
    @SerialName("MessageBodyType") val messageBodyType: String,
    @SerialName("StatusCode") val statusCode: String,
    @SerialName("Url") val url: String
)
