package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

/**
 * Horizontal behavior variants for Button.
 *
 * **FILL**: Button will fill the width of its parent, it will fill any available space allotted to
 * it.
 *
 * **HUG**: Button width is defined by its content.
 */
enum class HorizontalBehavior {
  /**
   * Declaration order sets the ordinal, so reordering changes ordinal-based comparisons.
   */
  FILL,
  HUG,
}
