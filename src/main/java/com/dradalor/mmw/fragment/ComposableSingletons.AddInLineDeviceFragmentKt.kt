/*
 * Holds one shared composable lambda that renders nothing when invoked.
 */
package com.dradalor.mmw.fragment

import androidx.compose.runtime.Composable

object `ComposableSingletons$AddInLineDeviceFragmentKt` {
    internal val lambda_1 : @Composable () -> Unit = {
    }
}
