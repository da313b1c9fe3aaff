package com.dradalor.unifiedbackend.liveattribute.float_

import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import kotlinx.coroutines.CoroutineScope

/**
 * A UI representation for a certain attribute that can be represented as a single float.
 *
 * Besides [LiveAttribute], this provides step up/down increment/decrement. User input is clamped
 * to the range [Float1DData.min] to [Float1DData.max].
 */
@Suppress("DEPRECATION")
class Float1DAttribute<M> (
    observerScope: CoroutineScope,
    floatData: Float1DData<M>,

    /**
     * Carries out a change of [floatData], for example by sending a request to the hardware.
     */
    execute: ((Float1DData<M>) -> Unit)? = null,

    /**
     * If not provided, the [floatData]s value is expected to be updated in [execute],
     * perhaps after a remote hardware interaction.
     */
    uiChange: ((Float) -> Unit)? = null,
) : LiveAttribute<Float, M, Float1DData<M>>(
    observerScope,

    data = floatData,

    execute = execute,

    uiChange = uiChange,
) {

    fun input(value: Float) {
        // coerceIn throws IllegalArgumentException when min exceeds max. With the default min and
        // max of 0, every input becomes 0.
        uiChange(value.coerceIn(data.min, data.max))
    }

    fun stepDown() {
        // With value 3, step 5 and min 0, the result is -2, which is clamped to 0.
        input(data.value - data.step)
    }

    fun stepUp() {
        // Steps start from data.value, not the last UI value. With value 98, step 5 and max 100,
        // the result of 103 becomes 100, and repeated taps before data updates send 100 again.
        input(data.value + data.step)
    }
}
