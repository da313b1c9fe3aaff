/*
 * Semantics callback for a plain constraint layout that hands each receiver it is applied to the
 * captured Measurer through setDesignInfoProvider.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

// Semantics block that exposes the measurer as design info provider.
class ScheduleDetailContentViewRowComponentEventSetPointInlinedConstraintLayout7(private val measurer: Measurer) : Function1<SemanticsPropertyReceiver, Unit> {
	override fun invoke(receiver: SemanticsPropertyReceiver) {
		setDesignInfoProvider(receiver, measurer)
	}
}
