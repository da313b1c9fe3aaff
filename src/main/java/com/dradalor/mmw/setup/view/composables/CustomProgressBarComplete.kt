/*
 * Draws a step indicator as a row of equal-width rounded segments, with the segments for finished
 * steps in the accent color and the rest in the muted header text color. The colors depend only on
 * stepNumber, and nothing is kept between recompositions.
 */
package com.dradalor.mmw.setup.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R

/*
    If the number of steps is greater than 1, displays the step progress bar for a completed screen.
 */
@Composable
fun CustomProgressBarComplete(stepNumber: Int, maxSteps: Int) {
    if (maxSteps > 1) {
        // The row spans 90% of the available width, and its bottom padding keeps the bar away from
        // the content below it.
        Row(
            Modifier
                .height(dimensionResource(R.dimen.abpa_progress_bar_complete_height))
                .fillMaxWidth(0.9f)
                .padding(bottom = dimensionResource(R.dimen.abpa_progress_bar_bottom_padding)),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (i in 0 until maxSteps) {
                // Each segment has weight 1f, so all segments share the width equally. The
                // horizontal padding reuses the bar height dimension as the gap between segments.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(horizontal = dimensionResource(R.dimen.abpa_progress_bar_height))
                        .background(
                            if (i < stepNumber) {
                                // Segments with an index below stepNumber are filled. For example,
                                // with stepNumber 2 and maxSteps 4, segments 0 and 1 are filled. A
                                // stepNumber of 0 leaves every segment muted, and a stepNumber of
                                // maxSteps or more fills them all.
                                colorResource(id = R.color.bright_blue_color)
                            } else {
                                colorResource(R.color.text_on_light_header_color)
                            },
                            shape = RoundedCornerShape(dimensionResource(R.dimen.abpa_progress_bar_radius))
                        )
                )
            }
        }
    }
}
