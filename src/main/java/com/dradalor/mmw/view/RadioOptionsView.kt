/*
 * Shows a Boolean setting as a titled pair of radio buttons, true first and false second, with
 * labels produced by the caller's transform. Two remembered states mirror the attribute's access
 * mode and value, and an observer registered in a DisposableEffect keeps them current. Clicking
 * only calls input on the attribute, so the marked option changes when the observer reports the
 * new value, not at the click. Nothing is drawn while the access mode lacks write permission.
 */
package com.dradalor.mmw.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.ContentAlpha
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

@Composable
@ExperimentalUnitApi
fun RadioOptionsView(
    title: String,
    settingAttribute: BasicAttribute<Boolean, *>,
    transform: (Boolean) -> String,
) {
    // This order sets both the display order and the index used in the click handlers, so index 0
    // is true and index 1 is false.
    val radioOptions = listOf(true, false)

    // Holding the mode in state lets a mode change reported by the observer recompose and show or
    // hide the whole group.
    val accessMode = remember { mutableStateOf(settingAttribute.data.mode) }
    // Seeded from the attribute's current value until the observer first delivers data.
    val selectedOption = remember { mutableStateOf(settingAttribute.data.value) }
    // The observer is attached once and removed when the view leaves the composition.
    DisposableEffect(settingAttribute) {
        val removable = settingAttribute.observe { data: BasicData<Boolean, *> ->
            accessMode.value = data.mode
            selectedOption.value = data.value
        }
        // Removing the observer here stops it from writing into state after the view has left the
        // composition. Because settingAttribute is the effect key, passing a new attribute also
        // disposes the old observer and subscribes a new one.
        onDispose { removable.remove() }
    }

    // Modes without W render nothing, not even the title.
    if (accessMode.value.contains(AccessMode.W)) {
        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.screen_margin_large),
                    vertical = dimensionResource(R.dimen.extra_small) ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(vertical = dimensionResource(R.dimen.half_margin_size)),
                style = MaterialTheme.typography.labelLarge
            )
            // show options
            radioOptions.forEachIndexed { index, text ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = text == selectedOption.value,
                            onClick = {
                                settingAttribute.input(radioOptions[index])
                            },
                        )
                        .padding(vertical = dimensionResource(R.dimen.half_margin_size)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The button repeats the row's selected test and click action, so tapping the
                    // circle or the rest of the row sends the same value through input.
                    RadioButton(
                        selected = (text == selectedOption.value),
                        onClick = {
                            settingAttribute.input(radioOptions[index])
                        },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = MaterialTheme.colorScheme.primary,
                            unselectedColor = MaterialTheme.colorScheme.onSecondary,
                            disabledColor = MaterialTheme.colorScheme.onSecondary.copy(
                                alpha = ContentAlpha.disabled
                            )
                        )
                    )

                    // transform receives the option itself, for example true in the first row, and
                    // its result is the only visible label for that choice.
                    Text(
                        text = transform(text),
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.half_margin_size)),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
