package com.dradalor.leap.common.response

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.OperationHref
import com.dradalor.leap.common.url.OperationHrefSerializer
import com.dradalor.leap.common.url.base.ResponseUrl
import com.dradalor.leap.common.url.base.ResponseUrlSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialNames are the JSON keys, as LEAP writes them; a missing ProgressResources key
 * decodes as null.
 */
@Serializable
data class ResponseHeader(
    @Serializable(ResponseUrlSerializer::class)
    @SerialName("Url")
    val url: ResponseUrl,
    @SerialName("StatusCode")
    val statusCode: LeapSuccessStatusCode,
    @SerialName("ProgressResources")
    val progressResources: List<LeapResource<@Serializable(OperationHrefSerializer::class) OperationHref>>? = null
)
