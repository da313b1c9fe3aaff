/*
 * Picks a button's background color from the Material theme's color scheme by enabled state, press
 * state, type and variant. It also supplies a click modifier with no indication that forwards
 * clicks only while enabled. Disabled buttons ignore type and press state. Enabled ones start from
 * a base color and, when pressed, get a translucent inverse-surface tint laid over it.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

@Composable
internal fun ButtonComponentStyle(
    enabled: Boolean,
    pressed: Boolean,
    buttonType: ButtonType,
    buttonVariant: ButtonVariant
): Color {
  val compositeColorScheme = MaterialTheme.colorScheme
  val color =
      if (!enabled) {
        // Disabled filled buttons get the secondary container at 38% alpha, whatever their type;
        // disabled subtle buttons have no background.
        if (buttonVariant == ButtonVariant.FILLED) {
          compositeColorScheme.secondaryContainer.copy(alpha = 0.38f)
        } else {
          Color.Transparent
        }
      } else {
        var backgroundColor =
            if (buttonVariant != ButtonVariant.FILLED) Color.Transparent
            else {
              when (buttonType) {
                ButtonType.PRIMARY -> compositeColorScheme.primary
                ButtonType.SECONDARY -> compositeColorScheme.secondaryContainer
                ButtonType.DANGER -> compositeColorScheme.error
              }
            }

        // Pressing composites inverse surface over the base: at 34% alpha over a filled color, or
        // at 10% over a transparent subtle base, so a pressed subtle button shows only the tint.
        if (pressed)
            backgroundColor =
                compositeColorScheme.inverseSurface
                    .copy(
                        alpha =
                            when (buttonVariant) {
                              ButtonVariant.FILLED -> 0.34f
                              ButtonVariant.SUBTLE -> 0.1f
                            }
                    )
                    .compositeOver(backgroundColor)

        backgroundColor
      }
  return color
}

// Helper function that disables ripple effect
internal fun Modifier.onClickWithoutRipple(
    interactionSource: MutableInteractionSource? = null,
    enabled: Boolean,
    onClick: () -> Unit
): Modifier = clickable(
  interactionSource = interactionSource,
  indication = null,
) { if (enabled) onClick() }
