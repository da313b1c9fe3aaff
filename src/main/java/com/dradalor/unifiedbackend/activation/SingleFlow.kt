package com.dradalor.unifiedbackend.activation

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * A wrapper around SharedFlow which allows for one event to be emitted, not persisted.
 * If there is no active collector the event is dropped.
 */
class SingleFlow<T>(
    private val items: MutableSharedFlow<T>
) : SharedFlow<T> by items.asSharedFlow() {
    /**
     * With no replay, late collectors miss earlier events. The single buffer slot with DROP_OLDEST
     * means a newer event replaces one not yet read.
     */
    constructor() : this(
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    )

    suspend fun emit(item: T) = items.emit(item)
    /**
     * The result is discarded. With DROP_OLDEST this call never fails.
     */
    fun tryEmit(item: T) {
        items.tryEmit(item)
    }
}
