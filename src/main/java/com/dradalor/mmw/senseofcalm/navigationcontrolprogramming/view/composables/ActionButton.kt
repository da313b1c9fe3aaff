/*
 * Draws a full-width, pill-shaped button row that shows either a text label or a loading spinner.
 * While no action is in progress or completed, the row is clickable and focusable, and a click
 * runs the caller's handler and then moves focus to the row. When either flag is true, the click
 * and focus modifiers are left out, so the row ignores taps.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

@Composable
fun ActionButton(
    buttonLabel: String,
    isActionInProgress: Boolean = false,
    isActionCompleted: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The requester is remembered across recompositions so the click lambda and the focusRequester
    // modifier below share one instance.
    val focusRequester = remember { FocusRequester() }

    Row(
        modifier = Modifier
            .padding(dimensionResource(id = R.dimen.soc_padding_normal))
            .height(dimensionResource(id = R.dimen.soc_button_row_height))
            .fillMaxWidth()
            .clip(RoundedCornerShape(50))
            .background(colorResource(id = R.color.soc_primary_blue))
            .then(
                if (!isActionInProgress && !isActionCompleted) {
                    // Keyed on onClick, so the wrapper is rebuilt only when the caller passes a
                    // different handler, not on every recomposition.
                    val onClickWithFocus = remember(onClick) {
                        {
                            onClick.invoke()
                            // Focus is requested after the handler runs; this works because the
                            // same requester is attached to a focusable node in this branch.
                            focusRequester.requestFocus()
                        }
                    }

                    // The requester is attached before focusable so that the focus request lands
                    // on this row's focus target.
                    Modifier
                        .clickable(onClick = onClickWithFocus)
                        .focusRequester(focusRequester)
                        .focusable()
                } else {
                    // The bare Modifier adds nothing, so with isActionInProgress or
                    // isActionCompleted true the row cannot be clicked or focused.
                    Modifier
                }
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Progress wins over the label, while a completed action still shows the label but stays
        // disabled.
        if (isActionInProgress) {
            Box(
                modifier = Modifier
                    .padding(vertical = dimensionResource(id = R.dimen.soc_saving_indicator_padding))
                    .fillMaxSize(), contentAlignment = Alignment.Center
            ) {
                // The spinner is centred in a Box that fills the row, inset vertically by its own
                // padding.
                CircularLoadingIndicator(
                    indicatorSize = dimensionResource(id = R.dimen.soc_saving_indicator_size),
                    trackColor = colorResource(id = R.color.soc_saving_indicator_track_color),
                    rotatingArcColor = colorResource(id = R.color.soc_color_white)
                )
            }
        } else {
            // The text is centred with align, overriding the row's Top alignment, and its font
            // size reuses a dimension's number as sp, so a 16dp resource gives 16.sp.
            Text(
                text = buttonLabel,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.soc_padding_small),
                        top = dimensionResource(id = R.dimen.soc_padding_extra_small),
                        end = dimensionResource(id = R.dimen.soc_padding_small),
                        bottom = dimensionResource(id = R.dimen.soc_padding_extra_small)
                    )
                    .align(Alignment.CenterVertically),
                color = colorResource(id = R.color.soc_text_selected_color),
                fontSize = dimensionResource(id = R.dimen.soc_text_normal).value.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
