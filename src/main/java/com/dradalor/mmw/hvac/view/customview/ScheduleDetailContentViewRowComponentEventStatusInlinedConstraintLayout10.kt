package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.Measurer

// Layout content: creates the measurer's design elements, then the children.
class ScheduleDetailContentViewRowComponentEventStatusInlinedConstraintLayout10(private val measurer: Measurer, private val content: @Composable () -> Unit) {
	@Composable
	fun invoke() {
		// Design elements are made first, so they precede the children in composition.
		measurer.createDesignElements()
		content()
		
	}
}
