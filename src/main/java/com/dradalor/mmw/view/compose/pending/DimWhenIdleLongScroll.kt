/*
 * Places one fixed-size box in a column scrolled through verticalScrollWithBar with DIM_WHEN_IDLE
 * behavior; it differs from the other long layouts only in that enum value.
 */
package com.dradalor.mmw.view.compose.pending

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun DimWhenIdleLongScroll() {
    Column(
        modifier = Modifier.verticalScrollWithBar(behavior = ScrollBarBehavior.DIM_WHEN_IDLE),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 5000 dp height matches the other long layouts, so only the bar behavior changes
        // between them.
        Box(modifier = Modifier
            .width(100.dp)
            .height(5000.dp))
    }
}
