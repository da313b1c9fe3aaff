/*
 * Builds one composable block that shows DeviceContainerView at full width for a single selected
 * device, with previous and next icon actions, a SelectedDeviceInfo and a two-line prompt.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.unifiedbackend.activation.discovery.SelectedDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

internal object ComposableSingletonsDeviceContainerViewComposeKt2 {
    /**
     * Kept in this object field, so each read returns the same composable instance instead of a
     * new lambda.
     */
    internal val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(1488253640, false) @Composable {
        // LabeledAction is built from drawable resources for previous and next and from a string
        // for the prompt; the device entry pairs the SunnataKeypad4B image with "Sunnata Keypad",
        // state SELECTED and DeviceTransition.None, and the remaining fields stay null or false.
        DeviceContainerView(
            DeviceContainerViewData(
                LabeledAction(R.drawable.previous),
                LabeledAction(R.drawable.next),
                SelectedDeviceInfo(
                    0,
                    DeviceActivationImage.SunnataKeypad4B,
                    "Sunnata Keypad",
                    PhysicalDeviceState.SELECTED,
                    DeviceTransition.None,
                    null
                ),
                LabeledAction("Identified a device\nSelect a location from below"),
                null,
                null,
                null,
                false,
                null,
                null,
                null
            ),
            Modifier.fillMaxWidth()
        )
    } as @Composable () -> Unit
}
