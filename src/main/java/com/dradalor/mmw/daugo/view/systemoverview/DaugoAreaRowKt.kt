package com.dradalor.mmw.daugo.view.systemoverview

import androidx.compose.runtime.Composable

object `ComposableSingletons$DaugoAreaRowKt` {

    @JvmField
    val lambda_1: @Composable () -> Unit = {
        DaugoAreaRow("Expanded", true, expandRange = 0 to 0, onClick = null)
    }

    @JvmField
    val lambda_2: @Composable () -> Unit = {
        DaugoAreaRow("Collapsed", false, expandRange = 1 to 2, onClick = null)
    }

    /**
     * The only sample that passes null as the second argument, labelled as a leaf area.
     */
    @JvmField
    val lambda_3: @Composable () -> Unit = {
        DaugoAreaRow("Leaf Area", null, expandRange = 1 to 1, onClick = null)
    }

    @JvmField
    val lambda_4: @Composable () -> Unit = {
        DaugoAreaRow("A long name that will need multiple lines", true, expandRange = 0 to 0, onClick = null)
    }

    /**
     * The only sample with a null expandRange, labelled as loading. Every sample's onClick is
     * null.
     */
    @JvmField
    val lambda_5: @Composable () -> Unit = {
        DaugoAreaRow("Count is loading", true, expandRange = null, onClick = null)
    }
}
