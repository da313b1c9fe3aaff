/*
 * Shows a read-only outlined text field that opens a dropdown list of strings, with an animated
 * error line underneath, plus theme previews. The LabeledListInput overload unwraps its data into
 * the explicit overload, which does all the work. Tapping the field or its trailing icon either
 * toggles the menu or, when onTap is given, hands control to the caller. The field's measured size
 * is kept in state and reused as the menu width. Picking an entry closes the menu and reports its
 * index through select, but the displayed text always comes back from value, so callers must feed
 * the new choice back in.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.RippleDefaults
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

import com.dradalor.mmw.view.compose.data.LabeledListInput
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

@Composable
fun DropDownView(
	data: LabeledListInput<String>,
	errorText: String?,
	defaultText: String,
	modifier: Modifier = Modifier,
	onTap: (() -> Unit)? = null
) {
	// The field shows defaultText only while data.item is null; any non-null item wins.
	val value = data.item ?: defaultText

	// data.selectIndex becomes the select callback, so a chosen entry's list position goes
	// straight back to the data holder.
	DropDownView(value, data.list, data.label, data.selectIndex, errorText, modifier, onTap)
}

@Composable
fun DropDownView(
	value: String?,
	list: List<String>,
	label: String?,
	select: ((Int) -> Unit)?,
	errorText: String?,
	modifier: Modifier = Modifier,
	onTap: (() -> Unit)? = null
) {
	// Composition locals can only be read during composition, so the focus manager is captured
	// here for use inside the click lambda.
	val focusManager = LocalFocusManager.current

	// The ripple uses onBackground with light-theme alpha whatever the active theme is, and it is
	// applied only to the menu items below.
	val customRippleTheme = RippleConfiguration(
		MaterialTheme.colorScheme.onBackground, RippleDefaults.rippleAlpha(
			MaterialTheme.colorScheme.onBackground, lightTheme = true
		)
	)

	// not remembered: the shown item is reset from value on every recomposition
	var selectedItem = value ?: ""
	// Remembered so the open state survives recomposition; it drives the arrow icon, the border
	// colour and the menu.
	var dropDownExpanded by remember { mutableStateOf(false) }

	// Holds Size.Zero until the field's first layout pass reports its pixel size.
	var selectedItemTextSize by remember { mutableStateOf(Size.Zero) }

	val dropdownIcon = if (dropDownExpanded)
		Icons.Filled.KeyboardArrowUp
	else
		Icons.Filled.KeyboardArrowDown

	AnimatedVisibility (visible = true) {
		Column(
			verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
			modifier = modifier
		) {
			// The field is disabled, so it never takes focus or raises a keyboard and the
			// clickable modifier gets the taps. That is also why only disabledBorderColor is set,
			// with error colour taking priority over primary (open) and then outline.
			OutlinedTextField(modifier = Modifier
				.fillMaxWidth()
				.onGloballyPositioned { coordinates -> selectedItemTextSize = coordinates.size.toSize() }
				.clickable {
					// When onTap is supplied the menu never opens from the field; the caller
					// decides what a tap does.
					if (onTap != null) {
						// close keyboard before invoking onTap()
						focusManager.clearFocus()
						onTap()
					} else {
						dropDownExpanded = !dropDownExpanded
					}
				}, value = selectedItem, onValueChange = { selectedItem = it }, enabled = false,
				textStyle = MaterialTheme.typography.bodyMedium,
				label = { if (label != null) Text(label) }, readOnly = true,
				trailingIcon = {
					IconButton(onClick = {
						if (onTap != null) {
							// The icon path calls onTap directly, without clearing focus first.
							onTap()
						} else {
							dropDownExpanded = !dropDownExpanded
						}
					}) {
						// The label doubles as the icon's content description, so a null label
						// leaves the icon without one.
						Icon(dropdownIcon, label)
					}
				},
				isError = errorText != null,
				singleLine = true,
				colors = TextFieldDefaults.outlinedTextFieldColors(
					disabledBorderColor = if (errorText != null) MaterialTheme.colorScheme.error else if (dropDownExpanded) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
				)
			)

			// errorText ?: "" keeps the Text non-null while the exit animation runs after
			// errorText turns null.
			AnimatedVisibility(visible = errorText != null) {
				Row(modifier = Modifier.fillMaxWidth()) {
					Text(
						modifier = Modifier.padding(start = 12.dp, top = 8.dp), text = errorText ?: "",
						style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.error
					)
				}
			}

			// Menu width is the field's pixel width turned into dp through the current density, so
			// it lines up under the field, e.g. 1080 px at density 3.0 gives 360.dp.
			DropdownMenu(
				expanded = dropDownExpanded,
				onDismissRequest = {
					dropDownExpanded = false
				},
				modifier = Modifier
					.width(with(LocalDensity.current) { selectedItemTextSize.width.toDp() })
					.background(MaterialThemeExtended.colors.surfaceContainerHigh)
			) {
				// Each entry reports its own position, so duplicate strings still give distinct
				// indices.
				list.forEachIndexed { index, listEntry ->
					CompositionLocalProvider(LocalRippleConfiguration provides customRippleTheme) {
						// Setting dropDownExpanded triggers recomposition, which resets
						// selectedItem from value. The chosen text only stays on screen if the
						// caller updates value through select; with select null, the earlier text
						// comes back.
						DropdownMenuItem(onClick = {
							selectedItem = listEntry
							dropDownExpanded = false
							select?.invoke(index)
						}) {
							Text(
								text = listEntry, style = MaterialTheme.typography.bodyMedium,
								color = MaterialTheme.colorScheme.onBackground
							)
						}
					}
				}
			}
		}
	}
}


/**
 * The dark previews use ActivationThemePreview on a black night-mode background. The matching
 * light previews use DradalorThemePreview.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun LoadTypes() {
	// index is null and defaultText is empty here, so the field starts out showing only its label.
	ActivationThemePreview {
		DropDownView(
			data = LabeledListInput(
				index = null,
				list = listOf("Incandescent/Halogen", "CFL", "Led", "Fan"),
				label= "Load Types",
				selectIndex = {}
			),
			errorText = null,
			defaultText = ""
		)
	}
}

@Composable
@Preview(showBackground = true)
private fun LoadTypesLight() {
	DradalorThemePreview {
		DropDownView(
			data = LabeledListInput(
				index = null,
				list = listOf("Incandescent/Halogen", "CFL", "Led", "Fan"),
				label= "Load Types",
				selectIndex = {}
			),
			errorText = null,
			defaultText = ""
		)
	}
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun LoadTypesWithError() {
	// defaultText equals errorText here, so the same message appears inside the field and in the
	// error row below it.
	ActivationThemePreview {
		DropDownView(
			data = LabeledListInput(
				index = null,
				list = listOf("Incandescent/Halogen", "CFL", "Led", "Fan"),
				label= "Load Types",
				selectIndex = {}
			),
			errorText = "Please select Type",
			defaultText = "Please select Type"
		)
	}
}

@Composable
@Preview(showBackground = true)
private fun LoadTypesWithErrorLight() {
	DradalorThemePreview {
		DropDownView(
			data = LabeledListInput(
				index = null,
				list = listOf("Incandescent/Halogen", "CFL", "Led", "Fan"),
				label= "Load Types",
				selectIndex = {}
			),
			errorText = "Please select Type",
			defaultText = "Please select Type"
		)
	}
}


//Phase Select
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun PhaseTypes() {
	// Two-entry list with a non-empty defaultText, which the field shows whenever data.item is
	// null.
	ActivationThemePreview {
		DropDownView(
			data = LabeledListInput(
				index = null,
				list = listOf("Forward Phase", "Reverse Phase"),
				label = "Control the loads with",
				selectIndex = {}
			),
			errorText = null,
			defaultText = "Forward Phase"
		)
	}
}

@Composable
@Preview(showBackground = true)
private fun PhaseTypesLight() {
	DradalorThemePreview {
		DropDownView(
			data = LabeledListInput(
				index = null,
				list = listOf("Forward Phase", "Reverse Phase"),
				label = "Control the loads with",
				selectIndex = {}
			),
			errorText = null,
			defaultText = "Forward Phase"
		)
	}
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun PhaseTypesWithError() {
	// Pairs an error with a normal-looking defaultText, so the field text and the error border
	// appear at the same time.
	ActivationThemePreview {
		DropDownView(
			data = LabeledListInput(
				index = null,
				list = listOf("Forward Phase", "Reverse Phase"),
				label = "Control the loads with",
				selectIndex = {}
			),
			errorText = "Please select Type",
			defaultText = "Forward Phase"
		)
	}
}

@Composable
@Preview(showBackground = true)
private fun PhaseTypesWithErrorLight() {
	DradalorThemePreview {
		DropDownView(
			data = LabeledListInput(
				index = null,
				list = listOf("Forward Phase", "Reverse Phase"),
				label = "Control the loads with",
				selectIndex = {}
			),
			errorText = "Please select Type",
			defaultText = "Forward Phase"
		)
	}
}
