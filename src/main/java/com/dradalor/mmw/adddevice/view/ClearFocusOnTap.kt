package com.dradalor.mmw.adddevice.view

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

/**
 * Simple class that simply clears focus when called upon.
 */
internal class ClearFocusOnTap(private val focusManager: FocusManager) : (Offset) -> Unit {

    /**
     * The tap position is ignored; any tap clears focus.
     */
    override fun invoke(offset: Offset) = focusManager.clearFocus()
}
