/*
 * Hosts a classic Android view from the kmm package inside Compose, and defines previews that feed
 * it sample device data. The DeviceContainerView composable builds that view once with a themed
 * context. Each update then hands every field of DeviceContainerViewData to a matching setter on
 * the view. The previews set up fixed states: an identified device, a connected or selecting
 * device, a logical-device instruction and all devices claimed. One interactive preview keeps its
 * state in remembered values and rebuilds the data on every recomposition, so the same update path
 * shows navigation and search transitions.
 */
package com.dradalor.mmw.daugo.view.activation

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.view.ContextThemeWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.kmm.DeviceContainerView
import com.dradalor.unifiedbackend.activation.discovery.SelectedDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

/**
 * Three sample devices, all SELECTED with no transition, which the previews index directly or copy
 * with a different state or transition. The interactive preview bounds its index by this list's
 * size, so valid indexes here are 0 to 2.
 */
private val sampleDevices = listOf(
    SelectedDeviceInfo(
        10u,
        DeviceActivationImage.SunnataKeypad4B,
        "Sunnata Keypad",
        PhysicalDeviceState.SELECTED,
        DeviceTransition.None,
    ),
    SelectedDeviceInfo(
        820u,
        DeviceActivationImage.SunnataDimmer,
        "Sunnata Dimmer",
        PhysicalDeviceState.SELECTED,
        DeviceTransition.None,
    ),
    SelectedDeviceInfo(
        3828u,
        DeviceActivationImage.KetraA20,
        "Ketra A20",
        PhysicalDeviceState.SELECTED,
        DeviceTransition.None,
    ),
)

/**
 * The factory lambda runs once to create the wrapped view. The update lambda runs after creation
 * and again on recomposition, so a new data instance is applied by calling the setters again on
 * the same view. A null button or discovered-device entry is passed on as a null value and a null
 * action.
 */
@Composable
fun DeviceContainerView(data: DeviceContainerViewData, modifier: Modifier = Modifier)
{
    // Wrapping the host context in ContextThemeWrapper makes the view resolve its styles from
    // R.style.BleActivationTheme rather than from the Compose host's theme. The factory calls the
    // imported view class constructor, not this composable.
    AndroidView(
        factory = { context ->
            DeviceContainerView(
                ContextThemeWrapper(context, R.style.BleActivationTheme),
                null)
        },
        modifier = modifier,
        // Pushes the current data into the wrapped view on every update
        update = { view ->
            view.setupPrevious(data.prevButton?.value, data.prevButton?.action)
            view.setupNext(data.nextButton?.value, data.nextButton?.action)
            view.setSelectedOrLogicalDevice(data.selectedDevice, data.logicalDeviceInstruction, data.logicalDevice)
            view.setupDeviceState(data.discoveredDevice?.value, data.discoveredDevice?.action)
            view.setAllClaimedStatus(data.allClaimedStatus)
            view.setupSearchText(data.info, data.discoveryInfo, data.isTheSpinnerSpinning, data.help)
        }
    )
}

/**
 * Shows the first sample device, a keypad, as identified. It has a next button and no previous
 * button, as at the start of the list.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun DeviceContainerViewIdentifiedSunnata()
{
    DesignSystemTheme {
        DeviceContainerView(
            DeviceContainerViewData(
                prevButton = null,
                nextButton = LabeledAction(R.drawable.next, null, { }),
                selectedDevice = sampleDevices[0],
                discoveredDevice = LabeledAction(
                    "Identified a device\nSelect a location from below", null, null),
                logicalDevice = null,
                logicalDeviceInstruction = null,
                info = null,
                discoveryInfo = null,
                isTheSpinnerSpinning = false,
                help = { },
                allClaimedStatus = null
            ),
            modifier = Modifier
                .fillMaxWidth()
        )
    }
}

/**
 * Shows the last sample device with only a previous button, the mirror image of the first preview
 * at the end of the list.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun DeviceContainerViewIdentifiedKetra()
{
    DesignSystemTheme {
        DeviceContainerView(
            DeviceContainerViewData(
                prevButton = LabeledAction(R.drawable.previous, null, { }),
                nextButton = null,
                selectedDevice = sampleDevices[2],
                discoveredDevice = LabeledAction(
                    "Identified a device\nSelect a location from below", null, null),
                logicalDevice = null,
                logicalDeviceInstruction = null,
                info = null,
                discoveryInfo = null,
                isTheSpinnerSpinning = false,
                help = { },
                allClaimedStatus = null
            ),
            modifier = Modifier
                .fillMaxWidth()
        )
    }
}

/**
 * Uses copy to change only the physical state to CONNECTED, keeping the sample's id, image, name
 * and transition.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun DeviceContainerViewSelectADevice()
{
    DesignSystemTheme {
        DeviceContainerView(
            DeviceContainerViewData(
                prevButton = null,
                nextButton = LabeledAction(R.drawable.next, null, { }),
                selectedDevice = sampleDevices[0].copy(physicalDeviceState = PhysicalDeviceState.CONNECTED),
                discoveredDevice = LabeledAction(
                    "Select a Device from Below", null, null),
                logicalDevice = null,
                logicalDeviceInstruction = null,
                info = null,
                discoveryInfo = null,
                isTheSpinnerSpinning = false,
                help = { },
                allClaimedStatus = null
            ),
            modifier = Modifier
                .fillMaxWidth()
        )
    }
}

/**
 * Supplies a logical device, as an image and label pair, and an instruction string. These are
 * passed together with the selected device through setSelectedOrLogicalDevice. The selected device
 * is built inline with id 823, so it is not one of the shared samples.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun DeviceContainerViewLogicalInstructions()
{
    DesignSystemTheme {
        DeviceContainerView(
            DeviceContainerViewData(
                prevButton = null,
                nextButton = LabeledAction(R.drawable.next, null, { }),
                selectedDevice = SelectedDeviceInfo(823u, DeviceActivationImage.SunnataDimmer, "Sunnata 2-Series", PhysicalDeviceState.SELECTED, DeviceTransition.None),
                discoveredDevice = LabeledAction(
                    "Identified a device\nSelect a location from below", null, null),
                logicalDevice = Pair(DeviceActivationImage.Unknown, "Light"),
                logicalDeviceInstruction = "Control",
                info = null,
                discoveryInfo = null,
                isTheSpinnerSpinning = false,
                help = { },
                allClaimedStatus = null
            ),
            modifier = Modifier
                .fillMaxWidth()
        )
    }
}

/**
 * Has no selected device and no buttons. The discovered-device label uses the single-argument
 * LabeledAction form, so the rest of its parameters take their defaults.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun DeviceContainerView_AllDevicesClaimed()
{
    DesignSystemTheme {
        DeviceContainerView(
            DeviceContainerViewData(
                prevButton = null,
                nextButton = null,
                selectedDevice = null,
                discoveredDevice = LabeledAction("All Devices Claimed\nSelect a Location from Below"),
                logicalDevice = null,
                logicalDeviceInstruction = null,
                info = null,
                discoveryInfo = null,
                isTheSpinnerSpinning = false,
                help = { },
                allClaimedStatus = null
            ),
            modifier = Modifier
                .fillMaxWidth()
        )
    }
}

/**
 * Interactive preview: a switch toggles searching, and the previous and next buttons move through
 * the sample list. The data object is rebuilt from remembered state on each recomposition, which
 * drives the wrapped view's update lambda.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun DeviceContainerViewSearchingInteractive()
{
    // Starts in the searching state, so the first frame shows the spinner and no device.
    val searching = remember { mutableStateOf(true) }
    // Holds the direction of the last change so the next selected-device copy carries it to the
    // view.
    val transition = remember { mutableStateOf(DeviceTransition.None) }
    // Index into the sample list. It is kept while searching toggles, so switching search off
    // returns to the device that was last shown.
    val selectedIndex = remember { mutableIntStateOf(0) }

    DesignSystemTheme {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // There is no previous button while searching or at index 0. The action sets the
            // transition before decrementing, so the recomposition triggered by the index change
            // already sees Previous.
            val prevButton = when {
                searching.value || selectedIndex.intValue <= 0 -> null;
                else -> LabeledAction(
                    R.drawable.previous,
                    action = {
                        transition.value = DeviceTransition.Previous;
                        --selectedIndex.intValue;
                    }
                )
            }

            // The next button hides at the last index: with three samples that is 2, so from index
            // 0 two taps reach the end. The transition is set to Next before the increment, for
            // the same reason as the previous button.
            val nextButton = when {
                searching.value || selectedIndex.intValue >= sampleDevices.size - 1 -> null;
                else -> LabeledAction(
                    R.drawable.next,
                    action = {
                        transition.value = DeviceTransition.Next;
                        ++selectedIndex.intValue;
                    }
                )
            }

            // The identified-device label appears only when not searching, so it never shows
            // alongside the search text.
            val discoveredLabel = when {
                searching.value -> null;
                else -> LabeledAction(
                    "Identified a device\nSelect a location from below")
            }

            // The search text is only set while searching. It is passed as info together with
            // isTheSpinnerSpinning, which follows the same flag.
            val searchLabel = when {
                searching.value -> "Searching for nearby devices..."
                else -> null;
            }

            DeviceContainerView(
                DeviceContainerViewData(
                    prevButton = prevButton,
                    nextButton = nextButton,
                    selectedDevice = when {
                        // While searching no device is shown. Otherwise the current sample is
                        // copied with the latest transition, for example index 1 after one Next
                        // gives the second sample with DeviceTransition.Next.
                        searching.value -> null
                        else -> sampleDevices[selectedIndex.intValue].copy(
                            transition = transition.value)
                    },
                    discoveredDevice = discoveredLabel,
                    logicalDevice = null,
                    logicalDeviceInstruction = null,
                    info = searchLabel,
                    discoveryInfo = null,
                    isTheSpinnerSpinning = searching.value,
                    help = { },
                    allClaimedStatus = null
                ),
                modifier = Modifier
                    .fillMaxWidth())

            // Separates the wrapped view from the preview's own controls.
            Divider()

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Turning searching on records Removal and turning it off records Insertion. Both
                // writes happen in one callback, so the next composition sees the new transition
                // and the new searching flag together.
                Switch(
                    checked = searching.value,
                    onCheckedChange = {
                        transition.value = when {
                            it -> DeviceTransition.Removal
                            else -> DeviceTransition.Insertion }
                        searching.value = it },
                    modifier = Modifier.Companion.padding(end = 16.dpScaled())
                )

                Text(
                    text = "Searching",
                    color = MaterialTheme.colorScheme.primary
                )

                // The when has only an else branch, so the text always shows the current index,
                // such as "Selected: 2" at the last sample.
                Text(
                    text = when {
                        else -> "Selected: ${selectedIndex.intValue}"
                    },
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier
                        .padding(start = 40.dpScaled())
                )
            }
        }
    }
}

/**
 * Shows the second sample in the SELECTING state with both navigation buttons present, as for a
 * device in the middle of the list.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
private fun DeviceContainerViewTryingToConnectSunnata()
{
    DesignSystemTheme {

        DeviceContainerView(
            DeviceContainerViewData(
                prevButton = LabeledAction(R.drawable.previous, null, { }),
                nextButton = LabeledAction(R.drawable.next, null, { }),
                selectedDevice = sampleDevices[1].copy(physicalDeviceState = PhysicalDeviceState.SELECTING),
                discoveredDevice = LabeledAction(
                    "Identified a device\nSelect a location from below", null, null),
                logicalDevice = null,
                logicalDeviceInstruction = null,
                info = null,
                discoveryInfo = null,
                isTheSpinnerSpinning = false,
                help = { },
                allClaimedStatus = null
            ),
            modifier = Modifier
                .fillMaxWidth())
    }
}
