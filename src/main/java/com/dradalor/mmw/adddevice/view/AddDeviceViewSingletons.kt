/*
 * Three fixed composable samples of AddDeviceView, each stored in a val of a singleton object so
 * every read returns the same lambda instance. All three pass the same dimmer image action, the
 * same five load-type options and no-op callbacks. They differ only in the Inputs they build and
 * in whether the Add action gets a handler. They share no state and can be invoked in any order,
 * since each one just calls AddDeviceView with literal data.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.kmm.data.DropDownStringInput

// Sample states shown by AddDeviceView: a blank dimmer form, a filled-in form and a form with errors.
object `ComposableSingletons$AddDeviceViewKt` {
    /**
     * Blank form: the device name is empty, with null fourth and sixth arguments. Load type is the
     * only drop-down supplied, with its first option preselected. Zone, phase, device type and
     * processor are all null, and the Add action is built from its label alone.
     */
    internal val lambda_1: @Composable () -> Unit = {
        AddDeviceView(
            {},
            LabeledAction(painterResource(R.drawable.dart_dimmer_base)),
            LabeledAction("Add"),
            {},
            Inputs(
                deviceName = AddDeviceTextInput("", {}, "Device Name", null, {}, null),
                zoneName = null,
                loadType = DropDownStringInput(
                    "LedReversePhase",
                    listOf("LedReversePhase", "LedForwardPhase", "MagneticLowVoltage", "ElectronicLowVoltage", "Incandescent"),
                    {},
                    "Load Type",
                    null),
                phaseType = null,
                deviceType = null,
                processor = null))
    }
    /**
     * Filled form: both text inputs get names, and each drop-down's first argument matches an
     * entry of its own list. Only deviceType stays null. This is the one sample whose Add action
     * is given an explicit action lambda.
     */
    internal val lambda_2: @Composable () -> Unit = {
        AddDeviceView(
            {},
            LabeledAction(painterResource(R.drawable.dart_dimmer_base)),
            LabeledAction("Add", action = {}),
            {},
            Inputs(
                deviceName = AddDeviceTextInput("Sunnata Dimmer", {}, "Device Name", null, {}, {}),
                zoneName = AddDeviceTextInput("Sunnata Zone", {}, "Zone Name", null, {}, {}),
                loadType = DropDownStringInput(
                    "LedReversePhase",
                    listOf("LedReversePhase", "LedForwardPhase", "MagneticLowVoltage", "ElectronicLowVoltage", "Incandescent"),
                    {},
                    "Load Type",
                    null),
                phaseType = DropDownStringInput(
                    "Forward",
                    listOf("Forward", "Reverse", "AutoDetect", "Center"),
                    {},
                    "Phase Type",
                    null),
                deviceType = null,
                processor = DropDownStringInput(
                    "Janus Proc",
                    listOf("Janus Proc", "CCX Gateway"),
                    {},
                    "Processor",
                    null)))
    }
    /**
     * Error form: each drop-down's first argument is a prompt string that is not in its options
     * list. Every input supplied here carries a non-null message in the slot that is null in the
     * other two samples, such as "Link Error" on the processor.
     */
    internal val lambda_3: @Composable () -> Unit = {
        AddDeviceView(
            {},
            LabeledAction(painterResource(R.drawable.dart_dimmer_base)),
            LabeledAction("Add"),
            {},
            Inputs(
                deviceName = AddDeviceTextInput("", {}, "Device Name", "Enter Location Name to continue", {}, {}),
                zoneName = AddDeviceTextInput("", {}, "Zone Name", "Enter Zone Name to continue", {}, {}),
                loadType = DropDownStringInput(
                    "Select Load Type",
                    listOf("LedReversePhase", "LedForwardPhase", "MagneticLowVoltage", "ElectronicLowVoltage", "Incandescent"),
                    {},
                    "Load Type",
                    "Select Load Type to continue"),
                phaseType = DropDownStringInput(
                    "Select Phase Type",
                    listOf("Forward", "Reverse", "AutoDetect", "Center"),
                    {},
                    "Phase Type",
                    "Select Phase Type to continue"),
                deviceType = null,
                processor = DropDownStringInput(
                    "Select Processor",
                    listOf("Janus Proc", "CCX Gateway"),
                    {},
                    "Processor",
                    "Link Error")))
    }
}
