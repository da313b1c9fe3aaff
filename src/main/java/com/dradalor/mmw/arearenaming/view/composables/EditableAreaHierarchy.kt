/*
 * Renders an area-rename screen: a header row with the root area's name, then a lazy list of the
 * root's flattened areas, each row indented by its depth below the root. Focus drives editing.
 * Focusing a row selects it and loads its name into shared text state. Typing feeds the area's
 * name input and marks blank names as errors. Losing focus commits the name unless an exit event
 * has arrived. Three flows are collected for the composable's lifetime: exit events set a flag,
 * name updates rebuild the list, and the auto-focus flow picks the selected area. After a fling,
 * the list scrolls back to an area whose name is in error.
 */
package com.dradalor.mmw.arearenaming.view.composables

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Velocity
import com.dradalor.mmw.R
import com.dradalor.mmw.view.deprecated.Chevron
import com.dradalor.mmw.view.composables.Direction
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.areasettings.lag.AreaHierarchyLAG
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Multiplied by an area's level minus the root's level to give AreaRow its leftIndentation; an
 * area two levels below the root gets 2 * 20 = 40.
 */
private const val LEVEL_INDENTATION_OFFSET = 20

@Composable
fun EditableAreaHierarchy(
    areaHierarchyLAG: AreaHierarchyLAG,
    exitAreaRename: Flow<ConsumableEvent<Unit>>,
    autoFocusAreaLAG: StateFlow<AreaLAG?>,
    areaNameUpdate: Flow<Unit>
) {
    val scrollController = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // The cast assumes the root node holds an AreaLAG and throws ClassCastException otherwise; the
    // value is read directly, not collected.
    val rootAreaLAG = areaHierarchyLAG.rootAreaNode.data.value as AreaLAG
    // Remembered, so the list is built once and replaced only when areaNameUpdate emits; other
    // changes to the hierarchy leave it as it is.
    var areaList by remember { mutableStateOf(rootAreaLAG.provideFlatAreaList()) }
    var selectedItem by remember { mutableStateOf<AreaLAG?>(null) }
    // A plain read rather than a collected flow, so the header shows the name as of this
    // composition; ParentAreaRow draws nothing when it is empty.
    val rootName = rootAreaLAG.name.data.value

        val focusManager = LocalFocusManager.current
        var errorItem by remember { mutableStateOf<AreaLAG?>(null) }
        var hasExited by remember { mutableStateOf(false) }
        // A single text value is passed to every row; it is reloaded from the area's stored name
        // whenever a row gains focus.
        var selectedText by remember { mutableStateOf("") }

        // indexOf uses equality against the current list, so an area missing after a rebuild
        // produces no scroll instead of an error.
        suspend fun scrollToArea(area: AreaLAG) {
            val index = areaList.indexOf(area)
            if (index >= 0) {
                scrollController.scrollToItem(index)
            }
        }

        // Renaming is only committed while the rename screen is still active
        fun save(area: AreaLAG) {
            if (!hasExited)
                // Commits whatever value onChange last passed to area.name.input.
                area.name.execute()
        }

        fun clearSelection() {
            selectedItem = null
        }

        // True while the nextAreaHierarchy attribute grants read access; collectAsState subscribes
        // the row, so it recomposes when the mode changes.
        @Composable
        fun hasNextAreaHierarchy(area: AreaLAG): Boolean {
            return area.nextAreaHierarchy.dataFlow.collectAsState().value.mode.contains(AccessMode.R)
        }

        // The chevron shows if either nextAreaHierarchy or showChildren is readable, so it may
        // appear even when hasNextAreaHierarchy is false.
        @Composable
        fun isChevronVisible(area: AreaLAG): Boolean {
            return area.nextAreaHierarchy.dataFlow.collectAsState().value.mode.contains(AccessMode.R) ||
                area.showChildren.dataFlow.collectAsState().value.mode.contains(AccessMode.R)
        }

        // Brings the area with an invalid name back into view once a fling has ended
        val scrollListener = remember {
            // The scroll runs in a separate coroutine, so the fling result is returned without
            // waiting for it; the default onPostFling result reports no velocity consumed.
            object : NestedScrollConnection {
                override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                    errorItem?.let {
                        coroutineScope.launch {
                            scrollToArea(it)
                        }
                    }
                    return super.onPostFling(consumed, available)
                }
            }
        }

        // Keyed on Unit, so collection starts once; the flag is never reset, so after any exit
        // event no later blur commits a name.
        LaunchedEffect(Unit) {
            exitAreaRename.collect {
                hasExited = true
            }
        }

        LaunchedEffect(Unit) {
            areaNameUpdate.collect {
                // Rebuilds from the remembered root, so scrollToArea and the item keys work on the
                // fresh list.
                areaList = rootAreaLAG.provideFlatAreaList()
            }
        }

        LaunchedEffect(Unit) {
            autoFocusAreaLAG.collect {
                // A null emission clears the selection; a non-null area sets hasFocus and
                // shouldFocus on its row.
                selectedItem = it
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                )
                {
                    // Tapping empty space clears focus, which sends a blur to the focused row and
                    // so goes through its save path.
                    focusManager.clearFocus()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ParentAreaRow(rootName) {
                // Passes the root node's current value back into the node's input.
                areaHierarchyLAG.rootAreaNode.input(areaHierarchyLAG.rootAreaNode.data.value)
            }

            LazyColumn(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen.large),
                        bottom = dimensionResource(R.dimen.large)
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    )
                    {
                        focusManager.clearFocus()
                    }
                    .nestedScroll(scrollListener),
                state = scrollController,
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.medium_large))
            ) {
                // Keys come from each area's toString, so those strings must be distinct;
                // LazyColumn rejects duplicate keys.
                items(
                    items = areaList,
                    key = { areaLAG -> areaLAG.toString() }
                ) { area ->
                    val hasNext = hasNextAreaHierarchy(area)
                    // Both values are computed during composition and captured by
                    // onHierarchyClick, which prefers nextAreaHierarchy and falls back to
                    // showChildren only when the chevron is visible.
                    val chevronVisible = isChevronVisible(area)
                    AreaRow(
                        area = area,
                        leftIndentation = LEVEL_INDENTATION_OFFSET * (area.level - rootAreaLAG.level),
                        hasFocus = selectedItem == area,
                        shouldFocus = selectedItem == area,
                        text = selectedText,
                        isError = errorItem == area,
                        isChevronVisible = chevronVisible,
                        onFocusChanged = { focus ->
                            if (focus.isFocused) {
                                // Taking focus makes this area the selection and loads its stored
                                // name, so typing starts from the saved value rather than another
                                // row's text.
                                selectedItem = area
                                selectedText = area.name.data.value
                            } else if (selectedItem == area) {
                                // This branch runs only while the blurring row is still the
                                // selection, so a row that is no longer selected neither saves nor
                                // clears another row's selection.
                                save(area)
                                clearSelection()
                            }
                        },
                        onChange = {
                            selectedText = it
                            errorItem = if (it.isBlank()) area else null
                            area.name.input(selectedText)
                        },
                        onHierarchyClick = {
                            focusManager.clearFocus()
                            if (hasNext)
                                area.nextAreaHierarchy.execute()
                            else if (chevronVisible)
                                area.showChildren.execute()
                        }
                    )
                }
            }
        }

}

/**
 * Header row showing the root name with a left chevron; tapping either the row or the chevron
 * calls onRowClick.
 */
@Composable
private fun ParentAreaRow(
    rootName: String,
    enabled: Boolean = true,
    onRowClick: () -> Unit,
) {
    val activity = LocalContext.current as Activity

    // An empty root name renders no header at all, including no chevron.
    if (rootName.isNotEmpty()) {
        val topPadding = dimensionResource(id = R.dimen.large)
        Row(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.medium), top = topPadding)
                .fillMaxWidth()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    enabled = enabled,
                    onClick = { onRowClick() }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The chevron has its own click handler, so a tap on it reaches onRowClick even though
            // the row is clickable too.
            Chevron(
                modifier = Modifier.align(Alignment.CenterVertically),
                direction = Direction.LEFT,
                onClicked = { onRowClick() }
            )
            Text(
                text = rootName,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = dimensionResource(id = R.dimen.small)),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
