/*
 * Holds four composable lambdas in one object, each rendering AlertPlaceholder with no arguments,
 * so every field draws the same content.
 */
package com.dradalor.mmw.alerts.view

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$AlertPlaceholderViewKt` {
    internal val lambda_1: @Composable () -> Unit = {
        AlertPlaceholder()
    }

    internal val lambda_2: @Composable () -> Unit = {
        AlertPlaceholder()
    }

    internal val lambda_3: @Composable () -> Unit = {
        AlertPlaceholder()
    }

    internal val lambda_4: @Composable () -> Unit = {
        AlertPlaceholder()
    }
}
