package com.dradalor.leap.common.response

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.response.body.ResponseBody
import com.dradalor.leap.common.url.OperationHref
import com.dradalor.leap.common.url.base.ResponseUrl
import kotlinx.serialization.Serializable

/**
 * A response consisting of a header and an optional body
 *
 * @property Header the response header
 * @property Body the response body, if any
 */
@Serializable
class LeapResponse<out T : ResponseBody<Model>, Model>(
    val Header: ResponseHeader,
    val Body: T? = null,
) {
    /**
     * Builds the header from a plain URL string, status and optional progress resources; the body
     * defaults to null for responses without one.
     */
    constructor(
        url: String,
        statusCode: LeapSuccessStatusCode,
        body: T? = null,
        progressResources: List<LeapResource<OperationHref>>? = null,
    ) : this(
        ResponseHeader(
            ResponseUrl(url),
            statusCode,
            progressResources,
        ),
        body,
    )
}
