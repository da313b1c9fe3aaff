/*
 * Holds two composable lambdas, afterDismiss and afterAlert; both render nothing.
 */
package com.dradalor.mmw.fragment

import androidx.compose.runtime.Composable

object DeviceActivationEmptySheet {
    internal val afterDismiss : @Composable () -> Unit = {
    }
    internal val afterAlert : @Composable () -> Unit = {
    }
}
