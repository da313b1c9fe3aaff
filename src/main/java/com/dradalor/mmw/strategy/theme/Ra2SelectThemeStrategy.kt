/*
 * Supplies the fonts, default accent and background, and Android style resource IDs for one theme
 * variant. The two public style lookups switch on the ThemeEnum first. White picks a WhiteTheme
 * style and black picks a BlackTheme style, each chosen by a private mapper that turns the accent
 * color into one style. A null theme, or any other theme, yields 0. No state is kept, so calls can
 * come in any order and each result depends only on its arguments.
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

class Ra2SelectThemeStrategy : IThemeStrategy {
    /**
     * View-side font lookup that hands GillSans and the requested weight to the shared font helper
     * and returns its Typeface.
     */
    override fun getThemeFont(context: Context, fontWeight: FontWeight): Typeface {
        return context.font(DradalorFont.GillSans, fontWeight)
    }
    /**
     * Compose-side font that builds a Font from the GillSans asset path chosen for the weight. It
     * reads assets through LocalContext, so it can only be called during composition.
     */
    @Composable
    override fun getThemeFont(fontWeight: FontWeight): Font {
        return Font(DradalorFont.GillSans.getPathFromWeight(fontWeight),
            LocalContext.current.assets,
            )
    }

    /**
     * DarkBlue is also the accent that the home-screen mappers fall back to when the accent is
     * null.
     */
    override val defaultAccentColor: ThemeAccentColorEnum
        get() = ThemeAccentColorEnum.DarkBlue
    /**
     * Drawable resource ID used as the home background when no other photo is chosen.
     */
    override val defaultBackgroundPhoto: Int
        get() = R.drawable.home_background_fog

    /**
     * Maps an accent to its black, non-home style. The when has no else over a non-null enum, so
     * it must be exhaustive. Adding a ThemeAccentColorEnum constant stops compilation until a
     * branch is added here and in getLightThemeResource.
     */
    private fun getDarkThemeResource(themeAccentColorEnum: ThemeAccentColorEnum): Int {
        return when (themeAccentColorEnum) {
            ThemeAccentColorEnum.BrightBlue -> {
                R.style.BlackTheme_BrightBlueIcon_NightHawk
            }

            ThemeAccentColorEnum.DarkBlue -> {
                R.style.BlackTheme_DarkBlueIcon_NightHawk
            }

            ThemeAccentColorEnum.SkyBlue -> {
                R.style.BlackTheme_SkyBlueIcon_NightHawk
            }

            ThemeAccentColorEnum.Red -> {
                R.style.BlackTheme_RedIcon_NightHawk
            }

            ThemeAccentColorEnum.Pink -> {
                R.style.BlackTheme_PinkIcon_NightHawk
            }

            ThemeAccentColorEnum.Orange -> {
                R.style.BlackTheme_OrangeIcon_NightHawk
            }

            ThemeAccentColorEnum.Yellow -> {
                R.style.BlackTheme_YellowIcon_NightHawk
            }

            ThemeAccentColorEnum.DarkGreen -> {
                R.style.BlackTheme_DarkGreenIcon_NightHawk
            }

            ThemeAccentColorEnum.LightGreen -> {
                R.style.BlackTheme_LightGreenIcon_NightHawk
            }

            ThemeAccentColorEnum.Teal -> {
                R.style.BlackTheme_TealIcon_NightHawk
            }

            ThemeAccentColorEnum.Violet -> {
                R.style.BlackTheme_VioletIcon_NightHawk
            }

            ThemeAccentColorEnum.Purple -> {
                R.style.BlackTheme_PurpleIcon_NightHawk
            }
        }
    }

    /**
     * Maps an accent to its black home-screen style. The parameter is nullable and the else branch
     * catches null and any accent not listed. For example, null gives
     * BlackTheme_DarkBlueIcon_NightHawk_Home, and a newly added enum constant would land there too
     * without a compile error.
     */
    private fun getHomeActivityDarkTheme(themeAccentColorEnum: ThemeAccentColorEnum?): Int {
        return when (themeAccentColorEnum) {
            ThemeAccentColorEnum.BrightBlue -> {
                R.style.BlackTheme_BrightBlueIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.DarkBlue -> {
                R.style.BlackTheme_DarkBlueIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.SkyBlue -> {
                R.style.BlackTheme_SkyBlueIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Red -> {
                R.style.BlackTheme_RedIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Pink -> {
                R.style.BlackTheme_PinkIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Orange -> {
                R.style.BlackTheme_OrangeIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Yellow -> {
                R.style.BlackTheme_YellowIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.DarkGreen -> {
                R.style.BlackTheme_DarkGreenIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.LightGreen -> {
                R.style.BlackTheme_LightGreenIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Teal -> {
                R.style.BlackTheme_TealIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Violet -> {
                R.style.BlackTheme_VioletIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Purple -> {
                R.style.BlackTheme_PurpleIcon_NightHawk_Home
            }

            else -> {
                R.style.BlackTheme_DarkBlueIcon_NightHawk_Home
            }
        }
    }

    /**
     * White counterpart of getHomeActivityDarkTheme with the same else rule. For example, null
     * gives WhiteTheme_DarkBlueIcon_NightHawk_Home.
     */
    private fun getHomeActivityLightTheme(themeAccentColorEnum: ThemeAccentColorEnum?): Int {
        return when (themeAccentColorEnum) {
            ThemeAccentColorEnum.BrightBlue -> {
                R.style.WhiteTheme_BrightBlueIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.DarkBlue -> {
                R.style.WhiteTheme_DarkBlueIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.SkyBlue -> {
                R.style.WhiteTheme_SkyBlueIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Red -> {
                R.style.WhiteTheme_RedIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Pink -> {
                R.style.WhiteTheme_PinkIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Orange -> {
                R.style.WhiteTheme_OrangeIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Yellow -> {
                R.style.WhiteTheme_YellowIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.DarkGreen -> {
                R.style.WhiteTheme_DarkGreenIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.LightGreen -> {
                R.style.WhiteTheme_LightGreenIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Teal -> {
                R.style.WhiteTheme_TealIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Violet -> {
                R.style.WhiteTheme_VioletIcon_NightHawk_Home
            }

            ThemeAccentColorEnum.Purple -> {
                R.style.WhiteTheme_PurpleIcon_NightHawk_Home
            }

            else -> {
                R.style.WhiteTheme_DarkBlueIcon_NightHawk_Home
            }
        }
    }

    /**
     * Maps an accent to its white, non-home style. It must be exhaustive like
     * getDarkThemeResource, so every accent has exactly one white style.
     */
    private fun getLightThemeResource(themeAccentColorEnum: ThemeAccentColorEnum): Int {
        return when (themeAccentColorEnum) {
            ThemeAccentColorEnum.BrightBlue -> {
                R.style.WhiteTheme_BrightBlueIcon_NightHawk
            }

            ThemeAccentColorEnum.DarkBlue -> {
                R.style.WhiteTheme_DarkBlueIcon_NightHawk
            }

            ThemeAccentColorEnum.SkyBlue -> {
                R.style.WhiteTheme_SkyBlueIcon_NightHawk
            }

            ThemeAccentColorEnum.Red -> {
                R.style.WhiteTheme_RedIcon_NightHawk
            }

            ThemeAccentColorEnum.Pink -> {
                R.style.WhiteTheme_PinkIcon_NightHawk
            }

            ThemeAccentColorEnum.Orange -> {
                R.style.WhiteTheme_OrangeIcon_NightHawk
            }

            ThemeAccentColorEnum.Yellow -> {
                R.style.WhiteTheme_YellowIcon_NightHawk
            }

            ThemeAccentColorEnum.DarkGreen -> {
                R.style.WhiteTheme_DarkGreenIcon_NightHawk
            }

            ThemeAccentColorEnum.LightGreen -> {
                R.style.WhiteTheme_LightGreenIcon_NightHawk
            }

            ThemeAccentColorEnum.Teal -> {
                R.style.WhiteTheme_TealIcon_NightHawk
            }

            ThemeAccentColorEnum.Violet -> {
                R.style.WhiteTheme_VioletIcon_NightHawk
            }

            ThemeAccentColorEnum.Purple -> {
                R.style.WhiteTheme_PurpleIcon_NightHawk
            }
        }
    }

    /**
     * Home-screen style lookup. A missing accent still produces a style through the DarkBlue
     * fallback, but a missing or unlisted theme returns 0, which is not a valid resource ID. For
     * example, (WhiteTheme, null) gives WhiteTheme_DarkBlueIcon_NightHawk_Home, while (null, Red)
     * gives 0.
     */
    override fun getHomeActivityTheme(
        themeEnum: ThemeEnum?,
        themeAccentColorEnum: ThemeAccentColorEnum?
    ): Int {
        return when (themeEnum) {
            ThemeEnum.WhiteTheme -> getHomeActivityLightTheme(themeAccentColorEnum)
            ThemeEnum.BlackTheme -> getHomeActivityDarkTheme(themeAccentColorEnum)
            else -> 0
        }
    }

    /**
     * General style lookup. Unlike getHomeActivityTheme, a null accent gives 0 here rather than
     * the DarkBlue fallback, so callers must handle 0 for either null argument. For example,
     * (BlackTheme, Teal) gives BlackTheme_TealIcon_NightHawk, while (BlackTheme, null) gives 0.
     */
    override fun getThemeResource(
        themeEnum: ThemeEnum?,
        themeAccentColorEnum: ThemeAccentColorEnum?
    ): Int {
        return when (themeEnum) {
            // The mapper returns a non-null Int, so the elvis 0 applies only when the accent
            // itself is null.
            ThemeEnum.WhiteTheme -> themeAccentColorEnum?.let { getLightThemeResource(it) } ?: 0
            ThemeEnum.BlackTheme -> themeAccentColorEnum?.let { getDarkThemeResource(it) } ?: 0
            else -> 0
        }
    }
}
