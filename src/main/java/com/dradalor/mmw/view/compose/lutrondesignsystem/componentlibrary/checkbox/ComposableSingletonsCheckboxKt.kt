/*
 * Builds a fixed gallery of Checkbox calls with one column per size, each holding bare, labelled,
 * indeterminate, disabled and focus-bordered rows. The groups are 20 scaled units apart and the
 * rows 8 apart. lambda_2 draws that gallery inside DesignSystemTheme.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.checkbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme

// Preview content showing every checkbox variant in both sizes
internal object `ComposableSingletons$CheckboxKt` {
  /**
   * Rows that pass no type use whatever default Checkbox declares; only the third row of each
   * group passes INDETERMINATE.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(dpScaled(20)), horizontalAlignment = Alignment.Start) {
      Column(verticalArrangement = Arrangement.spacedBy(dpScaled(8)), horizontalAlignment = Alignment.Start) {
        Checkbox(size = CheckboxSize.MEDIUM)
        Checkbox(size = CheckboxSize.MEDIUM, label = "Single Medium")
        Checkbox(size = CheckboxSize.MEDIUM, type = CheckboxType.INDETERMINATE, label = "Indeterminate Medium")
        Checkbox(size = CheckboxSize.MEDIUM, label = "Disabled Medium", enabled = false)
        // Focus styling here comes from the modifier rather than from a Checkbox parameter; the
        // large group passes 12 instead of 8.
        Checkbox(modifier = Modifier.focusBorder(dpScaled(8)), size = CheckboxSize.MEDIUM, label = "Focused Medium")
      }

      Column(verticalArrangement = Arrangement.spacedBy(dpScaled(8)), horizontalAlignment = Alignment.Start) {
        Checkbox(size = CheckboxSize.LARGE)
        Checkbox(size = CheckboxSize.LARGE, label = "Single Large")
        Checkbox(size = CheckboxSize.LARGE, type = CheckboxType.INDETERMINATE, label = "Indeterminate Large")
        Checkbox(size = CheckboxSize.LARGE, label = "Disabled Large", enabled = false)
        Checkbox(modifier = Modifier.focusBorder(dpScaled(12)), size = CheckboxSize.LARGE, label = "Focused Large")
      }
    }
  }

  /**
   * lambda_1 is read only when this lambda runs, so the gallery is always drawn inside
   * DesignSystemTheme.
   */
  internal val lambda_2: @Composable () -> Unit = {
    DesignSystemTheme(content = `ComposableSingletons$CheckboxKt`.lambda_1)
  }
}
