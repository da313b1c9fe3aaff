/*
 * Wraps content in a MaterialTheme whose colors come from fixed light or dark color resources, or
 * from the current Android theme attributes when no mode is given. Its typography comes from
 * getDradalorDesignLanguageCompatibleTypography with the primary text color and the SansSerif
 * family. A set of extended colors is provided through LocalMaterialThemeExtendedColors around the
 * MaterialTheme, so content can read both. One surface color feeds background, surface,
 * onSecondary, onError and three extended colors, which keeps them equal. The preview wrapper
 * always passes an explicit mode.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.composable.resolveAttributeColor
import com.dradalor.mmw.view.compose.composable.resolveColor

/**
 * Passing true or false forces the dark or light resource colors. Leaving it null defers to the
 * attributes of the host Context's theme.
 */
@Composable
fun DradalorTheme(
    darkTheme: Boolean? = null,
    content: @Composable () -> Unit
) {
    // These vals have no initializer, so Kotlin requires every branch of the when below to assign
    // all eight. A new color must be set in all three branches.
    val surfaceColor: Color
    val primaryTextColor: Color
    val secondaryColor: Color
    val secondaryTextColor: Color
    val secondaryContainer: Color
    val onSecondaryContainer: Color
    val errorContainer: Color
    val onErrorContainer: Color
    // A Boolean? has exactly three cases, so this when is exhaustive without an else.
    when (darkTheme) {
        true -> {
            surfaceColor = resolveColor(R.color.black_background_with_alpha)
            primaryTextColor = resolveColor(R.color.text_on_dark_header_color)
            secondaryColor = resolveColor(R.color.dark_divider_color)
            secondaryTextColor = resolveColor(R.color.text_on_dark_background_color)
            secondaryContainer = resolveColor(R.color.dark_gray)
            // onSecondaryContainer uses the same resource as primaryTextColor in the dark branch,
            // and likewise in the light branch.
            onSecondaryContainer = resolveColor(R.color.text_on_dark_header_color)
            errorContainer = resolveColor(R.color.dark_error_container_color)
            onErrorContainer = resolveColor(R.color.dark_on_error_container_color)
        }
        false -> {
            surfaceColor = resolveColor(R.color.white_background)
            primaryTextColor = resolveColor(R.color.text_on_light_header_color)
            secondaryColor = resolveColor(R.color.light_divider_color)
            secondaryTextColor = resolveColor(R.color.text_on_light_background_color)
            secondaryContainer = resolveColor(R.color.light_gray_color)
            onSecondaryContainer = resolveColor(R.color.text_on_light_header_color)
            errorContainer = resolveColor(R.color.light_error_container_color)
            onErrorContainer = resolveColor(R.color.light_on_error_container_color)
        }
        // No explicit mode: colors come from the current theme attributes
        null -> {
            surfaceColor = resolveAttributeColor(R.attr.dradalorBackground)
            primaryTextColor = resolveAttributeColor(android.R.attr.textColorPrimary)
            // The secondary, secondaryTextColor and onSecondaryContainer colors all resolve from
            // one attribute here.
            secondaryColor = resolveAttributeColor(R.attr.itemNameTextColor)
            secondaryTextColor = resolveAttributeColor(R.attr.itemNameTextColor)
            secondaryContainer = resolveAttributeColor(R.attr.inactiveIconColor)
            onSecondaryContainer = resolveAttributeColor(R.attr.itemNameTextColor)
            errorContainer = resolveAttributeColor(R.attr.errorContainerColor)
            onErrorContainer = resolveAttributeColor(R.attr.onErrorContainerColor)
        }
    }

    // The first four extended colors are fixed resources in every mode. The last three follow
    // surfaceColor, so they change with the chosen branch.
    val extendedColors = ExtendedColors(
        inactiveChartColor = resolveColor(R.color.light_green_color),
        badgeGradientColor = resolveColor(R.color.orange_color),
        snackbarDismissBackgroundColor = resolveColor(R.color.white),
        snackbarDismissForegroundColor = resolveColor(R.color.secondary_fixed_dim),
        inactiveChartBackgroundColor = surfaceColor,
        badgeContainerColor = surfaceColor,
        settingsPopupMenuBackground = surfaceColor
    )

    // The provider sits outside the MaterialTheme, so the extended colors are visible everywhere
    // inside content.
    CompositionLocalProvider(LocalMaterialThemeExtendedColors provides extendedColors) {
        // The color scheme is copied from the enclosing theme, so roles not listed keep their
        // inherited values. Primary comes from the colorAccent attribute and onPrimary from a
        // fixed resource in every mode. Because SansSerif is passed, the asset-font fallback in
        // the typography builder is never used here.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                primary = resolveAttributeColor(R.attr.colorAccent),
                onPrimary = resolveColor(R.color.btn_white_normal),
                secondary = secondaryColor,
                onSecondary = surfaceColor,
                secondaryContainer = secondaryContainer,
                onSecondaryContainer = onSecondaryContainer,
                background = surfaceColor,
                onBackground = primaryTextColor,
                surface = surfaceColor,
                onSurface = primaryTextColor,
                onSurfaceVariant = secondaryTextColor,
                onError = surfaceColor,
                errorContainer = errorContainer,
                onErrorContainer = onErrorContainer,
            ),
            typography = getDradalorDesignLanguageCompatibleTypography(
                color = primaryTextColor,
                dradalorFontFamily = FontFamily.SansSerif
            ),
            content = content
        )
    }
}


/**
 * The mode defaults to the system dark setting and is never null, so this wrapper never takes the
 * theme-attribute branch.
 */
@Composable
fun DradalorThemePreview(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) = DradalorTheme(
    darkTheme = darkTheme,
    content = content
)
