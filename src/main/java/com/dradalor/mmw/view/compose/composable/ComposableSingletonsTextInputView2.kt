/*
 * Renders TextInputView with fixed text, a null third argument and do-nothing callbacks.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

val textInputViewLambda2: @Composable () -> Unit = {
    TextInputView(
        "Sunnata Dimmer",
        {},
        null,
        "Device Name"
    ) {}
}
