/*
 * Lays out the discovery options inside a bottom sheet column: a mode picker, a refresh row and a
 * range-control row, each shown only when its input is non-null. The data-class overload unpacks
 * DiscoveryBottomSheetData with run and hands its three fields to the parameter overload, which
 * does the actual layout. Rows keep a fixed order whichever of them are present. The private
 * previews render several combinations in the dark design-system theme.
 */
package com.dradalor.mmw.daugo.view.activation

import android.content.res.Configuration
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.LabeledListInput
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.sheet.BottomSheet
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType

import kotlin.Pair

@Composable
fun ColumnScope.DiscoveryBottomSheetContent(
    discoveryBottomSheetData: DiscoveryBottomSheetData,
    modifier: Modifier = Modifier
) {
    // run makes the data object the receiver, so modes, refresh and rssiSlider below read its
    // properties; the call resolves to the three-parameter overload, not back to this one.
    discoveryBottomSheetData.run {
        DiscoveryBottomSheetContent(
            modes = modes,
            refresh = refresh,
            rssiSlider = rssiSlider
        )
    }
}

// Rows that are present are separated by horizontal dividers
@Composable
fun ColumnScope.DiscoveryBottomSheetContent(
    modes: LabeledListInput<DiscoveryModeType>?,
    refresh: LabeledAction<Pair<String, Painter>>?,
    rssiSlider: LabeledAction<Pair<String, Painter>>?
) {
    // Collecting the present rows as composable lambdas first lets the loop below know each row's
    // position, and the order is always modes, refresh, rssiSlider. For example, modes null with
    // both actions set gives two entries.
    val rows = buildList<@Composable () -> Unit> {
        if (modes != null) add { DiscoveryModesPicker(modes) }
        if (refresh != null) add { DiscoveryMenuButtonRow(refresh) }
        if (rssiSlider != null) add { DiscoveryMenuButtonRow(rssiSlider) }
    }
    // A divider precedes every row except index 0, so n rows get n - 1 dividers and an all-null
    // input draws nothing.
    rows.forEachIndexed { idx, content ->
        if (idx != 0) DividerComponent(DividerAxis.HORIZONTAL)
        content()
    }
}

@Preview(backgroundColor = 0xFF_000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun JustModeSelect() {
    // The selected mode index lives in remembered state, so choosing an entry in the preview
    // recomposes with the new value through the setter lambda.
    var modeId by remember { mutableStateOf<Int?>(0) }
    DesignSystemTheme {
        BottomSheet({}, true) {
            DiscoveryBottomSheetContent(
                modes = LabeledListInput(modeId, { modeId = it }, DiscoveryModeType.entries),
                refresh = null,
                rssiSlider = null
            )
        }
    }
}

@Preview(backgroundColor = 0xFF_000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun JustRefresh() {
    DesignSystemTheme {
        BottomSheet({}, true) {
            // Goes through the data-class overload with modes null, so the sheet shows the refresh
            // and range rows with one divider between them.
            DiscoveryBottomSheetContent(
                DiscoveryBottomSheetData(
                    modes = null,
                    refresh = LabeledAction(("refresh bla bla" to painterResource(R.drawable.refresh_icon)), "Refresh Title", {}),
                    rssiSlider = LabeledAction(("Bluetooth Range Controller Description" to painterResource(R.drawable.bluetooth_range)), "Bluetooth Range Controller", {})
                )
            )
        }
    }
}

@Preview(backgroundColor = 0xFF_000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ModeSelectAndRefresh() {
    var modeId by remember { mutableStateOf<Int?>(0) }
    DesignSystemTheme {
        BottomSheet({}, true) {
            DiscoveryBottomSheetContent(
                modes = LabeledListInput(modeId, { modeId = it }, DiscoveryModeType.entries),
                refresh = LabeledAction(("refresh bla bla" to painterResource(R.drawable.refresh_icon)), "Refresh Title", {}),
                rssiSlider = LabeledAction(("Bluetooth Range Controller Description" to painterResource(R.drawable.bluetooth_range)), "Bluetooth Range Controller", {})
            )
        }
    }
}

@Preview(backgroundColor = 0xFF_000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ModeSelectAndDisabledRefresh() {
    var modeId by remember { mutableStateOf<Int?>(0) }
    DesignSystemTheme {
        BottomSheet({}, true) {
            DiscoveryBottomSheetContent(
                modes = LabeledListInput(modeId, { modeId = it }, DiscoveryModeType.entries),
                refresh = LabeledAction(("refresh bla bla" to painterResource(R.drawable.refresh_icon)), "Refresh Title"),
                rssiSlider = LabeledAction(("Bluetooth Range Controller Description" to painterResource(R.drawable.bluetooth_range)), "Bluetooth Range Controller")
            )
        }
    }
}
