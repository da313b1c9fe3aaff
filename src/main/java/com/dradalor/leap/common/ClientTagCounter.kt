package com.dradalor.leap.common

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/// <summary>
///    A running count of client tags.
/// </summary>
object ClientTagCounter {
    /**
     * Read and incremented only under the mutex, so concurrent callers get distinct tags; the
     * first is "0".
     */
    private val mutex = Mutex()
    private var tag = 0

    /// <summary>
    ///    Returns the next client tag.
    /// </summary>
    suspend fun nextTag(): String = mutex.withLock { "${tag++}" }
}
