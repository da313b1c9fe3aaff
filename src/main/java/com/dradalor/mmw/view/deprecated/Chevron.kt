/*
 * Draws a chevron icon inside a centered box. The icon is rotated toward a given direction, tinted
 * with a color read from the current theme, and can be clicked without any ripple. Chevron asks
 * getRotation for the angle, then applies alpha and rotation to the icon.
 */
package com.dradalor.mmw.view.deprecated

import android.app.Activity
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.mmw.view.composables.Direction

private const val DEGREE_0 = 0f
private const val DEGREE_90 = 90f
private const val DEGREE_180 = 180f
private const val DEGREE_270 = 270f

@Deprecated("does not support MaterialTheme; uses atypical parameter types")
@Composable
fun Chevron(
    modifier: Modifier = Modifier,
    alpha: Float = 1f,

    direction: Direction = Direction.LEFT,
    isChevronClickable: Boolean = true,
    interactionSource: MutableInteractionSource? = remember {
        // A fresh interaction source is remembered for each call site, unless the caller passes in
        // its own.
        MutableInteractionSource()
    },
    onClicked: (() -> Unit)? = null,
) {
    // When isChevronClickable is false, clicks are ignored. A null onClicked makes a click do
    // nothing.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = isChevronClickable,
            onClick = { onClicked?.invoke() },
        ),
    ) {

        // The current context must be an Activity, or the cast fails at composition.
        Icon(
            modifier = Modifier
                .wrapContentSize()
                .alpha(alpha)
                .rotate(getRotation(direction)),
            painter = painterResource(id = R.drawable.ic_collapsed_icon),
            contentDescription = null,
            tint = Color(
                ViewUtils.getColorFromAttributes(
                    LocalContext.current as Activity,
                    R.attr.renameAreasChevronColor
                )
            ),
        )
    }
}

/**
 * Down maps to 0, so the drawable is taken as pointing down. Compose rotates clockwise, so LEFT
 * turns it 90 degrees to face left.
 */
private fun getRotation(direction: Direction): Float =
    when (direction) {
        Direction.LEFT -> DEGREE_90
        Direction.RIGHT -> DEGREE_270
        Direction.UP -> DEGREE_180
        Direction.DOWN -> DEGREE_0
    }
