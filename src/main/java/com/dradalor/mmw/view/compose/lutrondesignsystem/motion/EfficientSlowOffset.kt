/*
 * Adapts an IntOffset state into a (Density) -> IntOffset lambda that ignores its density argument
 * and returns the current state value each call.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

private class EfficientSlowOffset(
    private val slowOffset: State<IntOffset>,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = slowOffset.value
}
