package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Maps the pressed height on the CCT selector to a CCT value and reports it, clamped to the range, when enabled
internal suspend fun PressGestureScope.handleCctColorPress(
    offset: Offset,
    cctMax: Int,
    cctRange: Int,
    isEnabled: Boolean,
    onSetCCTValue: (Int) -> Unit,
    cctMin: Int,
    cctSelectorScreenHeight: MutableState<Dp>
) {
    run {
        val newPressedPoint = (offset.y.toDp() / cctSelectorScreenHeight.value)
        // The top of the selector maps to cctMax. For example, with cctMax 6500, cctRange 4500 and
        // a press at 0.25 height, the result is 5375.
        val mappedColorValueOnThisPoint = cctMax - (cctRange * newPressedPoint).toInt()
        if (isEnabled) {
            // Presses above or below the selector fall outside the range, so the value is clamped.
            onSetCCTValue(mappedColorValueOnThisPoint.coerceIn(cctMin, cctMax))
        }
    }
}
