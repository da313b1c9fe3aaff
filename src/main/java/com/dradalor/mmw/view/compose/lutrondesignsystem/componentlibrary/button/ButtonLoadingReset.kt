package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Holds isLoading true for 2000 ms, then clears it. If the coroutine is cancelled during the
 * delay, isLoading stays true.
 */
internal suspend fun resetLoading(isLoading: MutableState<Boolean>) {
  // set loading to true
  isLoading.value = true

  // Simulate a loading state time frame
  delay(2000)

  // set loading to false, since loading is done
  isLoading.value = false
}
