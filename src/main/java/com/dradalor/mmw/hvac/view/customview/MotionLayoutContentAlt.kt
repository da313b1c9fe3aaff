/*
 * Composable wrapper whose invoke only emits the wrapped content, with no calls before or after
 * it.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.MotionLayoutScope

class MotionLayoutContentAlt(
    private val scope: MotionLayoutScope,
    private val content: @Composable () -> Unit,
) {
    @Composable
    fun invoke() {
        content()
    }
}
