/*
 * Supplies two composable samples for AppInfoSection. The first has every action and the account
 * entry set. The second leaves privacy, features, group and account null, giving a sparse version
 * of the section.
 */
package com.dradalor.mmw.apphelp.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledAction

// Preview content for AppInfoSection.
internal object `ComposableSingletons$AppInfoSectionKt` {
  internal val lambda_1: @Composable () -> Unit = {
    AppInfoSection(
        LabeledAction("privacy") {},
        LabeledAction("resi legal") {},
        LabeledAction("comm legal") {},
        LabeledAction("features") {},
        "version one billion",
        {},
        "group",
        LabeledAction("123-4676-1231", "Account") {})
  }

  /**
   * The resi-legal action here has no trailing lambda, unlike the comm-legal one.
   */
  internal val lambda_2: @Composable () -> Unit = {
    AppInfoSection(
        null,
        LabeledAction("resi legal"),
        LabeledAction("comm legal") {},
        null,
        "version one billion",
        {},
        null,
        null)
  }
}
