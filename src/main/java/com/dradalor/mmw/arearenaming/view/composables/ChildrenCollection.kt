package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG

/**
 * Collects the children of areaLAG and refreshes the flat area list of rootAreaLAG on each change
 *
 */
internal suspend fun collectChildren(
    areaLAG: AreaLAG,
    rootAreaLAG: AreaLAG,
    areaList: MutableState<List<AreaLAG>>
) {
    // Suspends while the children flow is active; cancel the calling coroutine to stop collecting.
    areaLAG.children.dataFlow.collect(ChildrenDataCollector(rootAreaLAG, areaList))
}
