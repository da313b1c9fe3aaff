package com.dradalor.leap.common.response

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.OperationHref
import com.dradalor.leap.common.url.OperationHrefSerializer
import com.dradalor.leap.common.url.base.ResponseUrl
import com.dradalor.leap.common.url.base.ResponseUrlSerializer
import kotlinx.serialization.Serializable

/**
 * Property names are used as the JSON keys exactly as written; a missing ProgressResources key
 * decodes as null.
 */
@Serializable
internal data class ResponseHeader(
    @Serializable(ResponseUrlSerializer::class)
    val Url: ResponseUrl,
    val StatusCode: LeapSuccessStatusCode,
    val ProgressResources: List<LeapResource<@Serializable(OperationHrefSerializer::class) OperationHref>>? = null
)
