package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.ResponseBody
import com.dradalor.leap.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Discard the [LeapResponse] wrapper around the body while checking for exceptions.
 *
 * Failures are logged and skipped; only non-null body values of successful responses are
 * passed on.
 */
class SubscriptionBodyValueFlow(
    private val upstream: Flow<Result<LeapResponse<*, *>>>
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect {
            val exception = it.exceptionOrNull()
            // Failures are only logged, not rethrown, so one bad response does not end the stream.
            if (exception != null) {
                Logger.error("Ignoring response with failure $exception")
            }
            // A successful response with a null body or a null value emits nothing.
            @Suppress("UNCHECKED_CAST")
            it.getOrNull()?.body?.let { it as ResponseBody<Unit> }?.value?.let { collector.emit(it) }
        }
    }
}
