/*
 * Flow collector that sets the shared exit flag to true for each event, without reading or
 * consuming the event.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import com.dradalor.sharedutils.helper.ConsumableEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Exited event collector
 *
 */
internal class ExitedEventCollector(private val hasExited: MutableState<Boolean>) :
    FlowCollector<ConsumableEvent<Unit>> {
    override suspend fun emit(value: ConsumableEvent<Unit>) {
        hasExited.value = true
    }
}
