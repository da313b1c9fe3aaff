/*
 * Builds one rounded-rectangle outline that covers the whole layout size, for use wherever a Shape
 * is taken, such as clipping or a background.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * The shape of a bottom sheet: the top corners rounded by [cornerRadiusPx] pixels, the bottom
 * corners square.
 */
class RoundedTopCornersForSheetShape(private val cornerRadiusPx: Float) : Shape {
    /**
     * Only the two top radii are set, so the bottom corners keep RoundRect's zero default. Density
     * is not used, so the radius is not scaled: 24f gives 24 pixels on any screen.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        Outline.Rounded(
            RoundRect(
                left = 0f,
                top = 0f,
                right = size.width,
                bottom = size.height,
                topLeftCornerRadius = CornerRadius(cornerRadiusPx),
                topRightCornerRadius = CornerRadius(cornerRadiusPx)
            )
        )
}
