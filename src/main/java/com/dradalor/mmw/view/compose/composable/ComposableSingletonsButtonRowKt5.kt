/*
 * Holds a composable lambda that renders ButtonRow with a very long value, a short label and a
 * no-op callback.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

internal object ComposableSingletonsButtonRowKt5 {
    @JvmField
    val lambda5: @Composable () -> Unit = {
        ButtonRow(
            "Value that is really really really really really long",
            "Label",
            ComposableSingletonsButtonRowKt5_1
        )
    }
}
