package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG

/**
 * Scrolls the list to the requested area after fling motion stops.
 */
internal suspend fun ScrollToAreaAfterFling(
    area: AreaLAG,
    scrollController: LazyListState,
    areaList: MutableState<List<AreaLAG>>
) {
    // scrollToArea takes the controller first and the area last, unlike this function.
    scrollToArea(scrollController, areaList, area)
}
