/*
 * Draws one radio option as a horizontal row: a Material radio button followed by its label, both
 * colored from the Material 3 theme. The row and the button share one nullable click handler, so
 * tapping the label or the circle runs the same code. A null handler leaves the row tappable but
 * doing nothing, and switches the label color. Private previews render selected, unselected,
 * empty-label, long-label and dark-mode cases inside DradalorThemePreview.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

/**
 * Composable function to display a radio button with accompanying text.
 */
@Composable
fun RadioTextRow(
    buttonLabel: String,
    isSelected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier) {
    // The clickable modifier is attached even when onClick is null, so the row still takes taps;
    // the safe call turns them into no-ops.
    Row(
        modifier = modifier
            .clickable { onClick?.invoke() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Passing the same nullable handler keeps circle taps and row taps on one path; isSelected
        // alone drives the checked state, so callers must update it after the click.
        RadioButton(
            selected = isSelected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.primary,
                unselectedColor = MaterialTheme.colorScheme.secondary,
                disabledColor = MaterialTheme.colorScheme.surface
            ),
        )
        // The label color shows whether the option acts on a tap: onSecondary when onClick is
        // null, onBackground otherwise.
        Text(
            text = buttonLabel,
            style = MaterialTheme.typography.bodyMedium.copy(
                color = if (onClick == null) MaterialTheme.colorScheme.onSecondary else MaterialTheme.colorScheme.onBackground
            )
        )
    }
}

/**
 * Shows the selected state with no handler, so the label takes the onSecondary color.
 */
@Preview(showBackground = true)
@Composable
private fun SelectedButtonWithNullOnClick() {
    DradalorThemePreview {
        RadioTextRow(
            "Option A",
            isSelected = true,
            onClick = null
        )
    }
}



@Preview(showBackground = true)
@Composable
private fun UnselectedButtonWithEmptyText() {
    DradalorThemePreview {
        RadioTextRow(
            "",
            isSelected = false,
            onClick = { }
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun UnselectedButtonWithNullOnClickInDarkMode() {
    DradalorThemePreview {
        RadioTextRow(
            "",
            isSelected = false,
            onClick = null
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun UnselectedButtonWithLongTextInDarkMode() {
    DradalorThemePreview {
        RadioTextRow(
            "A much longer option label for this row",
            isSelected = false,
            onClick = { }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun UnselectedButtonWithShortText() {
    DradalorThemePreview {
        RadioTextRow(
            "Option B",
            isSelected = false,
            onClick = { }
        )
    }
}

/**
 * The handler is passed as the third positional argument, which binds to onClick, so this row is
 * selected and clickable.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SelectedButtonWithOffInDarkMode() {
    DradalorThemePreview {
        RadioTextRow(
            "Option C",
            isSelected = true,
            { }
        )
    }
}
