/*
 * Draws a circular bulb button size dp wide over a radial shadow that fades from the shadow colour
 * to transparent. When the bulb is on, the white circle fills the area and shows the lit icon.
 * When it is off, the circle shrinks and shows the unlit icon. While loading, a 52dp disc in the
 * loading-bar background colour replaces either icon.
 */
package com.dradalor.mmw.senseofcalm.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R

@Composable
internal fun BulbButton(size : Int, isBulbOn: Boolean, isLoading: Boolean) {

    val bulbButtonShadowModifier = Modifier.background(
        brush = Brush.radialGradient(
            colors = listOf(
                colorResource(id = R.color.soc_bulb_icon_shadow),
                colorResource(id = R.color.transparent)
            )
        )
    )

    // The bottom padding leaves the children size dp wide but one dp shorter, for example 60 by 59
    // for size 60.
    val shadowModifier = Modifier
        .size(size.dp)
        .then(bulbButtonShadowModifier)
        .padding(bottom = 1.dp)

    // TopStart keeps the shrunken off-state circle in the top-left corner, so more shadow shows
    // along the bottom and right edges.
    Box(
        modifier = shadowModifier,
        contentAlignment = Alignment.TopStart
    ) {

        // In the off state, size 60 gives a 51.6dp circle, and the 0.86 factor leaves a ring of
        // shadow visible around it.
        Surface(
            modifier = Modifier
                .background(colorResource(id = R.color.transparent))
                .then(
                    if (isBulbOn) Modifier.fillMaxSize()
                    else Modifier.size((size * 0.86).toFloat().dp)
                ),
            shape = CircleShape,
            border = null,
            elevation = 0.dp,
        ) {
            Box(
                modifier = Modifier.background(
                    colorResource(id = R.color.soc_color_white)
                ), contentAlignment = Alignment.Center
            ) {
                if (isLoading) {
                    // The disc is fixed at 52dp and does not change with size.
                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .background(
                                colorResource(id = R.color.soc_indeterminant_loading_bar_background),
                                shape = CircleShape
                            )
                    )
                } else {
                    // When the bulb is on, requiredSize ignores the parent's constraints: size 60
                    // asks for 63dp, which is larger than the circle, and the centring Box keeps
                    // it around the middle.
                    Image(
                        painter = if (isBulbOn) painterResource(id = R.drawable.soc_bulb_on_icon) else painterResource(
                            id = R.drawable.soc_bulb_off_icon
                        ),
                        contentDescription = "",
                        modifier = if (isBulbOn) Modifier.requiredSize((size * 1.05).toFloat().dp) else Modifier
                    )
                }
            }
        }
    }
}
