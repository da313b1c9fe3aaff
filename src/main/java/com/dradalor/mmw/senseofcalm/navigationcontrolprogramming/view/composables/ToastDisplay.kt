/*
 * Draws a toast-style box: centred small text on a rounded, shadowed, semi-transparent white card.
 * It takes only the text. All colours, sizes and corner radii come from app resources.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

@Composable
fun ToastDisplay(text: String) {
    // Modifiers apply from outside in. The outer transparent background and padding leave a margin
    // in which the unclipped shadow can show. The shadow and the white background share the same
    // rounded shape. The last padding spaces the text inside the card.
    Box(modifier = Modifier
        .fillMaxHeight()
        .background(
            colorResource(R.color.transparent),
            RoundedCornerShape(dimensionResource(R.dimen.soc_toast_rounded_corner))
        )
        .padding(
            horizontal = dimensionResource(R.dimen.soc_padding_normal_large),
            vertical = dimensionResource(R.dimen.double_smallest)
        )
        .shadow(
            dimensionResource(R.dimen.soc_toast_shadow_elevation),
            RoundedCornerShape(dimensionResource(R.dimen.soc_toast_rounded_corner)),
            false
        )
        .background(
            colorResource(R.color.soc_color_white_transparent),
            RoundedCornerShape(dimensionResource(R.dimen.soc_toast_rounded_corner))
        )
        .padding(
            horizontal = dimensionResource(R.dimen.soc_padding_medium_extra_large),
            vertical = dimensionResource(R.dimen.soc_padding_extra_small)
        ),
        contentAlignment = Alignment.Center) {
        // The font size uses the numeric value of a dp dimension as sp, so it follows the user's
        // font scale.
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = text,
            color = colorResource(R.color.soc_secondary_text_color),
            fontSize = dimensionResource(R.dimen.soc_text_small).value.sp
        )
    }
}
