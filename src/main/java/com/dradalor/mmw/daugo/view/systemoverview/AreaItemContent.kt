/*
 * Renders one row of a lazy list. The item at the given index is cast to
 * DaugoAreaSelectionViewAreaRow, and the row's depth wraps a DaugoAreaRow in divider and padding.
 */
package com.dradalor.mmw.daugo.view.systemoverview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class AreaItemContent(private val items: List<Any?>) {
	@Composable
	operator fun invoke(scope: LazyItemScope, i: Int) {
		// An item of another type throws ClassCastException here.
		val row = items[i] as DaugoAreaSelectionViewAreaRow
		row.depth.ApplyDividerAndPadding { rowModifier ->
			DaugoAreaRow(
				name = row.name,
				isParent = row.isExpanded,
				activationCount = row.activationCount,
				modifier = rowModifier,
				onTap = row.onTap,
			)
		}
	}
}
