/*
 * Holds two composable lambdas that each call AppHelpScreen with fixed sample values, so the
 * screen renders without live data. The first fills every argument. The second passes null for the
 * first six, which the first fills with name, company, phone, email and two remote-installer
 * entries.
 */
package com.dradalor.mmw.apphelp.view

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledAction

// Preview content for AppHelpScreen.
internal object `ComposableSingletons$AppHelpScreenKt` {
  /**
   * Only the email and supportLink entries get a trailing empty lambda here. The two named
   * arguments at the end follow positional values, so these values must stay in AppHelpScreen's
   * parameter order.
   */
  internal val lambda_1: @Composable () -> Unit = {
    AppHelpScreen(
        LabeledAction("Jamie", "Name"),
        LabeledAction("Example Co", "Company"),
        LabeledAction("555-555-5555", "Phone"),
        LabeledAction("installer@mail.example", "Email") {},
        LabeledAction(
            "remote installer", "Description of remote installer button goes here blah blah etc"),
        LabeledAction(
            "remote installer", "Description of remote installer button goes here blah blah etc"),
        false,
        {},
        LabeledAction("support.example", "supportLink") {},
        LabeledAction("support@mail.example", "supportEmail"),
        LabeledAction("810-555-5555", "supportHotline"),
        LabeledAction("submitSupportLogs"),
        LabeledAction("privacySettings"),
        LabeledAction("resiLegal"),
        LabeledAction("commercialLegal"),
        LabeledAction("featureOverride"),
        "Version 999.999.999",
        null,
        testingGroup = "someTestingGroup",
        accountInfo = LabeledAction("1111.2222.fakeGuid.55", "accountGuid"))
  }

  /**
   * A positional null follows the named appVersion argument. Kotlin accepts this only while every
   * named argument sits in its own declared position, so reordering AppHelpScreen's parameters
   * would break this call.
   */
  internal val lambda_2: @Composable () -> Unit = {
    AppHelpScreen(
        null,
        null,
        null,
        null,
        null,
        null,
        false,
        {},
        supportLink = LabeledAction("support.example", "supportLink") {},
        supportEmail = LabeledAction("support@mail.example", "supportEmail"),
        supportHotline = LabeledAction("810-555-5555", "supportHotline"),
        submitLogs = LabeledAction("submitSupportLogs"),
        privacySettings = LabeledAction("privacySettings"),
        resiLegalInfo = LabeledAction("resiLegal"),
        commLegalInfo = LabeledAction("commercialLegal"),
        appFeatures = LabeledAction("featureOverride"),
        appVersion = "Version 999.999.999",
        null,
        testingGroup = "someTestingGroup",
        accountInfo = LabeledAction("1111.2222.fakeGuid.55", "accountGuid"))
  }
}
