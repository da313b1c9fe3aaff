/*
 * Renders a customer assistance section in Compose, split into a stateful overload and a stateless
 * overload. The stateful overload reads four sources from a CustomerAssistanceLAG through
 * collectBasicState and turns each into a nullable LabeledAction with readable. It then hands
 * those actions, plus a callback that sends Unit to the oneTimePassword input, to the stateless
 * overload. The stateless overload draws a header section holding the link, email and hotline
 * rows, followed by a separate column for submitting support logs. Two previews call the stateless
 * overload, one with every action present and one with all of them null.
 */
package com.dradalor.mmw.apphelp.view

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.view.compose.composable.ButtonRow
import com.dradalor.mmw.view.compose.composable.SectionWrapper
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectBasicState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.readable
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.apphelp.lag.CustomerAssistanceLAG
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.utility.L10n

@Composable
fun CustomerAssistanceSection(customerAssistanceLAG: CustomerAssistanceLAG, modifier: Modifier = Modifier) {
    // The four values are read through `by` delegation with the runtime getValue, so a change in
    // any collected state recomposes this function.
    val supportLink by customerAssistanceLAG.supportLink.collectBasicState()
    val supportEmail by customerAssistanceLAG.supportEmail.collectBasicState()
    val supportHotline by customerAssistanceLAG.supportHotline.collectBasicState()
    val submitSupportLogs by customerAssistanceLAG.submitSupportLogs.collectBasicState()
    // Only the header long-press reaches the OTP input. A support item that readable turns into
    // null is hidden by the stateless overload below.
    CustomerAssistanceSection(
        routeToOTP = { customerAssistanceLAG.oneTimePassword.input(Unit) },
        supportLink = supportLink.readable { it -> LabeledAction(it, L10n.lblDradalorSupport(), execute) },
        supportEmail = supportEmail.readable { it -> LabeledAction(it, concept.getLocalizedString(), execute) },
        supportHotline = supportHotline.readable { it -> LabeledAction(it, L10n.lblHotline(), execute) },
        submitSupportLogs = submitSupportLogs.readable { ->
            LabeledAction(L10n.lblSubmitSupportLogs(), action = write(Unit))
        },
        modifier = modifier,
    )
}

/**
 * Every parameter except routeToOTP and modifier is nullable, and a null action leaves out its row
 * entirely.
 */
@Composable
fun CustomerAssistanceSection(
    routeToOTP: () -> Unit,
    supportLink: LabeledAction<String>?,
    supportEmail: LabeledAction<String>?,
    supportHotline: LabeledAction<String>?,
    submitSupportLogs: LabeledAction<String>?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A long click on the header is the only place where routeToOTP is invoked.
        SectionWrapper(
            header = L10n.headerCustomerAssistance(),
            onHeaderLongClick = routeToOTP,
            content = {
                if (supportLink != null) {
                    // The link row has no divider of its own. Each later row draws a divider above
                    // itself, so when the link is null and the email is present, the email row
                    // still starts with a divider.
                    ButtonRow(supportLink, Modifier.padding(end = 10.dp)) { it }
                }
                if (supportEmail != null) {
                    DividerComponent(axis = DividerAxis.HORIZONTAL)
                    ButtonRow(supportEmail, Modifier.padding(end = 10.dp)) { it }
                }
                if (supportHotline != null) {
                    DividerComponent(axis = DividerAxis.HORIZONTAL)
                    ButtonRow(supportHotline, Modifier.padding(end = 10.dp)) { it }
                }
            },
        )
        // This column is placed 30dp below the section, outside the SectionWrapper content.
        Column(
            modifier = Modifier.padding(top = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This divider is drawn even when submitSupportLogs is null, so with every action null
            // the column still shows a single divider.
            DividerComponent(axis = DividerAxis.HORIZONTAL)
            if (submitSupportLogs != null) {
                // The logs row sets a 15dp start padding, unlike the section rows, which set only
                // end padding.
                ButtonRow(submitSupportLogs, Modifier.padding(start = 15.dp, end = 10.dp)) { it }
                DividerComponent(axis = DividerAxis.HORIZONTAL)
                // The warning text appears only together with the logs button, because both sit
                // inside the same null check.
                Text(
                    text = L10n.lblSupportInfoWarning(),
                    style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant),
                    modifier = Modifier.padding(start = 15.dp, top = 15.dp, end = 10.dp),
                )
            }
        }
    }
}

// Previews
@Preview(showBackground = true)
@Composable
private fun AllDataPresent() {
    // Fills all four actions with sample values so every row, divider and the warning text appear
    // together.
    DradalorThemePreview {
        CustomerAssistanceSection(
            routeToOTP = {},
            supportLink = LabeledAction("www.support.example", "Customer Support", {}),
            supportEmail = LabeledAction("help@support.example", "Customer Support", {}),
            supportHotline = LabeledAction("(555) 010-0100", "Customer Support", {}),
            submitSupportLogs = LabeledAction("Submit a Support Log", null, {}),

            )
    }
}

/**
 * Uses a night-mode configuration on a black background with every action null, showing the layout
 * with no rows and no logs button.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SomeDataPresent() {
    DradalorThemePreview {
        CustomerAssistanceSection(routeToOTP = {}, supportLink = null, supportEmail = null, supportHotline = null, submitSupportLogs = null)
    }
}
