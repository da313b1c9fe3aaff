/*
 * Draws a one-unit line, horizontal or vertical, that fills the parent's cross extent and is
 * tinted with the theme's outline variant color at half opacity. A light and dark preview renders
 * a padded horizontal instance.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.modifier.conditionally

private val preview: @Composable () -> Unit = {
    DividerComponent(
            axis = DividerAxis.HORIZONTAL,
            modifier = Modifier.padding(16.dp)
    )
}

@Composable
fun DividerComponent(
    axis: DividerAxis,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so its padding wraps the sizing and the background; the
    // background is added last, so it paints only the sized line.
    Box(
        modifier = modifier
            .conditionally(axis == DividerAxis.HORIZONTAL) {
                // The two axis checks exclude each other for any axis value.
                height(1.dpScaled()).fillMaxWidth()
            }
            .conditionally(axis == DividerAxis.VERTICAL) {
                width(1.dpScaled()).fillMaxHeight()
            }
            .background(MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
    )
}

@LightAndDarkPreview
@Composable
private fun DividerComponentPreview() {
    preview()
}
