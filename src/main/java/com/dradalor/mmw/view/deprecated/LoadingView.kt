package com.dradalor.mmw.view.deprecated

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview

/**
 * A Composable representing a common loading UI
 *
 * It uses a [CircularProgressIndicator] and two [Text]s in a [Column]. It takes in a title and subtitle
 * to be displayed right below the progress bar.
 *
 * @see CircularProgressIndicator
 *
 * @param titleText A [String] containing the title to be shown below the spinner
 * @param subtitleText A [String] containing the subtitle to be shown below the title
 * @param modifier A [Modifier] to be used for styling the root [Column]
 * @param spinnerColor The color of the spinner progress icon
 * @param titleTextColor The color used to render the contents of the title [Text]
 * @param titleTextStyle The styling used to render the contents of the title [Text]
 * @param subtitleTextColor A [Color] used to render the contents of the subtitle text
 * @param subtitleTextStyle A [TextStyle] used to render the contents of the subtitle [Text]
 */
@Composable
fun LoadingView(
    titleText: String,
    subtitleText: String,
    modifier: Modifier = Modifier,
    spinnerColor: Color = MaterialTheme.colorScheme.onSurface,
    titleTextColor: Color = MaterialTheme.colorScheme.onSurface,
    titleTextStyle: TextStyle = MaterialTheme.typography.displaySmall,
    subtitleTextColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    subtitleTextStyle: TextStyle = MaterialTheme.typography.displaySmall,
) {
    // Only the root Column takes the caller's modifier. The children build fresh Modifiers, so
    // caller sizing or padding never reaches the spinner or the texts. Both axes are centred, so
    // extra space from the caller's size is shared evenly around the stack.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // With no progress value the spinner is indeterminate. Its bottom padding is the gap
        // between the spinner and the title.
        CircularProgressIndicator(
            modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.soc_padding_medium_large)),
            color = spinnerColor,
        )
        // The color is copied into the style, so titleTextColor always overrides any color already
        // set in titleTextStyle. The bottom padding sets the gap to the subtitle.
        Text(
            text = titleText,
            modifier = Modifier
                .padding(bottom = dimensionResource(id = R.dimen.soc_padding_medium_extra_small))
                .wrapContentHeight(),
            style = titleTextStyle.copy(color = titleTextColor),
            textAlign = TextAlign.Center,
        )
        // Only the subtitle is inset horizontally, so long subtitles wrap narrower than the title.
        // Color precedence is the same as for the title.
        Text(
            text = subtitleText,
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.soc_padding_medium_large))
                .wrapContentHeight(),
            style = subtitleTextStyle.copy(color = subtitleTextColor),
            textAlign = TextAlign.Center,
        )
    }
}

@Preview
@Composable
fun LoadingViewPreview() {
    // The MaterialTheme defaults resolve against this preview theme.
    ActivationThemePreview {
        LoadingView(
            titleText = "Title Text",
            subtitleText = "Subtitle Text",
        )
    }
}
