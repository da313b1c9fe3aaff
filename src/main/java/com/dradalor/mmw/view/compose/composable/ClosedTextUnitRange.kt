/*
 * Holds a text-size range that fails construction with IllegalArgumentException unless start is
 * strictly below endInclusive and both ends share em-or-not units.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.ui.unit.TextUnit

/**
 * Represents a range of values (e.g. 1.sp..10.sp).
 */
data class ClosedTextUnitRange(val start: TextUnit, val endInclusive: TextUnit) {
    init {
        // The comparison is strict, so a one-value range such as 2.sp..2.sp is rejected.
        require(start < endInclusive) {
            "start should be less than endInclusive, $this"
        }
        require(start.isEm == endInclusive.isEm) {
            "start and endInclusive must use the same units, $this"
        }
    }
}
