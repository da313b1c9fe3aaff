/*
 * Preview content placing two MULTI_GANGED_KEYPAD icons side by side in a Row, both with an excess
 * data count of 2.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

internal val stencilledIconPreview3: @Composable () -> Unit = {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // This call leaves out enabled, so it gets StencilledIcon's default value, while the next
        // call sets enabled to true explicitly.
        StencilledIcon(
            type = DomainObjectIcon.MULTI_GANGED_KEYPAD,
            excessDataCount = 2,
            badgeType = null
        )
        StencilledIcon(
            type = DomainObjectIcon.MULTI_GANGED_KEYPAD,
            excessDataCount = 2,
            badgeType = null,
            enabled = true
        )
    }
}
