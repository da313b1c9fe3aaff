/*
 * Multipreview annotation that renders each composable it marks twice on a Pixel 8 Pro profile:
 * once in light mode, once in night mode on black.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration

import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "light mode",
    device = "id:pixel_8_pro",
    showBackground = true
)
@Preview(
    name = "dark mode",
    device = "id:pixel_8_pro",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true,
    backgroundColor = 0xFF000000
)
annotation class LightAndDarkPreview
