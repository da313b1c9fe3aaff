/*
 * Renders a white sheet with rounded top corners that lets the user turn warm dimming on or off
 * through two radio rows. The caller passes in the current value, the description, the curve hrefs
 * and two callbacks. The current choice is kept in local remembered state and compared by
 * serialized form. A tap on a different option first calls setWarmDimValue, then moves the local
 * selection. The close button only calls hideDrawer.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.HrefIdentifier
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier

@Composable
fun WarmDimDrawer(drawerTitle: String,
                     warmDimDescriptionText: String,
                     warmDimValue: IIdentifier<*>,
                     warmDimCurveHrefs: List<String>,
                     setWarmDimValue: (IIdentifier<*>) -> Unit,
                     hideDrawer: () -> Unit,) {

    // Read here because dimensionResource needs the composable context. It is turned into pixels
    // inside graphicsLayer, where a Density scope is available.
    val cardRadius = dimensionResource(R.dimen.card_corner_radius)
    Box(
        modifier = Modifier.graphicsLayer {
            // Setting clip to true with this shape clips the whole box, background included, to
            // the shape built from the radius in pixels.
            shape = RoundedTopCornersForSheetShape(cornerRadiusPx = cardRadius.toPx())
            clip = true
        }
            .fillMaxWidth()
            .background(color = colorResource(R.color.soc_color_white))
            .clipToBounds()
            .padding(
                top = dimensionResource(R.dimen.soc_padding_normal_extra_large),
                bottom = dimensionResource(R.dimen.soc_affected_card_bottom_padding)
            ),
        contentAlignment = Alignment.TopStart
    ){
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Arrangement.End pushes the single close button to the trailing edge of the
            // full-width row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen.soc_padding_medium_large),
                        top = dimensionResource(R.dimen.soc_padding_medium_small),
                        end = dimensionResource(R.dimen.soc_padding_medium_large),
                    ),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ){
                IconButton(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.soc_close_icon_size_affected_drawer)),
                    onClick = hideDrawer
                ) {
                    // contentDescription is null, so accessibility services get no label for this
                    // icon.
                    Icon(
                        imageVector = Icons.Rounded.Close,
                        contentDescription = null
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.soc_padding_normal_extra_large)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                HeaderSubheader(title = drawerTitle,
                    subTitle = stringResource(id = R.string.lbl_warm_dimming)
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen.soc_padding_medium_large)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                // fontSize takes the number from a dp dimension and uses it as sp, so a 16dp
                // resource gives 16sp text.
                Text(text = warmDimDescriptionText,
                    color = colorResource(R.color.soc_secondary_text_color),
                    fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.soc_padding_medium_large)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // remember has no key, so this state is seeded from warmDimValue only on the first
                // composition. A later warmDimValue from the caller does not move the selection
                // while this composable stays in the tree.
                val selectedItem = remember { mutableStateOf(warmDimValue) }
                // The On option uses only the first href. With an empty list it falls back to a
                // NoOpIdentifier, the same type as the Off option, so both rows then hold
                // NoOpIdentifier values.
                val warmDimOptions = listOf(stringResource(R.string.lbl_on) to (warmDimCurveHrefs.getOrNull(0)?.let { href -> HrefIdentifier(href)} ?: NoOpIdentifier()),
                    stringResource(R.string.lbl_off) to NoOpIdentifier()
                )
                // Each option is a label and identifier pair, in order On then Off. The row and
                // its radio button run the same selection logic, so a tap on either one has the
                // same effect.
                warmDimOptions.forEach { option ->
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(R.dimen.soc_padding_normal_large))
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // Only report a change when another option is picked
                            if(option.second.serialize() != selectedItem.value.serialize()) {
                                // The callback runs before the local state changes, so the caller
                                // sees the new value first. A repeat tap on the selected option is
                                // filtered out above and calls nothing.
                                setWarmDimValue(option.second)
                                selectedItem.value = option.second
                            }
                        },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // selected compares serialized strings, not the objects. Distinct
                        // identifier instances whose serialize results are equal count as the same
                        // choice.
                        RadioButton(modifier = Modifier
                            .size(dimensionResource(R.dimen.soc_affected_radio_button_size))
                            .padding(end = dimensionResource(R.dimen.soc_padding_small)),
                            selected = selectedItem.value.serialize() == option.second.serialize(),
                            onClick = {
                                if(option.second.serialize() != selectedItem.value.serialize()) {
                                    // This mirrors the row's click handler, so a tap on the radio
                                    // itself also reports the change once and moves the selection.
                                    setWarmDimValue(option.second)
                                    selectedItem.value = option.second
                                }
                            },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = colorResource(R.color.soc_primary_blue),
                                unselectedColor = colorResource(R.color.soc_primary_blue)
                            )
                        )
                        // The label is not clickable by itself, but the enclosing row is. A tap on
                        // the label therefore selects the option through the row handler.
                        Text(modifier = Modifier,
                            text = option.first,
                            color = colorResource(R.color.soc_secondary_text_color),
                            fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp
                        )
                    }
                }
            }
        }
    }
}
