/*
 * Places one fixed-size box in a column scrolled through verticalScrollWithBar with ALWAYS_VISIBLE
 * behavior, so the bar has tall content to track.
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
fun AlwaysVisibleLongScroll() {
    Column(
        modifier = Modifier.verticalScrollWithBar(behavior = ScrollBarBehavior.ALWAYS_VISIBLE),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A 5000 dp height is far beyond a typical screen, which leaves a long range to scroll
        // through.
        Box(modifier = Modifier
            .width(100.dp)
            .height(5000.dp))
    }
}
