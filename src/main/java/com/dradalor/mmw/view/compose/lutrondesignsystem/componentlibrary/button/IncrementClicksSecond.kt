/*
 * Callback whose every invocation increases the held clicks state by one.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

import androidx.compose.runtime.MutableState

class IncrementClicksSecond(val clicks: MutableState<Int>) : () -> Unit {
  override fun invoke() {
    clicks.value = clicks.value + 1
  }
}
