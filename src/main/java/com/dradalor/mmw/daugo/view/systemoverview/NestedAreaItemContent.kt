/*
 * Renders one (depth, area) entry of a lazy list. The depth adds divider and padding around a
 * DaugoAreaRow for that area, and the row animates as the list changes.
 */
package com.dradalor.mmw.daugo.view.systemoverview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.unifiedbackend.daugo.lag.DaugoAreaLAG

private class NestedAreaItemContent(
	private val items: List<Any?>,
) {
	@Composable
	operator fun invoke(scope: LazyItemScope, i: Int) {
		// Each item must be a Pair of depth and DaugoAreaLAG.
		val (depth, area) = items[i] as Pair<Int, DaugoAreaLAG>
		// All three animation specs passed to animateItem use Motion.responsiveSlow().
		depth.ApplyDividerAndPadding(
			modifier = scope.animateItem(
				Modifier,
				Motion.responsiveSlow(),
				Motion.responsiveSlow(),
				Motion.responsiveSlow(),
			),
		) { rowModifier ->
			DaugoAreaRow(area, rowModifier)
		}
	}
}
