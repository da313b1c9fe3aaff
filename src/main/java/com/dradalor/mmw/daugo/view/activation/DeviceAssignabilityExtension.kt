/*
 * Maps each DeviceAssignability state to its visual form, either a themed badge with an optional
 * border or a plain drawable resource id. Each `when` is used as an expression with no else
 * branch, so adding a new state forces both functions to handle it.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability

/**
 * Must be called during composition because colors come from MaterialTheme and the width from
 * dpScaled. Returns a badge/border pair, where the border is null when none should be drawn.
 */
@Composable
fun DeviceAssignability.borderedBadge() = when (this) {
    // Only this state gets a border: a 2-scaled-dp outlineVariant stroke around an
    // onSurface-on-surface icon badge.
    DeviceAssignability.ASSIGNABLE -> BadgeType.Icon(
        drawable = R.drawable.lutrondesignsystem_badge_activate,
        foregroundColor = MaterialTheme.colorScheme.onSurface,
        backgroundColor = MaterialTheme.colorScheme.surface,
    ) to BorderStroke(
        width = 2.dpScaled(),
        color = MaterialTheme.colorScheme.outlineVariant
    )
    DeviceAssignability.NOT_ASSIGNABLE -> BadgeType.warning(R.drawable.lutrondesignsystem_badge_warning) to null
    DeviceAssignability.ASSIGNED -> BadgeType.success(R.drawable.lutrondesignsystem_components_icon_success_foreground) to null
}

/**
 * Needs no composition, so it can be used outside composables.
 */
@DrawableRes
fun DeviceAssignability.drawableResId() = when (this) {
    DeviceAssignability.ASSIGNABLE -> R.drawable.activate_device
    DeviceAssignability.NOT_ASSIGNABLE -> R.drawable.warning
    DeviceAssignability.ASSIGNED -> R.drawable.success
}
