/*
 * Keeps a selection flag in a Compose MutableState and flips it each time it is invoked as a
 * Boolean callback.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal class IconButtonEnabledSelector(state: MutableState<Boolean>): (Boolean) -> Unit {

    /**
     * Delegates to state, so every flip writes through to the caller's MutableState.
     */
    private var selected by state

    // Toggles the selection regardless of the passed value.
    override fun invoke(enabled: Boolean) {
        selected = !selected
    }
}
