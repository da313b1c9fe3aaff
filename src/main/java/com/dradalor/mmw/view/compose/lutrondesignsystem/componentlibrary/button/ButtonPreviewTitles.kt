package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Preview layout: a row of column [titles] above the preview's [content].
 */
@Composable
internal fun ColumnCheckboxTitles(vararg titles: String, content: @Composable () -> Unit) {
    Column {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), modifier = Modifier.padding(8.dp)) {
            titles.forEach { Text(text = it, style = MaterialTheme.typography.titleSmall) }
        }
        content()
    }
}

/**
 * Preview layout: the row [titles], one under another, at the start of a preview row.
 */
@Composable
internal fun RowCheckboxTitles(vararg titles: String) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp), modifier = Modifier.padding(8.dp)) {
        titles.forEach { Text(text = it, style = MaterialTheme.typography.labelMedium) }
    }
}
