/*
 * For each emitted LAG, fills the fragment's bottom sheet with a themed device operation sheet,
 * and does nothing while the sheet holder is null.
 */
package com.dradalor.mmw.fragment

import com.dradalor.mmw.deletedevice.DeviceOperationBottomSheet
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme
import com.dradalor.unifiedbackend.daugo.lag.LogicalDeviceOperationLAG
import kotlinx.coroutines.flow.FlowCollector

internal class LogicalDeviceOperationCollector(
    private val fragment: DeviceActivationFragment,
) : FlowCollector<LogicalDeviceOperationLAG> {
    override suspend fun emit(value: LogicalDeviceOperationLAG) {
        fragment.bottomSheetComposable?.setContent {
            ActivationTheme {
                // The dismiss callback resets the sheet through BottomSheetResetAction, which
                // swaps in the empty afterDismiss content.
                DeviceOperationBottomSheet(
                    deviceOperationLAG = value,
                    dismiss = BottomSheetResetAction(fragment)
                )
            }
        }
    }
}
