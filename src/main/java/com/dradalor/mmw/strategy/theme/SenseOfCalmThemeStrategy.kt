/*
 * Fixed-look theme strategy that shares the GillSans font handling with the other strategies. Its
 * style lookups ignore both arguments and always return the white bright-blue styles, so they
 * never return 0, even for null input. The default accent is BrightBlue, which matches the accent
 * baked into those styles.
 */
package com.dradalor.mmw.strategy.theme

import android.content.Context
import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.DradalorFont
import com.dradalor.mmw.common.enums.ThemeEnum
import com.dradalor.mmw.common.enums.getPathFromWeight
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.font
import com.dradalor.uicomponents.enums.ThemeAccentColorEnum

class SenseOfCalmThemeStrategy : IThemeStrategy {
    /**
     * Returns the GillSans Typeface at the given weight through the shared font helper.
     */
    override fun getThemeFont(context: Context, fontWeight: FontWeight): Typeface {
        return context.font(DradalorFont.GillSans, fontWeight)
    }

    /**
     * Compose Font loaded from the GillSans asset for the weight. It needs a composition, because
     * it reads LocalContext.
     */
    @Composable
    override fun getThemeFont(fontWeight: FontWeight): Font {
        return Font(DradalorFont.GillSans.getPathFromWeight(fontWeight),
            LocalContext.current.assets,)
    }

    override val defaultAccentColor: ThemeAccentColorEnum
        get() = ThemeAccentColorEnum.BrightBlue
    /**
     * Drawable resource ID used as the default home background for this strategy.
     */
    override val defaultBackgroundPhoto: Int
        get() = R.drawable.home_background_hwqs

    // Always the white theme with the bright blue accent, whatever is requested.
    override fun getHomeActivityTheme(
        themeEnum: ThemeEnum?,
        themeAccentColorEnum: ThemeAccentColorEnum?
    ): Int {
        return R.style.WhiteTheme_BrightBlueIcon_NightHawk_Home
    }

    /**
     * Ignores the theme and accent, including nulls, and always gives the non-home white
     * bright-blue style.
     */
    override fun getThemeResource(
        themeEnum: ThemeEnum?,
        themeAccentColorEnum: ThemeAccentColorEnum?
    ): Int {
        return R.style.WhiteTheme_BrightBlueIcon_NightHawk
    }
}
