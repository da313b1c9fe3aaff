/*
 * Appends a circular primary-color border of dpScaled(2) width, then dpScaled(4) padding, to the
 * receiver modifier.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.dpScaled

@Composable
internal fun Modifier.focusBorderModifier(): Modifier {
  // Border precedes padding, so the padding insets content inside the ring instead of pushing the
  // ring outward.
  val focusBorderModifier =
      Modifier.border(
              BorderStroke(dpScaled(2), MaterialTheme.colorScheme.primary),
              CircleShape
          )
          .padding(dpScaled(4))

  return then(focusBorderModifier)
}
