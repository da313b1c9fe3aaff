/*
 * Shows an integer with a unit suffix in a rounded, bordered text field and lets the user type a
 * new value on a number keyboard. Each edit is stripped to digits and capped at the digit count of
 * maxValue. Pressing Done clamps the text into [minValue, maxValue], writes it back to the local
 * state, reports it through onValueSet and clears focus. The local text is reset whenever the
 * caller passes a new value, and the analytics tag fires on focus changes and on Done.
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
import androidx.compose.ui.focus.onFocusChanged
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

@Composable
fun EditableSingleUnitPreviewBox(
    value: Int,
    controlType: ControlGroup.ControlGroupType,
    onValueSet: (Int) -> Unit,
    minValue: Int,
    maxValue: Int,
    valueUnit: String = "%",
    isDisabled: Boolean = true
) {
    val focusManager = LocalFocusManager.current
    // The first value holds no unit while later resets add one, but the field always shows
    // cleanValue(text) plus valueUnit, so the unit is never doubled: 40 with "%" shows "40%".
    val text = remember { mutableStateOf(value.toString()) }

    // Keyed on value, so any typed but unconfirmed text is replaced only when the caller supplies
    // a different number.
    LaunchedEffect(value) {
        text.value = "$value$valueUnit"
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.soc_preview_button_height))
            .clip(
                shape = RoundedCornerShape(
                    dimensionResource(id = R.dimen.soc_rounding)
                )
            )
            .border(
                width = dimensionResource(id = R.dimen.soc_border_thin),
                color = colorResource(id = R.color.soc_slider_border_color),
                shape = RoundedCornerShape(
                    dimensionResource(
                        id = R.dimen.soc_rounding
                    )
                )
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        TextField(
            modifier = Modifier.onFocusChanged {
                // Runs on each focus state change, so both gaining and losing focus tag the entry.
                SOCAnalyticsHelper.tagManualEditPreviewBoxEntry(controlType)
            },
            readOnly = isDisabled,
            enabled = !isDisabled,
            value = "${cleanValue(text.value)}$valueUnit",
            onValueChange = {
                if (cleanValue(it).length <= maxValue.toString().length) {
                    // With maxValue 100, up to three digits are accepted here, so "999" passes and
                    // is only clamped when Done is pressed.
                    text.value = cleanValue(it)
                }
            },
            textStyle = TextStyle(
                color = colorResource(R.color.soc_secondary_text_color),
                fontSize = dimensionResource(id = R.dimen.soc_text_normal).value.sp,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                setValue(
                    onValueSet = onValueSet,
                    text = text,
                    maxValue = maxValue,
                    minValue = minValue
                )
                SOCAnalyticsHelper.tagManualEditPreviewBoxEntry(controlType)
                focusManager.clearFocus()
            }),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = colorResource(id = R.color.soc_color_white),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
    }
}

/**
 * Turns the current text into a value within the bounds, stores it back so the field shows the
 * clamped number, then hands it to the caller.
 */
private fun setValue(
    onValueSet: (Int) -> Unit,
    text: MutableState<String>,
    maxValue: Int,
    minValue: Int
) {
    var currValue = cleanValue(text.value)
    currValue = when {
        // Checked first so toInt never sees a string longer than maxValue's digits: "1234" with
        // max 100 becomes "100".
        currValue.length > maxValue.toString().length -> {
            maxValue.toString()
        }
        // The empty check comes before toInt, which would throw on "", so an empty field falls
        // back to minValue.
        currValue == "" || currValue.toInt() < minValue -> {
            minValue.toString()
        }
        // Same digit count but too large, e.g. "150" with max 100 becomes "100".
        currValue.toInt() > maxValue -> {
            maxValue.toString()
        }
        else -> {
            currValue
        }
    }
    text.value = currValue
    // Reads the stored text again, which now holds one of the values chosen above.
    onValueSet(text.value.toInt())
}

/**
 * Returns "" when no digits are present and keeps leading zeros, so "007%" becomes "007".
 */
private fun cleanValue(s: String): String {
    // this filters out every non-digit character, such as '%', '-', '.', 'e', 'E'
    return s.replace(Regex("[^\\d]"), "")
}
