/*
 * Hosts the collapsed status bar composable in a ComposeView, fed by peripheralStatus of the
 * activity-scoped PeripheralStatusUseCaseViewModel, which it shares with other fragments of the
 * same activity.
 */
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
 * The one-line status bar shown above the collapsed bottom sheet on phones. It draws nothing
 * until the status is published.
 */
class StatusBarOneLineFragment : Fragment() {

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
                    // Unlike the expanded bar, no orientation is read here: the collapsed bar has
                    // one layout, recomposed with each new status.
                    status?.let { StatusBarCollapsed(it) }
                }
            }
        }
}
