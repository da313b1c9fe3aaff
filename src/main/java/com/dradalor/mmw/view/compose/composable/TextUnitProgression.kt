/*
 * Pairs a closed TextUnit range with a Float step. Construction throws IllegalArgumentException
 * when the step is zero or negative.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.ui.unit.TextUnit

data class TextUnitProgression(
    val range: ClosedTextUnitRange,
    val step: Float,
) {
    init {
        require(step > 0.0f) { "step should be greater than 0, $this" }
    }

    val start: TextUnit
        get() = range.start

    val endInclusive: TextUnit
        get() = range.endInclusive
}
