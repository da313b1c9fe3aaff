/*
 * Deprecated serializable LEAP header whose properties map to PascalCase keys through SerialName.
 * Only Url is required; the other constructor fields default to null. ClientTag and Paging stay
 * publicly writable after construction, while ETag and ProgressResources have private setters, so
 * only the class or decoding can fill them.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.request.LeapRequestDirectives
import com.dradalor.unifiedbackend.leap.common.response.ProgressResource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * LEAP header model that defines the fields
 */
@Serializable
@Deprecated("use LeapRequestHeader for responses and LeapRequest.LeapHeader for requests")
data class LeapHeaderModel(

    @SerialName("Url") val url: String,
    @SerialName("MessageBodyType") val messageBodyType: String? = null,
    @SerialName("StatusCode") val statusCode: String? = null,
    @SerialName("Directives") val directives: LeapRequestDirectives? = null
) {
    @SerialName("ClientTag")
    var clientTag: String? = null

    @SerialName("Paging")
    var paging: LeapPagingModel? = null

    @SerialName("ETag")
    var eTag: String? = null
        private set

    @SerialName("ProgressResources")
    var progressResources: List<ProgressResource>? = null
        private set
}
