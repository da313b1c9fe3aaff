package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import kotlinx.coroutines.coroutineScope
import kotlin.time.Duration

/**
 * coroutineScope makes this return only after any child coroutines started inside it have
 * finished.
 */
suspend inline fun <reified I> LeapCommunicationManager.sendScope(
    request: LeapRequest<I>,
    timeout: Duration,
    multiResponse: Boolean
) = coroutineScope {
    sendWithinScope(request, timeout, multiResponse)
}
