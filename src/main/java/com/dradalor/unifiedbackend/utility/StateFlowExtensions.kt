/*
 * Derives read-only StateFlows from other StateFlows. Each helper pairs a Flow that emits the
 * transformed result as the sources change with a getValue lambda that rebuilds that result from
 * the sources' current values, and hands both to ComputedStateFlow.
 */
package com.dradalor.unifiedbackend.utility

import kotlin.BuilderInference
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Combine a set of stateflows into a computed stateflow.
 */
inline fun <reified T, R> combineStates(
    stateFlows: Array<StateFlow<T>>,
    crossinline transform: (Array<T>) -> R
): StateFlow<R> {
    // With no sources, this falls back to a flow of the one value transform gives for an empty
    // array.
    val flow =
        stateFlows
            .toList()
            .takeIf { it.isNotEmpty() }
            ?.let { combine(it) { transform(it) } }
            ?: flowOf(transform(emptyArray()))

    // getValue reads each source's value in array order and runs transform again.
    return ComputedStateFlow(flow, getValue = { transform(stateFlows.map { it.value }.toTypedArray()) })
}

inline fun <reified T, R> combineStates(
    stateFlows: Collection<StateFlow<T>>,
    crossinline transform: (Array<T>) -> R
): StateFlow<R> {
    val flow =
        stateFlows.takeIf { it.isNotEmpty() }?.let { combine(it) { transform(it) } }
            ?: flowOf(transform(emptyArray()))
    return ComputedStateFlow(flow, getValue = {
        transform(stateFlows.map { it.value }.toTypedArray())
    })
}

@OptIn(kotlin.experimental.ExperimentalTypeInference::class)
inline fun <reified T1, reified T2, reified T3, R> combineStates(
    flow1: StateFlow<T1>,
    flow2: StateFlow<T2>,
    flow3: StateFlow<T3>,
    @BuilderInference crossinline transform: (T1, T2, T3) -> R
): StateFlow<R> {
    // Positions in arrayOf must match the index casts below: flow1 at 0, flow2 at 1 and flow3 at
    // 2.
    return combineStates<Any?, R>(arrayOf(flow1, flow2, flow3)) { values ->
        transform(values[0] as T1, values[1] as T2, values[2] as T3)
    }
}

inline fun <T, R> StateFlow<T>.mapState(crossinline transform: (T) -> R): StateFlow<R> {
    // transform runs once per emission and again in each getValue call.
    return ComputedStateFlow(map { transform(it) }, getValue = { transform(value) })
}
