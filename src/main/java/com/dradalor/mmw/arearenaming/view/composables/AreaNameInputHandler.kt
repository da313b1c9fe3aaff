/*
 * Passes each typed area name to this area's name attribute and, when nothing is selected yet,
 * makes this area the selected one.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG

/**
 * Area name input handler
 *
 */
internal class AreaNameInputHandler(
    private val areaLAG: AreaLAG,
    private val selectedItem: MutableState<AreaLAG?>
) :
    (String) -> Unit {
    override fun invoke(inputText: String) {
        areaLAG.name.input(inputText)

        if (selectedItem.value == null) {
            selectedItem.value = areaLAG
        }
    }
}
