/*
 * Uses the same layout as the long ALWAYS_VISIBLE case: a single box in a vertically scrolling
 * column with the bar kept visible, but with shorter content.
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
fun AlwaysVisibleShortScroll() {
    Column(
        modifier = Modifier.verticalScrollWithBar(behavior = ScrollBarBehavior.ALWAYS_VISIBLE),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // At 3000 dp the content is still taller than a typical screen, but it gives a shorter
        // scroll range than the 5000 dp layouts.
        Box(modifier = Modifier
            .width(100.dp)
            .height(3000.dp))
    }
}
