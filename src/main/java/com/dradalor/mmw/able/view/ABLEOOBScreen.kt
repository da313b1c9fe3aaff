/*
 * Shows a device list for out-of-box setup, with details of the selected device and a Factory
 * Reset button. The first overload reads the device screen state from an AbleLAG and turns it into
 * a LabeledListInput of names plus the selected item's name, serial and signal strength. It then
 * passes these to the stateless overload, which draws them. Tapping a device button calls the
 * input's selectIndex with that position, which the first overload sends through the set lambda
 * given to collectAsState. The preview drives the stateless overload with a locally remembered
 * index.
 */
@file:JvmName("ABLEOOBScreenKt")

package com.dradalor.mmw.able.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.LabeledListInput
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.HorizontalBehavior
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.able.lag.AbleLAG

@Composable
fun ABLEOOBScreen(lag : AbleLAG) {
    // The current state snapshot from lag.devicesScreen; the set lambda is the path every index
    // selection takes back to that state.
    val devices = UiAttributeData.collectAsState(
        lag.devicesScreen,
        set = { index -> select(index) }
    ).value
    // These three are null when no item is selected, and the text rows then print the word null.
    val deviceName = devices.data.item?.name
    val deviceSerial = devices.data.item?.serialNumber
    val deviceConnection = devices.data.item?.signalStrength
    // Names come from data.list in order, so a button's position is the same index in data.list
    // that gets passed back. remember(input) keeps one wrapper lambda while input is unchanged,
    // instead of a new one on every recomposition.
    ABLEOOBScreen(
        UiAttributeData.readable(devices) { ->
            LabeledListInput(
                value,
                input?.let { input ->
                    remember(input) {{ input(it) } }
                },
                data.list.map { it.name }
            )
        },
        deviceName,
        deviceSerial,
        deviceConnection
    )
}

@Composable
fun ABLEOOBScreen(
    input: LabeledListInput<String>?,
    selectedDeviceName: String?,
    selectedDeviceSerial: String?,
    selectedDeviceConnection: String?,
    modifier: Modifier = Modifier
) {
    // The button is measured first, then the remaining height is split by weight over a total of
    // 0.86. The list gets 0.65/0.86 ≈ 76%, the info block about 22% and each spacer about 1%.
    // Background comes after padding, so it fills only the inset area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(10.dpScaled())
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //OOB Devices List
        Box(
            modifier = Modifier
                .weight(0.65f)
                .fillMaxWidth()
                .border(1.dpScaled(), MaterialTheme.colorScheme.outline),
            contentAlignment = Alignment.TopStart
        ) {
            // Remembered here so the scroll position survives recomposition; verticalScroll lets a
            // long list scroll inside its weighted box instead of pushing other content.
            val scrollState = rememberScrollState()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dpScaled())
                    .verticalScroll(scrollState),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Nothing is drawn when input or its list is null, and an empty list yields no
                // buttons.
                val devices = input?.list
                if (input != null && devices != null) {
                    devices.forEachIndexed { index, device ->
                        if (input.index != index) {
                            // Both branches differ only in variant, and both send their own index
                            // on tap, so tapping the selected device sends its index again.
                            ButtonComponent(
                                data = LabeledAction(
                                    value = null,
                                    label = device,
                                    action = { input.selectIndex?.invoke(index) }
                                ),
                                type = ButtonType.PRIMARY,
                                variant = ButtonVariant.SUBTLE,
                                size = ButtonSize.LARGE,
                            )
                        } else {
                            ButtonComponent(
                                data = LabeledAction(
                                    value = null,
                                    label = device,
                                    action = { input.selectIndex?.invoke(index) }
                                ),
                                type = ButtonType.PRIMARY,
                                variant = ButtonVariant.FILLED,
                                size = ButtonSize.LARGE,
                            )
                        }
                        // Spacing goes only between buttons, so three devices get two 5-scaled-dp
                        // gaps and none after the last.
                        if (index < devices.size - 1) {
                            Spacer(modifier = Modifier.height(5.dpScaled()))
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.weight(0.01f))

        //selected device info
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(.19f),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // String templates turn a null value into the text "Device Name: null".
                Text(
                    text = "Device Name: $selectedDeviceName",
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    text = "Device Serial Number: $selectedDeviceSerial",
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    text = "Device Signal Strength: $selectedDeviceConnection",
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
        Spacer(modifier = Modifier.weight(0.01f))
        // It has no weight, so its height is reserved before the weighted children share the rest.
        // FILL with start and end padding spans the width minus 5 scaled dp on each side.
        ButtonComponent(
            data = LabeledAction(
                value = null,
                label = "Factory Reset",
                action = {}
            ),
            type = ButtonType.PRIMARY,
            variant = ButtonVariant.FILLED,
            size = ButtonSize.LARGE,
            horizontalBehavior = HorizontalBehavior.FILL,
            modifier = Modifier.padding(
                start = 5.dpScaled(),
                end = 5.dpScaled(),
                bottom = 15.dpScaled()
            ),
        )

    }
}

@Preview
@Composable
fun PreviewABLEOOBScreen (background: Boolean = true) {
    // Starts at 0, so "a" is drawn filled; tapping another button writes its index here and
    // recomposes the preview.
    var selectedDevice by remember {
        mutableStateOf<Int?>(0)
    }
    DradalorTheme {
        // Fixed sample details, which do not change with the selected index.
        ABLEOOBScreen(
            LabeledListInput(
                selectedDevice,
                {selectedDevice = it},
                listOf("a", "b", "c")
            ),
            "Bedroom Light",
            "0x23762434",
            "-40 dBm"
        )

    }
}
