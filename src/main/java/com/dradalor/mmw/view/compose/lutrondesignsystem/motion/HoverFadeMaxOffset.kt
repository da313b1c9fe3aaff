/*
 * Turns an IntOffset state into a (Density) -> IntOffset lambda that ignores the density and reads
 * the state's value on every invocation.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

private class HoverFadeMaxOffset(
    private val maxOffset: State<IntOffset>,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = maxOffset.value
}
