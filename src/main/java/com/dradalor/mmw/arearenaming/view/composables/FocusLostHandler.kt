/*
 * Handler that clears focus when the selected area is a different one, and also clears the
 * selection unless an error item is set.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG

/**
 * Focus lost handler
 *
 */
internal class FocusLostHandler(
    private val areaLAG: AreaLAG,
    private val focusManager: FocusManager,
    private val selectedItem: MutableState<AreaLAG?>,
    private val errorItem: MutableState<AreaLAG?>
) : (String) -> Unit {
    override fun invoke(name: String) {
        // Areas are compared by href, and a null selection never matches, so it counts as
        // unfocused.
        val isAreaNameFocused =
            selectedItem.value?.href == areaLAG.href

        if (!isAreaNameFocused) {
            focusManager.clearFocus()
            if (errorItem.value == null) {
                selectedItem.value = null
            }
        }
    }
}
