/*
 * Draws the top item of the events list from state held by the view, reading the schedule detail
 * value each time the item is composed; the scope parameter is received but not used.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent

/**
 * Header item of the events list in [ScheduleDetailContentView]: a spacer, then the schedule
 * header between two horizontal dividers.
 */
internal class EventsListHeaderItem(private val view: ScheduleDetailContentView) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.screen_margin_large)))
        DividerComponent(axis = DividerAxis.HORIZONTAL)
        // When the schedule detail value is null, the header is skipped and the two dividers are
        // drawn back to back.
        view.hvacScheduleDetailLAG.value?.let { lag -> view.RenderHeader(lag) }
        DividerComponent(axis = DividerAxis.HORIZONTAL)
    }
}
