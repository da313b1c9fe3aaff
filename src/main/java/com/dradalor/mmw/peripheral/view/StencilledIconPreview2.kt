/*
 * Preview content showing how StencilledIcon draws when its type is null, with one disabled and
 * one enabled icon placed side by side in a Row.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal val stencilledIconPreview2: @Composable () -> Unit = {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The count and badge are also null, so only the null type is shown, and the enabled flag
        // differs between the two calls.
        StencilledIcon(
            type = null,
            excessDataCount = null,
            badgeType = null,
            enabled = false
        )
        StencilledIcon(
            type = null,
            excessDataCount = null,
            badgeType = null,
            enabled = true
        )
    }
}
