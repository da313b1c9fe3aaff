/*
 * Waits three seconds, then writes false into the given indicator state, the same steps as
 * hideIndicatorAfterDelay.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideIndicatorAfterDelay5(showIndicator: MutableState<Boolean>) {
    delay(3000L)
    showIndicator.value = false
}
