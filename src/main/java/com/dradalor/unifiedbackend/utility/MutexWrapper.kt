/*
 * Guards one value behind a coroutine mutex, so each access block runs alone while other callers
 * suspend until it finishes.
 */
package com.dradalor.unifiedbackend.utility

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MutexWrapper<T : Any>(private val value: T) {
    private val mutex = Mutex()

    suspend fun <R> access(owner: Any? = null, block: suspend (T) -> R): R {
        return mutex.withLock(owner) {
            block(value)
        }
    }
}
