/*
 * Shows the device-operation bottom sheet only while the optional attribute holds an operation.
 * invoke reads the attribute's current value and, if it is non-null, passes it to
 * DeviceOperationBottomSheet together with the attribute's execute action.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.runtime.Composable
import com.dradalor.mmw.deletedevice.DeviceOperationBottomSheet
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.unifiedbackend.daugo.lag.LogicalDeviceOperationLAG
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData

private class ActivationScreenDeviceSheet {
    @Composable
    operator fun invoke(
        readable: UiAttributeData<LogicalDeviceOperationLAG, LogicalDeviceOperationLAG, Unit, OptionalData<LogicalDeviceOperationLAG, Unit>, OptionalAttribute<LogicalDeviceOperationLAG, Unit>>,
    ): Unit? {
        val data = readable.data
        val deviceOperation = data.value
        // The result is Unit when the sheet was composed and null when the value was absent, so
        // callers can tell whether anything was shown.
        return deviceOperation?.let { operation ->
            DeviceOperationBottomSheet(operation, readable.execute)
        }
    }
}
