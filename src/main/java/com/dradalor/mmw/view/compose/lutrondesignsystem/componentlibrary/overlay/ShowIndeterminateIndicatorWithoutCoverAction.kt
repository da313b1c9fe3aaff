/*
 * Shows the spinning indicator without a header cover: coverHeader is written false, then the
 * spinner and the indicator are set true.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowIndeterminateIndicatorWithoutCoverAction(
    private val coroutineScope: CoroutineScope,
    private val coverHeader: MutableState<Boolean>,
    private val showSpinner: MutableState<Boolean>,
    private val showIndicator: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coverHeader.value = false
        showSpinner.value = true
        showIndicator.value = true
        // The delayed reset clears only showIndicator, and calling again within three seconds
        // leaves the earlier timer running.
        coroutineScope.launch { hideIndicatorAfterDelay(showIndicator) }
    }
}
