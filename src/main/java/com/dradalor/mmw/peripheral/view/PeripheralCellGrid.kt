/*
 * Lays out peripheral cells supplied by the caller in a centered, wrapping grid of fixed-size
 * cells. The column count comes from the available width and the shared cell dimensions. The
 * caller must also pass how many cells the lambda emits, so that the last row can be padded with
 * empty boxes of the same size. A private preview lambda renders six sample cells inside the theme
 * preview wrapper for the light and dark previews.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

@Composable
fun PeripheralCellGrid(
    peripherals: @Composable RowScope.() -> Unit,
    numberOfPeripherals: Int,
    availableSize: Dp,
    modifier: Modifier = Modifier
) {
    // A row of n cells is n*cellSize + (n-1)*cellSpacing wide, so adding one spacing makes it
    // n*(cellSize+cellSpacing), and toInt drops the remainder. For example, 352 gives
    // (352+16)/(104+16) = 3.07, so 3 cells per row. availableSize must hold at least one cell,
    // because this result is the divisor below.
    val numberOfItemsPerRow = ((availableSize + PeripheralCellDimensions.cellSpacing) /
        (PeripheralCellDimensions.cellSize + PeripheralCellDimensions.cellSpacing)).toInt()

    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(
            PeripheralCellDimensions.cellSpacing,
            alignment = Alignment.CenterHorizontally
        ),
        verticalArrangement = Arrangement.Top
    ) {
        peripherals()
        // Pad the last row with empty cells so it lines up with the full rows above
        if (numberOfPeripherals % numberOfItemsPerRow != 0) {
            // Rows are centered, so a short last row would sit in the middle; spacers keep its
            // cells under the left columns. For example, 7 cells at 3 per row leave 7 % 3 = 1, so
            // 2 spacers are added.
            for (i in 0 until (numberOfItemsPerRow - numberOfPeripherals % numberOfItemsPerRow)) {
                Box(modifier = Modifier.size(PeripheralCellDimensions.cellSize))
            }
        }
    }
}

/**
 * Six cells at 352 scaled dp give 3 per row and 6 % 3 = 0, so the grid has two full rows and no
 * spacers.
 */
private val preview: @Composable () -> Unit = {
    DradalorThemePreview {
        PeripheralCellGrid(
            modifier = Modifier.fillMaxSize(),
            peripherals = {
                PeripheralCell(
                    data = PeripheralCellData(
                        bottomLabel = "This Is A Long Peripheral Name"
                    )
                )
                PeripheralCell(
                    data = PeripheralCellData(
                        bottomLabel = "Zone"
                    )
                )
                PeripheralCell(
                    data = PeripheralCellData(
                        bottomLabel = "Peripheral"
                    )
                )
                PeripheralCell(
                    data = PeripheralCellData(
                        bottomLabel = "Peripheral"
                    )
                )
                PeripheralCell(
                    data = PeripheralCellData(
                        bottomLabel = "Peripheral"
                    )
                )
                PeripheralCell(
                    data = PeripheralCellData(
                        bottomLabel = "Peripheral"
                    )
                )
            },
            numberOfPeripherals = 6,
            availableSize = 352.dpScaled()
        )
    }
}

@LightAndDarkPreview
@Composable
private fun PeripheralCellGridPreview() {
    preview()
}
