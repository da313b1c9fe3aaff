/*
 * Maps a theme choice (ThemeEnum) plus an accent color to Android style resource ids, and supplies
 * this strategy's font, default accent and background drawable. getThemeResource and
 * getHomeActivityTheme each pick a private light or dark lookup based on the theme, and that
 * lookup then picks a style based on the accent color. The two paths treat a missing accent
 * differently: the general lookup yields 0, while the home lookup falls back to the SkyBlue home
 * style. Both font methods resolve GillSans for the requested weight, one as a platform Typeface
 * through a Context, the other as a Compose Font loaded from the app's assets. No state is held,
 * so the methods can be called in any order.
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

class HydraThemeStrategy: IThemeStrategy {
    /**
     * SkyBlue is also the fallback used by the home-screen lookups below, so passing this default
     * to getHomeActivityTheme gives the same style as passing null.
     */
    override val defaultAccentColor: ThemeAccentColorEnum
        get() = ThemeAccentColorEnum.SkyBlue

    override val defaultBackgroundPhoto: Int
        get() = R.drawable.home_background_hwqs

    /**
     * Non-Compose path: delegates to the font extension on Context with the fixed GillSans family,
     * so only the weight varies the result.
     */
    override fun getThemeFont(context: Context, fontWeight: FontWeight): Typeface {
        return context.font(DradalorFont.GillSans, fontWeight)
    }

    /**
     * Must run inside composition because it reads LocalContext.current; the asset path comes from
     * GillSans for the given weight and is opened through the context's AssetManager.
     */
    @Composable
    override fun getThemeFont(fontWeight: FontWeight): Font {
        val context = LocalContext.current
        return Font(DradalorFont.GillSans.getPathFromWeight(fontWeight), context.assets)
    }

    override fun getThemeResource(
        themeEnum: ThemeEnum?,
        themeAccentColorEnum: ThemeAccentColorEnum?
    ): Int {
        // 0 stays the result when themeEnum is null or anything other than WhiteTheme or
        // BlackTheme, or when the accent is null, so there is no fallback style here; for example
        // (BlackTheme, null) returns 0 while getHomeActivityTheme(BlackTheme, null) returns the
        // SkyBlue home style.
        var theme = 0

        when (themeEnum) {
            ThemeEnum.WhiteTheme -> if (themeAccentColorEnum != null) theme = getLightThemeResource(themeAccentColorEnum)
            ThemeEnum.BlackTheme -> if (themeAccentColorEnum != null) theme = getDarkThemeResource(themeAccentColorEnum)
            else -> {}
        }

        return theme
    }

    private fun getDarkThemeResource(themeAccentColorEnum: ThemeAccentColorEnum): Int{
        // There is no else branch, and a val assigned in every branch only compiles if the when
        // covers every ThemeAccentColorEnum entry, so adding an accent color breaks the build
        // until a style is added here and in getLightThemeResource.
        val darkTheme: Int

        when (themeAccentColorEnum) {
            ThemeAccentColorEnum.BrightBlue -> darkTheme =
                R.style.BlackTheme_BrightBlueIcon_NightHawk
            ThemeAccentColorEnum.DarkBlue -> darkTheme =
                R.style.BlackTheme_DarkBlueIcon_NightHawk
            ThemeAccentColorEnum.SkyBlue -> darkTheme =
                R.style.BlackTheme_SkyBlueIcon_NightHawk
            ThemeAccentColorEnum.Red -> darkTheme = R.style.BlackTheme_RedIcon_NightHawk
            ThemeAccentColorEnum.Pink -> darkTheme = R.style.BlackTheme_PinkIcon_NightHawk
            ThemeAccentColorEnum.Orange -> darkTheme =
                R.style.BlackTheme_OrangeIcon_NightHawk
            ThemeAccentColorEnum.Yellow -> darkTheme =
                R.style.BlackTheme_YellowIcon_NightHawk
            ThemeAccentColorEnum.DarkGreen -> darkTheme =
                R.style.BlackTheme_DarkGreenIcon_NightHawk
            ThemeAccentColorEnum.LightGreen -> darkTheme =
                R.style.BlackTheme_LightGreenIcon_NightHawk
            ThemeAccentColorEnum.Teal -> darkTheme =
                R.style.BlackTheme_TealIcon_NightHawk
            ThemeAccentColorEnum.Violet -> darkTheme =
                R.style.BlackTheme_VioletIcon_NightHawk
            ThemeAccentColorEnum.Purple -> darkTheme =
                R.style.BlackTheme_PurpleIcon_NightHawk
        }

        return darkTheme
    }

    private fun getLightThemeResource(themeAccentColorEnum: ThemeAccentColorEnum): Int{
        // Same exhaustive mapping as the dark variant, but to WhiteTheme styles; the two must be
        // kept in step.
        val lightTheme: Int

        when (themeAccentColorEnum) {
            ThemeAccentColorEnum.BrightBlue -> lightTheme =
                R.style.WhiteTheme_BrightBlueIcon_NightHawk
            ThemeAccentColorEnum.DarkBlue -> lightTheme =
                R.style.WhiteTheme_DarkBlueIcon_NightHawk
            ThemeAccentColorEnum.SkyBlue -> lightTheme =
                R.style.WhiteTheme_SkyBlueIcon_NightHawk
            ThemeAccentColorEnum.Red -> lightTheme = R.style.WhiteTheme_RedIcon_NightHawk
            ThemeAccentColorEnum.Pink -> lightTheme = R.style.WhiteTheme_PinkIcon_NightHawk
            ThemeAccentColorEnum.Orange -> lightTheme =
                R.style.WhiteTheme_OrangeIcon_NightHawk
            ThemeAccentColorEnum.Yellow -> lightTheme =
                R.style.WhiteTheme_YellowIcon_NightHawk
            ThemeAccentColorEnum.DarkGreen -> lightTheme =
                R.style.WhiteTheme_DarkGreenIcon_NightHawk
            ThemeAccentColorEnum.LightGreen -> lightTheme =
                R.style.WhiteTheme_LightGreenIcon_NightHawk
            ThemeAccentColorEnum.Teal -> lightTheme =
                R.style.WhiteTheme_TealIcon_NightHawk
            ThemeAccentColorEnum.Violet -> lightTheme =
                R.style.WhiteTheme_VioletIcon_NightHawk
            ThemeAccentColorEnum.Purple -> lightTheme =
                R.style.WhiteTheme_PurpleIcon_NightHawk
        }

        return lightTheme
    }
    /**
     * Unlike getThemeResource, a null accent still yields a style here because the private helpers
     * default to SkyBlue; only a null or unmatched themeEnum gives 0.
     */
    override fun getHomeActivityTheme(
        themeEnum: ThemeEnum?,
        themeAccentColorEnum: ThemeAccentColorEnum?
    ): Int {
        var theme = 0

        when (themeEnum) {
            ThemeEnum.WhiteTheme -> theme = getHomeActivityLightTheme(themeAccentColorEnum)
            ThemeEnum.BlackTheme -> theme = getHomeActivityDarkTheme(themeAccentColorEnum)
            else -> {}
        }

        return theme
    }

    private fun getHomeActivityDarkTheme(themeAccentColorEnum: ThemeAccentColorEnum?): Int {
        // SkyBlue has no branch of its own, so SkyBlue, null and any unlisted accent reach else
        // and keep this default; for example Teal gives the Teal home style, while SkyBlue or null
        // give this one. Because of the else, a new accent entry compiles and maps to SkyBlue
        // without any error.
        var darkTheme = R.style.BlackTheme_SkyBlueIcon_NightHawk_Home

        when (themeAccentColorEnum) {
            ThemeAccentColorEnum.BrightBlue -> darkTheme =
                R.style.BlackTheme_BrightBlueIcon_NightHawk_Home
            ThemeAccentColorEnum.DarkBlue -> darkTheme =
                R.style.BlackTheme_DarkBlueIcon_NightHawk_Home

            ThemeAccentColorEnum.Red -> darkTheme = R.style.BlackTheme_RedIcon_NightHawk_Home
            ThemeAccentColorEnum.Pink -> darkTheme = R.style.BlackTheme_PinkIcon_NightHawk_Home
            ThemeAccentColorEnum.Orange -> darkTheme =
                R.style.BlackTheme_OrangeIcon_NightHawk_Home
            ThemeAccentColorEnum.Yellow -> darkTheme =
                R.style.BlackTheme_YellowIcon_NightHawk_Home
            ThemeAccentColorEnum.DarkGreen -> darkTheme =
                R.style.BlackTheme_DarkGreenIcon_NightHawk_Home
            ThemeAccentColorEnum.LightGreen -> darkTheme =
                R.style.BlackTheme_LightGreenIcon_NightHawk_Home
            ThemeAccentColorEnum.Teal -> darkTheme =
                R.style.BlackTheme_TealIcon_NightHawk_Home
            ThemeAccentColorEnum.Violet -> darkTheme =
                R.style.BlackTheme_VioletIcon_NightHawk_Home
            ThemeAccentColorEnum.Purple -> darkTheme =
                R.style.BlackTheme_PurpleIcon_NightHawk_Home
            else -> {}
        }

        return darkTheme
    }

    private fun getHomeActivityLightTheme(themeAccentColorEnum: ThemeAccentColorEnum?): Int {
        // Same fallback scheme as the dark home lookup, using the WhiteTheme home styles.
        var lightTheme = R.style.WhiteTheme_SkyBlueIcon_NightHawk_Home

        when (themeAccentColorEnum) {
            ThemeAccentColorEnum.BrightBlue -> lightTheme =
                R.style.WhiteTheme_BrightBlueIcon_NightHawk_Home
            ThemeAccentColorEnum.DarkBlue -> lightTheme =
                R.style.WhiteTheme_DarkBlueIcon_NightHawk_Home

            ThemeAccentColorEnum.Red -> lightTheme = R.style.WhiteTheme_RedIcon_NightHawk_Home
            ThemeAccentColorEnum.Pink -> lightTheme = R.style.WhiteTheme_PinkIcon_NightHawk_Home
            ThemeAccentColorEnum.Orange -> lightTheme =
                R.style.WhiteTheme_OrangeIcon_NightHawk_Home
            ThemeAccentColorEnum.Yellow -> lightTheme =
                R.style.WhiteTheme_YellowIcon_NightHawk_Home
            ThemeAccentColorEnum.DarkGreen -> lightTheme =
                R.style.WhiteTheme_DarkGreenIcon_NightHawk_Home
            ThemeAccentColorEnum.LightGreen -> lightTheme =
                R.style.WhiteTheme_LightGreenIcon_NightHawk_Home
            ThemeAccentColorEnum.Teal -> lightTheme =
                R.style.WhiteTheme_TealIcon_NightHawk_Home
            ThemeAccentColorEnum.Violet -> lightTheme =
                R.style.WhiteTheme_VioletIcon_NightHawk_Home
            ThemeAccentColorEnum.Purple -> lightTheme =
                R.style.WhiteTheme_PurpleIcon_NightHawk_Home
            else -> {}
        }

        return lightTheme
    }
}
