/*
 * Holds a composable lambda that renders ButtonRow with a short value, an overlong label and a
 * no-op callback.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

internal object ComposableSingletonsButtonRowKt1 {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        ButtonRow(
            "Value",
            "Label that is too long so it won't fit and will need ellipsis",
            ComposableSingletonsButtonRowKt1_1
        )
    }
}
