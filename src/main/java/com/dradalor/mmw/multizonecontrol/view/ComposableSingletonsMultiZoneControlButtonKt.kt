/*
 * Wraps MultiZoneControlButton in a reusable composable whose click handler is empty, so a click
 * does nothing.
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$MultiZoneControlButtonKt` {
    internal val lambda_1 = @Composable {
        MultiZoneControlButton(onClick = {})
    }
}
