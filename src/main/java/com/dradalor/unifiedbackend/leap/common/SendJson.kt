package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.randomUUID
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.time.Duration

/**
 * Returns the first response pair whose response type and client tag match this request.
 */
@PublishedApi
internal suspend fun LeapCommunicationManager.sendJson(
    request: JsonElement,
    communiqueType: LeapRequestCommuniqueType,
    url: String,
    timeout: Duration,
    multiResponse: Boolean,
    paging: LeapPageInfo?
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> = coroutineScope {
    // Multi-response requests reuse a tag derived from the URL so every response can be matched
    val clientTag = if (multiResponse) stableClientTag(url) else randomUUID()
    val jsonRequestWithClientTag =
        injectHeaderInfo(request, clientTag, paging)
    // A null result is only logged; the original untagged request is sent below.
    if (jsonRequestWithClientTag == null) {
        Logger.error("Failed to add tag to $request")
    }
    // The permit is released in the finally below, whether the request and the wait return or throw.
    inProgressRequestSemaphore.acquire()
    try {
        // Start listening for the matching response before the request goes out: the collector
        // subscribes before async returns, so an answer that comes at once is not missed
        val responsePairDeferred =
            async(start = CoroutineStart.UNDISPATCHED) { awaitResponsePair(timeout, communiqueType, clientTag) }
        val jsonRequestSerializer: KSerializer<JsonElement> =
            json.serializersModule.serializer<JsonElement>()
        leapAdapter.sendRequest(
            json.encodeToString(
                jsonRequestSerializer,
                jsonRequestWithClientTag ?: request
            )
        )

        // await rethrows the timeout from awaitResponsePair.
        responsePairDeferred.await()
    } finally {
        inProgressRequestSemaphore.release()
    }
}
