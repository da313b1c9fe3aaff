/*
 * Shows the installer's contact details and remote-assistance entries as one section. The first
 * overload reads each attribute of a ContractorInfoLAG through UiAttributeData and turns it into a
 * LabeledAction. It also derives a loading flag, then hands everything to the second overload. The
 * second overload only renders, treating each null argument as absent. The previews call that
 * renderer directly with fixed values for the full, loading and partial cases.
 */
package com.dradalor.mmw.apphelp.view

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.view.compose.composable.ButtonRow
import com.dradalor.mmw.view.compose.composable.SectionWrapper
import com.dradalor.mmw.view.compose.composable.TitleSubtitleRow
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.apphelp.lag.ContractorInfoLAG
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n

@Composable
fun InstallerInfoSection(contractorInfoLAG: ContractorInfoLAG, modifier: Modifier = Modifier) {
    // The with block lets the calls below use UiAttributeData's members, such as readable, without
    // qualifying them.
    with(UiAttributeData) {
        // Name and company are built without an action, so their rows only show a label and value.
        // Phone number and email below pass execute as their action.
        val name = UiAttributeData.collectBasicState(
            contractorInfoLAG.name,
        ).value.readable { it ->
            LabeledAction(value = it, label = concept.getLocalizedString())
        }

        val company = UiAttributeData.collectBasicState(
            contractorInfoLAG.company
        ).value.readable { it ->
            LabeledAction(value = it, label = concept.getLocalizedString())
        }

        val phoneNumber = UiAttributeData.collectBasicState(
            contractorInfoLAG.phoneNumber
        ).value.readable { it ->
            LabeledAction(value = it, label = concept.getLocalizedString(), action = execute)
        }

        val email = UiAttributeData.collectBasicState(
            contractorInfoLAG.email
        ).value.readable { it ->
            LabeledAction(value = it, label = concept.getLocalizedString(), action = execute)
        }

        // This ignores the attribute's value and uses fixed localized strings instead. Its action
        // writes Unit to the attribute, so the row acts as a trigger. Its title text is the same
        // as the remote installer row; only the subtitle differs.
        val shareSystemSideEffect = UiAttributeData.collectBasicState(
            contractorInfoLAG.shareSystem
        ).value.readable { ->
            LabeledAction(
                value = L10n.lblGetRemoteAssistanceInstaller(), label = L10n.lblRemoteAccessDradalorProfessionalSubtitle(), action = write(Unit)
            )
        }

        // The subtitle puts the installer label inside the remote-assistance text, lowercased with
        // the current locale.
        val remoteInstallerSideEffect = UiAttributeData.collectBasicState(
            contractorInfoLAG.remoteInstaller
        ).value.readable { ->
            LabeledAction(
                value = L10n.lblGetRemoteAssistanceInstaller(), label = L10n.lblRemoteAssistanceSubtitle(L10n.labelInstaller().toLowerCase(Locale.current)), action = write(
                        Unit)
            )
        }

        // The get lambda makes this state the result of checking whether the loading attribute's
        // mode includes AccessMode.R.
        val loading = UiAttributeData.collectAsState(
            contractorInfoLAG.loading,
            get = { it.mode.contains(AccessMode.R) }
        ).value

        // A null loading value counts as not loading, so the section still renders.
        InstallerInfoSection(
            name=name,
            company=company,
            phoneNumber=phoneNumber,
            email=email,
            shareSystem=shareSystemSideEffect,
            remoteInstaller=remoteInstallerSideEffect,
            loading= loading.value ?: false,
            modifier = modifier,
        )
    }
}

/**
 * Stateless renderer with no attribute collection, so previews and callers can pass plain values.
 */
@Composable
fun InstallerInfoSection(
    name: LabeledAction<String>?,
    company: LabeledAction<String>?,
    phoneNumber: LabeledAction<String>?,
    email: LabeledAction<String>?,
    shareSystem: LabeledAction<String>?,
    remoteInstaller: LabeledAction<String>?,
    loading:Boolean,
    modifier: Modifier =Modifier
) {
    // Nothing is shown while loading or when no contact details are available
    if (loading) {
        return
    }
    // Only the four contact fields decide whether anything is drawn. If all four are null, the
    // section is skipped even when remoteInstaller or shareSystem are present.
    if (name == null && company == null && phoneNumber == null && email == null) {
        return
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        SectionWrapper(
            header = L10n.labelInstallerInformation()
        ) {

            // The name row has no divider, while each later contact row draws a divider first.
            // With name null and company present, the section therefore opens with a divider above
            // company.
            if (name != null) {
                ButtonRow(
                    data = name,
                    modifier = Modifier.padding(end = 10.dp),
                    transform = { it }
                )
            }
            if (company != null) {
                DividerComponent(
                    axis = DividerAxis.HORIZONTAL,
                )
                ButtonRow(data = company, modifier = Modifier.padding(end=10.dp), transform = { it })
            }
            if (phoneNumber != null) {
                DividerComponent(axis = DividerAxis.HORIZONTAL)
                ButtonRow(data = phoneNumber, modifier = Modifier.padding(end=10.dp), transform = { it })
            }
            if (email != null) {
                DividerComponent(axis = DividerAxis.HORIZONTAL)
                ButtonRow(data = email, modifier = Modifier.padding(end=10.dp), transform = { it })
            }
        }


        // Both title/subtitle rows share this padding. The rows sit outside SectionWrapper, below
        // the contact block, in the same Column.
        val shareSystemModifier = Modifier
            .padding(start = 15.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
        // The remote installer row comes before share system. Each is followed by its own divider,
        // so the last present row is closed by a line.
        if (remoteInstaller != null) {
            TitleSubtitleRow(data = remoteInstaller, modifier = shareSystemModifier)
            DividerComponent(axis = DividerAxis.HORIZONTAL)
        }

        if (shareSystem != null) {
            TitleSubtitleRow(data = shareSystem, modifier = shareSystemModifier)
            DividerComponent(axis = DividerAxis.HORIZONTAL)
        }
    }
}


/**
 * All six entries are present, so every row and divider is drawn.
 */
@Preview(showBackground = true)
@Composable
private fun AllDataPresent() {
    DradalorThemePreview {
        Column(modifier = Modifier.padding(8.dp)) {
            InstallerInfoSection(
                name = LabeledAction(value = "label"),
                company = LabeledAction(value = "label"),
                phoneNumber = LabeledAction(value = "label"),
                email = LabeledAction(value = "label"),
                shareSystem = LabeledAction(value = "label"),
                remoteInstaller = LabeledAction(value = "label"),
                loading = false
            )
        }
    }
}


/**
 * Loading is true, so the renderer returns at once and this preview shows nothing despite the
 * filled-in data.
 */
@Preview(showBackground = true)
@Composable
private fun Loading() {
    DradalorThemePreview {
        Column(modifier = Modifier.padding(8.dp)) {
            InstallerInfoSection(
                name = LabeledAction(value = "label"),
                company = LabeledAction(value = "label"),
                phoneNumber = LabeledAction(value = "label"),
                email = LabeledAction(value = "label"),
                shareSystem = LabeledAction(value = "label"),
                remoteInstaller = LabeledAction(value = "label"),
                loading = true
            )
        }
    }
}


/**
 * Night-mode preview on a black background with only the contact fields. It shows the section
 * ending after email, with no title/subtitle rows.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun SomeDataPresent() {
    DradalorThemePreview {
        Column(modifier = Modifier.padding(8.dp)) {
            InstallerInfoSection(
                name = LabeledAction(value = "label"),
                company = LabeledAction(value = "label"),
                phoneNumber = LabeledAction(value = "label"),
                email = LabeledAction(value = "label"),
                shareSystem = null,
                remoteInstaller = null,
                loading = false
            )
        }
    }
}
