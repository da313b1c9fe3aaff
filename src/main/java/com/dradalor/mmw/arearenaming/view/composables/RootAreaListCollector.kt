/*
 * Flow collector for plain signals that rebuilds the shared area list from the root area's flat
 * list on each emission, as ChildrenDataCollector does for child changes.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import kotlinx.coroutines.flow.FlowCollector

/**
 * Root area list collector
 *
 */
internal class RootAreaListCollector(
    private val rootAreaLAG: AreaLAG,
    private val areaList: MutableState<List<AreaLAG>>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        areaList.value = rootAreaLAG.provideFlatAreaList()
    }
}
