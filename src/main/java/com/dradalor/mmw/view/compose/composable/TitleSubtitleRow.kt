/*
 * Draws a row of one or two lines from a LabeledAction: value is the title, and label is a
 * subtitle shown only when it is not null. Whether the action is present decides two things
 * together: the row is clickable, and the title is drawn in primary instead of onBackground.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.dradalor.mmw.view.compose.data.LabeledAction

/**
 * A title ([LabeledAction.value]) over an optional subtitle ([LabeledAction.label]). With an
 * action the whole row is a button that runs it.
 */
@Composable
fun TitleSubtitleRow(
    data: LabeledAction<String>,
    modifier: Modifier = Modifier,
) {
    // Copied into a local so one null check drives both the click and the colour.
    val action = data.action
    // The clickable modifier comes before the caller's modifier, so any padding the caller passes
    // in lies inside the tap area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (action != null) Modifier.clickable { action() } else Modifier)
            .then(modifier)
    ) {
        Text(
            text = data.value,
            style = MaterialTheme.typography.bodyLarge,
            color = if (action != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground,
        )
        // Without a label there is no second line.
        data.label?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
