/*
 * Draws one row of an area list and picks one of two layouts from leafArea. A leaf row shows a
 * bulb button, a thin vertical divider and a clickable column with the area name and its scene
 * count. A non-leaf row is indented and shows depth indicators followed by a clickable name and an
 * optional trailing icon. In both layouts only the text part reacts to taps, and the caller's
 * onClick is passed through unchanged.
 */
package com.dradalor.mmw.senseofcalm.view.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

/**
 * Each layout reads only some of the parameters. areaOn and numberOfScenes are used only for leaf
 * rows, while depth and endOfLineIcon are used only for non-leaf rows.
 */
@Composable
fun Area(
    name: String,
    numberOfScenes: Int,
    depth: Int,
    areaOn: Boolean,
    endOfLineIcon: ImageVector?,
    leafArea: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    )
    {
        if (leafArea) {
            Row(
                modifier = Modifier.align(Alignment.CenterVertically),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            )
            {
                // isLoading is always passed as false, so the bulb shows only the on or off state
                // given by areaOn.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                )
                {
                    //Lighting button/icon
                    BulbButton(size = 52, isBulbOn = areaOn, isLoading = false)
                }

                // The color is resolved here because colorResource must be called from composable
                // code, and the Canvas draw lambda is not composable.
                val lineColor = colorResource(id = R.color.soc_button_outline_color)
                Canvas(
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen.soc_divider_height_size))
                        .padding(
                            start = dimensionResource(id = R.dimen.soc_padding_normal),
                            end = dimensionResource(id = R.dimen.soc_padding_normal_large)
                        )
                ) {
                    // The line runs from the top to the bottom of the canvas at x = 0, which is
                    // the left edge after the start padding. Its length therefore equals the
                    // divider height dimension, and its stroke is 3 px wide.
                    drawLine(
                        color = lineColor,
                        start = Offset(0f, 0f),
                        end = Offset(0f, size.height),
                        strokeWidth = 3.0f
                    )
                }

                //Area value
                val interactionSource = MutableInteractionSource()
                // Passing indication as null turns off the visual press feedback. The bulb and the
                // divider sit outside this column, so they do not trigger onClick.
                Column(
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = name,
                        fontSize = dimensionResource(id = R.dimen.soc_text_normal).value.sp
                    )
                    // The count comes before the localized label, so a value of 3 is shown as "3 "
                    // followed by the resource text.
                    Text(
                        text = "${numberOfScenes} ${stringResource(id = R.string.placeholder_caps_multiple_scene)}",
                        color = colorResource(id = R.color.soc_drawer_title_text_color_alpha),
                        fontSize = dimensionResource(id = R.dimen.text_normal_large).value.sp
                    )
                }
            }
        } else {
            //Indented row
            Row(modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.soc_padding_medium_small))
                .align(Alignment.CenterVertically),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top )
            {
                //Depth indicators
                DepthIndicator(depth)

                val interactionSource = MutableInteractionSource()

                // Both the name and the trailing icon are inside this clickable row, so tapping
                // either one calls onClick.
                Row(modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    )
                    .align(Alignment.CenterVertically),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    Text(
                        text = name,
                        fontSize = dimensionResource(id = R.dimen.soc_text_normal).value.sp
                    )
                    // The icon is drawn only when endOfLineIcon is not null, and it has an empty
                    // content description.
                    endOfLineIcon?.let { Icon(imageVector = it, contentDescription = "") }

                }
            }
        }
    }
}
