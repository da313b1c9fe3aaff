/*
 * The row keeps no text state of its own. The caller holds the typed text and the focus flags, and
 * gets edits and focus changes back through onChange and onFocusChanged. The area's name and error
 * message are collected from its live flows, so the row recomposes whenever either one emits.
 */
package com.dradalor.mmw.arearenaming.view.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.view.composables.Direction
import com.dradalor.mmw.view.deprecated.Chevron
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode

/**
 * One area of the renaming hierarchy: its name as an editable field, indented by
 * [leftIndentation] dp, and a chevron to its children. While the row has focus it shows the text
 * being typed ([text]); otherwise the area's name; under it, the area's error, if any. [shouldFocus] moves the focus to it.
 */
@Composable
internal fun AreaRow(
    area: AreaLAG,
    leftIndentation: Int,
    hasFocus: Boolean,
    shouldFocus: Boolean,
    text: String,
    isError: Boolean,
    isChevronVisible: Boolean,
    onFocusChanged: (FocusState) -> Unit,
    onChange: (String) -> Unit,
    onHierarchyClick: () -> Unit,
) {
    // remember keeps one FocusRequester across recompositions, so the instance attached to the
    // field below is the same one the effect asks for focus.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // The collected name carries both a value and an access mode. The value is shown while the row
    // is unfocused, and the mode decides whether the field can be edited.
    val name = area.name.dataFlow.collectAsState().value
    // An error message whose mode lacks read access becomes null, so it adds neither an error
    // outline nor supporting text.
    val error = area.errorMessage.dataFlow.collectAsState().value.takeIf { it.mode.contains(AccessMode.R) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = leftIndentation.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field is enabled only while the name's mode includes write access. The outline turns
        // to its error state for the caller's flag or a readable area error. Pressing Done clears
        // focus, which reaches the caller through onFocusChanged.
        OutlinedTextField(
            value = if (hasFocus) text else name.value,
            onValueChange = onChange,
            enabled = name.mode.contains(AccessMode.W),
            isError = isError || error != null,
            supportingText = error?.let { { Text(it.value) } },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester)
                .onFocusChanged(onFocusChanged)
        )
        // Tapping the chevron only calls onHierarchyClick; the row does not move to the children
        // itself.
        if (isChevronVisible) {
            Chevron(direction = Direction.RIGHT, onClicked = onHierarchyClick)
        }
    }
    // The effect is keyed on shouldFocus, so it runs again only when the flag changes. A flag that
    // stays true does not request focus a second time, and a change to false does nothing.
    LaunchedEffect(shouldFocus) {
        if (shouldFocus) focusRequester.requestFocus()
    }
}
