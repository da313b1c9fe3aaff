/*
 * Flow collector that copies each emitted area, null included, into the shared selection state, so
 * the latest emitted value becomes the current selection.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import kotlinx.coroutines.flow.FlowCollector

/**
 * Selected item collector
 *
 */
internal class SelectedItemCollector(private val selectedItem: MutableState<AreaLAG?>) :
    FlowCollector<AreaLAG?> {
    override suspend fun emit(value: AreaLAG?) {
        selectedItem.value = value
    }
}
