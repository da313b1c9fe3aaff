/*
 * Composes a PeripheralCell whose first text is far longer than "Foo" while keeping the same
 * dpScaled(100) width, with "Bar" and the APPLIANCE icon.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.width

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

internal object ComposableSingletonsPeripheralCellKt4 : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // This variant alone passes a seventh argument, true, after the modifier.
        PeripheralCell(
            "Big long name doesn't fit", "Bar", DomainObjectIcon.APPLIANCE, null, null,
            Modifier.width(dpScaled(100)), true
        ) {}
    }
}
