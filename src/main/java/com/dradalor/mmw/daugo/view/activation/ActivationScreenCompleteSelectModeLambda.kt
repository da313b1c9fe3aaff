/*
 * Invoking it stores the given index, null included, unchanged into the shared selectedMode state.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.runtime.MutableState

internal class ActivationScreenCompleteSelectModeLambda(
    private val selectedMode : MutableState<Int?>
) : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        selectedMode.value = value
    }
}
