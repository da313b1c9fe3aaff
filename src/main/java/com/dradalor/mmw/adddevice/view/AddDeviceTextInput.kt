/*
 * Holds a text field's state; only onFocusChange must be supplied as a callback.
 */
package com.dradalor.mmw.adddevice.view

data class AddDeviceTextInput(
    val value: String,
    val onValueChange: ((String) -> Unit)?,
    val label: String?,
    val error: String?,
    val onFocusChange: (Boolean) -> Unit,
    val onInfoTap: (() -> Unit)?
)
