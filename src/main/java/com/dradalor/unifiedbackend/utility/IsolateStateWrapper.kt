/*
 * Wraps a Stately IsolateState so that access returns null after disposal and repeated dispose
 * calls are ignored.
 */
package com.dradalor.unifiedbackend.utility

import co.touchlab.stately.isolate.IsolateState

class IsolateStateWrapper<T : Any>(producer: () -> T) {
    private val state = IsolateState { producer() }

    /**
     * A null result also occurs when block itself returns null.
     */
    fun <R> access(block: (T) -> R): R? {
        return if (state.isDisposed) {
            null
        } else {
            state.access(block)
        }
    }

    fun dispose() {
        if (!state.isDisposed) {
            state.dispose()
        }
    }
}
