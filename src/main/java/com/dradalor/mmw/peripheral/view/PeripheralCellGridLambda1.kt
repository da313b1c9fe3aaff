/*
 * Empty row content that emits no cells, for a zero-cell grid.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object PeripheralCellGridLambda1 {
    val content: @Composable RowScope.() -> Unit = {
    }
}
