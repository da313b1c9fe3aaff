package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

/**
 * Size variants for Button.
 *
 * **SMALL**: For compact spaces.
 *
 * **MEDIUM**: Standard size for regular options.
 *
 * **LARGE**: For primary actions that need to stand out.
 */
enum class ButtonSize {
  /**
   * Declaration order sets the ordinal, so reordering changes ordinal and compareTo results.
   */
  SMALL,
  MEDIUM,
  LARGE,
}
