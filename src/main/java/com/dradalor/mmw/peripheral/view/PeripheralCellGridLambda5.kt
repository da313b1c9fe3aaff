/*
 * Row content for an eight-cell grid: eight light gray, index-labelled cells of the shared cell
 * size.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dradalor.mmw.view.compose.dpScaled

internal object PeripheralCellGridLambda5 {
    val content: @Composable RowScope.() -> Unit = {
        for (index in 0..<8) {
            // Padding comes before size and background, so each cell stays cellSize with gray only
            // inside it, and the extra dpScaled(24) is blank space beneath.
            Box(modifier = Modifier.padding(bottom = dpScaled(24)).size(PeripheralCellDimensions.cellSize).background(Color.LightGray), contentAlignment = Alignment.TopStart, content = {
                Text(text = index.toString())
            })
        }
    }
}
