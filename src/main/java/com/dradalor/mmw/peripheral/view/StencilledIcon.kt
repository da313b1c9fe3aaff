/*
 * Draws a fixed-size tile with a theme-colored circle behind a tinted icon, with optional badges
 * layered on top. isActive picks one color pair, which both the circle and the icon tint use. When
 * there is no icon, a fully transparent image still gives the circle its size. The previews below
 * cover the plain, active-with-badge, gang-count and no-icon cases.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.Badge
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

@Composable
fun StencilledIcon(
    icon: DomainObjectIcon? = null,
    gangCount: Int? = null,
    badge: BadgeType? = null,
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
) {
    // The first color fills the circle and the second tints the icon. When inactive, the circle
    // uses the secondary container color at 60% alpha, so the background shows through it.
    val (backgroundColor, iconColor) = if (isActive)
        MaterialTheme.colorScheme.primary to MaterialTheme.colorScheme.onPrimary
    else
        MaterialTheme.colorScheme.secondaryContainer.copy(alpha = .6f) to MaterialTheme.colorScheme.secondary

    // Children draw in the order they are listed, so any badge paints over the icon and its
    // circle.
    BoxWithConstraints(
        modifier = modifier
            .width(72.dpScaled())
            .height(66.dpScaled()),
        contentAlignment = Alignment.Center
    ) {
        // The resource id comes from IconHelper for the given icon, and the icon's name serves as
        // the accessibility description.
        if (icon != null) {
            Image(
                painter = painterResource(id = IconHelper.getActiveIconResId(icon)),
                contentDescription = icon.name,
                modifier = Modifier.drawBehind {
                    // drawBehind paints the circle before the image content, centered in the
                    // image's bounds with a radius of half its shorter side. This makes the
                    // circle's size follow the drawable's size.
                    drawCircle(backgroundColor)
                },
                colorFilter = ColorFilter.tint(iconColor)
            )
        }

        // Transparent placeholder so the background circle is still drawn without an icon
        if (icon == null) {
            // The drawable supplies only the size for the circle. The transparent tint hides its
            // pixels, and the null description keeps it out of accessibility.
            Image(
                painter = painterResource(id = R.drawable.device_icon_incandescent),
                contentDescription = null,
                modifier = Modifier.drawBehind {
                    drawCircle(backgroundColor)
                },
                colorFilter = ColorFilter.tint(Color.Transparent)
            )
        }

        // The caller's badge is pinned to the top-end corner, independent of the gang count badge.
        if (badge != null) {
            Badge(type = badge, modifier = Modifier.align(Alignment.TopEnd))
        }

        // For example, a gangCount of 2 shows "x2". The badge starts at the center and moves 12
        // scaled units right and 17 down, toward the lower right. Both badges can show at once.
        if (gangCount != null) {
            Badge(
                type = BadgeType.Text(
                    text = "x${gangCount}",
                    foregroundColor = MaterialTheme.colorScheme.onSecondary,
                    backgroundColor = MaterialTheme.colorScheme.secondary
                ),
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(12.dpScaled(), 17.dpScaled())
            )
        }
    }
}

/**
 * Uses the first icon value with no badges, in the inactive colors.
 */
@LightAndDarkPreview
@Composable
private fun Basic() {
    DradalorThemePreview {
        StencilledIcon(
            icon = DomainObjectIcon.values().first(),
            gangCount = null,
            badge = null,
            isActive = false,
        )
    }
}

/**
 * Shows the primary-colored active state with a top-end text badge.
 */
@LightAndDarkPreview
@Composable
private fun WithInnerBadgeActive() {
    DradalorThemePreview {
        StencilledIcon(
            icon = DomainObjectIcon.values().first(),
            gangCount = null,
            badge = BadgeType.Text(
                text = "2",
                foregroundColor = MaterialTheme.colorScheme.onSecondary,
                backgroundColor = MaterialTheme.colorScheme.secondary
            ),
            isActive = true,
        )
    }
}

/**
 * Shows the offset "x2" count badge.
 */
@LightAndDarkPreview
@Composable
private fun WithOuterBadge() {
    DradalorThemePreview {
        StencilledIcon(
            icon = DomainObjectIcon.values().first(),
            gangCount = 2,
            badge = null,
            isActive = false
        )
    }
}

/**
 * Shows only the background circle.
 */
@LightAndDarkPreview
@Composable
private fun NoIcon() {
    DradalorThemePreview {
        StencilledIcon(icon = null, gangCount = null, badge = null, isActive = false)
    }
}
