package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

/**
 * Style variants for Button.
 *
 * **FILLED**: Standard button style with a background color.
 *
 * **SUBTLE**: Simpler button with a light background color, use for lesser prominent actions.
 */
enum class ButtonVariant {
  /**
   * The pressed alpha in ButtonComponentStyle branches per variant, so add new entries there too.
   */
  FILLED,
  SUBTLE,
}
