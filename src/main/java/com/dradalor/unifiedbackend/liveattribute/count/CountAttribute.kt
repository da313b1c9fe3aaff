package com.dradalor.unifiedbackend.liveattribute.count

import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import kotlinx.coroutines.CoroutineScope

/**
 * Represents a discrete count of one or more physical objects in the home.
 */
@Deprecated(
    "no benefit over BasicAttribute because CountableConcept is deprecated",
    ReplaceWith(
        "BasicAttribute(observerScope, data, execute, uiChange)",
        "com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute",
    ),
)
/**
 * Unlike BoolAttribute, this passes a caller-supplied execute on to LiveAttribute.
 */
class CountAttribute<M> (
    observerScope: CoroutineScope,
    data: CountData<M>,

    /**
     * Carries out a change of [data], for example by sending a request to the hardware.
     */
    execute: ((CountData<M>) -> Unit)? = null,

    /**
     * A function that updates the UI immediately upon click.
     *
     * If not provided, the LiveAttribute data is expected to be updated in [execute],
     * perhaps after a remote hardware interaction.
     */
    uiChange: ((Int) -> Unit)? = null,
) : LiveAttribute<Int, M, CountData<M>>(
        observerScope,

        data = data,

        execute = execute,

        uiChange = uiChange,
) {
    /**
     * The caller sets the UI to mirror the new state, and then an [execute] logic can
     * be invoked to actually make that happen in the hardware.
     */
    fun select(count: Int) {
        // The count is passed on unchecked, so zero or negative values reach uiChange as given.
        uiChange(count)
    }
}
