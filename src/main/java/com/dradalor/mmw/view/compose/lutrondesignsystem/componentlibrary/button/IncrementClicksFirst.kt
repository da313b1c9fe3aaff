/*
 * Callback that adds one to the given clicks state on each invocation.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

import androidx.compose.runtime.MutableState

class IncrementClicksFirst(val clicks: MutableState<Int>) : () -> Unit {
  override fun invoke() {
    clicks.value = clicks.value + 1
  }
}
