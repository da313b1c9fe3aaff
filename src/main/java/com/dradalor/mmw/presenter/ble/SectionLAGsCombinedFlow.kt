@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dradalor.mmw.presenter.ble

import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Emits [Unit] whenever any of the given flows emits, once all of them have emitted at least once.
 */
class SectionLAGsCombinedFlow(
    private val flowArray: Array<Flow<BasicData<*, *>>>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // combineInternal is internal to kotlinx-coroutines and reachable only through the
        // file-level suppression. The factory sizes the latest-value buffer to the flow count.
        // Emitted values are ignored.
        collector.combineInternal(
            flows = flowArray,
            arrayFactory = { arrayOfNulls(flowArray.size) },
            transform = { emit(Unit) }
        )
    }
}
