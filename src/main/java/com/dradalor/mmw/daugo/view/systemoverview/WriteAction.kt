/*
 * A composable that turns a Unit-typed attribute into an optional action. It returns what
 * readable.write(Unit) returns, which is either a callback or null.
 */
package com.dradalor.mmw.daugo.view.systemoverview

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

private object WriteAction {
	@Composable
	operator fun invoke(
		readable: UiAttributeData<
			Unit,
			Unit,
			Unit,
			BasicData<Unit, Unit>,
			BasicAttribute<Unit, Unit>,
		>,
		it: Unit,
	): (() -> Unit)? = readable.write(Unit)
}
