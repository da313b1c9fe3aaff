/*
 * Click action for an area row. When no error is pending, it uses the first writable option: move
 * to the next hierarchy level, else toggle the children, else just clear focus.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode

/**
 * Item click handler
 *
 */
internal class ItemClickHandler(
    private val areaLAG: AreaLAG,
    private val focusManager: FocusManager,
    private val errorItem: MutableState<AreaLAG?>,
    private val selectedItem: MutableState<AreaLAG?>
) : () -> Unit {
    override fun invoke() {
        if (errorItem.value == null) {
            if ((areaLAG.nextAreaHierarchy.data).mode.contains(AccessMode.W)) {
                areaLAG.nextAreaHierarchy.input(Unit)
            } else if (areaLAG.showChildren.data.mode.contains(AccessMode.W)) {
                areaLAG.showChildren.toggle()
            } else{
                focusManager.clearFocus()
            }
        }

        // This step also runs when an error item is set, so any existing selection is cleared
        // together with focus.
        if (selectedItem.value != null) {
            focusManager.clearFocus()
            selectedItem.clearSelection()
        }
    }
}
