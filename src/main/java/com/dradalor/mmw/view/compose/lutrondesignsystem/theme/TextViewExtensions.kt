/*
 * Sets a typeface from a font and weight on one TextView or a list, skipping null views and
 * keeping the current typeface when the lookup returns null.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.theme

import android.widget.TextView
import androidx.compose.ui.text.font.FontWeight
import com.dradalor.mmw.common.enums.DradalorFont

fun TextView.setTypeface(
    font: DradalorFont = DradalorFont.Helvetica,
    weight: FontWeight = FontWeight.Normal
) {
    context?.let {
        it.font(font, weight)?.let { typeface ->
            setTypeface(typeface)
        }
    }
}

fun List<TextView?>.setTypeface(
    font: DradalorFont = DradalorFont.Helvetica,
    weight: FontWeight = FontWeight.Normal
): List<TextView?> {
    forEach { it?.setTypeface(font, weight) }
    // Returns the same list so calls can chain.
    return this
}
