/*
 * Draws the empty state for the alerts screen: a theme-tinted icon, a title and a message, stacked
 * in a centered column. The colors and type styles come from MaterialTheme, so the same composable
 * adapts to whichever theme wraps it. The four previews render it under two wrapper themes, each
 * in a default mode and a night mode.
 */
package com.dradalor.mmw.alerts.view

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

@Composable
fun AlertPlaceholder() {
    // The background comes from the theme so the placeholder blends with the screen around it;
    // padding is horizontal only, with zero vertical padding.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = dimensionResource(id = R.dimen.padding_small), vertical = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription makes the icon decorative to accessibility services, leaving
        // the title and message to carry the meaning. The same dimension for width and height
        // keeps the icon square.
        Image(
            painter = painterResource(id = R.drawable.settings_alerts_icon),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.alerts_placeholder_icon_size))
                .height(dimensionResource(id = R.dimen.alerts_placeholder_icon_size)),
            colorFilter = ColorFilter.tint(
                MaterialTheme.colorScheme.onSurfaceVariant,
                blendMode = BlendMode.SrcIn
            )
        )

        // Vertical padding on the title spaces it from both the icon above and the message below.
        Text(
            text = stringResource(id = R.string.title_no_active_alerts),
            modifier = Modifier.padding(vertical = dimensionResource(R.dimen.padding_small)),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )

        Text(
            text = stringResource(id = R.string.lbl_no_active_alerts_message),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}


@Preview(showBackground = true)
@Composable
private fun AlertPlaceholderPreview() {
    DradalorThemePreview {
        AlertPlaceholder()
    }
}

@Preview(showBackground = true)
@Composable
private fun AlertPlaceholderDesignSystemPreview() {
    DesignSystemTheme {
        AlertPlaceholder()
    }
}

/**
 * Night uiMode and a black preview background show the DesignSystemTheme variant as it renders in
 * dark mode.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun AlertPlaceholderDesignSystemDarkModePreview() {
    DesignSystemTheme {
        AlertPlaceholder()
    }
}

/**
 * Same night configuration, applied to the DradalorThemePreview wrapper.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun AlertPlaceholderDarkModePreview() {
    DradalorThemePreview {
        AlertPlaceholder()
    }
}
