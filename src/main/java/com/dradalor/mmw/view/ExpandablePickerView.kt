/*
 * Renders a tappable row showing a title and the currently selected option, with a wheel picker
 * revealed beneath it when expanded. The generic overload binds to a ListAttribute: it keeps the
 * selected index in local Compose state, refreshes it from attribute updates, turns the
 * attribute's items into strings and passes picker changes to select. The string overload draws
 * the row and hosts a FixSizeNumberPicker through AndroidView. The caller owns the expanded flag
 * and changes it in response to onToggle.
 */
package com.dradalor.mmw.view

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.uicomponents.views.FixSizeNumberPicker
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

@ExperimentalUnitApi
@Composable
fun <T> ExpandablePickerView(
    title: String,
    listAttribute: ListAttribute<T, *>,
    selectionUnit: String?,
    isExpanded: Boolean,
    onToggle: () -> Unit
) {

    // The attribute's value is used as an index into its list, converted with toInt; a null value
    // starts the selection at 0.
    val selectedValue = remember { mutableStateOf(listAttribute.data.value?.toInt() ?: 0) }

    // keeps the selected index in sync with the attribute; null values are ignored
    val onDataChange: (ListAttributeData<T, *>) -> Unit = remember {
        { data: ListAttributeData<T, *> ->
            data.value?.let { selectedValue.value = it.toInt() }
        }
    }
    // This runs on every recomposition and receives the same remembered lambda each time.
    listAttribute.observe(onDataChange)

    // A picker change only calls select; the displayed index moves once the attribute reports the
    // new value through onDataChange.
    ExpandablePickerView(
        title = title,
        options = listAttribute.data.list.map { it.toString() },
        selectionUnit = selectionUnit,
        index = selectedValue.value,
        onValueChange = { listAttribute.select(it) },
        onToggle = onToggle,
        isExpanded = isExpanded
    )
}

@Composable
fun ExpandablePickerView(
    title: String,
    options: List<String>,
    selectionUnit: String? = null,
    index: Int,
    onValueChange: ((Int) -> Unit)? = null,
    onToggle: () -> Unit,
    isExpanded: Boolean,
) {

    // The entire row toggles expansion. SpaceBetween places the title at the left edge and the
    // selection at the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 15.dp)
            .clickable { onToggle() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(horizontal = dimensionResource(id = R.dimen.screen_margin_large)),
            text = title,
            style= MaterialTheme.typography.bodyMedium
        )
        // Requires 0 <= index < options.size. For example, options ["Hundreds", "Thousands"],
        // index 1 and unit "Number picker" give "Thousands Number picker"; with a null unit the
        // text is just "Thousands".
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(horizontal = dimensionResource(id = R.dimen.large)),
            text = if (selectionUnit != null) "${options[index]} $selectionUnit" else options[index],
            color = colorResource(id = ThemeResourceProvider.getColorPrimary()),
            style= MaterialTheme.typography.bodyMedium
        )
    }


    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AnimatedVisibility(visible = isExpanded) {
            // The factory creates the view once. The update block runs again when its inputs
            // change, resetting range, position, labels and listener.
            AndroidView(
                factory = { context ->
                    FixSizeNumberPicker(context)
                },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 30.dp),
                update = {view ->
                    view.maxValue = options.size - 1
                    view.minValue = 0
                    view.value = index
                    view.wrapSelectorWheel = false
                    view.displayedValues = options.toTypedArray()
                    view.setOnValueChangedListener { picker, oldVal, newVal ->
                        onValueChange?.invoke(newVal)
                    }
                },
            )
        }
    }

}


/**
 * Two stacked rows share the same data, so the expanded and collapsed states can be compared side
 * by side.
 */
@Preview(showBackground = true)
@Composable
private fun ExpandablePickerPreview() {
    DradalorThemePreview {
        Column {
            ExpandablePickerView("Number picker", listOf("Hundreds", "Thousands"), "Number picker", 1, onToggle = {}, isExpanded = true)
            ExpandablePickerView("Number picker", listOf("Hundreds", "Thousands"), "Number picker", 1, onToggle = {}, isExpanded = false)

        }
    }
}

/**
 * Previews the expanded picker in night mode against a black background.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun ExpandablePickerDarkModePreview() {
    DradalorThemePreview {
        ExpandablePickerView("Number picker", listOf("Hundreds", "Thousands"), "Number picker", 1, onToggle = {}, isExpanded = true)
    }
}

/**
 * Uses numeric strings to show that labels are displayed as given while the index stays
 * positional.
 */
@Preview(showBackground = true)
@Composable
private fun  IntegerValuesPreview() {
    DradalorThemePreview {
        ExpandablePickerView("Number picker", listOf("1", "2", "3", "4"),"Number picker", 1, onToggle = {}, isExpanded = true)
    }
}


/**
 * Uses five word labels to preview a longer wheel with the second entry selected.
 */
@Preview(showBackground = true)
@Composable
private fun TextPreview() {
    DradalorThemePreview {
        ExpandablePickerView("Number picker", listOf("Hello", "Hey", "How", "Are", "You"),"Number picker", 1, onToggle = {}, isExpanded = true)
    }
}
