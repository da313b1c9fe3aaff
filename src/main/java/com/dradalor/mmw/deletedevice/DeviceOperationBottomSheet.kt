/*
 * Shows a bottom sheet with device operations from a LogicalDeviceOperationLAG. Because the title
 * and both operations are collected as Compose state, the sheet recomposes when they change. An
 * operation adds a button only when readable returns a value, since listOfNotNull drops the other
 * results. Each button pairs a LabeledAction with an enabled flag.
 */
package com.dradalor.mmw.deletedevice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.dradalor.mmw.R
import com.dradalor.mmw.deletedevice.view.ActionsBottomSheet
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectAsState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectBasicState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.readable
import com.dradalor.unifiedbackend.daugo.lag.LogicalDeviceOperationLAG
import com.dradalor.unifiedbackend.utility.L10n

@Composable
fun DeviceOperationBottomSheet(
    deviceOperationLAG: LogicalDeviceOperationLAG,
    dismiss: (() -> Unit)? = null
) {
    val title by deviceOperationLAG.title.collectBasicState()
    val activateData by deviceOperationLAG.activateOperation.collectAsState()
    val deleteData by deviceOperationLAG.deleteOperation.collectAsState()
    val buttons: Array<Pair<LabeledAction<Int>, Boolean>> = listOfNotNull(
        activateData.readable { it ->
            val icon = if (it.isActivated) R.drawable.deactivate_icon else R.drawable.activate_processor
            val label = if (it.isActivated) L10n.btnTitleDeactivate() else L10n.btnTitleActivate()
            // Run the operation, then close the sheet
            val onClick: (() -> Unit)? = execute?.let { action -> remember(action, dismiss) { { action(); dismiss?.invoke() } } }
            // The button is enabled only while readyToAction is true.
            LabeledAction(icon, label, onClick) to it.readyToAction
        },
        deleteData.readable { it ->
            val icon = R.drawable.delete_icon
            val onClick: (() -> Unit)? = execute?.let { action -> remember(action, dismiss) { { action(); dismiss?.invoke() } } }
            // The readable delete value is used directly as the label, and the button is always
            // enabled.
            LabeledAction(icon, it, onClick) to true
        }
    ).toTypedArray()
    ActionsBottomSheet(
        title = title.value,
        operations = buttons,
        onDismiss = dismiss
    )
}
