/*
 * Renders a bordered box that shows a pair of numbers as "x, y" in one text field and passes
 * range-checked values back through two callbacks. Keystrokes only update two remembered strings,
 * and only when the edited text still holds exactly two matches of the decimal pattern; otherwise
 * the field keeps showing the previous pair. Pressing Done parses both strings, clamps each to its
 * own range, writes the clamped text back, calls the x callback and then the y callback, tags an
 * analytics event and clears focus. Whenever the incoming values change, both strings are reset to
 * three-decimal text.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.dradalor.mmw.R
import com.dradalor.mmw.helper.analytics.SOCAnalyticsHelper
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ControlGroup

import java.util.Locale

/**
 * The caller owns the real values; this composable keeps only text drafts and reports a value
 * through the callbacks when Done is pressed.
 */
@Suppress("FunctionNaming")
@Composable
fun EditableXYField(
    isEnabled: Boolean,
    xValue: Float,
    onXSet: (Float) -> Unit,
    xMin: Float,
    xMax: Float,
    yValue: Float,
    onYSet: (Float) -> Unit,
    yMin: Float,
    yMax: Float
) {
    // Configure the background first - other modifiers are applied in the order listed
    val modifier =
        Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.soc_preview_button_height))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.soc_rounding)))
            .border(
                dimensionResource(R.dimen.soc_border_thin),
                color = colorResource(R.color.soc_slider_border_color),
                shape = RoundedCornerShape(dimensionResource(R.dimen.soc_rounding))
            )

    // Using row as a means to align content
    Row(
        modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Format x & y value
        // Default display format: "{xValue}, {yValue}"
        val rememberedXNum = remember { mutableStateOf(xValue.toString()) }
        // The remember calls have no keys, so these drafts survive recomposition; later changes to
        // xValue or yValue reach them only through the LaunchedEffect below.
        val rememberedYNum = remember { mutableStateOf(yValue.toString()) }
        // Because the field's value is always rebuilt from the drafts, an edit that is rejected in
        // onValueChange is simply not shown.
        val textValue = String.format("%s, %s", rememberedXNum.value, rememberedYNum.value)

        // Regex used to filter inputs from virtual keyboard
        val floatRegex = Regex("0\\.\\d{0,3}")

        // Configure text field style, colors, & behavior
        val textStyle =
            TextStyle(
                color = colorResource(R.color.soc_secondary_text_color),
                fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp,
                textAlign = TextAlign.Center
            )
        val colors =
            TextFieldDefaults.textFieldColors(
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                backgroundColor = colorResource(R.color.soc_color_white)
            )
        val keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            )

        // Captured during composition so the onDone lambda can hide the keyboard after committing.
        val focusManager = LocalFocusManager.current
        // Done is the only path that commits: typing alone never calls onXSet or onYSet.
        val keyboardActions =
            KeyboardActions(
                onDone = {
                    setXYFromRemembered(
                        rememberedXNum,
                        xMin,
                        xMax,
                        onXSet,
                        rememberedYNum,
                        yMin,
                        yMax,
                        onYSet
                    )
                    SOCAnalyticsHelper.tagManualEditPreviewBoxEntry(ControlGroup.ControlGroupType.FULL_COLOR)
                    focusManager.clearFocus()
                }
            )

        // Overwrite user input
        // "textValue" is the displayed content, but not necessarily the value saved
        // User changes are saved in "rememberedXNum" and "rememberedYNum"
        TextField(
            value = textValue,
            onValueChange = { newString: String ->
                rememberXYFromString(floatRegex, rememberedXNum, rememberedYNum, newString)
            },
            readOnly = !isEnabled,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            colors = colors
        )

        // Reformat the remembered values whenever the incoming x & y values change
        LaunchedEffect(xValue, yValue) {
            // Also runs on first composition, so an initial 0.5f is shown as "0.500" rather than
            // the "0.5" from toString; Locale.ROOT keeps the decimal point a dot, which the regex
            // and toFloat need.
            rememberedXNum.value = "%.3f".format(Locale.ROOT, xValue)
            rememberedYNum.value = "%.3f".format(Locale.ROOT, yValue)
        }
    }
}

/**
 * Clamps newValue into [valueMin, valueMax] and returns the result as text, for example 0.95 with
 * a max of 0.8 gives "0.8".
 */
private fun getCheckedValue(
    newValue: Float,
    valueMin: Float,
    valueMax: Float
): String {
    return when {
        newValue < valueMin -> {
            valueMin.toString()
        }
        newValue > valueMax -> {
            valueMax.toString()
        }
        else -> {
            newValue.toString()
        }
    }
}

/**
 * Updates both drafts together or neither, so x and y always come from the same edit.
 */
private fun rememberXYFromString(
    regex: Regex,
    rememberedXNum: MutableState<String>,
    rememberedYNum: MutableState<String>,
    stringValue: String
) {
    // Extracting the x & y values using regex
    val xyList = regex.findAll(stringValue).toList()
    // Example: "0.5001, 0.25" yields "0.500" and then "0.25", because the match stops at three
    // decimals and the leftover "1" is skipped; deleting the y number leaves one match, so the
    // edit is dropped.
    if (xyList.size == 2) {
        // Save the values in memory (user inputs)
        rememberedXNum.value = xyList[0].value
        rememberedYNum.value = xyList[1].value
    }
}

/**
 * The drafts always parse as floats here, since they come from the regex matches or from the
 * three-decimal formatting.
 */
private fun setXYFromRemembered(
    rememberedXNum: MutableState<String>,
    xMin: Float,
    xMax: Float,
    onXSet: (Float) -> Unit,
    rememberedYNum: MutableState<String>,
    yMin: Float,
    yMax: Float,
    onYSet: (Float) -> Unit
) {
    // Update x value if value is in range, else reset to min or max
    rememberedXNum.value = getCheckedValue(rememberedXNum.value.toFloat(), xMin, xMax)
    // The clamped text stays in the draft, so the field shows "0.8" even if the caller's value
    // does not change and the LaunchedEffect does not run again.
    onXSet(rememberedXNum.value.toFloat())

    // Update y value if value is in range, else reset to min or max
    rememberedYNum.value = getCheckedValue(rememberedYNum.value.toFloat(), yMin, yMax)
    onYSet(rememberedYNum.value.toFloat())
}
