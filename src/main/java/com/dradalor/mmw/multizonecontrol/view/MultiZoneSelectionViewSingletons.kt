/*
 * Keeps composable lambdas as fields of one object, so callers pass the same function references
 * wherever they are used. One lambda takes a lazy list item receiver and the rest take a row
 * receiver, so each must be invoked inside that matching scope. None of them reads parameters or
 * outside state.
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalor.mmw.peripheral.view.PeripheralCell
import com.dradalor.mmw.peripheral.view.PeripheralCellData
import com.dradalor.mmw.peripheral.view.PeripheralCellDimensions
import com.dradalor.mmw.view.compose.dpScaled

/** Composable lambdas that capture no state, so each is created only once */
internal object MultiZoneSelectionViewSingletons {

    /**
     * Wraps a parameterless composable so it can be handed to a lazy list item slot.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = { MultiZoneSelectionViewLambda1() }

    /**
     * Lays out two peripheral cells side by side, each sized to the shared cell width with 24
     * scaled bottom padding; only the first is flagged as a favorite.
     */
    val lambda2: @Composable RowScope.() -> Unit =  {
        PeripheralCell(
            data = PeripheralCellData(
                name = "Favorite Peripheral 1",
                isFavoritePeripheral = true,
            ),
            modifier = Modifier
                .width(PeripheralCellDimensions.cellSize)
                .padding(bottom = 24.dpScaled())
        )
        PeripheralCell(
            data = PeripheralCellData(
                name = "Favorite Peripheral 2",
                isFavoritePeripheral = false,
            ),
            modifier = Modifier
                .width(PeripheralCellDimensions.cellSize)
                .padding(bottom = 24.dpScaled())
        )
    }

    /**
     * Draws nothing in its row, as do the next three.
     */
    val lambda3: @Composable RowScope.() -> Unit = { }

    val lambda4: @Composable RowScope.() -> Unit = { }

    val lambda5: @Composable RowScope.() -> Unit = { }

    val lambda6: @Composable RowScope.() -> Unit = { }
}
