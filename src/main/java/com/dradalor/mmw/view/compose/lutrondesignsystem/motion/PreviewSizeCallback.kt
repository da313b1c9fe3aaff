/*
 * Adapts a mutable IntSize state into a (LayoutCoordinates) -> Unit callback that overwrites the
 * state with the coordinates' size on every call, discarding the previous size.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.motion

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

private class PreviewSizeCallback(
    private val sizeDelegate: MutableState<IntSize>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        sizeDelegate.value = coordinates.size
    }
}
