/*
 * Flow collector for an area's child list that ignores the emitted data and, on every emission,
 * rebuilds the shared area list from the root area's flat list.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Children data collector
 *
 */
internal class ChildrenDataCollector(
    private val rootAreaLAG: AreaLAG,
    private val areaList: MutableState<List<AreaLAG>>
) : FlowCollector<ListAttributeData<AreaLAG, Unit>> {
    override suspend fun emit(value: ListAttributeData<AreaLAG, Unit>) {
        areaList.value = rootAreaLAG.provideFlatAreaList()
    }
}
