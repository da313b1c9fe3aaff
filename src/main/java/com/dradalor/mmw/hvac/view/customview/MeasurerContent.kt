/*
 * Composable wrapper whose invoke calls createDesignElements on the measurer first, then emits the
 * wrapped content.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.Measurer

class MeasurerContent(
    private val measurer: Measurer,
    private val content: @Composable () -> Unit,
) {
    @Composable
    fun invoke() {
        measurer.createDesignElements()
        content()
    }
}
