/*
 * Shows ActivationScreen once the view model's activationLAG holds a value, drawing nothing before
 * that, and forwards back presses to that value's back input.
 */
package com.dradalor.mmw.daugo.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState

import com.dradalor.mmw.daugo.view.activation.ActivationScreen

class ActivationFragment : DaugoFragmentBase() {

    override val content: @Composable () -> Unit = {
        viewModel.activationLAG.observeAsState().value?.let { LAG ->
            ActivationScreen(LAG)
        }
    }

    override fun onBackButtonPressed(): Boolean {
        // When activationLAG has no value, no input is sent and false is returned.
        return viewModel.activationLAG.value?.run { back.input(Unit) } != null
    }
}
