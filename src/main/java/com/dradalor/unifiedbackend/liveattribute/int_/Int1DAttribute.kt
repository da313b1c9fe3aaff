/*
 * Wraps Int1DData in a LiveAttribute so that each UI edit is clamped into the data's range before
 * being passed to uiChange.
 */
package com.dradalor.unifiedbackend.liveattribute.int_

import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import kotlinx.coroutines.CoroutineScope

class Int1DAttribute<M>(
    observerScope: CoroutineScope,
    intData: Int1DData<M>,
    execute: ((Int1DData<M>) -> Unit)? = null,
    uiChange: ((Int) -> Unit)? = null
) : LiveAttribute<Int, M, Int1DData<M>>(
    observerScope = observerScope,
    data = intData,
    execute = execute,
    uiChange = uiChange
) {

    /**
     * coerceIn throws IllegalArgumentException when min is greater than max.
     */
    fun input(newValue: Int) {
        uiChange(newValue.coerceIn(data.min, data.max))
    }

    /**
     * Example: value 0, step 1, range 0..10 gives -1, clamped to 0.
     */
    fun stepDown() {
        uiChange((data.value - data.step).coerceIn(data.min, data.max))
    }

    /**
     * With the default range 0..0, every step yields 0.
     */
    fun stepUp() {
        uiChange((data.value + data.step).coerceIn(data.min, data.max))
    }
}
