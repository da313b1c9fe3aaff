/*
 * Renders TextInputView with empty text and the continue prompt, with do-nothing callbacks.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

val textInputViewLambda3: @Composable () -> Unit = {
    TextInputView(
        "",
        {},
        "Enter Device Name to continue",
        "Device Name"
    ) {}
}
