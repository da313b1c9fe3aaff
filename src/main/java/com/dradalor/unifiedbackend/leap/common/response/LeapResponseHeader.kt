/*
 * Serializable response header carrying the responding url, a success status code and an optional
 * list of progress resources.
 */
package com.dradalor.unifiedbackend.leap.common.response

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.OperationHref
import com.dradalor.unifiedbackend.leap.common.url.OperationHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.base.LeapResponseUrl
import com.dradalor.unifiedbackend.leap.common.url.base.LeapResponseUrlSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Url and every progress-resource href use custom serializers; ProgressResources defaults to null
 * so the key may be absent when decoding.
 */
@Serializable
data class LeapResponseHeader(
    @Serializable(LeapResponseUrlSerializer::class)
    @SerialName("Url") val url: LeapResponseUrl,
    @SerialName("StatusCode") val statusCode: LeapSuccessStatusCode,
    @SerialName("ProgressResources") val progressResources: List<LeapResource<@Serializable(OperationHrefSerializer::class) OperationHref>>? = null
)
