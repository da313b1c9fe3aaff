package com.dradalor.mmw.extension

import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * This extension function provides a way to handle exceptions with an intuitive way.
 * Similar to <code>runCatching</code> we can handle exceptions as below:
 *
 * async {
 * runCatching {
 *  val result1 = insertObject(obj1)
 *  val result2 = insertObject(obj2)
 * }
 * }
 *
 * As this is an extension function of <code>CoroutineScope</code>, it returns <code>Deferred</code> Job
 * which can be used with await methods;
 *
 * async.await.getOrNull() or getOrThrow etc
 */
fun <T> CoroutineScope.catchingAsync(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T,
): Deferred<Result<T>> = async(context, start) {
    try {
        Result.success(block())
    } catch (e: Exception) {
        // Cancellation is rethrown, not wrapped as a failure, so cancelling the scope still stops
        // this coroutine and its parent sees the cancellation. Errors that are not Exceptions also
        // propagate.
        if (e is CancellationException) {
            throw e
        }
        Result.failure(e)
    }
}

/**
 * Create periodic flow signal for given interval.
 */
@AlphaFeatureExperimental
fun periodicFlow(interval: Long): Flow<Any> = flow {
    while (currentCoroutineContext().isActive) {
        // The delay comes before the emit, so the first signal arrives one full interval after
        // collection starts, not immediately.
        delay(interval)
        emit(Any())
    }
}

/**
 * Launch a job that performs an action once or periodically on the specified coroutine dispatcher.
 *
 * @param repeatMillis If positive, the `action` will be executed after every interval specified by
 *   [repeatMillis]. If zero or negative, the `action` will be performed once.
 * @param coroutineDispatcher The dispatcher to use for scheduling the coroutine, defaulting to
 *   [EmptyCoroutineContext].
 * @param action The action to be performed.
 */
@AlphaFeatureExperimental
fun CoroutineScope.periodicLaunch(
    repeatMillis: Long,
    coroutineDispatcher: CoroutineContext = EmptyCoroutineContext,
    action: () -> Unit,
) = launch(coroutineDispatcher) {
    if (repeatMillis > 0) {
        // Ticks start after the action returns. With 1000 ms and a 200 ms action, runs are about
        // 1.2 s apart, and the first run comes at about 1 s.
        periodicFlow(repeatMillis).collect { action() }
    } else {
        // With zero or negative repeatMillis, the action runs exactly once, right away.
        action()
    }
}
