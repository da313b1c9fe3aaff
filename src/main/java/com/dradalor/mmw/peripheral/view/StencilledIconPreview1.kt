/*
 * Preview content that draws two INCANDESCENT stencilled icons side by side in a Row aligned to
 * the start and top, the first disabled and the second enabled.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

internal val stencilledIconPreview1: @Composable () -> Unit = {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Count and badge are null in both calls, so the enabled flag is the only thing that
        // differs between the two icons.
        StencilledIcon(
            type = DomainObjectIcon.INCANDESCENT,
            excessDataCount = null,
            badgeType = null,
            enabled = false
        )
        StencilledIcon(
            type = DomainObjectIcon.INCANDESCENT,
            excessDataCount = null,
            badgeType = null,
            enabled = true
        )
    }
}
