/*
 * Builds outgoing request messages from a communique type, a header with the target URL and
 * optional directives, and an optional body. The constructor is private, so instances come only
 * from the companion's factories, which each fix a communique type and delegate to init.
 */
package com.dradalor.leap.common.request

import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.request.body.RequestBody
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.common.url.base.ResponseUrl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Request<out T : RequestBody> private constructor(
    @SerialName("CommuniqueType")
    val communiqueType: RequestCommuniqueType,
    @SerialName(Request.REQUEST_HEADER_KEY)
    val header: RequestHeader,
    @SerialName("Body")
    val body: T? = null
) {
    @Suppress("DEPRECATION")
    companion object : IRequestCreator {
        const val REQUEST_HEADER_KEY = "Header"

        // A NoRequestBody is sent as an absent body
        private fun <T : RequestBody> init(
            communiqueType: RequestCommuniqueType,
            url: LeapUrl,
            body: T,
            suppressMessageBody: Boolean = false
        ) = Request(
            communiqueType,
            RequestHeader(url, suppressMessageBody),
            body.takeUnless { body is NoRequestBody }
        )

        /**
         * Create and update keep the caller's body type, so the result is a Request<T> holding
         * that body unless it is NoRequestBody.
         */
        override fun <T : RequestBody> createRequest(url: LeapUrl, body: T) =
            init<T>(RequestCommuniqueType.CreateRequest, url, body)

        override fun <T : RequestBody> updateRequest(url: LeapUrl, body: T) =
            init<T>(RequestCommuniqueType.UpdateRequest, url, body)

        override fun deleteRequest(url: LeapUrl) =
            init(RequestCommuniqueType.DeleteRequest, url, NoRequestBody)

        override fun readRequest(url: LeapUrl) =
            init(RequestCommuniqueType.ReadRequest, url, NoRequestBody)

        /**
         * Of the interface methods only subscription passes suppressMessageBody = true, so its
         * header carries Directives while read and delete headers leave them null.
         */
        override fun subscribeRequest(url: LeapUrl) =
            init(RequestCommuniqueType.SubscribeRequest, url, NoRequestBody, suppressMessageBody = true)

        /**
         * Wraps a raw URL string in ResponseUrl and leaves suppression to the caller; passing
         * false gives a header with no Directives.
         */
        @Deprecated("Used to support legacy native subscriptions - do not call")
        fun nativeSubscribeRequest(url: String, suppressMessageBody: Boolean) =
            init(RequestCommuniqueType.SubscribeRequest, ResponseUrl(url), NoRequestBody, suppressMessageBody)
    }

    /**
     * Its primary constructor is private, so headers are made from a LeapUrl, whose url property
     * becomes the serialized Url.
     */
    @Serializable
    class RequestHeader private constructor(
        @SerialName("Url")
        val url: String,
        @SerialName("Directives")
        val directives: RequestDirectives? = null
    ) {
        // Directives are only sent when the message body is suppressed
        constructor(url: LeapUrl, suppressMessageBody: Boolean = false) : this(
            url.url,
            if (suppressMessageBody) RequestDirectives(suppressMessageBody) else null
        )
    }
}
