/*
 * Row content for a two-cell grid: two gray cells of the shared cell size, each labelled top-left
 * with its index.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object PeripheralCellGridLambda3 {
    val content: @Composable RowScope.() -> Unit = {
        for (index in 0..<2) {
            // 0..<2 excludes 2, so the labels are 0 and 1; background after size fills just the
            // cell.
            Box(modifier = Modifier.size(PeripheralCellDimensions.cellSize).background(Color.Gray), contentAlignment = Alignment.TopStart, content = {
                Text(text = index.toString())
            })
        }
    }
}
