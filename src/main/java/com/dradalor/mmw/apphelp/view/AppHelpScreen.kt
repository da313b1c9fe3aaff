/*
 * Builds the app help screen as one vertically scrolling column of three sections: installer or
 * contractor details on top, customer assistance in the middle and app information at the bottom.
 * One public overload takes three grouped data objects and hands each to its section. The other
 * takes every entry as a separate nullable LabeledAction, string or callback and forwards them
 * unchanged. Both delegate layout to the private AppHelpStructure, which places the sections and
 * gives each one its spacing Modifier. Two previews render the field-by-field overload, once with
 * installer data and once with the installer fields set to null.
 */
package com.dradalor.mmw.apphelp.view

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.apphelp.lag.AppInfoLAG
import com.dradalor.unifiedbackend.apphelp.lag.ContractorInfoLAG
import com.dradalor.unifiedbackend.apphelp.lag.CustomerAssistanceLAG

/**
 * App Help screen.
 *
 * @param appInfoLAG Data for the app info section
 * @param contractorInfoLAG Data for contractor information
 * @param customerAssistanceLAG Data for customer assistance section
 */
@Composable
fun AppHelpScreen(
    appInfoLAG: AppInfoLAG,
    contractorInfoLAG: ContractorInfoLAG,
    customerAssistanceLAG: CustomerAssistanceLAG,
    modifier: Modifier = Modifier
) {
    // The slot decides each section's position, so moving a call between top, middle and bottom
    // reorders the screen. The lambda's it is the spacing Modifier supplied by AppHelpStructure.
    // The caller's modifier goes only to the outer column.
    AppHelpStructure(
        top = { InstallerInfoSection(contractorInfoLAG, it) },
        middle = { CustomerAssistanceSection(customerAssistanceLAG, it) },
        bottom = { AppInfoSection(appInfoLAG, it) },
        modifier = modifier
    )
}

/**
 * loading reaches only the installer section, and routeToOTP reaches only the assistance section.
 * Null entries are passed on as they are, so how an absent item looks is decided inside the
 * section composables.
 */
@Composable
fun AppHelpScreen(
    name: LabeledAction<String>?,
    company: LabeledAction<String>?,
    phoneNumber: LabeledAction<String>?,
    email: LabeledAction<String>?,
    shareSystem: LabeledAction<String>?,
    remoteInstaller: LabeledAction<String>?,
    loading: Boolean,
    routeToOTP: () -> Unit,
    supportLink: LabeledAction<String>?,
    supportEmail: LabeledAction<String>?,
    supportHotline: LabeledAction<String>?,
    submitSupportLogs: LabeledAction<String>?,
    privacySettings: LabeledAction<String>?,
    resiLegal: LabeledAction<String>?,
    commercialLegal: LabeledAction<String>?,
    featureOverride: LabeledAction<String>?,
    version: String?,
    localDemo: (() -> Unit)?,
    testingGroup: String?,
    accountGuid: LabeledAction<String>?,
    modifier: Modifier = Modifier
) {
    // The section calls pass their arguments by position, and most of them share the type
    // LabeledAction<String>. Reordering a section's parameters would therefore still compile but
    // silently swap entries, such as supportLink and supportEmail.
    AppHelpStructure(
        top = {
            InstallerInfoSection(
                name,
                company,
                phoneNumber,
                email,
                shareSystem,
                remoteInstaller,
                loading,
                it)
        },
        middle = {
            CustomerAssistanceSection(
                routeToOTP,
                supportLink,
                supportEmail,
                supportHotline,
                submitSupportLogs,
                it)
        },
        bottom = {
            AppInfoSection(
                privacySettings,
                resiLegal,
                commercialLegal,
                featureOverride,
                version,
                localDemo,
                testingGroup,
                accountGuid,
                it)
        },
        modifier = modifier
    )
}

/**
 * Renders in night mode on a black background with every entry filled in except submitSupportLogs,
 * which is null.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun AllDataPresent() {
    // The screen reads theme values, so the preview has to be wrapped in the preview theme to
    // render.
    DradalorThemePreview {
        AppHelpScreen(
            name = LabeledAction("Locally Delivered", action = {}),
            company = LabeledAction("Example Lighting Co", action = {}),
            phoneNumber = LabeledAction("555-0100", action = {}),
            email = LabeledAction("installer@example.com", action = {}),
            shareSystem = LabeledAction("Share System") {},
            loading = false,
            remoteInstaller = LabeledAction("ABC-abc-0123") {},
            modifier = Modifier.fillMaxSize(),
            supportEmail = LabeledAction("Email") {},
            supportLink = LabeledAction("Getting Started Contents") { },
            supportHotline = LabeledAction("1-800-555-6666") {},
            routeToOTP = {},
            submitSupportLogs = null,
            privacySettings = LabeledAction("Google Privacy Sandbox") {},
            resiLegal = LabeledAction("Open Source Licences") {},
            commercialLegal = LabeledAction("Dradalor Licences") {},
            featureOverride = LabeledAction("Store Data") {},
            version = "Developer",
            localDemo = {},
            testingGroup = "QA Tests",
            accountGuid = LabeledAction("00000000-0000-0000-0000-000000000000") {}
        )
    }
}

/**
 * Uses the default light background. name, company, phoneNumber, email and remoteInstaller are
 * null, while shareSystem still has a value.
 */
@Preview(showBackground = true)
@Composable
private fun NoInstaller() {
    DradalorThemePreview {
        AppHelpScreen(
            name = null,
            company = null,
            phoneNumber = null,
            email = null,
            shareSystem = LabeledAction("Share System") {},
            remoteInstaller = null,
            loading = false,
            modifier = Modifier.fillMaxSize(),
            supportEmail = LabeledAction("Email") {},
            supportLink = LabeledAction("Getting Started Contents") { },
            supportHotline = LabeledAction("1-800-555-6666") {},
            routeToOTP = {},
            submitSupportLogs = null,
            privacySettings = LabeledAction("Google Privacy Sandbox") {},
            resiLegal = LabeledAction("Open Source Licences") {},
            commercialLegal = LabeledAction("Dradalor Licences") {},
            featureOverride = LabeledAction("Store Data") {},
            version = "Developer",
            localDemo = {},
            testingGroup = "QA Tests",
            accountGuid = LabeledAction("00000000-0000-0000-0000-000000000000") {}
        )
    }
}

/**
 * The three slots are composables that take a Modifier, so the callers decide the content and this
 * function decides the order and spacing.
 */
@Composable
private fun AppHelpStructure(
    top: (@Composable (Modifier) -> Unit),
    middle: (@Composable (Modifier) -> Unit),
    bottom: (@Composable (Modifier) -> Unit),
    modifier: Modifier = Modifier
) {
    // verticalScroll comes after the caller's modifier. With fillMaxSize, for example, the column
    // first fills the screen and then scrolls its content inside that area. rememberScrollState
    // keeps the scroll position across recompositions.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each section receives a fresh Modifier rather than the caller's modifier, giving it a 30
        // dp gap above.
        top(Modifier.padding(top = 30.dp))
        middle(Modifier.padding(top = 30.dp))
        // Only the last section adds a 15 dp bottom padding, so the end of the scrolled content
        // does not sit flush against the column's edge.
        bottom(Modifier.padding(top = 30.dp, bottom = 15.dp))
    }
}
