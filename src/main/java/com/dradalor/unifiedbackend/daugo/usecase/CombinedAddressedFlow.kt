/*
 * Merges several addressed-state flows into one Boolean flow which, once every source has produced
 * a value, emits whether all latest states are Addressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.leap.common.model.AddressedState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

internal class CombinedAddressedFlow(private val flows: Array<Flow<AddressedState>>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // combineInternal is an internal coroutines API, reachable only through the file-level
        // suppression; the factory supplies its latest-value array, one slot per source flow.
        collector.combineInternal(flows, AddressedStateArrayFactory(flows)) { states ->
            emitAllAddressed(states)
        }
    }
}
