/*
 * Fixed scaled sizes shared by every peripheral cell and the gaps between cells.
 */
package com.dradalor.mmw.peripheral.view

import com.dradalor.mmw.view.compose.dpScaled

object PeripheralCellDimensions {
    val cellSize = 104.dpScaled()
    val cellSpacing = 16.dpScaled()
}
