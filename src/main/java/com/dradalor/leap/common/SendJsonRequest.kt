/*
 * Sends one tagged JSON request through the manager's adapter and suspends until the response
 * carrying the same client tag arrives or the timeout expires. A semaphore permit is held for the
 * whole exchange.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.serialization.json.JsonElement
import kotlin.time.Duration

suspend fun sendJsonRequest(
    scope: CoroutineScope,
    manager: LeapCommunicationManager,
    multiResponseBody: String?,
    url: String,
    request: JsonElement,
    paging: PageInfo?,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    timeout: Duration,
    communiqueType: RequestCommuniqueType,
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
    // Multi-response requests get a tag that stays the same for their url and body; all other
    // requests get a fresh tag from the counter.
    val clientTag = if (multiResponseBody != null) {
        manager.stableClientTag(url, multiResponseBody)
    } else {
        ClientTagCounter.nextTag()
    }
    // If injectHeaderInfo returns null, the request is sent without the tag and the failure is
    // logged.
    val requestWithTag = manager.injectHeaderInfo(request, clientTag, paging) ?: request.also {
        Logger.error("Failed to add tag to $it")
    }
    manager.inProgressRequestSemaphore.acquire()
    // Start listening for the response before the request goes out: the collector subscribes
    // before async returns, so an answer that comes at once is not missed
    val job = scope.async(start = CoroutineStart.UNDISPATCHED) {
        awaitResponseWithTimeout(timeout, manager, communiqueType, clientTag)
    }
    nativePostProcessor?.register(clientTag)
    try {
        manager.leapAdapter.sendRequest(manager.json.encodeToString(JsonElement.serializer(), requestWithTag))
        return job.await()

    } finally {
        // Cancelling stops the listener if sending threw, and releasing here returns the permit on
        // every path, including failure or timeout.
        job.cancel()
        manager.inProgressRequestSemaphore.release()
    }
}
