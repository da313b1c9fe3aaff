/*
 * Shows text in one style that shrinks itself to fit its lines. The font size lives in remembered
 * state and starts at the target size. After each layout pass, the onTextLayout callback checks
 * whether the last line was cut off. If it was, the callback lowers the size, which causes a new
 * layout and another check.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

/**
 * The default size turns a dimension in dp into sp with the same number, so a 14dp dimension gives
 * 14sp, which follows the user's font scale.
 */
@Composable
fun TextVariableSize(
    modifier: Modifier = Modifier,
    text: String,
    fontWeight: FontWeight? = FontWeight.Bold,
    color: Color = colorResource(R.color.black),
    textAlign: TextAlign = TextAlign.Center,
    targetTextSizeHeight : TextUnit = dimensionResource(id = R.dimen.soc_text_normal).value.sp,
    maxLines: Int = 1
) {
    // Remembered with text and targetTextSizeHeight as keys, so a new text or target size starts
    // again from targetTextSizeHeight.
    var textSizeHeight by remember(text, targetTextSizeHeight) { mutableStateOf(targetTextSizeHeight) }

    // Ellipsis overflow is needed here: the shrink check only detects a line that was cut off and
    // marked with an ellipsis.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textSizeHeight,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = { textLayoutResult ->
            // Shrink the text until the last line no longer needs an ellipsis
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount -1)) {
                // Each pass multiplies the size by 0.9, so a 16sp target becomes 14.4sp, then
                // 12.96sp, until the text fits within maxLines. With the default of one line, the
                // checked line index is 0.
                textSizeHeight *= 0.9
            }
        }
    )
}
