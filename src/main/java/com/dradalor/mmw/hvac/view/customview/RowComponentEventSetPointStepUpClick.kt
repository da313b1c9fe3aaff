/*
 * Click handler that raises the wrapped set-point attribute one step per invocation.
 */
package com.dradalor.mmw.hvac.view.customview

import com.dradalor.unifiedbackend.liveattribute.float_.Float1DAttribute

internal class RowComponentEventSetPointStepUpClick(private val setPointAttr: Float1DAttribute<*>) : Function0<Unit> {
	override fun invoke() {
		setPointAttr.stepUp()
	}
}
