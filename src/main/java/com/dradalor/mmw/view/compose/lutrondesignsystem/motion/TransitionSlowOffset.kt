/*
 * Adapts an IntOffset state into a (Density) -> IntOffset lambda that disregards the density and
 * yields the state's current value whenever called.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

private class TransitionSlowOffset(
    private val slowOffset: State<IntOffset>,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = slowOffset.value
}
