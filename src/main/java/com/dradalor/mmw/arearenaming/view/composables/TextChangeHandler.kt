/*
 * Handler that stores edited text in shared state and, only while this area is selected, calls
 * save on the exit flag with this area.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG

/**
 * Text change handler
 *
 */
internal class TextChangeHandler(
    private val areaLAG: AreaLAG,
    private val selectedText: MutableState<String>,
    private val selectedItem: MutableState<AreaLAG?>,
    private val hasExited: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(inputText: String) {
        selectedText.value = inputText

        // Areas are compared by href, and a null selection skips the save.
        if (selectedItem.value != null && selectedItem.value?.href == areaLAG.href) {
            hasExited.save(areaLAG)
        }
    }
}
