/*
 * Header record read through kotlinx.serialization that maps capitalized keys to nullable fields
 * defaulting to null, so any missing key decodes as null.
 */
package com.dradalor.mockproc.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapHeaderModel(
    @SerialName("MessageBodyType") val messageBodyType: String? = null,
    @SerialName("StatusCode") val statusCode: String? = null,
    @SerialName("Url") val url: String? = null,
    @SerialName("ClientTag") internal var clientTag: String? = null
)
