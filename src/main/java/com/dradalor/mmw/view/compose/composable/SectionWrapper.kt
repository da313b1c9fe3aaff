/*
 * Wraps caller-supplied content in a titled section: an uppercased header label, a horizontal
 * divider, an indented column holding the content, and a closing divider. The header reacts only
 * to long presses and forwards them to the optional handler. Three previews render the same sample
 * section under the default preview theme, a night-mode configuration, and the activation theme.
 */
package com.dradalor.mmw.view.compose.composable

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

import java.util.Locale

@Composable
fun SectionWrapper(
    header: String,
    modifier: Modifier = Modifier,
    // Optional long-press handler for the section title.
    onHeaderLongClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // remember keeps the same interaction source across recompositions, and passing null
        // indication below means pressing the header draws no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Locale.ROOT makes the uppercasing independent of the device locale, so "title" becomes
        // "TITLE" even where locale rules would turn "i" into a dotted capital.
        Text(
            text = header.uppercase(Locale.ROOT),
            modifier = Modifier
                .padding(bottom = 10.dp, start = 15.dp)
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { /* no-op, keeps effect scoped to long-click only */ },
                    onLongClick = { onHeaderLongClick?.invoke() }
                ),
            style = MaterialTheme.typography.labelMedium
        )
        DividerComponent(DividerAxis.HORIZONTAL)
        // The 15 dp start padding matches the header's start inset, so the content lines up under
        // the title text.
        Column(
            modifier = Modifier.padding(start = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
        // The second divider closes the section, so stacked sections keep a line between them.
        DividerComponent(DividerAxis.HORIZONTAL)
    }
}

@Preview(showBackground = true)
@Composable
private fun Basic() {
    DradalorThemePreview {
        SectionWrapper("Section Title 1") {
            ButtonRow("Building Overview", null, {})
            DividerComponent(axis = DividerAxis.HORIZONTAL)
            ButtonRow("System Network", null, {})
        }
    }
}

@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF000000,
    showBackground = true
)
@Composable
private fun Dark() {
    // Uses the same theme as Basic; only the preview configuration differs, with night mode and a
    // black background.
    DradalorThemePreview {
        SectionWrapper("Section Title 1") {
            ButtonRow("Building Overview", null, {})
            DividerComponent(axis = DividerAxis.HORIZONTAL)
            ButtonRow("System Network", null, {})
        }
    }
}

@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF000000,
    showBackground = true
)
@Composable
private fun Activation() {
    ActivationThemePreview {
        SectionWrapper("Section Title 1") {
            ButtonRow("Building Overview", null, {})
            DividerComponent(axis = DividerAxis.HORIZONTAL)
            ButtonRow("System Network", null, {})
        }
    }
}
