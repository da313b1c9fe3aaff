/*
 * Shows a panel with rounded top corners that lets the user pick one affected type for a property.
 * The panel has a close button, a header, a description and one radio row per option. Each pick is
 * sent to the caller through setNewAffectedType and also stored in local state so the radio marks
 * update at once. Closing is left to the caller through hideDrawer.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.AffectedUIHelper
import com.dradalor.model.traits.AffectedType

@Composable
fun AffectedUnaffectedDrawer(drawerTitle: String,
                             descriptionText: String,
                             affectedTraitStateValue: AffectedType,
                             affectedTypesForSelectedProperty: List<AffectedType>,
                             setNewAffectedType: (AffectedType) -> Unit,
                             hideDrawer: () -> Unit) {

    // The radius is read as Dp here and turned into pixels inside graphicsLayer, where the layer's
    // density is available to toPx().
    val radiusValue = dimensionResource(id = R.dimen.card_corner_radius)
    Box(modifier = Modifier
        .graphicsLayer {
            // Only the top corners are rounded, and clip = true trims the white background and all
            // content to that shape, so the panel's bottom edge stays square.
            shape = RoundedTopCornersForSheetShape(radiusValue.toPx())
            clip = true
        }
        .fillMaxWidth()
        .background(colorResource(id = R.color.soc_color_white))
        .clipToBounds()
        .padding(top = dimensionResource(id = R.dimen.soc_padding_normal_extra_large),
            bottom = dimensionResource(id = R.dimen.soc_affected_card_bottom_padding)),
        contentAlignment = Alignment.TopStart) {
        // The column stacks four parts in order: the close row, the header, the description and
        // the option list.
        Column() {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(start = dimensionResource(id = R.dimen.soc_padding_medium_large),
                    top = dimensionResource(id = R.dimen.soc_padding_medium_small),
                    end = dimensionResource(id = R.dimen.soc_padding_medium_large)),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top) {
                // Tapping close only calls hideDrawer; nothing in this function removes or
                // animates the panel itself.
                IconButton(
                    onClick = hideDrawer,
                    modifier = Modifier.size(dimensionResource(id = R.dimen.soc_close_icon_size_affected_drawer))
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = stringResource(R.string.close),
                        tint = colorResource(R.color.soc_icon_color),
                    )
                }
            }
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.soc_padding_normal_extra_large)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                // The subtitle joins the two localized labels with " / ", so both words always
                // appear together whatever the current selection.
                val subHeaderText = stringResource(R.string.lbl_title_affected) + " / " + stringResource(
                    R.string.lbl_unaffected
                )
                HeaderSubheader(title = drawerTitle,
                    subTitle = subHeaderText)
            }
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(id = R.dimen.soc_padding_medium_large)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                // The dimension's raw number is reused as sp, so a 16dp resource becomes 16.sp and
                // the text follows the user's font scale.
                Text(text = descriptionText,
                    color = colorResource(R.color.soc_secondary_text_color),
                    fontSize = dimensionResource(id = R.dimen.soc_text_normal).value.sp)
            }
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(id = R.dimen.soc_padding_medium_large))) {
                val initialAffectedType = affectedTraitStateValue

                val affectedTypeValuesForSelectedProperty = affectedTypesForSelectedProperty
                // remember has no keys, so the selection starts from affectedTraitStateValue on
                // first composition only. Later changes to that parameter do not move the radio
                // mark while this panel stays composed, but the user's own taps still do.
                val selectedState = remember { mutableStateOf(initialAffectedType) }
                // Each element is an AffectedType despite the loop variable's name, and each one
                // becomes one row. An empty list shows no rows. If the initial value is not in the
                // list, no radio button starts selected.
                affectedTypeValuesForSelectedProperty.forEach { affectedValueString ->

                    val affectedTypeString =
                        AffectedUIHelper.getAffectedOptionStringBasedOnAffectedType(affectedValueString)

                    // The whole row is clickable with no ripple (indication = null), so tapping
                    // the label counts as tapping the radio button. In both cases the caller is
                    // told first and the local mark is moved second.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(id = R.dimen.soc_padding_normal_large))
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = {
                                setNewAffectedType.invoke(affectedValueString)
                                selectedState.value = affectedValueString
                            }
                        ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically) {
                        // A button is marked when its type equals the remembered selection, so at
                        // most one row shows as selected. Selected and unselected share one color,
                        // so only the radio's inner dot tells them apart.
                        RadioButton(
                            selected = selectedState.value == affectedValueString,
                            onClick = {
                                setNewAffectedType.invoke(affectedValueString)
                                selectedState.value = affectedValueString
                            },
                            modifier = Modifier
                                .size(dimensionResource(id = R.dimen.soc_affected_radio_button_size))
                                .padding(end = dimensionResource(id = R.dimen.soc_padding_small)),
                            colors = RadioButtonDefaults.colors(
                                selectedColor = colorResource(R.color.soc_primary_blue),
                                unselectedColor = colorResource(R.color.soc_primary_blue)
                            ),
                        )
                        // The label comes from AffectedUIHelper's text for this type and uses the
                        // same size and color as the description.
                        Text(text = affectedTypeString,
                            color = colorResource(R.color.soc_secondary_text_color),
                            fontSize = dimensionResource(id = R.dimen.soc_text_normal).value.sp)
                    }
                }
            }
        }
    }
}
