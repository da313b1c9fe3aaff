package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.MotionLayoutScope

/**
 * Content of the event status row, emitted within its motion layout scope.
 */
internal class RowComponentEventStatusMotionContent(
    @Suppress("MUST_BE_MARKED_THE_SAME_AS_PARENT") private val scope: MotionLayoutScope,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Content is emitted as given inside the motion layout. This class adds no layout of its
        // own.
        with(scope) {
            content()
        }
    }
}
