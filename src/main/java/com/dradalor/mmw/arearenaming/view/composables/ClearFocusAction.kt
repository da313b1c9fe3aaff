/*
 * Action that clears focus and, unless an area is marked as having an error, also clears the
 * current selection.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG

/**
 * Clear focus action
 *
 */
internal class ClearFocusAction(
    private val focusManager: FocusManager,
    private val errorItem: MutableState<AreaLAG?>,
    private val selectedItem: MutableState<AreaLAG?>
) :
    () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        // A set error item keeps the faulty area selected.
        if (errorItem.value == null) {
            selectedItem.value = null
        }
    }
}
