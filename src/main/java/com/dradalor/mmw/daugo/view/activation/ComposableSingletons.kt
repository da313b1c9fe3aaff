/*
 * Holds fixed composable lambdas that each render one activation screen component with hard-coded
 * sample data and empty actions. The discovery group builds the sheet body in lambda1, and lambda2
 * reuses it by passing lambda1 as the BottomSheet content rather than repeating it. The device
 * container group gives four separate states of DeviceContainerView: a keypad being selected, a
 * selected Ketra device with a tappable status, a select-and-join alert with a tip, and a
 * discovery-complete message. The lambdas share no mutable state and can be invoked in any order.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.sheet.BottomSheet
import com.dradalor.unifiedbackend.activation.discovery.SelectedDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

object ComposableSingletons {
    /**
     * Sample content for the discovery bottom sheet, split so the sheet body can be shown alone or
     * inside the sheet.
     */
    object DiscoveryBottomSheetKt {
        /**
         * Typed with a ColumnScope receiver so it matches the content slot of BottomSheet;
         * painterResource is called inside the composable body because it needs composition to
         * load the drawable.
         */
        internal val lambda1: @Composable (ColumnScope.() -> Unit) = {
            DiscoveryBottomSheetContent(
                null,
                actionLabel = LabeledAction<Pair<String, Painter>>(
                    label = Pair(
                        "refresh bla bla",
                        painterResource(R.drawable.refresh_icon)
                    ), title = "Refresh Title", action = {}
                ),
                null
            )
        }

        /**
         * Passes lambda1 as content, so any change to the sheet body shows up in both lambdas.
         */
        internal val lambda2: @Composable () -> Unit = {
            BottomSheet(
                onDismissRequest = {},
                true,
                content = lambda1
            )
        }
    }

    object DeviceContainerViewComposeKt {
        /**
         * Keypad in the SELECTING state whose status is text only, with no action attached, next
         * to previous and next arrow icons.
         */
        internal val lambda3: @Composable () -> Unit = {
            DeviceContainerView(
                DeviceContainerViewData(
                    previous = LabeledAction(label = R.drawable.previous),
                    next = LabeledAction(label = R.drawable.next),
                    selectedDeviceInfo = SelectedDeviceInfo(
                        0,
                        image = DeviceActivationImage.SunnataKeypad4B,
                        label = "Sunnata Keypad",
                        state = PhysicalDeviceState.SELECTING,
                        transition = DeviceTransition.None,
                        null
                    ),
                    status = LabeledAction("Trying to connect..."),
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null
                ),
                modifier = Modifier.fillMaxWidth()
            )
        }

        /**
         * Same layout as lambda3 but SELECTED, and the status carries an empty action; the newline
         * splits the message over two lines.
         */
        internal val lambda4: @Composable () -> Unit = {
            DeviceContainerView(
                DeviceContainerViewData(
                    previous = LabeledAction(label = R.drawable.previous),
                    next = LabeledAction(label = R.drawable.next),
                    selectedDeviceInfo = SelectedDeviceInfo(
                        0,
                        image = DeviceActivationImage.KetraA20,
                        label = "Ketra A20",
                        state = PhysicalDeviceState.SELECTED,
                        transition = DeviceTransition.None,
                        null
                    ),
                    status = LabeledAction(
                        "Identified a device\nSelect a location from below",
                        action = {}),
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null
                ),
                modifier = Modifier.fillMaxWidth()
            )
        }

        /**
         * Every positional field is null or false, so only the named selectJoinAlert, pairing an
         * image with its label, and selectJoinTip supply content.
         */
        internal val lambda5: @Composable () -> Unit = {
            DeviceContainerView(
                DeviceContainerViewData(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    selectJoinAlert = Pair(
                        DeviceActivationImage.SunnataDimmer, "Sunnata Dimmer"
                    ),
                    selectJoinTip = "Press & hold any button on your device for 10 seconds until the LED blinks quickly."
                ),
                modifier = Modifier.fillMaxWidth()
            )
        }

        /**
         * Only discoveryCompleteMessage, the fifth argument, is set; the other fields stay null or
         * false.
         */
        internal val lambda6: @Composable () -> Unit = {
            DeviceContainerView(
                DeviceContainerViewData(
                    null,
                    null,
                    null,
                    null,
                    discoveryCompleteMessage = "All Devices in this area are activated",
                    null,
                    null,
                    false,
                    null,
                    null,
                    null
                ),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
