/*
 * Two composable samples call CustomerAssistanceSection with the same values, except for the
 * second argument, which the second sample sets to null.
 */
package com.dradalor.mmw.apphelp.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledAction

// Preview content for CustomerAssistanceSection.
internal object `ComposableSingletons$CustomerAssistanceSectionKt` {
  internal val lambda_1: @Composable () -> Unit = {
    CustomerAssistanceSection(
        {},
        LabeledAction("www.google.com", "Support") {},
        LabeledAction("foo@bar.com", "E-mail"),
        LabeledAction("123-46-128", "Phone") {},
        LabeledAction("Submit Logs") {})
  }

  /**
   * Here the support entry is null. The e-mail entry again has no trailing lambda, while phone and
   * logs each get one.
   */
  internal val lambda_2: @Composable () -> Unit = {
    CustomerAssistanceSection(
        {},
        null,
        LabeledAction("foo@bar.com", "E-mail"),
        LabeledAction("123-46-128", "Phone") {},
        LabeledAction("Submit Logs") {})
  }
}
