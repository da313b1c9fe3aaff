/*
 * Builds the devices tab as a full-size lazy list on the surfaceDim background, optionally
 * preceded by a multi-select button. DevicesTabContentView collects the container list from a
 * PeripheralTreeLAG and emits one PeripheralContainer row per entry, keyed by its href, inside
 * DevicesTab. The preview calls PeripheralContainer directly with local expansion flags, so nested
 * rows appear only while their parents are expanded.
 */
package com.dradalor.mmw.peripheral.view.devicestab

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralTreeLAG

/**
 * Hands the caller's LazyListScope lambda straight to LazyColumn as its content, so each caller
 * decides which rows appear; fillMaxSize lets the list take all the space its parent leaves.
 */
@Composable
fun DevicesTab(containers: LazyListScope.() -> Unit) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialThemeExtended.colors.surfaceDim),
        content = containers
    )
}

@Composable
fun DevicesTabContentView(treeLAG: PeripheralTreeLAG, multiZoneControl: (() -> Unit)?) {
    // Collecting here makes the view recompose when treeLAG.containers changes; the get lambda
    // picks the list out of each value, and the result still holds a nullable value that is read
    // inside the list builder below.
    val containers = UiAttributeData.collectAsState(treeLAG.containers, get = { it.list }).value

    Column(modifier = Modifier.background(MaterialThemeExtended.colors.surfaceDim)) {
        // A null callback hides the button entirely, so the list starts at the top of the column
        // with no gap.
        if (multiZoneControl != null) {
            ButtonComponent(
                LabeledAction(
                    painterResource(R.drawable.multiselect_icon),
                    stringResource(R.string.btn_multi_select),
                    multiZoneControl
                ),
                type = ButtonType.PRIMARY,
                variant = ButtonVariant.FILLED,
                size = ButtonSize.SMALL,
                modifier = Modifier.padding(start = dpScaled(12), top = dpScaled(6))
            )
        }
        // The tab sits below the button in the same Column, so the button stays in place while the
        // list scrolls.
        DevicesTab {
            // A missing list shows as an empty tab
            val containerList = containers.value ?: emptyList()
            // Keying by href keeps each row's identity when the list is reordered or updated, so a
            // row's remembered state follows its container; LazyColumn requires keys to be unique,
            // so two containers with the same href would fail here.
            items(containerList, key = { it.href }) {
                PeripheralContainer(lag = it)
            }
        }
    }
}

@LightAndDarkPreview
@Composable
private fun DevicesTabPreview() {
    // Each flag is flipped by the toggle lambda passed to its container, which recomposes the
    // preview and shows or hides the nested rows below.
    var expanded1 by remember { mutableStateOf(false) }
    var expanded2 by remember { mutableStateOf(false) }
    var expanded3 by remember { mutableStateOf(false) }
    var expandedFavorites by remember { mutableStateOf(true) }

    DradalorThemePreview {
        DevicesTab {
            // A single item holds every sample row, so the preview lays them out together rather
            // than as separate lazy items.
            items(1) {
                ButtonComponent(
                    LabeledAction(
                        painterResource(R.drawable.multiselect_icon),
                        stringResource(R.string.btn_multi_select),
                        {}
                    ),
                    type = ButtonType.PRIMARY,
                    variant = ButtonVariant.SUBTLE,
                    size = ButtonSize.SMALL,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialThemeExtended.colors.surfaceDim)
                        .padding(start = dpScaled(12), top = dpScaled(6)),
                )
                // The favorites row starts expanded because expandedFavorites begins as true, and
                // it shows the extra action with a count of four.
                PeripheralContainer(
                    "Favorite Devices",
                    expandedFavorites,
                    { expandedFavorites = !expandedFavorites },
                    false,
                    extraAction = LabeledAction(
                        "Add / Remove Favorites",
                        action = {}
                    ),
                    numberOfPeripherals = 4
                ) {
                }
                PeripheralContainer(
                    "Living Room Nested",
                    expanded1,
                    { expanded1 = !expanded1 },
                    false,
                    extraAction = null,
                    numberOfPeripherals = 0
                ) {
                }
                // Nested Area 1 appears at depth 1 only while Living Room Nested is expanded.
                if (expanded1) {
                    PeripheralContainer(
                        "Nested Area 1",
                        expanded2,
                        { expanded2 = !expanded2 },
                        false,
                        depth = 1,
                        numberOfPeripherals = 0
                    ) {
                    }
                }
                // Appears at depth 2 only when both parents are expanded; with false for expanded
                // and a null toggle it cannot be opened itself.
                if (expanded1 && expanded2) {
                    PeripheralContainer(
                        "Nested Area 3",
                        false,
                        null,
                        false,
                        depth = 2,
                        numberOfPeripherals = 0
                    ) {
                    }
                }
                // Emitted after the depth-2 row, so the order reads Nested Area 1, its child, then
                // Nested Area 2, each following its parent.
                if (expanded1) {
                    PeripheralContainer(
                        "Nested Area 2",
                        false,
                        null,
                        false,
                        depth = 1,
                        numberOfPeripherals = 0
                    ) {
                    }
                }
                // A top-level row with no depth argument, showing an extra action label and a
                // count of four, toggled by expanded3.
                PeripheralContainer(
                    "Living Room not Nested",
                    expanded3,
                    { expanded3 = !expanded3 },
                    false,
                    extraAction = LabeledAction(
                        "Tap for Area Scene Control",
                        action = {}
                    ),
                    numberOfPeripherals = 4
                ) {
                }
            }
        }
    }
}
