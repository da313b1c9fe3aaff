/*
 * Shows a device image with its accessibility description, plus dark-mode previews of it.
 * DescribableImageView takes both the painter and the description from one LabeledAction, so the
 * text travels with the image. Each preview builds a LabeledAction from a drawable resource and
 * renders it inside DradalorThemePreview on an opaque black background.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

/**
 * The label becomes the content description read by accessibility services, while the caller's
 * modifier controls size and placement.
 */
@Composable
fun DescribableImageView(
    deviceAppearance: LabeledAction<Painter>,
    modifier: Modifier = Modifier
) {
    // ContentScale.Fit scales the image to lie within the bounds while keeping its aspect ratio,
    // so nothing is cropped.
    Image(
        painter = deviceAppearance.value,
        contentDescription = deviceAppearance.label,
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}

/**
 * Night mode with showBackground draws the preview on black so it matches a dark theme.
 */
@Preview(uiMode = UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xff000000)
@Composable
private fun SunnataSwitch() {
    DradalorThemePreview {
        DescribableImageView(
            deviceAppearance = LabeledAction(
                value = painterResource(id = R.drawable.img_sunnata_switch),
                label = "Rectangular light"
            )
        )
    }
}

@Preview(uiMode = UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xff000000)
@Composable
private fun SunnataDimmer() {
    DradalorThemePreview {
        DescribableImageView(
            deviceAppearance = LabeledAction(
                value = painterResource(id = R.drawable.img_sunnata_dimmer),
                label = "Rectangular light"
            )
        )
    }
}

/**
 * The setup is the same as in the other previews; only the drawable differs.
 */
@Preview(uiMode = UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xff000000)
@Composable
private fun SunnataKeypad2B() {
    DradalorThemePreview {
        DescribableImageView(
            deviceAppearance = LabeledAction(
                value = painterResource(id = R.drawable.img_sunnata_keypad_2b),
                label = "Rectangular light"
            )
        )
    }
}

@Preview(uiMode = UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xff000000)
@Composable
private fun SunnataKeypad3BRL() {
    DradalorThemePreview {
        DescribableImageView(
            deviceAppearance = LabeledAction(
                value = painterResource(id = R.drawable.img_sunnata_keypad_3brl),
                label = "Rectangular light"
            )
        )
    }
}

/**
 * This is the last preview variant; adding another device means repeating this pattern with a new
 * drawable.
 */
@Preview(uiMode = UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xff000000)
@Composable
private fun SunnataKeypad4B() {
    DradalorThemePreview {
        DescribableImageView(
            deviceAppearance = LabeledAction(
                value = painterResource(id = R.drawable.img_sunnata_keypad_4b),
                label = "Rectangular light"
            )
        )
    }
}
