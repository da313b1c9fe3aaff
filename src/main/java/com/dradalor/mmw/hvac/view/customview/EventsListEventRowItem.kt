package com.dradalor.mmw.hvac.view.customview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dradalor.unifiedbackend.hvac.lag.HvacEventLAG

/**
 * Events list item body — renders the [HvacEventLAG] row at the given index.
 */
internal class EventsListEventRowItem(
    private val items: List<Any>,
    private val view: ScheduleDetailContentView,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the item at this index is not an HvacEventLAG.
        view.ScheduleEventRow(items[index] as HvacEventLAG)
    }
}
