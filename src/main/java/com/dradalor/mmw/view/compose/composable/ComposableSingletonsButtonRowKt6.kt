/*
 * Holds a composable lambda that renders ButtonRow with a numeric value, a short label and a null
 * callback.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

internal object ComposableSingletonsButtonRowKt6 {
    @JvmField
    val lambda6: @Composable () -> Unit = {
        ButtonRow(
            "123456",
            "Phone #",
            null
        )
    }
}
