/*
 * Maps a white or black theme plus an accent colour onto Android style resource IDs for the Caseta
 * look, and supplies its Helvetica font and default background drawable. The two public style
 * lookups branch on the theme and pass the accent to one of four private tables: a light and a
 * dark table for home-activity styles, and a light and a dark table for general styles. A theme
 * other than white or black gives 0 instead of a style. No state is kept, so the methods can be
 * called in any order and repeated calls return the same IDs.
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

class CasetaThemeStrategy : IThemeStrategy {
    /**
     * The default accent colour; the style fallbacks below also use BrightBlue, so
     * changing one without the other makes them disagree.
     */
    override val defaultAccentColor = ThemeAccentColorEnum.BrightBlue

    /**
     * Compose overload: it reads LocalContext.current for the asset manager, so it only works when
     * called during composition. It loads Helvetica from the asset path that getPathFromWeight
     * picks for the requested weight.
     */
    @Composable
    override fun getThemeFont(fontWeight: FontWeight): Font =
        Font(
            path = DradalorFont.Helvetica.getPathFromWeight(fontWeight),
            assetManager = LocalContext.current.assets
        )

    /**
     * Non-Compose overload for code that holds a Context but is outside composition; it resolves
     * the same Helvetica family and weight to a Typeface through the context's font extension.
     */
    override fun getThemeFont(context: Context, fontWeight: FontWeight): Typeface {
        return context.font(DradalorFont.Helvetica, fontWeight)
    }

    override val defaultBackgroundPhoto: Int = R.drawable.home_background_water

    /**
     * A null themeEnum, or any value other than WhiteTheme or BlackTheme, returns 0, which is not
     * a valid resource ID, so callers must check for it before applying the style. The accent is
     * passed on as it is, even when null, and the helpers then fall back to the BrightBlue style.
     */
    override fun getHomeActivityTheme(themeEnum: ThemeEnum?, themeAccentColorEnum: ThemeAccentColorEnum?): Int {
        return when(themeEnum) {
            ThemeEnum.WhiteTheme -> getLightHomeActivityTheme(themeAccentColorEnum)
            ThemeEnum.BlackTheme -> getDarkHomeActivityTheme(themeAccentColorEnum)
            else -> 0
        }
    }

    /**
     * Unlike getHomeActivityTheme, a null accent gives 0 here rather than the BrightBlue style.
     * For example, (WhiteTheme, null) returns 0, while getHomeActivityTheme(WhiteTheme, null)
     * returns WhiteTheme_BrightBlueIcon_Caseta_Home.
     */
    override fun getThemeResource(themeEnum: ThemeEnum?, themeAccentColorEnum: ThemeAccentColorEnum?): Int {
        return when (themeEnum) {
            ThemeEnum.WhiteTheme -> themeAccentColorEnum?.let { getLightThemeResource(themeAccentColorEnum) } ?: 0
            ThemeEnum.BlackTheme -> themeAccentColorEnum?.let { getDarkThemeResource(themeAccentColorEnum) } ?: 0
            else -> 0
        }
    }




    /**
     * BrightBlue has no branch of its own: it reaches the else branch, as do null and any accent
     * added later, so each of them gets the BrightBlue home style.
     */
    private fun getDarkHomeActivityTheme(accentColor: ThemeAccentColorEnum?): Int {
        return when (accentColor) {
            ThemeAccentColorEnum.DarkBlue -> R.style.BlackTheme_DarkBlueIcon_Caseta_Home
            ThemeAccentColorEnum.SkyBlue -> R.style.BlackTheme_SkyBlueIcon_Caseta_Home
            ThemeAccentColorEnum.Red -> R.style.BlackTheme_RedIcon_Caseta_Home
            ThemeAccentColorEnum.Pink -> R.style.BlackTheme_PinkIcon_Caseta_Home
            ThemeAccentColorEnum.Orange -> R.style.BlackTheme_OrangeIcon_Caseta_Home
            ThemeAccentColorEnum.Yellow -> R.style.BlackTheme_YellowIcon_Caseta_Home
            ThemeAccentColorEnum.DarkGreen -> R.style.BlackTheme_DarkGreenIcon_Caseta_Home
            ThemeAccentColorEnum.LightGreen -> R.style.BlackTheme_LightGreenIcon_Caseta_Home
            ThemeAccentColorEnum.Teal -> R.style.BlackTheme_TealIcon_Caseta_Home
            ThemeAccentColorEnum.Violet -> R.style.BlackTheme_VioletIcon_Caseta_Home
            ThemeAccentColorEnum.Purple -> R.style.BlackTheme_PurpleIcon_Caseta_Home
            else -> R.style.BlackTheme_BrightBlueIcon_Caseta_Home
        }
    }

    /**
     * The light counterpart of the dark home table, with the same fallback: BrightBlue, null and
     * any unlisted accent all give WhiteTheme_BrightBlueIcon_Caseta_Home.
     */
    private fun getLightHomeActivityTheme(accentColor: ThemeAccentColorEnum?): Int {
        return when (accentColor) {
            ThemeAccentColorEnum.DarkBlue -> R.style.WhiteTheme_DarkBlueIcon_Caseta_Home
            ThemeAccentColorEnum.SkyBlue -> R.style.WhiteTheme_SkyBlueIcon_Caseta_Home
            ThemeAccentColorEnum.Red -> R.style.WhiteTheme_RedIcon_Caseta_Home
            ThemeAccentColorEnum.Pink -> R.style.WhiteTheme_PinkIcon_Caseta_Home
            ThemeAccentColorEnum.Orange -> R.style.WhiteTheme_OrangeIcon_Caseta_Home
            ThemeAccentColorEnum.Yellow -> R.style.WhiteTheme_YellowIcon_Caseta_Home
            ThemeAccentColorEnum.DarkGreen -> R.style.WhiteTheme_DarkGreenIcon_Caseta_Home
            ThemeAccentColorEnum.LightGreen -> R.style.WhiteTheme_LightGreenIcon_Caseta_Home
            ThemeAccentColorEnum.Teal -> R.style.WhiteTheme_TealIcon_Caseta_Home
            ThemeAccentColorEnum.Violet -> R.style.WhiteTheme_VioletIcon_Caseta_Home
            ThemeAccentColorEnum.Purple -> R.style.WhiteTheme_PurpleIcon_Caseta_Home
            else -> R.style.WhiteTheme_BrightBlueIcon_Caseta_Home
        }
    }

    /**
     * The parameter is non-null because getThemeResource filters out null first; BrightBlue and
     * any accent not listed here reach the else branch.
     */
    private fun getDarkThemeResource(accentColor: ThemeAccentColorEnum): Int {
        return when (accentColor) {
            ThemeAccentColorEnum.DarkBlue -> R.style.BlackTheme_DarkBlueIcon_Caseta
            ThemeAccentColorEnum.SkyBlue -> R.style.BlackTheme_SkyBlueIcon_Caseta
            ThemeAccentColorEnum.Red -> R.style.BlackTheme_RedIcon_Caseta
            ThemeAccentColorEnum.Pink -> R.style.BlackTheme_PinkIcon_Caseta
            ThemeAccentColorEnum.Orange -> R.style.BlackTheme_OrangeIcon_Caseta
            ThemeAccentColorEnum.Yellow -> R.style.BlackTheme_YellowIcon_Caseta
            ThemeAccentColorEnum.DarkGreen -> R.style.BlackTheme_DarkGreenIcon_Caseta
            ThemeAccentColorEnum.LightGreen -> R.style.BlackTheme_LightGreenIcon_Caseta
            ThemeAccentColorEnum.Teal -> R.style.BlackTheme_TealIcon_Caseta
            ThemeAccentColorEnum.Violet -> R.style.BlackTheme_VioletIcon_Caseta
            ThemeAccentColorEnum.Purple -> R.style.BlackTheme_PurpleIcon_Caseta
            else -> R.style.BlackTheme_BrightBlueIcon_Caseta
        }
    }

    /**
     * This when has no else branch, so it must cover every accent value. A new accent colour
     * therefore stops compilation here until it is mapped, while the dark table would quietly give
     * it the BrightBlue style.
     */
    private fun getLightThemeResource(accentColor: ThemeAccentColorEnum): Int {
        return when (accentColor) {
            ThemeAccentColorEnum.BrightBlue -> R.style.WhiteTheme_BrightBlueIcon_Caseta
            ThemeAccentColorEnum.DarkBlue -> R.style.WhiteTheme_DarkBlueIcon_Caseta
            ThemeAccentColorEnum.SkyBlue -> R.style.WhiteTheme_SkyBlueIcon_Caseta
            ThemeAccentColorEnum.Red -> R.style.WhiteTheme_RedIcon_Caseta
            ThemeAccentColorEnum.Pink -> R.style.WhiteTheme_PinkIcon_Caseta
            ThemeAccentColorEnum.Orange -> R.style.WhiteTheme_OrangeIcon_Caseta
            ThemeAccentColorEnum.Yellow -> R.style.WhiteTheme_YellowIcon_Caseta
            ThemeAccentColorEnum.DarkGreen -> R.style.WhiteTheme_DarkGreenIcon_Caseta
            ThemeAccentColorEnum.LightGreen -> R.style.WhiteTheme_LightGreenIcon_Caseta
            ThemeAccentColorEnum.Teal -> R.style.WhiteTheme_TealIcon_Caseta
            ThemeAccentColorEnum.Violet -> R.style.WhiteTheme_VioletIcon_Caseta
            ThemeAccentColorEnum.Purple -> R.style.WhiteTheme_PurpleIcon_Caseta
        }
    }
}
