/*
 * Renders a start time and an end time as two rows, each followed by a horizontal divider. Each
 * row shows an optional bold label beside its value. Both rows read a nullable LabeledAction, and
 * a null action leaves its row empty while the divider below it is still drawn. The caller's
 * modifier goes to each row, while the enclosing column gets a plain Modifier.
 */
package com.dradalor.mmw.nlo.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

@Composable
fun NLOTimeViewSection(
    startTime: LabeledAction<String>?,
    endTime: LabeledAction<String>?,
    modifier: Modifier = Modifier
) {

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bold label has weight 1f, so it takes all the width the value does not need and
        // pushes the value to the row's right end. Without a label, the value sits at the start.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            startTime?.let {
                it.label?.let { label ->
                    Text(
                        text = label,
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                    )
                }
                Text(text = it.value, style = MaterialTheme.typography.bodyLarge)
            }
        }
        DividerComponent(DividerAxis.HORIZONTAL)

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This row repeats the start row field for field, so any styling change made to one
            // row has to be copied here.
            endTime?.let {
                it.label?.let { label ->
                    Text(
                        text = label,
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                    )
                }
                Text(text = it.value, style = MaterialTheme.typography.bodyLarge)
            }
        }
        DividerComponent(DividerAxis.HORIZONTAL)
    }
}


@Preview(showBackground = true)
@Composable
private fun Timer() {
    DradalorThemePreview {
    }
}
