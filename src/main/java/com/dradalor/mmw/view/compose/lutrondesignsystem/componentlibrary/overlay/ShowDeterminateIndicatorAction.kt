/*
 * A callable object that shows the determinate indicator: it covers the header, turns the spinner
 * off, shows the indicator, and then starts a three-second hide timer in the given scope.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowDeterminateIndicatorAction(
    private val coroutineScope: CoroutineScope,
    private val coverHeader: MutableState<Boolean>,
    private val showSpinner: MutableState<Boolean>,
    private val showIndicator: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coverHeader.value = true
        showSpinner.value = false
        showIndicator.value = true
        // Each call starts its own timer, and the timer resets only showIndicator, so coverHeader
        // stays true afterwards.
        coroutineScope.launch { hideIndicatorAfterDelay(showIndicator) }
    }
}
