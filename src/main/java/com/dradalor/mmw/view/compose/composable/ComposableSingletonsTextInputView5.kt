/*
 * Renders an editable TextInputView backed by remembered state starting at "Edit me!"; each change
 * writes back, and the prompt appears only once the text is empty.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

val textInputViewLambda5: @Composable () -> Unit = {
    val title = remember { mutableStateOf("Edit me!") }
    TextInputView(
        title.value,
        {
            title.value = it
        },
        if (title.value.isEmpty()) "Enter Device Name to continue" else null,
        "Device Name"
    ) {}
}
