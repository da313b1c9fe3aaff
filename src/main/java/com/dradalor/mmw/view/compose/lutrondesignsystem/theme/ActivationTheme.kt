/*
 * Wraps content in a dark-palette theme by first providing a fixed ExtendedColors set through
 * LocalMaterialThemeExtendedColors, then overriding the enclosing Material 3 color scheme and
 * typography for the same subtree. ActivationThemePreview only delegates, so previews get the
 * identical setup.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

@Composable
fun ActivationTheme(content: @Composable() () -> Unit) {
    // ExtendedColors receives its first twenty-one colors by position, so their order must match
    // its constructor's parameter order; since every argument is a Color, a reordered or inserted
    // value still compiles and shifts each later color into the wrong slot.
    val colors = ExtendedColors(
        Color(0xFF66B7FF),
        Color(0xFF99CFFF),
        Color(0xFF001B33),
        Color(0xFF005299),
        Color(0xFFE6E6E6),
        Color(0xFFCCCCCC),
        Color(0xFF1A1A1A),
        Color(0xFF4D4D4D),
        Color(0xFFFFD433),
        Color(0xFFFFE999),
        Color(0xFF332800),
        Color(0xFF997900),
        Color(0xFF77C270),
        Color(0xFF11240F),
        Color(0xFF2B5926),
        Color(0xFFEEF7ED),
        Color(0xFFFFAF66),
        Color(0xFF331800),
        Color(0xFF663100),
        Color(0xFFFFF2E5),
        Color(0xFF131415),
        // The next parameter keeps its default value, so the rest are passed by name.
        shadow = Color(0xFF0A0A0B),
        tintBackground = Color(0xFF181A1B),
        castShadow = Color(0xFF1D1F20),
        borderDark = Color(0xFF292B2E),
        borderLight = Color(0xFF35383B),
        black = Color.Black,
    )
    // The extended colors are provided outside MaterialTheme, so composables inside content can
    // read both them and the Material scheme.
    CompositionLocalProvider(LocalMaterialThemeExtendedColors provides colors) {
        // Reads the scheme of the surrounding MaterialTheme, or Material 3's default if none
        // encloses this call; copy below keeps every field not named here from that outer scheme.
        val colorScheme = MaterialTheme.colorScheme
        // Typography is built with white text, matching onSurface and onBackground.
        MaterialTheme(
            colorScheme = colorScheme.copy(
                primary = Color(0xFF52AEFF),
                onPrimary = Color(0xFF003666),
                inversePrimary = Color(0xFF006DCC),
                primaryContainer = Color(0xFF005199),
                onPrimaryContainer = Color(0xFFCCE7FF),
                secondary = Color(0xFFCCCCCC),
                onSecondary = Color(0xFF333333),
                secondaryContainer = Color(0xFF4D4D4D),
                onSecondaryContainer = Color(0xFFE6E6E6),
                tertiary = Color(0xFFFFEA99),
                onTertiary = Color(0xFF665100),
                tertiaryContainer = Color(0xFF806500),
                onTertiaryContainer = Color(0xFFFFE999),
                surface = Color(0xFF1D1F20),
                onSurface = Color.White,
                background = Color(0xFF1D1F20),
                onBackground = Color.White,
                surfaceVariant = Color(0xFF131415),
                onSurfaceVariant = Color(0xFFA8A8A8),
                surfaceTint = Color(0xFF27292B),
                inverseSurface = Color(0xFFFAFAFA),
                inverseOnSurface = Color(0xFF262626),
                error = Color(0xFFFF8080),
                onError = Color(0xFF330000),
                errorContainer = Color(0xFF660000),
                onErrorContainer = Color(0xFFFFE5E5),
                outline = Color(0xFF999999),
                outlineVariant = Color(0xFF4D4D4D),
                scrim = Color.Black,
            ),
            typography = getDradalorDesignLanguageCompatibleTypography(Color.White),
            content = content
        )
    }
}

@Composable
fun ActivationThemePreview(content: @Composable() () -> Unit) {
    ActivationTheme(content)
}
