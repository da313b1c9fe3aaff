/*
 * Draws a thin vertical line that fills the parent's height, with optional top and bottom insets.
 */
package com.dradalor.mmw.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Alpha applied to onSurface for the default divider color.
 */
private const val DIVIDER_ALPHA = 0.12f

@Composable
fun VerticalDivider(
        modifier: Modifier = Modifier,
        color: Color = MaterialTheme.colors.onSurface.copy(alpha = DIVIDER_ALPHA),
        thickness: Dp = 1.dp,
        paddingTop: Dp = 0.dp,
        paddingBottom: Dp = 0.dp
) {
    // Padding comes before background, so the insets shorten the painted line while the Box still
    // fills the full height: a 48dp-tall slot with 8dp top and bottom padding paints a 32dp line.
    Box(
            modifier
                    .fillMaxHeight()
                    .width(thickness)
                    .padding(top = paddingTop, bottom = paddingBottom)
                    .background(color)
    )
}
