package com.dradalor.unifiedbackend.utility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.time.Duration

fun <T> Flow<T>.collectInJob(coroutineScope: CoroutineScope, collector: FlowCollector<T>): Job =
    coroutineScope.launch { collect(collector) }

fun <T> MutableSharedFlow<T>.emitInJob(coroutineScope: CoroutineScope, value: T): Job =
    coroutineScope.launch { emit(value) }

/**
 * Returns the first non-null result of where, checking values in arrival order. Throws
 * TimeoutCancellationException if any single wait exceeds timeout; the timeout restarts per value.
 */
suspend fun <T, R> Flow<T>.firstWithTimeout(timeout: Duration, where: suspend (T) -> R?): R =
    coroutineScope {
        // Channel to hold data emitted by the flow
        val flowChannel = Channel<T>(1000, BufferOverflow.DROP_OLDEST)

        // Launch a new coroutine to collect values from the flow
        val collectJob = launch {
            // The channel is never closed, so a completed flow ends in a timeout rather than an
            // exception from receive.
            collect { data ->
                // Emit each data item to the channel
                flowChannel.send(data)
            }
        }

        var result: R? = null

        while (true) {
            // Wait for the specified timeout for a value to be sent to the channel
            val data = withTimeout(timeout) { flowChannel.receive() }

            val resultAttempt = where(data)
            if (resultAttempt != null) {
                result = resultAttempt
                break
            }
        }

        // Cancel the collect job to stop collecting values from the flow
        collectJob.cancel()

        result
    }
