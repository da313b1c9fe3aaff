/*
 * Suspends for 3000 milliseconds and then writes false into the given indicator state.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun hideIndicatorAfterDelay(showIndicator: MutableState<Boolean>) {
    // If the coroutine is cancelled during this wait, the assignment below never runs and the
    // indicator stays shown.
    delay(3000L)
    showIndicator.value = false
}
