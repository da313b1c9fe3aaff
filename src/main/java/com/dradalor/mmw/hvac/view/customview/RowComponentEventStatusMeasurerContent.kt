package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.Measurer

/**
 * Content of the event status row; creates the measurer's design elements
 * before emitting the content.
 */
internal class RowComponentEventStatusMeasurerContent(
    private val measurer: Measurer,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Runs before content() on every composition, so the design elements are created ahead of
        // the content.
        measurer.createDesignElements()
        content()
    }
}
