package com.dradalor.unifiedbackend.liveattribute.float_

import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import kotlinx.coroutines.CoroutineScope

/**
 * A UI representation for a certain attribute that can be represented as a single float which
 * may be absent.
 *
 * Besides [LiveAttribute], this provides step up/down increment/decrement. User input is clamped
 * to the range [OptionalFloat1DData.min] to [OptionalFloat1DData.max]; stepping does nothing while
 * the value is null.
 */
@Suppress("DEPRECATION")
class OptionalFloat1DAttribute<M> (
    observerScope: CoroutineScope,
    floatData: OptionalFloat1DData<M>,

    execute: ((OptionalFloat1DData<M>) -> Unit)? = null,

    /**
     * If not provided, the [floatData]s value is expected to be updated in [execute],
     * perhaps after a remote hardware interaction.
     */
    uiChange: ((Float?) -> Unit)? = null,
) : LiveAttribute<Float?, M, OptionalFloat1DData<M>>(
    observerScope,

    data = floatData,

    execute = execute,

    uiChange = uiChange,
) {

    /**
     * Null is passed through unclamped as null. Only non-null input is coerced into min to max,
     * and a min above max throws.
     */
    fun input(value: Float?) =
        uiChange(
            value?.coerceIn(data.min, data.max),
        )

    fun stepDown() {
        // The local copy lets the null check smart-cast, which is not possible on a property of
        // data.
        val value = data.value
        // A null value has no base to step from, so nothing is sent.
        if (value != null) {
            input(value - data.step)
        }
    }

    fun stepUp() {
        val value = data.value
        if (value != null) {
            input(value + data.step)
        }
    }
}
