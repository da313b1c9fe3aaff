/*
 * Holds the inputs for one bar indicator: its size, completion value, optional title, side labels
 * and status.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator

data class BarProgressIndicatorData(
    val size: ProgressIndicatorSize,
    var title: String? = null,
    val completionPercentage: Double,
    val leftText: String? = null,
    val rightText: String? = null,
    val status: BarProgressIndicatorStatus? = null,
)
