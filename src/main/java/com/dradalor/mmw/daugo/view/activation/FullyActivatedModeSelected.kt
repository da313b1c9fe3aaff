/*
 * Callback that stores each mode it receives into the MutableState it wraps, so Compose code
 * reading that state sees the latest choice.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.runtime.MutableState

// ---------------------------------------------------------------------------
// Callback function literals
// ---------------------------------------------------------------------------

internal class FullyActivatedModeSelected(
    private val selectedModeDelegate: MutableState<Int?>
) : (Int?) -> Unit {
    /**
     * A null mode is written as-is and replaces the previous value.
     */
    override fun invoke(mode: Int?) {
        selectedModeDelegate.value = mode
    }
}
