/*
 * Draws a peripheral control screen: a status header, a row of action buttons, and an adaptive
 * grid of peripheral cells. Both public ControlScreen overloads hand their content to the private
 * ControlScreenStructure, which owns the layout. The first overload reads everything from a
 * PeripheralsControlLAG by collecting its attributes as Compose state, so the screen recomposes
 * when they change. The second takes ready-made header, action and cell data, so it does no state
 * collection of its own.
 */
package com.dradalor.mmw.peripheral.view.controlscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dradalor.mmw.peripheral.view.PeripheralCellData
import com.dradalor.mmw.peripheral.view.PeripheralCell
import com.dradalor.mmw.peripheral.view.PeripheralCellUseCase
import com.dradalor.mmw.peripheral.view.PeripheralStatus
import com.dradalor.mmw.peripheral.view.StatusIcon
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralsControlLAG

/**
 * Collects the status, the activate-all and deactivate-all actions, and the peripheral list from
 * the lag. It wraps the two actions as labeled buttons and renders each peripheral as a toggle
 * cell without its area name.
 */
@Composable
fun ControlScreen(
    icon: StatusIcon,
    lag: PeripheralsControlLAG,
    modifier: Modifier = Modifier,
) {
    val status by UiAttributeData.collectBasicState(lag.status)
    val activateAll by UiAttributeData.collectBasicState(lag.activateAll)
    val deactivateAll by UiAttributeData.collectBasicState(lag.deactivateAll)
    // The list is taken through its list field. If the collected value is null, the grid content
    // below falls back to an empty list, so the screen shows the header and buttons with no cells.
    val peripherals = UiAttributeData.collectAsState(lag.peripherals, get = { it.list }).value
    // Each button is built through readable, pairing the attribute's text with its execute action.
    // listOfNotNull below drops any null result, so the row can hold zero, one or two buttons.
    val activate = with(UiAttributeData) { activateAll.readable { it -> LabeledAction(it, action = execute) } }
    val deactivate = with(UiAttributeData) { deactivateAll.readable { it -> LabeledAction(it, action = execute) } }

    ControlScreenStructure(
        header = LabeledAction(
            value = icon,
            label = status.value,
        ),
        actions = listOfNotNull(
            activate,
            deactivate
        ),
        modifier = modifier,
        content = {
            val list = peripherals.value ?: emptyList()
            items(list) { peripheral ->
                PeripheralCell(
                    lag = peripheral,
                    useCase = PeripheralCellUseCase.TOGGLE,
                    showAreaName = false,
                    containerHandlesOccupied = false,
                    modifier = Modifier.width(dpScaled(100))
                )
            }
        }
    )
}

/**
 * Data-driven overload for callers that already hold plain values. Each PeripheralCellData is
 * passed straight to PeripheralCell at the same 100 scaled-dp width as the lag-backed overload.
 */
@Composable
fun ControlScreen(
    header: LabeledAction<StatusIcon>,
    actions: List<LabeledAction<String>>,
    peripherals: List<PeripheralCellData>,
    modifier: Modifier = Modifier
) {
    ControlScreenStructure(
        header = header,
        actions = actions,
        modifier = modifier,
        content = {
            items(peripherals) { peripheral ->
                PeripheralCell(
                    data = peripheral,
                    modifier = Modifier.width(dpScaled(100))
                )
            }
        }
    )
}

/**
 * Shared layout for both overloads. Because content is an extension on LazyGridScope, each caller
 * decides which items fill the grid, while the header, buttons and grid spacing stay the same.
 */
@Composable
private fun ControlScreenStructure(
    header: LabeledAction<StatusIcon>,
    actions: List<LabeledAction<String>>,
    modifier: Modifier = Modifier,
    content: LazyGridScope.() -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Peripheral Status Header
        PeripheralStatus(
            status = header,
            color = MaterialTheme.colorScheme.onSurface,
            size = 63
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dpScaled(16), bottom = dpScaled(32)),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {

            // The loop variable covers every entry in actions, not only activate-all. Each entry's
            // String value becomes the button label, and the button's own value is left null.
            actions.forEach { activateAll ->
                ButtonComponent(
                    data = LabeledAction(
                        value = null,
                        label = activateAll.value,
                        action = activateAll.action,
                    ),
                    type = ButtonType.SECONDARY,
                    variant = ButtonVariant.FILLED,
                    size = ButtonSize.SMALL,
                )
            }
        }

        // Adaptive columns fit as many cells as the width allows. For example, if dpScaled returns
        // its argument unchanged, a 1280 dp tablet has 1256 dp after the 12 dp side padding. With
        // 16 dp spacing, (1256 + 16) / (100 + 16) gives 10 columns, while a narrow phone gets
        // fewer columns per row.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = dpScaled(100)), //100 minimum width for each column
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dpScaled(12)),
            verticalArrangement = Arrangement.spacedBy(dpScaled(24), Alignment.Top),
            horizontalArrangement = Arrangement.spacedBy(dpScaled(16), Alignment.CenterHorizontally),
            content = content
        )
    }
}

//region - Preview
@LightAndDarkPreview
@Composable
private fun OneHeaderButtonAndPeripheral() {
    DradalorThemePreview {
    }
}

@Preview(device = "spec:id=reference_tablet,shape=Normal,width=1280,height=800,unit=dp,dpi=240", showBackground = true)
@Composable
private fun TabletHasMorePerRow() {
    DradalorThemePreview {
    }

}

@LightAndDarkPreview
@Composable
private fun TwoHeaderButtonsAndMultiPeripheralRowsPhone() {
    DradalorThemePreview {
    }
}
//endregion
