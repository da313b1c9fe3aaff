package com.dradalor.leap.common

import kotlinx.coroutines.CoroutineScope

/// <summary>
///     Native interface for leap communication.
/// </summary>
interface INativeLeapCommunicationManager : ILeapCommunicationManager {
    /**
     * Optional arguments default to null, so callers may pass only the url; initialResponse
     * receives a raw response string.
     */
    fun startSubscription(
        url: String,
        suppressMessageBody: Boolean? = null,
        responseProcessingScope: CoroutineScope? = null,
        initialResponse: ((String) -> Unit)? = null
    )

    /// <summary>
    ///     Returns the clientTag of the messages subscribed to the input url
    /// </summary>
    /// <param name="url">The url for which the subscription is queried.</param>
    fun subscriptionClientTag(url: String): String
}
