/*
 * Draws a round thumb filled with the given color, with a scaled shadow and a two-unit border in
 * the theme's secondaryFixed color. Because clip comes before border and background, both are cut
 * to the circle, and the border is drawn over the fill.
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

/**
 * No size is set here, so the caller's modifier must give the thumb a size. Otherwise the empty
 * Box measures zero and nothing shows.
 */
@Composable
fun ColorThumb(
    color: Color,
    modifier: Modifier
) {
    // The shadow is applied before clipping so it is drawn outside the circle.
    Box(
        modifier = modifier
            .shadow(
                dpScaled(10),
                shape = CircleShape,
            )
            .clip(CircleShape)
            .border(
                width = dpScaled(2),
                color = MaterialThemeExtended.colors.secondaryFixed,
                shape = CircleShape
            )
            .background(
                color
            )
    )
}
