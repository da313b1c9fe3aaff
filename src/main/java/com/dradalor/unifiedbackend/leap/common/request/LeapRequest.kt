/*
 * Models a serializable request message made of a communique type, a header holding the URL and
 * optional directives, and an optional body. Callers build instances only through the companion
 * object, which implements ILeapRequestCreator. Each factory routes to one private init that sets
 * the communique type, builds the header and drops the body when it is LeapNoRequestBody.
 */
package com.dradalor.unifiedbackend.leap.common.request

import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapRequestBody
import com.dradalor.unifiedbackend.leap.common.url.base.LeapResponseUrl
import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LeapRequest<out T : LeapRequestBody> private constructor(
    @SerialName("CommuniqueType") val communiqueType: LeapRequestCommuniqueType,
    @SerialName("Header") val header: RequestHeader,
    @SerialName("Body") val body: T? = null
) {
    companion object : ILeapRequestCreator {
        /**
         * Must stay equal to the serial name of the header property above, so that code looking up
         * the header element by this key finds it.
         */
        const val REQUEST_HEADER_KEY = "Header"

        private fun <T : LeapRequestBody> init(
            communiqueType: LeapRequestCommuniqueType,
            url: LeapUrl,
            body: T,
            suppressMessageBody: Boolean = false
        ): LeapRequest<T> {
            // Requests without a body leave the Body element out
            return LeapRequest(
                communiqueType,
                RequestHeader(url, suppressMessageBody),
                if (body is LeapNoRequestBody) null else body
            )
        }

        override fun <T : LeapRequestBody> createRequest(url: LeapUrl, body: T): LeapRequest<T> {
            return init(LeapRequestCommuniqueType.CreateRequest, url, body)
        }

        override fun deleteRequest(url: LeapUrl): LeapRequest<LeapNoRequestBody> {
            return init(LeapRequestCommuniqueType.DeleteRequest, url, LeapNoRequestBody)
        }

        /**
         * Unlike subscribeRequest, the caller decides whether the suppress directive is sent, and
         * the raw string is wrapped as a LeapResponseUrl before the header is built.
         */
        @Deprecated("Used to support legacy native subscriptions - do not call")
        fun nativeSubscribeRequest(url: String, suppressMessageBody: Boolean): LeapRequest<LeapNoRequestBody> {
            return init(LeapRequestCommuniqueType.SubscribeRequest, LeapResponseUrl(url), LeapNoRequestBody, suppressMessageBody)
        }

        override fun readRequest(url: LeapUrl): LeapRequest<LeapNoRequestBody> {
            return init(LeapRequestCommuniqueType.ReadRequest, url, LeapNoRequestBody)
        }

        override fun subscribeRequest(url: LeapUrl): LeapRequest<LeapNoRequestBody> {
            return init(LeapRequestCommuniqueType.SubscribeRequest, url, LeapNoRequestBody, suppressMessageBody = true)
        }

        override fun <T : LeapRequestBody> updateRequest(url: LeapUrl, body: T): LeapRequest<T> {
            return init(LeapRequestCommuniqueType.UpdateRequest, url, body)
        }
    }

    @Serializable
    class RequestHeader private constructor(
        @SerialName("Url") val url: String,
        @SerialName("Directives") val directives: LeapRequestDirectives? = null
    ) {
        /**
         * Directives are attached only when suppression is requested. subscribeRequest yields
         * Directives with suppressMessageBody true, while read, create, update and delete leave
         * Directives null.
         */
        constructor(url: LeapUrl, suppressMessageBody: Boolean = false) : this(
            url.url,
            if (suppressMessageBody) LeapRequestDirectives(suppressMessageBody) else null
        )
    }
}
