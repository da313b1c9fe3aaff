package com.dradalor.leap.common.response

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.response.body.ResponseBody
import com.dradalor.leap.common.url.OperationHref
import com.dradalor.leap.common.url.base.ResponseUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A response consisting of a header and an optional body
 *
 * @property header the response header
 * @property body the response body, if any
 */
@Serializable
class LeapResponse<out T : ResponseBody<Model>, Model>(
    @SerialName("Header")
    val header: ResponseHeader,
    @SerialName("Body")
    val body: T? = null,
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
