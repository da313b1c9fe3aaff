/*
 * Exposes an IntOffset state as a (Density) -> IntOffset lambda; the density is unused and the
 * state is read each time it's invoked.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

private class ResponsiveSlowOffset(
    private val slowOffset: State<IntOffset>,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = slowOffset.value
}
