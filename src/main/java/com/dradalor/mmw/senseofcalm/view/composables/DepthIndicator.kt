/*
 * Draws a short horizontal rounded bar, inset from the end by normal-large padding, whose length
 * grows with the nesting depth; depths below 2 render nothing at all.
 */
package com.dradalor.mmw.senseofcalm.view.composables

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
    if (depth >= 2) {
        Row(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = dimensionResource(R.dimen.soc_padding_normal_large),
                bottom = 0.dp
            ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The inner row is centered vertically in the outer row, so the bar sits level with
            // neighboring content rather than at the top.
            Row(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                val lineColor = colorResource(R.color.soc_button_outline_color)
                // Width is 1dp at depth 2 and (depth - 2) * 6dp beyond it, e.g. depth 3 gives 6dp
                // and depth 5 gives 18dp; the 1dp case still shows a dot because the round cap
                // extends half the stroke past each end.
                Canvas(
                    modifier = Modifier
                        .then(
                            if (depth == 2) Modifier.width(1.dp)
                            else Modifier.width(((depth - 2) * 6).dp)
                        )
                        .height(dimensionResource(R.dimen.soc_depth_indicator_height)),
                    onDraw = {
                        val strokeWidth = 15f
                        val thickness = strokeWidth + size.height
                        drawLine(
                            color = lineColor,
                            start = Offset(size.width, thickness / 2),
                            end = Offset(0f, thickness / 2),
                            strokeWidth = strokeWidth,
                            cap = StrokeCap.Round
                        )
                    }
                )
            }
        }
    }
}
