/*
 * Wraps non-nullable BasicData in a LiveAttribute, handing the scope, data and optional callbacks
 * straight to the base class; input forwards a value to the base class's uiChange, and the
 * function below builds data without metadata.
 */
package com.dradalor.unifiedbackend.liveattribute.basic

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import kotlinx.coroutines.CoroutineScope

open class BasicAttribute<T : Any, M>(
    observerScope: CoroutineScope,
    data: BasicData<T, M>,
    execute: ((BasicData<T, M>) -> Unit)? = null,
    uiChange: ((T) -> Unit)? = null
) : LiveAttribute<T, M, BasicData<T, M>>(observerScope, data, execute, uiChange) {
    fun input(value: T) {
        uiChange(value)
    }
}

/**
 * Fills metadata with Unit, so the result is BasicData<T, Unit>, and concept defaults to INFO.
 */
fun <T : Any> BasicData(
    value: T,
    mode: AccessMode,
    concept: Concept = Concept.INFO
) = BasicData(value, mode, Unit, concept)
