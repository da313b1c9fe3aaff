/*
 * A callable object that shows the indeterminate indicator: it covers the header, turns the
 * spinner and the indicator on, and then starts a three-second hide timer.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowIndeterminateIndicatorAction(
    private val coroutineScope: CoroutineScope,
    private val coverHeader: MutableState<Boolean>,
    private val showSpinner: MutableState<Boolean>,
    private val showIndicator: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coverHeader.value = true
        showSpinner.value = true
        showIndicator.value = true
        // The timer clears only showIndicator, so coverHeader and showSpinner are still true after
        // it fires.
        coroutineScope.launch { hideIndicatorAfterDelay(showIndicator) }
    }
}
