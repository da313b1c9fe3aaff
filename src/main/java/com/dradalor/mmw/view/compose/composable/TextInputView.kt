/*
 * Renders a single-line outlined text field with a label, a clear button and an animated error
 * line below it. The first overload unwraps a LabeledInput, and the second does the rendering. The
 * field holds no text of its own: every edit, including a clear, goes to the input callback, and
 * the caller must pass the new text back as value before the field changes. Focus is watched in
 * two ways. The interaction source drives the label colour and whether the clear icon shows, while
 * onFocusChanged forwards focus changes to the caller. The previews render fixed values in dark
 * and light themes.
 */
package com.dradalor.mmw.view.compose.composable

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledInput
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview

/**
 * Forwards only textInput.value and textInput.input. The label stored inside textInput is not used
 * here; the caption comes from the separate label parameter.
 */
@Composable
fun TextInputView(
    textInput: LabeledInput<String>,
    errorText: String? = null,
    label: String? = null,
    modifier: Modifier = Modifier,
    onFocusChange: ((Boolean) -> Unit)? = null
) {
    TextInputView(textInput.value, textInput.input, errorText, label, modifier, onFocusChange)
}

/**
 * When input is null, edits and clear clicks are dropped, so the field keeps showing value and
 * acts as read-only.
 */
@Composable
fun TextInputView(
    value: String,
    input: ((String) -> Unit)?,
    errorText: String? = null,
    label: String? = null,
    modifier: Modifier = Modifier,
    onFocusChange: ((Boolean) -> Unit)? = null
) {
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // Focus changes reported before the first composition has completed are not forwarded.
    val isInitialCompositionCompleted = remember { mutableStateOf(false) }

    // Because the key Unit never changes, this runs once, after the first composition is applied.
    // The focus report that onFocusChanged makes on attach comes before it and is dropped. Only
    // focus changes after that reach onFocusChange.
    LaunchedEffect(Unit) {
        isInitialCompositionCompleted.value = true
    }

    // Reads focus from the interaction source given to the field. It is separate from the
    // onFocusChanged path below, so it updates the label and icon even before the flag is set.
    val isFocused by interactionSource.collectIsFocusedAsState()


    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = value,
            onValueChange = { input?.invoke(it) },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    if (isInitialCompositionCompleted.value) {
                        onFocusChange?.invoke(it.isFocused)
                    }
                },
            textStyle = MaterialTheme.typography.bodyLarge,
            label = {
                Text(
                    text = label ?: "",
                    style = if (value.isEmpty() && !isFocused) {
                        // An empty, unfocused field shows the dimmer onSurfaceVariant label. For
                        // example, value "" without focus is dim, while focusing the field or
                        // passing value "a" switches the label to onSurface.
                        MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant)
                    } else {
                        MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurface)
                    }
                )
            },
            trailingIcon = {
                if (value.isNotEmpty() && isFocused) {
                    // Shown only while the field has text and focus. A click sends "" through
                    // input, so the field empties only if the caller applies that value. With no
                    // content description, screen readers get no label for it.
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        modifier = Modifier.clickable { input?.invoke("") },
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            },

            isError = errorText != null,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = true,
            interactionSource = interactionSource,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = MaterialTheme.colorScheme.primary,
                unfocusedBorderColor = MaterialTheme.colorScheme.outline
            )
        )

        // Visibility depends only on whether errorText is null. An empty string still counts as an
        // error, which outlines the field in the error colour and shows a blank line.
        AnimatedVisibility(
            visible = errorText != null,
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.small),
                    top = dimensionResource(id = R.dimen.extra_small),
                    end = dimensionResource(id = R.dimen.small)
                )
                .fillMaxWidth()
        ) {
            // The fallback is needed because errorText can already be null while the exit
            // animation is still drawing this content.
            Text(
                text = errorText ?: "",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Dark-theme preview of a valid field. The no-op callbacks mean preview interaction changes
 * nothing.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun DeviceName() = ActivationThemePreview {
    // Because the label parameter is passed, the caption shows "Device Name", not the
    // LabeledInput's own label.
    TextInputView(textInput = LabeledInput(value = "DummyPublicName",
        input = {},
        label = "DummyPublicName"),
        label = "Device Name", onFocusChange = { })
}


@Preview(backgroundColor = 0xFF000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun DeviceNameWithError() = ActivationThemePreview {
    // Shows the same field with a non-null errorText, so both the error outline and the message
    // line appear.
    TextInputView(textInput = LabeledInput(value = "DummyPublicName",
        input = {},
        label = "DummyPublicName"),
        label = "Device Name",
        errorText = "Error Text",
        onFocusChange = { })
}

@Preview(backgroundColor = 0xFF000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun InteractiveDeviceName() = ActivationThemePreview {
    // The input lambda ignores its text, so typing in interactive mode never changes value. No
    // onFocusChange is passed, so focus reports go nowhere.
    TextInputView(
        label = "Device Name",
        textInput = LabeledInput(value = "DummyPublicName",
            input = { text -> { } },
            label = "DummyPublicName"),
        errorText = "Cannot contain special characters"
    )
}

/**
 * Light-theme counterpart of the first dark preview, using the other preview theme wrapper.
 */
@Preview(showBackground = true)
@Composable
private fun DeviceNameLight() = DradalorThemePreview {
    TextInputView(textInput = LabeledInput(value = "DummyPublicName",
        input = {},
        label = "DummyPublicName"),
        label = "Device Name",
        onFocusChange = { })
}

@Preview(showBackground = true)
@Composable
private fun DeviceNameWithErrorLight() = DradalorThemePreview {
    // Light-theme error state matching the dark error preview above.
    TextInputView(textInput = LabeledInput(value = "DummyPublicName",
        input = {},
        label = "DummyPublicName"),
        label = "Device Name",
        errorText = "Error Text",
        onFocusChange = { })
}

@Preview(showBackground = true)
@Composable
private fun InteractiveDeviceNameLight() = DradalorThemePreview {
    // Light-theme counterpart of the interactive preview. Edits are discarded here as well.
    TextInputView(
        label = "Device Name",
        textInput = LabeledInput(value = "DummyPublicName",
            input = { text -> { } },
            label = "DummyPublicName"),
        errorText = "Cannot contain special characters"
    )
}
