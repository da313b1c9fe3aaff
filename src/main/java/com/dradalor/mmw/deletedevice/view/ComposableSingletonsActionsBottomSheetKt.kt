/*
 * Holds three fixed composable lambdas for the actions bottom sheet. One draws a drag handle
 * tinted with the theme's secondary container color. The other two render a sheet under a fixed
 * title with two labeled actions, and neither action's callback does anything.
 */
package com.dradalor.mmw.deletedevice.view

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.kmm.utils.drawableResIdOrNull
import com.dradalor.unifiedbackend.concept.Concept

@OptIn(ExperimentalMaterial3Api::class)
object `ComposableSingletons$ActionsBottomSheetKt` {
  internal val lambda_1: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle(color=MaterialTheme.colorScheme.secondaryContainer)
  }


  /**
   * Pairs a deactivate icon with a delete icon, and the second label names both steps in one
   * entry.
   */
  internal val lambda_2: @Composable () -> Unit = {
    ActionsBottomSheet("Sunnata Keypad", listOf(LabeledAction(drawableResIdOrNull(Concept.DEACTIVATE),
        "Deactivate", fun (): Unit {
      }
    ), LabeledAction(drawableResIdOrNull(Concept.DELETE), "Deactivate + Delete", fun (): Unit {
    })))
  }


  /**
   * Same shape as lambda_2 but built from the activate and delete concepts; both handlers are
   * empty, so tapping either entry has no effect.
   */
  internal val lambda_3: @Composable () -> Unit = {
    ActionsBottomSheet("Sunnata Keypad", listOf(LabeledAction(drawableResIdOrNull(Concept.ACTIVATED),
        "Activate", fun (): Unit {
      }
    ), LabeledAction(drawableResIdOrNull(Concept.DELETE), "Delete", fun (): Unit {
    })))
  }
}
