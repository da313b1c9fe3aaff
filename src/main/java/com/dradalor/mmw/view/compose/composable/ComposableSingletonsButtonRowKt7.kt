/*
 * Holds a composable lambda that renders ButtonRow with only a numeric value; the second and third
 * arguments are null.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

internal object ComposableSingletonsButtonRowKt7 {
    @JvmField
    val lambda7: @Composable () -> Unit = {
        ButtonRow(
            "123456",
            null,
            null
        )
    }
}
