/*
 * Lays out a two-cell grid as wide as the measured maxWidth, filled by PeripheralCellGridLambda3's
 * two gray cells.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable

internal object PeripheralCellGridLambda4 {
    val content: @Composable BoxWithConstraintsScope.() -> Unit = {
        val it = maxWidth
        PeripheralCellGrid(
            rowContent = PeripheralCellGridLambda3.content,
            cellsPerGrid = 2,
            maxWidth = it,
        )
    }
}
