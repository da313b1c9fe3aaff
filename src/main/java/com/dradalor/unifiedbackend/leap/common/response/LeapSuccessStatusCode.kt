/*
 * Success status codes a response may report, each serialized as its numeric code followed by the
 * reason text.
 */
package com.dradalor.unifiedbackend.leap.common.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LeapSuccessStatusCode {
    @SerialName("102 Processing") Processing,
    @SerialName("200 OK") Ok,
    @SerialName("201 Created") Created,
    @SerialName("202 Accepted") Accepted,
    @SerialName("204 NoContent") NoContent,
    @SerialName("304 NotModified") NotModified
}
