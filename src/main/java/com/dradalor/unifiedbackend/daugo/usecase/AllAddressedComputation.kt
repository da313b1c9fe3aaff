/*
 * Reads each flow's current value on every call, so nothing is cached; returns true only when at
 * least one flow exists and all values are Addressed.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.leap.common.model.AddressedState
import kotlinx.coroutines.flow.StateFlow

internal class AllAddressedComputation(private val stateFlows: Collection<StateFlow<AddressedState>>): () -> Boolean {
    override operator fun invoke() = stateFlows.map { it.value }.let { states ->
        (!states.isEmpty()) && states.all { it == AddressedState.Addressed }
    }
}
