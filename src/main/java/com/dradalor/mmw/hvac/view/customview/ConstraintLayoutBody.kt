package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.Measurer

/**
 * Content of the event set point row's ConstraintLayout: creates the design elements of
 * [measurer], then emits [content].
 */
internal class ConstraintLayoutBody(
    private val measurer: Measurer,
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Design elements are created before content is emitted, on every call.
        measurer.createDesignElements()
        content()
    }
}
