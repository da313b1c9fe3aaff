/*
 * Draws four status icons (error, info, success and warning) by stacking a tinted background
 * drawable under a tinted foreground drawable. Each public function picks its two drawables and a
 * background and foreground color pair, then passes them to IconComponent. IconComponent follows
 * the pressed state through an interaction source and asks IconComponentStyle for the background
 * tint, which darkens only while a click handler is set and the icon is held down. Two previews
 * render all four variants in one column, in light and dark mode.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon

import android.content.res.Configuration
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

/**
 * Icon component which displays the error variant.
 */
@Composable
fun ErrorIcon(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    IconComponent(
        background = painterResource(R.drawable.lutrondesignsystem_components_icon_error_background),
        backgroundColor = MaterialTheme.colorScheme.error,
        foreground = painterResource(R.drawable.lutrondesignsystem_components_icon_error_foreground),
        foregroundColor = MaterialTheme.colorScheme.onError,
        modifier = modifier,
        onClick = onClick,
    )
}

/**
 * Icon component which displays the info variant.
 */
@Composable
fun InfoIcon(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    IconComponent(
        background = painterResource(R.drawable.lutrondesignsystem_components_icon_info_background),
        backgroundColor = MaterialTheme.colorScheme.primary,
        foreground = painterResource(R.drawable.lutrondesignsystem_components_icon_info_foreground),
        foregroundColor = MaterialTheme.colorScheme.onPrimary,
        modifier = modifier,
        onClick = onClick,
    )
}

/**
 * Icon component which displays the success variant.
 */
@Composable
fun SuccessIcon(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // Success and warning colors come from MaterialThemeExtended, because the Material 3 color
    // scheme has no success or warning roles.
    IconComponent(
        background = painterResource(R.drawable.lutrondesignsystem_components_icon_success_background),
        backgroundColor = MaterialThemeExtended.colors.success,
        foreground = painterResource(R.drawable.lutrondesignsystem_components_icon_success_foreground),
        foregroundColor = MaterialThemeExtended.colors.onSuccess,
        modifier = modifier,
        onClick = onClick,
    )
}

/**
 * Icon component which displays the warning variant.
 */
@Composable
fun WarningIcon(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    IconComponent(
        background = painterResource(R.drawable.lutrondesignsystem_components_icon_warning_background),
        backgroundColor = MaterialThemeExtended.colors.warning,
        foreground = painterResource(R.drawable.lutrondesignsystem_components_icon_warning_foreground),
        foregroundColor = MaterialThemeExtended.colors.onWarning,
        modifier = modifier,
        onClick = onClick,
    )
}

/**
 * The default interactionSource is remembered, so the press state survives recomposition. A caller
 * may pass its own source to watch the same presses.
 */
@Composable
private fun IconComponent(
    background: Painter,
    backgroundColor: Color,
    foreground: Painter,
    foregroundColor: Color,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: (() -> Unit)? = null,
) {
    // Press and release interactions become state here, so each change recomposes the icon with a
    // new tint.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Requiring onClick keeps an icon without a handler from looking pressed, since the click
    // modifier below is attached either way and still reports presses.
    val color = IconComponentStyle(
        useSurfaceColorOverlay = isPressed && onClick != null,
        color = backgroundColor,
    )

    // When onClick is null, the lambda passed here does nothing, so the icon is clickable but
    // inert.
    Box(
        modifier = modifier.onClickWithoutRipple(
            interactionSource,
            true,
            { onClick?.invoke() },
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Both layers fill the same Box. The foreground is declared second, so it draws on top;
        // swapping the two would hide the glyph under the background.
        Icon(
            painter = background,
            contentDescription = null, // decorative
            modifier = Modifier.fillMaxSize(),
            tint = color,
        )

        // Only the background reacts to presses; the foreground tint stays fixed.
        Icon(
            painter = foreground,
            contentDescription = null, // decorative
            modifier = Modifier.fillMaxSize(),
            tint = foregroundColor,
        )
    }
}

/**
 * Returns the given color unchanged unless the overlay is requested. With the overlay, each
 * channel becomes overlay × 0.34 + base × 0.66 for an opaque base. For example, a base channel of
 * 1.0 under an overlay channel of 0.2 gives 0.068 + 0.66 = 0.728.
 */
@Composable
private fun IconComponentStyle(
    useSurfaceColorOverlay: Boolean,
    color: Color,
): Color {
    val colorScheme = MaterialTheme.colorScheme

    var resultColor = color

    if (useSurfaceColorOverlay) {
        // Darken the pressed icon by laying a translucent inverse surface over it
        resultColor = colorScheme.inverseSurface.copy(alpha = 0.34f).compositeOver(resultColor)
    }

    return resultColor
}

/**
 * A single shared lambda lets both previews show identical content. The empty onClick handlers
 * make the pressed overlay reachable in interactive preview.
 */
private val preview: @Composable () -> Unit = {
    Column {
        SuccessIcon(
            modifier = Modifier.padding(10.dp),
            onClick = {},
        )

        WarningIcon(
            modifier = Modifier.padding(10.dp),
            onClick = {},
        )

        InfoIcon(
            modifier = Modifier.padding(10.dp),
            onClick = {},
        )

        ErrorIcon(
            modifier = Modifier.padding(10.dp),
            onClick = {},
        )
    }
}

/**
 * The light preview sets an explicit white background, so the icons are judged against a known
 * surface.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFF,
    heightDp = 150,
    widthDp = 100,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Composable
private fun LightModeIcons() {
    preview()
}

/**
 * The dark preview sets no backgroundColor and keeps the tool's default background.
 */
@Preview(
    showBackground = true,
    heightDp = 150,
    widthDp = 100,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun DarkModeIcons() {
    preview()
}
