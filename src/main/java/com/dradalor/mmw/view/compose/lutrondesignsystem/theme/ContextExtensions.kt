/*
 * Loads a typeface from the app's assets for a DradalorFont and weight, falling back to a platform
 * default when loading throws.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.theme

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.enums.DradalorFont
import com.dradalor.mmw.common.enums.getPathFromWeight
import com.dradalor.mmw.extension.LOGGER_TAG

fun Context.font(font: DradalorFont = DradalorFont.Helvetica, weight: FontWeight = FontWeight.Normal): Typeface {
    try {
        return Typeface.createFromAsset(assets, font.getPathFromWeight(weight))
    } catch (e: RuntimeException) {
        LutLog.e(LOGGER_TAG, "Path to this font does not exist, returning a default typeface, error: $e")
        // Only Bold, ExtraBold, Black and SemiBold map to DEFAULT_BOLD; for example
        // FontWeight.Medium (500) falls back to the regular DEFAULT.
        val typeface = if (weight == FontWeight.Bold || weight == FontWeight.ExtraBold || weight == FontWeight.Black || weight == FontWeight.SemiBold) {
            Typeface.DEFAULT_BOLD
        } else {
            Typeface.DEFAULT
        }
        return typeface
    }
}
