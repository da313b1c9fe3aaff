/*
 * Runs a block under a timeout that each Unit on a channel restarts; a watcher arms a delayed
 * cancel before every receive and disarms it after.
 */
package com.dradalor.mmw.extension

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

/**
 * Runs [block] and cancels it if no element arrives on [resetChannel] within [timeout] ms.
 * Each received element restarts the timeout.
 */
suspend fun <T> withResettableTimeout(
    timeout: Long,
    resetChannel: ReceiveChannel<Unit>,
    block: suspend CoroutineScope.() -> T
): T = coroutineScope {
    val result: Deferred<T> = async { block() }
    val resettableTimeoutJob = launch {
        while (result.isActive) {
            val poisonPillJob = launch {
                delay(timeout)
                result.cancel()
            }
            try {
                resetChannel.receive()
            } catch (e: ClosedReceiveChannelException) {
                poisonPillJob.cancel()
                break
            }
            poisonPillJob.cancel()
        }
    }
    // coroutineScope waits for all children, so a watcher suspended in receive would keep it from
    // returning.
    result.invokeOnCompletion {
        resettableTimeoutJob.cancel()
    }
    // A timed-out block makes await throw CancellationException.
    result.await()
}
