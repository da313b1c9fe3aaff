/*
 * Shows an image above a centred caption, inside a column that can be clicked. The preview
 * functions render it under both the standard theme and the activation theme. The caption also
 * serves as the image's content description, so a null caption gives the image no description and
 * an empty text line.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

/**
 * Defines the Image With Caption view
 * @param icon Painter<>
 * @param subtext - is the caption for the image
 * @param select - is the click callback
 * @param modifier - optional modifier
 */
@Composable
fun ImageWithCaptionView(
    icon: Painter,
    subtext: String?,
    select: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // The whole column is the click target. When select is null, the column still takes clicks,
    // but nothing runs.
    Column(
        modifier = modifier.clickable { select?.invoke() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Because padding comes after size, the bottom padding is taken from inside the square.
        // With a size of 56 and padding of 8, in dpScaled units, the image has a 56-wide by
        // 48-tall area, and ContentScale.Fit scales the painter to fit within it without cropping.
        Image(
            painter = icon,
            contentDescription = subtext,
            modifier = Modifier
                .size(56.dpScaled())
                .padding(bottom = 8.dpScaled()),
            contentScale = ContentScale.Fit,
        )
        // A null subtext becomes an empty string. Automatic hyphenation lets long words in the
        // centred caption break across lines instead of overflowing the narrow column.
        Text(
            text = subtext.orEmpty(),
            style = MaterialTheme.typography.bodyMedium.copy(hyphens = Hyphens.Auto),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The two Preview annotations render this one function twice: once in night mode on a black
 * background and once with the default settings.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showBackground = true)
@Composable
private fun SunnataKeypad2B() {
    DradalorThemePreview {
        ImageWithCaptionView(
            icon = painterResource(id = com.dradalor.mmw.R.drawable.sunnata_2b),
            subtext = "ALTESSE 2 BUTTON KEYPAD",
            select = null,
        )
    }
}

/**
 * These two previews use ActivationThemePreview instead of DradalorThemePreview, to check how the
 * view looks under the activation theme.
 */
@Preview
@Composable
private fun SunnataHybridKeypad2BActivation() {
    ActivationThemePreview {
        ImageWithCaptionView(
            icon = painterResource(id = com.dradalor.mmw.R.drawable.sunnata_2b),
            subtext = "ALTESSE 2 BUTTON KEYPAD",
            select = null,
        )
    }
}

@Preview
@Composable
private fun Luamris() {
    ActivationThemePreview {
        ImageWithCaptionView(
            icon = painterResource(id = com.dradalor.mmw.R.drawable.auros_2_button_keypad),
            subtext = "LUAMRIS",
            select = null,
        )
    }
}
