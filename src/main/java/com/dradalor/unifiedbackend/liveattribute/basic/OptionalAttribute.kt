/*
 * Mirrors BasicAttribute for values that may be null: OptionalAttribute wraps OptionalData in a
 * LiveAttribute typed on T?, so input can pass null on to the base class's uiChange.
 */
package com.dradalor.unifiedbackend.liveattribute.basic

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import kotlinx.coroutines.CoroutineScope

class OptionalAttribute<T, M>(
    observerScope: CoroutineScope,
    data: OptionalData<T, M>,
    execute: ((OptionalData<T, M>) -> Unit)? = null,
    uiChange: ((T?) -> Unit)? = null
) : LiveAttribute<T?, M, OptionalData<T, M>>(observerScope, data, execute, uiChange) {
    fun input(value: T?) {
        uiChange(value)
    }
}

/**
 * Fills metadata with Unit, giving OptionalData<T, Unit>; value may be null and concept defaults
 * to INFO.
 */
fun <T> OptionalData(
    value: T?,
    mode: AccessMode,
    concept: Concept = Concept.INFO
) = OptionalData(value, mode, Unit, concept)
