/*
 * Invoking it writes false to the shared rssiSliderIsVisible state, so readers recompose with the
 * slider hidden.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.runtime.MutableState

internal class ActivationScreenCompleteHideRssiSliderLambda(
    private val rssiSliderIsVisible : MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        rssiSliderIsVisible.value = false
    }
}
