/*
 * Holds a composable lambda that renders ButtonRow with value and label both long enough to need
 * ellipsis.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

internal object ComposableSingletonsButtonRowKt2 {
    /**
     * Passes a callback object that does nothing.
     */
    @JvmField
    val lambda2: @Composable () -> Unit = {
        ButtonRow(
            "Value that is too long so it won't fit and will need ellipsis",
            "Label that is too long so it won't fit and will need ellipsis",
            ComposableSingletonsButtonRowKt2_1
        )
    }
}
