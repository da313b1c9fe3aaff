/*
 * Shows AddDeviceView once the view model's addDeviceLAG holds a value, drawing nothing before
 * that, and forwards back presses to that value's back input.
 */
package com.dradalor.mmw.daugo.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState

import com.dradalor.mmw.adddevice.view.AddDeviceView

class DaugoAddDeviceFragment : DaugoFragmentBase() {

    override val content: @Composable () -> Unit = {
        viewModel.addDeviceLAG.observeAsState().value?.let { LAG ->
            AddDeviceView(LAG)
        }
    }

    override fun onBackButtonPressed(): Boolean {
        // When addDeviceLAG has no value, no input is sent and false is returned.
        return viewModel.addDeviceLAG.value?.run { back.input(Unit) } != null
    }
}
