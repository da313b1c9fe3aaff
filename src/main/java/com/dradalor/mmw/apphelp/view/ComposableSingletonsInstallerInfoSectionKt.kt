/*
 * Three composable samples pass fixed values to InstallerInfoSection. The first is a full set with
 * the final flag false. The second is sparse, with name, phone and both described actions null.
 * The third repeats the full set with the flag true. Comparing lambda_1 with lambda_3 isolates
 * what that final Boolean changes, since it is their only difference.
 */
package com.dradalor.mmw.apphelp.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledAction

// Preview content for InstallerInfoSection.
internal object `ComposableSingletons$InstallerInfoSectionKt` {
  internal val lambda_1: @Composable () -> Unit = {
    InstallerInfoSection(
        LabeledAction("Jamie", "Name") {},
        LabeledAction("Example Co", "Company") {},
        LabeledAction("555-555-5555", "Phone") {},
        LabeledAction("installer@mail.example", "Email") {},
        LabeledAction(
            "share system",
            "Description of sharing system button goes here blah blah etc") {},
        LabeledAction(
            "remote installer",
            "Description of remote installer button goes here blah blah etc") {},
        false)
  }

  /**
   * Only company and email are given, each with a trailing lambda, and the flag stays false as in
   * lambda_1.
   */
  internal val lambda_2: @Composable () -> Unit = {
    InstallerInfoSection(
        null,
        LabeledAction("Example Co", "Company") {},
        null,
        LabeledAction("installer@mail.example", "Email") {},
        null,
        null,
        false)
  }

  /**
   * Same arguments as lambda_1 except the final Boolean, which is true here.
   */
  internal val lambda_3: @Composable () -> Unit = {
    InstallerInfoSection(
        LabeledAction("Jamie", "Name") {},
        LabeledAction("Example Co", "Company") {},
        LabeledAction("555-555-5555", "Phone") {},
        LabeledAction("installer@mail.example", "Email") {},
        LabeledAction(
            "share system",
            "Description of sharing system button goes here blah blah etc") {},
        LabeledAction(
            "remote installer",
            "Description of remote installer button goes here blah blah etc") {},
        true)
  }
}
