/*
 * Observes the shared controlScreenData LiveData as Compose state and splits each non-null value
 * into a status summary and an action list for ControlScreen.
 */
package com.dradalor.mmw.peripheral.view.controlscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import com.dradalor.mmw.peripheral.viewmodel.PeripheralStatusUseCaseViewModel
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme

// Shows the control screen once the view model has published its data.
internal val controlContent: @Composable () -> Unit = {
    PeripheralStatusUseCaseViewModel.controlScreenData.observeAsState()
        .value?.let { controlScreenData ->
            val (statusIcon, lag) = controlScreenData
            // Before the first emission the state value is null, so nothing is drawn.
            DradalorTheme {
                ControlScreen(statusIcon, lag)
            }
        }
}
