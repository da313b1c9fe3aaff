/*
 * Declares subscribing to a URL, receiving string responses, and deriving a per-URL client tag
 * string.
 */
package com.dradalor.unifiedbackend.leap.common

interface INativeLeapCommunicationManager {
    fun startSubscription(
        url: String,
        suppressMessageBody: Boolean? = null,
        initialResponse: ((String) -> Unit)? = null
    )
    fun onResponseReceived(response: String)
    fun subscriptionClientTag(url: String): String
}
