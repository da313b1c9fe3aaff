/*
 * Draws a chevron icon tinted with the theme's primary color, rotated to point in a given
 * Direction, and optionally clickable. The surrounding Box handles taps, and getRotation turns the
 * Direction into the angle applied to the icon.
 */
package com.dradalor.mmw.view.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider

private const val DEGREE_0 = 0.0f
private const val DEGREE_90 = 90.0f
private const val DEGREE_180 = 180.0f
private const val DEGREE_270 = 270.0f

@Composable
fun Chevron(
    modifier: Modifier = Modifier,
    alpha: Float = 1.0f,
    direction: Direction = Direction.LEFT,
    isChevronClickable: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClicked: (() -> Unit)? = null,
) {

    // Indication is null, so taps show no visual feedback. With isChevronClickable false the Box
    // ignores taps, and a caller-supplied interactionSource lets others observe presses.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = isChevronClickable
            ) {
                // With no callback, an enabled chevron still takes the tap but does nothing.
                onClicked?.invoke()
            },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_collapsed_icon),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .alpha(alpha)
                .rotate(getRotation(direction)),

            tint = colorResource(ThemeResourceProvider.getColorPrimary()),
        )
    }

}

/**
 * Rotation is clockwise in degrees: DOWN leaves the drawable as drawn, UP flips it, and LEFT and
 * RIGHT turn it a quarter turn in opposite directions.
 */
private fun getRotation(direction: Direction): Float {
    return when (direction) {
        Direction.LEFT -> DEGREE_90
        Direction.RIGHT -> DEGREE_270
        Direction.UP -> DEGREE_180
        Direction.DOWN -> DEGREE_0
    }
}
