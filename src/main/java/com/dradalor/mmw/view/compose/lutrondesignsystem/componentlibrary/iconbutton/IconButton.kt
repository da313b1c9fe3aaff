/*
 * Renders circular icon buttons from a painter, in two public forms: a variant-based action button
 * and a toggle button that reports its next selection state. Both forms reduce to the private
 * implementation. It turns the enabled, selected, pressed, filled and outlined flags into fill,
 * border and icon tint colors, animates them, and passes the result to a Material 3
 * FilledIconButton. A null click callback is the only way to disable a button. Focus is tracked in
 * local state so that a ring from focusBorder is drawn while the button has focus.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.Dp

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.modifier.conditionally

@Composable
fun IconButton(
    onClick: (() -> Unit)?,
    icon: Painter,
    variant: IconButtonVariant,
    size: ButtonSize,
    modifier: Modifier = Modifier,
    stencilIcon: Boolean = true
) {
    // PRIMARY gives a selected, filled button, and SUBTLE an unselected, unfilled one. Any other
    // variant is unselected but filled. This form never sets outlined, so the border color it gets
    // is always transparent.
    IconButton(
        onClick = onClick,
        selected = variant == IconButtonVariant.PRIMARY,
        icon = icon,
        size = size,
        modifier = modifier,
        filled = variant != IconButtonVariant.SUBTLE,
        outlined = false,
        stencilIcon = stencilIcon
    )
}

@Composable
fun IconButton(
    onClick: ((Boolean) -> Unit)?,
    selected: Boolean,
    icon: Painter,
    size: ButtonSize,
    modifier: Modifier = Modifier,
    filled: Boolean = false,
    outlined: Boolean = false,
    stencilIcon: Boolean = true
) {
    // A toggle click reports the selection state it switches to
    val click: (() -> Unit)? = onClick?.let { callback -> { callback(!selected) } }
    // The selected value is only read here, never changed, so the caller must pass the new value
    // back in for the button to switch.
    IconButton(
        onClick = click,
        selected = selected,
        icon = icon,
        size = size,
        modifier = modifier,
        filled = filled,
        outlined = outlined,
        stencilIcon = stencilIcon
    )
}

/**
 * The interaction source is shared with FilledIconButton, so that button's press tracking is what
 * drives the pressed colors below.
 */
@Composable
private fun IconButton(
    onClick: (() -> Unit)?,
    selected: Boolean,
    icon: Painter,
    size: ButtonSize,
    filled: Boolean,
    outlined: Boolean,
    stencilIcon: Boolean,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // This is true only while a press is in progress, which gives a short color change during each
    // touch.
    val isPressed by interactionSource.collectIsPressedAsState()
    // This state is written by onFocusChanged further down and decides whether the focus ring is
    // drawn.
    var isFocused by remember { mutableStateOf(false) }

    // No separate enabled flag exists: this value feeds every style function, the enabled argument
    // and both alpha choices.
    val isInteractive = onClick != null
    // Each color animates toward its target, so a change of state fades rather than jumping.
    val fillColor by animateColorAsState(
        targetValue = iconButtonFillStyle(
            enabled = isInteractive,
            selected = selected,
            pressed = isPressed,
            filled = filled,
            outlined = outlined
        ),
        label = "fillColor"
    )
    val tintColor by animateColorAsState(
        targetValue = iconButtonTintStyle(
            enabled = isInteractive,
            selected = selected,
            pressed = isPressed,
            filled = filled,
            outlined = outlined,
            stencilIcon = stencilIcon
        ),
        label = "iconColor"
    )
    val borderColor by animateColorAsState(
        targetValue = iconButtonOutlineStyle(
            enabled = isInteractive,
            selected = selected,
            pressed = isPressed,
            filled = filled,
            outlined = outlined
        ),
        label = "outlineColor"
    )

    // The button is disabled whenever onClick is null, so the null-safe invoke never runs with a
    // null callback.
    FilledIconButton(
        onClick = { onClick?.invoke() },
        modifier = modifier
            .size(getButtonSize(size))
            .border(
                width = dpScaled(if (selected) 2 else 1),
                color = borderColor,
                shape = CircleShape
            )
            .onFocusChanged { isFocused = it.isFocused }
            .conditionally(isFocused && isInteractive) {
                // This adds a 2dp primary-colored ring, followed by padding that insets the
                // modifiers after it.
                focusBorder(selected = selected)
            }
            .alpha(if (isInteractive) 1f else 0.4f),
        colors = IconButtonDefaults.filledIconButtonColors(
            containerColor = fillColor,
            disabledContainerColor = fillColor
        ),
        enabled = isInteractive,
        interactionSource = interactionSource
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .size(getIconSize(size))
                .alpha(if (stencilIcon || isInteractive || selected || !outlined) 1f else 0.54f),
            tint = tintColor
        )
    }
}

/**
 * Button diameters are 40, 48 and 56 scaled dp, and each one pairs with the icon size at the same
 * level below.
 */
private fun getButtonSize(buttonType: ButtonSize): Dp = when (buttonType) {
    ButtonSize.SMALL -> dpScaled(40)
    ButtonSize.MEDIUM -> dpScaled(48)
    ButtonSize.LARGE -> dpScaled(56)
}

/**
 * Icons are 20, 24 and 32 scaled dp, which is half the button at SMALL and MEDIUM and about 57% at
 * LARGE.
 */
private fun getIconSize(buttonType: ButtonSize): Dp = when (buttonType) {
    ButtonSize.SMALL -> dpScaled(20)
    ButtonSize.MEDIUM -> dpScaled(24)
    ButtonSize.LARGE -> dpScaled(32)
}

fun Modifier.focusBorder(variant: IconButtonVariant): Modifier {
    // The ring is spaced as for a selected button only when the variant is PRIMARY.
    return focusBorder(selected = variant == IconButtonVariant.PRIMARY)
}

fun Modifier.focusBorder(selected: Boolean): Modifier {
    // composed is needed so that MaterialTheme.colorScheme can be read from a composable context.
    return composed {
        this
            .border(
                width = dpScaled(2),
                color = MaterialTheme.colorScheme.primary,
                shape = CircleShape
            )
            .padding(dpScaled(if (selected) 4 else 2))
    }
}

@Composable
private fun iconButtonFillStyle(
    enabled: Boolean,
    selected: Boolean,
    pressed: Boolean,
    filled: Boolean,
    outlined: Boolean,
): Color {
    val colors = MaterialTheme.colorScheme
    // The branches are checked in order, so selection takes priority over the disabled state, and
    // the disabled state over the pressed state. Example: selected, enabled, pressed and filled
    // gives inverseSurface at 34% laid over primary.
    return when {
        selected && !enabled -> if (filled) {
            colors.inverseSurface.copy(alpha = 0.34f)
        } else {
            Color.Transparent
        }
        selected && pressed -> if (filled) {
            colors.inverseSurface.copy(alpha = 0.34f).compositeOver(colors.primary)
        } else if (outlined) {
            Color.Transparent
        } else {
            colors.outlineVariant.copy(alpha = 0.5f)
        }
        selected && filled -> colors.primary
        selected -> Color.Transparent
        // A disabled button that is outlined gets a transparent fill, and so does a disabled
        // button that is not filled.
        !enabled && filled && !outlined -> colors.inverseSurface.copy(alpha = 0.34f)
        !enabled -> Color.Transparent
        pressed && outlined -> colors.inverseSurface.copy(alpha = 0.1f)
        pressed && filled -> colors.secondaryContainer
        pressed -> colors.outlineVariant.copy(alpha = 0.5f)
        filled && !outlined -> colors.secondaryContainer
        else -> Color.Transparent
    }
}

@Composable
private fun iconButtonOutlineStyle(
    enabled: Boolean,
    selected: Boolean,
    pressed: Boolean,
    filled: Boolean,
    outlined: Boolean,
): Color {
    val colors = MaterialTheme.colorScheme
    return when {
        // && binds tighter than ||, so this reads as (selected && filled) || !outlined. Any button
        // that is not outlined therefore has a transparent border, whatever its other flags.
        selected && filled || !outlined -> Color.Transparent
        selected && !enabled -> colors.inverseSurface.copy(alpha = 0.136f)
        selected && enabled -> colors.primary
        !enabled -> colors.secondary.copy(alpha = 0.216f)
        pressed -> colors.inverseSurface.copy(alpha = 0.1f)
        else -> colors.outlineVariant
    }
}

@Composable
private fun iconButtonTintStyle(
    enabled: Boolean,
    selected: Boolean,
    pressed: Boolean,
    filled: Boolean,
    outlined: Boolean,
    stencilIcon: Boolean,
): Color {
    if (!stencilIcon) {
        // An unspecified tint leaves the painter's own colors unchanged.
        return Color.Unspecified
    }

    val colors = MaterialTheme.colorScheme
    // As with the fill, the selected cases come first. A selected but disabled button is tinted
    // onSurface even when it is filled.
    return when {
        selected && !enabled -> colors.onSurface
        selected && filled -> colors.onPrimary
        selected && outlined -> colors.onSecondaryContainer
        selected -> colors.primary
        !enabled && outlined -> colors.secondary.copy(alpha = 0.54f)
        !enabled -> colors.onSurface
        // A pressed button that is filled or outlined gets onSurface, and only a plain pressed
        // button gets onSecondaryContainer.
        pressed && filled || pressed && outlined -> colors.onSurface
        pressed -> colors.onSecondaryContainer
        filled && !outlined -> colors.onSurfaceVariant
        else -> colors.onSurface
    }
}

/**
 * This preview shows a PRIMARY and a SUBTLE action button side by side, in light and dark themes.
 */
@LightAndDarkPreview
@Composable
private fun ActionIconButtonPreview() {
    DesignSystemTheme {
        Row {
            IconButton(
                onClick = {},
                icon = rememberVectorPainter(Icons.Default.Add),
                variant = IconButtonVariant.PRIMARY,
                size = ButtonSize.MEDIUM
            )
            IconButton(
                onClick = {},
                icon = rememberVectorPainter(Icons.Default.Add),
                variant = IconButtonVariant.SUBTLE,
                size = ButtonSize.MEDIUM
            )
        }
    }
}

/**
 * This preview shows the toggle form selected and unselected. Both use the default unfilled,
 * unoutlined style, so the selected one is shown only by a primary tint and a 2dp transparent
 * border.
 */
@LightAndDarkPreview
@Composable
private fun ToggleIconButtonPreview() {
    DesignSystemTheme {
        Row {
            IconButton(
                onClick = { _ -> },
                selected = true,
                icon = rememberVectorPainter(Icons.Default.Add),
                size = ButtonSize.MEDIUM
            )
            IconButton(
                onClick = { _ -> },
                selected = false,
                icon = rememberVectorPainter(Icons.Default.Add),
                size = ButtonSize.MEDIUM
            )
        }
    }
}
