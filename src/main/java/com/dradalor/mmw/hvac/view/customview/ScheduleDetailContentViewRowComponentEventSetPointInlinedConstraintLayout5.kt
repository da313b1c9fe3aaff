/*
 * Semantics callback for a motion-capable constraint layout that hands each receiver it is applied
 * to the captured MotionMeasurer through setDesignInfoProvider.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.MotionMeasurer
import androidx.constraintlayout.compose.setDesignInfoProvider

// Semantics block that exposes the measurer as design info provider.
class ScheduleDetailContentViewRowComponentEventSetPointInlinedConstraintLayout5(private val measurer: MotionMeasurer) : Function1<SemanticsPropertyReceiver, Unit> {
	override fun invoke(receiver: SemanticsPropertyReceiver) {
		setDesignInfoProvider(receiver, measurer)
	}
}
