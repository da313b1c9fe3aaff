/*
 * Holds a composable lambda that renders ButtonRow with an overlong value, a short label and a
 * no-op callback.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

internal object ComposableSingletonsButtonRowKt3 {
    @JvmField
    val lambda3: @Composable () -> Unit = {
        ButtonRow(
            "Value that is too long so it won't fit and will need ellipsis",
            "Label",
            ComposableSingletonsButtonRowKt3_1
        )
    }
}
