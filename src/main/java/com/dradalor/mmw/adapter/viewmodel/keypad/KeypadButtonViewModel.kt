/*
 * View state for one keypad button, with identity fixed at construction and display details
 * assigned afterwards.
 */
package com.dradalor.mmw.adapter.viewmodel.keypad

import androidx.annotation.DrawableRes

import com.dradalor.mmw.common.enums.device.KeypadButtonType

class KeypadButtonViewModel(
    val href: String,
    val uiPosition: Int,
    val type: KeypadButtonType,
    val isProgrammable: Boolean,
) {
    /**
     * Stays null until an LED view model is attached.
     */
    var ledViewModel: LedViewModel? = null
    var engraving: String? = null
    /**
     * Starts at 0, which Android never uses as a resource id, until an icon is assigned.
     */
    @DrawableRes var icon: Int = 0

    var isHideCurrentLedStatus: Boolean = false
}
