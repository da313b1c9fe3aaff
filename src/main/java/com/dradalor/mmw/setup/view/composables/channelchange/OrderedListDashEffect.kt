/*
 * Draws one marker of a vertical numbered step list: a circular card with the step number, then a
 * canvas below it with a dashed vertical connector. The canvas fills the remaining height. It
 * draws a full-height dash line only for steps before the final one. Every step also gets a short
 * dash segment below the canvas bottom. Both lines share one dash pattern, color and stroke width.
 */
package com.dradalor.mmw.setup.view.composables.channelchange

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

/**
 * Numbered circular step marker with a dashed connector line drawn below it.
 */
@Composable
fun OrderedListDashEffect(stepIndex: Int, finalStepIndex: Int) {

    // The pattern is 10px dashes and 10px gaps, starting at phase 0; both lines use it, so their
    // dashes match.
    val effect = PathEffect.dashPathEffect(
        floatArrayOf(10f, 10f),
        0f
    )
    // This and the next offset are measured down from the canvas bottom and turned into pixels
    // inside the draw scope.
    val startingExtraLineOffset = dimensionResource(id = R.dimen.extra_small)
    val endingExtraLineOffset = dimensionResource(id = R.dimen.extra_large)
    // The color is read here because the Canvas draw lambda is not composable and cannot read the
    // theme.
    val dashedLineColor = MaterialTheme.colorScheme.outline

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Card(
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.view_divider_height_bold))
                .height(dimensionResource(id = R.dimen.extra_extra_large))
                .width(dimensionResource(id = R.dimen.extra_extra_large)),
            shape = CircleShape,
            backgroundColor = MaterialThemeExtended.colors.surfaceContainerLowest,
            border = BorderStroke(
                width = dimensionResource(id = R.dimen.view_divider_height),
                color = MaterialTheme.colorScheme.inverseSurface
            )
        ) {
            // stepIndex is zero-based, so stepIndex 0 shows "1".
            Text(
                text = (stepIndex + 1).toString(),
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.thin_ring_thickness)),
                style = MaterialTheme.typography.displaySmall,
                textAlign = TextAlign.Center
            )
        }

        // The lines are drawn at x = 0, so this 17.dp start padding sets their horizontal
        // position.
        Canvas(
            modifier = Modifier
                .padding(start = 17.dp)
                .fillMaxHeight()
        ) {
            // When stepIndex equals or exceeds finalStepIndex, this full-height connector is
            // skipped.
            if (stepIndex < finalStepIndex) {
                drawLine(
                    color = dashedLineColor,
                    start = Offset(x = 0f, y = 0f),
                    end = Offset(x = 0f, y = size.height),
                    strokeWidth = 3f,
                    pathEffect = effect
                )
            }
            // This segment is drawn for every step, even the last. It spans from height +
            // extra_small to height + extra_large, below the canvas's own bounds.
            drawLine(
                color = dashedLineColor,
                start = Offset(x = 0f, y = size.height + startingExtraLineOffset.toPx()),
                end = Offset(x = 0f, y = size.height + endingExtraLineOffset.toPx()),
                strokeWidth = 3f,
                pathEffect = effect
            )
        }
    }
}
