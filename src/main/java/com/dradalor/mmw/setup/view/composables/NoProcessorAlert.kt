/*
 * Renders a full-screen alert for when no processor is found: an alert icon, a title, two guidance
 * messages, an installation image and a retry button stacked top to bottom. The only input is the
 * onClick callback, which is wired straight to the retry button, so the caller decides what a
 * retry does. The private previews render the alert in light and dark mode and in the activation
 * theme.
 */
package com.dradalor.mmw.setup.view.composables

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.composable.StadiumButtonView
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Both Preview annotations render this one function, once with default settings and once in night
 * mode on a black background.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun NoProcAlert() {
    DradalorThemePreview(content = {NoProcessorAlert {}})
}
@Preview
@Composable
private fun NoProcAlertActivation() {
    ActivationThemePreview {
        NoProcessorAlert {}
    }
}
/**
 * Apart from the top icon, which keeps its own size, the children split the leftover height by
 * weight, 1 : 1 : 0.75 : 1.5 : 1, which adds up to 5.25. For example, if 525dp remain, the title
 * box gets 100dp, the two message boxes 100dp and 75dp, the image 150dp and the button box 100dp.
 */
@Composable
fun NoProcessorAlert(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(id = R.drawable.ic_device_status_alert_transfer),
            contentDescription = "error icon"
        )
        // The top padding is taken out of this box's weighted height, so the title text sits lower
        // inside its share.
        Box(modifier = Modifier
            .weight(1.0f)
            .padding(
                top = dimensionResource(
                    id = R.dimen.abpa_text_padding_extra_large
                )
            )) {
            Text(stringResource(id = R.string.processor_found_error_title), style = MaterialTheme.typography.titleSmall, textAlign = TextAlign.Center)
        }
        // Each message box is limited to 75% of the column's width, so the centred text wraps
        // before it reaches the screen edges.
        Box(modifier = Modifier
            .weight(1.0f)
            .fillMaxWidth(0.75f)) {
            Text(
                stringResource(id = R.string.check_power_adapter_message), style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center
            )
        }
        Box(modifier = Modifier
            .weight(0.75f)
            .fillMaxWidth(0.75f)) {
            Text(
                stringResource(id = R.string.check_router_processor_connection), style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center
            )
        }
        Image(painterResource(id = R.drawable.bridge_installation_radiora_3), contentDescription = "proc plugged in icon", modifier = Modifier.weight(1.5f))
        Box(modifier = Modifier.weight(1.0f)) {
            // The button label is the localized retry title, and the button takes 90% of its box's
            // width.
            StadiumButtonView(data = LabeledAction<String>(
                L10n.btnTitleRetry(),
                null,
                action = onClick
            ), null, modifier = Modifier.fillMaxWidth(0.9f))
        }
    }
}
