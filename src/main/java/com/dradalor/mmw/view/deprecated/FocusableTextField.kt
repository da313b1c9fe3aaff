/*
 * Shows a bordered text field whose text is edited in local state seeded from one attribute, and
 * reports edits, focus changes, clicks and the IME Done action through optional callbacks. A
 * second attribute is collected as an error signal: when an emitted access mode includes read, the
 * border turns to the error colour and the field requests focus. On focus loss the final text is
 * reported and the local text is reset to the attribute's current value, so an edit is kept only
 * if a caller writes it back through the callbacks.
 */
package com.dradalor.mmw.view.deprecated

import android.app.Activity
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import com.dradalor.mmw.R
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute

/**
 * The text attribute is read only when local state is first created and on focus loss; its later
 * changes are not observed while the field keeps focus.
 */
@Composable
@Deprecated("does not support MaterialTheme; uses weird parameter types")
fun FocusableTextField (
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

    // Requires the composition's context to be an Activity; the cast throws for any other context.
    val context = LocalContext.current as Activity
    // Taken from the theme attribute and used for both the text and the cursor.
    val textColor = Color(ViewUtils.getColorFromAttributes(context, android.R.attr.textColorPrimary))

    val normalStrokeWidth: Dp = dimensionResource(R.dimen.super_small)
    val cornerRadius: Dp = dimensionResource(R.dimen.half_margin_size)
    val normalColor: Color = colorResource(R.color.light_gray_color)
    val focusedColor: Color = colorResource(R.color.add_device_edit_text_focused_outline_color)
    val errorColor: Color = colorResource(R.color.red_color)

    // Remembered once, so a new text attribute passed on recomposition does not re-seed the field.
    val textInternal = remember { mutableStateOf(text.data.value) }
    val isFocused = remember { mutableStateOf(false) }
    val isError = remember { mutableStateOf(false) }


    // Error wins over focus: a focused field with an error still shows the error colour.
    val textFieldBorderColor =
        if (isError.value) errorColor else {
            if (isFocused.value) focusedColor else normalColor
        }

    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }


    // an error with read access grabs the focus
    LaunchedEffect(Unit) {
        // Runs for the life of the composition under a Unit key, so only the first error attribute
        // instance is collected; an emission whose mode lacks read clears the error.
        error.dataFlow.collect {
            isError.value = it.mode.contains(AccessMode.R)
            if (isError.value)
                focusRequester.requestFocus()
        }
    }



    val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
    val keyboardActions = KeyboardActions(
        onDone = remember<KeyboardActionScope.() -> Unit>(onDoneClicked) {
            {
                onDoneClicked?.invoke()                 // propagate up
            }
        }
    )


    // appearance styles passed to the inner field
    val rxTextStyle = MaterialTheme.typography.labelLarge.copy(color = textColor)

    val rxCursorBrush = SolidColor(textColor)

    val shape = RoundedCornerShape(cornerRadius)

    val rxModifier = modifier
        .wrapContentHeight()
        .border(normalStrokeWidth, textFieldBorderColor, shape)
        .padding(
            start = dimensionResource(R.dimen.screen_padding_medium),
            top = dimensionResource(R.dimen.small),
            end = dimensionResource(R.dimen.screen_padding_medium),
            bottom = dimensionResource(R.dimen.small)
        )
        .clickable (
            interactionSource = interactionSource,
            indication = null,
            onClick = remember(onClicked) {
                // forwards onClick calls to onClicked property
                {
                    // Passes the local text, which may hold edits not yet written back.
                    onClicked?.invoke(textInternal.value)
                }
            },
        )
        .focusRequester(focusRequester)
        .onFocusChanged {
            // On focus-in the callbacks fire in a fixed order: onFocusIn first, then onTextChanged
            // with the current local text, then the focused flag is set.
            if (it.isFocused) {
                // process focus-in stuff
                onFocusIn?.invoke()                     // announce focus-in
                onTextChanged?.invoke(textInternal.value)     // announce current data
                isFocused.value = true
            } else {
                // process focus-out stuff
                onFocusOut?.invoke(textInternal.value)  // announce final data
                // update our local data
                textInternal.value = text.data.value      // return data to pre-focused state
                // Clearing the flag returns the border to the normal colour unless an error is
                // set.
                isFocused.value = false
            }
        }


    // For example, maxLines 1 gives a single-line field, while maxLines 3 lets the text wrap up to
    // three lines.
    val singleLine = maxLines == 1

    // Remembered per onTextChanged instance; local state is written first so the field shows the
    // typed text on the next recomposition.
    val onValueChange: (String) -> Unit = remember (onTextChanged) {
        {
            text: String ->
            textInternal.value = text
            onTextChanged?.invoke(textInternal.value)     // announce current data
        }
    }

    // The decoration box only draws the inner field, so the border and padding come entirely from
    // the modifier chain.
    BasicTextField(
        value = textInternal.value,
        onValueChange = onValueChange,
        modifier = rxModifier,
        enabled = enabled,
        readOnly = false,
        textStyle = rxTextStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        cursorBrush = rxCursorBrush,
        decorationBox = { innerTextField -> innerTextField() },
    )

}
