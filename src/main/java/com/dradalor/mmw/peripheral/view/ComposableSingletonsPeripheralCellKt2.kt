/*
 * Composes a PeripheralCell, dpScaled(100) wide, with both "Foo" and "Bar" texts and null where
 * the other variants pass an icon.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.width

import com.dradalor.mmw.view.compose.dpScaled

internal object ComposableSingletonsPeripheralCellKt2 : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        PeripheralCell("Foo", "Bar", null, null, null, Modifier.width(dpScaled(100))) {}
    }
}
