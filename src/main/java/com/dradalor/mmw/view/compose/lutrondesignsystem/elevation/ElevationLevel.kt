package com.dradalor.mmw.view.compose.lutrondesignsystem.elevation

import androidx.compose.ui.unit.Dp
import com.dradalor.mmw.view.compose.dpScaled

/**
 * Fixed shadow levels
 */
enum class ElevationLevel(val shadow: Dp) {
    /**
     * Entry names count levels, not dp: TWO casts 3 scaled dp and FIVE casts 12.
     */
    ZERO(shadow = dpScaled(0)), // Shadow 0
    ONE(shadow = dpScaled(1)), // Shadow 1
    TWO(shadow = dpScaled(3)), // Shadow 2
    THREE(shadow = dpScaled(6)), // Shadow 3
    FOUR(shadow = dpScaled(8)), // Shadow 4
    FIVE(shadow = dpScaled(12)) // Shadow 5
}
