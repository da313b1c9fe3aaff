/*
 * Lays out a fixed set of Badge samples, with one row per way of building a badge: small
 * color-only badges, icon badges from status factory helpers, icon badges with explicit colors,
 * and text badges. lambda1 holds the layout and reads its colors from MaterialTheme and
 * MaterialThemeExtended at composition time, so it shows whatever theme encloses it. lambda2 runs
 * lambda1 inside DesignSystemTheme, so those colors come from that theme. Calling lambda1 directly
 * keeps the caller's theme instead.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

internal object ComposableSingletonsBadgeKt {
    /**
     * The Column fills the available height and centers its rows vertically, dpScaled(10) apart.
     * Each Row fills the width and centers its badges horizontally with the same spacing.
     */
    val lambda1: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(dpScaled(10), Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    dpScaled(10),
                    alignment = Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.Top
            ) {
                // Small badges take only a color. These six show the Material primary, secondary,
                // tertiary and error roles plus the extended success and warning colors side by
                // side.
                Badge(BadgeType.Small(MaterialTheme.colorScheme.primary))
                Badge(BadgeType.Small(MaterialTheme.colorScheme.secondary))
                Badge(BadgeType.Small(MaterialTheme.colorScheme.tertiary))
                Badge(BadgeType.Small(MaterialThemeExtended.colors.success))
                Badge(BadgeType.Small(MaterialTheme.colorScheme.error))
                Badge(BadgeType.Small(MaterialThemeExtended.colors.warning))
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    dpScaled(10),
                    alignment = Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.Top
            ) {
                // The factory helpers pick the colors from a status name and need only a drawable.
                // The last two use the same timer drawable, so the standard and disabled looks can
                // be compared directly.
                Badge(BadgeType.error(R.drawable.lutrondesignsystem_badge_lowbattery))
                Badge(BadgeType.warning(R.drawable.lutrondesignsystem_badge_warning))
                Badge(BadgeType.standard(R.drawable.lutrondesignsystem_badge_nlo))
                Badge(BadgeType.standard(R.drawable.lutrondesignsystem_badge_occupancy))
                Badge(BadgeType.standard(R.drawable.lutrondesignsystem_badge_timer))
                Badge(BadgeType.disabled(R.drawable.lutrondesignsystem_badge_timer))
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    dpScaled(10),
                    alignment = Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.Top
            ) {
                // Icon is built directly with onSurface and surface as its two colors, instead of
                // taking them from a status factory.
                Badge(
                    BadgeType.Icon(
                        R.drawable.lutrondesignsystem_badge_activate,
                        MaterialTheme.colorScheme.onSurface,
                        MaterialTheme.colorScheme.surface,
                    )
                )
                Badge(BadgeType.success(R.drawable.lutrondesignsystem_components_icon_success_foreground))
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    dpScaled(10),
                    alignment = Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.Top
            ) {
                // The same status factories also take text, so this row shows labels of different
                // lengths under each status.
                Badge(BadgeType.standard("Hello"))
                Badge(BadgeType.success("x10"))
                Badge(BadgeType.disabled("3"))
                Badge(BadgeType.error(""))
            }
        }
    }

    /**
     * lambda1 sets no theme of its own, so this wrapper is what puts it under DesignSystemTheme.
     */
    val lambda2: @Composable () -> Unit = {
        DesignSystemTheme {
            lambda1()
        }
    }
}
