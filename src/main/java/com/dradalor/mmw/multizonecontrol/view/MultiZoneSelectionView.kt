/*
 * Shows a full-screen, scrollable list of peripheral containers beneath a title header.
 * MultiZoneSelectionContentView reads the container list from the tree LAG and hands each entry,
 * with the shared selection LAG, to PeripheralContainer. MultiZoneSelectionView handles only the
 * layout: the header comes first, then whatever items the caller adds. A preview builds containers
 * by hand, with local expand flags, to show nesting by depth.
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.dradalor.mmw.R
import com.dradalor.mmw.peripheral.view.devicestab.PeripheralContainer
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header.Header
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header.HeaderData
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneSelectionLAG
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralTreeLAG

@Composable
fun MultiZoneSelectionContentView(
    treeLAG: PeripheralTreeLAG,
    selectionLAG: MultiZoneSelectionLAG
) {
    // The list field is pulled out of the collected attribute, and its value may be null, which
    // the next lines handle.
    val containers = UiAttributeData.collectAsState(treeLAG.containers, get = { it.list }).value
    MultiZoneSelectionView {
        // Keying rows by href ties each row's state to its container rather than to its position,
        // so rows keep their state when containers are reordered; a null list leaves only the
        // header.
        items(containers.value ?: emptyList(), key = { it.href }) { containerLAG ->
            PeripheralContainer(containerLAG, selectionLAG)
        }
    }
}

@Composable
fun MultiZoneSelectionView(containers: LazyListScope.() -> Unit) {
    // Filling the screen and painting the dim surface colour gives the list area its background.
    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .background(MaterialThemeExtended.colors.surfaceDim)
    ) {
        // The header is an ordinary lazy item, so it scrolls away with the list instead of staying
        // pinned.
        item {
            Header(
                HeaderData(title = stringResource(R.string.productMMW), rightItem = null, back = null)
            )
        }
        // The caller's items are appended after the header item.
        containers()
    }
}

@LightAndDarkPreview
@Composable
private fun MultiZoneSelectionViewPreview() {
    // The three flags are independent, and remember keeps them across recompositions so the
    // preview toggles stay put.
    var expanded1 by remember { mutableStateOf(false) }
    var expanded2 by remember { mutableStateOf(false) }
    var expandedFavorites by remember { mutableStateOf(true) }

    DradalorThemePreview {
        MultiZoneSelectionView {
            // A single lazy item holds all preview rows, so they are composed together rather than
            // one by one.
            items(1) {
                PeripheralContainer(
                    "Favorite Devices",
                    expandedFavorites,
                    { expandedFavorites = !expandedFavorites },
                    false,
                    extraAction = LabeledAction<String>("Add / Remove Favorites") {},
                    numberOfPeripherals = 4,
                    peripherals = {}
                )
                PeripheralContainer(
                    "Living Room Nested",
                    expanded1,
                    { expanded1 = !expanded1 },
                    false,
                    extraAction = null,
                    numberOfPeripherals = 0,
                    peripherals = {}
                )
                // Nested Area 1 appears only while Living Room Nested is expanded.
                if (expanded1) {
                    PeripheralContainer(
                        "Nested Area 1",
                        expanded2,
                        { expanded2 = !expanded2 },
                        false,
                        depth = 1,
                        numberOfPeripherals = 0,
                        peripherals = {}
                    )
                }
                // Nested Area 3, at depth 2, needs both parents expanded and sits between Nested
                // Area 1 and Nested Area 2.
                if (expanded1 && expanded2) {
                    // It has no toggle callback and a fixed false expanded state.
                    PeripheralContainer(
                        "Nested Area 3",
                        false,
                        null,
                        false,
                        depth = 2,
                        numberOfPeripherals = 0,
                        peripherals = {}
                    )
                }
                if (expanded1) {
                    PeripheralContainer(
                        "Nested Area 2",
                        false,
                        null,
                        false,
                        depth = 1,
                        numberOfPeripherals = 0,
                        peripherals = {}
                    )
                }
            }
        }
    }
}
