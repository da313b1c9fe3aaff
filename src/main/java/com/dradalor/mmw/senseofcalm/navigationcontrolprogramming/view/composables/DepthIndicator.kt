/*
 * Draws a short horizontal bar with rounded ends in the outline color. Its length shows a nesting
 * depth. The bar sits inside a row with end padding, so whatever follows is spaced away from it.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R

@Composable
fun DepthIndicator(
    depth: Int
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.padding(end = dimensionResource(R.dimen.soc_padding_normal_large))
    ) {

        // The color is read here, in composable scope, because colorResource is composable and
        // cannot be called inside the Canvas draw lambda, which is a plain DrawScope.
        val color = colorResource(R.color.soc_button_outline_color)
        // The inner row is centered vertically within the outer row, so the bar lines up with the
        // middle of neighboring content.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.align(alignment = Alignment.CenterVertically)
        ) {
            Canvas(
                modifier = Modifier
                    .then(
                        if (depth == 2) {
                            Modifier.width(1.dp)
                        } else {
                            Modifier.width(((depth - 2) * 6).dp)
                        }
                    )
                    .height(dimensionResource(R.dimen.soc_depth_indicator_height))
            ) {
                // The line's y is height/2 + 7.5px, which is half the 15px stroke below the
                // middle. The round caps reach 7.5px past each end, so the visible length is the
                // width plus 15px.
                drawLine(
                    color = color,
                    start = Offset(size.width, (size.height + 15F) / 2),
                    end = Offset(0.0F, (size.height + 15F) / 2),
                    strokeWidth = 15F,
                    cap = StrokeCap.Round
                )
            }
        }
    }
}
