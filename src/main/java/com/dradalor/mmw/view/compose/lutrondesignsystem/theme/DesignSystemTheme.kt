/*
 * Builds the app's Material 3 theme from fixed tonal palettes, choosing a light or a dark value
 * for most roles from the resolved Theme. Each chosen color goes either into an ExtendedColors
 * bundle or into a copy of the enclosing MaterialTheme color scheme. The bundle is published
 * through LocalMaterialThemeExtendedColors outside MaterialTheme, so content sees both the
 * extended colors and the Material scheme. Typography is built from the same text color used for
 * onBackground and onSurface.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/**
 * Callers get the theme applied around content; when forcedTheme is given it overrides the system
 * dark-mode setting.
 */
@Composable
fun DesignSystemTheme(forcedTheme: Theme? = null, content: @Composable () -> Unit) {
    // A non-null forcedTheme always wins; with null, the system setting decides, e.g. null on a
    // device in dark mode gives Theme.Dark.
    val theme = forcedTheme ?: if (isSystemInDarkTheme()) Theme.Dark else Theme.Light

    // Picks the light or the dark variant of a color for the current theme.
    val themed: (Color, Color) -> Color = remember(theme) {
        { lightColor: Color, darkColor: Color ->
            when (theme) {
                Theme.Light -> lightColor
                Theme.Dark -> darkColor
            }
        }
    }

    // In every palette the number after the prefix rises as the shown color gets lighter, e.g.
    // pri10 is 0xFF001B33 and pri100 is white, so light roles usually pair a low or mid tone with
    // a higher tone for dark.
    val pri10 = Color(0xFF001B33)
    val pri20 = Color(0xFF003666)
    val pri30 = Color(0xFF005199)
    val pri40 = Color(0xFF006DCC)
    val pri66 = Color(0xFF54AEFF)
    val pri70 = Color(0xFF66B7FF)
    val pri80 = Color(0xFF99CFFF)
    val pri90 = Color(0xFFCCE7FF)
    val pri100 = Color(0xFFFFFFFF)

    val sec10 = Color(0xFF1A1A1A)
    val sec20 = Color(0xFF333333)
    val sec30 = Color(0xFF4D4D4D)
    val sec40 = Color(0xFF666666)
    val sec80 = Color(0xFFCCCCCC)
    val sec90 = Color(0xFFE6E6E6)
    val sec100 = Color(0xFFFFFFFF)

    val ter10 = Color(0xFF332800)
    val ter20 = Color(0xFF665000)
    val ter25 = Color(0xFF806500)
    val ter30 = Color(0xFF997900)
    val ter40 = Color(0xFFCCA100)
    val ter60 = Color(0xFFFFD433)
    val ter80 = Color(0xFFFFE999)
    val ter85 = Color(0xFFFFEFB2)
    val ter100 = Color(0xFFFFFFFF)

    val err10 = Color(0xFF330000)
    val err20 = Color(0xFF660000)
    val err32 = Color(0xFFA30000)
    val err40 = Color(0xFFCC0000)
    val err75 = Color(0xFFFF8080)
    val err90 = Color(0xFFFFCCCC)
    val err95 = Color(0xFFFFE5E5)
    val err100 = Color(0xFFFFFFFF)

    val suc10 = Color(0xFF11240F)
    val suc20 = Color(0xFF2B5926)
    val suc32 = Color(0xFF31682C)
    val suc40 = Color(0xFF3A7934)
    val suc75 = Color(0xFF77C270)
    val suc90 = Color(0xFFCEE9CC)
    val suc95 = Color(0xFFEEF7ED)
    val suc100 = Color(0xFFFFFFFF)

    val warn10 = Color(0xFF331800)
    val warn20 = Color(0xFF663100)
    val warn32 = Color(0xFFB25600)
    val warn40 = Color(0xFFDB6900)
    val warn75 = Color(0xFFFFAF66)
    val warn90 = Color(0xFFFFE4CC)
    val warn95 = Color(0xFFFFF2E5)
    val warn100 = Color(0xFFFFFFFF)

    val neu0 = Color(0xFF000000)
    val neu12 = Color(0xFF1D1F20)
    val neu15 = Color(0xFF262626)
    val neu30 = Color(0xFF4D4D4D)
    val neu40 = Color(0xFF666666)
    val neu50 = Color(0xFF808080)
    val neu60 = Color(0xFF999999)
    val neu66 = Color(0xFFA8A8A8)
    val neu80 = Color(0xFFCCCCCC)
    val neu90 = Color(0xFFE6E6E6)
    val neu100 = Color(0xFFFFFFFF)

    val nv10 = Color(0xFF131415)
    val nv12 = Color(0xFF1D1F20)
    val nv17 = Color(0xFF27292B)
    val nv20 = Color(0xFF303336)
    val nv96 = Color(0xFFF4F5F5)
    val nv98 = Color(0xFFFAFAFA)
    val nv99 = Color(0xFFFCFCFD)
    val nv100 = Color(0xFFFFFFFF)

    // The arguments are positional, so their order must match the ExtendedColors constructor. The
    // first twelve (primary, secondary and tertiary tones) are the same in both themes, while the
    // success, warning and neutral-variant entries switch through themed. neu0 is the last
    // argument.
    val extendedColors = ExtendedColors(
        pri70,
        pri80,
        pri10,
        pri30,
        sec100,
        sec80,
        sec10,
        sec30,
        ter60,
        ter80,
        ter10,
        ter30,
        themed(suc40, suc75),
        themed(suc100, suc10),
        themed(suc90, suc20),
        themed(suc32, suc95),
        themed(warn40, warn75),
        themed(warn100, warn10),
        themed(warn90, warn20),
        themed(warn32, warn95),
        themed(nv96, nv10),
        themed(nv99, nv17),
        themed(nv96, nv10),
        themed(nv96, nv10),
        themed(nv98, nv12),
        themed(nv99, nv17),
        themed(nv100, nv20),
        neu0,
    )

    // The provider is the outer layer so the extended colors are available to everything
    // MaterialTheme composes, including content.
    CompositionLocalProvider(LocalMaterialThemeExtendedColors provides extendedColors) {
        // copy starts from the colorScheme of the enclosing composition, so any role not listed
        // keeps the outer value. Most roles swap tones between themes, e.g. primary is pri40 in
        // light and pri66 in dark, and inversePrimary takes the same two tones the other way
        // round. surfaceTint is transparent, so elevated surfaces get no tint from the primary
        // color. scrim stays neu0 in both themes.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                primary = themed(pri40, pri66),
                onPrimary = themed(pri100, pri20),
                primaryContainer = themed(pri90, pri30),
                onPrimaryContainer = themed(pri10, pri90),
                inversePrimary = themed(pri66, pri40),
                secondary = themed(sec40, sec80),
                onSecondary = themed(sec100, sec20),
                secondaryContainer = themed(sec90, sec30),
                onSecondaryContainer = themed(sec10, sec90),
                tertiary = themed(ter40, ter80),
                onTertiary = themed(ter100, ter20),
                tertiaryContainer = themed(ter85, ter25),
                onTertiaryContainer = themed(ter10, ter80),
                background = themed(nv98, nv12),
                onBackground = themed(neu15, neu90),
                surface = themed(nv98, nv12),
                onSurface = themed(neu15, neu90),
                surfaceVariant = themed(nv96, nv20),
                onSurfaceVariant = themed(neu40, neu66),
                surfaceTint = Color.Transparent,
                inverseSurface = themed(neu12, nv98),
                inverseOnSurface = themed(neu100, neu15),
                error = themed(err40, err75),
                onError = themed(err100, err10),
                errorContainer = themed(err90, err20),
                onErrorContainer = themed(err32, err95),
                outline = themed(neu50, neu60),
                outlineVariant = themed(neu80, neu30),
                scrim = neu0,
            ),
            typography = getDradalorDesignLanguageCompatibleTypography(
                themed(neu15, neu90),
            ),
            content = content,
        )
    }
}
