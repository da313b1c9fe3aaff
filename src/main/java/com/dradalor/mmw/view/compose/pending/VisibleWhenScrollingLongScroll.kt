/*
 * Places one fixed-size box in a column scrolled through verticalScrollWithBar with
 * VISIBLE_WHEN_SCROLLING behavior; its width, height and alignment match the other long layouts.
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
fun VisibleWhenScrollingLongScroll() {
    Column(
        modifier = Modifier.verticalScrollWithBar(behavior = ScrollBarBehavior.VISIBLE_WHEN_SCROLLING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the 5000 dp height sets the vertical scroll range here; the 100 dp width does not
        // change how far the column scrolls.
        Box(modifier = Modifier
            .width(100.dp)
            .height(5000.dp))
    }
}
