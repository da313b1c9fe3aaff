/*
 * Runs a TimedCallable from coroutines by wrapping it in a FutureTask whose done hook resumes a
 * cancellable continuation. callSuspend stores the params on the callable, then runs the task in a
 * child coroutine, optionally under withTimeout. Cancelling the continuation cancels the task with
 * interruption, and a cancelled task cancels the continuation.
 */
package com.dradalor.taskframework

import com.dradalor.taskframework.interfaces.TimedCallable
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.concurrent.FutureTask
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Executes the [TimedCallable] as a suspending function, returning the result.
 * var taskResult = task.callSuspend(*params)
 * @return The result of the [TimedCallable]
 */
suspend fun <T> TimedCallable<T>.callSuspend(vararg params: Any?): T {
    return coroutineScope {
        // Params are stored before the task starts, because the FutureTask calls the callable
        // without passing arguments.
        setParams(params.asList())
        // A timeout of zero or less means no limit; otherwise it is in milliseconds, so 500 throws
        // TimeoutCancellationException after 500 ms.
        return@coroutineScope if (timeout > 0) {
            withTimeout(timeout.toLong()) {
                suspendCancellableCoroutine<T> { cont ->
                    launch {
                        val futureTask = getFutureTask(cont, this@callSuspend)
                        futureTask.run()
                    }
                }
            }
        } else {
            suspendCancellableCoroutine<T> { cont ->
                launch {
                    val futureTask = getFutureTask(cont, this@callSuspend)
                    futureTask.run()
                }
            }
        }
    }
}

@Deprecated(
    message = "don't override dispatcher; instead suspend within an appropriate scope",
    replaceWith = ReplaceWith("this.callSuspend(*params)", "com.dradalor.taskframework.TimedCallable.callSuspend")
)
suspend fun <T> TimedCallable<T>.callSuspending(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    vararg params: Any?
): T = withContext(dispatcher) { callSuspend(*params) }

private fun <T> getFutureTask(cont: CancellableContinuation<in T>, timedCallable: TimedCallable<T>): FutureTask<T> {
    val futureTask = object : FutureTask<T>(timedCallable) {
        override fun done() {
            if (!isCancelled) {
                try {
                    // get() does not block here because done() runs only after the task has
                    // finished.
                    cont.resume(this.get())
                } catch (e: Exception) {
                    // Unwrap the ExecutionException so callers see the task's own failure
                    var exception = e
                    if (e.cause != null && e.cause is Exception) {
                        exception = e.cause as Exception
                    }
                    cont.resumeWithException(exception)
                }
            } else {
                // Resuming is not possible for a cancelled task, so the caller receives a
                // CancellationException instead.
                cont.cancel()
            }
        }
    }
    // Cancelling the coroutine, including by timeout, interrupts a running task.
    cont.invokeOnCancellation { futureTask.cancel(true) }
    return futureTask
}
