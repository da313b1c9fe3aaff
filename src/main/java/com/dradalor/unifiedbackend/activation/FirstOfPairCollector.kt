package com.dradalor.unifiedbackend.activation

import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector that extracts only the first value from a Pair and forwards it to a wrapped collector.
 *
 * @param T The type of the first element in the input pairs.
 * @param collector The downstream collector to receive the first elements.
 */
class FirstOfPairCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Pair<T, *>> {
    /**
     * Drops the second element and suspends until the wrapped collector has taken the first.
     */
    override suspend fun emit(value: Pair<T, *>) {
        collector.emit(value.first)
    }
}
