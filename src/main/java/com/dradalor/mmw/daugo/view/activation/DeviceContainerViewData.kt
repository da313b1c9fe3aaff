/*
 * Builds an immutable snapshot of the device discovery screen from the attributes of an
 * IDiscoveryLAG. The companion's composable invoke collects each attribute as Compose state, so
 * any change to one of them triggers recomposition and a fresh snapshot. It then maps the
 * collected values into fields: navigation, discovered-device and help entries become actions, and
 * text fields are copied from the collected values. Because invoke collects state, it can only be
 * called from inside a composition.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.kmm.utils.drawableResIdOrNull
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryLAG
import com.dradalor.unifiedbackend.activation.discovery.SelectedDeviceInfo
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.liveattribute.AccessMode

/**
 * Nullable fields let the screen leave a part out, and prevButton and nextButton pair an optional
 * drawable resource id from the attribute's concept with their action.
 */
data class DeviceContainerViewData(
    val prevButton: LabeledAction<Int?>?,
    val nextButton: LabeledAction<Int?>?,
    val selectedDevice: SelectedDeviceInfo?,
    val discoveredDevice: LabeledAction<String>?,
    val allClaimedStatus: String?,
    val info: String?,
    val discoveryInfo: String?,
    val isTheSpinnerSpinning: Boolean,
    val help: (() -> Unit)?,
    val logicalDevice: Pair<DeviceActivationImage, String>?,
    val logicalDeviceInstruction: String?,
) {
    companion object {
        @Composable
        operator fun invoke(lag: IDiscoveryLAG): DeviceContainerViewData = with(UiAttributeData) {
            // Every attribute is collected here, outside the readable lambdas, so these composable
            // calls stay unconditional and keep a fixed order across recompositions.
            val allClaimed = lag.allClaimedStatus.collectBasicState().value
            val previous = lag.previous.collectBasicState().value
            val next = lag.next.collectBasicState().value
            val selected = lag.selectedDevice.collectAsState().value
            val discovered = lag.discoveredDevice.collectBasicState().value
            val logicalDeviceInstruction = lag.logicalDeviceInstruction.collectBasicState().value
            val logicalDevice = lag.logicalDevice.collectAsState().value
            val discoveryInfo = lag.discoveryInfo.collectBasicState().value
            val info = lag.info.collectBasicState().value
            val discoverySpinner = lag.discoverySpinner.collectBasicState().value
            val helpInfo = lag.helpInfo.collectBasicState().value
            DeviceContainerViewData(
                prevButton = previous.readable { ->
                    LabeledAction(concept.drawableResIdOrNull(), action = write(Unit))
                },
                nextButton = next.readable { ->
                    LabeledAction(concept.drawableResIdOrNull(), action = write(Unit))
                },
                selectedDevice = selected.readable { -> selected.value },
                discoveredDevice = discovered.readable { state ->
                    state.selectedDeviceInfo?.let {
                        // A discovered device without selectedDeviceInfo yields null instead of an
                        // action with no label.
                        LabeledAction(it, action = execute)
                    }
                },
                allClaimedStatus = allClaimed.readable { -> allClaimed.value },
                info = info.value,
                discoveryInfo = discoveryInfo.value,
                // The spinner is shown while the attribute is readable
                isTheSpinnerSpinning = discoverySpinner.mode.contains(AccessMode.R),
                logicalDevice = logicalDevice.value,
                logicalDeviceInstruction = logicalDeviceInstruction.value,
                help = helpInfo.readable { -> execute },
            )
        }
    }
}
