/*
 * Shows a vertical column of expandable web views where at most one is open at a time; a single
 * remembered index records the open entry, and each entry's toggle callback rewrites it.
 */
package com.dradalor.mmw.legal.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment

@Composable
fun MultipleExpandableWebViews(
    webViews: List<WebViewModel>
) {

    // -1 means no entry is open; otherwise the value is a position in webViews.
    val selectedIndex = remember {
        mutableStateOf(-1)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        webViews.forEach { webView ->
            ExpandableWebView(
                webView.title,
                webView.annotatedTitle,
                webView.url,
                selectedIndex.value == webViews.indexOf(webView)
            ) {
                // Tapping the open entry resets to -1; tapping another one (for example index 2
                // while 0 is open) moves the selection to 2. indexOf returns the first equal
                // model, so identical entries share one index.
                selectedIndex.value =
                    if (selectedIndex.value == webViews.indexOf(webView)) -1 else webViews.indexOf(
                        webView
                    )
            }
        }
    }
}
