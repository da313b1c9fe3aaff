/*
 * Shows ExpandablePickerView in Android Studio previews with several titles and option lists. The
 * first preview keeps its expanded flag in remembered state, so its toggle callback really flips
 * it. The other previews pass a fixed collapsed state and an empty toggle.
 */
package com.dradalor.mmw.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showSystemUi = true)
@Suppress("unused")
private fun ExpandablePickerViewTestPreview() {
    // remember keeps the flag across recompositions. Without it, each recomposition would reset it
    // to false, and the toggle would have no visible effect.
    var isExpanded by remember { mutableStateOf(false) }
    val list = listOf("0.25", "0.75", "1", "2", "3")
    ExpandablePickerView(
        "Test",
        list,
        " seconds",
        0,
        onToggle = { isExpanded = !isExpanded },
        isExpanded = isExpanded
    )
}

@Composable
@Preview(showSystemUi = true)
@Suppress("unused")
private fun FadeTimeOnPreview() {
    val list = listOf("0.25", "0.75", "1", "2", "3")
    ExpandablePickerView(
        "Fade time to ON",
        list,
        " seconds",
        1,
        onToggle = { },
        isExpanded = false
    )
}

@Composable
@Preview(showSystemUi = true)
@Suppress("unused")
private fun FadeTimeOffPreview() {
    val list = listOf("-1", "0", "1", "2", "3")
    ExpandablePickerView(
        "Fade time to OFF",
        list,
        " seconds",
        2,
        onToggle = { },
        isExpanded = false
    )
}

@Composable
@Preview(showSystemUi = true)
@Suppress("unused")
private fun AnyTitlePreview() {
    // These items are not numbers, which shows that the view is handed plain strings and can
    // preview any labels.
    val list = listOf("one", "two", "three")
    ExpandablePickerView(
        "Any title",
        list,
        " seconds",
        2,
        onToggle = { },
        isExpanded = false
    )
}
