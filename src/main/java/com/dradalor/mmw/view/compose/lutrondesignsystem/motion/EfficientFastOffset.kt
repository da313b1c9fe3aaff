/*
 * Adapts an IntOffset state into a (Density) -> IntOffset lambda that ignores the density and
 * returns the state's value at each call.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

private class EfficientFastOffset(
    private val fastOffset: State<IntOffset>,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = fastOffset.value
}
