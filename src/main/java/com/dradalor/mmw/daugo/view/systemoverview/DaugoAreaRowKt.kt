/*
 * Keeps five fixed composable lambdas, each calling DaugoAreaRow once with a different name and
 * argument mix, so the row can be rendered on its own.
 */
package com.dradalor.mmw.daugo.view.systemoverview

import androidx.compose.runtime.Composable

object `ComposableSingletons$DaugoAreaRowKt` {

    @JvmField
    val lambda_1: @Composable () -> Unit = {
        DaugoAreaRow("Expanded", true, activatedCount = 0 to 0, onTap = null)
    }

    /**
     * Across the samples the second argument takes true, false and null, and activatedCount takes
     * 0 to 0, 1 to 2 and 1 to 1.
     */
    @JvmField
    val lambda_2: @Composable () -> Unit = {
        DaugoAreaRow("Collapsed", false, activatedCount = 1 to 2, onTap = null)
    }

    @JvmField
    val lambda_3: @Composable () -> Unit = {
        DaugoAreaRow("Leaf Area", null, activatedCount = 1 to 1, onTap = null)
    }

    /**
     * Uses the same arguments as lambda_1 except for a name long enough to wrap.
     */
    @JvmField
    val lambda_4: @Composable () -> Unit = {
        DaugoAreaRow("A long name that will need multiple lines", true, activatedCount = 0 to 0, onTap = null)
    }

    /**
     * The only sample with a null activatedCount, labelled as loading. Every sample's onTap is
     * null.
     */
    @JvmField
    val lambda_5: @Composable () -> Unit = {
        DaugoAreaRow("Count is loading", true, activatedCount = null, onTap = null)
    }
}
