/*
 * Draws a design-system checkbox as a Compose Surface that holds a tinted box icon, a fading check
 * mark and an optional label. The checked flag is seeded from the `checked` argument and then kept
 * in remembered local state. Each click flips that flag and reports the new value through
 * onChecked. Press state from a shared interaction source tints the background, and focus state
 * adds an outline through the private focusBorder modifier. MEDIUM size selects the smaller
 * heights, radii, icon and text style, and any other size takes the larger ones.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.checkbox

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion

/**
 * Checkboxes allow users to select one or more items from a group, or turn an item on or off.
 *
 * @param modifier Default to [Modifier].
 * @param size Size of the checkbox.
 * @param type Default to [CheckboxType.SINGLE].
 * @param text Default to null, if this exists, will show text next to the checkbox.
 * @param checked Default to false, sets the initial state of the checkbox.
 * @param enabled Default to true, if false, will be styled as disabled, and user won't be able to interact with it.
 * @param onChecked Callback with a Boolean value for the checkbox newly checked state. Default to null.
 */
@Composable
fun Checkbox(
    modifier: Modifier = Modifier,
    size: CheckboxSize,
    type: CheckboxType? = CheckboxType.SINGLE,
    text: String? = null,
    checked: Boolean = false,
    enabled: Boolean = true,
    onChecked: ((checked: Boolean) -> Unit)? = null,
) {
    // The same source is handed to onClickWithoutRipple, so isPressed follows presses on the whole
    // surface.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // Written by onFocusChanged on the surface; while true, the focus border is drawn.
    var isFocused by remember { mutableStateOf(false) }

    // remember has no key, so only the first composition's `checked` is used; a later different
    // `checked` argument leaves isChecked unchanged.
    var isChecked by remember { mutableStateOf(checked) }

    // Disabled wins over checked: a disabled checkbox is secondaryContainer whatever its state;
    // enabled gives primary when checked and secondary at 54% alpha when not.
    val color = if (enabled) {
        if (isChecked) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.secondary.copy(alpha = 0.54f)
        }
    } else {
        MaterialTheme.colorScheme.secondaryContainer
    }

    // Animates toward the chosen color with Motion.efficientFast, so toggling or enabling fades
    // the box tint instead of snapping it.
    val animatedColor by animateColorAsState(
        targetValue = color,
        animationSpec = Motion.efficientFast(),
    )

    // MEDIUM gets an 8 scaled dp radius and every other size gets 12; the focus border below uses
    // the same values so its outline matches the surface shape.
    val cornerRadius = if (size == CheckboxSize.MEDIUM) 8.dpScaled() else 12.dpScaled()
    val shape = RoundedCornerShape(cornerRadius)

    // The pressed overlay only appears when enabled, as inverseSurface at 10% alpha; otherwise the
    // surface is transparent.
    val backgroundColor = when {
        enabled && isPressed -> MaterialTheme.colorScheme.inverseSurface.copy(alpha = 0.1f)
        else -> Color.Transparent
    }

    // Keyed on onChecked, so passing a new callback rebuilds the lambda. It flips first and then
    // reports, e.g. false becomes true and onChecked(true) is called.
    val onClickModifier: () -> Unit = remember(onChecked) {
        {
            isChecked = !isChecked
            onChecked?.invoke(isChecked)
        }
    }

    // onFocusChanged sits before focusable so it observes that focusable's focus, and the border
    // modifier is chained only while focused.
    Surface(
        modifier = modifier
            .requiredHeight(if (size == CheckboxSize.MEDIUM) 40.dpScaled() else 48.dpScaled())
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .onClickWithoutRipple(
                interactionSource = interactionSource,
                enabled = enabled,
                onClick = onClickModifier,
            )
            .then(
                if (isFocused) Modifier.focusBorder(if (size == CheckboxSize.MEDIUM) 8.dpScaled() else 12.dpScaled())
                else Modifier
            ),
        shape = shape,
        color = backgroundColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = null,
    ) {
        // Vertical padding of 8 in a 40 dp MEDIUM surface leaves 24 for content, and 12 in 48 also
        // leaves 24, so the Row's filled height is centered the same way for both sizes.
        Row(
            modifier = Modifier
                .padding(
                    horizontal = 12.dpScaled(),
                    vertical = if (size == CheckboxSize.MEDIUM) 8.dpScaled() else 12.dpScaled()
                )
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(12.dpScaled()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Show checkbox icon
            Box(
                modifier = Modifier.requiredSize(if (size == CheckboxSize.MEDIUM) 20.dpScaled() else 24.dpScaled()),
                contentAlignment = Alignment.TopStart
            ) {
                // The box outline is always drawn with the animated tint; the check mark is
                // layered over it from the top-start corner.
                Icon(
                    painter = painterResource(R.drawable.lutrondesignsystem_components_checkbox_background),
                    contentDescription = null,
                    tint = animatedColor
                )
                // The mark fades in when isChecked becomes true and fades out when it becomes
                // false, using the same motion spec as the tint.
                androidx.compose.animation.AnimatedVisibility(
                    visible = isChecked,
                    enter = fadeIn(Motion.efficientFast()),
                    exit = fadeOut(Motion.efficientFast()),
                ) {
                    // Recomputed here without animation, so the mark takes its final color at once
                    // while the box tint is still animating.
                    val color = if (enabled) {
                        if (isChecked) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.secondary.copy(alpha = 0.54f)
                        }
                    } else {
                        MaterialTheme.colorScheme.secondaryContainer
                    }

                    Icon(
                        painter = painterResource(
                            if (type == CheckboxType.SINGLE) {
                                R.drawable.lutrondesignsystem_components_checkbox_foreground_selected
                            } else {
                                R.drawable.lutrondesignsystem_components_checkbox_foreground_indeterminate
                            }
                        ),
                        contentDescription = null,
                        tint = color,
                    )
                }
            }

            // Show text if needed
            if (text != null) {
                // MEDIUM labels use bodyMedium, and every other size uses bodyLarge.
                val style = if (size == CheckboxSize.MEDIUM) MaterialTheme.typography.bodyMedium
                else MaterialTheme.typography.bodyLarge
                // A disabled label uses secondary at 54% alpha, the same as an enabled unchecked
                // box.
                val textColor = if (enabled) {
                    MaterialTheme.colorScheme.onSurface
                } else {
                    MaterialTheme.colorScheme.secondary.copy(alpha = 0.54f)
                }
                Text(text = text, color = textColor, style = style)
            }
        }
    }
}

/**
 * Shared sample, a checked, enabled MEDIUM checkbox with a label, rendered by both previews below.
 */
private val preview: @Composable () -> Unit = {
    Checkbox(
        size = CheckboxSize.MEDIUM,
        type = CheckboxType.SINGLE,
        checked = true,
        enabled = true,
        text = "Checkbox label"
    )
}

/**
 * Light-mode rendering of the shared sample.
 */
@Preview(widthDp = 400, heightDp = 800, showBackground = true, backgroundColor = 0xFFFFFFFF, uiMode = UI_MODE_NIGHT_NO)
@Composable
private fun LightModeCheckbox() {
    preview()
}

/**
 * Dark-mode rendering of the shared sample.
 */
@Preview(widthDp = 400, heightDp = 800, showBackground = true, backgroundColor = 0, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun DarkModeCheckbox() {
    preview()
}

/**
 * composed is needed so MaterialTheme can be read inside the modifier. The result is a 2 scaled dp
 * primary-colored border whose corner radius is the one passed in.
 */
private fun Modifier.focusBorder(cornerRadius: Dp): Modifier = composed {
    then(Modifier)
    Modifier.border(
        border = BorderStroke(
            width = 2.dpScaled(),
            color = MaterialTheme.colorScheme.primary
        ),
        shape = RoundedCornerShape(cornerRadius),
    )
}
