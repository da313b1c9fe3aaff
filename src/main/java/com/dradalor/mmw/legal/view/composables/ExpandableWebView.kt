/*
 * Draws a header row with a title and an arrow, and below it, only while expanded is true, a
 * WebView that loads the given URL inside a column with a height cap. The caller owns the expanded
 * state: tapping the arrow area only calls onClick, and nothing here changes expanded. A non-empty
 * annotatedTitle is shown in place of title. Nested scrolling is wired on both the Compose and
 * View sides so the WebView's scrolling works together with an enclosing scroll container.
 */
package com.dradalor.mmw.legal.view.composables

import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import com.dradalor.mmw.R

/**
 * Composable for an expandable WebView
 *
 * @param title: String or null
 * @param annotatedTitle: AnnotatedString or null
 * @param url: String, required
 * @param expanded: Boolean, required
 * @param onClick: () -> Unit, required
 */

@Composable
fun ExpandableWebView(
    title: String? = null,
    annotatedTitle: AnnotatedString? = null,
    url: String,
    expanded: Boolean,
    onClick: () -> Unit
) {
    // region Composable
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.medium),
                top = dimensionResource(R.dimen.screen_padding),
                end = dimensionResource(R.dimen.screen_padding),
                bottom = dimensionResource(R.dimen.double_smallest)
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // AnnotatedString is a CharSequence, so both null and AnnotatedString("") fall back to
            // the plain title branch.
            if (annotatedTitle.isNullOrEmpty()) {
                // When title is also null, the row shows an empty string, and the arrow still
                // renders.
                Text(
                    text = title ?: "",
                    color = colorResource(R.color.white_background),
                    fontSize = dimensionResource(R.dimen.text_normal).value.sp,
                    fontWeight = FontWeight.Normal
                )
            } else {
                Text(
                    text = annotatedTitle,
                    color = colorResource(R.color.white_background),
                    fontSize = dimensionResource(R.dimen.text_normal).value.sp,
                    fontWeight = FontWeight.Normal
                )
            }
            val interactionSource = MutableInteractionSource()
            // weight(1f) gives this inner row all the width left after the title, so the whole
            // space to the title's right is a tap target, with the arrow pushed to its end.
            // indication = null means no ripple is drawn on tap.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onClick() }
                    ),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The arrow points up when expanded and down when collapsed.
                Icon(
                    imageVector = if (expanded)
                        Icons.Filled.KeyboardArrowUp
                    else
                        Icons.Filled.KeyboardArrowDown,
                    contentDescription = "", tint = colorResource(R.color.white_background)
                )
            }
        }
        // The WebView is in the composition only while expanded, so collapsing removes it.
        // Expanding again runs the factory anew, which creates a fresh WebView and loads the URL
        // again.
        if (expanded) {
            // The 300.dp cap from ComposableConstants bounds the height; shorter content takes
            // less space. The interop connection passes the View's nested scroll to Compose
            // parents.
            Column(modifier = Modifier
                .heightIn(
                    max = ComposableConstants.expandableWebViewMaxHeight
                )
                .nestedScroll(rememberNestedScrollInteropConnection()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AndroidView(factory = { context ->
                    WebView(context).apply {
                        // url is read only inside factory, which runs once per WebView, so a new
                        // url while expanded does not reload the page.
                        loadUrl(url)
                        // The WebView must have nested scrolling enabled, or the interop
                        // connection above receives none of its scroll events.
                        ViewCompat.setNestedScrollingEnabled(this, true)
                    }
                })
            }
        }
    }
    // endregion Composable
}
