/*
 * A Compose text field bound to a string attribute. The user edits a local copy of the text, and
 * edits, focus changes, clicks and the Done key are reported through optional callbacks. When
 * focus leaves, the local copy goes back to the attribute's value. A separate error attribute is
 * watched while the field is composed: when its access mode includes R, the field marks itself as
 * in error and takes focus. The outline color follows focus and error state, and a clear icon sits
 * beside the text while the field is focused.
 */
package com.dradalor.mmw.view.composables

import android.app.Activity
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.ImeAction
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.view.style.title1Style
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute

/**
 * Share of the row width the text gets while focused; the rest is left for the clear icon.
 */
private const val TEXT_WIDTH_PERCENTAGE = .9f
@Composable
fun FocusableTextField(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    text: BasicAttribute<String, *>,
    maxLines: Int = 1,
    error: BasicAttribute<String, *>,
    onTextChanged: ((String) -> Unit)? = null,
    onFocusIn: (() -> Unit)? = null,
    onFocusOut: ((String) -> Unit)? = null,
    onClicked: ((String) -> Unit)? = null,
    onDoneClicked: (() -> Unit)? = null
) {
    // The hosting context must be an Activity; any other context makes this cast throw a
    // ClassCastException.
    val context = LocalContext.current as Activity
    val colorPrimary: Color =
        colorResource(ThemeResourceProvider.getColorPrimary())
    val lightGray = Color(ContextCompat.getColor(context, R.color.light_gray_color))
    val red = colorResource(R.color.red_color)
    // The outline starts in the primary color and turns light gray only after focus is lost;
    // because it is remembered, later theme changes don't reset it.
    var outlineColor by remember { mutableStateOf(colorPrimary) }
    var textInternal by remember { mutableStateOf(text.data.value) }
    var isFocused by remember { mutableStateOf(false) }
    // Written only by the error-flow collector below. The outline color reads it only at the
    // moment focus is gained.
    var isError by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }

    // Keyed on Unit, so collection starts once and stays bound to the first error attribute passed
    // in, even if a later recomposition passes a different one.
    LaunchedEffect(Unit) {
        error.dataFlow.collect {
            // Any emission whose mode lacks R clears the error flag, so errors are both raised and
            // cleared by this flow.
            isError = it.mode.contains(AccessMode.R)
            if (isError) {
                focusRequester.requestFocus()
            }
        }
    }

    val value: String = textInternal

    val keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
    // Done only forwards to the callback; it neither clears focus nor writes the attribute.
    val keyboardActions: KeyboardActions = KeyboardActions(
        onDone = {
            onDoneClicked?.let { it() }
        },
    )
    val cursorBrush: Brush = SolidColor(Color(ViewUtils.getColorFromAttributes(context, android.R.attr.textColorPrimary)))
    val extraLargeStyle = title1Style(context)
    val modifierWithModifiers = modifier
        .wrapContentHeight()
        .border(
            dimensionResource(id = R.dimen.super_small),
            color = outlineColor,
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.extra_small))
        )
        .padding(
            start = dimensionResource(id = R.dimen.small),
            top = dimensionResource(id = R.dimen.small),
            end = dimensionResource(id = R.dimen.small),
            bottom = dimensionResource(id = R.dimen.small)
        )
    // Hands the callback the locally edited text, not the attribute's stored value.
    val onClick: () -> Unit = {
        onClicked?.invoke(textInternal)
    }
    val textFieldModifier = modifierWithModifiers
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
        .focusRequester(focusRequester)
        .onFocusChanged {
            // On gaining focus, onTextChanged is sent the current text so a listener is in sync
            // even if no key is typed. The outline turns red if an error was flagged.
            if (it.isFocused) {
                onFocusIn?.invoke()
                onTextChanged?.invoke(textInternal)
                outlineColor = if (isError) red else colorPrimary
                isFocused = true
            } else {
                // onFocusOut is given the edited text before the next step overwrites it with the
                // attribute's value.
                onFocusOut?.invoke(textInternal)
                // Losing focus restores the attribute's current value
                textInternal = text.data.value
                outlineColor = lightGray
                isFocused = false
            }
        }
    val singleLine: Boolean
    // Keyed on textInternal, so a new lambda is built after each edit. Each call stores the new
    // text locally, then forwards it.
    val onValueChange: (String) -> Unit = remember(textInternal, onTextChanged) {
        {
                value: String ->
            textInternal = value
            onTextChanged?.invoke(textInternal)
        }
    }
    val readOnly = false
    // For example, maxLines 1 gives a single-line field, while maxLines 3 wraps up to three lines.
    singleLine = maxLines == 1
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = textFieldModifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = extraLargeStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        cursorBrush = cursorBrush,
        decorationBox = {
                innerTextField: @Composable () -> Unit ->
            Row(
                modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                if (isFocused) {
                    Column(
                        modifier = Modifier.fillMaxWidth(TEXT_WIDTH_PERCENTAGE),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) { innerTextField() }
                    // Clearing empties only the local text and reports "". Unless the listener
                    // writes the attribute, losing focus afterwards restores the old value.
                    val onClick: () -> Unit = {
                        textInternal = ""
                        onTextChanged?.invoke(textInternal)
                    }
                    Column(
                        modifier = Modifier.clickable(onClick = onClick),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // An empty contentDescription gives accessibility services no label for
                        // this clear action.
                        Icon(
                            imageVector = Icons.Default.Clear,
                            contentDescription = "",
                            tint = lightGray
                        )
                    }
                } else {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) { innerTextField() }
                }
            }
        }
    )
}
