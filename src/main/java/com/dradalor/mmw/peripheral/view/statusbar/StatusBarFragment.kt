package com.dradalor.mmw.peripheral.view.statusbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dradalor.mmw.peripheral.viewmodel.PeripheralStatusUseCaseViewModel
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme

/**
 * The home screen's status bar when the peripheral devices tab is on: the expanded bar, laid out
 * for the orientation the home screen reports. It draws nothing until the status is published.
 */
class StatusBarFragment : Fragment() {

    private val viewModel: PeripheralStatusUseCaseViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                DradalorTheme {
                    val status by viewModel.peripheralStatus.observeAsState()
                    val orientation by viewModel.orientation.observeAsState(PeripheralStatusUseCaseViewModel.Orientation.Portrait)
                    status?.let {
                        when (orientation) {
                            PeripheralStatusUseCaseViewModel.Orientation.Portrait -> StatusBarExpandedPortrait(it)
                            PeripheralStatusUseCaseViewModel.Orientation.Landscape -> StatusBarExpandedLandscape(it)
                        }
                    }
                }
            }
        }
}
