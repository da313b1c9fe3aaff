/*
 * Renders the natural light optimization header: a label beside an on/off switch.
 * NaturalLightOptimizationHeaderView collects the title, subtitle and toggle state from an
 * NLOLabelToggleLAG through UiAttributeData. It turns the title into a LabeledAction whose click
 * runs the subtitle's execute, then passes everything to NLOHeaderViewSection. That section draws
 * a plain label, or, when day preview is enabled, a clickable label with a "view activity" link.
 * Switch changes go back to the LAG's toggle input, so the displayed state changes only after the
 * collected toggle state updates.
 */
package com.dradalor.mmw.nlo.view.composables

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.nlo.lag.NLOLabelToggleLAG
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Stacks the label over a "view activity" link with a trailing arrow; the caller's modifier
 * supplies the click handling and the width.
 */
@Composable
fun NLODayPreviewLabelAndViewActivitySection(nloLabel: String, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is held to one line and ellipsized, so a long name cannot push the switch out
        // of the row.
        Text(
            text = nloLabel,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = L10n.lblViewActivity(),
                style = MaterialTheme.typography.bodySmall.copy(
                    color = MaterialTheme.colorScheme.primary
                ),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )

            // The arrow is tinted like the link text and centred vertically against it, with end
            // padding so it stays clear of the switch.
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = "",
                modifier = Modifier.padding(
                    end = dimensionResource(R.dimen.medium)
                )
                    .size(dimensionResource(R.dimen.medium))
                    .align(Alignment.CenterVertically),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}

@Composable
fun NLOHeaderViewSection(
    projectNloLabel: LabeledAction<String>?,
    projectNloToggleState: Boolean,
    isDayPreviewEnabled: Boolean,
    modifier: Modifier = Modifier,
    projectToggleCallback: (Boolean) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null label only the switch is drawn, and Arrangement.Start places it at the row's
        // start.
        if(projectNloLabel != null) {
            if(isDayPreviewEnabled) {
                // Remembered so the same interaction source survives recompositions; passing
                // indication = null below means a tap shows no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                // weight(1f) gives the label all width the switch does not use, so the switch
                // stays at the row's end.
                NLODayPreviewLabelAndViewActivitySection(
                    projectNloLabel.value,
                    Modifier.fillMaxWidth()
                        .weight(1f)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                projectNloLabel.action?.invoke()
                                      },
                        )
                )
            } else {
                // Without day preview the label is plain text that cannot be clicked.
                Text(
                    text = projectNloLabel.value,
                    modifier = Modifier
                        .weight(1f),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }

        // The switch only reflects projectNloToggleState; a tap reports the requested value
        // through the callback and relies on the caller to supply the new state.
        Switch(
            checked = projectNloToggleState,
            onCheckedChange = { projectToggleCallback(it) },
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colorScheme.primary,
                checkedTrackColor = MaterialTheme.colorScheme.primary,
                uncheckedThumbColor = MaterialTheme.colorScheme.onSurfaceVariant,
                uncheckedTrackColor = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        )
    }
}

/**
 * Each preview renders in both light mode and dark night mode, and the two functions cover both
 * branches of isDayPreviewEnabled.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun NLOHeaderViewSectionDayPreviewDisabled() {
    DradalorThemePreview {
        NLOHeaderViewSection(
            projectNloLabel = LabeledAction("NLO Label") { },
            projectNloToggleState = true,
            isDayPreviewEnabled = false,
            projectToggleCallback = { } )
    }
}

@Preview(showBackground = true)
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun NLOHeaderViewSectionDayPreviewEnabled() {
    DradalorThemePreview {
        NLOHeaderViewSection(
            projectNloLabel = LabeledAction("NLO Label") { },
            projectNloToggleState = false,
            isDayPreviewEnabled = true,
            projectToggleCallback = { } )
    }
}

@Composable
fun NaturalLightOptimizationHeaderView(
    nloLabelToggleLAG: NLOLabelToggleLAG?,
    isDayPreviewEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // A null LAG renders nothing.
    nloLabelToggleLAG?.apply {
        val nloTitle = UiAttributeData.collectBasicState(title).value
        val nloSubTitle = UiAttributeData.collectBasicState(subTitle).value
        // The header is drawn only when the toggle's inner value is non-null; otherwise nothing
        // appears, not even the label.
        UiAttributeData.collectBasicState(toggle).value.value?.let { nloIsEnabled ->

            val projectNloLabel = UiAttributeData.readable(nloTitle) { title ->
                LabeledAction(title, action = nloSubTitle.execute) }

            // Tapping the label invokes the subtitle's execute, while flipping the switch sends
            // the new boolean to toggle.input.
            NLOHeaderViewSection(
                projectNloLabel = projectNloLabel,
                projectNloToggleState = nloIsEnabled,
                isDayPreviewEnabled = isDayPreviewEnabled,
                modifier = modifier,
                projectToggleCallback = { toggle.input(it) }
            )
        }
    }
}
