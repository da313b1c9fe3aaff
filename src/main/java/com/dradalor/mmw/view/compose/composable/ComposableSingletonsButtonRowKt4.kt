/*
 * Holds a composable lambda that renders ButtonRow with a short value, a very long label and a
 * no-op callback.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

internal object ComposableSingletonsButtonRowKt4 {
    @JvmField
    val lambda4: @Composable () -> Unit = {
        ButtonRow(
            "Value",
            "Label that is really really really really really long",
            ComposableSingletonsButtonRowKt4_1
        )
    }
}
