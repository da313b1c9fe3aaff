/*
 * Serializable envelope pairing a header with an optional typed body under the keys Header and
 * Body.
 */
package com.dradalor.unifiedbackend.leap.common.response

import com.dradalor.unifiedbackend.leap.common.response.body.LeapResponseBody
import com.dradalor.unifiedbackend.leap.common.url.base.LeapResponseUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LeapResponse<T : LeapResponseBody<Model>, Model>(@SerialName("Header") val header: LeapResponseHeader, @SerialName("Body") val body: T? = null) {
    /**
     * Wraps the raw url string in LeapResponseUrl and builds a header without progress resources.
     */
    constructor(url: String, statusCode: LeapSuccessStatusCode, body: T? = null) : this(
        LeapResponseHeader(LeapResponseUrl(url), statusCode),
        body
    )
}
