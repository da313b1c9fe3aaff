package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object PeripheralCellGridLambda2 {
    /**
     * Renders a grid with no cells and cellsPerGrid of zero, sized to the measured maxWidth.
     */
    val content: @Composable BoxWithConstraintsScope.() -> Unit = {
        val it = maxWidth
        PeripheralCellGrid(
            rowContent = PeripheralCellGridLambda1.content,
            cellsPerGrid = 0,
            maxWidth = it,
            modifier = Modifier,
        )
    }
}
