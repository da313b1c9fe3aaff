/*
 * Preview content showing INCANDESCENT icons that carry badges: a disabled icon with a small badge
 * next to an enabled icon with a standard badge. The two icons sit in a Row, and the Row sits in a
 * Column that puts it at the top and centres it horizontally.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

internal val stencilledIconPreview4: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The small badge takes its background from the success colour of
            // MaterialThemeExtended and is given no overflow text.
            StencilledIcon(
                type = DomainObjectIcon.INCANDESCENT,
                excessDataCount = null,
                badgeType = BadgeType.Small(
                    backgroundColor = MaterialThemeExtended.colors.success,
                    overflowText = null
                ),
                enabled = false
            )
            // The standard badge is built by BadgeType.standard, which gets the escaped string
            // literal as its content.
            StencilledIcon(
                type = DomainObjectIcon.INCANDESCENT,
                excessDataCount = null,
                badgeType = BadgeType.standard(content = "\uD83E\uDD23"),
                enabled = true
            )
        }
    }
}
