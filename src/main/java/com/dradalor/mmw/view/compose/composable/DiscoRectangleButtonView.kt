/*
 * Draws a full-width outlined button whose fill is the theme's primary color and whose label is
 * bold inverse-on-surface text. The overload taking a LabeledAction only unpacks its value and
 * action and delegates to the overload taking text, which does all the drawing. On click, validate
 * runs first and then action, and each step is skipped when it is null. A null action dims the
 * fill to 60% alpha. Four private previews show the full and dimmed looks under two preview themes
 * in night mode on a black background.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

/**
 * @param data The label and the button action.
 * @param validate Called before the action when the button is clicked.
 * @param modifier UI modifier settings e.g. padding
 * @param shape Rounded style. Corners of 4dp by default.
 */
@Composable
fun StadiumButtonView(
    data: LabeledAction<String>,
    validate: (() -> Unit)?,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(4.dp),
) {
    // Forwards data.value as the label and data.action as the click handler, so both overloads
    // look and behave the same.
    StadiumButtonView(
        text = data.value,
        action = data.action,
        validate = validate,
        modifier = modifier,
        shape = shape
    )
}

/**
 * @param text The button label.
 * @param action A function called when button is clicked. If null is passed,
 * the button is drawn dimmed.
 * @param validate Called before [action] when the button is clicked.
 * @param modifier UI modifier settings e.g. padding
 * @param shape Rounded style. Corners of 4dp by default.
 */
@Composable
fun StadiumButtonView(
    text: String,
    action: (() -> Unit)?,
    validate: (() -> Unit)?,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(4.dp),
) {
    // The alpha is picked from whether action is null, so a dimmed button keeps its primary hue.
    // For example, a null action gives primary at 0.6 opacity, and any non-null action gives it
    // fully opaque.
    val buttonContainerColor = MaterialTheme.colorScheme.primary
        .copy(alpha = if (action != null) 1f else 0.6f)

    // The caller's modifier goes on this Column rather than on the button, so padding or a
    // background set by the caller surrounds the button.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // The fill is passed as backgroundColor, so it replaces the outlined button's default
        // background.
        OutlinedButton(
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = buttonContainerColor
            ),
            onClick = remember(validate, action) {
                {
                    // Runs before action, so any work in validate is done by the time the action
                    // starts.
                    validate?.invoke()
                    action?.invoke()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            shape = shape
        ) {
            // Horizontal padding uses padding_extra_large and vertical padding uses padding_small,
            // which makes the label area wider than it is tall.
            Text(
                style = MaterialTheme.typography.labelLarge.copy(
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    fontWeight = FontWeight.Bold
                ),
                text = text,
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.padding_extra_large),
                    top = dimensionResource(id = R.dimen.padding_small),
                    end = dimensionResource(id = R.dimen.padding_extra_large),
                    bottom = dimensionResource(id = R.dimen.padding_small),
                )
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun StadiumButtonEnabled() {
    // The Dradalor preview theme with an outlineVariant backdrop and a non-null action shows the
    // full-opacity fill.
    DradalorThemePreview {
        StadiumButtonView(
            text = "Continue",
            action = {},
            validate = null,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.outlineVariant)
                .padding(8.dp)
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun StadiumButtonDisabled() {
    DradalorThemePreview {
        // A null action here shows the 0.6-alpha fill, with the label read from a string resource.
        StadiumButtonView(
            text = stringResource(id = R.string.disco_wizard_activate),
            action = null,
            validate = null,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.outlineVariant)
                .padding(8.dp)
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun StadiumButtonEnabledActivation() {
    // The same enabled case under the activation preview theme, with the surface color as
    // backdrop.
    ActivationThemePreview {
        StadiumButtonView(
            text = "Continue",
            action = {},
            validate = null,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .padding(8.dp)
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun StadiumButtonDisabledActivation() {
    ActivationThemePreview {
        // The dimmed case under the activation preview theme, so both themes can be compared for
        // the null-action fill.
        StadiumButtonView(
            text = stringResource(id = R.string.disco_wizard_activate),
            action = null,
            validate = null,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .padding(8.dp)
        )
    }
}
