package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

/**
 * Type variants for Button.
 *
 * **PRIMARY**: Main action button, represents users resolution to the task.
 *
 * **SECONDARY**: Secondary action button, use for non-destructive alternative action.
 *
 * **DANGER**: Destructive action button, use for destructive actions like deletion action.
 */
enum class ButtonType {
  /**
   * Each when over ButtonType, such as the filled background colour, must cover any new entry.
   */
  PRIMARY,
  SECONDARY,
  DANGER,
}
