/*
 * Composes a PeripheralCell, dpScaled(100) wide, that fills both text arguments and the
 * INCANDESCENT icon together. This combines what the two other short-name variants each leave
 * null.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.width

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

internal object ComposableSingletonsPeripheralCellKt3 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PeripheralCell("Foo", "Bar", DomainObjectIcon.INCANDESCENT, null, null, Modifier.width(dpScaled(100))) {}
    }
}
