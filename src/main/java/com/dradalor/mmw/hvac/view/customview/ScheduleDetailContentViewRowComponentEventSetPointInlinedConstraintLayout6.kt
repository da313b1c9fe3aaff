/*
 * Composable wrapper for MotionLayout content that emits the supplied content unchanged each time
 * it is invoked.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.MotionLayoutScope

class ScheduleDetailContentViewRowComponentEventSetPointInlinedConstraintLayout6(private val scope: MotionLayoutScope, private val content: @Composable () -> Unit) {
	@Composable
	fun invoke() {
		content()
		
	}
}
