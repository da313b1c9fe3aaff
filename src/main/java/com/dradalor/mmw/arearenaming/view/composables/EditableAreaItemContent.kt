/*
 * Draws one row of the area list for the AreaLAG at a given index and ties it to state shared by
 * all rows. Selection, typed text, the exit flag and the error row live in MutableStates passed
 * in, so every row reads and writes the same values. Focus and text callbacks update that shared
 * state. Two effects run while the row is shown: one keeps the root area and area list in sync,
 * the other watches the area's error message, marks this row as the error row and scrolls to it.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.view.composables.Direction
import com.dradalor.mmw.view.deprecated.EditableRow
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode

/**
 * Builds the content for a single editable area row in the area renaming list.
 */
class EditableAreaItemContent(
    private val items: List<Any>,
    private val focusManager: FocusManager,
    private val selectedItem: MutableState<AreaLAG?>,
    private val selectedText: MutableState<String>,
    private val hasExited: MutableState<Boolean>,
    private val errorItem: MutableState<AreaLAG?>,
    private val rootAreaLAG: AreaLAG,
    private val areaList: MutableState<List<AreaLAG>>,
    private val scrollController: LazyListState
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // Every index the list passes must hold an AreaLAG, or this cast throws
        // ClassCastException.
        val area = items[index] as AreaLAG
        // When nothing is selected, every row is editable; otherwise only the row whose href
        // matches.
        val selected = selectedItem.value?.href == area.href ||
            selectedItem.value == null
        // Indent is 20 dp per level, so level 2 gives 40 dp. Done and focus-out keep the selection
        // while this area is the error row.
        EditableRow(
            modifier = Modifier
                .padding(start = (20 * area.level).dp)
                .onKeyEvent(BackKeyClearFocusHandler(focusManager)),
            errorTextModifier = Modifier.padding(start = (20 * area.level).dp),
            editable = selected,
            text = area.name,
            isLoading = area.isLoading.dataFlow.collectAsState().value.mode.contains(AccessMode.R),
            error = area.errorMessage,
            chevronDirection = when {
                // A further hierarchy wins over the expanded state and shows RIGHT.
                hasNextAreaHierarchy(area) -> Direction.RIGHT
                area.showChildren.dataFlow.collectAsState()
                    .value.value -> Direction.UP
                else -> Direction.DOWN
            },
            isChevronVisible = isChevronVisible(area),
            onTextFieldFocusIn = { selectedItem.value = area },
            onTextChanged = { input ->
                selectedText.value = input
                selectedItem.value = area
                hasExited.value = false
            },
            onDoneClicked = {
                if (errorItem.value != area) selectedItem.value = null
                focusManager.clearFocus()
            },
            onTextFieldFocusOut = {
                if (errorItem.value != area) selectedItem.value = null
                focusManager.clearFocus(true)
            }
        )

        // Keyed on Unit, so the sync block starts once per row entry and does not restart on
        // recomposition.
        LaunchedEffect(Unit, rootAreaSyncEffect(area, rootAreaLAG, areaList))

        LaunchedEffect(Unit) {
            // Collection lasts as long as the row stays composed.
            area.errorMessage.dataFlow.collect { error ->
                if (error.mode.contains(AccessMode.R)) {
                    errorItem.value = area
                    scrollToArea(scrollController, areaList, area)
                } else {
                    // Clears only this row's own error mark, so another row's error is left
                    // intact.
                    if (errorItem.value == area) errorItem.value = null
                }
            }
        }
    }
}
