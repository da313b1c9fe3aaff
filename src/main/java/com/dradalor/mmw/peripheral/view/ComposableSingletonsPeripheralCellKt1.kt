/*
 * Composes one PeripheralCell, fixed at dpScaled(100) wide, with "Foo", no second text and the
 * INCANDESCENT icon.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

internal object ComposableSingletonsPeripheralCellKt1 : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PeripheralCell("Foo", null, DomainObjectIcon.INCANDESCENT, null, null, Modifier.width(dpScaled(100))) {}
    }
}
