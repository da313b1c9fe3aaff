/*
 * Immutable description of a keypad button: its engraving, its button type and optional gesture
 * callbacks that default to null.
 */
package com.dradalor.mmw.adapter.viewmodel.keypad

import com.dradalor.mmw.common.enums.device.KeypadButtonType

data class KeypadButtonDataModel(
    val engraving: String?,
    val type: KeypadButtonType,
    val tap: (() -> Unit)? = null,
    val doubleTap: (() -> Unit)? = null,
    val hold: (() -> Unit)? = null,
    val release: (() -> Unit)? = null,
    val actionOnEditScreen: (() -> Unit)? = null,
)
