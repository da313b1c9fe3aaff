/*
 * Shows a clickable horizontal bar with rounded ends that acts as a drawer handle. Taps go to the
 * caller's callback, with an unbounded ripple and button semantics for accessibility. The bar's
 * length comes from a dimension resource and its color from the caller.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import com.dradalor.mmw.R

@Composable
fun DrawerHandle(
    lineColor: Color,
    onDrawerHandleClick: () -> Unit
) {
    // remember keeps the same interaction source across recompositions, so ripple state survives.
    // The unbounded ripple can spread beyond the Box's bounds.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                role = Role.Button,
                onClick = onDrawerHandleClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // Only the width is set here, and the height comes from the Box's measurement.
        Canvas(
            modifier = Modifier.width(dimensionResource(R.dimen.soc_drawer_handle_length))
        ) {
            // The geometry matches DepthIndicator: the stroke is 15px wide and drawn 7.5px below
            // the canvas middle. The round caps reach 7.5px beyond both ends of the given width.
            drawLine(
                color = lineColor,
                start = Offset(size.width, (size.height + 15F) / 2),
                end = Offset(0.0F, (size.height + 15F) / 2),
                strokeWidth = 15F,
                cap = StrokeCap.Round
            )
        }
    }
}
