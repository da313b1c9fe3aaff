/*
 * Composable content that draws the minus sign as a text label, colored through the tertiary text
 * color attribute and sized from the normal text dimension resource.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.dradalor.mmw.R

// Label of the step-down button.
internal class ScheduleDetailContentViewRowComponentEventSetPoint212(private val view: ScheduleDetailContentView) {
	@Composable
	fun invoke(rowScope: RowScope) {
		with(view) {
			// The dimension's numeric value is read as sp, so the font size follows that resource.
			Text(text = "-", color = android.R.attr.textColorTertiary.getColor(), fontSize = TextUnit(R.dimen.text_normal.getDimens().value, TextUnitType.Sp))
		}
	}
}
