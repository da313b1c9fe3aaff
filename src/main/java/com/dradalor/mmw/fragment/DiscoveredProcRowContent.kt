/*
 * Draws one discovered processor as a themed Compose row and routes its two buttons back to the
 * owning fragment and adapter. Activate hands the entry to the fragment, while flash starts
 * identify on the fragment's view model scope. A failed identify is logged and opens a
 * retry-or-cancel dialog, and retry starts identify once more.
 */
package com.dradalor.mmw.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activation.procactivation.ui.DiscoveredProcRow
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme
import com.dradalor.networkclient.discoveryhelper.DiscoveryInfo
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.launch

/**
 * Built per list entry; the adapter supplies the app-based activation flag and the optional
 * activation helper.
 */
internal class DiscoveredProcRowContent(
    private val item: DiscoveryInfo,
    private val adapter: SetupStepThreeFragment.DiscoveryInfosRvAdapter,
    private val fragment: SetupStepThreeFragment
) {

    @Composable
    operator fun invoke() {
        ActivationTheme {
            // Identify runs on the view model's scope, not on the lifecycle scope passed in here,
            // so it is not cancelled with that scope.
            DiscoveredProcRow(
                macAddress = item.macAddress,
                isAppBasedProcActivation = adapter.isAppBasedProcActivation,
                onActivateClick = { fragment.onMacAddressClicked(item) },
                onFlashClick = {
                    fragment.setupStepThreeViewModel.viewModelScope.launch {
                        // With no activation helper, the safe calls skip identify and no failure
                        // handling runs.
                        adapter.processorActivationHelper?.startIdentify(item.ipAddress)
                            ?.onFailure {
                                LutLog.e(
                                    LOGGER_TAG,
                                    "Got exception while trying to identify processor",
                                    it
                                )
                                // If baseActivity is null, the failure is only logged; the cancel
                                // handler does nothing.
                                fragment.baseActivity?.showAlertDialog(
                                    L10n.btnTitleRetry(),
                                    { _, _ ->
                                        fragment.setupStepThreeViewModel.viewModelScope.launch {
                                            // This retry's result is not read, so only the first
                                            // attempt's failure brings up the dialog.
                                            adapter.processorActivationHelper
                                                ?.startIdentify(item.ipAddress)
                                        }
                                    },
                                    L10n.btnTitleCancel(),
                                    { _, _ -> },
                                    L10n.lblUnableToIdentifyTitle(),
                                    L10n.msgPleaseTryAgain()
                                )
                            }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                coroutineScope = fragment.lifecycle.coroutineScope
            )
        }
    }
}
