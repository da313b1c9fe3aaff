package com.dradalor.unifiedbackend.utility

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * A custom StateFlow implementation that allows computed values to be used as state.
 */
class ComputedStateFlow<T>(private val flow: Flow<T>, private val getValue: () -> T) :
    StateFlow<T> {

    /**
     * Collects the upstream flow as a state flow within a scope bound to this collection
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        coroutineScope {
            // Each collect call gets its own stateIn subscription, which is cancelled when that
            // collection ends. value and replayCache ignore it and call getValue instead.
            val sharedFlow = flow.stateIn(this)
            sharedFlow.collect(collector)
        }
    }

    /**
     * Returns a list containing the current value of the flow
     */
    override val replayCache: List<T>
        get() = listOf(value)

    /**
     * Returns the current value of the flow by invoking the getValue function
     */
    override val value: T
        get() = getValue()
}
