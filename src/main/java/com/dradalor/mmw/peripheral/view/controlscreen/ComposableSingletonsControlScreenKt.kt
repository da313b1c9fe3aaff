/*
 * Builds three fixed ControlScreen inputs as composable lambdas. Each pairs a status summary (an
 * icon plus a caption) with a list of labeled actions and a list of peripheral cells. All cells
 * use the same icon and the same null and true arguments. The captions are literal strings and are
 * not computed from the cell lists.
 */
package com.dradalor.mmw.peripheral.view.controlscreen

import androidx.compose.runtime.Composable
import com.dradalor.mmw.peripheral.view.PeripheralCellData
import com.dradalor.mmw.peripheral.view.StatusIcon
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

// Sample content for the control screen: a single light.
internal val oneLightOnContent: @Composable () -> Unit = {
    val item1 = LabeledAction("Turn All Lights Off") {}
    ControlScreen(
        LabeledAction<StatusIcon>(
            StatusIcon.Light,
            "1 Light On"
        ),
        listOf(item1),
        listOf(PeripheralCellData("Foo", "Bar", DomainObjectIcon.INCANDESCENT, null, null, true, null))
    )
}

// Sample content for the control screen: five shades.
internal val fiveShadesOpenContent: @Composable () -> Unit = {
    ControlScreen(
        LabeledAction<StatusIcon>(
            StatusIcon.Shade,
            "5 Shades Open"
        ),
        listOf(LabeledAction("Open All", onClick = null), LabeledAction("Close All") {}),
        (1..5).map {
                // The range 1..5 includes both ends, so it yields five cells named "Foo 1" through
                // "Foo 5", which matches the caption.
                idx ->
            PeripheralCellData("Foo $idx", "Bar", DomainObjectIcon.INCANDESCENT, null, null, true, null)
        }
    )
}

// Sample content for the control screen: a long list of lights.
internal val manyLightsContent: @Composable () -> Unit = {
    val details = LabeledAction<StatusIcon>(
        StatusIcon.Light,
        "1 Light On"
    )
    val button = LabeledAction("Turn All Lights Off") {}
    ControlScreen(
        details,
        listOf(button),
        (0..22).map {
                // The range 0..22 includes both ends, so it yields 23 cells from "Foo 0" to "Foo
                // 22", while the caption still reads "1 Light On".
                idx ->
            PeripheralCellData("Foo $idx", "Bar", DomainObjectIcon.INCANDESCENT, null, null, true, null)
        }
    )
}
