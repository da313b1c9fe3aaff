package com.dradalor.unifiedbackend.leap.common.response

import com.dradalor.unifiedbackend.leap.common.response.body.LeapResponseBody
import com.dradalor.unifiedbackend.leap.common.url.base.LeapResponseUrl
import kotlinx.serialization.Serializable

/**
 * Body defaults to null, so a response may carry only a header.
 */
@Serializable
class LeapResponse<T : LeapResponseBody<Model>, Model>(val Header: LeapResponseHeader, val Body: T? = null) {
    /**
     * Wraps a raw url string in LeapResponseUrl for callers without one.
     */
    constructor(url: String, statusCode: LeapSuccessStatusCode, body: T? = null) : this(
        LeapResponseHeader(LeapResponseUrl(url), statusCode),
        body
    )
}
