package com.dradalor.mmw.view.compose.lutrondesignsystem.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Colour roles the Material colour scheme lacks, provided beside MaterialTheme by the app's
 * themes (DesignSystemTheme, ActivationTheme, DradalorTheme) and read through
 * MaterialThemeExtended.colors. The themes pass the first 28 in this order; a role a theme does
 * not set is Color.Unspecified.
 */
@Immutable
data class ExtendedColors(
    val primaryFixed: Color = Color.Unspecified,
    val primaryFixedDim: Color = Color.Unspecified,
    val onPrimaryFixed: Color = Color.Unspecified,
    val onPrimaryFixedVariant: Color = Color.Unspecified,
    val secondaryFixed: Color = Color.Unspecified,
    val secondaryFixedDim: Color = Color.Unspecified,
    val onSecondaryFixed: Color = Color.Unspecified,
    val onSecondaryFixedVariant: Color = Color.Unspecified,
    val tertiaryFixed: Color = Color.Unspecified,
    val tertiaryFixedDim: Color = Color.Unspecified,
    val onTertiaryFixed: Color = Color.Unspecified,
    val onTertiaryFixedVariant: Color = Color.Unspecified,
    val success: Color = Color.Unspecified,
    val onSuccess: Color = Color.Unspecified,
    val successContainer: Color = Color.Unspecified,
    val onSuccessContainer: Color = Color.Unspecified,
    val warning: Color = Color.Unspecified,
    val onWarning: Color = Color.Unspecified,
    val warningContainer: Color = Color.Unspecified,
    val onWarningContainer: Color = Color.Unspecified,
    val surfaceDim: Color = Color.Unspecified,
    val surfaceBright: Color = Color.Unspecified,
    val surfaceContainerLowest: Color = Color.Unspecified,
    val surfaceContainerLow: Color = Color.Unspecified,
    val surfaceContainer: Color = Color.Unspecified,
    val surfaceContainerHigh: Color = Color.Unspecified,
    val surfaceContainerHighest: Color = Color.Unspecified,
    val black: Color = Color.Unspecified,
    val shadow: Color = Color.Unspecified,
    val tintBackground: Color = Color.Unspecified,
    val castShadow: Color = Color.Unspecified,
    val borderDark: Color = Color.Unspecified,
    val borderLight: Color = Color.Unspecified,
    val inactiveChartColor: Color = Color.Unspecified,
    val inactiveChartBackgroundColor: Color = Color.Unspecified,
    val badgeGradientColor: Color = Color.Unspecified,
    val badgeContainerColor: Color = Color.Unspecified,
    val snackbarDismissBackgroundColor: Color = Color.Unspecified,
    val snackbarDismissForegroundColor: Color = Color.Unspecified,
    val settingsPopupMenuBackground: Color = Color.Unspecified,
)

/**
 * The extended colours of the enclosing theme; outside any of the app's themes, all unspecified.
 */
val LocalMaterialThemeExtendedColors = staticCompositionLocalOf { ExtendedColors() }
