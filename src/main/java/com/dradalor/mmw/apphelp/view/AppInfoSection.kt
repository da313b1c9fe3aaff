package com.dradalor.mmw.apphelp.view

import android.content.res.Configuration
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.view.compose.composable.ButtonRow
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.apphelp.lag.AppInfoLAG
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Stateful entry point that maps every AppInfoLAG attribute into the arguments of the stateless
 * overload and leaves all layout to it, so visual changes belong in that overload.
 */
@Composable
fun AppInfoSection(
    appInfoLAG: AppInfoLAG,
    modifier: Modifier = Modifier
) {
    // Each attribute is collected here, outside the mapping lambdas below, and only its current
    // value is kept for them to read.
    val privacySettings = UiAttributeData.collectBasicState(appInfoLAG.privacySettings).value
    val resiLegal = UiAttributeData.collectBasicState(appInfoLAG.resiLegal).value
    val commercialLegal = UiAttributeData.collectBasicState(appInfoLAG.commercialLegal).value
    val featureOverride = UiAttributeData.collectBasicState(appInfoLAG.featureOverride).value
    val version = UiAttributeData.collectBasicState(appInfoLAG.version).value
    val testingGroup = UiAttributeData.collectBasicState(appInfoLAG.testingGroup).value
    val accountGuid = UiAttributeData.collectBasicState(appInfoLAG.accountGuid).value

    // LocalContext can only be read during composition, so it is captured here for the clipboard
    // lambda, which runs later on a long press.
    val context = LocalContext.current
    // Row actions come from write(Unit) inside each readable lambda, not from handlers in this
    // file. Version becomes text through L10n.tvVersionInfo, and testingGroup skips readable and
    // casts its raw value to String?. For accountGuid, the GUID is the row value, concept supplies
    // the label, and the action copies the GUID to the clipboard under L10n.accountIdentifier("").
    AppInfoSection(
        privacySettings =
            UiAttributeData.readable(privacySettings) { ->
                LabeledAction(
                    value = L10n.lblPrivacySettings(),
                    action = write(Unit)
                )
            },
        resiLegal =
            UiAttributeData.readable(resiLegal) { ->
                LabeledAction(
                    value = L10n.lblLegalItems(),
                    action = write(Unit)
                )
            },
        commercialLegal =
            UiAttributeData.readable(commercialLegal) { ->
                LabeledAction(
                    value = L10n.lblCommercialLegalItems(),
                    action = write(Unit)
                )
            },
        modifier = modifier,
        featureOverride =
            UiAttributeData.readable(featureOverride) { ->
                LabeledAction(
                    value = "Feature Override",
                    action = write(Unit)
                )
            },
        version = UiAttributeData.readable(version) { it ->
            L10n.tvVersionInfo(it)
        },
        localDemo = { appInfoLAG.localDemo.input(Unit) },
        testingGroup = testingGroup.value as String?,
        accountGuid =
            UiAttributeData.readable(accountGuid) { it ->
                LabeledAction(
                    value = it,
                    label = concept.getLocalizedString(),
                    action = {
                        Utils.writeToClipboard(
                            context,
                            L10n.accountIdentifier(""),
                            it,
                            true
                        )
                    }
                )
            }
    )
}

/**
 * Light preview with every argument set, so all four rows and all three footer lines appear.
 */
@Preview(showBackground = true)
@Composable
private fun AllDataPresent() {
    DradalorThemePreview {
        AppInfoSection(
            privacySettings = LabeledAction(value = "Privacy Settings", action = {}),
            resiLegal = LabeledAction(value = "ResiLegal Label", action = {}),
            commercialLegal = LabeledAction(value = "Commercial Legal Link", action = {}),
            version = "1.0",
            testingGroup = "Beta",
            featureOverride = LabeledAction(value = "Feature Override", action = {}),
            accountGuid = LabeledAction(
                value = "123e4567-e89b-12d3-a456-426614174000",
                label = "Test Label for GUID",
                action = {}
            ),
            localDemo = { }
        )
    }
}

/**
 * Night-mode preview in which three rows and the account line are null, showing that absent items
 * disappear together with their dividers.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun SomeDataPresent() {
    DradalorThemePreview {
        AppInfoSection(
            privacySettings = null,
            resiLegal = null,
            commercialLegal = LabeledAction(value = "Some Commercial Legal Link", action = {}),
            version = "1.0",
            testingGroup = "Beta",
            featureOverride = null,
            accountGuid = null,
            localDemo = { }
        )
    }
}

/**
 * Basic app info UI with the given [LabeledAction]s bound to clicks.
 */
@Composable
fun AppInfoSection(
    privacySettings: LabeledAction<String>?,
    resiLegal: LabeledAction<String>?,
    commercialLegal: LabeledAction<String>?,
    featureOverride: LabeledAction<String>?,
    version: String?,
    localDemo: (() -> Unit)?,
    testingGroup: String?,
    accountGuid: LabeledAction<String>?,
    modifier: Modifier = Modifier,
) {

    // A divider sits above the first row and each present row adds its own divider beneath, so if
    // all four rows are null only the top divider remains.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DividerComponent(axis = DividerAxis.HORIZONTAL)
        privacySettings?.let {
            // The identity transform hands the row's String value to ButtonRow unchanged.
            ButtonRow(
                data = it,
                modifier = Modifier.padding(start = 15.dp, end = 10.dp),
                transform = { it }
            )
            DividerComponent(axis = DividerAxis.HORIZONTAL)
        }
        resiLegal?.let {
            // Uses the same 15dp start and 10dp end inset as the other rows; change all four
            // together to keep them aligned.
            ButtonRow(
                data = it,
                modifier = Modifier.padding(start = 15.dp, end = 10.dp),
                transform = { it }
            )
            DividerComponent(axis = DividerAxis.HORIZONTAL)
        }
        commercialLegal?.let {
            ButtonRow(
                data = it,
                modifier = Modifier.padding(start = 15.dp, end = 10.dp),
                transform = { it }
            )
            DividerComponent(axis = DividerAxis.HORIZONTAL)
        }
        featureOverride?.let {
            ButtonRow(
                data = it,
                modifier = Modifier.padding(start = 15.dp, end = 10.dp),
                transform = { it }
            )
            DividerComponent(axis = DividerAxis.HORIZONTAL)
        }

        // The footer is centred in the outer Column and starts 30dp below the last divider.
        Column(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    top = 30.dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Version and Testing Group info
            if (version != null || testingGroup != null) {
                // The two parts are always joined by one space. "1.0" with "Beta" gives "1.0
                // Beta", "1.0" with null gives "1.0 " and null with "Beta" gives " Beta".
                val versionText = "${version ?: ""} ${testingGroup ?: ""}"
                // remember keeps one interaction source per text across recompositions. indication
                // = null means a press shows no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                // Only a long press has an effect: onClick is empty, and onLongClick calls
                // localDemo when it is non-null.
                Text(
                    text = versionText,
                    modifier = Modifier
                        .combinedClickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onLongClick = { localDemo?.invoke() },
                            onClick = {})
                    ,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    ),
                    textAlign = TextAlign.Center,
                )
            }

            // Account GUID
            accountGuid?.let {
                val guidText = "${accountGuid.label} ${accountGuid.value}"
                val interactionSource = remember { MutableInteractionSource() }

                // A long press runs the identifier's own action, which in the stateful overload
                // copies the GUID to the clipboard.
                Text(
                    text = guidText,
                    modifier =
                        Modifier
                            .padding(bottom = 5.dp)
                            .combinedClickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onLongClick = { accountGuid.action?.invoke() },
                                onClick = {})
                    ,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    ),
                    textAlign = TextAlign.Center,
                )
            }

            val copyrightInfo = L10n.footerCopyrightInfo()
            val interactionSource = remember { MutableInteractionSource() }

            Text(
                text = copyrightInfo,
                modifier = Modifier
                    .combinedClickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onLongClick = { localDemo?.invoke() },
                        onClick = {})
                ,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                ),
                textAlign = TextAlign.Center,
            )

        }
    }
}
