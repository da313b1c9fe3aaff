package com.dradalor.unifiedbackend.utility

import com.dradalor.unifiedbackend.logger.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Class that handles proposing a list of operations on a resource and executing them in the
 * order that they were received.
 *
 * For the asynchronous [queueOperation], the data provider passed in can be a suspended method. Each queued
 * job is completed before the next queued operation executes, and its return result is provided through the
 * returned deferred. This is done by receiving the jobs from a channel in the order in which they arrive
 * and joining each one before the next is taken.
 *
 *  @param coroutineScope the coroutine scope to manage the execution of operations
 *  @param resource the underlying resource to be managed by the wrapper
 */
class MutexOperationQueueWrapper<T>(
    private val coroutineScope: CoroutineScope,
    private val resource: T
) {

    /**
     * This capacity is unlimited, so trySend fails only once the channel is closed, never because
     * it is full.
     */
    private val downloadQueue = Channel<Job>(capacity = Int.MAX_VALUE) // The operations that must be sequentially executed
    private var inFlight: Job? = null
    // The last job queued: jobs run in queue order, so the queue is empty once it has completed
    @Volatile private var lastQueued: Job? = null
    private val downloadMutex = Mutex()
    private val resourceMutex = Mutex()

    init {
        coroutineScope.launch {
            try {
                while (isActive) {
                    // Joining a lazy job starts it. The next job is taken only after this one
                    // finishes, cancelled or not.
                    inFlight?.join()
                    val nextDownload = downloadQueue.receive()
                    downloadMutex.withLock {
                        inFlight = nextDownload
                    }
                }
            } finally {
                // On scope cancellation the channel is closed, so later trySend calls fail and
                // their deferreds get a failure.
                downloadMutex.withLock {
                    inFlight = null
                }
                downloadQueue.close()
            }
        }
    }



    /**
     * Checks whether no operation is in flight and the queue is either empty or closed for sending.
     *
     * @return `true` if the queue is empty. `false` otherwise
     */
    suspend fun isQueueEmpty(): Boolean {
        val result = downloadMutex.withLock {
            return@withLock when {
                inFlight?.isCompleted == false -> false
                // the consumer takes a job off the channel before it marks it in flight
                lastQueued?.isCompleted == false -> false
                !downloadQueue.isEmpty && !downloadQueue.isClosedForSend -> false
                else -> true
            }
        }

        return result
    }

    /**
     * Will suspend the current thread until the current operation has completed, if any.
     */
    suspend fun joinCurrentOperation() = downloadMutex.withLock { inFlight }?.join()

    /**
     * Sends a job on the queue that awaits and executes the passed in lambda parameter at some point in the future. The
     * return result of the lambda will be stored in the returned deferred
     *
     * @param dataProvider coroutine method that provides a type of data that [withLock] requires.
     * @param withLock the function to be executed
     * @return a deferred type that will be filled with the result of the lambda passed in
     */
    fun <R, S> queueOperation(
        dataProvider: suspend CoroutineScope.() -> R,
        withLock: (resource: T, data: R) -> S
    ): CompletableDeferred<Result<S>> {
        val deferred = CompletableDeferred<Result<S>>()
        // Lazy start keeps the job idle until the consumer loop joins it, so operations run one at
        // a time in queue order.
        val job = coroutineScope.launch(start = CoroutineStart.LAZY) {
            try {
                // dataProvider runs outside resourceMutex, so a slow provider does not block
                // direct withLock callers.
                val data = dataProvider()
                // Shares resourceMutex with withLock(access), so queued and direct access never
                // touch the resource at once.
                val result = resourceMutex.withLock {
                    return@withLock withLock(resource, data)
                }
                deferred.complete(Result.success(result))
            } catch (e: Exception) {
                // Rethrown so the job ends cancelled. The completion handler then cancels the
                // deferred, so awaiters do not hang.
                if (e is CancellationException) {
                    throw e // Let the coroutine framework handle cancellation
                }
                deferred.complete(Result.failure(e))
            }
        }
        job.invokeOnCompletion { cause ->
            if (cause is CancellationException) {
                deferred.cancel(cause) // Cancel deferred if job is cancelled
            }
        }
        val sendResult = synchronized(downloadQueue) {
            lastQueued = job
            downloadQueue.trySend(job)
        }
        if (sendResult.isFailure) {
            val exception = sendResult.exceptionOrNull()
            Logger.warning("$LOGGER_TAG - attempted to queue job but failed. The channel is likely closed.\n$exception")
            deferred.complete( // Return a failed result as we could not add the job to the queue
                Result.failure(exception ?: Throwable("Failed to add operation to queue"))
            )
            job.cancel() // never started: completes it, so the queue does not wait on it
        }

        return deferred
    }

    /**
     * Returns a result of type [R] after synchronously performing the [access] lambda on the current thread
     */
    suspend fun <R>withLock (
        access: (resource: T) -> R,
    ): R {
        val result = resourceMutex.withLock {
            return@withLock access(resource)
        }
        return result
    }
}
