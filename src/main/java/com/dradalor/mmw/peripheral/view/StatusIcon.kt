/*
 * Closed set of status icon kinds: three singletons plus one variant that carries a text label.
 */
package com.dradalor.mmw.peripheral.view

sealed class StatusIcon {
    data object Light : StatusIcon()
    data object Shade : StatusIcon()
    data class Label(val label: String) : StatusIcon()
    data object Hvac : StatusIcon()
}
