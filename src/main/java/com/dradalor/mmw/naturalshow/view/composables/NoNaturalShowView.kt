/*
 * Shows an empty state for when there are no natural shows: a tinted icon, a centered header, and
 * a body paragraph that can end with a highlighted learn-more label. The main composable draws
 * nothing unless both the header and info strings are present. The learn-more label is only
 * recolored here, with no click handling attached. Three previews render it in the preview theme
 * with short text, longer wrapping text, and night mode.
 */
package com.dradalor.mmw.naturalshow.view.composables

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

@Composable
fun NoNaturalShowView(
    noShowsHeader: String?,
    noShowsInfo: String?,
    learnMore: LabeledAction<String>?,
    modifier: Modifier = Modifier
) {
    // Returns before emitting any layout when either required string is null, so callers get an
    // empty composition rather than a half-built view; learnMore can be null on its own and only
    // drops the label.
    if (noShowsHeader == null || noShowsInfo == null) return

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image is decorative, so contentDescription is null. The SrcIn tint keeps only the
        // drawable's shape and fills it with onSurfaceVariant, so the icon follows the light or
        // dark color scheme.
        Image(
            painter = painterResource(R.drawable.natural_show_day_night),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 20.dp)
                .align(alignment = Alignment.CenterHorizontally)
                .size(dimensionResource(R.dimen.no_show_icon_size)),
            colorFilter = ColorFilter.tint(
                MaterialTheme.colorScheme.onSurfaceVariant,
                BlendMode.SrcIn
            )
        )

        Text(
            modifier = Modifier.padding(bottom = 20.dp),
            text = noShowsHeader,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )

        // Building one annotated string lets the info text and the label wrap together as a single
        // centered paragraph instead of two separate blocks.
        val linkedString = buildAnnotatedString {
            append(noShowsInfo)
            learnMore?.also {
                withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.primary)) {
                    // The leading space sits inside the styled span, so "…your project." plus
                    // "Learn More" reads "…your project. Learn More", with only the label visibly
                    // in primary color.
                    append(" " + it.value)
                }
            }
        }

        // This color applies to the whole string, and the primary SpanStyle overrides it just for
        // the label span.
        Text(
            text = linkedString,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Preview(showBackground = true)
@Composable
fun NoNaturalShowPreview() {
    DradalorThemePreview(
        content = {
            NoNaturalShowView(
                noShowsHeader = "You Don't Have Any Natural Shows",
                noShowsInfo = "You won't have any Natural Shows until they are set up in your project.",
                learnMore = LabeledAction("Learn More about Natural shows"),
            )
        }
    )
}

/**
 * Uses longer info text to check how the centered paragraph wraps with the label appended at its
 * end.
 */
@Preview(showBackground = true)
@Composable
fun NoNaturalShowPreviewLongText() {
    DradalorThemePreview(
        content = {
            NoNaturalShowView(
                noShowsHeader = "You Don't Have Any Natural Shows",
                noShowsInfo = "You won't have any Natural Shows until they are set up in your project. Contact your designer or ask your dealer about what they can do for you.",
                learnMore = LabeledAction("Learn More about Natural shows"),
            )
        }
    )
}

/**
 * Night-mode preview on a black background, which shows the dark-scheme colors used for the icon
 * tint and both texts.
 */
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
fun NaturalShowNoShowDarkModePreview() {
    DradalorThemePreview(
        content = {
            NoNaturalShowView(
                noShowsHeader = "You Don't Have Any Natural Shows",
                noShowsInfo = "You won't have any Natural Shows until they are set up in your project. Contact your designer or ask your dealer about what they can do for you.",
                learnMore = LabeledAction("Learn More about Natural shows")
            )
        }
    )
}
