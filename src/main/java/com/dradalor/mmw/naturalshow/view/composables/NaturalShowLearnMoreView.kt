/*
 * Shows a Natural Show info panel: two illustrations side by side, a title, a body paragraph and,
 * when an action is given, a tappable link line. The first overload reads the title, info and link
 * label from a NaturalShowInfoLAG and passes them to the second, which does all the layout from
 * plain values. The previews call that second overload directly, one in night UI mode on black and
 * one with default settings.
 */
package com.dradalor.mmw.naturalshow.view.composables

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowInfoLAG

/**
 * The action passed here is never null, so the link line always shows, and tapping it calls
 * lag.link.execute().
 */
@Composable
fun NaturalShowLearnMoreView(lag: NaturalShowInfoLAG) {
    NaturalShowLearnMoreView(
        title = lag.title.data.value,
        info = lag.info.data.value,
        action = LabeledAction(
            value = lag.link.data.value,
            action = {
                lag.link.execute()
            }
        )
    )
}

/**
 * Passing null for action leaves the link line out entirely.
 */
@Composable
fun NaturalShowLearnMoreView(
    title: String,
    info: String,
    action: LabeledAction<String>?,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both images have weight 0.5, so they share the width left after the spacer equally;
            // FillWidth scales each image to that width, and its height follows the image's aspect
            // ratio.
            Image(
                painter = painterResource(R.drawable.natural_show_learn_more_day),
                contentDescription = null,
                modifier = Modifier
                    .weight(0.5f),
                contentScale = ContentScale.FillWidth
            )
            // Padding on a Spacer applies to every side, so the gap is twice extra_extra_small;
            // for example, a 2dp dimension gives a 4dp gap.
            Spacer(Modifier.padding(dimensionResource(R.dimen.extra_extra_small)))
            Image(
                painter = painterResource(R.drawable.natural_show_learn_more_evening),
                contentDescription = null,
                modifier = Modifier
                    .weight(0.5f),
                contentScale = ContentScale.FillWidth
            )
        }
        Spacer(Modifier.padding(dimensionResource(R.dimen.small)))
        // This text has only horizontal padding, so the gap below the title comes from the info
        // text's top padding.
        Text(
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.margin_size)),
            text = title,
            style = MaterialTheme.typography.titleSmall
        )
        Text(
            modifier = Modifier.padding(dimensionResource(R.dimen.margin_size)),
            text = info,
            style = MaterialTheme.typography.bodyMedium
        )
        if (action != null) {
            // The character offset that ClickableText reports is ignored, so a tap anywhere on the
            // label runs the action; keying remember on action rebuilds the handler only when that
            // argument changes.
            ClickableText(
                modifier = Modifier.padding(dimensionResource(R.dimen.margin_size)),
                text = AnnotatedString(action.value),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.primary
                ),
                onClick = remember(action) {
                    {
                        // When action.action is null, the label still shows but a tap does
                        // nothing.
                        action.action?.invoke()
                    }
                }
            )
        }
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
fun NaturalShowLearnMoreViewPreview() {
    DradalorThemePreview {
        NaturalShowLearnMoreView(
            title = "A Calmer Home",
            info = "Natural Show reduces the amount of blue light in the evening to help you naturally wind down.",
            action = LabeledAction("Learn more about circadian rhythms")
        )
    }
}

@Preview(showBackground = true)
@Composable
fun NaturalShowLearnMoreViewDarkModePreview() {
    DradalorThemePreview {
        NaturalShowLearnMoreView(
            title = "A Calmer Home",
            info = "Natural Show reduces the amount of blue light in the evening to help you naturally wind down.",
            action = LabeledAction("Learn more about circadian rhythms")
        )
    }
}
