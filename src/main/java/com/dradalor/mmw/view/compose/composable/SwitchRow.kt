/*
 * Draws a full-width row with a text label at the start and, only when a Boolean value is
 * supplied, a Material 3 switch at the far end with colors taken from the theme's color scheme.
 * The composable holds no state of its own. The three previews render the checked, unchecked and
 * hidden-switch cases under the preview theme.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

/**
 * toggleValue defaults to false, so the switch appears unchecked unless the caller passes null to
 * hide it. The checked state comes only from toggleValue, so the caller must pass the new value
 * from onCheckedChange back in, or the switch stays where it was.
 */
@Composable
fun SwitchRow(
    title: String,
    modifier: Modifier = Modifier,
    toggleValue: Boolean? = false,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // SpaceBetween pushes the switch to the far end. With the switch hidden, the text simply sits
    // at the start.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = title,
            style = MaterialTheme.typography.bodyLarge,
        )
        // The switch is hidden when there is no value to show
        toggleValue?.let {
            Switch(
                checked = it,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.background,
                    checkedTrackColor = MaterialTheme.colorScheme.primary,
                    uncheckedThumbColor = MaterialTheme.colorScheme.secondary,
                    uncheckedTrackColor = MaterialTheme.colorScheme.background,
                )
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun SwitchRowPreview() {
    DradalorThemePreview {
        SwitchRow(
            title = "title",
            toggleValue = true
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun SwitchRowFalsePreview() {
    DradalorThemePreview {
        SwitchRow(
            title = "title",
            toggleValue = false
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun SwitchRowDarkPreview() {
    DradalorThemePreview {
        SwitchRow(
            title = "title",
            toggleValue = null
        )
    }
}
