/*
 * Adapts an IntOffset state into a (Density) -> IntOffset lambda that disregards the density and
 * returns whatever the state holds when called.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

private class TransitionFastOffset(
    private val fastOffset: State<IntOffset>,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = fastOffset.value
}
