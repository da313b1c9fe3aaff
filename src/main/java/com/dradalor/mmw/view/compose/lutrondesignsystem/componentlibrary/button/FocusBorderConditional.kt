/*
 * Function object that applies focusBorder to whatever modifier it receives.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

import androidx.compose.ui.Modifier

internal object FocusBorderConditional : (Modifier) -> Modifier {
  override fun invoke(modifier: Modifier): Modifier = modifier.focusBorder()
}
