/*
 * Public entry point that sends a typed request without paging info and returns the matching
 * response pair.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.request.body.LeapRequestBody
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import kotlinx.coroutines.coroutineScope
import kotlin.time.Duration

suspend inline fun <reified I : LeapRequestBody> LeapCommunicationManager.sendScope(
    request: LeapRequest<I>,
    timeout: Duration,
    multiResponse: Boolean
) = coroutineScope {
    sendGenericScope(request, timeout, multiResponse, null)
}
