/*
 * Draws the phase type picker as a read-only outlined field, an animated error line beneath it and
 * a drop-down menu of the phaseTypes strings. Its state lives in MutableState holders passed in by
 * the caller, so recomposition follows when they change: the expanded flag, the selected text and
 * the field's measured size. Clicking the field goes through ToggleDropdownClick on the expanded
 * flag, and the menu's width is read from the size holder that the field's positioning callback
 * receives. Picking an entry writes the selection, closes the menu and passes the matching index
 * on to view.addDeviceLAG.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R

/**
 * Content of the phase type drop-down: the read-only text field, its error message
 * and the menu listing the phase types.
 */
private class PhaseTypeDropDownContent(
    private val selectedPhaseTypeTextSize: MutableState<Size>,
    private val phaseTypeExpanded: MutableState<Boolean>,
    private val view: AddDeviceContentView,
    private val selectedPhaseType: MutableState<String>,
    private val textFieldColors: TextFieldColors,
    private val leadingIconForSelectedPhaseType: ImageVector,
    private val phaseTypes: List<String>,
) {

    /**
     * The animatedVisibilityScope argument is not read in this body; callers invoke the instance
     * like a composable function.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Bottom padding is zero, so the error text or the next sibling sits directly under the
        // field.
        Column(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.extra_large),
                top = dimensionResource(R.dimen.medium),
                end = dimensionResource(R.dimen.extra_large),
                bottom = 0.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Because readOnly is true, the text changes only when a menu item writes
            // selectedPhaseType, not by typing.
            OutlinedTextField(value = selectedPhaseType.value,
                onValueChange = PhaseTypeTextChange(
                    selectedPhaseType
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned(SelectedTextSizeCallback(selectedPhaseTypeTextSize))
                    .clickable(onClick = ToggleDropdownClick(phaseTypeExpanded)),
                readOnly = true,
                label = { PhaseTypeLabel(view = view) },
                trailingIcon = {
                    PhaseTypeTrailingIcon(
                        icon = leadingIconForSelectedPhaseType,
                        view = view,
                        phaseTypeExpanded = phaseTypeExpanded
                    )
                },
                isError = view.showPhaseTypeError.value != false,
                colors = textFieldColors
            )

            // Error message below the field, shown while showPhaseTypeError is set
            AnimatedVisibility(visible = view.showPhaseTypeError.value) {
                // Shows whatever message the view last put in phaseTypeError; this text does not
                // update the flag or the message.
                Text(text = view.phaseTypeError.value,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen.small),
                            top = dimensionResource(R.dimen.extra_small),
                            end = dimensionResource(R.dimen.small),
                            bottom = 0.dp
                        )
                        .fillMaxWidth(),
                    color = colorResource(R.color.add_device_error_color)
                )
            }

            // Dismissing, for example by tapping outside, only clears the expanded flag and leaves
            // the current selection as it is.
            DropdownMenu(expanded = phaseTypeExpanded.value,
                onDismissRequest = {
                    phaseTypeExpanded.value = false
                },
                modifier = Modifier
                    .width(with(LocalDensity.current) { selectedPhaseTypeTextSize.value.width.toDp() })
                    .background(colorResource(R.color.add_device_dropdown_background))
            ) {
                // Entries appear in list order, and the position in this list is what the click
                // handler turns into the LAG index.
                for (phaseType in phaseTypes) {
                    // The index comes from indexOf on the chosen text, so if a label is repeated,
                    // its first position is used; with ["None","A","B"], choosing "B" gives 2 and
                    // selects 1, while "None" gives 0 and selects null. When addDeviceLAG is null,
                    // only the local state changes.
                    DropdownMenuItem(onClick = {
                        selectedPhaseType.value = phaseType
                        phaseTypeExpanded.value = false
                        val index = phaseTypes.indexOf(selectedPhaseType.value)

                        // The first entry clears the selection; the others are offset by one in the LAG list
                        view.addDeviceLAG?.phaseTypes?.select(if (index == 0) null else index - 1)
                    }
                    ) {
                        // Every entry uses the same text colour, whether or not it is the current
                        // selection.
                        Text(text = phaseType, color = colorResource(R.color.btn_white_normal))
                    }
                }
            }
        }
    }
}
