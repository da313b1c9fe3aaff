/*
 * Contract for a theme strategy: a default accent and background drawable, the theme font as both
 * a platform Typeface and a Compose Font, and style ids for general and home screens; nullable
 * inputs leave missing-value handling to implementations.
 */
package com.dradalor.mmw.strategy.theme

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.StyleRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import com.dradalor.mmw.common.enums.ThemeEnum
import com.dradalor.uicomponents.enums.ThemeAccentColorEnum

interface IThemeStrategy {
    val defaultAccentColor: ThemeAccentColorEnum?
    val defaultBackgroundPhoto: Int
    fun getThemeFont(context: Context, fontWeight: FontWeight): Typeface

    @Composable
    fun getThemeFont(fontWeight: FontWeight): Font

    @StyleRes
    fun getThemeResource(themeEnum: ThemeEnum?, themeAccentColorEnum: ThemeAccentColorEnum?): Int

    fun getHomeActivityTheme(
        themeEnum: ThemeEnum?,
        themeAccentColorEnum: ThemeAccentColorEnum?
    ): Int
}
