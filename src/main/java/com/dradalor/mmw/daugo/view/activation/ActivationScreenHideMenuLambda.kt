/*
 * Invoking it writes false to the shared menuShown state so that readers recompose.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.runtime.MutableState

internal class ActivationScreenHideMenuLambda(
    private val menuShown : MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        menuShown.value = false
    }
}
