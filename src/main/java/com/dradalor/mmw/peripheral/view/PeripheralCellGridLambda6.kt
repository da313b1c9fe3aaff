/*
 * Lays out an eight-cell grid at the measured maxWidth, using PeripheralCellGridLambda5's cells;
 * cellsPerGrid = 8 matches the eight cells that row content emits.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object PeripheralCellGridLambda6 {
    val content: @Composable BoxWithConstraintsScope.() -> Unit = {
        val it = maxWidth
        PeripheralCellGrid(
            rowContent = PeripheralCellGridLambda5.content,
            cellsPerGrid = 8,
            maxWidth = it,
            modifier = Modifier,
        )
    }
}
