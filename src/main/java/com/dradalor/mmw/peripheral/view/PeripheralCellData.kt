/*
 * Holds what one peripheral cell shows: a required bottom label, an optional top label, an icon, a
 * gang count and a badge, plus an active flag and a click handler.
 */
package com.dradalor.mmw.peripheral.view

import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

data class PeripheralCellData(
    val bottomLabel: String,
    val topLabel: String? = null,
    val icon: DomainObjectIcon? = null,
    val gangCount: Int? = null,
    val badge: BadgeType? = null,
    val isActive: Boolean = false,
    val onClick: (() -> Unit)? = null
)
