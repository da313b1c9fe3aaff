package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object PeripheralCellGridLambda2 {
    /**
     * Renders a grid with no cells and numberOfPeripherals of zero, sized to the measured maxWidth.
     */
    val content: @Composable BoxWithConstraintsScope.() -> Unit = {
        val it = maxWidth
        PeripheralCellGrid(
            peripherals = PeripheralCellGridLambda1.content,
            numberOfPeripherals = 0,
            availableSize = it,
            modifier = Modifier,
        )
    }
}
